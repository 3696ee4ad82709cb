/*
 * Lets the user drag the first child straight down; if released at least a set fraction of its
 * height down, it slides to the bottom and the callback fires, otherwise it settles back.
 * Interception decides when a drag starts: a downward move past the touch slop from the down
 * position, while the scrollable view found at layout cannot scroll up. A ViewDragHelper then
 * moves the child, vertically only, and computeScroll drives its settle animation.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.math.MathUtils;
import android.support.v4.widget.ListViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.velreren.widget.R;

public class SlidingOffLayout extends FrameLayout {
    private Callback mCallback;

    public interface Callback {
        void onSlideOff();
    }

    private static final String TAG = "SlidingOffLayout";

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;

    /**
     * Fraction of the child's height that must be dragged to slide off, used when the styled
     * attribute is absent.
     */
    private static final float DEFAULT_HEIGHT_FACTOR = 0.25F;

    private boolean mEnable = true;

    private View mContentView;

    private ViewDragHelper mViewDragHelper;

    private float mInitialMotionY;

    private int mActivePointerId;

    private int mState = STATE_IDLE;

    private float mHeightFactor;

    /**
     * Pixel distance computed at capture as child height times mHeightFactor, e.g. 800 * 0.25 =
     * 200.
     */
    private int mThresholdHeight;

    private int mTouchSlop;

    /**
     * Child position at capture; both the lower clamp bound and the settle-back target.
     */
    private int mContentViewInitialTop;
    private int mContentViewInitialLeft;

    /**
     * First view, searched depth first from this layout itself, that could scroll vertically at
     * the last layout pass; may be null.
     */
    private View mCanScrollVerticallyView;

    public SlidingOffLayout(Context context) {
        this(context, null);
    }

    public SlidingOffLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingOffLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingOffLayout);
        if (typedArray != null) {
            mHeightFactor = typedArray.getFloat(R.styleable.SlidingOffLayout_factor, DEFAULT_HEIGHT_FACTOR);
            typedArray.recycle();
        }
        mEnable = true;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Sensitivity 1.0 keeps the helper's standard touch slop; mDragCallback is a field
        // initializer, so it already exists when this constructor body runs.
        mViewDragHelper = ViewDragHelper.create(this, 1.0F, mDragCallback);

        // The layout draws nothing of its own, so onDraw can be skipped.
        setWillNotDraw(true);
    }

    /**
     * 是否开启该功能，如果为true，则根据滑动距离和factor判断是否滑出
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * @param factor 高度因子
     */
    public void setFactor(float factor) {
        mHeightFactor = factor;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);

            // Searched again on every layout pass, so changes in the child tree or its scroll
            // extent are picked up.
            mCanScrollVerticallyView = findCanScrollVerticallyView(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return super.onInterceptTouchEvent(ev);
        }

        final int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            // Each gesture starts from idle with no active pointer, so a drag from a previous
            // gesture never carries over.
            reset();
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Only the pointer recorded at ACTION_DOWN is checked; other fingers are ignored.
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    if (ev.getPointerId(i) == mActivePointerId) {
                        float y = ev.getY(i) - mInitialMotionY;

                        boolean canScrollUp = mCanScrollVerticallyView != null && canViewScrollUp(mCanScrollVerticallyView);
                        // The drag starts only when moving down beyond the slop while the inner
                        // scrollable view is at its top, so upward scrolling of that view is left
                        // to it.
                        if (y > mTouchSlop && !canScrollUp) {
                            mState = STATE_DRAGGING;
                            mViewDragHelper.captureChildView(mContentView, mActivePointerId);
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                reset();
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                mInitialMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            }
        }

        // The helper sees every event so its own tracking stays in step, but its return value is
        // ignored; mState alone decides interception.
        mViewDragHelper.shouldInterceptTouchEvent(ev);
        return mState == STATE_DRAGGING;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }

        // Covers a down that reaches this view without interception, e.g. when no child consumes
        // it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            reset();
            mInitialMotionY = event.getY();
            mActivePointerId = event.getPointerId(0);
        }

        mViewDragHelper.processTouchEvent(event);
        // Consumes every event while enabled so later events of the gesture keep arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing while the helper's slide or settle animation is still moving the child.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Only the first child, and only with the pointer that started the gesture, can be
            // captured.
            return mContentView != null && mContentView == view && mActivePointerId == pointerId;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (mContentView != null && mContentView == capturedChild) {
                mContentViewInitialTop = mContentView.getTop();
                mContentViewInitialLeft = mContentView.getLeft();
                mThresholdHeight = (int) (mContentView.getHeight() * mHeightFactor);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left keeps the child from moving sideways.
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the child between its starting top and this layout's bottom, so it can never
            // be dragged above where it began.
            return MathUtils.clamp(top, mContentViewInitialTop, getHeight());
        }

        @Override
        public void onViewReleased(View releasedChild, float xVel, float yVel) {
            if (releasedChild == mContentView) {
                int distance = releasedChild.getTop() - mContentViewInitialTop;
                // E.g. threshold 200: released 150 below the start it settles back; released 250
                // below it slides off.
                if (distance >= mThresholdHeight) {
                    // The callback fires right away, before the slide animation that computeScroll
                    // drives has finished.
                    mViewDragHelper.smoothSlideViewTo(mContentView,
                        mContentViewInitialLeft, mContentView.getHeight());
                    if (mCallback != null) {
                        mCallback.onSlideOff();
                    }
                } else {
                    mViewDragHelper.settleCapturedViewAt(mContentViewInitialLeft, mContentViewInitialTop);
                }
                invalidate();
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat the child as vertically draggable.
            return getHeight();
        }
    };

    private boolean canViewScrollUp(View view) {
        // ListViews go through ListViewCompat; other views use canScrollVertically; -1 means
        // towards the top.
        if (view instanceof ListView)
            return ListViewCompat.canScrollList((ListView) view, -1);

        return view.canScrollVertically(-1);
    }

    private boolean canViewScrollVertically(View view) {
        return view.canScrollVertically(-1) || view.canScrollVertically(1);
    }

    private void reset() {
        mState = STATE_IDLE;
        mInitialMotionY = 0;
        // -1 is a pointer id no event carries, so no pointer matches until the next down.
        mActivePointerId = -1;
    }

    /**
     * Pre-order, depth first: the view itself is tested before its children, and the first match
     * wins.
     */
    private View findCanScrollVerticallyView(View view) {
        if (canViewScrollVertically(view)) {
            return view;
        } else if (view instanceof ViewGroup) {
            ViewGroup contentView = (ViewGroup) view;
            for (int i = 0; i < contentView.getChildCount(); i++) {
                View child = contentView.getChildAt(i);
                View c = findCanScrollVerticallyView(child);
                if (c != null) {
                    return c;
                }
            }
        }

        return null;
    }
}
