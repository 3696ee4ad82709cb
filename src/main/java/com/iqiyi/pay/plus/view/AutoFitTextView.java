/*
 * TextView that, after each draw, shrinks its pixel font size until the text fits the width left
 * after padding.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {

    private Paint paint;
    private float fittedTextSize;

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void fitText(String text, int viewWidth) {
        if (text == null || viewWidth <= 0) return;
        paint = new Paint();
        paint.set(this.getPaint());
        //newWidth 控件去掉内边距后的可用宽度
        int newWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        float[] widths = new float[text.length()];
        Rect bounds = new Rect();
        //getTextBounds返回该文本内容边框最大矩形，长度和宽度通过bounds.width(),bounds.height()获得
        paint.getTextBounds(text, 0, text.length(), bounds);

        int maxTextWidth = bounds.width();
        //fittedTextSize 是文本像素的大小（非dp）
        fittedTextSize = this.getTextSize();

        //如果当前textView中的文本当前宽度大于控件实际宽度
        while (maxTextWidth > newWidth) {
            // Example: text measuring 230 px at size 40 against 200 px available drops to 39, 38
            // and so on, remeasured each time, until its bounds are 200 or less.
            fittedTextSize -= 1;
            paint.setTextSize(fittedTextSize);
            //getTextBounds按新的字号重新测量文本的像素宽度
            paint.getTextBounds(text, 0, text.length(), bounds);
            maxTextWidth = bounds.width();
        }

        // Setting the size redraws the view; on that draw the text already fits, so the loop is
        // skipped.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitText(this.getText().toString(), this.getWidth());
    }
}
