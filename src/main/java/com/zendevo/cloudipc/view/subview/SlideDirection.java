/*
 * Three slide directions: RIGHT, LEFT and NO_SILDE.
 */
package com.zendevo.cloudipc.view.subview;

enum SlideDirection {
    RIGHT,
    LEFT,
    NO_SILDE,
    ;

    private SlideDirection() {
    }
}
