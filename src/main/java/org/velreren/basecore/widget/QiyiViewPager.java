/*
 * A ViewPager whose horizontal paging can be switched off at runtime through a flag checked by
 * both touch handling and touch interception. Exceptions thrown by the superclass's touch handling
 * are logged and swallowed, and the event is reported as not handled.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.velreren.android.corejar.debug.DebugLog;

public class QiyiViewPager extends ViewPager {
    /**
     * Starts true, so the pager scrolls normally until setScrollEnable(false) is called.
     */
    protected boolean canHorizontalScroll = true;

    public QiyiViewPager(Context context) {
        super(context);
    }

    public QiyiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean enable) {
        canHorizontalScroll = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (canHorizontalScroll) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            DebugLog.log("QiyiViewPager", "onTouchEvent error ", e);
        }

        // Reached when scrolling is disabled or the superclass threw, so the event goes unconsumed
        // and stays available to other views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (canHorizontalScroll) {
                return super.onInterceptTouchEvent(event);
            }
        } catch (Exception e) {
            DebugLog.log("QiyiViewPager", "onInterceptTouchEvent error ", e);
        }

        // Returning false here means the pager never steals gestures from its children while
        // scrolling is off.
        return false;
    }
}
