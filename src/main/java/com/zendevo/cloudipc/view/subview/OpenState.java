/*
 * Three states, from initialising through opening to a successful close.
 */
package com.zendevo.cloudipc.view.subview;

enum OpenState {
    INITING,
    OPENING,
    CLOSE_SUCCESS,

}
