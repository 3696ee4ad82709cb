/*
 * Draws a bitmap unscaled at the view's top-left corner, with a red 2 dp outline rectangle over it
 * at bounds given in view pixels. setThumbnailBitmap and setBounds store their values and redraw.
 * onMeasure sizes the view to the bitmap, capped by the parent, when the width mode is AT_MOST.
 */
package com.velreren.android.ticket.moviecomponent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.android.ticket.utils.UiUtils;

public class ThumbnailView extends View {
    private Bitmap bitmap;
    /**
     * All zero until setBounds is called, so until then the outline has no area.
     */
    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;
    private Paint paint;

    public ThumbnailView(Context context) {
        super(context);
        initPaint();
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ff3b3b"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 2));
    }

    public void setThumbnailBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setBounds(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        // For example, an 800 x 600 bitmap with an AT_MOST width of 500 and a height size of 400
        // measures 500 x 400; the height spec's size is used whatever its mode, and every other
        // case falls back to the base measurement.
        if (widthSpecMode == MeasureSpec.AT_MOST && bitmap != null) {
            int width = Math.min(specWidth, bitmap.getWidth());
            int height = Math.min(specHeight, bitmap.getHeight());
            setMeasuredDimension(width, height);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // A null paint draws the bitmap with default settings, and parts beyond the view's
            // edges are clipped, not scaled.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
