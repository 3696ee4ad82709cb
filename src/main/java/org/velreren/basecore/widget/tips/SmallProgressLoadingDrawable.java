/*
 * Animates a circular loading spinner and then turns it into a success check mark or a failure
 * mark with a dot. onBoundsChange builds the circle and both mark paths, sets the ready flag and
 * starts the endless spin. updateLoadingState moves to a result: the spinning arc keeps turning
 * until its start reaches an anchor angle, then grows to a full ring while its color blends toward
 * the result color. After that, a short one-shot animator traces the mark. Every animator shares
 * one listener and one per-frame routine, calculateDstPath, which rebuilds mDstPath from the
 * shared angle fields; draw only strokes that path.
 */
package org.velreren.basecore.widget.tips;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class SmallProgressLoadingDrawable extends Drawable implements Animatable {
    // 普通0，加载动画成功1，加载动画失败2, 待加载3
    public static final int LOAD_RUNNING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAILED = 2;
    /**
     * In the idle state draw strokes nothing; reset() always returns here.
     */
    public static final int LOAD_IDLE = 3;

    private static final String TAG = "ProgressLoadingDrawable";

    /**
     * In dp, subtracted from the smaller bound before halving, e.g. 100x80 px at density 2 gives
     * radius (80 - 20) / 2 = 30.
     */
    private static final int PADDING = 10;
    private static final int DEFAULT_LOADING_COLOR = Color.parseColor("#77F27E");
    private static final int DEFAULT_LOAD_SUCCESS_COLOR = DEFAULT_LOADING_COLOR;
    private static final int DEFAULT_LOAD_FAIL_COLOR = Color.parseColor("#FFA800");
    private static final Interpolator ACC_INTERPOLATOR = new AccelerateInterpolator();
    private static final Interpolator DEC_INTERPOLATOR = new DecelerateInterpolator();

    private Path mFailPath;
    private Path mSuccessPath;
    private RectF mRectF;
    private LoadListener mListener;

    private PathMeasure mPathMeasure;
    private ValueAnimator mLoadingAnimator;
    private Path mDstPath;

    private Paint mPaint;
    private int mStokeWidth = dp2px(3);
    private int mLoadingColor = DEFAULT_LOADING_COLOR;
    private int mLoadSuccessColor = DEFAULT_LOAD_SUCCESS_COLOR;
    private int mLoadFailColor = DEFAULT_LOAD_FAIL_COLOR;
    /**
     * Arc endpoints in canvas degrees, clockwise from three o'clock and not wrapped to 0..360; the
     * repeat listener reads them back to pick the next cycle's base.
     */
    private float mStartDegree = 0;
    private float mEndDegree = 0;
    /**
     * Base angle of the current spin cycle; -90 is twelve o'clock.
     */
    private float mDegreeOffset = -90;
    /**
     * True while the endless spinner animator drives the drawing, even after the state already
     * says success or failure and the arc is chasing the anchor.
     */
    private boolean mLoadingIsRunning = false;
    private boolean mDrawDot = false;
    /**
     * 200 is the angle of the check mark's left point (cos and sin of 20°), and -90 is the top of
     * the circle where the failure line starts.
     */
    private int mAnchorAngle = 200;

    private int mLoadingState = LOAD_IDLE;
    /**
     * Result asked for while idle, applied at the spinner's next repeat.
     */
    private int mPendingState = LOAD_IDLE;

    private Animator.AnimatorListener mLoadingAnimatorListener;
    /**
     * Set only once bounds exist; until then resetAnimator refuses to start anything.
     */
    private boolean mIsReady = false;
    private int mAlpha = 255;

    /**
     * LoadListener for the progress bar
     */
    public interface LoadListener {
        /**
         * These codes arrive as onLoad's second argument; the first is the current LOAD_* state,
         * and the flag is true for an ANIMATE_END reported in any state other than LOAD_RUNNING.
         */
        public static final int ANIMATE_START = 1;
        public static final int ANIMATE_END = 2;
        public static final int ANIMATE_CANCLE = 3;
        public static final int ANIMATE_REPEAT = 4;

        /**
         * Receive the loading state event
         */
        public void onLoad(int loadPreState, int loadState, boolean isNeedDelay);
    }

    public SmallProgressLoadingDrawable() {
        mPaint = new Paint();
        mPaint.setColor(mLoadingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStokeWidth);
        mPaint.setAntiAlias(true);
        mPathMeasure = new PathMeasure();
        mDstPath = new Path();
        // One listener instance is attached to every animator, so all callbacks read the shared
        // state fields.
        mLoadingAnimatorListener = createAnimatorListener();
    }

    @Override
    public void draw(Canvas canvas) {
        // Forces anti-aliasing and bitmap filtering on every paint drawn to this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // setAlpha only stores the value, so alpha is applied here to the whole layer at once.
        int saveCount = canvas.saveLayerAlpha(null, mAlpha);
        switch (mLoadingState) {
            case LOAD_RUNNING:
                canvas.drawPath(mDstPath, mPaint);
                break;

            case LOAD_SUCCESS:
                // While chasing, the color comes from the blend in calculateDstPath, so the path
                // is drawn as is.
                if (this.mLoadingIsRunning) {
                    canvas.drawPath(mDstPath, mPaint);
                } else {
                    mPaint.setColor(mLoadSuccessColor);
                    // At rest the default success color is swapped for a fixed color; a custom
                    // color set through setPaintColor is used as given.
                    if (mLoadSuccessColor == DEFAULT_LOAD_SUCCESS_COLOR) {
                        mPaint.setColor(Color.parseColor("#23D41E"));
                    }
                    canvas.drawPath(mDstPath, mPaint);
                }
                break;

            case LOAD_FAILED:
                if (this.mLoadingIsRunning) {
                    canvas.drawPath(mDstPath, mPaint);
                } else {
                    mPaint.setColor(mLoadFailColor);
                    if (mLoadFailColor == DEFAULT_LOAD_FAIL_COLOR) {
                        mPaint.setColor(Color.parseColor("#FF7E00"));
                    }
                    canvas.drawPath(mDstPath, mPaint);

                    // y = centerY + 0.55 * radius + 10 (width is twice the radius), just below the
                    // line's end at radius / 4. The 1.2x stroke stays until reset().
                    if (mDrawDot) {
                        //画提示点
                        mPaint.setStrokeWidth(mStokeWidth * 1.2f);
                        canvas.drawPoint(mRectF.centerX(), mRectF.centerY() + mRectF.width() * 1.1f / 4 + 10, mPaint);
                    }
                }
                break;

            case LOAD_IDLE:

                break;

            default:
                break;

        }
        canvas.restoreToCount(saveCount);

    }

    @Override
    public void setAlpha(int alpha) {
        // Takes effect at the next draw; nothing is invalidated here.
        mAlpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Register an LoadListener to this ProgressLoadingDrawable
     */
    public void setLoadListener(LoadListener listener) {
        mListener = listener;
    }

    /**
     * Set the stroke width of the progress bar
     *
     * @param strokeWidth
     */
    public void setPaintWidth(int strokeWidth) {
        // reset() later reapplies this value, which also undoes the wider dot stroke.
        mStokeWidth = strokeWidth;
        mPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Set the color to be used for drawing
     *
     * @param state
     * @param color to be used
     */
    public void setPaintColor(int state, int color) {
        // The paint is not touched here: result colors are read in draw and in the blend, and a
        // new loading color reaches the paint only at the next reset(). Any state other than
        // success or failure sets the loading color.
        if (state == LOAD_SUCCESS) {
            mLoadSuccessColor = color;
        } else if (state == LOAD_FAILED) {
            mLoadFailColor = color;
        } else {
            mLoadingColor = color;
        }
    }

    /**
     * You can Specify the area of the progress bar in this method
     *
     * @param bounds the bounds of the current View
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        int centerX = width / 2;
        int centerY = height / 2;
        int radius = (Math.min(width, height) - dp2px(PADDING)) / 2;
        // Drops the animator that ran against the old rectangle and returns to idle before the
        // geometry is rebuilt.
        stop();
        mRectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        mSuccessPath = new Path();
        // Check mark: left point at 200° on the circle, pushed 15 px further out in x and y.
        // Bottom point is radius / 4 below centre. Right point is at 310° (50° above three
        // o'clock), pushed 15 px out and up.
        mSuccessPath.moveTo((float) (mRectF.centerX() - radius * Math.cos(Math.PI / 9) - 15.0),
                (float) (mRectF.centerY() - radius * Math.sin(Math.PI / 9) - 15.0));
        mSuccessPath.lineTo(mRectF.centerX(), mRectF.centerY() + radius / 4f);
        mSuccessPath.lineTo((float) (mRectF.centerX() + radius * Math.cos(Math.PI / 3.6) + 15.0),
                (float) (mRectF.centerY() - radius * Math.sin(Math.PI / 3.6) - 15.0));

        mFailPath = new Path();
        // Failure line from the top of the circle down to radius / 4 below centre.
        mFailPath.moveTo(mRectF.centerX(), mRectF.centerY() - radius);
        mFailPath.lineTo(mRectF.centerX(), mRectF.centerY() + radius / 4f);

        mIsReady = true;
        // Spinning begins by itself as soon as bounds are known.
        resetAnimator(LOAD_RUNNING);
    }

    @Override
    public void start() {
        // Does nothing before bounds are set. If the spinner is idle or a result is shown, stop()
        // clears it first. If the spinner is already running, including while chasing a result,
        // resetAnimator's guard makes this a no-op.
        if (mIsReady) {
            if (!mLoadingIsRunning) {
                stop();
            }
            resetAnimator(LOAD_RUNNING);
        }
    }

    @Override
    public void stop() {
        // Cancel comes before reset so the cancel and end callbacks still see the state being
        // left. reset() then clears the mDrawDot flag that onAnimationEnd sets for a failure. With
        // no animator, nothing happens.
        if(mLoadingAnimator != null){
            mLoadingAnimator.cancel();
            mLoadingAnimator.removeAllUpdateListeners();
            reset();
        }
    }

    @Override
    public boolean isRunning() {
        return mLoadingAnimator != null && mLoadingAnimator.isRunning();
    }

    /**
     * mStartDegree and mEndDegree are left as they are; the next spin frame recomputes them from
     * the offset.
     */
    private void reset() {
        mLoadingState = LOAD_IDLE;
        mPendingState = LOAD_IDLE;
        mLoadingAnimator = null;
        mLoadingIsRunning = false;
        mDrawDot = false;
        mAnchorAngle = 200;
        mDegreeOffset = -90;
        mPaint.setColor(mLoadingColor);
        mPaint.setStrokeWidth(mStokeWidth);
    }

    /**
     * Moves the state machine toward a requested LOAD_* value; which transitions happen depends on
     * the current state.
     */
    public void updateLoadingState(int loadState) {
        switch (this.mLoadingState) {
            // A result asked for while spinning switches the state at once; the spinner keeps
            // going and calculateDstPath chases the anchor. Other values are ignored.
            case LOAD_RUNNING:
                if (loadState == LOAD_SUCCESS) {
                    this.mLoadingState = LOAD_SUCCESS;
                    mAnchorAngle = 200;
                } else if (loadState == LOAD_FAILED) {
                    this.mLoadingState = LOAD_FAILED;
                    mAnchorAngle = -90;
                }
                break;

            // From idle the spinner is started and a result is parked as pending, taking effect at
            // the next 800 ms repeat. Without bounds, RUNNING still sets the state, while a result
            // leaves the state idle with the pending value set.
            case LOAD_IDLE:
                if (loadState == LOAD_RUNNING) {
                    this.mLoadingState = loadState;
                    resetAnimator(loadState);
                } else if (loadState == LOAD_SUCCESS) {
                    resetAnimator(LOAD_RUNNING);
                    mPendingState = LOAD_SUCCESS;
                } else if (loadState == LOAD_FAILED) {
                    resetAnimator(LOAD_RUNNING);
                    mPendingState = LOAD_FAILED;
                }
                break;

            // Any request while a result is shown clears back to idle instead of switching; a
            // second call is needed to spin again.
            case LOAD_SUCCESS:
            case LOAD_FAILED:
            default:
                stop();
                break;
        }

    }

    /**
     * Switch between different animation
     *
     * @param loadState target state
     */
    private void resetAnimator(int loadState) {
        // Restarting a spinner that is already running would make the arc jump, so that case
        // returns early.
        if (!mIsReady || (mLoadingIsRunning && loadState == LOAD_RUNNING)) {
            return;
        }

        // Cancelling fires the shared listener with the current state. When the failure animator
        // takes over from the spinner, onAnimationEnd sets mDrawDot here, and the FAILED branch
        // below clears it again.
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator.removeAllUpdateListeners();
        }

        if (loadState == LOAD_RUNNING) {
            mLoadingAnimator = createLoadingRunningAnimator();
            mLoadingAnimator.start();
            mLoadingIsRunning = true;
        } else if (loadState == LOAD_SUCCESS) {
            // The flag is cleared first so calculateDstPath traces the mark instead of an arc. The
            // measure is switched to the mark's path before start so the first frame reads it.
            mLoadingIsRunning = false;
            mLoadingAnimator = createLoadingSuccessAnimator();
            mPathMeasure.setPath(mSuccessPath, false);
            mLoadingAnimator.start();
        } else if (loadState == LOAD_FAILED) {
            mLoadingIsRunning = false;
            mDrawDot = false;
            mLoadingAnimator = createLoadingFailAnimator();
            mPathMeasure.setPath(mFailPath, false);
            mLoadingAnimator.start();
        }

        // The state is assigned after the animator starts; an unknown value is still stored.
        this.mLoadingState = loadState;
    }

    // 创建开始动画
    private ValueAnimator createLoadingRunningAnimator() {
        // Each 800 ms cycle sweeps 540°. The endless repeat drives onAnimationRepeat, which sets
        // the next cycle's base angle.
        ValueAnimator loadingAnimator = ValueAnimator.ofFloat(0, 1);
        loadingAnimator.setDuration(800);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.addListener(mLoadingAnimatorListener);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                calculateDstPath(fraction);
                invalidateSelf();
            }
        });
        return loadingAnimator;
    }

    // 创建加载成功动画
    private ValueAnimator createLoadingSuccessAnimator() {
        ValueAnimator loadingAnimator = ValueAnimator.ofFloat(0, 1);
        // One 200 ms pass with no repeats, so only start, end or cancel callbacks fire.
        loadingAnimator.setRepeatCount(0);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setDuration(200);
        loadingAnimator.addListener(mLoadingAnimatorListener);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                calculateDstPath(fraction);
                invalidateSelf();
            }
        });
        return loadingAnimator;
    }

    // 创建加载失败动画
    private ValueAnimator createLoadingFailAnimator() {
        ValueAnimator loadingAnimator = ValueAnimator.ofFloat(0, 1);
        // Same single pass for failure; its end callback turns on the dot.
        loadingAnimator.setRepeatCount(0);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setDuration(200);
        loadingAnimator.addListener(mLoadingAnimatorListener);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                calculateDstPath(fraction);
                invalidateSelf();
            }
        });
        return loadingAnimator;
    }

    private Animator.AnimatorListener createAnimatorListener() {
        Animator.AnimatorListener loadingAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_START, false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot appears only after the failure trace has finished.
                if (mLoadingState == LOAD_FAILED) {
                    mDrawDot = true;
                    invalidateSelf();
                }

                if (mListener != null) {
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_END,
                            mLoadingState != LOAD_RUNNING);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mListener != null) {
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_CANCLE, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mLoadingState == LOAD_RUNNING) {
                    // Keeps the arc continuous: a cycle based at -90 ends at -90 + 540 = 450,
                    // which is 90, so the next one starts at 90 and ends at 630, which is -90. The
                    // 10° tolerance tells which of the two values the offset holds.
                    mDegreeOffset = (Math.abs(mDegreeOffset - 90) < 10) ? -90 : 90;

                    //加载中时已有待切换的结果状态
                    if (mPendingState == LOAD_SUCCESS || mPendingState == LOAD_FAILED) {
                        mLoadingState = mPendingState;
                        mAnchorAngle = (mPendingState == LOAD_SUCCESS) ? 200 : -90;
                    }
                } else if (mLoadingState == LOAD_SUCCESS) {
                    // While the start has not reached the anchor (within 0.5°), -90 cycles hand
                    // over to 90. Once the start is pinned, the next cycle is based on the end
                    // angle. Otherwise the next base is -90.
                    if (Math.abs(mDegreeOffset + 90) < 10 && Math.abs(mStartDegree - mAnchorAngle) > 1f / 2) {
                        //-90 -> 0 -> 90
                        mDegreeOffset = 90;
                    } else {
                        if (Math.abs(mStartDegree - mAnchorAngle) <= 1f / 2) {
                            //判断成功！
                            mDegreeOffset = mEndDegree;
                        } else {
                            mDegreeOffset = -90;
                        }
                    }

                } else if (mLoadingState == LOAD_FAILED) {
                    // For failure, 90 always goes to -90 first, because the alignment branch in
                    // calculateDstPath only catches the -90 anchor on cycles based near -90.
                    if (Math.abs(mDegreeOffset - 90) < 10) {
                        mDegreeOffset = -90;
                    } else {
                        if (Math.abs(mStartDegree - mAnchorAngle) <= 1f / 2) {
                            //失败
                            mDegreeOffset = mEndDegree;
                        } else {
                            mDegreeOffset = 90;
                        }
                    }
                }

                if (mListener != null) {
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_REPEAT, false);
                }
            }
        };
        return loadingAnimatorListener;
    }

    private void calculateDstPath(float fraction) {
        // acc 加速变化
        float acc = ACC_INTERPOLATOR.getInterpolation(fraction);
        // dec 减速变化
        float dec = DEC_INTERPOLATOR.getInterpolation(fraction);
        // The path is rebuilt from scratch every frame.
        mDstPath.reset();
        if (mLoadingState == LOAD_RUNNING) {
            //加载动画
            mStartDegree = mDegreeOffset + acc * 540;
            mEndDegree = mDegreeOffset + dec * 540;
            mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
        } else if (mLoadingState == LOAD_SUCCESS) {
            if (!mLoadingIsRunning) {
                float length = mPathMeasure.getLength();
                // The tail and head move at different rates: at fraction 0.5 the segment is
                // 0.125L..0.6375L, and at 1 it is 0.25L..0.85L.
                mPathMeasure.getSegment(length * fraction * 0.25f, length * dec * 0.85f, mDstPath, true);
            } else {
                // Once the arc is within 10° of a full circle, a nearly closed ring is drawn and
                // the success animator takes over, cancelling this spinner.
                if (Math.abs(mEndDegree - mStartDegree - 360) <= 10 || (mEndDegree - mStartDegree >= 360)) {
                    mDstPath.addArc(mRectF, mStartDegree, 359.9f);
                    resetAnimator(LOAD_SUCCESS);
                } else if (Math.abs(mStartDegree % 360 - mAnchorAngle) <= 1 + 1) {
                    //开始角度与锚点角度误差很小时，当作无误差处理
                    mStartDegree = mAnchorAngle;
                    mEndDegree = mDegreeOffset + dec * 540;
                    int colorEvaluator = (int) new ArgbEvaluator().evaluate(dec, mLoadingColor, mLoadSuccessColor);
                    mPaint.setColor(colorEvaluator);
                    mDstPath.addArc(mRectF, mStartDegree, (mEndDegree - mStartDegree));
                } else if (Math.abs(mDegreeOffset - 90) <= 10 && ((mDegreeOffset + acc * 540) % 360 - mAnchorAngle <= 10 && (mDegreeOffset + acc * 540) % 360 - mAnchorAngle >= 0)) {
                    //如果开始角度刚越过锚点角度，则对齐到锚点角度
                    mStartDegree = mDegreeOffset + acc * 540;
                    mEndDegree = mDegreeOffset + dec * 540;
                    mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);

                    mDegreeOffset = mDegreeOffset + mAnchorAngle - mStartDegree;
                    mEndDegree = mEndDegree + mAnchorAngle - mStartDegree;
                    mStartDegree = mAnchorAngle;
                } else {
                    mStartDegree = mDegreeOffset + acc * 540;
                    mEndDegree = mDegreeOffset + dec * 540;
                    mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                }
            }
        } else if (mLoadingState == LOAD_FAILED) {
            if (!mLoadingIsRunning) {
                float length = mPathMeasure.getLength();
                // The tail runs to 0.3L while the head reaches the full length, so the final mark
                // is the line minus its top 30%.
                mPathMeasure.getSegment(length * fraction * 0.3f, length * dec, mDstPath, true);
            } else {
                // Same handover as for success, to the failure animator.
                if (Math.abs(mEndDegree - mStartDegree - 360) <= 10 || (mEndDegree - mStartDegree >= 360)) {
                    mDstPath.addArc(mRectF, mStartDegree, 359.9f);
                    resetAnimator(LOAD_FAILED);
                } else if (Math.abs(mStartDegree % 360 - mAnchorAngle) <= 1 + 1) {
                    mStartDegree = mAnchorAngle;
                    mEndDegree = mDegreeOffset + dec * 540;
                    int colorEvaluator = (int) new ArgbEvaluator().evaluate(dec, mLoadingColor, mLoadFailColor);
                    mPaint.setColor(colorEvaluator);
                    mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                } else if (Math.abs(mDegreeOffset + 90) <= 10 && ((mDegreeOffset + acc * 540) % 360 - mAnchorAngle <= 10 && (mDegreeOffset + acc * 540) % 360 - mAnchorAngle >= 0)) {
                    mStartDegree = mDegreeOffset + acc * 540;
                    mEndDegree = mDegreeOffset + dec * 540;
                    mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);

                    mDegreeOffset = mDegreeOffset + mAnchorAngle - mStartDegree;
                    mEndDegree = mEndDegree + mAnchorAngle - mStartDegree;
                    mStartDegree = mAnchorAngle;
                } else {
                    mStartDegree = mDegreeOffset + acc * 540;
                    mEndDegree = mDegreeOffset + dec * 540;
                    mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                }
            }
        }
    }

    /**
     * Uses the system display density and rounds to the nearest pixel.
     */
    private int dp2px(int dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5);
    }

}
