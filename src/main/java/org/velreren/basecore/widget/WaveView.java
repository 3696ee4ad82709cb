/*
 * Draws three animated wave lines across the view, scrolls them sideways on every frame, and
 * scales their height from audio level values. A main-thread Handler reposts mTranslationRunnable
 * every 16 ms, and each run shifts the phase, rebuilds all three paths from calY and invalidates
 * so that onDraw strokes them. The loop starts in init and is removed when the view or its window
 * stops being visible, or when the view is detached. It restarts when either becomes visible
 * again. updateAmplitudeByRms maps a level to an amplitude between MIN_AMP and mMaxAmp, and
 * onSizeChanged caps mMaxAmp at half the view height.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.baselib.util.ui.DimenUtils;

/**
 * 音波View
 */
public class WaveView extends View {
    private static final String TAG = "WaveView";
    private static final int MAX_RMS = 16000;

    private int mWidth;
    private int mHeight;

    /**
     * Peak distance from the vertical centre in pixels, starting at the 5 dp minimum.
     */
    private float mAmplitude = MIN_AMP;//振幅
    private final static int MIN_AMP = DimenUtils.dip2px(5);
    private final static int MAX_AMP = DimenUtils.dip2px(60);

    private int mMaxAmp = MAX_AMP;

    private float mCurrent;//当前平移的距离

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private float mStrokeWidth = DimenUtils.dip2px(1.5f);
    private float mThinStrokeWidth = DimenUtils.dip2px(1.0f);

    private Paint mPaintOne;//画笔1
    private Paint mPaintTwo;//画笔2
    private Paint mPaintThree;//画笔3

    private Path mPathOne;//线的路径
    private Path mPathTwo;//线的路径
    private Path mPathThree;//线的路径

    /**
     * A random value in [0, 1) that scales the phase of the second and third lines and the
     * frequency of the last sine term in calY. updateAmplitudeByRms rerolls it.
     */
    private float mRandom = (float) Math.random();


    public WaveView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mPaintOne = getPaint(mStrokeWidth, 0xff0fc90a);
        mPaintTwo = getPaint(mThinStrokeWidth, 0xff7ac6ff);
        mPaintThree = getPaint(mThinStrokeWidth, 0xffb6fbb5);

        mPathOne = new Path();
        mPathTwo = new Path();
        mPathThree = new Path();

        mHandler.post(mTranslationRunnable);
    }

    private Paint getPaint(float strokeWidth, int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        return paint;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Removing before posting keeps only one copy of the loop queued when both visibility
            // callbacks fire.
            mHandler.removeCallbacks(mTranslationRunnable);
            mHandler.post(mTranslationRunnable);
        } else {
            mHandler.removeCallbacks(mTranslationRunnable);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            mHandler.removeCallbacks(mTranslationRunnable);
            mHandler.post(mTranslationRunnable);
        } else {
            mHandler.removeCallbacks(mTranslationRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTranslationRunnable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Capping at half the height keeps the wave inside the view. A 100 px tall view allows at
        // most 50 px, even though MAX_AMP is 60 dp.
        mMaxAmp = Math.min(MAX_AMP, mHeight / 2);
        calculatePath();
        this.invalidate();
    }

    private void calculatePath() {
        calPath(mPathOne, 0.25f, 0.5f, 0);

        calPath(mPathTwo, 0.17f, 0.7f, 10.0f * mThinStrokeWidth * mRandom);

        calPath(mPathThree, 0.34f, 0.9f, 17.0f * mThinStrokeWidth * mRandom);
    }

    private void calPath(Path path, float k, float time, float initPhase) {
        path.reset();
        float y = calY(0, k, time, initPhase);
        path.moveTo(0, y);
        // Adds one vertex per pixel column from 0 to mWidth inclusive, so the cost of each rebuild
        // grows with the view width.
        for (int i = 1; i <= mWidth; i++) {
            y = calY(i, k, time, initPhase);
            path.lineTo(i, y);
        }
    }

    private float calY(int x, float k, float o, float phi) {
        // v covers 4π across the view width, so each line shows two base periods. Subtracting
        // mCurrent shifts the wave as mCurrent grows.
        double v = 2.0f / mWidth * (2 * Math.PI * (int) (x - mCurrent));
        float amplitude = mAmplitude;
        // 正弦函数  y = Asin（wx+b)+h ，各常数值对函数图像的影响
        double y = (o / 2) * (Math.sin((0.95 - k) * v) + Math.sin((0.95 + k) * v)) + Math.sin(v - phi);
        y = y + Math.sin((v + phi) * mRandom);
        // Together the sine terms reach at most o + 2 in magnitude, so dividing by (2 + o) keeps
        // the line within amplitude of the centre. For o 0.5, the largest sum of 2.5 becomes
        // exactly amplitude.
        return (float) y * amplitude / (2 + o) + mHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thin lines are drawn first, so the thicker first line ends up on top.
        canvas.drawPath(mPathThree, mPaintThree);
        canvas.drawPath(mPathTwo, mPaintTwo);
        canvas.drawPath(mPathOne, mPaintOne);
    }

    private Runnable mTranslationRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame moves the wave by three thin stroke widths, which is 3 dp.
            mCurrent = mCurrent + 3.0f * mThinStrokeWidth;
            if (mCurrent > Long.MAX_VALUE) {
                mCurrent = 0;
            }
            calculatePath();
            invalidate();
            // Gives about 60 steps per second for as long as the loop stays posted.
            mHandler.postDelayed(this, 16);
        }

    };


    public void updateAmplitudeByRms(float rms) {
        // mRandom is rerolled once when the level falls below 1000. It is not rerolled again until
        // the level has risen to 1000 or more.
        if (rms < 1000 && mRandomState == 0) {
            mRandom = (float) Math.random();
            mRandomState = 1;
        } else if (rms >= 1000) {
            mRandomState = 0;
        }

        float factor = rms / MAX_RMS;
        // 2f - f² eases the curve: rms 8000 gives f 0.5 and a factor of 0.75, so the amplitude is
        // MIN_AMP plus 75% of the range. Levels above MAX_RMS are not clamped and the curve then
        // falls, so f 1.5 also gives 0.75.
        factor = (-factor * factor + factor * 2);
        float ampDis = mMaxAmp - MIN_AMP;
        setAmplitude(factor * ampDis + MIN_AMP);
    }

    public void setAmplitude(float amplitude) {
        mAmplitude = amplitude;
        calculatePath();
        this.invalidate();
    }

    private int mRandomState = 0;
}
