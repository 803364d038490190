/*
 * Names four time points: start and end, then start_1 and end_1.
 */
package com.zendevo.cloudipc.view.subview.alert;

enum TimePoint {
    start, end, start_1, end_1
}
