/*
 * Shows a tip bar at the top of the pull-to-refresh layout after a refresh completes, moving the
 * content down to make room and later sliding the bar away. When showing is enabled and the user
 * was pulling down, onComplete spends a fifth of the given duration scrolling the layout to the
 * bar's height while fading the bar in. It then posts mCompleteRunnable, which slides the bar up,
 * fades it out and notifies the removed listener. onPrepare and onRemove cancel that pending
 * runnable, while onPositionChange and onRemove cancel the animator started by showMessage and
 * reset the content's offset. showMessage is a separate entry point that animates the bar and the
 * content through a 200ms show phase and a 200ms hide phase.
 */
package org.velreren.basecore.widget.ptr.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.basecore.widget.ptr.internal.IPtrLayout;
import org.velreren.basecore.widget.ptr.internal.IPtrLayoutControl;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallback;
import org.velreren.widget.R;

public class HeaderTopTips extends SimplePtrUICallback implements IPtrLayout {

    private static final String TAG = "HeaderTopTips";
    /**
     * Length in milliseconds of the slide-away animation.
     */
    private static final long RESET_DURATION = 500;
    private static final long SHOW_DURATION = 200;
    /**
     * Fraction of the completion duration spent scrolling; for example, 1000ms gives 200ms.
     */
    private static final float SCROLL_RATIO = 0.2f;

    private final String mDefaultMessage;
    private final int mHeight;
    private boolean mDoNotShowInComplete = false;
    private final TextView mTextView;
    private ValueAnimator mAnimator;

    private Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPtrLayout != null && mTextView != null) {
                isCompleted = true;
                mTextView.animate()
                        .translationY(-mHeight)
                        .alpha(0f)
                        .setDuration(RESET_DURATION)
                        .setInterpolator(new LinearInterpolator())
                        .start();
                // The listener is notified as the slide-away starts, not when it ends.
                if(mOnTopTipsRemovedListener != null && isCompleted) {
                    mOnTopTipsRemovedListener.onRemoved();
                    isCompleted = false;
                }
            }
        }
    };

    private boolean isCompleted = false;
    private OnTopTipsRemovedListener mOnTopTipsRemovedListener;

    public HeaderTopTips(Context context) {
        mTextView = initView(context);
        mHeight = DimenUtils.dip2px(context, 40);
        // The default label comes straight from this module's resources, with no fallback.
        mDefaultMessage = context.getString(R.string.pull_to_refresh_complete_label);
    }

    private TextView initView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xCC0ABE06);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dip2px(context, 14));
        textView.setBackgroundColor(0xFFFFFFFF);
        textView.setVisibility(View.INVISIBLE);
        return textView;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Drops a slide-away still pending from the last completion, so it cannot hide the bar
        // during the new pull.
        mTextView.removeCallbacks(mCompleteRunnable);
        mTextView.setVisibility(View.INVISIBLE);
        mPtrLayout.bringChildToFront(mTextView);
        View refreshHeader = mPtrLayout.getRefreshHeader();
        // Restores the refresh header's alpha, which showMessageInternal fades to 0.
        if (refreshHeader != null) {
            refreshHeader.setAlpha(1);
        }
    }

    @Override
    public void onComplete(String text, int duration) {
        super.onComplete(text, duration);
        if (!mDoNotShowInComplete && mIndicator != null && mIndicator.isPullingDown()) {
            text = TextUtils.isEmpty(text) ? mDefaultMessage : text;
            // For example, a duration of 1000 gives a 200ms scroll, and the bar starts leaving
            // 930ms later (1000 - 200 + 130).
            int scrollDuration = (int) (duration * SCROLL_RATIO);
            showMessageInternal(text, scrollDuration);
            mPtrLayout.tryToScrollTo(mHeight, scrollDuration);
            mTextView.postDelayed(mCompleteRunnable, duration - scrollDuration + 130);
        }
    }

    @Override
    public void onPositionChange(boolean isInTouching, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChange(isInTouching, status);
        // Any movement cancels the showMessage animation and puts the content back in place.
        resetAnim();
    }

    @Override
    public void onRemove() {
        mTextView.removeCallbacks(mCompleteRunnable);
        resetAnim();
        super.onRemove();
    }

    private void resetAnim() {
        // Only a started or running animator is cancelled and cleared; a finished one stays in the
        // field.
        if (mAnimator != null && (mAnimator.isStarted() || mAnimator.isRunning())) {
            mAnimator.cancel();
            if (mPtrLayout != null) {
                mPtrLayout.getContentView().setTranslationY(0);
            }
            mAnimator = null;
        }
    }

    public void showMessage(final String message, final int duration) {
        if (mPtrLayout != null) {
            // The work runs on a later message of the layout's thread, so mPtrLayout is checked
            // again inside.
            mPtrLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mPtrLayout != null) {
                        mPtrLayout.requestLayout();
                        mPtrLayout.bringChildToFront(mTextView);
                        mTextView.setText(message);
                        mTextView.setVisibility(View.VISIBLE);

                        // The animated value counts milliseconds from 0 to duration, so it maps
                        // directly onto elapsed time.
                        mAnimator = ValueAnimator.ofInt(0, duration).setDuration(duration);
                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                final int value = (int) animation.getAnimatedValue();
                                // In the first 200ms the bar slides from -mHeight to 0, its alpha
                                // rises from 0.5 to 1, and the content moves down by the same
                                // amount; value 100 with mHeight 120 gives 60px.
                                if (value < SHOW_DURATION) {
                                    final float ratio = 1f * value / SHOW_DURATION;
                                    final float percent = ratio;
                                    float translateY = mHeight * percent;
                                    mTextView.setTranslationY(translateY - mHeight);
                                    mTextView.setAlpha(0.5f + percent * 0.5f);
                                    mPtrLayout.getContentView().setTranslationY(translateY);
                                } else if (value > duration - SHOW_DURATION) {
                                    final float ratio = 1f * (duration - value) / SHOW_DURATION;
                                    final float percent = ratio;
                                    float translateY = mHeight * percent;
                                    mTextView.setTranslationY(translateY - mHeight);
                                    mPtrLayout.getContentView().setTranslationY(translateY * 1f);
                                }
                            }
                        });
                        mAnimator.start();
                    }
                }
            });
        }
    }

    private void showMessageInternal(String message, final int duration) {
        if (mPtrLayout != null) {
            mTextView.setText(message);
            mTextView.setAlpha(0f);
            mTextView.setTranslationY(0);
            mTextView.setVisibility(View.VISIBLE);
            // The fade starts 200ms before the scroll ends; a scroll of 200ms or less fades at
            // once.
            long startDelay = Math.max(duration - SHOW_DURATION, 0);

            View refreshHeader = mPtrLayout.getRefreshHeader();
            if (refreshHeader != null) {
                // The refresh header fades out over the same window in which the bar fades in.
                refreshHeader.animate().alpha(0).setStartDelay(startDelay).setDuration(SHOW_DURATION).start();
            }
            mTextView.animate()
                    .alphaBy(0.5f)
                    .alpha(1f)
                    .setStartDelay(startDelay).setDuration(SHOW_DURATION)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        }
    }

    public void setDoNotShowInComplete(boolean doNotShowInComplete) {
        mDoNotShowInComplete = doNotShowInComplete;
    }

    @Override
    public void addToLayout(IPtrLayoutControl layoutControl) {
        // The 40dp bar height is also the scroll target in onComplete and the slide distance in
        // mCompleteRunnable.
        layoutControl.addToLayoutList(mTextView, new PtrAbstractLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
    }

    @Override
    public void removeFromLayout(IPtrLayoutControl layoutControl) {
        layoutControl.removeFromLayoutList(mTextView);
    }

    //加入监听，当移除是触发相关其他ui的操作
    public interface OnTopTipsRemovedListener {
        void onRemoved();
    }

    public void setOnTopTipsRemovedListener(OnTopTipsRemovedListener onTopTipsRemovedListener) {
        mOnTopTipsRemovedListener = onTopTipsRemovedListener;
    }
}
