/*
 * A pull-to-refresh and load-more container: a FrameLayout that places a header (refresh) view
 * above a content view and a load view below it, and shifts them vertically as the user drags.
 * Drags arrive either through its own touch interception or through nested-scrolling callbacks.
 * Both paths feed doMovePos, which clamps the offset and stores it in the PtrIndicator, then
 * updatePos, which advances the PtrStatus machine, offsets the children and notifies the callback
 * holder. On release, or on a programmatic stop or auto refresh, ScrollChecker animates the offset
 * with a Scroller that re-posts itself every frame and feeds each step back into doMovePos.
 * Subclasses supply canPullDown and canPullUp to say whether the content sits at its top or bottom
 * edge.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.widget.res.R;
import org.velreren.basecore.utils.FloatUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;

public abstract class PtrAbstractLayout<V extends View> extends FrameLayout implements NestedScrollingParent, IPtrLayoutControl {
    private static final int BACK_REFRESH_DURATION = 500;
    private static final int CLOSE_DURATION = 500;
    private static final String TAG = "PtrAbstract";
    /**
     * Pixels cut from the bottom of the content view in layoutChildren; set through moveBottomUp.
     */
    protected int mBottomMoveUpValue;
    /**
     * Vertical velocity in pixels per second, capped at mMaximumVelocity. It is computed on
     * ACTION_UP and zeroed on every down event.
     */
    protected int mCurrentVelocity;
    protected boolean isBeingDragged;
    /**
     * Y of the down event, or of the point where a drag began, used by onInterceptTouchEvent to
     * measure movement against the touch slop.
     */
    private float mLastMotionY;
    protected NestedScrollingChildHelper mNestedChild;
    protected NestedScrollingParentHelper mNestedParent;
    /**
     * Id of the pointer whose Y drives the drag; -1 until the first down event.
     */
    private int mScrollPointerId;
    private int mTouchSlop;
    protected PtrIndicator mPtrIndicator;
    protected OnRefreshListener mOnRefreshListener = null;
    protected V mContentView = null;
    protected View mRefreshView = null;
    protected View mLoadView = null;
    private ScrollChecker mScrollChecker = null;
    /**
     * Posted by stopDelayImmediately and removed on detach; a single instance is reused for every
     * delayed stop.
     */
    private StopRunnable mStopRunnable = new StopRunnable();
    protected PtrUICallbackHolder mPtrUICallbackHolder = null;
    protected boolean isAutoRefreshing = false;
    protected boolean isAutoLoading = false;
    protected boolean enableRefresh = true;
    protected boolean enableAutoLoad = false;
    protected boolean enableLoad = true;
    protected PtrStatus mStatus = PtrStatus.PTR_STATUS_INIT;
    /**
     * When true, a pull-up is held at offsetToLoad + 1 pixels, a new touch does not abort an
     * animation already away from rest, and notifyRefreshComplete scrolls back even while the
     * finger is down.
     */
    protected boolean enableFlyingLoad = false;
    /**
     * When true, the NO_MORE_DATA status survives returning to rest, and a later pull down past
     * the refresh threshold leaves it again through onRelease.
     */
    protected boolean enableFooterFollow = false;
    /**
     * Ensures only one synthetic ACTION_CANCEL reaches the content view per gesture. It is cleared
     * on up, cancel and detach.
     */
    private boolean mCancelEventSent = false;
    protected VelocityTracker mVelocityTracker = null;
    protected int mMaximumVelocity = 0;
    protected int mMinimumVelocity = 0;
    /**
     * Registered through addSpecialToLayoutList; dispatchTouchEvent offers it every event before
     * this layout's own children.
     */
    private View specialView = null;
    protected boolean enableNestedScroll = false;
    /**
     * Reused output buffer for the window offset that nested dispatches report; zeroed before each
     * use.
     */
    protected int[] mParentOffsetInWindow = new int[2];
    /**
     * Extra views registered through addToLayoutList. layoutChildren pins them at the top-left
     * corner, unaffected by the pull offset.
     */
    private List<View> mLayoutViewList = new ArrayList<>();
    /**
     * When true (the default), every move event is intercepted while the layout is away from rest,
     * so the user can grab a moving header or footer.
     */
    private boolean shouldCheckRefreshingWhenTouch = true;

    /**
     * The order of constants matters: performRefresh, performLoadMore and the stop methods compare
     * ordinals. For example, performRefresh runs only from INIT or PREPARE (ordinal below
     * REFRESHING's 2), while performLoadMore also runs from REFRESHING because 2 is below
     * LOADING's 3.
     */
    public enum PtrStatus {
        PTR_STATUS_INIT,
        PTR_STATUS_PREPARE,
        PTR_STATUS_REFRESHING,
        PTR_STATUS_LOADING,
        PTR_STATUS_COMPLETE,
        PTR_STATUS_NO_MORE_DATA
    }

    /**
     * Invoked by performRefresh and performLoadMore right after the status changes, so a listener
     * that calls stop synchronously already sees REFRESHING or LOADING.
     */
    public interface OnRefreshListener {
        void onLoadMore();

        void onRefresh();
    }

    /**
     * Should return true when the content is at its top, so that a downward drag moves the layout
     * instead of scrolling the content. Both interception and the nested pre-scroll consult it.
     */
    protected abstract boolean canPullDown();

    /**
     * Counterpart of canPullDown for the bottom edge; enables the upward pull that exposes the
     * load view.
     */
    protected abstract boolean canPullUp();

    public PtrAbstractLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public PtrAbstractLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Fields are set first, then initPtr overwrites mTouchSlop with the scaled system slop.
     * initTypedArray runs last so XML attributes override the enable flags' field defaults.
     */
    public PtrAbstractLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mScrollPointerId = -1;
        this.isBeingDragged = false;
        this.mBottomMoveUpValue = 0;
        this.mNestedChild = new NestedScrollingChildHelper(this);
        this.mNestedParent = new NestedScrollingParentHelper(this);
        this.mTouchSlop = 0;
        initPtr(context);
        initTypedArray(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * Same setup as the three-argument constructor; the four-argument FrameLayout constructor it
     * calls exists only from API 21.
     */
    public PtrAbstractLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.mScrollPointerId = -1;
        this.isBeingDragged = false;
        this.mBottomMoveUpValue = 0;
        this.mNestedChild = new NestedScrollingChildHelper(this);
        this.mNestedParent = new NestedScrollingParentHelper(this);
        this.mTouchSlop = 0;
        initPtr(context);
        initTypedArray(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the objects every other method depends on: the indicator, the callback holder (given
     * this layout and the indicator), the animator and one VelocityTracker kept for the layout's
     * lifetime. A subclass that overrides this must call super or those fields stay null.
     */
    protected void initPtr(Context context) {
        this.mPtrIndicator = new PtrIndicator();
        this.mPtrUICallbackHolder = new PtrUICallbackHolder();
        this.mPtrUICallbackHolder.onInit(this, this.mPtrIndicator);
        this.mScrollChecker = new ScrollChecker(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.mVelocityTracker = VelocityTracker.obtain();
        this.mMinimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.mMaximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Reads three booleans whose defaults match the field initializers: load enabled, auto load
     * off, refresh enabled. The TypedArray is recycled once they are read.
     */
    private void initTypedArray(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PtrAbstractLayout, defStyleAttr, defStyleRes);
        if (obtainStyledAttributes != null) {
            this.enableLoad = obtainStyledAttributes.getBoolean(R.styleable.PtrAbstractLayout_load_enable, true);
            this.enableAutoLoad = obtainStyledAttributes.getBoolean(R.styleable.PtrAbstractLayout_load_auto, false);
            this.enableRefresh = obtainStyledAttributes.getBoolean(R.styleable.PtrAbstractLayout_refresh_enable, true);
            obtainStyledAttributes.recycle();
        }
    }

    public void setShouldCheckRefreshingWhenTouch(boolean shouldCheckRefreshingWhenTouch) {
        this.shouldCheckRefreshingWhenTouch = shouldCheckRefreshingWhenTouch;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScrollChecker scrollChecker = this.mScrollChecker;
        if (scrollChecker != null) {
            scrollChecker.destroy();
        }
        StopRunnable stopRunnable = this.mStopRunnable;
        if (stopRunnable != null) {
            removeCallbacks(stopRunnable);
        }
        this.isAutoRefreshing = false;
        this.isAutoLoading = false;
        this.isBeingDragged = false;
        this.mLastMotionY = 0.0f;
        this.mCancelEventSent = false;
        this.mPtrUICallbackHolder.onReset();
        this.mStatus = PtrStatus.PTR_STATUS_INIT;
        this.mPtrIndicator.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures every child the FrameLayout way; the header, content and load
        // views are then measured again with their own rules, so those results win.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View refreshView = this.mRefreshView;
        if (refreshView != null) {
            measureChildWithMargins(refreshView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        V contentView = this.mContentView;
        if (contentView != null) {
            measureContentView(contentView, widthMeasureSpec, heightMeasureSpec);
        }
        View loadView = this.mLoadView;
        if (loadView != null) {
            // measureChild ignores the load view's margins, unlike the header, which goes through
            // measureChildWithMargins.
            measureChild(loadView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Height subtracts vertical padding and only the top margin; the bottom margin is not charged.
     * Example: exact height 800, no padding, topMargin 10, MATCH_PARENT gives 790 pixels.
     */
    private void measureContentView(View view, int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin, marginLayoutParams.width), ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + marginLayoutParams.topMargin, marginLayoutParams.height));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout's own placement is replaced entirely. The maximum pull offset is refreshed
        // after every layout because it depends on getHeight().
        layoutChildren();
        this.mPtrIndicator.setMaxPullOffset(getMaxPullOffset());
    }

    /**
     * The header stays fixed at the top while the content is pushed down by currentPosY and
     * shortened by mBottomMoveUpValue. The load view starts at the content's bottom plus its top
     * margin. Example: no padding or margins, currentPosY 120, content height 800 gives content
     * 120..920 and the load view starting at 920. A child added by other means is not positioned
     * here.
     */
    private void layoutChildren() {
        int currentPosY = this.mPtrIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (this.mRefreshView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mRefreshView.getLayoutParams();
            int refreshLeft = paddingLeft + marginLayoutParams.leftMargin;
            int refreshTop = paddingTop + marginLayoutParams.topMargin;
            this.mRefreshView.layout(refreshLeft, refreshTop, this.mRefreshView.getMeasuredWidth() + refreshLeft, this.mRefreshView.getMeasuredHeight() + refreshTop);
        }
        if (this.mContentView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.mContentView.getLayoutParams();
            int contentLeft = paddingLeft + marginLayoutParams2.leftMargin;
            // Including currentPosY keeps a relayout during a pull consistent with the
            // offsetTopAndBottom shifts that updatePos applies between layouts.
            int contentTop = paddingTop + marginLayoutParams2.topMargin + currentPosY;
            this.mContentView.layout(contentLeft, contentTop, this.mContentView.getMeasuredWidth() + contentLeft, (this.mContentView.getMeasuredHeight() + contentTop) - this.mBottomMoveUpValue);
        }
        if (this.mLoadView != null && this.mContentView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) this.mContentView.getLayoutParams();
            int loadLeft = paddingLeft + marginLayoutParams3.leftMargin;
            // Reads getBottom after the content was just laid out, so the load view tracks the
            // current offset and any bottom cut.
            int bottom = this.mContentView.getBottom() + marginLayoutParams3.topMargin;
            this.mLoadView.layout(loadLeft, bottom, this.mLoadView.getMeasuredWidth() + loadLeft, this.mLoadView.getMeasuredHeight() + bottom);
        }
        if (this.mContentView != null) {
            for (View view : this.mLayoutViewList) {
                ViewGroup.MarginLayoutParams marginLayoutParams4 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int childLeft = paddingLeft + marginLayoutParams4.leftMargin;
                int childTop = paddingTop + marginLayoutParams4.topMargin;
                view.layout(childLeft, childTop, view.getMeasuredWidth() + childLeft, view.getMeasuredHeight() + childTop);
            }
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return this.mNestedParent.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls, and only when nested mode is on and the view is
        // enabled.
        return this.enableNestedScroll && (isEnabled() && (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.mNestedParent.onNestedScrollAccepted(child, target, axes);
        // The layout also acts as a nested-scrolling child, so whatever it does not use can be
        // passed up to its own parent.
        this.mNestedChild.startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onStopNestedScroll(View view) {
        this.mNestedParent.onStopNestedScroll(view);
        this.mNestedChild.stopNestedScroll();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean startsPullDown = dy < 0 && canPullDown();
        boolean startsPullUp = dy > 0 && canPullUp();
        boolean startsPull = this.mPtrIndicator.isInStartPosition() && (startsPullDown || startsPullUp);
        boolean canMoveDown = dy < 0 && (canPullDown() || this.mPtrIndicator.isPullingUp());
        boolean canMoveUp = dy > 0 && (canPullUp() || this.mPtrIndicator.isPullingDown());
        // COMPLETE blocks only the case where the layout itself would move up; moves the other way
        // are still consumed.
        if (!startsPull && !(canMoveDown || (canMoveUp && this.mStatus != PtrStatus.PTR_STATUS_COMPLETE))) {
            consumed[1] = 0;
        } else {
            this.isBeingDragged = true;
            doMovePos(-((int) (dy / this.mPtrIndicator.getResistance())));
            consumed[1] = dy;
        }
        this.mParentOffsetInWindow[0] = 0;
        this.mParentOffsetInWindow[1] = 0;
        // Passes on what this layout left unconsumed so an outer nested parent can react.
        this.mNestedChild.dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], consumed, this.mParentOffsetInWindow);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        this.mParentOffsetInWindow[0] = 0;
        this.mParentOffsetInWindow[1] = 0;
        this.mNestedChild.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, this.mParentOffsetInWindow);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // While the layout is displaced, the fling is reported as consumed so the content does not
        // fling during a pull.
        return !this.mPtrIndicator.isInStartPosition() || this.mNestedChild.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return this.mNestedChild.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        int actionIndex = motionEvent.getActionIndex();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                this.mScrollPointerId = motionEvent.getPointerId(actionIndex);
                this.mPtrIndicator.setIsUnderTouch();
                // A new touch normally stops a running animation. With flying load enabled and the
                // layout away from rest, the animation keeps going.
                if (!this.enableFlyingLoad || this.mPtrIndicator.isInStartPosition()) {
                    this.mScrollChecker.abortIfWorking();
                }
                this.mCurrentVelocity = 0;
                this.mVelocityTracker.addMovement(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (actionMasked == MotionEvent.ACTION_UP) {
                    this.mVelocityTracker.addMovement(motionEvent);
                    // Units of 1000 give pixels per second; the cap keeps extreme samples within
                    // the system's fling limit.
                    this.mVelocityTracker.computeCurrentVelocity(1000, this.mMaximumVelocity);
                    this.mCurrentVelocity = (int) this.mVelocityTracker.getYVelocity();
                } else {
                    this.mVelocityTracker.clear();
                }
                this.mCancelEventSent = false;
                this.isBeingDragged = false;
                // The indicator is told about the release before leftStartPosition is checked, and
                // onRelease runs only when the layout is actually displaced.
                this.mPtrIndicator.onRelease();
                if (this.mPtrIndicator.leftStartPosition()) {
                    onRelease();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.mVelocityTracker.addMovement(motionEvent);
                break;
            default:
                break;
        }
        // The special view sees every event first; if it consumes anything but a down event, the event stops here
        if (this.specialView != null && this.specialView.dispatchTouchEvent(motionEvent) && motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        int actionIndex = motionEvent.getActionIndex();
        if (this.enableNestedScroll) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            this.mScrollPointerId = motionEvent.getPointerId(actionIndex);
            // The start Y is recorded only when the content is at an edge; otherwise mLastMotionY
            // keeps its previous value.
            if (canPullUp() || canPullDown()) {
                this.mLastMotionY = motionEvent.getY(actionIndex);
                this.isBeingDragged = false;
            }
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            int findPointerIndex = motionEvent.findPointerIndex(this.mScrollPointerId);
            if (findPointerIndex < motionEvent.getPointerCount() && findPointerIndex >= 0) {
                if (this.shouldCheckRefreshingWhenTouch && !this.mPtrIndicator.isInStartPosition()) {
                    // While displaced, every move is intercepted, which keeps control with the
                    // layout until it is back at rest.
                    return true;
                }
                float y = motionEvent.getY(findPointerIndex);
                float deltaY = y - this.mLastMotionY;
                boolean startsPullDown = deltaY > ((float) this.mTouchSlop) && canPullDown();
                boolean startsPullUp = deltaY < ((float) (-this.mTouchSlop)) && canPullUp();
                if (this.mPtrIndicator.isInStartPosition() && (startsPullDown || startsPullUp)) {
                    // Rebasing to the current Y means the pull starts from where the slop was
                    // crossed instead of jumping by the slop distance.
                    this.mLastMotionY = y;
                    this.isBeingDragged = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Keeps ancestors such as an outer scroller from taking the drag once the
                        // pull has started.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        }
        return this.isBeingDragged;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        V contentView = this.mContentView;
        if (contentView == null) {
            return false;
        }
        if (this.enableNestedScroll) {
            return true;
        }
        int actionMasked = motionEvent.getActionMasked();
        int actionIndex = motionEvent.getActionIndex();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            // A pointer count of 1 means the last finger is lifting, so the stored last Y is
            // cleared for the next gesture.
            if (motionEvent.getPointerCount() == 1) {
                this.mPtrIndicator.resetLastTouchY();
            }
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            int findPointerIndex2 = motionEvent.findPointerIndex(this.mScrollPointerId);
            if (findPointerIndex2 < motionEvent.getPointerCount() && findPointerIndex2 >= 0) {
                this.mPtrIndicator.recordLastTouchY((int) motionEvent.getY(findPointerIndex2));
                this.mPtrIndicator.calculateOffset((int) motionEvent.getY(findPointerIndex2));
                float offsetY = this.mPtrIndicator.getOffsetY();
                boolean movingDown = offsetY > 0.0f;
                boolean canMoveDown = canPullDown() || this.mPtrIndicator.isPullingUp();
                boolean canMoveUp = canPullUp() || this.mPtrIndicator.isPullingDown();
                if (movingDown && canMoveDown) {
                    // The content gets a cancel before the first layout move, so it abandons its
                    // own press or scroll handling.
                    sendCancelEvent(motionEvent);
                    doMovePos(offsetY);
                    return true;
                } else if (!movingDown && canMoveUp && this.mStatus != PtrStatus.PTR_STATUS_COMPLETE) {
                    sendCancelEvent(motionEvent);
                    doMovePos(offsetY);
                    return true;
                }
            }
        } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            // Tracking switches to the newest finger, and its Y becomes the new baseline so the
            // offset does not jump by the distance between fingers.
            this.mScrollPointerId = motionEvent.getPointerId(actionIndex);
            int findPointerIndex = motionEvent.findPointerIndex(this.mScrollPointerId);
            if (findPointerIndex < motionEvent.getPointerCount() && findPointerIndex >= 0) {
                this.mPtrIndicator.resetLastTouchY();
                this.mPtrIndicator.recordLastTouchY((int) motionEvent.getY(findPointerIndex));
                return true;
            }
        }
        return false;
    }

    /**
     * The cut takes effect at the next layout; the load view follows because it is placed at the
     * content's bottom.
     */
    public void moveBottomUp(int moveUpValue) {
        this.mBottomMoveUpValue = moveUpValue;
        requestLayout();
    }

    /**
     * The only place the offset changes, used by touch, nested scroll and animation alike. The
     * target must not cross zero within a pull: pulling down from 100 with a delta of -150 gives
     * -50, which snaps to 0. Its magnitude is then capped at getMaxPullOffset, and with flying
     * load a pull-up stops at offsetToLoad + 1. The change actually applied is passed on as an
     * int.
     */
    protected void doMovePos(float deltaY) {
        if (!FloatUtils.floatsEqual(deltaY, 0.0f)) {
            float currentPosY = this.mPtrIndicator.getCurrentPosY() + deltaY;
            if ((this.mPtrIndicator.isPullingUp() && currentPosY > 0.0f) || (this.mPtrIndicator.isPullingDown() && currentPosY < 0.0f)) {
                currentPosY = 0.0f;
            }
            float maxPullOffset = getMaxPullOffset();
            float offsetToLoad = this.mPtrIndicator.getOffsetToLoad() + 1;
            if (currentPosY > 0.0f && currentPosY > maxPullOffset) {
                currentPosY = maxPullOffset;
            } else if (currentPosY < 0.0f && (-currentPosY) > maxPullOffset) {
                currentPosY = -maxPullOffset;
            }
            if (currentPosY < 0.0f && this.enableFlyingLoad && (-currentPosY) >= offsetToLoad) {
                currentPosY = -offsetToLoad;
            }
            // The applied change can differ from deltaY after clamping; updatePos and the
            // indicator receive this value, not the request.
            float moveDelta = currentPosY - this.mPtrIndicator.getCurrentPosY();
            this.mPtrIndicator.setCurrentPosY((int) currentPosY);
            this.mPtrIndicator.setOffsetY((int) moveDelta);
            updatePos((int) moveDelta);
        }
    }

    /**
     * Builds a cancel at the current coordinates and recycles it after dispatch. mCancelEventSent
     * stops repeats until the gesture ends.
     */
    private void sendCancelEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (!this.mCancelEventSent) {
            MotionEvent obtain = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0);
            this.mContentView.dispatchTouchEvent(obtain);
            obtain.recycle();
            this.mCancelEventSent = true;
        }
    }

    /**
     * Normally the layout height, but always at least one pixel beyond both thresholds so each one
     * can be reached. Example: before the first layout the height is 0; with offsetToLoad 150 and
     * offsetToRefresh 200 the result is 201.
     */
    protected float getMaxPullOffset() {
        float height = getHeight();
        if (height < this.mPtrIndicator.getOffsetToLoad() + 1) {
            height = this.mPtrIndicator.getOffsetToLoad() + 1;
        }
        return height < this.mPtrIndicator.getOffsetToRefresh() + 1 ? this.mPtrIndicator.getOffsetToRefresh() + 1 : height;
    }

    /**
     * Runs the status transitions for a non-zero move, then shifts the content (and, when pulling
     * up, the load view) and tells the callbacks. isUnderTouch is captured first and reported with
     * the final status.
     */
    private void updatePos(int deltaY) {
        if (deltaY != 0) {
            boolean isUnderTouch = this.mPtrIndicator.isUnderTouch();
            // Only PREPARE and COMPLETE fall through to the reset check after the switch
            statusCheck:
            {
                switch (this.mStatus) {
                    case PTR_STATUS_INIT:
                        // The first step away from rest moves INIT to PREPARE and notifies the
                        // callbacks once.
                        if (this.mPtrIndicator.justLeftStartPosition()) {
                            this.mStatus = PtrStatus.PTR_STATUS_PREPARE;
                            this.mPtrUICallbackHolder.onPrepare();
                        }
                        break statusCheck;
                    case PTR_STATUS_PREPARE:
                        // Refresh or load starts only on a move made while no finger is down, such
                        // as an animation step after release that satisfies justReadyRefresh or
                        // justReadyLoad. Dragging alone never triggers it.
                        if (!this.mPtrIndicator.isUnderTouch()) {
                            if (this.enableRefresh && this.mPtrIndicator.isPullingDown() && this.mPtrIndicator.justReadyRefresh()) {
                                performRefresh();
                                break;
                            }
                            if (this.enableLoad && this.mPtrIndicator.isPullingUp() && this.mPtrIndicator.justReadyLoad()) {
                                performLoadMore();
                            }
                        }
                        break;
                    case PTR_STATUS_COMPLETE:
                        break;
                    case PTR_STATUS_LOADING:
                    case PTR_STATUS_REFRESHING:
                        // Dragging a refreshing or loading layout back to rest by hand returns it
                        // to INIT at once.
                        if (this.mPtrIndicator.isInStartPosition() && this.mPtrIndicator.isUnderTouch()) {
                            this.mPtrUICallbackHolder.onReset();
                            this.mStatus = PtrStatus.PTR_STATUS_INIT;
                        }
                        break statusCheck;
                    case PTR_STATUS_NO_MORE_DATA:
                        // With footer follow on, NO_MORE_DATA persists at rest; otherwise it
                        // resets like the other statuses.
                        if (!this.enableFooterFollow && this.mPtrIndicator.isInStartPosition()) {
                            tryToNotifyReset();
                        }
                        break statusCheck;
                    default:
                        break statusCheck;
                }
                // Example: a pull released below the threshold stays in PREPARE while scrollBack
                // animates, and resets to INIT on the frame that reaches zero.
                if (this.mPtrIndicator.isInStartPosition()) {
                    tryToNotifyReset();
                }
            }
            View contentView = this.mContentView;
            if (contentView != null) {
                // Shifting in place avoids a relayout every frame; layoutChildren reapplies the
                // same offset from currentPosY when a layout does happen.
                contentView.offsetTopAndBottom(deltaY);
            }
            View loadView = this.mLoadView;
            // The load view moves only during an upward pull or on its way back from one, so a
            // pull down leaves it where it was laid out.
            if (loadView != null && (this.mPtrIndicator.isPullingUp() || this.mPtrIndicator.justBackFromLoad())) {
                this.mLoadView.offsetTopAndBottom(deltaY);
            }
            invalidate();
            this.mPtrUICallbackHolder.onPositionChange(isUnderTouch, this.mStatus);
        }
    }

    /**
     * Decides where the layout goes when the finger lifts or an auto refresh animation ends.
     * PREPARE holds at a threshold it reached, or else animates home over 500 ms. REFRESHING and
     * LOADING hold at a threshold or stay where they are. NO_MORE_DATA with footer follow
     * re-enters PREPARE only when pulled down past the refresh threshold with no finger down.
     * Every other status returns to zero through scrollBack(true).
     */
    protected void onRelease() {
        switch (this.mStatus) {
            case PTR_STATUS_PREPARE:
                if (tryScrollBackToOffset()) {
                    return;
                }
                scrollBack(false);
                return;
            case PTR_STATUS_REFRESHING:
            case PTR_STATUS_LOADING:
                if (tryScrollBackToOffset()) {
                    return;
                }
                // Below the threshold while busy, the layout is left in place until a stop call
                // scrolls it back.
                return;
            case PTR_STATUS_NO_MORE_DATA:
                if (this.enableFooterFollow) {
                    if (this.mPtrIndicator.isUnderTouch() || !this.enableRefresh || !this.mPtrIndicator.isPullingDown() || !this.mPtrIndicator.justReadyRefresh()) {
                        return;
                    }
                    this.mPtrUICallbackHolder.onNoMoreDataRefresh();
                    this.mStatus = PtrStatus.PTR_STATUS_PREPARE;
                    tryScrollBackToOffset();
                    return;
                }
                scrollBack(true);
                return;
            default:
                scrollBack(true);
                return;
        }
    }

    /**
     * Returns true only when it started an animation to a hold position: offsetToRefresh for a
     * pull down past the refresh threshold, or -offsetToLoad for a pull up past the load
     * threshold, each only while that feature is enabled. INIT and COMPLETE never hold.
     */
    private boolean tryScrollBackToOffset() {
        if (this.mStatus != PtrStatus.PTR_STATUS_COMPLETE && this.mStatus != PtrStatus.PTR_STATUS_INIT) {
            if (this.mPtrIndicator.readyRefresh() && this.mPtrIndicator.isPullingDown() && this.enableRefresh) {
                this.mScrollChecker.tryToScrollTo(this.mPtrIndicator.getOffsetToRefresh(), 500);
                return true;
            } else if (!this.mPtrIndicator.readyLoad() || !this.mPtrIndicator.isPullingUp() || !this.enableLoad) {
                return false;
            } else {
                this.mScrollChecker.tryToScrollTo(-this.mPtrIndicator.getOffsetToLoad(), 500);
                return true;
            }
        }
        return false;
    }

    /**
     * The 1 ms duration makes the footer snap back only for an enabled pull-up called with
     * immediately; every other case animates over 500 ms.
     */
    protected void scrollBack(boolean immediately) {
        if (this.mPtrIndicator.isPullingUp() && this.enableLoad && immediately) {
            this.mScrollChecker.tryToScrollTo(0, 1);
        } else {
            this.mScrollChecker.tryToScrollTo(0, 500);
        }
    }

    /**
     * Positive posY exposes the header, negative exposes the footer; the layout's clamping still
     * applies to every frame.
     */
    public void tryToScrollTo(int posY, int duration) {
        this.mScrollChecker.tryToScrollTo(posY, duration);
    }

    /**
     * The status changes before the callbacks run, so a second trigger during the same refresh is
     * rejected by the ordinal check.
     */
    protected void performRefresh() {
        if (this.mStatus.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            DebugLog.d("PtrAbstract", "refresh failed because loading");
            return;
        }
        this.mStatus = PtrStatus.PTR_STATUS_REFRESHING;
        this.mPtrUICallbackHolder.onBeginRefresh();
        OnRefreshListener onRefreshListener = this.mOnRefreshListener;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Load start reports through onBeginRefresh, the same holder callback a refresh uses.
     */
    protected void performLoadMore() {
        if (this.mStatus.ordinal() >= PtrStatus.PTR_STATUS_LOADING.ordinal()) {
            DebugLog.d("PtrAbstract", "load more failed because loading");
            return;
        }
        this.mStatus = PtrStatus.PTR_STATUS_LOADING;
        this.mPtrUICallbackHolder.onBeginRefresh();
        OnRefreshListener onRefreshListener = this.mOnRefreshListener;
        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore();
        }
    }

    /**
     * Acts only at rest: status back to INIT and the auto-load and drag flags cleared.
     * isAutoRefreshing is cleared separately, by releaseWhenAutoRefresh.
     */
    protected void tryToNotifyReset() {
        if (this.mPtrIndicator.isInStartPosition()) {
            this.mPtrUICallbackHolder.onReset();
            this.mStatus = PtrStatus.PTR_STATUS_INIT;
            this.isAutoLoading = false;
            this.isBeingDragged = false;
        }
    }

    /**
     * Called when an animation ends. After doAutoRefresh's scroll it replays the release logic
     * once, so the auto refresh is handled like a user pull released at that offset.
     */
    protected void releaseWhenAutoRefresh() {
        if (this.mPtrIndicator.leftStartPosition() && this.isAutoRefreshing) {
            onRelease();
            this.isAutoRefreshing = false;
        }
    }

    public final void stop() {
        stop("");
    }

    /**
     * Ignored when the layout is at rest and not busy. Otherwise the callbacks get the message
     * with a zero delay before the status is completed and the scroll back begins.
     */
    public final void stopImmediately(String msg, boolean immediately) {
        if (this.mStatus.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal() || !this.mPtrIndicator.isInStartPosition()) {
            DebugLog.d("PtrAbstract", "stop immediately in ", this.mStatus.name());
            this.mPtrUICallbackHolder.onComplete(msg, 0);
            notifyRefreshComplete(immediately);
        }
    }

    public final void stop(String msg) {
        stopImmediately(msg, false);
    }

    /**
     * Has the same guard as stopImmediately, but the callbacks hear about the delay now and the
     * actual stop runs after delay milliseconds. The single StopRunnable is reused, so a second
     * call before the first fires overwrites the message and flag that the earlier post will use
     * too.
     */
    public final void stopDelayImmediately(String msg, int delay, boolean immediately) {
        if (this.mStatus.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal() || !this.mPtrIndicator.isInStartPosition()) {
            DebugLog.d("PtrAbstract", "stop delay ", Integer.valueOf(delay), "ms in ", this.mStatus.name());
            if (this.mStopRunnable == null) {
                this.mStopRunnable = new StopRunnable();
            }
            this.mStopRunnable.msg = msg;
            this.mStopRunnable.immediately = immediately;
            this.mPtrUICallbackHolder.onComplete(msg, delay);
            postDelayed(this.mStopRunnable, delay);
        }
    }

    public final void stopDelay(String msg, int delay) {
        stopDelayImmediately(msg, delay, false);
    }

    /**
     * REFRESHING and LOADING become COMPLETE; NO_MORE_DATA is kept. A displaced layout scrolls
     * back unless a finger is down, and flying load removes that exception. If still away from
     * rest, the move to INIT happens in updatePos when the animation reaches zero.
     */
    protected void notifyRefreshComplete(boolean immediately) {
        if (this.mStatus == PtrStatus.PTR_STATUS_LOADING || this.mStatus == PtrStatus.PTR_STATUS_REFRESHING || this.mStatus == PtrStatus.PTR_STATUS_NO_MORE_DATA) {
            if (this.mStatus != PtrStatus.PTR_STATUS_NO_MORE_DATA) {
                this.mStatus = PtrStatus.PTR_STATUS_COMPLETE;
            }
            if (!this.mPtrIndicator.isInStartPosition() && (this.enableFlyingLoad || !this.mPtrIndicator.isUnderTouch())) {
                scrollBack(immediately);
            }
            tryToNotifyReset();
        }
    }

    /**
     * Only from INIT: enters PREPARE and animates to offsetToRefresh over 200 ms with no finger
     * down. The isAutoRefreshing flag makes the animation's end run onRelease through
     * releaseWhenAutoRefresh.
     */
    public void doAutoRefresh() {
        DebugLog.i("PtrAbstract", "call doAutoRefresh status: ", this.mStatus.name());
        if (this.mStatus == PtrStatus.PTR_STATUS_INIT) {
            this.mStatus = PtrStatus.PTR_STATUS_PREPARE;
            this.isAutoRefreshing = true;
            this.mPtrIndicator.reset();
            this.mPtrUICallbackHolder.onPrepare();
            this.mScrollChecker.tryToScrollTo(this.mPtrIndicator.getOffsetToRefresh(), 200);
        }
    }

    /**
     * Mirrors doAutoRefresh toward -offsetToLoad. isAutoLoading does not trigger
     * releaseWhenAutoRefresh; it is cleared by tryToNotifyReset.
     */
    public void doAutoLoad() {
        if (this.mStatus == PtrStatus.PTR_STATUS_INIT) {
            this.mStatus = PtrStatus.PTR_STATUS_PREPARE;
            this.isAutoLoading = true;
            this.mPtrIndicator.reset();
            this.mPtrUICallbackHolder.onPrepare();
            this.mScrollChecker.tryToScrollTo(-this.mPtrIndicator.getOffsetToLoad(), 200);
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    public void setPullRefreshEnable(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setPullLoadEnable(boolean enableLoad) {
        this.enableLoad = enableLoad;
    }

    public void setEnableAutoLoad(boolean enableAutoLoad) {
        this.enableAutoLoad = enableAutoLoad;
    }

    /**
     * Turning it on forces NO_MORE_DATA immediately; turning it off leaves the current status
     * unchanged.
     */
    public void setEnableFooterFollow(boolean enableFooterFollow) {
        this.enableFooterFollow = enableFooterFollow;
        if (enableFooterFollow) {
            this.mStatus = PtrStatus.PTR_STATUS_NO_MORE_DATA;
        }
    }

    public void setFlyingLoadEnable(boolean enableFlyingLoad) {
        this.enableFlyingLoad = enableFlyingLoad;
    }

    /**
     * Nested mode hands movement to the nested-scrolling callbacks and makes onInterceptTouchEvent
     * and onTouchEvent stand aside.
     */
    public void setEnableNestedScroll(boolean enableNestedScroll) {
        this.enableNestedScroll = enableNestedScroll;
    }

    public V getContentView() {
        return this.mContentView;
    }

    /**
     * The old view is removed only when both views are non-null and differ, but addView always
     * runs. Passing the view that is already installed therefore re-adds a child that has a
     * parent, which the framework rejects.
     */
    protected void setContentView(V contentView) {
        V oldContentView = this.mContentView;
        if (!(oldContentView == null || contentView == null || oldContentView == contentView)) {
            removeView(this.mContentView);
        }
        this.mContentView = contentView;
        addView(contentView);
    }

    /**
     * The content is brought to the front so it draws over the header it slides across. A header
     * implementing PtrUICallback is registered with the holder.
     */
    public void setRefreshView(View refreshView) {
        View oldRefreshView = this.mRefreshView;
        if (!(oldRefreshView == null || refreshView == null || oldRefreshView == refreshView)) {
            removeView(this.mRefreshView);
        }
        this.mRefreshView = refreshView;
        addView(refreshView);
        V contentView = this.mContentView;
        if (contentView != null) {
            contentView.bringToFront();
        }
        if (refreshView instanceof PtrUICallback) {
            this.mPtrUICallbackHolder.setHeader((PtrUICallback) refreshView);
        }
    }

    public View getRefreshHeader() {
        return this.mRefreshView;
    }

    public View getLoadView() {
        return this.mLoadView;
    }

    /**
     * Same replacement rules as setRefreshView; a PtrUICallback load view is registered as the
     * footer.
     */
    public void setLoadView(View loadView) {
        View oldLoadView = this.mLoadView;
        if (!(oldLoadView == null || loadView == null || oldLoadView == loadView)) {
            removeView(this.mLoadView);
        }
        this.mLoadView = loadView;
        addView(loadView);
        V contentView = this.mContentView;
        if (contentView != null) {
            contentView.bringToFront();
        }
        if (loadView instanceof PtrUICallback) {
            this.mPtrUICallbackHolder.setFooter((PtrUICallback) loadView);
        }
    }

    public void abortScrollChecker() {
        this.mScrollChecker.abortIfWorking();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams != null && (layoutParams instanceof LayoutParams);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    public PtrStatus getStatus() {
        return this.mStatus;
    }

    /**
     * Callbacks that are also IPtrLayout add their own views, typically through addToLayoutList or
     * addSpecialToLayoutList.
     */
    public void addPtrCallback(PtrUICallback ptrUICallback) {
        PtrUICallbackHolder ptrUICallbackHolder = this.mPtrUICallbackHolder;
        if (ptrUICallbackHolder != null) {
            ptrUICallbackHolder.addPtrCallback(ptrUICallback);
            if (ptrUICallback instanceof IPtrLayout) {
                ((IPtrLayout) ptrUICallback).addToLayout(this);
            }
        }
    }

    public void removePtrCallback(PtrUICallback ptrUICallback) {
        PtrUICallbackHolder ptrUICallbackHolder = this.mPtrUICallbackHolder;
        if (ptrUICallbackHolder != null) {
            ptrUICallbackHolder.removePtrCallback(ptrUICallback);
            if (ptrUICallback instanceof IPtrLayout) {
                ((IPtrLayout) ptrUICallback).removeFromLayout(this);
            }
        }
    }

    @Override
    public void addToLayoutList(View view, LayoutParams layoutParams) {
        this.mLayoutViewList.add(view);
        addView(view, layoutParams);
    }

    @Override
    public void addSpecialToLayoutList(View view, int index, LayoutParams layoutParams) {
        this.mLayoutViewList.add(view);
        this.specialView = view;
        addView(view, index, layoutParams);
    }

    @Override
    public void removeFromLayoutList(View view) {
        this.mLayoutViewList.remove(view);
        removeView(view);
    }

    /**
     * Carries the message and flag of the latest stopDelayImmediately call into stopImmediately
     * when the post fires.
     */
    private class StopRunnable implements Runnable {
        public boolean immediately;
        public String msg;

        @Override
        public void run() {
            PtrAbstractLayout.this.stopImmediately(this.msg, this.immediately);
        }
    }

    /**
     * Adds nothing to FrameLayout's params; the subclass exists so checkLayoutParams can recognise
     * params this layout created.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
            super(marginLayoutParams);
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }
    }

    /**
     * Animates the pull offset. The Scroller runs in relative coordinates from 0 over the distance
     * to the target, and each frame applies only the change since the previous frame through
     * doMovePos, so the clamps cover animations too. Example: from 200 to 0 the scroll spans -200;
     * frames at cumulative -50 and -120 apply -50 and then -70.
     */
    private class ScrollChecker implements Runnable {
        private int mLastFlingY;
        private boolean mIsRunning = false;
        private Scroller mScroller = null;

        @Override
        public void run() {
            boolean finished = true;
            // The animation counts as done when computeScrollOffset reports no further offset or
            // the Scroller is finished.
            boolean noOffsetLeft = true ^ this.mScroller.computeScrollOffset();
            if (!this.mScroller.isFinished()) {
                finished = false;
            }
            boolean done = noOffsetLeft | finished;
            int currY = this.mScroller.getCurrY();
            int deltaY = currY - this.mLastFlingY;
            this.mLastFlingY = currY;
            // The final frame's delta is applied before finish, so the layout reaches the target.
            PtrAbstractLayout.this.doMovePos(deltaY);
            if (!done) {
                PtrAbstractLayout.this.post(this);
            } else {
                finish();
            }
        }

        /**
         * Clears state before releaseWhenAutoRefresh, since onRelease may start a new animation on
         * this same instance.
         */
        private void finish() {
            reset();
            PtrAbstractLayout.this.releaseWhenAutoRefresh();
        }

        private void reset() {
            this.mIsRunning = false;
            this.mLastFlingY = 0;
            PtrAbstractLayout.this.removeCallbacks(this);
        }

        /**
         * Unlike finish, this skips releaseWhenAutoRefresh, so no release logic runs after
         * detaching.
         */
        private void destroy() {
            reset();
            if (!this.mScroller.isFinished()) {
                this.mScroller.forceFinished(true);
            }
        }

        ScrollChecker(Context context) {
            this.mScroller = new Scroller(context);
        }

        /**
         * Running finish means an interrupted auto refresh still gets its release handling.
         */
        void abortIfWorking() {
            if (this.mIsRunning) {
                if (!this.mScroller.isFinished()) {
                    this.mScroller.forceFinished(true);
                }
                finish();
            }
        }

        /**
         * Does nothing when already at posY, leaving any running state untouched. Otherwise it
         * cancels pending frames and any running scroll, then starts fresh from the current
         * position.
         */
        void tryToScrollTo(int posY, int duration) {
            if (!PtrAbstractLayout.this.mPtrIndicator.isAlreadyHere(posY)) {
                int currentPosY = posY - PtrAbstractLayout.this.mPtrIndicator.getCurrentPosY();
                PtrAbstractLayout.this.removeCallbacks(this);
                this.mLastFlingY = 0;
                if (!this.mScroller.isFinished()) {
                    this.mScroller.abortAnimation();
                    this.mScroller.forceFinished(true);
                }
                DebugLog.i("PtrAbstract", "startScroll: to ", Integer.valueOf(posY), " distance: ", Integer.valueOf(currentPosY), " ", Integer.valueOf(duration));
                this.mScroller.startScroll(0, 0, 0, currentPosY, duration);
                PtrAbstractLayout.this.post(this);
                this.mIsRunning = true;
            }
        }
    }
}
