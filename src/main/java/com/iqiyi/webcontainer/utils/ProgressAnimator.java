/*
 * Moves a float between two values over a duration with a ValueAnimator, and passes the start,
 * each frame's value, a cancel and a natural end to one Listener. start cancels any running
 * animation first, so each instance runs at most one animator at a time.
 */
package com.iqiyi.webcontainer.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Animates the container's progress value from one fraction to another, telling its Listener.
 */
public class ProgressAnimator {

    public interface Listener {
        void onAnimationStart();

        void onAnimationUpdate(float progress);

        void onAnimationEnd();

        void onAnimationCancel();
    }

    private final Listener listener;
    private ValueAnimator animator;

    public ProgressAnimator(Listener listener) {
        this.listener = listener;
    }

    public void start(float from, float to, int duration) {
        // Cancelling the previous animator reports onAnimationCancel to the listener before the
        // new animation starts.
        cancel();
        animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animator gets its own flag. Android also calls onAnimationEnd after
            // onAnimationCancel, so without the flag a cancel would report an end as well.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            // Clearing the reference makes a second cancel a no-op.
            animator = null;
        }
    }
}
