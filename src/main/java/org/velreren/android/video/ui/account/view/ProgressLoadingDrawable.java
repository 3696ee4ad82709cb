/*
 * Animates a stroked circle through a spinning loading arc and into a success check or a failure
 * exclamation mark. While spinning, a repeating animator passes each frame's fraction to
 * calculateDstPath, which rebuilds mDstPath as an arc whose tail accelerates and head decelerates;
 * draw then strokes the path and colour that frame left. updateLoadingState records a result,
 * directly or through mPendingState, which the shared animator listener promotes at a lap
 * boundary; the arc then pins its tail to an anchor angle, grows to a full circle and hands off to
 * a 200 ms one-shot animator that traces the check or fail path with PathMeasure. Nothing animates
 * until onBoundsChange has built the rectangle and paths, so earlier start requests wait in
 * mPendingStart. Progress is reported through LoadListener.
 */
package org.velreren.android.video.ui.account.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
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

public class ProgressLoadingDrawable extends Drawable implements Animatable {
    private static final String TAG                             = "ProgressLoadingDrawable";

    private static final int    DEFAULT_LOADING_COLOR           = Color.parseColor("#77F27E");
    private static final int    DEFAULT_LOAD_SUCCESS_COLOR      = DEFAULT_LOADING_COLOR;
    private static final int    DEFAULT_LOAD_FAIL_COLOR         = Color.parseColor("#FFA800");
    private static final long   DEFAULT_LOADING_DURATION        = 800;
    private static final int    PADDING                         = 10;
    /**
     * Shared by every instance because only getInterpolation is called; with the default factor
     * they give t*t and 1-(1-t)*(1-t).
     */
    private static final Interpolator ACC_INTERPOLATOR          = new AccelerateInterpolator();
    private static final Interpolator DEC_INTERPOLATOR          = new DecelerateInterpolator();

    public static final int LOAD_RUNNING       = 0;
    public static final int LOAD_SUCCESS       = 1;
    public static final int LOAD_FAILED        = 2;
    public static final int LOAD_IDLE          = 3;

    private LoadListener mListener;
    private Paint mPaint;
    private int mAlpha = 255;
    private RectF mRectF;
    /**
     * Set before the constructor body runs; reset() puts this width back on the paint after the
     * failure dot widens it.
     */
    private int mStokeWidth = dp2px(4);

    private Path mSuccessPath;
    private Path mFailPath;

    private int mLoadingColor = DEFAULT_LOAD_SUCCESS_COLOR;
    private int mLoadSuccessColor = DEFAULT_LOAD_SUCCESS_COLOR;
    private int mLoadFailColor = DEFAULT_LOAD_FAIL_COLOR;

    private long mLoadingDuration = DEFAULT_LOADING_DURATION;
    /**
     * Tail and head angles of the last computed arc, in degrees clockwise from the positive x
     * axis; onAnimationRepeat reads them to choose the next lap's offset.
     */
    private float mStartDegree = 0f;
    private float mEndDegree = 0f;
    /**
     * Angle at which the current lap starts; stop() and reset() put it back to -90.
     */
    private float mDegreeOffset = -90;
    /**
     * True while the spinning-arc phase is active, even after mLoadingState already holds SUCCESS
     * or FAILED; it is cleared only when the one-shot check or fail animator takes over.
     */
    private boolean mLoadingIsRunning = false;
    /**
     * Set when the fail animator ends, so the exclamation dot appears only after its line is
     * drawn.
     */
    private boolean mDrawDot = false;

    /**
     * Angle the arc's tail settles on before the result shape is drawn: 200 for success, where the
     * check path starts, and -90, the top of the circle, for failure.
     */
    private int mAnchorAngle = 200;
    private int mLoadingState = LOAD_IDLE;
    /**
     * A result requested while the spinner starts from idle; the listener moves it into
     * mLoadingState on start or at the end of a lap.
     */
    private int mPendingState = LOAD_IDLE;

    private PathMeasure mPathMeasure;
    private Path mDstPath;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter;
    private ValueAnimator mLoadingAnimator;
    /**
     * Becomes true once onBoundsChange has built mRectF and both result paths; resetAnimator does
     * nothing before that.
     */
    private boolean mIsReady = false;
    private boolean mPendingStart = false;

    public ProgressLoadingDrawable() {
        super();
        mPaint = new Paint();
        mPaint.setColor(mLoadingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStokeWidth);
        mPaint.setAntiAlias(true);

        mPathMeasure = new PathMeasure();
        mDstPath = new Path();
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // One listener instance is attached to every animator this drawable creates, so its
        // callbacks branch on the current fields rather than on which animator fired.
        mLoadingAnimatorListener =  createAnimatorListener();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        // Applied on every frame because calculateDstPath may have set a colour with full alpha
        // while blending toward the result colour.
        mPaint.setAlpha(mAlpha);
        switch (mLoadingState) {
            case LOAD_RUNNING:
                applyPaintColor(mLoadingColor);
                canvas.drawPath(mDstPath, mPaint);
                break;
            case LOAD_SUCCESS:
                // Still in the spinning phase, so the arc is stroked with the blended colour
                // calculateDstPath set, not the final result colour.
                if (mLoadingIsRunning) {
                    canvas.drawPath(mDstPath, mPaint);
                } else {
                    applyPaintColor(mLoadSuccessColor);
                    canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRectF.width() / 2, mPaint);

                    // A caller-set colour is used for both circle and check; only the default
                    // pairs the circle with a darker check.
                    if (mLoadSuccessColor == DEFAULT_LOAD_SUCCESS_COLOR) {
                        applyPaintColor(Color.parseColor("#23D41E"));
                    }
                    // Rounds the check's single corner; removed straight away so the circle and
                    // later frames are not affected.
                    mPaint.setPathEffect(new CornerPathEffect(8));
                    canvas.drawPath(mDstPath, mPaint);
                    mPaint.setPathEffect(null);
                }
                break;
            case LOAD_FAILED:
                if (mLoadingIsRunning) {
                    canvas.drawPath(mDstPath, mPaint);
                } else {
                    applyPaintColor(mLoadFailColor);
                    canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRectF.width() / 2, mPaint);

                    if (mLoadFailColor == DEFAULT_LOAD_FAIL_COLOR) {
                        applyPaintColor(Color.parseColor("#FF7E00"));
                    }
                    canvas.drawPath(mDstPath, mPaint);
                    if (mDrawDot) {
                        // The width is not restored here, so later frames keep the wider stroke
                        // until reset().
                        mPaint.setStrokeWidth(mStokeWidth * 1.2f);
                        // mRectF.width() is 2r, so the dot sits 0.55r below the centre, under the
                        // line that ends at 0.25r below it.
                        canvas.drawPoint(mRectF.centerX(), mRectF.centerY() + 1.1f * mRectF.width() / 4, mPaint);
                    }
                }
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    private void applyPaintColor(int color) {
        mPaint.setColor(color);
        // Combines the colour's own alpha with the drawable alpha: colour alpha 128 and drawable
        // alpha 128 give 128*128/255 = 64.
        mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setLoadListener(LoadListener listener) {
        mListener = listener;
    }

    public void setPaintWidth(int w) {
        mStokeWidth = w;
        mPaint.setStrokeWidth(w);
    }

    /**
     * Any state other than SUCCESS or FAILED, including RUNNING and IDLE, sets the loading colour;
     * the new value is used from the next frame that applies it.
     */
    public void setPaintColor(int state, int color) {
        if (state == LOAD_SUCCESS) {
            mLoadSuccessColor = color;
        } else if (state == LOAD_FAILED) {
            mLoadFailColor = color;
        } else {
            mLoadingColor = color;
        }
    }

    /**
     * Only +90 or -90 are accepted, within 0.000001; any other value throws, and stop() or reset()
     * later restores -90.
     */
    public void setAnimatorStart(float startDegree) {
        if (Math.abs(startDegree - (90f)) < 0.000001 || Math.abs(startDegree + 90f) < 0.000001) {
            mDegreeOffset = startDegree;
        } else {
            throw new IllegalArgumentException("startDegree must be 90 or -90 degree");
        }
    }

    /**
     * Read only when a running animator is created, so it affects the next start, not a lap
     * already in progress.
     */
    public void setLoadingDuration(long time) {
        mLoadingDuration = time;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int w = bounds.width();
        int h = bounds.height();
        int cx = w / 2;
        int cy = h / 2;
        // Radius leaves dp2px(PADDING) of total margin: a 200 by 100 bounds at density 2 gives
        // (100 - 20) / 2 = 40.
        int r = (Math.min(w, h) - dp2px(PADDING)) / 2;

        boolean wasRunning = isRunning();
        if (wasRunning) {
            stop();
            // Must follow stop(), because stop() and reset() clear mPendingStart; the spinner is
            // restarted once the paths below are rebuilt.
            mPendingStart = true;
        }

        mRectF = new RectF(cx - r, cy - r, cx + r, cy + r);

        mSuccessPath = new Path();
        // This point lies on the circle at 200 degrees, the success anchor, so the check begins
        // where the arc's tail rests.
        float sx = (float) (mRectF.centerX() - r * Math.cos(20f * Math.PI / 180));
        float sy = (float) (mRectF.centerY() - r * Math.sin(20f * Math.PI / 180));
        mSuccessPath.moveTo(sx, sy);
        mSuccessPath.lineTo(mRectF.centerX() - 0.103f * r,
                mRectF.centerY() + 0.347f * r);
        mSuccessPath.lineTo(mRectF.centerX() + 0.490f * r,
                mRectF.centerY() - 0.347f * r);

        mFailPath = new Path();
        // The fail line runs from the top of the circle, the -90 anchor, down to a quarter radius
        // below the centre, a length of 1.25r.
        mFailPath.moveTo(mRectF.centerX(), mRectF.centerY() - r);
        mFailPath.lineTo(mRectF.centerX(), mRectF.centerY() + r / 4f);
        mIsReady = true;

        if (mPendingStart) {
            resetAnimator(LOAD_RUNNING);
        }
    }

    @Override
    public void start() {
        // An idle or result-showing drawable is cleared first; an arc that is already spinning is
        // left running, since resetAnimator ignores RUNNING then.
        if (!mLoadingIsRunning) {
            stop();
        }
        // Kept true only when resetAnimator returns early because bounds are not known yet;
        // onBoundsChange or setVisible then starts the spinner.
        mPendingStart = true;
        resetAnimator(LOAD_RUNNING);
    }

    @Override
    public void stop() {
        mPendingStart = false;
        if (mLoadingAnimator != null) {
            // cancel fires the listener's cancel and end callbacks before reset(), so they still
            // report the state the drawable had.
            mLoadingAnimator.cancel();
            mLoadingAnimator.removeAllUpdateListeners();
            // Only runs when an animator exists, so stopping an idle drawable leaves its fields
            // unchanged.
            reset();
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (changed) {
            if (!visible) {
                // Hiding stops the animation but remembers whether it ran, so showing again
                // restarts the spinner; a finished result is not replayed.
                boolean oldValue = isRunning();
                stop();
                mPendingStart = oldValue;
            } else {
                if (mPendingStart) {
                    resetAnimator(LOAD_RUNNING);
                }
            }
        }
        return changed;
    }

    @Override
    public boolean isRunning() {
        // False once a one-shot success or fail animation has finished, even though the result is
        // still drawn.
        return mLoadingAnimator != null && mLoadingAnimator.isRunning();
    }

    /**
     * Returns every field to the idle defaults and restores the loading colour and the base stroke
     * width.
     */
    private void reset() {
        mLoadingState = LOAD_IDLE;
        mPendingState = LOAD_IDLE;
        mPendingStart = false;
        mLoadingAnimator = null;
        mLoadingIsRunning = false;
        mDrawDot = false;
        mAnchorAngle = 200;
        mDegreeOffset = -90f;
        mPaint.setColor(mLoadingColor);
        mPaint.setStrokeWidth(mStokeWidth);
    }

    /**
     * From RUNNING a result only changes the state and anchor, and the running lap converges on
     * it; from IDLE a result first starts a spinner from +90 for success or -90 for failure and
     * queues the result; from any other state every call stops and resets to idle.
     */
    public void updateLoadingState(int newState) {
        switch (mLoadingState) {
            case LOAD_RUNNING:
                if (newState == LOAD_SUCCESS) {
                    mAnchorAngle = 200;
                    mLoadingState = LOAD_SUCCESS;
                } else if (newState == LOAD_FAILED) {
                    mAnchorAngle = -90;
                    mLoadingState = LOAD_FAILED;
                }
                break;
            case LOAD_IDLE:
                if (newState == LOAD_RUNNING) {
                    resetAnimator(newState);
                } else if (newState == LOAD_SUCCESS) {
                    //如果起始角度为 -90度 那么成功的时候 需要到起始角度
                    mDegreeOffset = 90f;
                    resetAnimator(LOAD_RUNNING);
                    mPendingState = LOAD_SUCCESS;
                } else if (newState == LOAD_FAILED) {
                    mDegreeOffset = -90f;
                    resetAnimator(LOAD_RUNNING);
                    mPendingState = LOAD_FAILED;
                }
                break;
            // Covers SUCCESS and FAILED, whatever newState is.
            default:
                stop();
                break;
        }
    }

    /**
     * Cancels the current animator and starts the one for newState, except when a spinner already
     * runs and newState is RUNNING, which is a no-op.
     */
    private void resetAnimator(int newState) {
        if (!mIsReady) {
            return;
        }

        mPendingStart = false;
        // Also reached from calculateDstPath during the spinner's own update, where the cancel
        // below ends the animator that is calling it.
        if (mLoadingIsRunning == false || newState != LOAD_RUNNING) {

            if (mLoadingAnimator != null) {
                mLoadingAnimator.cancel();
                mLoadingAnimator.removeAllUpdateListeners();
            }

            mLoadingState = newState;
            if (newState == LOAD_RUNNING) {
                mLoadingAnimator = createLoadingRunningAnimator();
                mLoadingAnimator.start();
                mLoadingIsRunning = true;
            } else if (newState == LOAD_SUCCESS) {
                // Cleared before start so calculateDstPath takes the path-segment branch from the
                // first frame.
                mLoadingIsRunning = false;
                mLoadingAnimator = createLoadingSuccessAnimator();
                mPathMeasure.setPath(mSuccessPath, false);
                mLoadingAnimator.start();
            } else if (newState == LOAD_FAILED) {
                mLoadingIsRunning = false;
                // Cancelling a spinner already in FAILED state runs onAnimationEnd, which sets the
                // dot; clearing it here keeps the dot hidden until the fail line finishes.
                mDrawDot = false;
                mLoadingAnimator = createLoadingFailAnimator();
                mPathMeasure.setPath(mFailPath, false);
                mLoadingAnimator.start();
            }
        }
    }

    private ValueAnimator createLoadingRunningAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setDuration(mLoadingDuration);
        // Each lap runs 0 to 1; onAnimationRepeat shifts the start angle between laps.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(mLoadingAnimatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                calculateDstPath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    private ValueAnimator createLoadingSuccessAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        // Result shapes are traced once in a fixed 200 ms, independent of mLoadingDuration.
        animator.setDuration(200);
        animator.addListener(mLoadingAnimatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                calculateDstPath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    private ValueAnimator createLoadingFailAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(mLoadingAnimatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                calculateDstPath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    private Animator.AnimatorListener mLoadingAnimatorListener;
    private Animator.AnimatorListener createAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_START, false);
                }

                // Promotes a result queued from idle, setting the matching anchor before the first
                // frame is computed.
                if (mLoadingState == LOAD_RUNNING && (mPendingState == LOAD_SUCCESS || mPendingState == LOAD_FAILED)) {
                    mLoadingState = mPendingState;
                    //如果起始角度为 -90度 那么成功的时候 需要到起始角度
                    mAnchorAngle = mPendingState == LOAD_SUCCESS ? 200 : -90;
                    mPendingState = LOAD_IDLE;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // For the one-shot fail animator this reveals the dot after the line is complete.
                if (mLoadingState == LOAD_FAILED) {
                    mDrawDot = true;
                    invalidateSelf();
                }

                // A cancelled spinner still has mLoadingIsRunning set, so it reports RUNNING; only
                // a finished result animator reports its state with isPending true.
                if (mListener != null) {
                    if (mLoadingIsRunning) {
                        mListener.onLoad(LOAD_RUNNING,LoadListener.ANIMATE_END,false);
                    } else {
                        mListener.onLoad(mLoadingState,LoadListener.ANIMATE_END,
                                mLoadingState == LOAD_RUNNING ? false : true);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mListener != null) {
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_CANCEL, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mLoadingState == LOAD_RUNNING) {
                    // Each lap moves the head 540 degrees, which is 180 past a full turn, so the
                    // next lap starts opposite: from -90 a lap ends at 450, which is 90. PADDING
                    // serves as a 10-degree tolerance.
                    mDegreeOffset = Math.abs(mDegreeOffset - 90f) < PADDING ? -90f : 90f;
                    if (mPendingState == LOAD_SUCCESS || mPendingState == LOAD_FAILED) {
                        mLoadingState = mPendingState;
                        //如果起始角度为 -90度 那么成功的时候 需要到起始角度
                        mAnchorAngle = mPendingState == LOAD_SUCCESS ? 200 : -90;
                        mPendingState = LOAD_IDLE;
                    }
                } else if (mLoadingState == LOAD_SUCCESS) {
                    // After a lap in success state, the next offset depends on the last one. If the
                    // tail ended on the anchor it continues from the head; otherwise it goes from
                    // -90 to 90, or back to -90.
                    if (Math.abs(mDegreeOffset + 90f) < PADDING && Math.abs(mStartDegree - mAnchorAngle) > 0.5f) {
                        mDegreeOffset = 90;
                    } else if (Math.abs(mStartDegree - mAnchorAngle) <= 0.5f) {
                        mDegreeOffset = mEndDegree;
                    } else {
                        mDegreeOffset = -90;
                    }
                } else if (mLoadingState == LOAD_FAILED) {
                    if (Math.abs(mDegreeOffset - 90f) < PADDING) {
                        mDegreeOffset = -90;
                    } else if (Math.abs(mStartDegree - mAnchorAngle) <= 0.5f) {
                        mDegreeOffset = mEndDegree;
                    } else {
                        mDegreeOffset = 90;
                    }
                }

                // Reports the state after any promotion above.
                if (mListener != null) {
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_REPEAT, false);
                }
            }
        };
    }

    /**
     * In the running state the arc spans (dec - acc) * 540 degrees: at fraction 0.5 that is (0.75
     * - 0.25) * 540 = 270, the widest point, shrinking to zero at both ends of a lap.
     */
    private void calculateDstPath(float fraction) {
        float accelerateInterpolation = ACC_INTERPOLATOR.getInterpolation(fraction);
        float decelerateInterpolation = DEC_INTERPOLATOR.getInterpolation(fraction);
        mDstPath.reset();
        if (mLoadingState == LOAD_RUNNING) {
            mStartDegree = accelerateInterpolation * 540 + mDegreeOffset;
            mEndDegree = decelerateInterpolation * 540 + mDegreeOffset;
            mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
        } else if (mLoadingState == LOAD_SUCCESS) {
            if (!mLoadingIsRunning) {
                float pLen = mPathMeasure.getLength();
                // The tail trails at 0.28 of the fraction: at fraction 0.5 the segment runs from
                // 0.14 to 0.75 of the check, and ends covering 0.28 to 1.
                mPathMeasure.getSegment(0.28f * fraction * pLen, decelerateInterpolation * pLen, mDstPath, true);
            } else {
                // Keeps spinning until the arc spans about a full turn, within PADDING degrees or
                // beyond 360.
                if (!(Math.abs(mEndDegree - mStartDegree - 360f) <= PADDING)
                        && !(mEndDegree - mStartDegree >= 360f)) {

                    // Once the tail is within 2 degrees of the anchor it stays there while the
                    // head keeps growing and the colour blends from the loading colour to the
                    // success colour as the head slows.
                    if (Math.abs((mStartDegree % 360) - mAnchorAngle) <= 2f) {
                        mStartDegree = mAnchorAngle;
                        mEndDegree = mDegreeOffset + decelerateInterpolation * 540;
                        int color = (int) new ArgbEvaluator().evaluate(decelerateInterpolation,
                                mLoadingColor, mLoadSuccessColor);
                        mPaint.setColor(color);
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                    } else if (Math.abs(mDegreeOffset - 90f) <= PADDING
                            && (accelerateInterpolation * 540 + mDegreeOffset) % 360 - mAnchorAngle <= 10
                            && (accelerateInterpolation * 540 + mDegreeOffset) % 360 - mAnchorAngle >= 0) {

                        // Frames are discrete, so the tail can pass the anchor without landing
                        // within 2 degrees; a tail 0 to 10 degrees past it in a lap started at 90
                        // is caught here.
                        mStartDegree = accelerateInterpolation * 540 + mDegreeOffset;
                        mEndDegree = decelerateInterpolation * 540 + mDegreeOffset;
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                        // Shifts the lap so the tail lands on the anchor and the next frame pins
                        // it: offset 90 with a raw tail at 205 becomes offset 85 and tail 200.
                        mDegreeOffset = mDegreeOffset + mAnchorAngle - mStartDegree;
                        mEndDegree = mEndDegree + mAnchorAngle - mStartDegree;
                        mStartDegree = mAnchorAngle;
                    } else {
                        mStartDegree = accelerateInterpolation * 540 + mDegreeOffset;
                        mEndDegree = decelerateInterpolation * 540 + mDegreeOffset;
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                    }
                } else {
                    // Draws a near-full circle for this frame, then hands off to the one-shot
                    // success animator, which cancels the spinner.
                    mDstPath.addArc(mRectF, mStartDegree, 359.9f);
                    resetAnimator(LOAD_SUCCESS);
                }
            }
        } else if (mLoadingState == LOAD_FAILED) {
            if(!mLoadingIsRunning){
                float pLen = mPathMeasure.getLength();
                // The fail line keeps its first 30 percent hidden: of a 1.25r line, 0.375r, so it
                // ends drawn from 0.625r above the centre to 0.25r below.
                mPathMeasure.getSegment(0.3f * fraction * pLen, decelerateInterpolation * pLen, mDstPath, true);
            } else {
                if (!(Math.abs(mEndDegree - mStartDegree - 360f) <= PADDING)
                        && !(mEndDegree - mStartDegree >= 360f)) {
                    // Same convergence as the success branch, with the -90 anchor, the fail colour
                    // and a catch window that requires a lap started at -90.
                    if (Math.abs((mStartDegree % 360) - mAnchorAngle) <= 2f) {
                        mStartDegree = mAnchorAngle;
                        mEndDegree = mDegreeOffset + decelerateInterpolation * 540;
                        int color = (int) new ArgbEvaluator().evaluate(decelerateInterpolation,
                                mLoadingColor, mLoadFailColor);
                        mPaint.setColor(color);
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                    } else if (Math.abs(mDegreeOffset + 90f) <= PADDING
                            && (accelerateInterpolation * 540 + mDegreeOffset) % 360 - mAnchorAngle <= 10
                            && (accelerateInterpolation * 540 + mDegreeOffset) % 360 - mAnchorAngle >= 0) {

                        mStartDegree = accelerateInterpolation * 540 + mDegreeOffset;
                        mEndDegree = decelerateInterpolation * 540 + mDegreeOffset;
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                        mDegreeOffset = mDegreeOffset + mAnchorAngle - mStartDegree;
                        mEndDegree = mEndDegree + mAnchorAngle - mStartDegree;
                        mStartDegree = mAnchorAngle;
                    } else {
                        mStartDegree = accelerateInterpolation * 540 + mDegreeOffset;
                        mEndDegree = decelerateInterpolation * 540 + mDegreeOffset;
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                    }
                } else {
                    // Draws a near-full circle for this frame, then hands off to the one-shot fail
                    // animator.
                    mDstPath.addArc(mRectF, mStartDegree, 359.9f);
                    resetAnimator(LOAD_FAILED);
                }
            }
        }
    }

    private int dp2px(int dps) {
        // Uses the system display density and rounds to nearest: 4 dp at density 3 gives 12.5,
        // truncated to 12.
        return (int) (dps * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public interface LoadListener {
        int ANIMATE_START = 1;
        int ANIMATE_END = ANIMATE_START + 1;
        int ANIMATE_CANCEL = ANIMATE_END + 1;
        int ANIMATE_REPEAT = ANIMATE_CANCEL + 1;

        /**
         * loadingState is the reported LOAD_ value, animatorState one of the four codes above, and
         * isPending is true only when a non-running state's animator ends.
         */
        void onLoad(int loadingState, int animatorState, boolean isPending);
    }
}
