/*
 * ViewPager whose paging can be switched off with setScroll. When paging is off, it neither
 * intercepts touches from its children nor pages on touches that reach it. In both touch paths, an
 * IllegalArgumentException from ViewPager's own handling is printed instead of propagated.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 自定义ViewPager
 * 
 */
public class MyViewPager extends ViewPager{

	public MyViewPager(
			Context context) {
		super(context);
	}
	
	public MyViewPager(
			Context context,
			AttributeSet attrs){
		super(context, attrs);
	}

	private boolean scrollEnabled = true;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// Stays false when paging is off, so children keep receiving the gesture.
		boolean result = false;
		if (scrollEnabled) {
			try {
				result = super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e) {
				ExceptionUtils.printStackTrace(e);
			}
			
			return result;
		} else {
			return result;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Starts true, so when paging is off the event is consumed without paging and is not
		// passed to parents. A caught exception instead reports the event as unhandled.
		boolean result = true;
		if(scrollEnabled){
			try {
				result = super.onTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				ExceptionUtils.printStackTrace(e);
				result = false;
			}
			
			return result;
		} else {
			return result;
		}
	}

	public void setScroll(boolean enable) {
		scrollEnabled = enable;
	}
}
