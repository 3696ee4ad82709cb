/*
 * Plays pop-in and shrink-out animations on a view, scaling it around a chosen pivot while fading
 * its alpha. showBubble scales from 0 up to 1.1 and back to 1 (500 ms by default), and hideBubble
 * scales and fades to 0 (400 ms by default), setting the view GONE at the end unless the caller
 * supplies a listener. The running hide set is stored in a view tag so a later showBubble can
 * cancel it. Both calls place the pivot through setScalePivot before animating.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import org.velreren.widget.R;

public class PlayerAnimationUtils {
    private static final long DEFAULT_BUBBLE_IN_ANIM_DURATION = 500;
    private static final long DEFAULT_BUBBLE_OUT_ANIM_DURATION = 400;

    /**
     * @param pivotXType 0 具体值 &1 自己  &2父布局
     * @param pivotX float
     * @param pivotYType 0 具体值 &1 自己  &2父布局
     * @param pivotY float
     */
    public static void showBubble(View view, int pivotXType, float pivotX, int pivotYType, float pivotY) {
        showBubble(view, pivotXType, pivotX, pivotYType, pivotY, DEFAULT_BUBBLE_IN_ANIM_DURATION);
    }

    public static void showBubble(View view, int pivotXType, float pivotX, int pivotYType, float pivotY,long duration) {
        if (view != null) {
            // A hide still running is cancelled first, so its end listener runs now and does not
            // hide the view after this show has begun.
            Animator hiding = (Animator) view.getTag(R.id.tag_key_player_bubble_hide_anim);
            if (hiding != null) {
                hiding.cancel();
            }
            setScalePivot(view, pivotXType, pivotX, pivotYType, pivotY);
            // With three values and a linear interpolator, each leg takes half the duration; at
            // 500 ms the scale reaches 1.1 after 250 ms and settles at 1 after 500.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.0f, 1.1f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.0f, 1.1f, 1.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f,  1.0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY,alpha);
            set.setDuration(duration);
            // Setting visibility after the cancel also undoes the GONE that the cancelled hide's
            // listener applies.
            view.setVisibility(View.VISIBLE);
            set.setInterpolator(new LinearInterpolator());
            set.start();
        }
    }

    public static void hideBubble(View view, int pivotXType, float pivotX, int pivotYType, float pivotY) {
        hideBubble(view, pivotXType, pivotX, pivotYType, pivotY, null, DEFAULT_BUBBLE_OUT_ANIM_DURATION);
    }

    public static void hideBubble(View view, int pivotXType, float pivotX, int pivotYType, float pivotY,AnimatorListener listener) {
        hideBubble(view, pivotXType, pivotX, pivotYType, pivotY,listener, DEFAULT_BUBBLE_OUT_ANIM_DURATION);
    }

    public static void hideBubble(View view, int pivotXType, float pivotX, int pivotYType, float pivotY, long duration) {
        hideBubble(view, pivotXType, pivotX, pivotYType, pivotY, null,duration);
    }

    public static void hideBubble(final View bubbleView, int pivotXType, float pivotX, int pivotYType, float pivotY,AnimatorListener listener, long duration) {
        // Does nothing, and calls no listener, unless the view is VISIBLE.
        if (bubbleView != null && bubbleView.getVisibility() == View.VISIBLE) {
            setScalePivot(bubbleView, pivotXType, pivotX, pivotYType, pivotY);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(bubbleView, View.SCALE_X, 1.0f, 0.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(bubbleView, View.SCALE_Y, 1.0f, 0.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(bubbleView, View.ALPHA, 1.0f, 0.0f);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new LinearInterpolator());
            set.playTogether(scaleX, scaleY,alpha);
            set.setDuration(duration);
            // Without a caller listener, one adapter per view is cached in a tag and reused; it
            // sets the view GONE when the set ends or is cancelled. A caller listener replaces it,
            // so the view then stays VISIBLE at scale 0 unless that listener hides it.
            if (listener == null) {
                AnimatorListener _listener = (AnimatorListener) bubbleView.getTag(R.id.tag_key_player_bubble_hide_anim_listener);
                if (_listener == null) {
                    _listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bubbleView.setVisibility(View.GONE);
                        }
                    };
                    bubbleView.setTag(R.id.tag_key_player_bubble_hide_anim_listener, _listener);
                }
                set.addListener(_listener);
            } else {
                set.addListener(listener);
            }
            // Stored so that showBubble can cancel it; the next hide replaces it.
            bubbleView.setTag(R.id.tag_key_player_bubble_hide_anim, set);
            set.start();
        }
    }

    /**
     * The pivot types are Animation.ABSOLUTE, RELATIVE_TO_SELF and RELATIVE_TO_PARENT. Any other
     * value leaves that axis's pivot unchanged.
     */
    private static void setScalePivot(View view, int pivotXType, float pivotX, int pivotYType, float pivotY) {
        if (view != null) {
            switch (pivotXType) {
                case Animation.ABSOLUTE:
                    view.setPivotX(pivotX);
                    break;
                case Animation.RELATIVE_TO_SELF:
                    // The view is measured with the largest size a MeasureSpec can hold as an
                    // AT_MOST limit, giving its unconstrained size, which the fraction then
                    // scales. For example, width 200 and pivotX 0.5 put the pivot at 100.
                    view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
                    view.setPivotX(view.getMeasuredWidth() * pivotX);
                    break;
                case Animation.RELATIVE_TO_PARENT:
                    ViewParent parentView = view.getParent();
                    // If the parent is missing or is not a View, the pivot keeps its previous
                    // value. Otherwise the parent's measured width times the fraction becomes the
                    // pivot.
                    if (parentView != null && parentView instanceof View) {
                        view.setPivotX(((View) parentView).getMeasuredWidth() * pivotX);
                    }
                    break;
            }

            switch (pivotYType) {
                case Animation.ABSOLUTE:
                    view.setPivotY(pivotY);
                    break;
                case Animation.RELATIVE_TO_SELF:
                    // Same measuring as for X, so a view that is self-relative on both axes is
                    // measured twice.
                    view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
                    view.setPivotY(view.getMeasuredHeight() * pivotY);
                    break;
                case Animation.RELATIVE_TO_PARENT:
                    ViewParent parentView = view.getParent();
                    if (parentView != null && parentView instanceof View) {
                        view.setPivotY(((View) parentView).getMeasuredHeight() * pivotY);
                    }
                    break;
            }
        }
    }

}
