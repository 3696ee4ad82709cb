/*
 * An ImageView that paints its background drawable and then a grey filled rectangle whose left
 * edge moves with the fill fraction, so the bar grows leftward from the right edge as the fraction
 * rises.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BatteryLevelView extends ImageView {
    
    private float mPercent = 0;

    private Paint paint = new Paint();
    
    private RectF mRect = new RectF();

    public BatteryLevelView(Context context) {
        super(context);
    }

    public BatteryLevelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    
    /**
     * Only stores the fraction. The new bar shows up on the next draw. A value of 1.0 fills from s
     * to the right edge, and 0 leaves an empty bar.
     */
    public void setFillPercent(float percent) {
        mPercent = percent;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable bg = getBackground();
        bg.draw(canvas);
        
        int w = getWidth();
        // s keeps the left 3/25 of the width out of the bar. With w=100, s=12, so a fraction of
        // 1.0 puts the left edge at 12, and 0.5 puts it at 12+0.5*86=55.
        float s = (float)(w  * 3) / 25;
        mRect.left = s + (1.0f - mPercent) * (w - 2 - s);
        mRect.right = w - 2;
        mRect.top = 2;
        mRect.bottom = getHeight() - 2;
        paint.setAlpha(0xfe);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffb0b0b0);
        canvas.drawRect(mRect, paint);
    }
}
