/*
 * The drawable gets its square bounds in onSizeChanged and its alpha in onDraw, from the
 * static-play flag, the header threshold and the visible height the header sets. startAnimation
 * and reset start and stop it. With auto animation set, visibility and attach changes call them
 * too. The view is the drawable's callback, so its animation frames invalidate this view.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

/**
 * Loading spinner of the pull-to-refresh header and footer: a {@link ProgressLoadingDrawable}
 * drawn in a square at the top of the view, below the vertical padding. While a header is being
 * pulled, the spinner fades in with the visible height up to the header threshold; in static-play
 * mode it is always drawn whole. With auto animation it spins whenever it is shown.
 */
public class CircleLoadingView extends View {
    /**
     * Bounds come only from onSizeChanged. Alpha is set just before each draw.
     */
    private final ProgressLoadingDrawable mDrawable = new ProgressLoadingDrawable();
    /**
     * Read only when visibility or attachment changes, so setting it does not start or stop a
     * spinner by itself.
     */
    private boolean mAutoAnimation;
    private boolean mStaticPlay;
    private int mPaddingVertical;
    /**
     * Both values only change the alpha. A threshold of 0 or less means no fading.
     */
    private int mHeaderThresh;
    private int mVisibleHeight;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mDrawable.setCallback(this);
        // Stroke is 1.5 dp, rounded, at least 2 px: density 3 gives 4.5, which rounds to 5;
        // density 1 gives 1.5, which rounds to 2 and so stays 2.
        mDrawable.setPaintWidth(Math.max(2, Math.round(getResources().getDisplayMetrics().density * 1.5f)));
    }

    public void setAutoAnimation(boolean autoAnimation) {
        mAutoAnimation = autoAnimation;
    }

    public void setStaticPlay(boolean staticPlay) {
        mStaticPlay = staticPlay;
        invalidate();
    }

    public void setPaddingVertical(int paddingVertical) {
        mPaddingVertical = paddingVertical;
        // Called by hand because a padding change alone brings no size change, and the bounds
        // depend on mPaddingVertical.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    public void setHeaderThresh(int headerThresh) {
        mHeaderThresh = headerThresh;
    }

    public void setVisibleHeight(int visibleHeight) {
        mVisibleHeight = visibleHeight;
        invalidate();
    }

    public void setLoadingColor(int color) {
        mDrawable.setPaintColor(ProgressLoadingDrawable.LOAD_RUNNING, color);
        invalidate();
    }

    public void startAnimation() {
        // Checked so a second call does not restart a spinner that is already running.
        if (!mDrawable.isRunning()) {
            mDrawable.start();
        }
        invalidate();
    }

    public void reset() {
        mDrawable.stop();
        invalidate();
    }

    public boolean isAnimating() {
        return mDrawable.isRunning();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w 100, h 80, horizontal padding 0 and mPaddingVertical 10 give size min(100,
        // 60) = 60 and left 20, so the bounds are (20, 10, 80, 70). Padding too large for the view
        // clamps size to 0.
        int size = Math.max(0, Math.min(w - getPaddingLeft() - getPaddingRight(), h - 2 * mPaddingVertical));
        int left = (w - size) / 2;
        mDrawable.setBounds(left, mPaddingVertical, left + size, mPaddingVertical + size);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!mAutoAnimation) {
            return;
        }
        // isShown also needs every ancestor to be visible, so hiding a parent stops the spinner as
        // well.
        if (visibility == VISIBLE && isShown()) {
            startAnimation();
        } else {
            reset();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoAnimation && isShown()) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detach so the drawable stops asking this view to redraw after it has left
        // the window.
        reset();
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, View would ignore the drawable's invalidate requests and animation frames
        // would not be drawn.
        return who == mDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A threshold of 0 or less would divide by zero below, so it draws fully opaque instead.
        if (mStaticPlay || mHeaderThresh <= 0) {
            mDrawable.setAlpha(255);
        } else if (mVisibleHeight <= 0) {
            // Nothing is drawn while the header is not pulled at all.
            return;
        } else {
            // Example: threshold 100 and visible height 40 give 255 * 40 / 100 = 102. Multiplying
            // first keeps small fractions from rounding down to 0. Heights past the threshold stay
            // at 255.
            mDrawable.setAlpha(Math.min(255, 255 * mVisibleHeight / mHeaderThresh));
        }
        mDrawable.draw(canvas);
    }
}
