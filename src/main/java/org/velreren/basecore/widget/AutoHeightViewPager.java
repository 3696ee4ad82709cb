package org.velreren.basecore.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class AutoHeightViewPager extends ViewPager {

    public interface IGetHeightCallback {
        int getMaxItemHeight(ViewGroup container, int currentItem, int widthMeasureSpec, int heightMeasureSpec);
    }

    private boolean scrollable = true;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        PagerAdapter adapter = getAdapter();
        if(adapter instanceof IGetHeightCallback) {
            boolean atMostMode = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST;
            // In AT_MOST mode the width spec is pinned to the width measured in the previous pass,
            // so the adapter measures pages at that exact width. Before the first measure pass
            // this width is 0, so the parent's width spec is kept as it is.
            height = getMeasuredWidth();
            if(atMostMode && height > 0) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            }
            height = ((IGetHeightCallback)adapter).getMaxItemHeight(this, getCurrentItem(), widthMeasureSpec, heightMeasureSpec);
            // The adapter's answer becomes an EXACTLY height, so the pager takes that height
            // whatever the parent offered.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When not scrollable, touches are neither intercepted nor consumed, so they reach the
        // pages or the parent instead.
        return scrollable ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable ? super.onTouchEvent(event) : false;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
