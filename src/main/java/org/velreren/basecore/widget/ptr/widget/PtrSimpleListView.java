/*
 * ListView implementation of the pull-to-refresh layout. The content is a PinnedSectionListView
 * stripped of dividers, scrollbar, selector highlight, fading edges and overscroll. Its single
 * OnScrollListener slot holds a fan-out that first calls the listener from the deprecated
 * setOnScrollListener, then every listener in mScrollListeners, including the auto-load listener
 * the parent adds during construction. Visibility and position queries read the ListView's child
 * views directly, and header or footer views can only be added while no adapter is set.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.widget.ptr.internal.IAdapter;
import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;
import org.velreren.basecore.widget.ptr.util.ScrollConvertUtils;

/**
 * 作用介绍：列表的简单实现
 */
public class PtrSimpleListView extends PtrSimpleLayout<ListView> {
    /**
     * Single listener set by the deprecated setOnScrollListener; each new call replaces it, and it
     * is notified before the listeners in mScrollListeners.
     */
    private AbsListView.OnScrollListener mForwardScrollListener;
    /**
     * 增加一个转发scroll事件的监听器，防止重写的时候设置scroll事件被覆盖
     */
    private List<AbsListView.OnScrollListener> mScrollListeners;

    public PtrSimpleListView(Context context) {
        super(context);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
    }

    @Override
    public IAdapter getIAdapter() {
        // Only an adapter that itself implements IAdapter is returned; any other adapter yields
        // null.
        ListAdapter adapter = mContentView.getAdapter();
        if (adapter instanceof IAdapter) {
            return (IAdapter) adapter;
        } else {
            return null;
        }
    }

    @Override
    public void setIAdapter(IAdapter adapter) {
        // A non-null adapter that is not a ListAdapter is ignored, leaving the current adapter in
        // place; null clears it.
        if (adapter instanceof ListAdapter) {
            setAdapter((ListAdapter) adapter);
        } else if (adapter == null) {
            setAdapter(null);
        }
    }

    @Override
    public void addOnScrollListener(WrapScrollListener<ListView> listener) {
        ensureScrollListeners();
        // The wrapped listener is converted into an AbsListView listener against the content view,
        // so that view must already exist; during construction, init sets it before the auto-load
        // listener is added.
        mScrollListeners.add(ScrollConvertUtils.convertWrapToAbsScroll(listener, getContentView()));
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        ensureScrollListeners();
        mScrollListeners.add(listener);
    }

    /**
     * Only listeners added as AbsListView.OnScrollListener can be removed, since the converted
     * object made for a WrapScrollListener is never handed back to the caller.
     */
    public void removeOnScrollListener(AbsListView.OnScrollListener listener) {
        ensureScrollListeners();
        mScrollListeners.remove(listener);
    }

    /**
     * Lazy creation is needed because the parent constructor adds the auto-load listener before
     * this class's fields are initialized. The field has no initializer, so that list survives; an
     * initializer here would replace it after super() returns and drop the listener.
     */
    private void ensureScrollListeners() {
        if (mScrollListeners == null) {
            mScrollListeners = new ArrayList<>();
        }
    }

    @Override
    protected ListView initContentView(Context context) {
        final ListView list = new PinnedSectionListView(context);
        list.setDivider(null);

        list.setVerticalScrollBarEnabled(false);

        list.setLayoutParams(generateDefaultLayoutParams());

        // An empty ColorDrawable is transparent, so touched rows show no selector highlight.
        list.setSelector(new ColorDrawable());

        list.setScrollingCacheEnabled(false);
        // 不显示上下边框阴影
        list.setFadingEdgeLength(0);

        list.setOverScrollMode(OVER_SCROLL_NEVER);
        // Copies whatever background the layout has at construction time; a background set later
        // is not copied to the list.
        Drawable background = getBackground();
        if (null != background) {
            list.setBackgroundDrawable(background);
        }

        // This takes the ListView's only listener slot. Calling setOnScrollListener on the list
        // itself would replace the fan-out and cut off auto-load, so outside code should use this
        // class's listener methods.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (null != mForwardScrollListener) {
                    mForwardScrollListener.onScrollStateChanged(absListView, scrollState);
                }
                if (null != mScrollListeners) {
                    for (AbsListView.OnScrollListener listener : mScrollListeners) {
                        listener.onScrollStateChanged(absListView, scrollState);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != mForwardScrollListener) {
                    mForwardScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (null != mScrollListeners) {
                    for (AbsListView.OnScrollListener listener : mScrollListeners) {
                        listener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            }
        });

        return list;
    }

    @Override
    public void scrollToFirstItem(boolean smooth) {
        if (smooth) {
            // 使第一个条目完全显示，有动画
            smoothScrollToFirstItem(4);
        } else {
            // 使第一个条目完全显示，立即显示
            mContentView.setSelection(0);
            mContentView.onWindowFocusChanged(false);
        }
    }

    @Override
    public void smoothScrollToFirstItem(int heightNeedToHandle) {
        // With more than 4 items above, the list first jumps to position 4 and then animates to 0;
        // for example, first visible 30 jumps to 4 instead of animating across 30 rows.
        if (getFirstVisiblePosition() > heightNeedToHandle) {
            mContentView.setSelection(heightNeedToHandle);
        }
        mContentView.smoothScrollToPosition(0);
    }

    @Override
    protected int getListPaddingRight() {
        return mContentView.getListPaddingRight();
    }

    @Override
    protected int getListPaddingLeft() {
        return mContentView.getListPaddingLeft();
    }

    @Override
    protected int getListPaddingBottom() {
        return mContentView.getListPaddingBottom();
    }

    @Override
    protected int getListPaddingTop() {
        return mContentView.getListPaddingTop();
    }

    @Override
    protected void scrollListBy(int dy) {
        ListViewCompat.scrollListBy(mContentView, dy);
    }

    @Override
    public void smoothScrollBy(int dy) {
        mContentView.smoothScrollByOffset(dy);
    }

    @Override
    protected boolean emptyContentView() {
        // The list counts as empty until it has laid out at least one child. An adapter with items
        // but no layout pass yet still reports empty, and this blocks pulling in both directions.
        return mContentView == null ||
                mContentView.getAdapter() == null ||
                mContentView.getChildCount() == 0 ||
                mContentView.getChildAt(0) == null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return mContentView.getFirstVisiblePosition();
    }

    @Override
    protected boolean seeFirstItemCompletely() {
        View child = mContentView.getChildAt(0);
        // Requires position 0 to be the first visible item, with its top exactly at 0 px.
        return child != null &&
                mContentView.getFirstVisiblePosition() == 0 &&
                child.getTop() == 0;
    }

    @Override
    public int getLastVisiblePosition() {
        return mContentView.getLastVisiblePosition();
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        mContentView.setSelectionFromTop(position, y);
    }

    @Override
    protected boolean seeLastItemCompletely() {
        boolean alreadySeeLastItem = false;
        // Callers check emptyContentView first, so the adapter is non-null here. Once header or
        // footer rows are added, both the adapter count and getLastVisiblePosition include them.
        // Example: count 20 gives 19, and the result is true only when position 19 is last visible
        // and the last child's bottom is at or above the list height.
        int lastItemPosition = mContentView.getAdapter().getCount() - 1;
        View child = mContentView.getChildAt(mContentView.getChildCount() - 1);
        if (child != null && child.getBottom() <= mContentView.getHeight()) {
            alreadySeeLastItem = true;// 最后一个子view下边已全显示出来
        }
        return mContentView.getLastVisiblePosition() == lastItemPosition
                && alreadySeeLastItem;
    }

    public ListAdapter getAdapter() {
        return null != mContentView ? mContentView.getAdapter() : null;
    }

    public void setAdapter(ListAdapter adapter) {
        if (null != mContentView) {
            mContentView.setAdapter(adapter);
        }
    }

    @Deprecated
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stored rather than set on the list, because the list's own slot holds the fan-out
        // listener.
        this.mForwardScrollListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (null != mContentView) {
            mContentView.setOnItemClickListener(listener);
        }
    }

    public void addHeaderView(View view){
        if (view != null) {
            // Headers are only added while no adapter is set; otherwise the call is silently
            // ignored. A view the list can already locate is skipped to avoid a duplicate, and a
            // NullPointerException from the lookup is treated as not found.
            if (mContentView != null  && mContentView.getAdapter()==null) {
                boolean isHeaderView = false;
                try {
                    isHeaderView = mContentView.getPositionForView(view) != AdapterView.INVALID_POSITION;
                } catch (NullPointerException e) {}
                if (isHeaderView) return;

                mContentView.addHeaderView(view);
            }
        }
    }


    public void addFooterView(View v){
        if(v!=null){
            // Follows the same rules as addHeaderView: ignored once an adapter is set, and skipped
            // if the list can already locate the view.
            if (mContentView!=null && mContentView.getAdapter()==null) {
                boolean isFooterView = false;
                try {
                    isFooterView = mContentView.getPositionForView(v) != AdapterView.INVALID_POSITION;
                }catch (NullPointerException e){}
                if (isFooterView)return;

                mContentView.addFooterView(v);
            }
        }
    }
}
