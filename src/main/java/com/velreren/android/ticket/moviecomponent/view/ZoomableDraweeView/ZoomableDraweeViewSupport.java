/*
 * A ZoomableDraweeView that takes its zoom controller from SupportZoomableController and logs
 * under its own class.
 */
package com.velreren.android.ticket.moviecomponent.view.ZoomableDraweeView;

import android.content.Context;
import android.util.AttributeSet;

public class ZoomableDraweeViewSupport extends ZoomableDraweeView {
    /**
     * Returned by getLogTag so that log output names this subclass.
     */
    private static final Class<?> TAG = ZoomableDraweeViewSupport.class;
    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Class<?> getLogTag() {
        return TAG;
    }

    @Override
    protected ZoomableController createZoomableController() {
        // Each call builds a new controller through the factory method.
        return SupportZoomableController.newInstance();
    }
}
