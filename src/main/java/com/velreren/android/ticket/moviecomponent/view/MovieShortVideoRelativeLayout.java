/*
 * Relative layout that keeps horizontal drags for itself and hands mostly vertical drags back to
 * its parent. On down it records the touch point and asks the parent not to intercept. Each move
 * compares horizontal and vertical travel from that point, and up or cancel lifts the request. It
 * returns the base class's intercept decision, so only the parent's interception is changed.
 */
package com.velreren.android.ticket.moviecomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.log.TicketLogger;

public class MovieShortVideoRelativeLayout extends RelativeLayout {
    private float x = 0;
    private float y = 0;

    public MovieShortVideoRelativeLayout(Context context) {
        super(context);
    }

    public MovieShortVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieShortVideoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                y = ev.getY();
                TicketLogger.logTagged("touchEvent", "onInterceptTouchEvent down");
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                TicketLogger.logTagged("touchEvent", "onInterceptTouchEvent move");
                // For example, a move of 5 px across and 20 px down is mostly vertical, so the
                // parent may intercept again.
                if (Math.abs(ev.getX() - x) < Math.abs(ev.getY() - y)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                TicketLogger.logTagged("touchEvent", "onInterceptTouchEvent up");
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
