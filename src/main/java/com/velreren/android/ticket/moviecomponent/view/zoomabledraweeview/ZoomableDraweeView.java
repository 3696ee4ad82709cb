/*
 * Pinch-zooms and pans a Fresco drawee by keeping one Matrix, which onDraw applies to the canvas
 * before the image draws. Each touch goes to a ScaleGestureDetector, whose onScale multiplies the
 * current scale and calls zoomTo. It also goes to a GestureDetector that pans the matrix on scroll
 * while zoomed and passes taps, double taps and long presses to the listener given to
 * setTapListener. zoomTo keeps the scale field and the matrix in step. While the scale is above
 * 1x, onTouchEvent keeps the parent from intercepting.
 */
package com.velreren.android.ticket.moviecomponent.view.zoomabledraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view that zooms: pinch to scale (1x to 3x) around the fingers, drag to move a
 * zoomed image, taps go to the tap listener. While zoomed it keeps its touches from the parent
 * (a pager) unless touch interception is allowed.
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    /**
     * Upper clamp used by zoomTo; the lower bound is 1x.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * Holds the accumulated zoom and pan; zoomTo and onScroll post to it, and it goes back to
     * identity at 1x.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Always matches the zoom held in the matrix, so zoomTo can post just the ratio of new to old.
     */
    private float scale = 1f;
    private boolean allowTouchInterceptionWhileZoomed;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Rebuilt by every setTapListener call, so it cannot be final.
     */
    private GestureDetector tapDetector;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 1.5 a frame with factor 1.2 asks zoomTo for 1.8, around the
                // fingers' midpoint.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Called here so tapDetector is never null when setIsLongpressEnabled or onTouchEvent use
        // it.
        setTapListener(new GestureDetector.SimpleOnGestureListener());
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        tapDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        // Carries the long-press setting over to the new detector; the first call, with no
        // detector yet, starts with long press on.
        boolean longpress = tapDetector == null || tapDetector.isLongpressEnabled();
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps for
                // the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // The distances are old position minus new, so they are negated to move the
                    // image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress(e);
            }
        });
        tapDetector.setIsLongpressEnabled(longpress);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Scales to the given factor (kept within 1x and 3x) around the given point; 1x shows the
     * whole image again.
     */
    public void zoomTo(float newScale, float x, float y) {
        // Example: 4 becomes 3, and 0.5 becomes 1.
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        if (newScale == 1f) {
            // A reset, rather than scaling by 1/scale, also clears the pan left by onScroll.
            matrix.reset();
        } else {
            // Example: going from 2 to 3 posts 1.5 around (x, y).
            matrix.postScale(newScale / scale, newScale / scale, x, y);
        }
        scale = newScale;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        if (scale > 1f && !allowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consumes the event so that both detectors see the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the matrix from affecting anything drawn after this view.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
