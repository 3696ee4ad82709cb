/*
 * Draws a horizontal shadow gradient in a 22dp strip, its alpha rising along the strip, optionally
 * over a translucent background in the shadow colour. setShadow fills 11 colour and stop arrays
 * from a circular curve, onLayout turns them into a shader when the width changes, and onDraw
 * paints the strip with it.
 */
package com.velreren.android.ticket.view.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.velreren.android.ticket.utils.UiUtils;

public class ShadowView extends View {

	private final Paint paint = new Paint();
	private int[] colors = new int[11];
	private float[] positions = new float[11];
    private int width;
	private boolean drawShadow;
	private int color;
	
	public ShadowView(Context context) {
		this(context, true, true);
	}
	
	public ShadowView(Context context, boolean dither, boolean antiAlias) {
		super(context);
		// Paint flags are always on; the two constructor flags go to setShadow as its show-shadow
		// and background switches.
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		setShadow(Color.BLACK, dither, antiAlias);
	}	

	/**
	 * @param color shadow color
	 * @param showShadow
	 * @param backgroundUnscroller
	 */
	public void setShadow(int color, boolean showShadow, boolean backgroundUnscroller) {
		// Forcing full alpha lets the masks below set the alpha exactly.
		this.color = 0xff000000 | color;
		drawShadow = showShadow;
		if(drawShadow) {
		    for(int i=0; i<colors.length; i++) {
		    	// Alphas run from 0 at the first stop to 128 at the last: (1.25 - sqrt(1.5625 -
		    	// 1)) * 255 + 0.5 = 128.
		    	int alpha = getAlphaAt(i*0.1f);
		        colors[i] = this.color & ((alpha<<24) | 0x00FFFFFF);	
		        float pos = getStopAt(alpha);
		        positions[i] = pos;
		    }
		}
		
		// Keeps the colour with alpha 0x66.
		setBackground(backgroundUnscroller?new ColorDrawable(this.color & 0x66ffffff):null);
	}
		
	private float getStopAt(int alpha) {
		float s0 = 1.25f;
		// Inverse of getAlphaAt, clamped to 0..1; alpha 128 gives a value just over 1, so the last
		// stop lands at 1.0.
		double value = s0*s0 - Math.pow(s0 - alpha/255.f, 2.0);
		if(value<=0.0) {
			return 0.0f;
		}else if(value>=1.0) {
			return 1.0f;
		}else {
			return (float)Math.sqrt(value);
		}		
	}
	
	private int getAlphaAt(float pos) {
		float s0 = 1.25f;
		int value = (int)((s0 - Math.sqrt(s0*s0 - pos*pos))*255 + .5);
		int alpha;
		if(value<=0) {
			alpha = 0;
		}else if(value<255) {
			alpha = value;
		}else {
			alpha = 255;
		}
		return alpha;
	}	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(getWidth()!=width) {
			width = getWidth();
            LinearGradient lg = new LinearGradient(width - UiUtils.dpToPxFloat(getContext(),22f), 0, width, 0, colors, positions, Shader.TileMode.CLAMP);  
            paint.setShader(lg);
		}
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(drawShadow) {
			canvas.save();
			canvas.clipRect(getRight() - UiUtils.dpToPxFloat(getContext(),22f), getTop(), getRight(), getBottom());
            canvas.drawPaint(paint); 
            canvas.restore();			
		}
	}
}
