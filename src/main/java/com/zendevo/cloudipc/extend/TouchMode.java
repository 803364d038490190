/*
 * Touch interaction states: none, dragging or zooming.
 */
package com.zendevo.cloudipc.extend;

enum TouchMode {
    NONE, DRAG, ZOOM
}
