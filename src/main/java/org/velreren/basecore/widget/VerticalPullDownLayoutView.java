/*
 * Lets the user drag a target child view downward by changing its translationY. On release it
 * either springs the view back to 0 or slides it down by its full height. onInterceptTouchEvent
 * records the down point and takes over the gesture once the finger has moved mostly vertically
 * past the touch slop. onTouchEvent then moves the target by 1.2 times each finger step, clamped
 * between 0 and the target's height. onRelease animates over 200 ms and, when the offset had
 * reached the trigger point, calls the PullDownListener after the animation ends.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.velreren.baselib.util.ui.DimenUtils;

/**
 * custom View for vertical pull down
 * that will call back when trigger point be reached
 */
public class VerticalPullDownLayoutView extends FrameLayout {
    private static final long ANIMATOR_DURATION = 200;

    private float mXDown;
    private float mYDown;
    private float mXMove;
    private float mYMove;
    private float mYLastMove;
    private float mTouchSlop;

    private View mTargetView;
    private PullDownListener mListener;
    private ValueAnimator mAnimator;

    /**
     * 150 dp in pixels by default. Field initialisers run after the FrameLayout constructor, so
     * getContext() already returns the context here.
     */
    private int mTriggerPoint = DimenUtils.dip2px(getContext(), 150);


    public VerticalPullDownLayoutView(Context context) {
        super(context);
        init();
    }

    public VerticalPullDownLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalPullDownLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTargetView(View targetView) {
        this.mTargetView = targetView;
    }

    private void init() {
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A target set before inflation finishes is kept; otherwise the first child is used.
        if (mTargetView == null) {
            mTargetView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mXDown = event.getRawX();
                mYDown = event.getRawY();
                // Seeding the last position here lets onTouchEvent measure steps from the down
                // point if the gesture is taken over.
                mYLastMove = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mXMove = event.getRawX();
                mYMove = event.getRawY();
                float diffX = mXMove - mXDown;
                float diffY = mYMove - mYDown;
                // The drag is left to the children while the vertical move is under the slop, or
                // while the horizontal move exceeds half the vertical one. With dy 40 and dx 15,
                // 20 >= 15, so it is intercepted; with dx 25 it is not. Upward moves also count,
                // since only magnitudes are compared.
                if (Math.abs(diffY) < mTouchSlop || Math.abs(diffY * 0.5) < Math.abs(diffX)) {
                    break;
                }

                // Steps are measured from this point, so the slop distance already travelled does
                // not make the target jump.
                mYLastMove = mYMove;
                return true;
            default:
                super.onInterceptTouchEvent(event);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public float getMaxOffset() {
        // Without a target this gives 0, which clamps every offset to 0.
        return mTargetView != null ? mTargetView.getHeight() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                mYMove = event.getRawY();
                // Each step adds 1.2 times the finger's movement since the last event to the
                // current translation, so a 10 px move adds 12 px.
                float distance = getCurrentOffset() + (mYMove - mYLastMove) * 1.2f;
                setOffset(distance);
                mYLastMove = mYMove;
                break;
            case MotionEvent.ACTION_UP:
                onRelease();
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }


    public float getCurrentOffset() {
        return mTargetView != null ? mTargetView.getTranslationY() : 0;
    }

    public void setOffset(float dis) {
        dis = checkOffsetX(dis);
        if (mTargetView != null) {
            mTargetView.setTranslationY(dis);
        }
    }

    /**
     * Clamps to 0..getMaxOffset(), so the target never moves above its laid-out position or
     * further than its own height.
     */
    private float checkOffsetX(float dis) {
        if (dis > getMaxOffset()) {
            dis = getMaxOffset();
        } else if (dis < 0) {
            dis = 0;
        }
        return dis;
    }

    public void onRelease() {
        // Offsets are clamped to the target's height, so a trigger point larger than that height
        // is never reached.
        boolean gotPoint = Math.abs(getCurrentOffset()) >= mTriggerPoint;
        mAnimator = ValueAnimator.ofFloat(getCurrentOffset(), gotPoint ? getMaxOffset() : 0).setDuration(ANIMATOR_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                setOffset(value);
            }
        });
        final boolean hasGotPoint = gotPoint;
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is called only after the slide to the full height finishes, never
                // after a spring-back.
                if (mListener != null && hasGotPoint) {
                    mListener.onTriggered();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator.start();
    }


    public int getTriggerPoint() {
        return mTriggerPoint;
    }

    public void setTriggerPoint(int mTriggerPoint) {
        this.mTriggerPoint = mTriggerPoint;
    }

    public void setTriggerListener(PullDownListener mListener) {
        this.mListener = mListener;
    }

    public interface PullDownListener {
        void onTriggered();
    }
}
