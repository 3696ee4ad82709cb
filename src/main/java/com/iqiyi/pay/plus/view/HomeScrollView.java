/*
 * A ScrollView that passes its vertical scroll offset to one registered listener each time the
 * scroll position changes.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HomeScrollView extends ScrollView {
    private ScrollListener scrollListener;
    public interface ScrollListener {
        void onScroll(int scrollY);
    }
    public ScrollListener getOnScrollistener() {
        return scrollListener;
    }
    public void setOnScrollistener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollView(Context context) {
        super(context);
    }

    /**
     * Forwards getScrollY after the base handling, which equals the new top value t. A listener
     * must be set before the first scroll, since it is called unconditionally.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollListener.onScroll(getScrollY());
    }


}
