/*
 * Draws a pill shape filled with a diagonal two-colour gradient and a coloured drop shadow. An
 * optional solid square is painted first, behind the pill's lower right curve. The geometry and
 * the gradient shader are rebuilt lazily: bounds changes and start or end colour changes only set
 * mGradientIsDirty, and the next draw recomputes both rectangles through ensureValidRect. Both the
 * paint's shadow layer and the inset maths read mShadowRadius and mShadowY.
 */
package org.velreren.basecore.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.velreren.baselib.util.ui.DimenUtils;

/**
 * A drawable that draws a bubble-like shape
 */
public class BubbleDrawable extends Drawable {

    private static final int DEFAULT_START_COLOR = 0xffc35aff;
    private static final int DEFAULT_END_COLOR = 0xff7828fc;
    private static final int DEFAULT_RECT_COLOR = 0xff832ffc;
    private static final int DEFAULT_SHADOW_COLOR = 0x33c159ff;

    private final RectF mRect = new RectF();
    private final RectF mRectRect = new RectF();

    private float mRadius;

    private Paint mPaint = new Paint();
    private Paint mRectPaint = new Paint();

    private ColorFilter mColorFilter;

    /**
     * This starts false, so nothing is laid out or drawn until the bounds first change.
     */
    private boolean mGradientIsDirty;

    private int mStartColor = DEFAULT_START_COLOR;
    private int mEndColor = DEFAULT_END_COLOR;
    private int mRectColor = DEFAULT_RECT_COLOR;
    private int mShadowColor = DEFAULT_SHADOW_COLOR;

    private boolean mShouldDrawRect = true;

    private int mShadowY = DimenUtils.dip2px(3.0F);
    private float mShadowRadius = DimenUtils.dip2px(6.0F);
    private final float mRectPadding = DimenUtils.dip2px(1.0F);

    public BubbleDrawable() {
        initPaint();
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(0);
        // setRectColor also calls initPaint, so this line resets the shadow layer to the field
        // values and replaces any radius and offset passed to setShadowColor.
        mPaint.setShadowLayer(mShadowRadius, 0, mShadowY, mShadowColor);

        mRectPaint.setAntiAlias(true);
        mRectPaint.setDither(true);
        mRectPaint.setStrokeWidth(0);
        mRectPaint.setColor(mRectColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // If the insets leave an empty rectangle, nothing is drawn. This happens, for example,
        // when the bounds are shorter than twice the shadow radius plus twice mShadowY.
        if (ensureValidRect()) {
            if (mShouldDrawRect) {
                canvas.drawRect(mRectRect, mRectPaint);
            }
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public ColorFilter getColorFilter() {
        return mColorFilter;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mColorFilter = colorFilter;
        mPaint.setColorFilter(colorFilter);
        mRectPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private boolean ensureValidRect() {
        if (mGradientIsDirty) {
            mGradientIsDirty = false;

            Rect bounds = getBounds();
            // Example with mShadowRadius 6, mShadowY 3, mRectPadding 1 and bounds 0,0,200,60:
            // mRect is 6,9 to 194,51, the radius is 21, r is 20, and mRectRect is 173,31 to
            // 193,51.
            float left = bounds.left + mShadowRadius;
            float right = bounds.right - mShadowRadius;
            float top = bounds.top + mShadowRadius + mShadowY;
            float bottom = bounds.bottom - mShadowRadius - mShadowY;

            mRect.set(left, top, right, bottom);
            // Using half the height as the radius makes both ends full semicircles.
            mRadius = (bottom - top) / 2;

            float r = mRadius - mRectPadding;
            mRectRect.set(right - mRadius, bottom - r, r + (right - mRadius), bottom);

            // The gradient runs from the top-left corner to the bottom-right corner of mRect and
            // is clamped beyond them.
            mPaint.setShader(new LinearGradient(left, top, right, bottom, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        }

        return !mRect.isEmpty();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mGradientIsDirty = true;
    }

    public int getStartColor() {
        return mStartColor;
    }

    public void setStartColor(int startColor) {
        if (mStartColor != startColor) {
            mStartColor = startColor;
            mGradientIsDirty = true;
            invalidateSelf();
        }
    }

    public int getEndColor() {
        return mEndColor;
    }

    public void setEndColor(int endColor) {
        if (mEndColor != endColor) {
            mEndColor = endColor;
            mGradientIsDirty = true;
            invalidateSelf();
        }
    }

    public int getRectColor() {
        return mRectColor;
    }

    public void setRectColor(int rectColor) {
        if (mRectColor != rectColor) {
            mRectColor = rectColor;
            initPaint();
            invalidateSelf();
        }
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * This acts only when the colour differs. The radius and offsets are given in dp; they change
     * the paint's shadow layer but not mShadowRadius or mShadowY, so the insets stay as they were.
     */
    public void setShadowColor(int shadowColor, float radius, float dx, float dy) {
        if (mShadowColor != shadowColor) {
            mShadowColor = shadowColor;
            mPaint.clearShadowLayer();
            mPaint.setShadowLayer(DimenUtils.dip2px(radius), DimenUtils.dip2px(dx), DimenUtils.dip2px(dy), mShadowColor);
            invalidateSelf();
        }
    }

    public boolean isShouldDrawRect() {
        return mShouldDrawRect;
    }

    /**
     * There is no invalidate here, so the change shows on the next redraw.
     */
    public void setShouldDrawRect(boolean shouldDrawRect) {
        mShouldDrawRect = shouldDrawRect;
    }

    /**
     * Neither setShadowY nor setShadowRadius marks the geometry dirty or updates the shadow layer.
     * They reach the insets on the next bounds or gradient colour change, and reach the shadow
     * layer only when initPaint runs.
     */
    public void setShadowY(int mShadowY) {
        this.mShadowY = mShadowY;
    }

    public void setShadowRadius(float mShadowRadius) {
        this.mShadowRadius = mShadowRadius;
    }
}
