/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served by the
 * registry): only the members the app calls, written from its callers. It lays its content out
 * between a header and a footer, moves them with a vertical drag, refreshes when the header is
 * pulled out fully, loads more when the footer is (or, with auto load, when the content reaches its
 * end), and tells the header, the footer and the listeners each step.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected boolean mFooterNoMoreData;
    protected float mDragRate = 0.5f;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = true;
    protected boolean mEnableAutoLoadMore = true;
    protected RefreshState mState = RefreshState.None;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private int spinner;
    private float downY;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeaderHeight = dp(100);
        mFooterHeight = dp(60);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && content == null; i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                content = child;
            }
        }
        if (content != null) {
            content.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mEnableAutoLoadMore && content.getHeight() > 0 && !content.canScrollVertically(1)
                            && content.canScrollVertically(-1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private void install(RefreshInternal internal, int height) {
        View view = internal.getView();
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        internal.onInitialized(this, height, height * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                int extent = header != null && child == header.getView() ? mHeaderHeight : mFooterHeight;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(extent, MeasureSpec.EXACTLY));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, spinner, width, spinner + content.getMeasuredHeight());
        }
        if (header != null) {
            header.getView().layout(0, spinner - mHeaderHeight, width, spinner);
        }
        if (footer != null) {
            footer.getView().layout(0, height + spinner, width, height + spinner + mFooterHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == RefreshState.None) {
            float dy = ev.getY() - downY;
            return dy > 0 ? canPullDown() : dy < 0 && canPullUp();
        }
        return false;
    }

    private boolean canPullDown() {
        return mEnableRefresh && header != null && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return mEnableLoadMore && !mFooterNoMoreData && footer != null
                && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The pull follows the finger linearly at mDragRate with no cap, whereas the
                // library damps the drag past the header height; for example, a 300 px drag moves
                // the spinner 150 px here.
                float dy = (event.getY() - downY) * mDragRate;
                if (dy > 0 && canPullDown()) {
                    moveSpinner((int) dy, true);
                    setState(dy >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && canPullUp()) {
                    moveSpinner((int) dy, true);
                    setState(-dy >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.ReleaseToRefresh) {
                    header.onReleased(this, mHeaderHeight, mHeaderHeight * 2);
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onHeaderReleased(header, mHeaderHeight, mHeaderHeight * 2);
                    }
                    setState(RefreshState.RefreshReleased);
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    footer.onReleased(this, mFooterHeight, mFooterHeight * 2);
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onFooterReleased(footer, mFooterHeight, mFooterHeight * 2);
                    }
                    setState(RefreshState.LoadReleased);
                    startLoadMore();
                } else if (mState.isDragging) {
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Each move sets the offset and lays out again at once, so opening, closing and rebounding
     * jump rather than animate as they do in the library.
     */
    private void moveSpinner(int offset, boolean dragging) {
        spinner = offset;
        if (offset >= 0 && header != null) {
            float percent = offset * 1f / mHeaderHeight;
            header.onMoving(dragging, percent, offset, mHeaderHeight, mHeaderHeight * 2);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderMoving(header, dragging, percent, offset, mHeaderHeight, mHeaderHeight * 2);
            }
        }
        if (offset <= 0 && footer != null) {
            float percent = -offset * 1f / mFooterHeight;
            footer.onMoving(dragging, percent, -offset, mFooterHeight, mFooterHeight * 2);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterMoving(footer, dragging, percent, -offset, mFooterHeight, mFooterHeight * 2);
            }
        }
        requestLayout();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (header != null) {
            header.onStateChanged(this, old, state);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, state);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        moveSpinner(mHeaderHeight, false);
        setState(RefreshState.Refreshing);
        header.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderStartAnimator(header, mHeaderHeight, mHeaderHeight * 2);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mState != RefreshState.None && mState != RefreshState.LoadReleased || !canPullUp()) {
            return;
        }
        moveSpinner(-mFooterHeight, false);
        setState(RefreshState.Loading);
        footer.onStartAnimator(this, mFooterHeight, mFooterHeight * 2);
        if (multiPurposeListener != null) {
            multiPurposeListener.onFooterStartAnimator(footer, mFooterHeight, mFooterHeight * 2);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        install(header, mHeaderHeight);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        install(footer, mFooterHeight);
        footer.setNoMoreData(mFooterNoMoreData);
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return header;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    @Override
    public RefreshLayout setFooterHeight(float heightDp) {
        mFooterHeight = dp(heightDp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    /**
     * Unlike the library, this does not turn load more on when the listener is non-null, as
     * setOnLoadMoreListener does.
     */
    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /**
     * The library calls this listener's onRefresh and onLoadMore beside the separately set
     * listeners; this stub instead replaces any OnRefreshListener or OnLoadMoreListener set
     * before.
     */
    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /**
     * This opens the header fully and starts refreshing in one step, where the library first
     * animates the header in.
     */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh || header == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int shown = header.onFinish(SmartRefreshLayout.this, success);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onHeaderFinish(header, success);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveSpinner(0, false);
                        setState(RefreshState.None);
                    }
                }, Math.max(shown, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // The footer's onFinish return value, which the library waits out before closing, is
        // ignored here, so the footer closes at once.
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            footer.onFinish(this, true);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterFinish(footer, true);
            }
            moveSpinner(0, false);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }
}
