/*
 * Draws a back chevron on a transparent button with round-capped strokes, pointing left or down
 * depending on direction, gray when idle and darker while pressed. Touch events update the press
 * state and request a redraw.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.Button;

import com.iqiyi.webcontainer.utils.DensityUtils;

/**
 * 自定义按钮-返回按钮
 */
public class QYWebCustomFinishButton extends Button{
	public int idleColor = 0, pressedColor = 0;
	/**
	 * 0 draws a left-pointing chevron; any other value draws a downward one.
	 */
	public int direction = 0;
	private Paint paint = null;
	private boolean pressState = false;
	public QYWebCustomFinishButton(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		idleColor = Color.rgb(176, 176, 176);
		pressedColor = Color.rgb(100,100,100);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int w = this.getWidth(), h = this.getHeight();
		Context cxt = this.getContext();
		// The insets are 6dp along one axis and 9dp along the other. For a 24dp button the left
		// chevron runs (15,6) to (9,12) to (15,18), and the downward one runs (6,9) to (12,15) to
		// (18,9), in dp.
		float left = DensityUtils.dip2px(cxt, 6), top = DensityUtils.dip2px(cxt, 9);
		float strokeW = DensityUtils.dip2px(cxt, 2);
		paint.setStrokeWidth(strokeW);
		if(pressState){
			paint.setColor(pressedColor);
		}else{
			paint.setColor(idleColor);
		}
		Path path = new Path();
		if(direction == 0){
			//向左的箭头
			path.moveTo(w - top , left );
			path.lineTo(top, h / 2);
			path.lineTo(w - top , h - left);
		}else{
			//向下的箭头
			path.moveTo(left , top);
			path.lineTo(w / 2, h - top);
			path.lineTo(w - left , top);
		}
		canvas.drawPath(path, paint);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The redraw requested here runs after the press state below is updated; move events keep
		// the current state.
		this.invalidate();
		if(event.getAction() == MotionEvent.ACTION_UP){
			pressState = false;
		}else if(event.getAction() == MotionEvent.ACTION_DOWN){
			pressState = true;
		}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
			pressState = false;
		}
		return super.onTouchEvent(event);
	}
}
