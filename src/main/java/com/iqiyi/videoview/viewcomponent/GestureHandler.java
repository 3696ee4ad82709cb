/*
 * Callbacks for a gesture's begin and end, plus single tap, scroll and fling; scroll and fling
 * each take two MotionEvents.
 */
package com.iqiyi.videoview.viewcomponent;

import android.view.MotionEvent;

public interface GestureHandler<CustomGesturePolicy> {

    void onGestureBegin();

    void onSingleTap(MotionEvent event);

    void onScroll(MotionEvent event, MotionEvent event2);

    void onGestureEnd();

    void onFling(MotionEvent event, MotionEvent event2);
}
