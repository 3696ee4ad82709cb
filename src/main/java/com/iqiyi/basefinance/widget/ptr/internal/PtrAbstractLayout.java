/*
 * Moves a content child up and down under the finger to drive pull-to-refresh from the top and
 * pull-to-load from the bottom. Touch events pass through dispatchTouchEvent, then
 * onInterceptTouchEvent, which takes the gesture once the finger passes touch slop and the
 * subclass's canPullDown or canPullUp allows it, then onTouchEvent, which feeds finger positions
 * to the PtrIndicator and calls movePosition. The inner AutoScroller also calls movePosition for
 * animated snaps. movePosition clamps the offset and hands the change to offsetContent, which
 * advances the PtrStatus state machine (INIT, PREPARE, REFRESHING or LOADING, COMPLETE, back to
 * INIT) and notifies the PtrUIHandlerHolder. The indicator is shared state read by layout, touch
 * handling and the scroller, and refreshComplete leads out of REFRESHING or LOADING through
 * finishRefresh.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.iqiyi.basefinance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新上拉加载的抽象布局
 * 在抽象布局中不负责具体的头部、底部显示，只负责功能的实现及联动
 */
public abstract class PtrAbstractLayout<V extends View> extends FrameLayout {

    // 当前活动点的ID
    private int activePointerId = -1;

    // 状态
    protected PtrStatus status = PtrStatus.PTR_STATUS_INIT;

    // 是否处于等待结束过程中
    protected boolean pendingRelease = false;

    // 是否处于主动刷新中
    protected boolean autoRefreshing = false;

    // 是否能够下拉刷新
    protected boolean pullRefreshEnable = true;

    // 是否自动加载
    protected boolean autoLoadEnable = false;

    // 是否能够上拉加载
    protected boolean pullLoadEnable = true;

    // 当前是否已经触发拉动
    protected boolean isDragging = false;

    // 顶部偏移
    protected int headerOffset = 0;

    // 刷新完成任务
    private RefreshTask refreshTask = new RefreshTask();

    // 刷新状态监听
    protected OnRefreshListener refreshListener;

    // 优先分发触摸事件的控件
    private View touchTarget;

    // 触发拖拽的手指按下坐标Y
    private float lastMotionY;

    // 触发拖拽的阈值 防扰动线
    private int touchSlop = 0;

    // 取消事件发送标识
    private boolean cancelSent = false;

    // 自动滚动控制对象
    private AutoScroller scroller;

    // 其他支持刷新的View
    private List<View> extraViews = new ArrayList<>();

    /*************************刷新关联控件********************/
    // 内容布局
    protected V contentView;

    // 顶部刷新布局
    protected View refreshHeader;

    // 底部上拉拖动布局
    protected View loadView;


    // 当前拖动状态指示
    protected PtrIndicator indicator;

    /*****************UI动作回调*******************/
    protected PtrUIHandlerHolder uiHandlers;


    public PtrAbstractLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The indicator is created before uiHandlers.init, so the handlers receive the same
        // instance that layout and touch code update.
        indicator = new PtrIndicator();
        uiHandlers = new PtrUIHandlerHolder();
        uiHandlers.init(this, indicator);
        scroller = new AutoScroller(context);
        // The distance in pixels a finger must travel before onInterceptTouchEvent takes the
        // gesture.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is always 0 from the constructor, so only attributes in the XML and the
        // default style attribute are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrAbstractLayout, defStyleAttr, defStyleRes);
        if (a != null) {
            //是否响应上拉加载，默认为响应
            pullLoadEnable = a.getBoolean(R.styleable.PtrAbstractLayout_load_enable, true);
            //是否自动触发加载，默认是不需要的
            autoLoadEnable = a.getBoolean(R.styleable.PtrAbstractLayout_load_auto, false);
            //是否响应下拉刷新，默认为响应
            pullRefreshEnable = a.getBoolean(R.styleable.PtrAbstractLayout_refresh_enable, true);
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the scroller animation and removes any posted RefreshTask, then clears
        // every flag, sets status to INIT and resets the indicator, so a reattached layout starts
        // from a clean gesture state.
        super.onDetachedFromWindow();
        if (scroller != null) {
            scroller.abortScroll();
        }
        if (refreshTask != null) {
            this.removeCallbacks(refreshTask);
        }
        pendingRelease = false;
        autoRefreshing = false;
        isDragging = false;
        lastMotionY = 0f;
        cancelSent = false;
        status = PtrStatus.PTR_STATUS_INIT;
        indicator.reset();
    }

    /****************************测量宽高******************************/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures all children first; the header, content and load views are then
        // measured again with this layout's own rules.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (null != refreshHeader) {
            measureChildWithMargins(refreshHeader, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        if (null != contentView) {
            // The content uses measureChildView, so its bottom margin does not shrink it; the load
            // view uses measureChild, which ignores margins.
            measureChildView(contentView, widthMeasureSpec, heightMeasureSpec);
        }

        if (null != loadView) {
            measureChild(loadView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);

        // Only the top margin is subtracted from the height. Example: an exact parent height of
        // 1000, no padding, topMargin 20, bottomMargin 30 and MATCH_PARENT give the content a
        // height of 980.
        final int childHeightSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 主要定位刷新布局位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
        // The max pull offset is refreshed after every layout because it depends on getHeight.
        indicator.setMaxPullOffset(getMaxPullOffset());
    }

    /**
     * 布局刷新头部、内容、底部加载及其他View
     */
    private void layoutChildren() {
        // Children are placed shifted by the indicator's current position, so a relayout during a
        // drag keeps the content where the finger left it.
        int offset = indicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        // The header is pinned at the top; the content is kept in front of it and reveals it as
        // the content moves down.
        if (refreshHeader != null) {
            MarginLayoutParams lp = (MarginLayoutParams) refreshHeader.getLayoutParams();
            //左边界 默认为左边距
            final int left = paddingLeft + lp.leftMargin;
            // 上边界 默认为上边距 不需要计算Header高度 刷新布局在列表最顶部
            final int top = paddingTop + lp.topMargin;
            final int right = left + refreshHeader.getMeasuredWidth();
            final int bottom = top + refreshHeader.getMeasuredHeight();
            refreshHeader.layout(left, top, right, bottom);
        }

        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = paddingTop + lp.topMargin + offset;
            final int right = left + contentView.getMeasuredWidth();
            // Example: measured height 800, offset 100, no padding or margin and headerOffset 50
            // give top 100 and bottom 850.
            final int bottom = top + contentView.getMeasuredHeight() - headerOffset;
            contentView.layout(left, top, right, bottom);
        }

        if (loadView != null && contentView != null) {
            MarginLayoutParams clp = (MarginLayoutParams) contentView.getLayoutParams();

            final int left = paddingLeft + clp.leftMargin;
            // The load view sits directly below the content's bottom edge, so it stays out of
            // sight until the content is pulled up.
            final int top = contentView.getBottom() + clp.topMargin;
            final int right = left + loadView.getMeasuredWidth();
            final int bottom = top + loadView.getMeasuredHeight();
            loadView.layout(left, top, right, bottom);
        }

        // Extra views are laid out at the top-left with their own margins, and only when a content
        // view exists.
        if (contentView != null) {
            for (View view : extraViews) {
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();

                final int left = paddingLeft + lp.leftMargin;
                final int top = paddingTop + lp.topMargin;
                final int right = left + view.getMeasuredWidth();
                final int bottom = top + view.getMeasuredHeight();
                view.layout(left,top,right,bottom);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = MotionEventCompat.getActionMasked(event);
        final int index = MotionEventCompat.getActionIndex(event);

        switch (action) {
            // Every down, including a second finger, records the active pointer and stops a
            // running scroller so the finger takes over from the animation.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(index);
                indicator.onPressDown();
                scroller.stopRunning();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel ends the gesture; onRelease runs here only when the indicator
                // reports its scroll as finished.
                cancelSent = false;
                isDragging = false;
                indicator.onRelease();
                if (indicator.isFinishedScroll()){
                    onRelease();
                }
                break;
        }

        // If touchTarget handles any event other than ACTION_DOWN, this layout's normal dispatch
        // is skipped; a handled DOWN still reaches super so the usual touch chain is set up.
        boolean handled = touchTarget != null && touchTarget.dispatchTouchEvent(event);
        if (handled && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final int action = MotionEventCompat.getActionMasked(event);
        final int index = MotionEventCompat.getActionIndex(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(index);

                // The start Y is recorded only when the content can be pulled in at least one
                // direction.
                if (canPullUp() || canPullDown()) {
                    lastMotionY = event.getY(index);
                    isDragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(activePointerId);
                // findPointerIndex returns -1 once the active pointer has left, so such moves are
                // ignored.
                if (pointerIndex >= event.getPointerCount() || pointerIndex < 0) {
                    break;
                }
                // Once the content is away from its start position, every move is intercepted so
                // an ongoing drag keeps reaching onTouchEvent.
                if (!indicator.isInStartPosition()) {
                    return true;
                }

                // early intercept event for better moving...
                final float y = event.getY(pointerIndex);
                final float dy = y - lastMotionY;

                // canMoveUp is true for a downward finger move beyond slop that canPullDown
                // allows, canMoveDown for an upward move that canPullUp allows. Example: touchSlop
                // 8, lastMotionY 100, y 110 gives dy 10, which passes.
                boolean canMoveUp = dy > touchSlop && canPullDown();
                boolean canMoveDown = dy < -touchSlop && canPullUp();
                boolean depressed = false;
                if (indicator.isInStartPosition() && (canMoveUp || canMoveDown)) {
                    depressed = true;
                }

                // Taking the gesture sets isDragging, which is the return value, and asks the
                // parent not to intercept so an outer scrolling view cannot take over the drag.
                if (depressed) {
                    lastMotionY = y;
                    isDragging = true;
                    final ViewParent parent = getParent();
                    if (null != parent) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }

        // isDragging stays true until up or cancel in dispatchTouchEvent, or until resetState
        // clears it.
        return isDragging;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null) return false;

        final int action = MotionEventCompat.getActionMasked(event);
        final int index = MotionEventCompat.getActionIndex(event);


        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN makes the later MOVE and UP events come to this view.
                return true;

            case MotionEvent.ACTION_MOVE: {
                //主要是基于activePointerId的状态
                final int pointerIndex = event.findPointerIndex(activePointerId);

                if (pointerIndex < event.getPointerCount() && pointerIndex >= 0) {
                    // Position tracking is left to PtrIndicator; getOffsetToLastPos then gives
                    // this move's delta, positive when the finger moves down.
                    indicator.setLastPosY((int) event.getY(pointerIndex));
                    indicator.setCurrentPosY((int) event.getY(pointerIndex));

                    float offsetY = indicator.getOffsetToLastPos();
                    boolean moveDown = offsetY > 0;
                    //往下拉的条件
                    boolean canMoveDown = canPullDown() || indicator.isAtHeaderLimit();
                    boolean canMoveUp = canPullUp() || indicator.isAtFooterLimit();


                    // Upward moves are refused while the status is COMPLETE.
                    if ((moveDown && canMoveDown) || (!moveDown && canMoveUp && status != PtrStatus.PTR_STATUS_COMPLETE)) {
                        // The first accepted move sends the content a single ACTION_CANCEL so its
                        // own press or click handling ends before the layout moves it.
                        sendCancelEvent(event);
                        movePosition(offsetY);
                        return true;
                    }
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // onPressUp is called only when a single pointer remains.
                if(event.getPointerCount() == 1){
                    indicator.onPressUp();
                }
                //没有触发刷新等等行为就不返回true 渗透执行其他事件
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(index);
                int newPointerIndex = event.findPointerIndex(activePointerId);
                //切换到新的控制点，并以其位置作为起点
                if(newPointerIndex < event.getPointerCount() && newPointerIndex >= 0){
                    // When a new finger takes over, the press is ended and the last Y is rebased
                    // to the new finger, so the content does not jump by the distance between the
                    // fingers.
                    indicator.onPressUp();
                    indicator.setLastPosY((int) event.getY(newPointerIndex));
                    return true;
                }

        }

        return false;

    }

    // * 移动的机会只有onTouch的MOVE 和 自动滚动，两种算法是要统一的，但滚动的情况会比较多，所以这里算法基于滚动的，
    // * 而MOVE对自己是无感的
    /**
     * 移动事件  区分下拉和上拉 子类同样产生移动事件 最终都走到这里
     *
     * @param offset 移动的offset  正数表示下拉,负数表示上拉
     */
    protected void movePosition(float offset) {
        if (com.iqiyi.basefinance.widget.ptr.util.FloatUtils.isEqual(offset, 0f)) {
            return;
        }
        //移动的位置 起始位置的点
        float currentPos = offset + indicator.getCurrentPosY();

        //这里需要额外进行判定，这里的Header不是真正意义上的Header，只做状态回溯用
        if (indicator.isAtHeaderLimit() && currentPos > 0 || indicator.isAtFooterLimit() && currentPos < 0) {
            currentPos = 0;
        }

        //最大的偏移量
        final float max = getMaxPullOffset();
        // The position is clamped to plus or minus the max offset. Example: a max of 1001 turns
        // 1200 into 1001.
        if (currentPos > 0 && currentPos > max) {
            currentPos = max;
        } else if (currentPos < 0 && -currentPos > max) {
            currentPos = -max;
        }

        // 偏移量
        final float change = currentPos - indicator.getCurrentPosY();
        //设置当前位置的总偏移量
        indicator.setCurrentPos((int) currentPos);
        //设置本次移动的偏移量
        indicator.setOffsetChange((int) change);

        //改变内容的位置或者分发一个事件
        offsetContent((int) change);
    }


    /**
     * 向内容布局发送取消事件
     *
     * @param event
     */
    private void sendCancelEvent(MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();

        // Only one cancel is sent per gesture; the flag is cleared on up or cancel in
        // dispatchTouchEvent and on detach.
        if (!cancelSent) {
            MotionEvent last = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, x, y, 0);
            //发给下边View触发结束
            contentView.dispatchTouchEvent(last);
            // The event comes from the MotionEvent pool, so it is returned after dispatch.
            last.recycle();
            cancelSent = true;
        }
    }

    /**
     * 获得拖动最大偏移量
     */
    private float getMaxPullOffset() {
        // The result is the largest of the view height, offsetBottom + 1 and offsetTop + 1.
        // Example: height 0 before layout and offsetTop 150 give 151, so the refresh position can
        // still be reached.
        float maxOffset = getHeight();
        if (maxOffset < indicator.getOffsetBottom() + 1) {
            maxOffset = indicator.getOffsetBottom() + 1;
        }
        return maxOffset < indicator.getOffsetTop() + 1 ? indicator.getOffsetTop() + 1 : maxOffset;
    }

    /**
     * if deltaY > 0, move the content down
     *
     * @param change offset
     */
    private void offsetContent(int change) {
        if (change == 0) return;

        // Whether the content was at its start before this move is captured first and passed to
        // the handlers' onUIPositionChange.
        final boolean isAtStart = indicator.isAlreadyHere();

        switch (status) {
            case PTR_STATUS_INIT:
                // The first move away from the start enters PREPARE and tells the handlers a pull
                // has begun.
                if (indicator.hasMovedFromStart()){
                    status = PtrStatus.PTR_STATUS_PREPARE;
                    uiHandlers.onUIRefreshBegin();
                }
                break;
            case PTR_STATUS_PREPARE:
                if (!indicator.isAlreadyHere()) {
                    // Refresh or load is triggered during the move itself, as soon as the
                    // threshold is crossed, not on release.
                    if (pullRefreshEnable && indicator.isAtFooterLimit() && indicator.isOverRefreshHeight()) {
                        //顶部看到头部，并且超过刷新高度
                        performRefresh();
                    } else if (pullLoadEnable && indicator.isAtHeaderLimit() && indicator.isOverLoadHeight()){
                        //底部看到顶部，并且超过加载高度
                        performLoad();
                    }
                }
                // In PREPARE, a return to the start position drops back to INIT through
                // resetState.
                if (indicator.isInStartPosition()){
                    resetState();
                }
                break;
            case PTR_STATUS_REFRESHING:
            case PTR_STATUS_LOADING:
                // While refreshing or loading, a return to the start resets the UI and status but,
                // unlike resetState, leaves autoRefreshing and isDragging untouched.
                if (indicator.isInStartPosition() && indicator.isAlreadyHere()) {
                    uiHandlers.onUIReset();
                    status = PtrStatus.PTR_STATUS_INIT;
                }
                break;
            case PTR_STATUS_COMPLETE:
                if (indicator.isInStartPosition()){
                    resetState();
                }
                break;
        }

        //真正移动的地方
        if (null != contentView) {
            // The content is shifted without a relayout; layoutChildren applies the same position
            // from the indicator on the next layout pass.
            contentView.offsetTopAndBottom(change);
        }

        //移动底部 1.看到了顶部 2.需要显示底部的情况下
        if (null != loadView && (indicator.isAtHeaderLimit() || indicator.isLoadShown())) {
            loadView.offsetTopAndBottom(change);
        }

        invalidate();

        //通知一下状态改变
        uiHandlers.onUIPositionChange(isAtStart, status);
    }


    /********************释放相关*********************/

    /**
     * 手势抬起
     * 这里存在无论滑动到哪里都有可能的情况
     * 只是基于本状态的状态归零等等行为
     *
     */
    protected void onRelease() {
        // In PREPARE, a passed threshold snaps to the holding position, otherwise the content
        // scrolls back over 500 ms; in REFRESHING or LOADING it snaps only if overflowing and
        // otherwise stays; INIT and COMPLETE scroll back with the load snap.
        switch (status) {
            case PTR_STATUS_PREPARE:
                if (autoScrollIfNeeded()){
                    break;
                } else {
                    //没有进行刷新行为
                    scrollBack(false);
                }
                break;
            case PTR_STATUS_REFRESHING:
            case PTR_STATUS_LOADING:
                autoScrollIfNeeded();
                break;
            default:
                scrollBack(true);
                break;
        }
    }

    /**
     * 自动滚动
     *
     * @return true 触发加载或者刷新
     */
    private boolean autoScrollIfNeeded() {
        if (status == PtrStatus.PTR_STATUS_COMPLETE || status == PtrStatus.PTR_STATUS_INIT) {
            return false;
        }
        // An overflowing refresh pull is scrolled over 500 ms to offsetTop, keeping the header in
        // view while refreshing.
        if (indicator.isHeaderOverflowing() && indicator.isAtFooterLimit() && pullRefreshEnable){
            scroller.scrollTo(indicator.getOffsetTop(), 500);
            return true;
        }else if (indicator.isFooterOverflowing() && indicator.isAtHeaderLimit() && pullLoadEnable ){
            // The load side uses the negative offsetBottom, keeping the load view in view.
            scroller.scrollTo(-indicator.getOffsetBottom(), 500);
            return true;
        }
        return false;
    }

    /**
     * 回弹
     * @param performLoadSnap 上拉加载时是否立即回弹
     */
    protected void scrollBack(boolean performLoadSnap) {
        //上拉加载触发后的回弹
        if (indicator.isAtHeaderLimit() && pullLoadEnable && performLoadSnap) {
            // A 1 ms duration makes the scroller reach the start on its first frame.
            scroller.scrollTo(0,1);
        //普通的回弹
        } else {
            scroller.scrollTo(0, 500);
        }
    }

    protected void performRefresh() {
        // The ordinal check lets only INIT and PREPARE enter REFRESHING.
        if (status.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            return;
        }
        status = PtrStatus.PTR_STATUS_REFRESHING;
        uiHandlers.onUIRefreshPrepare();
        if (null != refreshListener) {
            refreshListener.onRefresh();
        }
    }

    protected void performLoad() {
        // Only INIT, PREPARE and REFRESHING have an ordinal below LOADING, so only these pass.
        if (status.ordinal() >= PtrStatus.PTR_STATUS_LOADING.ordinal()) {
            return;
        }
        status = PtrStatus.PTR_STATUS_LOADING;
        uiHandlers.onUIRefreshPrepare();
        if (null != refreshListener) {
            refreshListener.onLoadMore();
        }
    }

    /**
     * 重置状态
     */
    protected void resetState() {
        // 到顶时才真正执行重置
        if (indicator.isInStartPosition()) {
            uiHandlers.onUIReset();
            status = PtrStatus.PTR_STATUS_INIT;
            autoRefreshing = false;
            isDragging = false;
        }
    }

    protected void checkPendingRelease() {
        // Called from AutoScroller.finishScroll, so a release flagged with pendingRelease runs
        // once the animation has ended.
        if (indicator.isFinishedScroll() && pendingRelease) {
            onRelease();
            pendingRelease = false;
        }
    }

    /**
     * onRefresh is called from performRefresh and onLoadMore from performLoad, each on the move
     * that crosses the threshold.
     */
    public interface OnRefreshListener {
        void onRefresh();
        void onLoadMore();
    }

    // 延迟执行的刷新完成任务
    private class RefreshTask implements Runnable {
        /**
         * Both fields are read when the task runs, not when it is posted.
         */
        public boolean isLoad;
        public String message;

        @Override
        public void run() {
            refreshComplete(message,isLoad);
        }
    }

    public final void refreshComplete(String message,boolean isLoad) {
        // 未进入刷新/加载状态且处于起始位置时忽略
        if (status.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal() || !indicator.isInStartPosition()) {
            uiHandlers.onUIRefreshComplete(message,0);
            finishRefresh(isLoad);
        }
    }

    protected void finishRefresh(boolean isLoad) {
        // make sure status from REFRESHING or LOADING to COMPLETE
        if (status != PtrStatus.PTR_STATUS_REFRESHING && status != PtrStatus.PTR_STATUS_LOADING) {
            return;
        }
        //刷新完成
        status = PtrStatus.PTR_STATUS_COMPLETE;
        // The scroll back is started only if the content is not already at the start.
        if (!indicator.isAlreadyHere() && !indicator.isInStartPosition()) {
            scrollBack(isLoad);
        }

        //刷新完成之后立马进重制状态
        resetState();
    }

    //以手势点拖动自身到指定的状态  不触发移动行为
    public void autoRefresh() {
        // Only starts from INIT. The status stays PREPARE, so the threshold checks in
        // offsetContent decide during the 200 ms scroll whether the refresh fires.
        if (status != PtrStatus.PTR_STATUS_INIT) {
            return;
        }
        //进入等待状态
        status = PtrStatus.PTR_STATUS_PREPARE;
        autoRefreshing = true;
        // Resetting the indicator first makes the scroll to offsetTop run from position 0.
        indicator.reset();
        uiHandlers.onUIRefreshBegin();
        scroller.scrollTo(indicator.getOffsetTop(), 200);
    }


    public V getContentView() {
        return contentView;
    }

    /**
     * 设置当前内容布局
     * @param view
     */
    protected void setContentView(V view){
        // The old view is removed only when both views are non-null and differ; the new view is
        // always added.
        if (null != contentView && view != null && contentView != view){
            removeView(this.contentView);
        }

        this.contentView = view;
        addView(view);
    }

    //设置下拉刷新布局
    public void setRefreshView(View refreshView) {
        if (null != refreshHeader && refreshView != null && this.refreshHeader != refreshView) {
            removeView(this.refreshHeader);
        }

        this.refreshHeader = refreshView;
        addView(refreshView);

        //始终保持内容布局在刷新布局的上层位置
        if (null != contentView) {
            // Bringing the content to the front keeps it drawn over the header that it hides.
            contentView.bringToFront();
        }
        //引入组件
        if (refreshView instanceof PtrUIHandler) {
            // A header that implements PtrUIHandler is registered with uiHandlers to receive
            // refresh callbacks.
            this.uiHandlers.addRefreshHandler((PtrUIHandler) refreshView);
        }
    }

    public View getRefreshHeader() {
        return this.refreshHeader;
    }

    //获取上拉加载布局
    public View getLoadView() {
        return this.loadView;
    }

    /**
     * 设置当前的上拉加载View
     * @param loadView
     */
    public void setLoadView(View loadView) {
        if (null != this.loadView && loadView != null && this.loadView != loadView) {
            removeView(this.loadView);
        }

        this.loadView = loadView;
        addView(loadView);

        //始终保持内容布局在加载布局的上层位置
        if (null != contentView) {
            contentView.bringToFront();
        }
        //引入组件
        if (loadView instanceof PtrUIHandler) {
            // A load view that implements PtrUIHandler is registered as a load handler.
            this.uiHandlers.addLoadHandler((PtrUIHandler) loadView);
        }
    }


    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
    //开启下拉刷新功能
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnable = pullRefreshEnable;
    }
    //是否启用上拉加载功能
    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
    }
    //是否为自动加载（没有底部加载动画部分）
    public void setEnableAutoLoad(boolean enableAutoLoad) {
        this.autoLoadEnable = enableAutoLoad;
    }


    // 当前内容是否可以下拉
    protected abstract boolean canPullDown();

    // 当前内容是否可以上拉
    protected abstract boolean canPullUp();

    public void stopScroll(){
        this.scroller.stopRunning();
    }


    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams are accepted; others are converted through
        // generateLayoutParams, which the MarginLayoutParams casts in measuring and layout rely
        // on.
        return null != p && (p instanceof LayoutParams);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

    public PtrStatus getStatus() {
        return status;
    }

    /**
     * The declaration order matters: performRefresh, performLoad and refreshComplete compare
     * ordinals.
     */
    public enum PtrStatus {
        PTR_STATUS_INIT,							// 0
        PTR_STATUS_PREPARE,							// 1
        PTR_STATUS_REFRESHING,						// 2
        PTR_STATUS_LOADING,							// 3
        PTR_STATUS_COMPLETE							// 4
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /*******************************自动滚动*******************************/
    private class AutoScroller implements Runnable{

        private boolean running = false;
        /**
         * The scroller's previous Y, so each frame passes only the delta to movePosition.
         */
        private int lastScrollY;
        private Scroller scroller;

        AutoScroller(Context context){
            scroller = new Scroller(context);
        }

        @Override
        public void run() {
            final Scroller scroller = this.scroller;
            // Completion is checked before reading the position, so the last frame's delta is
            // still applied.
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            int curY = scroller.getCurrY();
            // Example: a scroll from 0 over 150 with frames at 40, 100 and 150 moves by 40, 60 and
            // 50.
            int deltaY = curY - lastScrollY;
            lastScrollY = curY;
            movePosition(deltaY);
            if (!finish){
                // Each frame reposts the runnable until the Scroller is done.
                PtrAbstractLayout.this.post(this);
            } else {
                finishScroll();
            }

        }

        private void finishScroll(){
            resetScroll();
            checkPendingRelease();
        }

        private void resetScroll(){
            running = false;
            lastScrollY = 0;
            PtrAbstractLayout.this.removeCallbacks(this);
        }

        private void abortScroll(){
            resetScroll();
            // abortScroll skips checkPendingRelease, unlike stopRunning.
            if (!scroller.isFinished()){
                scroller.forceFinished(true);
            }
        }

        void stopRunning(){
            // It acts only while an animation is running, and it goes through finishScroll so a
            // pending release can still run.
            if (running){
                if (!scroller.isFinished()){
                    scroller.forceFinished(true);
                }
                finishScroll();
            }
        }

        /**
         * 全部基于起始点去滚动
         * @param to
         * @param duration
         */
        void scrollTo(int to,int duration){
            // A target that is already reached starts no animation.
            if (indicator.isAlreadyAt(to)){
                return;
            }

            // The Scroller runs from 0 over the distance to the target, which is why lastScrollY
            // starts at 0.
            int distance = to - indicator.getCurrentPosY();
            // 开始滚动前先停止接下来的移动
            PtrAbstractLayout.this.removeCallbacks(this);
            lastScrollY = 0;

            //这个不一定会结束，这里需要强制执行
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                scroller.forceFinished(true);
            }

            // The Scroller's default interpolator shapes the speed; run() turns its progress into
            // position deltas.
            scroller.startScroll(0,0,0,distance,duration);
            PtrAbstractLayout.this.post(this);
            running = true;
        }
    }

}
