/*
 * Holds two read-only flags, both false by default, that ScreenGestureListener checks before
 * routing drags.
 */
package com.iqiyi.videoview.control2.widget;

public class GestureState {
    private boolean seeking;
    private boolean scaling;

    public GestureState() {
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean isScaling() {
        return scaling;
    }
}
