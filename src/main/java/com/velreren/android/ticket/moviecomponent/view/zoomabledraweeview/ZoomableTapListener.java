package com.velreren.android.ticket.moviecomponent.view.zoomabledraweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a zoomable still: a double tap zooms in twice at the tapped point, or back out when the
 * still is zoomed.
 */
public class ZoomableTapListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView view;

    public ZoomableTapListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.zoomTo(view.getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
        return true;
    }
}
