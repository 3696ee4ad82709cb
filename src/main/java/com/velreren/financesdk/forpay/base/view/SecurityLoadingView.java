/*
 * Spinning loading arc drawn with one stroked Paint inside a square fitted to the smaller side of
 * the view. readAttributes sets color, width and angles from XML, with defaults of start -45,
 * sweep -19, max -305 and min -19. onDraw paints the arc at startAngle + incrementAngle and starts
 * the animation loop whenever no AnimatorSet is running. Each cycle grows the sweep from min to
 * max while rotating, then shrinks it back while rotating startAngle by 115 degrees. The cycle
 * rebuilds itself at the end until it is cancelled on detach.
 */
package com.velreren.financesdk.forpay.base.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.log.ErrorLogger;

public class SecurityLoadingView extends View {

    private static final long DEFAULT_DURATION = 660;

    private Paint paint;
    private RectF arcRect;
    private int borderWidth;
    // 控件宽高中的较小值
    private int size;
    private AnimatorSet animatorSet;
    private long loadingDuration = DEFAULT_DURATION;

    private int arcColor = Color.BLUE;
    private float startAngle;
    private float sweepAngle;
    private float maxAngle;
    private float minAngle;
    /**
     * Rotation added to startAngle when drawing. It is written by both holdAnimator1 and
     * expandAnimator and carries over between cycles.
     */
    private float incrementAngle = 0;

    public SecurityLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        initPaint(context);
    }

    public SecurityLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(arcColor);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        arcRect = new RectF();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources resources = getResources();
        // Uses defStyleAttr as the default style and no default style resource. The border width
        // falls back to the p_dimen_6 dimension.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SecurityLoadingProgressAttr, defStyleAttr, 0);
        arcColor = ta.getColor(ResourceIds.Styleable.SecurityLoadingProgressAttr_arcColorForPay, Color.BLUE);
        borderWidth = ta.getDimensionPixelSize(ResourceIds.Styleable.SecurityLoadingProgressAttr_borderWidthForPay,
                resources.getDimensionPixelSize(ResourceIds.DimenRes.p_dimen_6));
        startAngle = ta.getFloat(ResourceIds.Styleable.SecurityLoadingProgressAttr_startAngleForPay, -45);
        sweepAngle = ta.getFloat(ResourceIds.Styleable.SecurityLoadingProgressAttr_sweepAngleForPay, -19);
        maxAngle = ta.getFloat(ResourceIds.Styleable.SecurityLoadingProgressAttr_maxAngleForPay, -305);
        minAngle = ta.getFloat(ResourceIds.Styleable.SecurityLoadingProgressAttr_minAngleForPay, -19);
        ErrorLogger.debug("EasyProgress.java", "borderWidth: " + borderWidth + "mStartAngle: " + startAngle
                + "mSweepAngle: " + sweepAngle + "mMaxAngle: " + maxAngle + "mMinAngle: " + minAngle);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, startAngle + incrementAngle, sweepAngle, false, paint);
        ErrorLogger.debug("EasyProgress.java", "canvas.drawArc");
        // The first draw starts the loop. Later draws only restart it if it was cancelled or has
        // finished.
        if (animatorSet == null || !animatorSet.isRunning()) {
            startAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.size = w < h ? w : h;
        updateArcBounds();
    }

    private void updateArcBounds() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // For example, with size 100, left/top padding 10 and border 6, the rect is (16, 16, 84,
        // 84), which keeps the stroke inside the square.
        arcRect.set(left + borderWidth, top + borderWidth, size - left - borderWidth, size - top - borderWidth);
    }


    private void startAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            // Cancelling the old set sets that set's own listener flag, so its end callback does
            // not start a second loop.
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        AnimatorSet innerSet = createAnimatorSet();
        animatorSet.play(innerSet);
        animatorSet.addListener(new Animator.AnimatorListener() {
            // 动画是否被取消了
            private boolean mCanceled = false;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    startAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();
    }

    private AnimatorSet createAnimatorSet() {

        // The range is re-based on the current incrementAngle, so each cycle continues the
        // rotation from where the last one left off.
        ValueAnimator holdAnimator1 = ValueAnimator.ofFloat((minAngle + incrementAngle), (115 + incrementAngle));
        holdAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                incrementAngle = (float) animation.getAnimatedValue();
                ErrorLogger.debug("EasyProgress.java", "holdAnimator1 incrementAngele: " + incrementAngle);
            }
        });
        holdAnimator1.setDuration(loadingDuration);
        holdAnimator1.setInterpolator(new LinearInterpolator());

        final ValueAnimator expandAnimator = ValueAnimator.ofFloat(minAngle, maxAngle);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                // Every frame subtracts the new sweep from incrementAngle on top of
                // holdAnimator1's write. The two listeners together decide the rotation during the
                // expand phase.
                incrementAngle = incrementAngle - sweepAngle;
                ErrorLogger.debug("EasyProgress.java", "expandAnimator sweepAngle: " + sweepAngle
                        + "incrementAngele: " + incrementAngle);
                invalidate();
            }
        });
        expandAnimator.setDuration(loadingDuration);
        expandAnimator.setInterpolator(new DecelerateInterpolator(2));

        // Built from the current startAngle, so startAngle keeps advancing by 115 each cycle: -45,
        // then 70, then 185 with the defaults.
        ValueAnimator holdAnimator2 = ValueAnimator.ofFloat(startAngle, startAngle + 115);
        holdAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                ErrorLogger.debug("EasyProgress.java", "holdAnimator startAngle: " + startAngle);
            }
        });
        holdAnimator2.setDuration(loadingDuration);
        holdAnimator2.setInterpolator(new LinearInterpolator());

        final ValueAnimator narrowAnimator = ValueAnimator.ofFloat(maxAngle, minAngle);
        narrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                ErrorLogger.debug("EasyProgress.java", "narrowAnimator startAngle: " + sweepAngle);
                invalidate();
            }
        });
        narrowAnimator.setDuration(loadingDuration);
        narrowAnimator.setInterpolator(new DecelerateInterpolator(2));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(holdAnimator1).with(expandAnimator);
        // Phase one (hold1 with expand) runs first and phase two (hold2 with narrow) runs after
        // it. Each lasts loadingDuration, so one cycle takes twice that, 1320 ms by default.
        animatorSet.play(holdAnimator2).with(narrowAnimator).after(holdAnimator1);
        return animatorSet;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * The new width is used for arcRect at the next size change.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setArcColor(int color) {
        this.arcColor = color;
        if (paint != null) {
            paint.setColor(arcColor);
        }
    }

    /**
     * Passing false leaves the current cap unchanged.
     */
    public void setArcRound(boolean round) {
        if (round) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /**
     * Takes effect when the next cycle's animators are built in createAnimatorSet.
     */
    public void setLoadingDuration(long duration) {
        this.loadingDuration = duration;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the self-restarting loop. If the view is drawn again, onDraw
        // starts a fresh loop.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }
}
