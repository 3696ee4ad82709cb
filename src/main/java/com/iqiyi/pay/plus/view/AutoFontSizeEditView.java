/*
 * EditText that lowers its pixel font size one step at a time until the text fits a width minus
 * padding, both on each draw and on demand through setOriginalViewWidth.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class AutoFontSizeEditView extends EditText {
    private Paint paint;
    private float fittedTextSize;

    public AutoFontSizeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFontSizeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void fitText(String text, int viewWidth) {
        if (text == null || viewWidth <= 0) return;
        paint = new Paint();
        paint.set(this.getPaint());
        // Uses the width argument rather than getWidth(), which lets setOriginalViewWidth fit the
        // text before the view has been laid out.
        int newWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();
        float[] widths = new float[text.length()];
        Rect bounds = new Rect();
        // The first check uses the text's bounding box, while the loop below measures advance
        // width with measureText rounded up, so the two can differ.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int maxTextWidth = bounds.width();
        fittedTextSize = this.getTextSize();
        // 文本宽于可用宽度时逐像素缩小字号
        while (maxTextWidth > newWidth) {
            // Example: 36 px text measuring 250 px in a 240 px space steps to 35 px and is
            // remeasured, stopping as soon as the rounded-up width is 240 or less.
            fittedTextSize -= 1;
            paint.setTextSize(fittedTextSize);
            maxTextWidth = (int) Math.ceil(paint.measureText(text));
        }
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitText(this.getText().toString(), this.getWidth());
    }

    /** Fits the text into the given width at once (before the first draw knows it). */
    public void setOriginalViewWidth(int width) {
        fitText(getText().toString(), width);
    }
}
