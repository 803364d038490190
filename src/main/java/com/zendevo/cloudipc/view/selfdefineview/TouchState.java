/*
 * Start, move and end phases of a touch sequence.
 */
package com.zendevo.cloudipc.view.selfdefineview;

enum TouchState {
	START, MOVE, END;
}
