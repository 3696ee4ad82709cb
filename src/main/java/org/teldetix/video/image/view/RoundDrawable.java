/*
 * Draws a bitmap as an oval filling the bounds and, when a positive width is given, strokes a ring
 * of the border colour over its edge. The intrinsic size is the bitmap's own. The shader has no
 * local matrix, so the bitmap is drawn unscaled from the canvas origin, with its edge pixels
 * stretched beyond it.
 */
package org.teldetix.video.image.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap shown round (an oval filling the bounds) inside a ring of the given colour and width.
 */
public class RoundDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final int mBorderWidth;

    public RoundDrawable(Bitmap bitmap, int borderColor, int borderWidth, boolean antiAlias) {
        mBitmap = bitmap;
        mBorderWidth = borderWidth;
        mPaint.setAntiAlias(antiAlias);
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mBorderPaint.setAntiAlias(antiAlias);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        canvas.drawOval(rect, mPaint);
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole ring
            // inside the bounds. With a width of 6, the oval shrinks by 3 on each side and the
            // ring covers the outer 6 pixels.
            rect.inset(mBorderWidth / 2f, mBorderWidth / 2f);
            canvas.drawOval(rect, mBorderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    /**
     * Only the bitmap paint takes the alpha and colour filter; the ring keeps its own colour and
     * opacity.
     */
    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
