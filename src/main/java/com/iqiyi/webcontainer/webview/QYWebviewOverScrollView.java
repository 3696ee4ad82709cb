/*
 * Lets a hosted web view be pulled down past its top edge, showing a stretched gap that springs
 * back when the finger lifts. The web view's scroll callback sets atTop, and onInterceptTouchEvent
 * reads it to decide whether this container takes the gesture from the child. Once it does,
 * onTouchEvent shifts this layout's own scrollY by a quarter of the finger movement through
 * overScrollBy. On release, the OverScroller animates scrollY back to 0, driven frame by frame
 * through computeScroll and onOverScrolled.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import org.velreren.android.corejar.debug.DebugLog;

public class QYWebviewOverScrollView extends LinearLayout {

	public QYWebviewOverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public QYWebviewOverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Must be called with the child web view so atTop is kept current; its own overscroll glow is
	 * turned off because this container draws the overscroll instead.
	 */
	public void setContentView(QYWebviewCore view) {
		view.setOverScrollMode(OVER_SCROLL_NEVER);
		view.setOnScrollChangedCallback(new QYWebviewCore.ScrollChangedCallback() {
			
			@Override
			public void onScrolled(int dx, int dy) {
				// A callback with no vertical movement clears atTop; any other callback sets it
				// while this container is not scrolled below zero.
				if (dy==0) {
					atTop = false;
				}else if (getScrollY() >= 0) { 
					atTop = true;
				}
			}
		});
	}

	private static final int INVALID_POINTER = -1;

	private OverScroller scroller;
	private int deltaY;

	private int activePointerId = INVALID_POINTER;
	private PointF lastTouch = new PointF();
	private float downX;
	private float downY;
	
	/**
	 * Starts true, so until the web view reports a scroll every gesture stays with the child.
	 */
	private boolean atTop=true;

	protected void init(Context context, AttributeSet attrs) {
		scroller = new OverScroller(getContext());
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    final int action = ev.getAction() ; 

	    // While atTop is true the child keeps every event and this container never scrolls.
	    if (atTop) {
	    	return false;
		}

	    switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		{	
			// Touching down stops any spring-back still running, so the new drag starts from the
			// current offset.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
		    final float x = ev.getX() ;
		    final float y = ev.getY() ;
		    downX=x;
		    downY=y;
		    lastTouch.set(x, y);
		    activePointerId = ev.getPointerId(0);
		}

		break ;
		case MotionEvent.ACTION_MOVE:
			final float  x = ev.getX();
		    final float  y = ev.getY();
		    
	        // A move counts only once it leaves a 5 px box around the down point on either axis.
	        if (downX - x < -5 || downX - x > 5 || downY - y < -5 || downY - y > 5 ) {
				// Takes the gesture on a downward drag or when already displaced, e.g. downY 100
				// and y 120 give -20, so it intercepts.
				if (downY - y < 0 || getScrollY() != 0 ) {
					Log.e("hhhh", " "+(downY - y));
					return true;
				}
			}
		
			break;
		default:
			return false ; 
	    }
		
		return false;
	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			final float x = ev.getX();
			final float y = ev.getY();
			lastTouch.set(x, y);
			activePointerId = ev.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = ev.findPointerIndex(activePointerId);
			if (pointerIndex < 0) {
				break;
			}
			final float x = ev.getX(pointerIndex);
			final float y = ev.getY(pointerIndex);
			
			Log.v("sdsad", " "+getScrollY() +" "+ (downY - y));
			// A positive scrollY (content pushed up) is reset at once, so only downward pulls are
			// kept.
			if ( getScrollY()>0) {
				scrollTo(0, 0);
				atTop=true;
			}		
			// The vertical step is the finger delta cut to int and then divided by 4: a 40 px
			// downward move gives -10. The ranges are 0, so any offset is overscroll, and both
			// axes are capped at ±500 (maxOverScrollX 0 pins X).
			overScrollBy(
					(int) (lastTouch.x - x),
					(int) (lastTouch.y - y) / 4, 
					getScrollX(),
					getScrollY(), 
					0, 
					0, 
					0, 
					500,
					true);
			
			DebugLog.v("QYWEB", (int) (lastTouch.y - y) / 4);
			DebugLog.v("QYWEB", getScrollY());
			// Records the quarter step just applied so callers can read it through getDeltaY.
			setDeltaY((int) (lastTouch.y - y) / 4);
			
			lastTouch.set(x, y);
			invalidate();
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// springBack targets the range [0,0], so the offset animates back to 0. It only
			// redraws when an animation was actually started.
			if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, 0)) {
				invalidate();
			}
			activePointerId = INVALID_POINTER;
		}
		break;
		}
		// Consumes every event it receives, including ones it does not handle.
		return true;
	}

	@Override
	public void computeScroll() {
		if (null != scroller) {
			// Each frame advances the spring-back and applies only the change since the last
			// frame. postInvalidate asks for the next frame until the scroller finishes.
			if (scroller.computeScrollOffset()) {
				final int oldX = getScrollX();
				final int oldY = getScrollY();
				final int x = scroller.getCurrX();
				final int y = scroller.getCurrY();
				if (oldX != x || oldY != y) {
					overScrollBy(x - oldX,
							y - oldY, 
							oldX,
							oldY, 
							0, 
							0, 
							0, 
							500, 
							false);
				}
				postInvalidate();
			}
		}
	}
	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY) {
		if (!scroller.isFinished()) {
			super.scrollTo(scrollX, scrollY);
			// If an animated step hits the 500 px cap, the spring-back is restarted from the
			// clamped position.
			if (clampedX || clampedY) {
				scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, 0);
			}
		} else {
			super.scrollTo(scrollX, scrollY);
		}
		awakenScrollBars();
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		return getWidth();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return getScrollX();
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getHeight();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return getScrollY();
	}

	public int getDeltaY() {
		return deltaY;
	}

	public void setDeltaY(int deltaY) {
		this.deltaY = deltaY;
	}
}
