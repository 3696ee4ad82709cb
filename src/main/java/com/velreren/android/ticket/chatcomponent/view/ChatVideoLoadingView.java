/*
 * Draws a horizontal bar that widens outward from its centre and fades as it grows, restarting
 * each sweep, as a loading indicator. A Handler loop invalidates the view every refreshDelay ms
 * and onDraw advances the width, so the draw rate sets the speed. onSizeChanged must run before
 * drawing, since onDraw divides by the stored width. Visibility changes and window attach restart
 * the loop.
 */
package com.velreren.android.ticket.chatcomponent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.android.ticket.utils.UiUtils;

public class ChatVideoLoadingView extends View {

    private Paint paint;

    private int strokeHeight;

    private int maxWidth;
    private int currentWidth;
    private int width;
    private String colorHex;

    private Handler handler;

    /**
     * Milliseconds between frames; each frame adds 10dp, so the bar grows by roughly 1dp per
     * millisecond.
     */
    private int refreshDelay = 10;
    private int screenWidth;

    public ChatVideoLoadingView(Context context) {
        this(context, null);
    }



    public ChatVideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("HandlerLeak")
    public ChatVideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = UiUtils.getScreenWidth(context);
        strokeHeight =  UiUtils.dpToPxFloat(context, 2.0F);
        maxWidth = UiUtils.dpToPxFloat(context, 100.0F);
        currentWidth = maxWidth;
        colorHex = "#FFE351";
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        // Each message redraws and reposts itself. The loop runs until a message arrives while the
        // view is not VISIBLE, or until stopAnimation or detaching from the window clears the queue.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(ChatVideoLoadingView.this != null && ChatVideoLoadingView.this.getVisibility() == VISIBLE){
                    invalidate();
                    sendEmptyMessageDelayed(1,refreshDelay);
                }

            }
        };

        // Starts the loop at construction. If the view is not VISIBLE when a message arrives,
        // nothing is reposted until setVisibility or attach re-arms it.
        handler.sendEmptyMessageDelayed(1,refreshDelay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int resultWidth = measureSize(widthMeasureSpec, true);
        int resultHeight = measureSize(heightMeasureSpec, false);
        this.setMeasuredDimension(resultWidth, resultHeight);
    }

    private int measureSize(int spec, boolean measureWidth) {
        int mode = MeasureSpec.getMode(spec);
        //wrap_content支持
        int result = MeasureSpec.getSize(spec);
        switch (mode){
            case MeasureSpec.EXACTLY: {
                break;
            }
            case MeasureSpec.AT_MOST: {
                // A wrap_content width requests the whole screen width, capped by the parent's
                // limit; the height requests the 2dp stroke.
                result = measureWidth ? screenWidth: strokeHeight;
                result = Math.min(result,MeasureSpec.getSize(spec));
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                result = measureWidth ? screenWidth: strokeHeight;
                break;
            }
            default: {
                result = measureWidth ? screenWidth: strokeHeight;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        paint.setStrokeWidth(h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画一条从中间开始向画两边扩散的线
        int minAlpha = 30; //直接硬编码了

        // Grows by 10dp a frame until it reaches the view width, then snaps back to maxWidth. At
        // density 3 with a width of 1080px this runs 300, 330, ..., 1080, then 300 again.
        if (currentWidth < width) {
            currentWidth += UiUtils.dpToPxFloat(getContext(), 10.0F);
        } else {
            currentWidth = maxWidth;
        }
        // Alpha falls as the bar widens. With width 1080 and currentWidth 540, 255*540/1080
        // truncates to 127, so alpha is 255 - 127 + 30 = 158; at full width it is 30.
        int scaledAlpha = 255 - (255 * currentWidth / width) + minAlpha;
        int alpha = (scaledAlpha > 255 ? 255 : scaledAlpha);
        if(alpha < minAlpha){
            alpha = minAlpha;
        }
        // Alpha is kept in 30..255, which is always two hex digits, so the result is a valid
        // #AARRGGBB string for parseColor.
        String alphaHext =  Integer.toHexString(alpha);
        String colorStr = "#"+alphaHext+colorHex.substring(1);
        int color = Color.parseColor(colorStr);
        paint.setColor(color);

        // Centres the segment: with width 1080 and currentWidth 300 the line runs from x 390 to
        // 690.
        float startX = (width/2f-currentWidth/2f);
        float startY = (strokeHeight/2f);
        float endX = (width/2f+currentWidth/2f);
        float endY = (strokeHeight/2f);
        canvas.drawLine(startX,startY,endX,endY,paint);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible restarts the sweep from maxWidth and re-arms the frame loop.
        if(visibility == View.VISIBLE){
            currentWidth = maxWidth;
            handler.sendEmptyMessageDelayed(1,refreshDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves one pending frame message, so reattaching does not start a second
        // loop.
        if(getVisibility() == VISIBLE){
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,refreshDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending frames so the Handler stops invalidating a view that is no longer on a
        // window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Removes every pending frame. The loop restarts through setVisibility(VISIBLE) or when the
     * view is attached to a window again.
     */
    public void stopAnimation() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
