package com.velreren.android.ticket.start;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView, as a phone's window does it (Robolectric's own gives no Surface and
 * never tells the holder's callbacks): once the view is attached, its holder gets a Surface and the
 * callbacks hear it created, then changed to the view's size after its layout. Registered for every
 * run (the start command and the tests) in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class ShadowWindowSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final WindowSurfaceHolder holder = new WindowSurfaceHolder();

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        if (holder.surface == null) {
            holder.surface = new Surface(new SurfaceTexture(0));
        }
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        view.post(() -> {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        });
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    private final class WindowSurfaceHolder extends FakeSurfaceHolder {
        private Surface surface;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }
    }
}
