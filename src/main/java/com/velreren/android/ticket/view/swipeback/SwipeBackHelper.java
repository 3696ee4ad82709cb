/*
 * Follows one left-edge drag at a time using downX, the dragging flag, and a VelocityTracker that
 * lives from the down event to the up or cancel. Each move translates the content view and a
 * lazily added ShadowView behind it. On release, control passes to settle, which animates both
 * views to 0 or to the full width and finishes the activity only when a closing animation ends.
 * Nothing happens until enableSwipeBack is called, and this class offers no call to turn it off
 * again.
 */
package com.velreren.android.ticket.view.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swipe-right-to-close for an activity: once enabled, a drag that starts at the left edge moves
 * the page's content along with the finger, with a shadow at its left; released past a third of
 * the width, or flung right, the page slides out and the activity finishes, otherwise it slides
 * back. It reads every touch through handleTouchEvent and never consumes one.
 */
public class SwipeBackHelper {
    /**
     * Edge width in dp, converted with the display density on each event; at a density of 3, a
     * down at x ≤ 60 px starts a drag.
     */
    private static final float EDGE_DP = 20f;

    private final Activity activity;
    private boolean enabled;
    private boolean dragging;
    private float downX;
    private VelocityTracker velocityTracker;
    private ShadowView shadowView;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void enableSwipeBack() {
        enabled = true;
    }

    private View content() {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void handleTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return;
        }
        View content = content();
        float edge = EDGE_DP * activity.getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down inside the edge starts a drag. Any other down sets dragging to
                // false, so the moves and up of that gesture are ignored.
                dragging = ev.getX() <= edge;
                downX = ev.getX();
                if (dragging) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    // The offset is clamped at 0, so dragging back left past the start point
                    // leaves the page at rest instead of moving it off to the left.
                    moveTo(content, Math.max(0f, ev.getX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    velocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, the unit of the 1000f threshold below.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // Recycled and nulled here because a new tracker is obtained on each edge
                    // down.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    int width = content.getWidth();
                    // A cancel never closes. On up with a width of 1080, an offset above 360 px or
                    // a rightward speed above 1000 px/s closes the page. For example, offset 200
                    // at 1500 px/s closes, while offset 300 at 400 px/s slides back.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (content.getTranslationX() > width / 3f || velocity > 1000f);
                    settle(content, close ? width : 0f, close);
                }
                break;
            default:
                break;
        }
    }

    private void moveTo(View content, float x) {
        // The shadow is created on the first move and added at index 0 of the content's parent, so
        // it draws beneath the content; later calls reuse it.
        if (shadowView == null) {
            shadowView = new ShadowView(activity);
            ((ViewGroup) content.getParent()).addView(shadowView, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        content.setTranslationX(x);
        // Keeps the shadow's right edge at the content's left edge. Its width is 0 until it is
        // laid out, so on the first move it sits at x.
        shadowView.setTranslationX(x - shadowView.getWidth());
    }

    private void settle(final View content, float target, final boolean close) {
        // The animation starts from the current offset, so a mid-way release covers only the
        // remaining distance, always over 200 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo(content, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (close) {
                    activity.finish();
                    // No transition animation is played, since the page has already slid out.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }
}
