/*
 * Draws a bitmap cut to a circle: a clamped BitmapShader paints the bitmap, and each draw rescales
 * it to the square on the shorter side of the bounds before filling a circle there. The diameter
 * passed in only sets the intrinsic size; the drawn size comes from the bounds.
 */
package org.teldetix.video.image.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap cut to a circle of the given diameter (its intrinsic size), less a margin of
 * borderWidth.
 */
public class CircleDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader mShader;
    private final Bitmap mBitmap;
    private final int mDiameter;
    private final int mBorderWidth;

    public CircleDrawable(Bitmap bitmap, int diameter, int borderWidth) {
        mBitmap = bitmap;
        mDiameter = diameter;
        mBorderWidth = borderWidth;
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
    }

    @Override
    public void draw(Canvas canvas) {
        // Uses the shorter side so the circle fits. In 200×100 bounds, size is 100 and the circle
        // sits at the left edge.
        float size = Math.min(getBounds().width(), getBounds().height());
        Matrix matrix = new Matrix();
        // Scales each axis on its own so the whole bitmap fills the square, stretching a bitmap
        // that is not square: a 50×100 bitmap at size 100 is scaled by 2 and 1.
        matrix.setScale(size / mBitmap.getWidth(), size / mBitmap.getHeight());
        // The translate comes after the scale, so the bitmap lands at the bounds' corner rather
        // than at the canvas origin.
        matrix.postTranslate(getBounds().left, getBounds().top);
        mShader.setLocalMatrix(matrix);
        // The radius is reduced by mBorderWidth, which leaves a transparent margin. With size 100
        // and a border of 5, the radius is 45.
        canvas.drawCircle(getBounds().left + size / 2f, getBounds().top + size / 2f, size / 2f - mBorderWidth, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDiameter;
    }

    @Override
    public int getIntrinsicHeight() {
        return mDiameter;
    }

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
        // Translucent because the corners outside the circle stay unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
