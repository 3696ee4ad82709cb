/*
 * Turns a pull-down past the top of the page into a rubber-band drag: the whole WebView is shifted
 * down by the finger distance divided by 3.5, an optional header TextView is shown, and on release
 * the view animates back to its place. Both onTouchEvent and overScrollBy feed vertical deltas
 * into moveHead, sharing headVisible, scrollOffset and touchEnded. ACTION_DOWN resets that state
 * and UP or CANCEL closes the gesture. overScrollPending carries a hide event from the touch path
 * into the next overScrollBy call.
 */
package com.iqiyi.webcontainer.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 这个类是对于WebView中当WebView的Header出现的时候做一些特殊处理
 *
 */
public class MyScrollWebView extends WebView{

	private TextView headView;
	/**
	 * Sum of drag deltas since the header appeared. It is negative while pulling down and is reset
	 * on each ACTION_DOWN.
	 */
	private int scrollOffset = 0;
	private int headTextHeight = 0;
	/**
	 * Drag resistance. For example, a scrollOffset of -70 gives -70/3.5 + 0.5 = -19.5, which
	 * truncates to -19, so the view moves by 19 px.
	 */
	private final double dragFactor = 3.5;
	private boolean scrollEnabled = true;
	private boolean headVisible = false;
	/**
	 * Set on UP or CANCEL so that later overScrollBy calls, such as those from a fling, no longer
	 * move the header.
	 */
	private boolean touchEnded = false;
	/**
	 * Set when a move event hides the header. The next overScrollBy then returns the content to
	 * the top.
	 */
	private boolean overScrollPending = false;
	private boolean headFollowsScroll = true;
	private boolean mayBeRedirect = false;
	private int lastTouchY;
	private ValueAnimator translationAnimator;
	
	
	/**
	 * 设置Web返回之后的Header View
	 * @param mainHead，返回Header View
	 */
	public void setHeadView(TextView mainHead) {
		headView = mainHead;
	}

	/**
	 * 设置WebView能否滚动
	 *
	 * @param scrollEnb
	 */
	public void setScrollEnable(boolean scrollEnb) {
		this.scrollEnabled = scrollEnb;
	}

	public MyScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	public MyScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (!scrollEnabled) {
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
		}
		// While the finger is down, over-scroll deltas also drive the header. A deltaY of -scrollY
		// keeps the content pinned at scrollY 0 while the header is shown.
		if (!touchEnded) {
			moveHead(deltaY);
			if (headVisible) {
				deltaY = -scrollY;
			}
		}
		if (overScrollPending) {
			deltaY = -scrollY;
			overScrollPending = false;
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
            StatsLogger.getInstance().logStep("1");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		setMayBeRedirect(false);
		
		if (!scrollEnabled) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			headVisible = false;
			scrollOffset = 0;
			touchEnded = false;
			lastTouchY = (int) ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP||ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (headVisible) {
				// Animates the view from its current dragged distance back to 0, using the same
				// rounding as moveHead.
				animateTo(Math.abs((int)(scrollOffset / dragFactor + 0.5)), 0);
				if (headFollowsScroll) {
					if (headView!= null) {
						headView.setTranslationY(0);
					}
				}
			}
			touchEnded = true;
		}
		// Move events are consumed while the header stays visible, so the page does not scroll
		// underneath it.
		if (!touchEnded && ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (headVisible) {
				int deltaY = lastTouchY - (int) ev.getY();
				lastTouchY = (int) ev.getY();
				moveHead(deltaY);
				if (headVisible) {
					return true;
				} else
					overScrollPending = true;
			}
		}
		lastTouchY = (int) ev.getY();
		return super.onTouchEvent(ev);
	}

	private void moveHead(int deltaY) {
		// The header appears once a move would scroll above the top. For example, scrollY 0 with
		// deltaY -5 gives -5.
		if (getScrollY() + deltaY < 0) {
			if (!headVisible) {
				showHead();
				DebugLog.v("ScrollWebView","show head view");
			}
			headVisible = true;
		} else {
			// The header is hidden only after the accumulated drag has gone back past zero.
			if (scrollOffset > 0) {
				if (headVisible) {
					hideHead();
					DebugLog.v("ScrollWebView","hide head view");
				}
				headVisible = false;
			}
		}
		
		if (headVisible) {
			scrollOffset += deltaY;
			// Only a net downward drag (offset of 0 or less) translates the view, so an upward
			// drag leaves the last translation unchanged.
			if (scrollOffset <= 0){
				int offsetDistance= Math.abs((int) (scrollOffset / dragFactor + 0.5));
				setTranslationY(offsetDistance);
				if (headFollowsScroll && headView!= null) {
					// The header moves by half of the distance beyond its text height. For
					// example, a distance of 60 with a height of 40 moves it by 10.
					if (offsetDistance >= getHeadTextHeight()) {
						headView
								.setTranslationY((offsetDistance- getHeadTextHeight()) / 2.0f);
					}
				}
			}
		} else {
			setTranslationY(0.0f);
			if (headFollowsScroll) {
				if (headView!= null) {
					headView.setTranslationY(0.0f);
				}
			}
		}
	}

	private void showHead() {
		if (headView!= null) {
			headView.setVisibility(View.VISIBLE);
		}
	}

	private void hideHead() {
		if (headView!= null) {
			headView.setVisibility(View.GONE);
		}
	}

	private int getHeadTextHeight() {
		// The height is computed once and then cached: the font ascent-to-descent height plus
		// twice the top padding.
		if (headTextHeight <= 0) {
			Paint paint = new Paint();
			paint.setTextSize(headView.getTextSize());
			paint.setTypeface(headView.getTypeface());
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			headTextHeight = fm.descent - fm.ascent
					+ 2 * headView.getPaddingTop();
		}
		return headTextHeight;
	}

	private void animateTo(int fromY, int toY) {
		if (translationAnimator == null) {
			translationAnimator = new ValueAnimator();
		}
		// The animator is reused, so old listeners must be removed or each update would run them
		// again.
		translationAnimator.removeAllUpdateListeners();
		translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int currentValue = (Integer) valueAnimator.getAnimatedValue();
				setTranslationY(currentValue);
			}
		});
		translationAnimator.setIntValues(fromY, toY);
		translationAnimator.setDuration(200);
		translationAnimator.setInterpolator(new DecelerateInterpolator());
		translationAnimator.start();
	}
	
	public void setMayBeRedirect(boolean mayBeRedirect) {
		this.mayBeRedirect = mayBeRedirect;
	}
	
	public boolean getMayBeRedirect(){
		return mayBeRedirect;
	}
}
