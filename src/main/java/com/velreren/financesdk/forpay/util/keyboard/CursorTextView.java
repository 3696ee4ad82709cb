/*
 * Draws a blinking, rounded bar as a cursor in the centre of a text view. startBlink and stopBlink
 * only change state. While the cursor is on, onDraw paints the bar on even ticks and schedules its
 * own next redraw one blink interval later, so repeated draws drive the blink. Color, width,
 * height and interval come from XML attributes or the field defaults.
 */
package com.velreren.financesdk.forpay.util.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.util.CommonUtils2;

public class CursorTextView extends AppCompatTextView {

    /**
     * initPaint runs after the attribute values are read, so the paint gets the final color and
     * width.
     */
    private Paint cursorPaint = new Paint();
    private boolean cursorVisible = false;
    /**
     * Wall-clock time of the last scheduled redraw; it stops extra draws from piling up more
     * delayed invalidations.
     */
    private long lastBlinkTime = 0;
    /**
     * Counts draws while the cursor is on. The bar is painted only on even counts, so it shows on
     * every other blink redraw.
     */
    private long blinkTick = 0;

    // 光标颜色
    private int cursorColor = Color.BLACK;
    // 光标宽度
    private float cursorWidth = 2;
    // 光标闪烁间隔时间
    private int blinkInterval = 500;
    // 光标高度
    private float cursorHeight = -1;
    /**
     * Built on the first painted draw from the measured size at that moment and reused afterwards,
     * so later size changes don't move the bar.
     */
    private RectF cursorRect = null;

    public CursorTextView(Context context) {
        super(context);
        initPaint();
    }

    public CursorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CursorTextView);
        cursorColor = typedArray.getColor(ResourceIds.Styleable.CursorTextView_cursorColor, Color.BLACK);
        // getDimension returns pixels, so the default of 2 means 2 px.
        cursorWidth = typedArray.getDimension(ResourceIds.Styleable.CursorTextView_cursorWidth, 2);
        blinkInterval = typedArray.getInt(ResourceIds.Styleable.CursorTextView_blingTime, 500);
        // -1 means no height was set; onDraw then uses the full view height.
        cursorHeight = typedArray.getDimension(ResourceIds.Styleable.CursorTextView_cursorHeight, -1);
        typedArray.recycle();
        initPaint();
    }

    public CursorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CursorTextView);
        cursorColor = typedArray.getColor(ResourceIds.Styleable.CursorTextView_cursorColor, Color.BLACK);
        cursorWidth = typedArray.getDimension(ResourceIds.Styleable.CursorTextView_cursorWidth, 2);
        blinkInterval = typedArray.getInt(ResourceIds.Styleable.CursorTextView_blingTime, 500);
        cursorHeight = typedArray.getDimension(ResourceIds.Styleable.CursorTextView_cursorHeight, -1);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStrokeWidth(cursorWidth);
        cursorPaint.setStyle(Paint.Style.FILL);
    }

    public void startBlink() {
        // Resetting to 0 makes the next draw an even tick, so the cursor appears at once.
        blinkTick = 0;
        cursorVisible = true;
    }

    public void stopBlink() {
        cursorVisible = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blinkTick % 2 == 0 && cursorVisible) {
            // Example: with a view height of 40 px, a cursorHeight of -1 or 60 gives realHeight
            // 40, and a cursorHeight of 20 keeps 20.
            float realHeight = cursorHeight;

            if (cursorHeight == -1) {
                // 默认使用控件高度
                realHeight = getMeasuredHeight();
            } else if (cursorHeight > getMeasuredHeight()) {
                // 不能超过总高度
                realHeight = getMeasuredHeight();
            }

            if (cursorRect == null) {
                cursorRect = new RectF();
                // Centres the bar. A width of 100 px and cursorWidth 2 give left 49 and right 51;
                // realHeight 20 in a height of 40 gives top 10 and bottom 30.
                cursorRect.left = (getMeasuredWidth() - cursorWidth) / 2;
                cursorRect.right = cursorRect.left + cursorWidth;
                cursorRect.top = (getMeasuredHeight() - realHeight) / 2;
                cursorRect.bottom = cursorRect.top + realHeight;
            }

            // The corner radius is 3 dp on both axes.
            canvas.drawRoundRect(cursorRect, CommonUtils2.dp2px(getContext(), 3), CommonUtils2.dp2px(getContext(), 3), cursorPaint);
        }

        if (cursorVisible) {
            blinkTick++;
            // The 2 ms slack lets a redraw that arrives slightly early still reschedule. A draw
            // that falls inside the interval, for example after a text change, only advances the
            // tick.
            if (System.currentTimeMillis() - lastBlinkTime >= blinkInterval - 2) {
                // 按闪烁间隔延迟重绘
                postInvalidateDelayed(blinkInterval);
                lastBlinkTime = System.currentTimeMillis();
            }
        }
    }
}
