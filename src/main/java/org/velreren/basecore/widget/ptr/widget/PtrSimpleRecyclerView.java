/*
 * RecyclerView implementation of the pull-to-refresh layout. The content is a
 * PinnedSectionRecyclerView without overscroll, and the caller must give it a layout manager and
 * an adapter before it counts as non-empty and can be pulled. Position queries go through
 * RecyclerViewUtils. Scroll listeners, including the parent's wrapped auto-load listener, are
 * converted and attached straight to the RecyclerView. The initPtr override turns on nested
 * scrolling after the parent's setup.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.velreren.basecore.widget.ptr.internal.IAdapter;
import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;
import org.velreren.basecore.widget.ptr.util.RecyclerViewUtils;
import org.velreren.basecore.widget.ptr.util.ScrollConvertUtils;

public class PtrSimpleRecyclerView extends PtrSimpleLayout<RecyclerView> {
    /**
     * Chains to the three-argument constructor with null attrs and defStyle 0, so this and the
     * two-argument form reach the same parent constructor.
     */
    public PtrSimpleRecyclerView(Context context) {
        this(context, null);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
    }

    @Override
    protected void initPtr(Context context) {
        super.initPtr(context);
        setEnableNestedScroll(true);
    }

    @Override
    public void setIAdapter(IAdapter adapter) {
        if (adapter instanceof RecyclerView.Adapter) {
            setAdapter((RecyclerView.Adapter) adapter);
        } else if (adapter == null) {
            setAdapter(null);
        }
    }

    @Override
    public IAdapter getIAdapter() {
        RecyclerView.Adapter adapter = mContentView.getAdapter();
        if (adapter instanceof IAdapter) {
            return (IAdapter) adapter;
        } else {
            return null;
        }
    }

    @Override
    public void addOnScrollListener(WrapScrollListener<RecyclerView> listener) {
        // The converted listener goes through the RecyclerView overload, which drops it if the
        // content view is still null; during construction, init sets that view first.
        addOnScrollListener(ScrollConvertUtils.convertWrapToRecyclerScroll(listener));
    }

    @Override
    protected RecyclerView initContentView(Context context) {
        RecyclerView list = new PinnedSectionRecyclerView(context);
        list.setOverScrollMode(OVER_SCROLL_NEVER);
        list.setLayoutParams(generateDefaultLayoutParams());
        // Copies whatever background the layout has at construction time; a background set later
        // is not copied.
        Drawable background = getBackground();
        if (null != background) {
            list.setBackgroundDrawable(background);
        }

        return list;
    }

    @Override
    public void scrollToFirstItem(boolean smooth) {
        if (smooth) {
            // 使第一个条目完全显示，有动画
            smoothScrollToFirstItem(4);
        } else {
            // 使第一个条目完全显示，立即显示
            RecyclerViewUtils.setSelection(mContentView, 0);
            mContentView.onWindowFocusChanged(false);
        }
    }

    @Override
    public void smoothScrollToFirstItem(int heightNeedToHandle) {
        // Uses the same jump-then-animate rule as the list version; for example, first visible 50
        // jumps to 4 and then animates to 0.
        if (getFirstVisiblePosition() > heightNeedToHandle) {
            RecyclerViewUtils.setSelection(mContentView, heightNeedToHandle);
        }
        mContentView.smoothScrollToPosition(0);
    }

    @Override
    protected boolean emptyContentView() {
        // Unlike the ListView version, this looks at the adapter's item count rather than laid-out
        // children, so items not yet laid out already count as content.
        return mContentView == null ||
                mContentView.getLayoutManager() == null ||
                mContentView.getAdapter() == null ||
                mContentView.getAdapter().getItemCount() == 0;
    }

    @Override
    public int getFirstVisiblePosition() {
        return RecyclerViewUtils.getFirstVisiblePosition(mContentView);
    }

    @Override
    protected boolean seeFirstItemCompletely() {
        // True only when the layout manager reports position 0 as completely visible.
        return (mContentView != null
                && mContentView.getLayoutManager() != null
                && RecyclerViewUtils.getFirstCompletelyVisiblePosition(mContentView) == 0);
    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerViewUtils.getLastVisiblePosition(mContentView);
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        RecyclerViewUtils.setSelectionFromTop(mContentView, position,
                y);
    }

    @Override
    protected boolean seeLastItemCompletely() {
        boolean alreadySeeLastItem;
        // A missing layout manager or adapter means the last item is not seen. Otherwise the
        // result is true only when the last completely visible position is itemCount - 1; for
        // example, 20 items need position 19 fully shown.
        if (mContentView == null || mContentView.getLayoutManager() == null || mContentView.getAdapter() == null) {
            alreadySeeLastItem = false;
        } else {
            // 最后一个完全显示的条目是否为最后一个条目
            alreadySeeLastItem = RecyclerViewUtils.getLastCompletelyVisiblePosition(mContentView) ==
                    mContentView.getAdapter().getItemCount() - 1;
        }
        return alreadySeeLastItem;
    }

    @Override
    protected int getListPaddingRight() {
        return mContentView.getPaddingRight();
    }

    @Override
    protected int getListPaddingLeft() {
        return mContentView.getPaddingLeft();
    }

    @Override
    protected int getListPaddingBottom() {
        return mContentView.getPaddingBottom();
    }

    @Override
    protected int getListPaddingTop() {
        return mContentView.getPaddingTop();
    }

    @Override
    protected void scrollListBy(int dy) {
        // Scrolls vertically only, by dy pixels.
        mContentView.scrollBy(0, dy);
    }

    @Override
    public void smoothScrollBy(int dy) {
        mContentView.smoothScrollBy(0, dy);
    }

    /**
     * Without a layout manager emptyContentView stays true, so neither pull direction is allowed.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (null != mContentView) {
            mContentView.setLayoutManager(layout);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (null != mContentView) {
            mContentView.setAdapter(adapter);
        }
    }

    /**
     * Adds the listener directly to the RecyclerView, so removeOnScrollListener must receive the
     * same object. The converted objects made for WrapScrollListener are never returned, so those
     * listeners cannot be removed this way.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (null != mContentView) {
            mContentView.addOnScrollListener(listener);
        }
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (null != mContentView) {
            mContentView.removeOnScrollListener(listener);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (null != mContentView) {
            mContentView.addItemDecoration(decoration);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        if (null != mContentView) {
            mContentView.setItemAnimator(animator);
        }
    }
}
