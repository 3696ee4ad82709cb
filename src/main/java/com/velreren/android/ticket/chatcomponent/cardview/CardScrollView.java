/*
 * ScrollView that forwards every scroll position change to at most one registered listener. It
 * reports the new and old horizontal and vertical offsets together with the view itself, after the
 * base class has handled the change.
 */
package com.velreren.android.ticket.chatcomponent.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CardScrollView extends ScrollView {
    private OnScrollListener scrollListener = null;

    public CardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept, so a new call replaces the previous one; passing null stops
     * forwarding.
     */
    public void setScrollViewListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first, so the listener sees the scroll already applied.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    public interface OnScrollListener {
        void onScrollChanged(CardScrollView scrollView, int l, int t, int oldl, int oldt);
    }

}
