/*
 * Makes a layout behave like a popup around contentView. A touch-down outside the content's
 * visible rectangle, an ACTION_OUTSIDE event, or any key press while visible can each start
 * animationOut on the content. When that animation ends, decorListener.onDismiss is called. That
 * needs setAnimationOut to have installed its listener and setDecorListener to have been called
 * before the animation finishes.
 */
package com.velreren.animation.utils.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class DecPopContainer extends FrameLayout {
	View contentView;
	boolean outsideTouchable = true;
	Animation animationOut;
	DecPopCallbacks.OnDismissListener decorListener;

	
	public DecPopContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DecPopContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDecorListener(DecPopCallbacks.OnDismissListener listener)
    {
        decorListener = listener;
    }
	public void setOutsieTouchable(boolean outside)
	{
		outsideTouchable = outside;
	}
    public void setAnimationOut(Animation out)
    {
        animationOut = out;
        // Only a non-null animation gets the end listener. Without it, dismissal never reports
        // back.
        if(animationOut != null)
        {
            animationOut.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    decorListener.onDismiss();
                }
            });
        }
    }
    
    public View getView()
    {
        return contentView;
    }
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		// Stays true when a dismissal is triggered, so that event is consumed and children never
		// see it.
		boolean ret = true;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			Rect rect = new Rect();
			// The global visible rectangle is compared against the raw event coordinates.
			contentView.getGlobalVisibleRect(rect);
			
			if(!rect.contains((int)event.getRawX(), (int)event.getRawY()))
			{
				// touch outside
				if(outsideTouchable)
				{
					contentView.startAnimation(animationOut);
				}
				else
				{
					// With outside touches disabled, a touch outside the content is dispatched
					// normally.
					ret = super.dispatchTouchEvent(event);
				}
			}
			else
			{
				ret = super.dispatchTouchEvent(event);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_OUTSIDE) 
		{
			// An outside event always starts the exit animation, whatever outsideTouchable says.
			contentView.startAnimation(animationOut);
		}
		else
		{
			ret = super.dispatchTouchEvent(event);
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Any key code, not just back, triggers dismissal and is consumed while visible and
		// outsideTouchable.
		if(getVisibility() == View.VISIBLE
			&& outsideTouchable)
		{
			contentView.startAnimation(animationOut);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
