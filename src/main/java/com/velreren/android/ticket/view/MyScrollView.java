/*
 * Extends ScrollView to forward every scroll offset change to a ScrollListener and to report the
 * start and end of a touch-driven scroll to a ScrollStateListener. onTouchEvent tracks whether a
 * finger is down, onScrollChanged reports start on the first movement while touching, and lifting
 * or cancelling the touch reports stop. Movement that continues after the finger lifts does not
 * report start again, because touching is false by then.
 */
package com.velreren.android.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll position change, and when a touch scroll starts and stops.
 */
public class MyScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrollStateListener {
        void onScrollStart();

        void onScrollStop();
    }

    private ScrollListener scrollListener;
    private ScrollStateListener scrollStateListener;
    private boolean scrolling;
    private boolean touching;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setMyScrollViewStateListener(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        // scrolling keeps start to one call per gesture; with no state listener set, scrolling
        // never turns true.
        if (!scrolling && touching && scrollStateListener != null) {
            scrolling = true;
            scrollStateListener.onScrollStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Every action other than up or cancel, including down and move, counts as still touching.
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        // Stop is reported only after start was reported in the same gesture, so a tap without
        // scrolling reports neither.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStop();
            }
        }
        return super.onTouchEvent(ev);
    }
}
