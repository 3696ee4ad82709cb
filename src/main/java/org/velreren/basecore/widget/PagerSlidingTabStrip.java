/*
 * A horizontally scrolling row of tabs kept in step with a ViewPager. setViewPager registers the
 * internal PageListener and calls notifyDataSetChanged, which rebuilds one child per adapter page
 * inside a RadioGroup: a custom view from a provider, an image button when the adapter supplies
 * icons, or otherwise a radio button showing the page title. As the pager moves, PageListener
 * records the current position and its fractional offset, scrolls the strip, blends tab text
 * colors between neighbouring tabs and invalidates, so onDraw can paint a stretching indicator, an
 * underline and dividers. Styling comes from XML attributes at construction and from setters, most
 * of which restyle the tabs or redraw. Registered listeners receive forwarded page events, tab
 * rebuilds, strip scrolls, tab clicks and the first drag past touch slop.
 */
package org.velreren.basecore.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import org.velreren.basecore.utils.FloatUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.widget.R;

/**
 * Extends HorizontalScrollView so the row of tabs can be wider than the view and be scrolled. The
 * tab RadioGroup created in init is its only direct child.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final String TAG = "PagerSlidingTabStrip";

    /**
     * A single instance, so setViewPager can remove it before adding it and calling that method
     * twice still leaves one registration.
     */
    private final PageListener mPageListener = new PageListener();
    /**
     * Scaled touch slop in pixels. Horizontal movement beyond it counts as a drag in onTouchEvent.
     */
    private final int mTouchSlop;

    protected ViewPager mPager;
    protected RadioGroup mTabsContainer;
    protected int mTabCount;
    /**
     * Holds the color state list last applied to each tab position by setTabTextColor. The
     * gradient and restore code read colors only from here, so they leave a tab with no entry
     * untouched.
     */
    protected SparseArray<ColorStateList> mTabColorArray = new SparseArray<ColorStateList>();
    /**
     * Page index and fraction from 0 to 1 toward the next page, as last reported by
     * onPageScrolled. Indicator drawing and color blending both read this pair.
     */
    protected int mCurrentPosition = 0;
    protected float mCurrentPositionOffset = 0f;

    protected Paint mIndicatorPaint;
    protected Paint mUnderlinePaint;
    protected Paint mDividerPaint;
    protected static final int DEFAULT_INDICATOR_COLOR = 0xFF0BBE06;
    protected int mIndicatorColor = DEFAULT_INDICATOR_COLOR;
    protected int mUnderlineColor = 0xFFe6e6e6;
    protected int mDividerColor = 0x0;
	/**
	 * Field initializers run after the superclass constructor returns, so getContext() already has
	 * a value here.
	 */
	protected ColorStateList mTabTextColor = ContextCompat.getColorStateList(getContext(), R.color.tab_color);
    protected int mTabBackgroundResId = R.drawable.background_tab;

	/**
	 * The dimension defaults below are in dp until init converts them to pixels. For example, an
	 * indicator height of 3 becomes 9 px at a density of 3. mIndicatorBottomPadding and
	 * mScreenWidth are not converted.
	 */
	protected int mIndicatorHeight = 3;
    protected int mIndicatorWidth = 12;
    protected int mIndicatorBottomPadding = 0;
    protected int mUnderlineHeight = 0;
    protected int mDividerPadding = 12;
    protected int mDividerWidth = 1;
	/**
	 * Filled lazily with the display width in scrollToChild. Zero means it has not been read yet.
	 */
	private int mScreenWidth=0;
    protected int mTabPadding = 12;
    /**
     * Per-position left and right padding overrides. When a tab is first added, a position without
     * an entry falls back to mTabPadding; setTabPaddingInternal keeps the tab's current padding
     * instead.
     */
    private SparseIntArray mSpecialTabPaddingLeftArray = new SparseIntArray();
    private SparseIntArray mSpecialTabPaddingRightArray = new SparseIntArray();

    protected int mTabTextSize = 17;
	protected int mScrollOffset = 52;
    /**
     * Last scroll target computed by scrollToChild. A repeated equal target makes it return early
     * without scrolling.
     */
    protected int mLastScrollX = 0;

    /**
     * When true, tabs get zero padding and a layout weight of 1, so they share the strip's spare
     * width.
     */
    protected boolean mShouldExpand = false;
    protected boolean mTextAllCaps = true;

    protected Typeface mTabTypeface = null;
    protected int mTabTypefaceStyle = Typeface.NORMAL;
    /**
     * When true, the selected tab is centered with a smooth scroll on selection, instead of the
     * strip tracking the pager's drag.
     */
    protected boolean mToCenter = false;

	/**
	 * Only the platform textSize attribute is read from this set, at index 0 in init.
	 */
	private static final int[] ATTRS = new int[]{
        android.R.attr.textSize
    };

    /**
     * Used as the state set when setTabColorGradient looks up a tab's selected color.
     */
    protected static final int[] CHECKED_COLOR_ATTR = new int[]{};

    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private OnMovedListener mOnMovedListener;
	/**
	 * Index of the tab drawn in bold, 0 at start. setBoldTypeface moves it only while it is
	 * non-negative, so a negative value turns bold tracking off.
	 */
	public int mBoldPosition;
    private ICustomTabProvider mCustomTabProvider;
    private ITextTabAddListener mTextTabAddListener;
    /**
     * Set once a custom tab provider is given. It also switches selection marking to setSelected
     * on the TextView children of ViewGroup tabs.
     */
    private boolean mIsCustomTab = false;
    /**
     * Set when a tab click changes the page and cleared at the end of onPageSelected, after the
     * delegate runs, so page listeners can tell a click from a swipe through isFromClick.
     */
    private boolean mFromClick = false;
    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Assigned in every constructor that calls super directly, because the field is final.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs, defStyle, 0);
    }

    @TargetApi(21)
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Order matters: defaults are converted to pixels first, so dimension attributes, which come
     * back already in pixels, replace pixel values. The paints are built last, so their stroke
     * widths use the final heights.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        mTabsContainer = new RadioGroup(context);

        // Stretches the container to at least the view's width, which weighted tabs need in order
        // to fill the strip.
        setFillViewport(true);
        // ViewGroups skip onDraw by default. Without this line, the indicator, underline and
        // dividers would never be painted.
        setWillNotDraw(false);

        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mScrollOffset, dm);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIndicatorHeight, dm);
        mUnderlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mUnderlineHeight, dm);
        mDividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDividerPadding, dm);
        mIndicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIndicatorWidth, dm);
        mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTabPadding, dm);
        mDividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDividerWidth, dm);
        // Converted with the dip unit rather than sp, so this default ignores the user's font
        // scale. A textSize attribute below replaces it.
        mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTabTextSize, dm);

        // get system attrs
        TypedArray typedArraySystem = context.obtainStyledAttributes(attrs, ATTRS);
        mTabTextSize = typedArraySystem.getDimensionPixelSize(0, mTabTextSize);
        typedArraySystem.recycle();

        // get custom attrs
        TypedArray typedArrayCustom = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        mIndicatorColor = typedArrayCustom.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, mIndicatorColor);
        mToCenter = typedArrayCustom.getBoolean(R.styleable.PagerSlidingTabStrip_pstsScrollToCenter, mToCenter);
        mUnderlineColor = typedArrayCustom.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, mUnderlineColor);
        mDividerColor = typedArrayCustom.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, mDividerColor);
        mIndicatorHeight = typedArrayCustom.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, mIndicatorHeight);
        mIndicatorWidth = typedArrayCustom.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth, mIndicatorWidth);
        mUnderlineHeight = typedArrayCustom.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, mUnderlineHeight);
        mDividerPadding = typedArrayCustom.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, mDividerPadding);
        // One attribute sets both the left and the right padding of each tab.
        mTabPadding = typedArrayCustom.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, mTabPadding);
        mTabBackgroundResId = typedArrayCustom.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, mTabBackgroundResId);
        mShouldExpand = typedArrayCustom.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, mShouldExpand);
        mScrollOffset = typedArrayCustom.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, mScrollOffset);
        mTextAllCaps = typedArrayCustom.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, mTextAllCaps);
        typedArrayCustom.recycle();

        // The indicator is drawn as a line whose stroke width is the indicator height.
        // drawIndicatorLine pulls each end in by half that height, so the round caps stay inside
        // the computed bounds.
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setStrokeWidth(mIndicatorHeight);
        mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);

        mUnderlinePaint = new Paint();
        mUnderlinePaint.setAntiAlias(true);
        mUnderlinePaint.setStyle(Paint.Style.FILL);
        mUnderlinePaint.setStrokeWidth(mUnderlineHeight);
        // Butt caps keep the underline ending exactly at 0 and at the container width.
        mUnderlinePaint.setStrokeCap(Paint.Cap.BUTT);

        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setStrokeWidth(mDividerWidth);
    }

    /**
     * Must follow setViewPager, because it reads mPager without a null check. For each position it
     * uses the custom provider's view when that is non-null, else an icon tab when the adapter
     * implements IconTabProvider, else a text tab. A null page title becomes the text "null"
     * through String.valueOf.
     */
    public void notifyDataSetChanged() {

        // Clearing first keeps child indices equal to page positions, because addTab inserts at
        // index position.
        mTabsContainer.removeAllViews();

        PagerAdapter adapter = mPager.getAdapter();

        if (adapter != null) {
            mTabCount = adapter.getCount();
            for (int i = 0; i < mTabCount; i++) {
                View tabView = null;
                if (mIsCustomTab && null != mCustomTabProvider) {
                    tabView = mCustomTabProvider.createTabView(i);
                }
                if (tabView != null) {
                    addTab(i, tabView);
                } else {
                    if (adapter instanceof IconTabProvider) {
                        addIconTab(i, ((IconTabProvider) adapter).getPageIconResId(i));
                    } else {
                        addTextTab(i, String.valueOf(adapter.getPageTitle(i)));
                    }
                }
            }
            // update the style
            getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mPager != null) {
                            // removeGlobalOnLayoutListener is the name used before API 16.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            updateInGlobalLayoutListener();
                        }
                    }
                }
            );
        }
    }
    /**
     * Restores the full color lists of the old current and next tabs, which a gradient may have
     * left blended. It then resyncs mCurrentPosition to the pager's item, marks that tab checked
     * or selected, bolds it, scrolls to it, redraws, and finally notifies onTabUpdated listeners.
     */
    protected void updateInGlobalLayoutListener() {
        View currentTabView = mTabsContainer.getChildAt(mCurrentPosition);
        if (currentTabView instanceof TextView) {
            restoreColorState(mCurrentPosition, (TextView) currentTabView);
            ((TextView) currentTabView).setTypeface(mTabTypeface, mTabTypefaceStyle);
        }

        View nextTabView = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (nextTabView instanceof TextView) {
            restoreColorState(mCurrentPosition + 1, (TextView) nextTabView);
        }

        if (mIsCustomTab) {
            clearAllCustomTabSelect();
        }

        mCurrentPosition = mPager.getCurrentItem();
        // Guards against a pager item index beyond the tabs that exist.
        if (mTabsContainer.getChildCount() > mCurrentPosition) {
            View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
            if (mIsCustomTab && currentTab instanceof ViewGroup) {
                setCustomTabSelected((ViewGroup)currentTab, true);
            } else if (currentTab instanceof Checkable) {
                ((Checkable) currentTab).setChecked(true);
            }
            setBoldTypeface(mCurrentPosition);
            scrollToChild(mCurrentPosition, 0);
        }
        postInvalidate();
        // Posted so listeners run after the current layout pass, on the UI thread.
        mTabsContainer.post(new Runnable() {
            @Override
            public void run() {
                for (OnTabChangedListener listener : mOnTabChangedListeners) {
                    if (listener != null) {
                        listener.onTabUpdated(mTabsContainer);
                    }
                }
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwards every scroll of the strip, passing the strip itself as the container argument.
        for (OnTabChangedListener listener : mOnTabChangedListeners) {
            if (listener != null) {
                listener.onScrollChanged(this, l, t, oldl, oldt);
            }
        }
    }

    /**
     * Only direct TextView children change state; views nested deeper are not affected.
     */
    protected void setCustomTabSelected(ViewGroup customTab, boolean selected) {
        if (null != customTab) {
            for (int i=0; i<customTab.getChildCount(); i++) {
                View child = customTab.getChildAt(i);
                if (child instanceof TextView) {
                    child.setSelected(selected);
                }
            }
        }
    }

    protected void clearAllCustomTabSelect() {
        for (int i=0; i<mTabsContainer.getChildCount(); i++) {
            View childAt = mTabsContainer.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                setCustomTabSelected((ViewGroup)childAt, false);
            }
        }
    }

    protected void addTab(final int position, View tabView) {

        // A click jumps to the page without smooth scrolling, then forwards the click to
        // mTabClickListener. mFromClick is raised only when the page actually changes.
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Instrumentation call that reports the click before the strip handles it.
                VdsAgent.onClick(this, v);
                if (mPager.getCurrentItem() != position) {
                    mFromClick = true;
                }
                mPager.setCurrentItem(position, false);
                if (null != mTabClickListener) {
                    mTabClickListener.onClick(v);
                }
            }
        });

        if (mShouldExpand) {
            // if expand tab width to fill view width, no padding should be set
            tabView.setPadding(0, 0, 0 ,0);
        } else {
            // Uses the per-position override or mTabPadding on each side, with zero top and bottom
            // padding.
            setTabPaddingFirstTime(tabView, position);
        }

        // The index equals the position, so tabs line up with pages when they are added in order
        // from zero.
        mTabsContainer.addView(tabView, position, mShouldExpand?getExpandedTabLayoutParams():getDefaultTabLayoutParams());
    }

    protected RadioGroup.LayoutParams getExpandedTabLayoutParams() {
        // Width wraps the content and the weight shares the leftover space. For example, tabs of
        // 100 and 60 px in a 300 px strip split the remaining 140 px and end up 170 and 130 px
        // wide.
        return new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
    }

    protected RadioGroup.LayoutParams getDefaultTabLayoutParams() {
        return new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Records the left edge of the current tab, so the next scrollToChild uses it instead of a
     * position-based value.
     */
    public void saveScrollX() {
        View startView = mTabsContainer.getChildAt(mCurrentPosition);
        if (null != startView) {
            this.mSaveScrollX = startView.getLeft();
        }
    }

    private int mSaveScrollX;
    private Runnable mResetScrollXRunnable = new Runnable() {

		@Override
		public void run() {
			mSaveScrollX = 0;
		}
	};
    /**
     * Returns the tab view only when the centering path scrolled, and null otherwise, including
     * when nothing changed. Example: a tab at left 400 with offset 50 and a scroll offset of 156
     * px (52 dp at density 3) gives a target of 294. Position 0 with offset 0 skips the
     * subtraction, so the first tab sits flush at 0.
     */
    public View scrollToChild(int position, int offset) {
        if (mTabCount == 0) {
            return null;
        }

        if (0 == mScreenWidth) {
            // When centering, the display width is used rather than this view's width.
            mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        int newScrollX = 0;

		// Zero means nothing is saved, so a saved left edge of exactly 0 is ignored. Until the
		// reset runs, every call reuses the saved value whatever position is requested.
		if (mSaveScrollX > 0) {
			newScrollX = mSaveScrollX;
			// the saved position is used once and reset after 500 ms
			postDelayed(mResetScrollXRunnable, 500);
		} else {
            View startView = mTabsContainer.getChildAt(position);
			if (null == startView)
				return null;
			newScrollX = startView.getLeft() + offset;
		}

        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }

        // The comparison uses the uncentered target, so the centering path is also skipped while
        // that raw value is unchanged.
        if (newScrollX == mLastScrollX) {
            return null;
        }
        mLastScrollX = newScrollX;
        
        if (mToCenter) {
            View view = mTabsContainer.getChildAt(position);
            if (null == view) {
            	return null;
            }
            int tabWidth = view.getMeasuredWidth();
            newScrollX = view.getLeft();
            // Places the tab's middle at half the screen width. Example: left 600, width 200,
            // screen 1080 and a view left of 0 give a smooth scroll to 600 + 100 - 540 = 160.
            smoothScrollTo(newScrollX + tabWidth / 2 - mScreenWidth/2 + this.getLeft(), 0);
            return view;
        }
        
        // HorizontalScrollView.scrollTo clamps the value to the child's bounds, so negative or
        // oversized targets stop at the ends.
        scrollTo(newScrollX, 0);
        return null;
    }

    private float mInitialX;
    /**
     * Id of the pointer whose x position is compared with mInitialX. INVALID_POINTER_ID means no
     * gesture is being tracked.
     */
    private int mScrollPointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean mHasDownEvent = false;

    /**
     * Called from both onInterceptTouchEvent and onTouchEvent, so pointer tracking starts whether
     * the gesture begins over a tab or over the strip itself.
     */
    private void handleTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final int pointerIndex = ev.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = ev.getPointerId(0);
                mInitialX = ev.getX();
                mHasDownEvent = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resetting here lets the next gesture fire onMoved again.
                mHasMoved = false;
                if (mHasDownEvent) {
                    mHasDownEvent = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A newly pressed pointer becomes the active one, and its x becomes the new
                // baseline.
                mScrollPointerId = ev.getPointerId(pointerIndex);
                mInitialX = ev.getX(pointerIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(pointerIndex) == mScrollPointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mScrollPointerId = ev.getPointerId(newPointerIndex);
                    mInitialX = ev.getX(newPointerIndex);
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Makes onMoved fire at most once per gesture.
     */
    private boolean mHasMoved = false;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);

        final int action = ev.getActionMasked();
        final int pointerIndex = ev.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (!mHasDownEvent || mScrollPointerId == MotionEvent.INVALID_POINTER_ID) {
                    break;
                }
                // findPointerIndex returns -1 once the tracked pointer is gone, and the range
                // check below catches that.
                final int index = ev.findPointerIndex(mScrollPointerId);
                if (index >= ev.getPointerCount() || index < 0) {
                    break;
                }
                final float x = ev.getX(index);
                final float dx = Math.abs(x - mInitialX);
                // The absolute distance counts drags in either direction. Example: with a slop of
                // 24 px, a down at x 100 and a move to 130 gives a dx of 30, which fires onMoved.
                // Moves are checked only here, not while intercepting.
                if (dx > mTouchSlop) {
                    if (!mHasMoved) {
                        mHasMoved = true;
                        if (null != mOnMovedListener) {
                            mOnMovedListener.onMoved();
                        }
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * An empty ColorDrawable as the button drawable hides the radio circle. Styling runs after the
     * add listener, so it overrides any text size, typeface, color or caps the listener sets.
     */
    private void addTextTab(final int position, String title) {
        final RadioButton radioButton = new RadioButton(getContext());
        radioButton.setButtonDrawable(new ColorDrawable());
        radioButton.setText(title);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setLines(1);
        radioButton.setIncludeFontPadding(false);
        radioButton.setBackgroundColor(Color.TRANSPARENT);

        addTab(position, radioButton);

        if (mTextTabAddListener != null) {
            mTextTabAddListener.onTextTabAdded(radioButton, position, title);
        }

        updateTextViewTabStyle(radioButton, position);
    }

    private void addIconTab(final int position, int resId) {
        ImageButton imageButton = new ImageButton(getContext());
        // Icon tabs get no text styling. Their background and padding come only from
        // updateTabStyles.
        imageButton.setImageResource(resId);

        addTab(position, imageButton);
    }

    /**
     * Loops to the smaller of the child count and mTabCount, so it never indexes past either.
     * addTab does not set a background, so tabs receive mTabBackgroundResId on the first call
     * here, from a style setter or onPageSelected.
     */
    protected void updateTabStyles() {
        int minTabCount = Math.min(mTabsContainer.getChildCount(), mTabCount);
        for (int i = 0; i < minTabCount; i++) {
            View v = mTabsContainer.getChildAt(i);
            if (null != v) {
                v.setBackgroundResource(mTabBackgroundResId);
                setTabPaddingInternal(v, i);
                if (v instanceof TextView) {
                    updateTextViewTabStyle((TextView)v, i);
                }
            }
        }
    }

    protected void updateTextViewTabStyle(TextView v, int position) {
        // The size is applied in raw pixels, because mTabTextSize is already converted.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        if (position == mBoldPosition) {
            v.setTypeface(mTabTypeface, Typeface.BOLD);
        } else {
            v.setTypeface(mTabTypeface, mTabTypefaceStyle);
        }
        // Also records the list in mTabColorArray, which the gradient code reads.
        setTabTextColor(v, position, mTabTextColor);
        // Caps are only ever switched on here. A tab that already shows caps keeps them when the
        // flag is false.
        if (mTextAllCaps) {
            v.setAllCaps(true);
        }
    }

    private void setTabPaddingFirstTime(View view, int position) {
        view.setPadding(mSpecialTabPaddingLeftArray.get(position, mTabPadding),
                0,
                mSpecialTabPaddingRightArray.get(position, mTabPadding),
                0);
    }

    /**
     * Applies only the per-position overrides and does not read mTabPadding. A stored override of
     * 0 counts as none and keeps the current padding. Example: override left 30 on a tab padded
     * 36/36 gives 30/36. The call is skipped when nothing would change.
     */
    private void setTabPaddingInternal(View v, int position) {
        int originLeftPadding = v.getPaddingLeft();
        int originRightPadding = v.getPaddingRight();
        int originTopPadding = v.getPaddingTop();
        int originBottomPadding = v.getPaddingBottom();
        int newLeftPadding = mSpecialTabPaddingLeftArray.get(position, 0);
        int newRightPadding = mSpecialTabPaddingRightArray.get(position, 0);
        if (0 == newLeftPadding) {
            newLeftPadding = originLeftPadding;
        }
        if (0 == newRightPadding) {
            newRightPadding = originRightPadding;
        }
        if (newLeftPadding != originLeftPadding || newRightPadding != originRightPadding) {
            v.setPadding(newLeftPadding,
                    originTopPadding,
                    newRightPadding,
                    originBottomPadding);
        }
    }

    protected void setTabTextColor(TextView textview, int position,
                                   int baseColorResId) {
        // Resolves the resource to a color state list and delegates to the overload below.
        setTabTextColor(textview, position, ContextCompat.getColorStateList(getContext(), baseColorResId));
    }

    protected void setTabTextColor(TextView textview, int position,
                                   ColorStateList colorList) {
        textview.setTextColor(colorList);
        mTabColorArray.put(position, colorList);
    }

    /**
     * At offset 0, the current tab is marked checked or selected and gets its full color list.
     * While scrolling, the current tab fades from selected to normal over the first 80 % and the
     * next tab fades in over the last 80 %. Example at 0.4: the current ratio is 1 - 0.5 = 0.5 and
     * the next is 0.5 - 0.25 = 0.25.
     */
    private void setTabColorGradient() {
        View currentTabView = mTabsContainer.getChildAt(mCurrentPosition);

        if (FloatUtils.floatsEqual(mCurrentPositionOffset, 0f)) {
            if (mIsCustomTab) {
                clearAllCustomTabSelect();
            }
            if (mIsCustomTab && currentTabView instanceof ViewGroup) {
                setCustomTabSelected((ViewGroup)currentTabView, true);
            } else if (currentTabView instanceof Checkable) {
                ((Checkable) currentTabView).setChecked(true);
            }
        }

        if (currentTabView instanceof TextView) {
            TextView currentTab = (TextView) currentTabView;
            if (FloatUtils.floatsEqual(mCurrentPositionOffset, 0f)) {
                restoreColorState(mCurrentPosition, currentTab);
            } else if (mCurrentPositionOffset < 0.80){
                setTabColorGradient(mCurrentPosition, currentTab, 1 - mCurrentPositionOffset * 1.25f);
            } else if (currentTabView instanceof Checkable && ((Checkable) currentTabView).isChecked()) {
                setTabColorGradient(mCurrentPosition, currentTab, 0f);
            }
        }

        View nextTabView = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (nextTabView instanceof TextView) {
            TextView nextTab = (TextView) nextTabView;
            // At 0.2 the formula gives 0, matching the else branch, and it reaches 1 only as the
            // offset reaches 1.
            if (mCurrentPositionOffset > 0.20) {
                setTabColorGradient(mCurrentPosition + 1, nextTab, mCurrentPositionOffset * 1.25f - 0.25f);
            } else {
                setTabColorGradient(mCurrentPosition + 1, nextTab, 0f);
            }
        }
    }

    /**
     * Reapplying the whole list lets the view's state choose the color again, which undoes any
     * blend.
     */
    private void restoreColorState(int position, TextView textView) {
        if (null != textView) {
            ColorStateList colorStateList = mTabColorArray.get(position);
            if (null != colorStateList) {
                textView.setTextColor(colorStateList);
            }
        }
    }

    /**
     * blendARGB with a ratio of 0 gives the normal color and 1 gives the selected color. A -1 from
     * the empty-state lookup sends the code to the enabled-state lookup. A list whose base color
     * is 0xFFFFFFFF, which also equals -1, takes that path too.
     */
    private void setTabColorGradient(int position, TextView textView, float offset) {
        if (null != textView) {
            ColorStateList colorStateList = mTabColorArray.get(position);
            if (null != colorStateList) {
                int normalColor = colorStateList.getColorForState(
                        EMPTY_STATE_SET, -1);
                if (-1 == normalColor) {
                    normalColor = colorStateList.getColorForState(ENABLED_STATE_SET, 0xff333333);
                }
                // Falls back to the normal color, which gives a ratio-independent result when no
                // distinct selected color is found.
                int selectedColor = colorStateList.getColorForState(CHECKED_COLOR_ATTR, normalColor);
                textView.setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, offset));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so tab backgrounds paint over the indicator,
        // underline and dividers.
        super.onDraw(canvas);

        if (isInEditMode() || mTabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator line
        drawIndicatorLine(canvas, height);

        // draw underline
        drawUnderLine(canvas, height);

        // draw divider
        drawDivider(canvas, height);
    }

	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		try{
			// An exception while saving child state is caught and printed instead of propagating.
			super.dispatchSaveInstanceState(container);
		} catch (Exception e) {
			ExceptionUtils.printStackTrace(e);
		}
	}
	
	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		try {
			// An exception while restoring child state is caught and printed instead of
			// propagating.
			super.dispatchRestoreInstanceState(container);
		} catch (Exception e) {
			ExceptionUtils.printStackTrace(e);
		}
	}
	
	private void drawUnderLine(Canvas canvas, int height) {
        if (0 < mUnderlineHeight) {
            mUnderlinePaint.setColor(mUnderlineColor);
            // The line is centered on its stroke at height minus half its thickness, so its bottom
            // edge meets the view's bottom. It spans the whole container, which may be wider than
            // the visible part.
            canvas.drawLine(0, height - mUnderlineHeight / 2f, mTabsContainer.getWidth(), height - mUnderlineHeight / 2f,
                    mUnderlinePaint);
        }
    }

    private void drawDivider(Canvas canvas, int height) {
        mDividerPaint.setColor(mDividerColor);
        // Draws one divider at the right edge of each tab except the last, inset vertically by
        // mDividerPadding. The color is set on every draw, so setter changes show up after
        // invalidate.
        for (int i = 0; i < mTabCount - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            if (null != tab) {
                canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height
                        - mDividerPadding, mDividerPaint);
            }
        }
    }

    protected float calIndicatorLineCenter(View tab, int position) {
        // Center of the tab's content area, adjusted for unequal padding, plus this view's left
        // padding. Example: left 100, right 300, padding 40 and 20 give (100 + 300 + 40 - 20) / 2
        // = 210.
        return getPaddingLeft() + (tab.getLeft() + tab.getRight() + tab.getPaddingLeft() - tab.getPaddingRight()) / 2f;
    }

    protected void drawIndicatorLine(Canvas canvas, int height) {
        if (0 < mIndicatorHeight) {
            setIndicatorLineColor();
            // The indicator sits just above the underline.
            float indicatorHeight = height - mUnderlineHeight;
            View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
            if (null == currentTab) {
                return;
            }
            //the center of current tab
            float currentCenter = calIndicatorLineCenter(currentTab, mCurrentPosition);
            if (currentCenter <= 0) {
                return;
            }
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            float nextCenter = currentCenter;
            if (null != nextTab) {
                nextCenter = calIndicatorLineCenter(nextTab, mCurrentPosition + 1);
            }
            float left, right;
            // Worm effect: in the first half the right end stretches to the next center, and in
            // the second half the left end catches up. Example with centers 200 and 400 and width
            // 36: offset 0.25 spans 182 to 318, offset 0.75 spans 282 to 418, and both halves give
            // 182 to 418 at 0.5.
            if (mCurrentPositionOffset <= 0.5f) {
                // the right end stretches toward the next tab
                left = currentCenter - mIndicatorWidth / 2f;
                right = currentCenter + mIndicatorWidth / 2f + mCurrentPositionOffset * 2f * (nextCenter - currentCenter);
            } else {
                // the left end catches up with the next tab
                left = nextCenter - mIndicatorWidth / 2f - (1f - mCurrentPositionOffset) * 2f * (nextCenter - currentCenter);
                right = nextCenter + mIndicatorWidth / 2f;
            }
            // The x ends are pulled in by half the stroke because of the round caps. The y puts
            // the stroke's bottom at the underline top minus mIndicatorBottomPadding.
            canvas.drawLine(left + mIndicatorHeight / 2f,
                    indicatorHeight - mIndicatorHeight / 2f - mIndicatorBottomPadding,
                    right - mIndicatorHeight / 2f,
                    indicatorHeight - mIndicatorHeight / 2f - mIndicatorBottomPadding,
                    mIndicatorPaint);
        }
    }

    protected void setIndicatorLineColor() {
        mIndicatorPaint.setColor(mIndicatorColor);
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    public void setViewPager(ViewPager pager) {
        this.mPager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing before adding keeps the listener registered once when the same pager is set
        // again.
        pager.removeOnPageChangeListener(mPageListener);
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The delegate receives each page event after the strip has handled it.
        this.mDelegatePageListener = listener;
    }

    public void setTextTabAddListener(ITextTabAddListener listener) {
        mTextTabAddListener = listener;
    }

    protected View.OnClickListener mTabClickListener;
    public void setTabClickListener(View.OnClickListener listener) {
        mTabClickListener = listener;
    }

    public void setCustomTabProvider(ICustomTabProvider tabProvider) {
        // Setting a provider enables the custom path even when it is null; notifyDataSetChanged
        // then falls back to built-in tabs. Existing tabs change only when notifyDataSetChanged
        // runs next.
        this.mCustomTabProvider = tabProvider;
        mIsCustomTab = true;
    }

    public void setSelectTabToCenter(boolean toCenter) {
        // Affects only later scrolls and selections.
        this.mToCenter = toCenter;
    }

    public void setIndicatorColorResource(int resId) {
        this.setIndicatorColor(ContextCompat.getColor(getContext(), resId));
    }

    public int getIndicatorColor() {
        return this.mIndicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        if (this.mIndicatorColor != indicatorColor) {
            this.mIndicatorColor = indicatorColor;
            invalidate();
        }
    }

    public int getIndicatorWidth() {
        return this.mIndicatorWidth;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        if (this.mIndicatorWidth != indicatorWidth) {
            this.mIndicatorWidth = indicatorWidth;
            invalidate();
        }
    }

    public int getIndicatorHeight() {
        return mIndicatorHeight;
    }

    /**
     * Stored as given, in pixels, with no dp conversion. The paint's stroke width is updated to
     * match.
     */
    public void setIndicatorHeight(int indicatorHeightDp) {
        if (this.mIndicatorHeight != indicatorHeightDp) {
            mIndicatorHeight = indicatorHeightDp;
            mIndicatorPaint.setStrokeWidth(mIndicatorHeight);
            invalidate();
        }
    }

    public int getIndicatorBottomPadding() {
        return mIndicatorBottomPadding;
    }

    public void setIndicatorBottomPadding(int indicatorBottomPadding) {
        if (this.mIndicatorBottomPadding != indicatorBottomPadding) {
            mIndicatorBottomPadding = indicatorBottomPadding;
            invalidate();
        }
    }

    public void setUnderlineColorResource(int resId) {
        this.setUnderlineColor(ContextCompat.getColor(getContext(), resId));
    }

    public int getUnderlineColor() {
        return this.mUnderlineColor;
    }

    public void setUnderlineColor(int underlineColor) {
        if (this.mUnderlineColor != underlineColor) {
            this.mUnderlineColor = underlineColor;
            invalidate();
        }
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(ContextCompat.getColor(getContext(), resId));
    }

    public int getDividerColor() {
        return this.mDividerColor;
    }

    public void setDividerColor(int dividerColor) {
        if (this.mDividerColor != dividerColor) {
            this.mDividerColor = dividerColor;
            invalidate();
        }
    }

    public int getUnderlineHeight() {
        return mUnderlineHeight;
    }

    public void setUnderlineHeight(int underlineHeightDp) {
        if (this.mUnderlineHeight != underlineHeightDp) {
            mUnderlineHeight = underlineHeightDp;
            mUnderlinePaint.setStrokeWidth(mUnderlineHeight);
            invalidate();
        }
    }

    public int getDividerPadding() {
        return mDividerPadding;
    }

    public void setDividerPadding(int dividerPaddingDp) {
        if (this.mDividerPadding != dividerPaddingDp) {
            mDividerPadding = dividerPaddingDp;
            invalidate();
        }
    }

    public int getScrollOffset() {
        return mScrollOffset;
    }

    public void setScrollOffset(int scrollOffsetDp) {
		// Only invalidates. The value is stored as given and used on the next scrollToChild.
		if (this.mScrollOffset != scrollOffsetDp) {
			this.mScrollOffset = scrollOffsetDp;
			invalidate();
		}
	}

    public boolean getShouldExpand() {
        return mShouldExpand;
    }

    public void setShouldExpand(boolean shouldExpand) {
		// addTab reads this flag, so the weight and padding apply to tab views created after the
		// change.
		if (this.mShouldExpand != shouldExpand) {
			this.mShouldExpand = shouldExpand;
			requestLayout();
		}
    }

    public boolean isTextAllCaps() {
        return mTextAllCaps;
    }

    public void setAllCaps(boolean textAllCaps) {
		// Only invalidates. Tabs pick up the flag on the next updateTabStyles, and only to turn
		// caps on.
		if (mTextAllCaps != textAllCaps) {
			this.mTextAllCaps = textAllCaps;
			invalidate();
		}
    }

    public int getTextSize() {
        return mTabTextSize;
    }

    public void setTextSize(int textSizePx) {
		// Value in pixels. Existing tabs are restyled at once.
		if (this.mTabTextSize != textSizePx) {
			this.mTabTextSize = textSizePx;
			updateTabStyles();
		}
    }

    public int getBoldPosition() {
        return mBoldPosition;
    }

    public void setBoldPosition(int position) {
        // Only stores the index. Tabs change on the next updateTabStyles or setBoldTypeface.
        this.mBoldPosition = position;
    }

    public ColorStateList getTabTextColor() {
        return mTabTextColor;
    }

    public void setTabTextColor(ColorStateList colorStateList) {
        // Compared by reference, so an equal but different list still restyles the tabs.
        if(mTabTextColor != colorStateList){
            mTabTextColor = colorStateList;
            updateTabStyles();
        }
    }

    public void setTextColorResource(int resId) {
        setTabTextColor(ContextCompat.getColorStateList(getContext(), resId));
    }

    public void setTypeface(Typeface typeface, int style) {
        if (mTabTypeface != typeface || mTabTypefaceStyle != style) {
            mTabTypeface = typeface;
            mTabTypefaceStyle = style;
            updateTabStyles();
        }
    }

    public int getTabBackground() {
        return mTabBackgroundResId;
    }

    public void setTabBackground(int resId) {
        // Only invalidates. Tabs get the new background on the next updateTabStyles.
        if (mTabBackgroundResId != resId) {
            mTabBackgroundResId = resId;
            invalidate();
        }
    }

    public int getTabPaddingLeftRight() {
        return mTabPadding;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        if (mTabPadding != paddingPx) {
            mTabPadding = paddingPx;
            updateTabStyles();
        }
    }
    /**
     * @param position base 0
     */
	public void setSpecialTabPaddingLeft(int position, int leftPaddingPx, boolean needUpdateChildView) {
        // With needUpdateChildView false, the override reaches tabs only when they are created or
        // on the next updateTabStyles.
        mSpecialTabPaddingLeftArray.put(position, leftPaddingPx);
        if (needUpdateChildView) {
            updateTabStyles();
        }
    }

    public void setSpecialTabPaddingRight(int position, int rightPaddingPx, boolean needUpdateChildView) {
        mSpecialTabPaddingRightArray.put(position, rightPaddingPx);
        if (needUpdateChildView) {
            updateTabStyles();
        }
    }

    public LinearLayout getTabsContainer() {
        // Returns the RadioGroup through its LinearLayout supertype.
        return mTabsContainer;
    }

    public boolean isFromClick() {
        return mFromClick;
    }

    /**
     * Returning null for a position makes notifyDataSetChanged build an icon or text tab there
     * instead.
     */
    public interface ICustomTabProvider {
        public View createTabView(int position);
    }

    /**
     * Called after the radio button is added to the container but before its style is applied.
     */
    public interface ITextTabAddListener {
        public void onTextTabAdded(RadioButton tabButton, int position, String title);
    }

    protected class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // When the position changes, the old current tab's color is restored and the group's
            // checks are cleared, so no tab shows checked mid-swipe. Example moving from 2 to 3:
            // tab 2 is restored and tab 3 keeps its blend. Moving from 3 to 2 restores tabs 3 and
            // 4.
            View currentTabView = mTabsContainer.getChildAt(mCurrentPosition);
            if (mCurrentPosition != position) {
                if (currentTabView instanceof TextView) {
                    restoreColorState(mCurrentPosition, (TextView) currentTabView);
                }
                mTabsContainer.clearCheck();
            }
            if (mCurrentPosition + 1 != position) {
                View nextTabView = mTabsContainer.getChildAt(mCurrentPosition + 1);
                if (nextTabView instanceof TextView) {
                    restoreColorState(mCurrentPosition + 1, (TextView) nextTabView);
                }
            }

            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;

            if (!mToCenter && null != mTabsContainer.getChildAt(position)) {
				// Scrolls by the fraction of the tab's width, for example 200 px at 0.3 gives 60
				// px.
				scrollToChild(position,(int) (mTabsContainer.getChildAt(position).getWidth() * positionOffset));
            }

            setTabColorGradient();

            invalidate();

            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling stops, the strip snaps to the pager's current item.
                scrollToChild(mPager.getCurrentItem(), 0);
            }

            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mToCenter) {
                scrollToChild(position, 0);
            }

            // Moves bold to the new tab before updateTabStyles, which reads mBoldPosition.
            setBoldTypeface(position);

            updateTabStyles();

            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
            // Cleared after the delegate runs, so the delegate can still read the click flag.
            mFromClick = false;
        }
    }

    public interface OnMovedListener {
        public void onMoved();
    }

    public interface IconTabProvider {
        public int getPageIconResId(int position);
    }

    /**
     * Only the current position is persisted, on top of the superclass state.
     */
    private static class SavedState extends BaseSavedState {
        private int mCurrentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read in the same order writeToParcel writes it.
            mCurrentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mCurrentPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
            new Parcelable.Creator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
                }

                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState svState = (SavedState) state;
        super.onRestoreInstanceState(svState.getSuperState());

        // The restored position drives indicator drawing until the pager next reports a scroll or
        // the layout listener resyncs it.
        this.mCurrentPosition = svState.mCurrentPosition;

        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState svState = new SavedState(superState);
        svState.mCurrentPosition = mCurrentPosition;
        return svState;
    }

    /**
     * Returns the previous bold tab to the normal style, bolds the new one and records it. It does
     * nothing while the bold position is negative.
     */
    protected void setBoldTypeface(int position){
        if(getBoldPosition() >= 0){
            View tab = mTabsContainer.getChildAt(getBoldPosition());
            if(tab instanceof TextView){
                TextView cur = (TextView) tab;
                cur.setTypeface(mTabTypeface, mTabTypefaceStyle);
            }

            tab = mTabsContainer.getChildAt(position);
            if(tab instanceof TextView){
                TextView newTextView = (TextView)tab;
                newTextView.setTypeface(mTabTypeface, Typeface.BOLD);
            }

            this.mBoldPosition = position;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mResetScrollXRunnable != null) {
            // Drops a pending reset of the saved scroll value once the view leaves the window.
            removeCallbacks(mResetScrollXRunnable);
        }
    }

    /**
     * Null listeners are rejected. A listener added twice is notified twice.
     */
    private List<OnTabChangedListener> mOnTabChangedListeners = new ArrayList<>();
    public void addOnTabChangedListener(OnTabChangedListener listener) {
        if (listener != null) {
            this.mOnTabChangedListeners.add(listener);
        }
    }

    public interface OnTabChangedListener {
        /**
         * called after tabs container updated
         *
         * @param tabsContainer
         */
        public void onTabUpdated(ViewGroup tabsContainer);

        /**
         * called after tabs container scrolled
         *
         * @param tabsContainer
         */
        public void onScrollChanged(ViewGroup tabsContainer, int l, int t, int oldl, int oldt);
    }

    public void setOnMovedListener(OnMovedListener listener) {
        // Holds one listener at a time; a new call replaces the previous one.
        mOnMovedListener = listener;
    }
}
