/*
 * Pull-to-refresh layout around a scrolling list of type V. It is left abstract so subclasses
 * supply the list itself and its geometry queries: first and last visible position, whether the
 * end items are fully shown, padding, and scrolling by a distance. Each constructor builds the
 * refresh header, load footer and content view through overridable factories, then registers a UI
 * callback and a scroll listener. canPullDown and canPullUp combine those queries with the enable
 * flags to decide whether a drag may move the layout. The scroll listener starts auto-load when
 * the last item becomes fully visible and remembers that position, so one position triggers it
 * once until resetLastAutoLoadPosition clears it.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecore.widget.ptr.footer.FooterView;
import org.velreren.basecore.widget.ptr.header.HeaderView;
import org.velreren.basecore.widget.ptr.internal.IAdapter;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallback;
import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;

/**
 * 作用介绍：默认的下拉刷新布局，比较简洁
 */
public abstract class PtrSimpleLayout<V extends View> extends PtrAbstractLayout<V> {
    /**
     * Holds the last visible position recorded when onScroll last fired an auto-load; -1 means
     * nothing is recorded yet.
     */
    private int mLastAutoLoadPosition = -1;

    // 关闭加载更多后是否仍允许上拉滚动
    protected boolean mEnableScrollAfterDisabled = true;

    /**
     * Called from the constructors through init, before any subclass field initializer or
     * constructor body has run, so an implementation must not depend on its own instance fields
     * being set.
     */
    protected abstract V initContentView(Context context);

    /**
     * 列表是否有内容
     *
     * @return boolean
     */
    protected abstract boolean emptyContentView();

    /**
     * 获取第一个显示的item的position
     *
     * @return the position
     */
    public abstract int getFirstVisiblePosition();

    /**
     * 第一个条目是否完全显示
     *
     * @return boolean
     */
    protected abstract boolean seeFirstItemCompletely();

    /**
     * 获取最后一个显示的item的position
     *
     * @return the position
     */
    public abstract int getLastVisiblePosition();

    /**
     * 使第一个条目完全显示，有动画
     *
     * @param heightNeedToHandle 如果第一个显示的位置大于这个值，先瞬间滚到这个位置再平滑滚动
     */
    public abstract void smoothScrollToFirstItem(int heightNeedToHandle);

    /**
     * 使第一个条目完全显示，smooth为true时有动画，否则立即显示
     */
    public abstract void scrollToFirstItem(boolean smooth);

    /**
     * 使指定位置的条目显示在距顶部给定距离的位置
     */
    public abstract void setSelectionFromTop(int position, int bottom);

    /**
     * 最后一个条目是否完全显示了
     *
     * @return boolean
     */
    protected abstract boolean seeLastItemCompletely();

    /**
     * 获取列表的paddingRight
     *
     * @return int
     */
    protected abstract int getListPaddingRight();

    /**
     * 获取列表的paddingLeft
     *
     * @return int
     */
    protected abstract int getListPaddingLeft();

    /**
     * 获取列表的paddingBottom
     */
    protected abstract int getListPaddingBottom();

    /**
     * 获取列表的paddingTop
     *
     * @return int
     */
    protected abstract int getListPaddingTop();

    /**
     * 让列表滚动一段距离
     *
     * @param dy 滚动的距离
     */
    protected abstract void scrollListBy(int dy);

    /**
     * 使列表平滑滚动一段距离
     */
    public abstract void smoothScrollBy(int dy);

    /**
     * 列表的内部adapter
     *
     * @return {@link IAdapter}
     */
    public abstract IAdapter getIAdapter();

    /**
     * 列表的内部adapter
     */
    public abstract void setIAdapter(IAdapter adapter);

    /**
     * 加入一个滚动事件（会使用包装类{@link WrapScrollListener}来包装）
     *
     * @param listener {@link WrapScrollListener}
     */
    public abstract void addOnScrollListener(WrapScrollListener<V> listener);

    public PtrSimpleLayout(Context context) {
        super(context);
        init(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
        init(context);
    }

    /**
     * Order matters here: the content view must be set before addOnScrollListener runs, because
     * the subclasses convert the listener against that view or attach it to that view.
     */
    private void init(Context context) {
        setRefreshView(initRefreshView(context));
        setLoadView(initLoadView(context));
        setContentView(initContentView(context));
        initPtrCallback();
        addOnScrollListener(new WrapScrollListener<V>() {

            @Override
            public void onScrollStateChanged(V absListView, int scrollState) {

                // 停止滚动后开始自动加载
                if (emptyContentView()) {
                    return;
                }
                if (!enableLoad) {
                    return;
                }
                if (null == mLoadView) {
                    return;
                }
                // 0：滚动已停止
                if (scrollState == 0 &&
                        enableFlyingLoad && canPullUp() &&
                        mCurrentVelocity <= mPtrIndicator.getMinFlyingVelocityY()) {
                    // State 0 is the idle value of both AbsListView and RecyclerView. When the
                    // list stopped at or below the indicator's minimum flying velocity and can be
                    // pulled up, the layout is moved to one pixel beyond the load offset; for
                    // example, offset 120 gives target -121.
                    tryToScrollTo(-mPtrIndicator.getOffsetToLoad() - 1, 200);
                }
            }

            @Override
            public void onScroll(V absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (emptyContentView()) {
                    return;
                }
                if (!enableLoad) {
                    return;
                }

                if (!enableAutoLoad) {
                    return;
                }
                if (null == mLoadView) {
                    return;
                }

                // Stops repeated auto-loads while later onScroll events report the same last
                // visible position that was recorded after the previous trigger.
                if (getLastVisiblePosition() == mLastAutoLoadPosition) {
                    return;
                }

                // 开启状态、最后一个条目完全显示、没正在加载
                if (seeLastItemCompletely() && mStatus.ordinal() < PtrStatus.PTR_STATUS_LOADING.ordinal()) {
                    // The ordinal test relies on PtrStatus declaration order: any status declared
                    // before PTR_STATUS_LOADING counts as not yet loading, so reordering that enum
                    // changes when auto-load fires.
                    doAutoLoad();
                    // Records the last visible index from the callback values; for example,
                    // firstVisibleItem 10 and visibleItemCount 5 give 14, which the check above
                    // compares with getLastVisiblePosition() on later events.
                    mLastAutoLoadPosition = firstVisibleItem + visibleItemCount - 1;
                }
            }
        });
    }

    /**
     * 初始化下拉刷新view
     *
     * @param context {@link Context}
     * @return {@link HeaderView}
     */
    protected HeaderView initRefreshView(Context context) {
        // Override to supply a different header; setHeaderAnimColor and setAnimColor only recolor
        // it when it is a HeaderView.
        return new HeaderView(context);
    }

    /**
     * 初始化加载更多view
     *
     * @param context {@link Context}
     * @return {@link FooterView}
     */
    protected FooterView initLoadView(Context context) {
        // Override to supply a different footer; setAnimColor only recolors it when it is a
        // FooterView.
        return new FooterView(context);
    }

    /**
     * The callback's two fields persist across pulls. onBeginRefresh arms mNeedScrollDown when an
     * upward pull is just ready to load. onPositionChange then scrolls the list by each positive
     * offsetY while the position stays between -getOffsetToLoad() and 0, and clears the flag once
     * the accumulated distance reaches the footer's measured height or the indicator reports
     * returning from load. Example: footer height 60 with steps 25, 25 and 15 accumulates 65, so
     * the third step clears it.
     */
    protected void initPtrCallback() {
        mPtrUICallbackHolder.addPtrCallback(new SimplePtrUICallback() {
            private boolean mNeedScrollDown = false;
            private int mScrollDownOffset = 0;

            @Override
            public void onBeginRefresh() {
                if (enableLoad && mPtrIndicator.isPullingUp()
                        && mPtrIndicator.justReadyLoad()) {
                    // 即将触发加载更多，滑动到底部
                    mNeedScrollDown = true;
                    // Restarting the count each time the flag is armed keeps distance from an
                    // earlier pull from counting toward this one.
                    mScrollDownOffset = 0;
                }
            }


            @Override
            public void onPositionChange(boolean isTriggerEvent, PtrStatus status) {
                if (mContentView == null || mLoadView == null) {
                    return;
                }

                if (mNeedScrollDown
                        // 只在加载区域内继续上拉时才让列表跟着滚动
                        && mIndicator.getCurrentPosY() <= 0
                        && mIndicator.getCurrentPosY() >= -mIndicator.getOffsetToLoad()
                        && mIndicator.getOffsetY() > 0) {
                    // Scrolls the list by the same pixel step the layout just moved, and counts
                    // that step toward the footer height.
                    scrollListBy(mIndicator.getOffsetY());// 滚动到底部
                    mScrollDownOffset += mIndicator.getOffsetY();
                }

                // 加载结束或者距离足够，认为已经滚动到底部了
                if (mIndicator.justBackFromLoad()
                        || mScrollDownOffset >= mLoadView.getMeasuredHeight()) {
                    mNeedScrollDown = false;
                    mScrollDownOffset = 0;
                }

            }
        });
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        // The footer's enabled state is only updated once both footer and content exist; before
        // that, only the parent's flag changes.
        super.setPullLoadEnable(enable);

        if (mLoadView == null || mContentView == null) {
            return;
        }
        mLoadView.setEnabled(enable);
    }

    @Override
    protected boolean canPullDown() {
        if (mContentView == null || mRefreshView == null ||
                emptyContentView()) {
            return false;
        }

        // At rest, a downward pull needs refresh enabled, the first item fully visible and the
        // header's top at or above the content's top. Once the layout has left its start position,
        // true is returned regardless of these flags.
        if (mPtrIndicator.isInStartPosition()) {
            boolean headerAtContentTop = mRefreshView.getTop() <= mContentView.getTop();
            // headerview上侧不能比contentview上侧还低
            return enableRefresh && seeFirstItemCompletely() && headerAtContentTop;
        }

        return true;
    }

    @Override
    protected boolean canPullUp() {
        if (mContentView == null || mLoadView == null ||
                emptyContentView()) {
            return false;
        }

        // With load disabled, pulling up is still allowed while mEnableScrollAfterDisabled is
        // true, which is its default.
        if (!enableLoad &&!mEnableScrollAfterDisabled) {
            return false;
        }

        // Away from the start position any upward drag is allowed; at rest it needs the last item
        // fully visible.
        if (!mPtrIndicator.isInStartPosition()) {
            return true;
        }

        return seeLastItemCompletely();
    }

    /*
     * 向容器中加入一个大屏广告View
     * @param hugeView 广告view
     * @param width 广告width
     * @param height 广告Height
     * @param isAtd 为true时加到最后并保持原来的top，否则加到最前
     *
     */
    public void addHugeScreenAdView(View hugeView, int width, int height, boolean isAtd) {

        // No-op when the view is already the last child at an index above 0 and isAtd is true, or
        // is child 0 and isAtd is false.
        if (hugeView.getParent() == this) {
            int index = indexOfChild(hugeView);
            if ((index > 0 && this.getChildCount() - 1 == index && isAtd)
                    || (index == 0 && !isAtd)) {
                return;
            }
        }
        // The previous top is captured only when the view had a parent, and it is reapplied below
        // only in the appended case.
        int top = 0;
        if (hugeView.getParent() != null) {
            top = hugeView.getTop();
            ((ViewGroup) hugeView.getParent()).removeView(hugeView);
        }
        // Reuses existing layout params by overwriting their width and height, or creates plain
        // ViewGroup params when there are none.
        ViewGroup.LayoutParams layoutParams = hugeView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
            hugeView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        if (isAtd) {
            this.addView(hugeView);
        } else {
            this.addView(hugeView, 0);
        }
        // For a non-negative pixel height below 2^30 the mode bits are 0 (UNSPECIFIED) and are
        // replaced by EXACTLY; for example, height 300 is measured as exactly 300. Width is
        // measured AT_MOST its requested size.
        int heightMode = MeasureSpec.getMode(layoutParams.height);

        if (heightMode == 0) {
            heightMode = MeasureSpec.EXACTLY;
        }

        int widthMeasure =  MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.AT_MOST);
        int heightMeasure = MeasureSpec.makeMeasureSpec(layoutParams.height, heightMode);

        hugeView.measure(widthMeasure, heightMeasure);
        // The view is laid out at the layout's origin immediately, without waiting for a layout
        // pass.
        hugeView.layout(0, 0, layoutParams.width, layoutParams.height);

        // Shifts an appended view back to its former top; for example, a former top of 120 moves
        // it from 0 to 120. A view added at index 0 stays at 0.
        if (isAtd && top!=0) {
            hugeView.offsetTopAndBottom(top);
        }
    }

    /**
     * Only the header is recolored here; setAnimColor also recolors the footer. Views of other
     * types are left unchanged.
     */
    public void setHeaderAnimColor(int color){
        if(mRefreshView instanceof HeaderView){
            HeaderView headerView = (HeaderView) mRefreshView;
            headerView.setAnimColor(color);
        }
    }

    public void setAnimColor(int color) {
        if (mRefreshView instanceof HeaderView) {
            HeaderView headerView = (HeaderView) mRefreshView;
            headerView.setAnimColor(color);
        }
        if (mLoadView instanceof FooterView) {
            FooterView footerView = (FooterView) mLoadView;
            footerView.setAnimColor(color);
        }
    }

    /**
     * 禁止加载更多时是否仍允许上拉滚动
     */
    public void setEnableScrollAfterDisabled(boolean value) {
        // canPullUp reads this on every check, so a change applies to the next drag.
        mEnableScrollAfterDisabled = value;
    }
    /**
     * 重置最后一次自动加载更多时标记的位置
     */
    public void resetLastAutoLoadPosition() {
        // Lets onScroll trigger auto-load again when the last visible position equals the one
        // recorded at the previous trigger.
        mLastAutoLoadPosition = -1;
    }
}
