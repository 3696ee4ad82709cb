// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served): a layout that wraps
// one content view, pulls a header down to refresh and a footer up to load more, and drives the app's listeners,
// header and footer through the same states as the library.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected boolean mFooterNoMoreData;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = true;
    protected boolean mEnableAutoLoadMore = true;
    protected float mDragRate = 0.5f;

    private RefreshHeader header;
    private RefreshFooter footer;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    /** How far the content is moved: positive while the header shows, negative for the footer. */
    private int spinner;
    private float downY;
    private final int touchSlop;
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener autoLoadMore = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            if (mEnableAutoLoadMore && content != null && !content.canScrollVertically(1)
                    && content.canScrollVertically(-1)) {
                autoLoadMore();
            }
        }
    };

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
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The wrapped content: the first child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(autoLoadMore);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(autoLoadMore);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getContent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                int edge = header != null && child == header.getView() ? mHeaderHeight : mFooterHeight;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContent();
        if (content != null) {
            content.layout(0, spinner, width, spinner + height);
        }
        if (header != null) {
            header.getView().layout(0, spinner - mHeaderHeight, width, spinner);
        }
        if (footer != null) {
            footer.getView().layout(0, height + spinner, width, height + spinner + mFooterHeight);
        }
    }

    private void setRefreshView(RefreshInternal old, RefreshInternal view, int height) {
        if (old != null) {
            removeView(old.getView());
        }
        addView(view.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, height));
        view.onInitialized(kernel, height, height * 2);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        setRefreshView(this.header, header, mHeaderHeight);
        this.header = header;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        setRefreshView(this.footer, footer, mFooterHeight);
        this.footer = footer;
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
    public RefreshLayout setFooterHeight(float dp) {
        mFooterHeight = dp(dp);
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
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    private void notifyState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, oldState, newState);
        }
    }

    private void moveSpinner(int offset, boolean dragging) {
        spinner = offset;
        if (offset >= 0 && header != null) {
            header.onMoving(dragging, offset / (float) mHeaderHeight, offset, mHeaderHeight, mHeaderHeight * 2);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderMoving(header, dragging, offset / (float) mHeaderHeight, offset, mHeaderHeight, mHeaderHeight * 2);
            }
        } else if (offset < 0 && footer != null) {
            footer.onMoving(dragging, -offset / (float) mFooterHeight, -offset, mFooterHeight, mFooterHeight * 2);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterMoving(footer, dragging, -offset / (float) mFooterHeight, -offset, mFooterHeight, mFooterHeight * 2);
            }
        }
        requestLayout();
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || state != RefreshState.None) {
            return false;
        }
        notifyState(RefreshState.PullDownToRefresh);
        startRefreshing();
        return true;
    }

    private void startRefreshing() {
        notifyState(RefreshState.RefreshReleased);
        moveSpinner(mHeaderHeight, false);
        if (header != null) {
            header.onReleased(this, mHeaderHeight, mHeaderHeight * 2);
            header.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderReleased(header, mHeaderHeight, mHeaderHeight * 2);
                multiPurposeListener.onHeaderStartAnimator(header, mHeaderHeight, mHeaderHeight * 2);
            }
        }
        notifyState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private boolean autoLoadMore() {
        if (!mEnableLoadMore || mFooterNoMoreData || state != RefreshState.None) {
            return false;
        }
        notifyState(RefreshState.PullUpToLoad);
        startLoading();
        return true;
    }

    private void startLoading() {
        notifyState(RefreshState.LoadReleased);
        moveSpinner(-mFooterHeight, false);
        if (footer != null) {
            footer.onReleased(this, mFooterHeight, mFooterHeight * 2);
            footer.onStartAnimator(this, mFooterHeight, mFooterHeight * 2);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterReleased(footer, mFooterHeight, mFooterHeight * 2);
                multiPurposeListener.onFooterStartAnimator(footer, mFooterHeight, mFooterHeight * 2);
            }
        }
        notifyState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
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
                if (state == RefreshState.Refreshing) {
                    if (header != null) {
                        header.onFinish(SmartRefreshLayout.this, success);
                        if (multiPurposeListener != null) {
                            multiPurposeListener.onHeaderFinish(header, success);
                        }
                    }
                    notifyState(RefreshState.RefreshFinish);
                    moveSpinner(0, false);
                    notifyState(RefreshState.None);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    if (footer != null) {
                        footer.onFinish(SmartRefreshLayout.this, true);
                        if (multiPurposeListener != null) {
                            multiPurposeListener.onFooterFinish(footer, true);
                        }
                    }
                    notifyState(RefreshState.LoadFinish);
                    moveSpinner(0, false);
                    notifyState(RefreshState.None);
                }
            }
        });
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getContent();
        if (content == null || (state != RefreshState.None && !state.isDragging)) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
                return true;
            }
            return dy < -touchSlop && mEnableLoadMore && !mFooterNoMoreData && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = (event.getY() - downY) * mDragRate;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && mEnableRefresh) {
                    notifyState(dy >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveSpinner((int) dy, true);
                } else if (dy < 0 && mEnableLoadMore && !mFooterNoMoreData) {
                    notifyState(-dy >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    moveSpinner((int) dy, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefreshing();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoading();
                } else if (state.isDragging) {
                    moveSpinner(0, false);
                    notifyState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
