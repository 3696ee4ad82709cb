/*
 * Animated Drawable that spins a growing and shrinking arc while loading, then closes the arc into
 * a full circle with a check mark on success or an exclamation mark on failure. Callers drive it
 * through start, stop and updateLoadingState. On each ValueAnimator frame, calculateDstPath
 * rebuilds mDstPath from the current state, and draw renders that path. Geometry is built in
 * onBoundsChange, and no animator starts before that, so an earlier start is held in mPendingStart
 * and replayed there. An outcome is reached in two phases: the spinning arc pins its tail at an
 * anchor angle and closes into a ring, then a short one-shot animator traces the mark along a
 * PathMeasure.
 */
package org.velreren.basecore.widget.tips;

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
import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ProgressLoadingDrawable extends Drawable implements Animatable {
    private static final String TAG = "ProgressLoadingDrawable";

    private static final int DEFAULT_LOADING_COLOR = Color.parseColor("#77F27E");
    private static final int DEFAULT_LOAD_SUCCESS_COLOR = DEFAULT_LOADING_COLOR;
    private static final int DEFAULT_LOAD_FAIL_COLOR = Color.parseColor("#FFA800");

    /**
     * Length in ms of one spin loop; each loop moves the arc through 540 degrees.
     */
    private static final long DEFAULT_LOADING_DURATION = 800;

    /**
     * The accelerating curve drives the arc's tail and the decelerating curve its head, so at any
     * fraction the head leads and the arc grows, then shrinks.
     */
    private static final Interpolator ACC_INTERPOLATOR = new AccelerateInterpolator();
    private static final Interpolator DEC_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Inset in dp taken from the shorter side before halving it into the radius.
     */
    private static final int PADDING = 10; // 10dp

    /**
     * Values for mLoadingState, mPendingState and setPaintColor's category, and the state argument
     * of LoadListener.onLoad.
     */
    public static final int LOAD_RUNNING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAILED = 2;
    public static final int LOAD_IDLE = 3;

    private Paint mPaint;
    private PathMeasure mPathMeasure;
    private Path mDstPath;

    /**
     * Stroke width in px, kept so reset can restore it after the failure dot widens the paint.
     */
    private int mStokeWidth = dp2px(4);
    private int mLoadingColor = DEFAULT_LOADING_COLOR;
    private int mLoadSuccessColor = DEFAULT_LOAD_SUCCESS_COLOR;
    private int mLoadFailColor = DEFAULT_LOAD_FAIL_COLOR;
    private long mLoadingDuration = DEFAULT_LOADING_DURATION;

    private RectF mRectF;
    private Path mSuccessPath;
    private Path mFailPath;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter;
    private Animator.AnimatorListener mLoadingAnimatorListener;
    private ValueAnimator mLoadingAnimator;

    private LoadListener mListener;

    /**
     * Tail and head angles of the current arc, in canvas degrees clockwise from the positive x
     * axis; kept between frames because the closing branches read the previous values.
     */
    private float mStartDegree = 0;
    private float mEndDegree = 0;
    /**
     * Base angle of the current loop, with -90 at the top. A loop ends 540 degrees later on the
     * opposite side, so onAnimationRepeat flips it between -90 and 90.
     */
    private float mDegreeOffset = -90;
    /**
     * True while the repeating spin animator drives frames, including after mLoadingState has
     * switched to an outcome and the arc is still closing.
     */
    private boolean mLoadingIsRunning = false;
    private boolean mDrawDot = false;
    /**
     * Where the tail is pinned while closing: 200 for success, the check mark's first point 20
     * degrees above the left side, and -90 for failure, the top point where the exclamation line
     * starts.
     */
    private int mAnchorAngle = 200;
    private int mLoadingState = LOAD_IDLE;
    /**
     * Outcome requested from idle; the listener moves it into mLoadingState when the spin starts
     * or repeats.
     */
    private int mPendingState = LOAD_IDLE;
    /**
     * False until onBoundsChange has built mRectF and the mark paths; resetAnimator does nothing
     * before then.
     */
    private boolean mIsReady = false;
    private boolean mPendingStart = false;
    private int mAlpha = 255;

    /**
     * Round caps make the failure dot a round point; one listener is built here and shared by
     * every animator made later.
     */
    public ProgressLoadingDrawable() {
        mPaint = new Paint();
        mPaint.setColor(mLoadingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStokeWidth);
        mPaint.setAntiAlias(true);

        mPathMeasure = new PathMeasure();
        mDstPath = new Path();

        // Adds anti-aliasing and bitmap filtering to everything drawn on the canvas passed to
        // draw.
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mLoadingAnimatorListener = createAnimatorListener();
    }

    /**
     * Computes no geometry itself; it only renders mDstPath, plus the ring and dot once the mark
     * animation has taken over.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        final Rect bounds = getBounds();
        // Below full opacity the frame is drawn into a layer over the bounds, so overlapping ring
        // and mark strokes fade as one image.
        final int saveCount = mAlpha < 255
                ? canvas.saveLayerAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom, mAlpha)
                : canvas.save();

        switch (mLoadingState) {
            case LOAD_IDLE:
                break;
            case LOAD_RUNNING:
                mPaint.setColor(mLoadingColor);
                canvas.drawPath(mDstPath, mPaint);
                break;
            case LOAD_SUCCESS:
                // While the arc is still closing, calculateDstPath has already set the blended
                // paint color, so none is set here.
                if (mLoadingIsRunning) {
                    canvas.drawPath(mDstPath, mPaint);
                } else {
                    mPaint.setColor(mLoadSuccessColor);
                    canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRectF.width() / 2, mPaint);

                    // Compares values, so any success color equal to the default, which is also
                    // the loading color, gets the darker mark.
                    if (mLoadSuccessColor == DEFAULT_LOAD_SUCCESS_COLOR)
                        mPaint.setColor(Color.parseColor("#23D41E"));
                    // Rounds the check mark's elbow; cleared right after so the ring on the next
                    // frame has no path effect.
                    mPaint.setPathEffect(new CornerPathEffect(8F));
                    canvas.drawPath(mDstPath, mPaint);
                    mPaint.setPathEffect(null);
                }
                break;
            case LOAD_FAILED:
                if (mLoadingIsRunning) {
                    canvas.drawPath(mDstPath, mPaint);
                } else {
                    mPaint.setColor(mLoadFailColor);
                    canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRectF.width() / 2, mPaint);

                    if (mLoadFailColor == DEFAULT_LOAD_FAIL_COLOR)
                        mPaint.setColor(Color.parseColor("#FF7E00"));
                    canvas.drawPath(mDstPath, mPaint);

                    // The dot sits 0.55 radius below center (width is two radii), below the line's
                    // end at 0.25 radius.
                    if (mDrawDot) {
                        mPaint.setStrokeWidth(mStokeWidth * 1.2f);
                        canvas
                                .drawPoint(mRectF.centerX(), mRectF.centerY() + mRectF.width() * 1.1f / 4, mPaint);
                    }
                }
                break;
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        // Takes effect on the next draw; no invalidate is issued here.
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

    public void setLoadListener(LoadListener listener) {
        mListener = listener;
    }

    public void setPaintWidth(int width) {
        mStokeWidth = width;
        mPaint.setStrokeWidth(width);
    }

    /**
     * Any category other than LOAD_SUCCESS or LOAD_FAILED sets the loading color; the paint picks
     * it up on the next draw or frame.
     */
    public void setPaintColor(int category, int color) {
        if (category == LOAD_SUCCESS) {
            mLoadSuccessColor = color;
        } else if (category == LOAD_FAILED) {
            mLoadFailColor = color;
        } else {
            mLoadingColor = color;
        }
    }

    /**
     * Only 90 (bottom) or -90 (top) passes, within 1e-6. reset puts the offset back to -90, so the
     * value is lost when start discards an existing animator.
     */
    public void setAnimatorStart(float startDegree) {
        if (Math.abs(startDegree - 90) < 1e-6 || Math.abs(startDegree + 90) < 1e-6) {
            mDegreeOffset = startDegree;
        } else {
            throw new IllegalArgumentException("startDegree must be 90 or -90 degree");
        }
    }

    /**
     * Read when the spin animator is created, so it affects the next start, not a loop in
     * progress.
     */
    public void setLoadingDuration(long duration) {
        mLoadingDuration = duration;
    }

    /**
     * Example: 100x120 px bounds at density 2 give a 20 px inset, radius (100 - 20) / 2 = 40, and
     * a circle centered at (50, 60).
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        final int width = bounds.width();
        final int height = bounds.height();
        int centerX = width / 2;
        int centerY = height / 2;
        final int radius = (Math.min(width, height) - dp2px(PADDING)) / 2;

        // A running animator is stopped and flagged so the restart draws on the new rectangle;
        // stop resets state, so a closing outcome restarts as a plain spin.
        if (isRunning()) {
            stop();
            mPendingStart = true;
        }

        mRectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        mSuccessPath = new Path();
        // The check mark starts on the circle at 200 degrees, dips just left of and below center,
        // then rises right; with radius 40 its first point is about (cx - 37.6, cy - 13.7).
        float sx = (float) (mRectF.centerX() - radius * Math.cos(Math.PI / 9));
        float sy = (float) (mRectF.centerY() - radius * Math.sin(Math.PI / 9));
        mSuccessPath.moveTo(sx, sy);
        sx = mRectF.centerX() - 0.103F * radius;
        sy = mRectF.centerY() + 0.347F * radius;
        mSuccessPath.lineTo(sx, sy);
        sx = mRectF.centerX() + 0.49F * radius;
        sy = mRectF.centerY() - 0.347F * radius;
        mSuccessPath.lineTo(sx, sy);

        // The exclamation line runs from the top of the circle to a quarter radius below center,
        // 1.25 radii long.
        mFailPath = new Path();
        sx = mRectF.centerX();
        sy = mRectF.centerY() - radius;
        mFailPath.moveTo(sx, sy);
        sx = mRectF.centerX();
        sy = mRectF.centerY() + radius / 4.0F;
        mFailPath.lineTo(sx, sy);

        // Set before replaying a pending start, because resetAnimator returns early while this is
        // false.
        mIsReady = true;
        if (mPendingStart) {
            resetAnimator(LOAD_RUNNING);
        }
    }

    /**
     * When nothing spins, a finished mark or stale animator is cleared first. The pending flag
     * lets a start made before bounds exist survive until resetAnimator can run; a call while the
     * spin runs, even while closing, changes nothing.
     */
    @Override
    public void start() {
        if (!mLoadingIsRunning) {
            stop();
        }
        mPendingStart = true;
        resetAnimator(LOAD_RUNNING);
    }

    /**
     * cancel fires the listener's cancel and end callbacks before reset, so they report the old
     * state; removing update listeners keeps late frames from rebuilding the path.
     */
    @Override
    public void stop() {
        mPendingStart = false;
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator.removeAllUpdateListeners();
            reset();
        }
    }

    /**
     * Hiding remembers whether an animator was running, since stop clears that flag, so showing
     * again restarts the spin.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (changed) {
            if (!visible) {
                boolean isRunning = isRunning();
                stop();
                mPendingStart = isRunning;
            } else if (mPendingStart) {
                resetAnimator(LOAD_RUNNING);
            }
        }
        return changed;
    }

    /**
     * Also true during the short mark animators, not only the spin.
     */
    @Override
    public boolean isRunning() {
        return mLoadingAnimator != null && mLoadingAnimator.isRunning();
    }

    /**
     * Drops the animator reference without cancelling it, so callers cancel first.
     */
    private void reset() {
        mLoadingState = LOAD_IDLE;
        mPendingState = LOAD_IDLE;
        mPendingStart = false;
        mLoadingAnimator = null;
        mLoadingIsRunning = false;
        mDrawDot = false;
        mAnchorAngle = 200;
        mDegreeOffset = -90;
        mPaint.setColor(mLoadingColor);
        mPaint.setStrokeWidth(mStokeWidth);
    }

    /**
     * From idle, an outcome first runs a spin from the bottom (success) or top (failure) with the
     * outcome pending; from running, the switch is immediate and the arc starts closing. In any
     * other state the call only stops everything; LOAD_IDLE from idle or running does nothing.
     */
    public void updateLoadingState(int state) {
        switch (mLoadingState) {
            case LOAD_IDLE:
                if (state == LOAD_RUNNING) {
                    resetAnimator(state);
                } else if (state == LOAD_SUCCESS) {
                    mDegreeOffset = 90;
                    resetAnimator(LOAD_RUNNING);
                    mPendingState = LOAD_SUCCESS;
                } else if (state == LOAD_FAILED) {
                    mDegreeOffset = -90;
                    resetAnimator(LOAD_RUNNING);
                    mPendingState = LOAD_FAILED;
                }
                break;
            case LOAD_RUNNING:
                if (state == LOAD_SUCCESS) {
                    mAnchorAngle = 200;
                    mLoadingState = LOAD_SUCCESS;
                } else if (state == LOAD_FAILED) {
                    mAnchorAngle = -90;
                    mLoadingState = LOAD_FAILED;
                }
                break;
            default:
                stop();
                break;
        }
    }

    /**
     * Does nothing before bounds exist, leaving mPendingStart for onBoundsChange; a second spin
     * request while one runs is ignored.
     */
    private void resetAnimator(int loadState) {
        if (!mIsReady) return;
        mPendingStart = false;
        if (mLoadingIsRunning && loadState == LOAD_RUNNING) return;

        if (mLoadingAnimator != null) {
            // Also called from inside the old animator's own update callback; mLoadingIsRunning is
            // still true during this cancel, so its end callback reports LOAD_RUNNING.
            mLoadingAnimator.cancel();
            mLoadingAnimator.removeAllUpdateListeners();
        }
        mLoadingState = loadState;
        if (loadState == LOAD_RUNNING) {
            mLoadingAnimator = createLoadingRunningAnimator();
            mLoadingAnimator.start();
            mLoadingIsRunning = true;
        } else if (loadState == LOAD_SUCCESS) {
            mLoadingIsRunning = false;
            mLoadingAnimator = createLoadingSuccessAnimator();
            // Set before start so the first frame already traces the check mark.
            mPathMeasure.setPath(mSuccessPath, false);
            mLoadingAnimator.start();
        } else if (loadState == LOAD_FAILED) {
            mLoadingIsRunning = false;
            // Cancelling the closing failure spin fires the end callback, which sets the dot while
            // the state is already LOAD_FAILED, so it is cleared here afterwards.
            mDrawDot = false;
            mLoadingAnimator = createLoadingFailAnimator();
            mPathMeasure.setPath(mFailPath, false);
            mLoadingAnimator.start();
        }
    }

    /**
     * Linear and endless; calculateDstPath applies its own curves to the fraction.
     */
    private ValueAnimator createLoadingRunningAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(mLoadingDuration);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(mLoadingAnimatorListener);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                calculateDstPath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return valueAnimator;
    }

    /**
     * One 200 ms pass tracing the check mark; its end callback reports a cancelable success.
     */
    private ValueAnimator createLoadingSuccessAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addListener(mLoadingAnimatorListener);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                calculateDstPath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return valueAnimator;
    }

    private ValueAnimator createLoadingFailAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addListener(mLoadingAnimatorListener);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                calculateDstPath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return valueAnimator;
    }

    /**
     * Every callback reads the current fields, not anything from the animator that fired.
     */
    private Animator.AnimatorListener createAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null)
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_START, false);
                if (mLoadingState == LOAD_RUNNING && (mPendingState == LOAD_SUCCESS || mPendingState == LOAD_FAILED)) {
                    mLoadingState = mPendingState;
                    mAnchorAngle = mPendingState == LOAD_SUCCESS ? 200 : -90;
                    mPendingState = LOAD_IDLE;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Shows the dot only after the failure line has finished.
                if (mLoadingState == LOAD_FAILED) {
                    mDrawDot = true;
                    invalidateSelf();
                }
                // While the spin drives frames the event is reported as LOAD_RUNNING and not
                // cancelable.
                if (mListener != null)
                    if (mLoadingIsRunning) {
                        mListener.onLoad(LOAD_RUNNING, LoadListener.ANIMATE_END, false);
                    } else {
                        mListener.onLoad(mLoadingState, LoadListener.ANIMATE_END, mLoadingState != LOAD_RUNNING);
                    }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mListener != null)
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_CANCEL, false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // A loop from -90 ends at 450, which is 90, so the next begins at 90; 90 + 540 =
                // 630 brings it back to -90. The 10 degree tolerance allows offsets shifted while
                // closing.
                if (mLoadingState == LOAD_RUNNING) {
                    mDegreeOffset = Math.abs(mDegreeOffset - 90) < 10 ? -90 : 90;
                    if (mPendingState == LOAD_SUCCESS || mPendingState == LOAD_FAILED) {
                        mLoadingState = mPendingState;
                        mAnchorAngle = mPendingState == LOAD_SUCCESS ? 200 : -90;
                        mPendingState = LOAD_IDLE;
                    }
                } else if (mLoadingState == LOAD_SUCCESS) {
                    if (Math.abs(mDegreeOffset + 90) < 10 && Math.abs(mStartDegree - mAnchorAngle) > 0.5f) {
                        mDegreeOffset = 90;
                    } else if (Math.abs(mStartDegree - mAnchorAngle) <= 0.5f) {
                        mDegreeOffset = mEndDegree;
                    } else {
                        mDegreeOffset = -90;
                    }
                } else if (mLoadingState == LOAD_FAILED) {
                    if (Math.abs(mDegreeOffset - 90) < 10) {
                        mDegreeOffset = -90;
                    } else if (Math.abs(mStartDegree - mAnchorAngle) <= 0.5f) {
                        mDegreeOffset = mEndDegree;
                    } else {
                        mDegreeOffset = 90;
                    }
                }
                if (mListener != null)
                    mListener.onLoad(mLoadingState, LoadListener.ANIMATE_REPEAT, false);
            }
        };
    }

    /**
     * With acc = t squared and dec = 1 - (1 - t) squared, the sweep 540 * (dec - acc) peaks at 270
     * degrees at t = 0.5 and is zero at both loop ends. Example: t = 0.25 from offset -90 gives
     * tail -56.25 and head 146.25.
     */
    private void calculateDstPath(float fraction) {
        float acc = ACC_INTERPOLATOR.getInterpolation(fraction);
        float dec = DEC_INTERPOLATOR.getInterpolation(fraction);
        mDstPath.reset();

        if (mLoadingState == LOAD_RUNNING) {
            mStartDegree = mDegreeOffset + 540 * acc;
            mEndDegree = mDegreeOffset + 540 * dec;
            mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
        } else if (mLoadingState == LOAD_SUCCESS) {
            if (!mLoadingIsRunning) {
                float length = mPathMeasure.getLength();
                // The head follows dec to the end while the tail moves linearly to 28 percent, so
                // the finished mark leaves a gap after the ring.
                float start = length * fraction * 0.28f;
                float stop = length * dec;
                mPathMeasure.getSegment(start, stop, mDstPath, true);
            } else {
                // A sweep within 10 degrees of a full turn, or beyond it, counts as closed: a
                // whole ring is drawn and the mark animation starts from inside this frame.
                if (Math.abs(mEndDegree - mStartDegree - 360) <= 10
                        || mEndDegree - mStartDegree >= 360) {
                    mDstPath.addArc(mRectF, mStartDegree, 359.9f);
                    resetAnimator(LOAD_SUCCESS);
                } else {
                    // Once the tail is within 2 degrees of the anchor, mStartDegree equals the
                    // anchor, so every later frame lands here; the head keeps going and the color
                    // blends by dec.
                    if (Math.abs(mStartDegree % 360 - mAnchorAngle) <= 2.0f) {
                        mStartDegree = mAnchorAngle;
                        mEndDegree = mDegreeOffset + 540 * dec;
                        int newColor = (Integer) new ArgbEvaluator().evaluate(dec, mLoadingColor, mLoadSuccessColor);
                        mPaint.setColor(newColor);
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                    } else if (Math.abs(mDegreeOffset - 90) <= 10 && (mDegreeOffset + 540 * acc) % 360 - mAnchorAngle <= 10
                            && (mDegreeOffset + 540 * acc) % 360 - mAnchorAngle >= 0) {
                        mStartDegree = mDegreeOffset + 540 * acc;
                        mEndDegree = mDegreeOffset + 540 * dec;
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);

                        mDegreeOffset = mDegreeOffset + mAnchorAngle - mStartDegree;
                        mEndDegree = mEndDegree + mAnchorAngle - mStartDegree;
                        mStartDegree = mAnchorAngle;
                    } else {
                        mStartDegree = mDegreeOffset + 540 * acc;
                        mEndDegree = mDegreeOffset + 540 * dec;
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                    }
                }
            }
        } else if (mLoadingState == LOAD_FAILED) {
            if (!mLoadingIsRunning) {
                float length = mPathMeasure.getLength();
                // For radius 40 the 50 px line finally runs from 15 to 50 px along, from 25 px
                // above center to 10 px below it.
                float start = length * fraction * 0.3f;
                float stop = length * dec;
                mPathMeasure.getSegment(start, stop, mDstPath, true);
            } else {
                if (Math.abs(mEndDegree - mStartDegree - 360) <= 10
                        || mEndDegree - mStartDegree >= 360) {
                    mDstPath.addArc(mRectF, mStartDegree, 359.9f);
                    resetAnimator(LOAD_FAILED);
                } else {
                    // Java's % keeps the sign, so a tail at -90 gives -90 % 360 = -90 and matches
                    // the -90 anchor directly.
                    if (Math.abs(mStartDegree % 360 - mAnchorAngle) <= 2.0f) {
                        mStartDegree = mAnchorAngle;
                        mEndDegree = mDegreeOffset + 540 * dec;
                        int newColor = (Integer) (new ArgbEvaluator()).evaluate(dec, mLoadingColor, mLoadFailColor);
                        mPaint.setColor(newColor);
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                    } else if (Math.abs(mDegreeOffset + 90) <= 10 && (mDegreeOffset + 540 * acc) % 360 - mAnchorAngle <= 10
                            && (mDegreeOffset + 540 * acc) % 360 - mAnchorAngle >= 0) {
                        mStartDegree = mDegreeOffset + 540 * acc;
                        mEndDegree = mDegreeOffset + 540 * dec;
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);

                        mDegreeOffset = mDegreeOffset + mAnchorAngle - mStartDegree;
                        mEndDegree = mEndDegree + mAnchorAngle - mStartDegree;
                        mStartDegree = mAnchorAngle;
                    } else {
                        mStartDegree = mDegreeOffset + 540 * acc;
                        mEndDegree = mDegreeOffset + 540 * dec;
                        mDstPath.addArc(mRectF, mStartDegree, mEndDegree - mStartDegree);
                    }
                }
            }
        }
    }

    /**
     * Uses the system density and rounds to nearest: 10 dp at 2.75 is 27.5 + 0.5, giving 28 px.
     */
    private int dp2px(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5);
    }

    /**
     * cancelable is true only on end events while no spin drives frames and the state is not
     * LOAD_RUNNING.
     */
    public interface LoadListener {
        int ANIMATE_START = 1;
        int ANIMATE_END = 2;
        int ANIMATE_CANCEL = 3;
        int ANIMATE_REPEAT = 4;

        void onLoad(int state, int animate, boolean cancelable);
    }
}
