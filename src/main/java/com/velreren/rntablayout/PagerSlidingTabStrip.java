/*
 * A horizontally scrolling tab bar kept in step with a ViewPager. The tabs are views, usually text
 * RadioButtons, held in a RadioGroup inside the scroll view. setViewPager registers the internal
 * PageChangeListener, and its callbacks update currentPosition and positionOffset, blend the text
 * colors of the current and next tab, and scroll the strip. onDraw then paints the indicator,
 * underline and dividers from those same fields. tabTextColors stores each styled tab's
 * ColorStateList by position, so a tab whose color was blended during a swipe can get its full
 * list back. A pager must be set before any tab is clicked or the layout listener runs.
 */
package com.velreren.rntablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The view sets fill-viewport and turns drawing on in initTabStrip, so a short row of tabs still
 * fills the full width and the strip can paint over its own content.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * A state set with no states, passed to getColorForState when reading colors for blending.
     */
    protected static final int[] EMPTY_ARRAY = new int[]{};
    /**
     * Holds a single attribute, so obtainStyledAttributes returns android:textSize at index 0.
     */
    private static final int[] TEXT_SIZE_ATTRS = new int[]{
            android.R.attr.textSize,
    };
    /**
     * Extra click handler, called after the internal click handler has switched the pager.
     */
    protected View.OnClickListener tabClickListener;
    /**
     * Outside listener that receives each ViewPager callback after the internal listener has
     * updated the strip.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TextTabAddListener textTabAddListener;
    /**
     * When positive, scrollToChild uses this value in place of a position worked out from the
     * target tab. pendingScrollReset sets it back to 0 500 ms after it is used.
     */
    private int pendingScrollX;
    private OnTabSelectedListener tabSelectedListener;
    /**
     * Posted by scrollToChild and removed in onDetachedFromWindow, so it does not fire after the
     * view has left its window.
     */
    private Runnable pendingScrollReset = new Runnable() {
        @Override
        public void run() {
            pendingScrollX = 0;
        }
    };

    /**
     * Java runs the field initializers at the end of the file right after super() returns, so
     * their dp defaults are already in place when initTabStrip converts them.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTabStrip(context, attrs, defStyleAttr, 0);
    }

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 函数用来添加Tab的选中监听事件
    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * 初始PagerSlideTabStrip各个颜色属性
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    private void initTabStrip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The RadioGroup lets one tab at a time be checked, and full-size layout params let it
        // stretch across the viewport.
        tabsContainer = new RadioGroup(context);
        setFillViewport(true);
        // A ViewGroup normally skips onDraw. Without this line the indicator, underline and
        // dividers would never be painted.
        setWillNotDraw(false);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        addView(tabsContainer);

        // Field defaults are in dp and become pixels here. At density 3, scrollOffset 52 becomes
        // 156 and indicatorHeight 3 becomes 9. XML attributes read below replace these pixel
        // values.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        indicatorWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorWidth, dm);
        indicatorBottom = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorBottom, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        dividerWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        // The default text size is treated as dp as well, so 17 becomes 51 px at density 3, and
        // android:textSize replaces it when present.
        textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, textSize, dm);
        // get system attrs (android:textSize)

        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_SIZE_ATTRS);

        textSize = a.getDimensionPixelSize(0, textSize);
        a.recycle();

        // Each custom attribute falls back to the pixel value or default computed above when it is
        // absent.
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        scrollToCenter = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsScrollToCenter, scrollToCenter);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth, indicatorWidth);
        indicatorBottom = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorBottom, indicatorBottom);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
        tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackground);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);

        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        // The stroke width is the indicator thickness. Round caps reach half a stroke past each
        // end, and drawIndicator pulls its endpoints in by that much.
        indicatorPaint.setStrokeWidth(indicatorHeight); // 下标高度
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);

        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setStrokeWidth(underlineHeight);
        // Butt caps make the underline end exactly at the given x coordinates.
        underlinePaint.setStrokeCap(Paint.Cap.BUTT);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /**
     * Redraws only when the value changes. The checked state, colors and scroll are left alone.
     */
    public void setCurrentPosition(int position) {
        if (this.currentPosition != position) {
            this.currentPosition = position;
            invalidate();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    // 布局完成后更新选中的Tab
    public void addLayoutListener() {
        // The listener stays attached through every layout until a ViewPager is set. It then
        // removes itself and syncs the selection once. Before Jelly Bean, the removal method has
        // an older name.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null != viewPager) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    updateSelectedTab();
                }
            }
        });
    }

    // 选中Tab
    protected void updateSelectedTab() {
        // The old current tab and the tab after it get their stored color lists back, because a
        // swipe may have left a single blended color on them. Only the old current tab gets its
        // normal typeface reset.
        View oldTab = tabsContainer.getChildAt(currentPosition);
        if (oldTab instanceof TextView) {
            applyTabColor(currentPosition, (TextView) oldTab);
            ((TextView) oldTab).setTypeface(typeface, typefaceStyle);
        }
        oldTab = tabsContainer.getChildAt(currentPosition + 1);
        if (oldTab instanceof TextView) {
            applyTabColor(currentPosition + 1, (TextView) oldTab);
        }
        // The new position comes from the pager. The guard skips checking and scrolling when the
        // pager index has no tab.
        currentPosition = viewPager.getCurrentItem();
        if (tabsContainer.getChildCount() > currentPosition) {
            View tab = tabsContainer.getChildAt(currentPosition);
            if (tab instanceof Checkable) {
                ((Checkable) tab).setChecked(true);
            }
            if (shouldBold) {
                setBoldTypeface(currentPosition);
            }
            scrollToChild(currentPosition, 0);
        }
    }

    // 设置Tab
    protected void setupTab(final int position, final View tab) {
        // A click jumps the pager to this tab with no smooth scroll, then calls the optional click
        // and selected listeners. tabClicked is set only when the page really changes.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (viewPager.getCurrentItem() != position) {
                    tabClicked = true;
                }
                viewPager.setCurrentItem(position, false);
                if (tabClickListener != null) {
                    tabClickListener.onClick(v);
                }
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(tab, position);
                }
            }
        });
        // Expanded tabs share the width by weight, so horizontal padding is dropped. Otherwise
        // tabPaddingLeftRight goes on both sides.
        if (shouldExpand) {
            tab.setPadding(0, 0, 0, 0);
        } else {
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        }
        // Without expansion, a tab keeps its own layout params, or gets wrap-content width and
        // full height if it has none. The tab is inserted at index position.
        if (tab.getLayoutParams() != null) {
            this.tabsContainer.addView(tab, position, shouldExpand ? getExpandedTabLayoutParams() : tab.getLayoutParams());
        } else {
            this.tabsContainer.addView(tab, position, shouldExpand ? getExpandedTabLayoutParams() : getDefaultTabLayoutParams());
        }
        // tabCount is recomputed from the container after each insert, not increased by one.
        tabCount = this.tabsContainer.getChildCount();
    }

    protected RadioGroup.LayoutParams getExpandedTabLayoutParams() {
        // Zero width with weight 1 gives each tab an equal share. For example, 4 tabs in 1080 px
        // get 270 px each.
        return new RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    protected RadioGroup.LayoutParams getDefaultTabLayoutParams() {
        return new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 点击切换Tab时，移动滚动条
     *
     * @param position
     * @param offset
     * @return
     */
    public View scrollToChild(int position, int offset) {
        // Nothing can be scrolled to without tabs. The screen width is read once and cached for
        // center scrolling.
        if (tabCount == 0) {
            return null;
        }
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        int newScrollX;
        // A pending position wins over the tab's own position, and the reset is scheduled each
        // time it is used.
        if (pendingScrollX > 0) {
            newScrollX = pendingScrollX;
            postDelayed(pendingScrollReset, 500);
        } else {
            // The tab index is checked only on this path.
            if (position >= tabCount) {
                throw new RuntimeException("current position larger than tab count");
            }
            View child = tabsContainer.getChildAt(position);
            if (child == null) {
                return null;
            }
            // The target is the tab's left edge plus the swipe offset. For a tab at left 400 with
            // offset 50 this gives 450.
            newScrollX = child.getLeft() + offset;
        }

        // scrollOffset is subtracted everywhere except the first tab at rest, so tab 0 stays at
        // scroll 0. Continuing the example with scrollOffset 156, 450 becomes 294, which leaves
        // part of the earlier tab in view.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // lastScrollX blocks repeat calls for the same target, such as one from every onLayout,
        // from scrolling again. The center branch is filtered by this same computed value.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            if (scrollToCenter) {
                View child = tabsContainer.getChildAt(position);
                if (child == null) {
                    return null;
                }
                // Centering puts the tab's midpoint in the middle of the screen. A tab at left 600
                // and width 200 on a 1080 px screen scrolls to 700 - 540 = 160.
                int childCenterX = child.getMeasuredWidth() / 2 + child.getLeft();
                smoothScrollTo(childCenterX - screenWidth / 2, 0);
                return child;
            } else {
                scrollTo(newScrollX, 0);
            }
        }

        // Returns null on the direct-scroll path and when nothing changed. The child is returned
        // only when a smooth center scroll has started.
        return null;
    }

    // 添加Tab
    protected void addTextTab(final int position, String title) {
        // An empty ColorDrawable as the button drawable hides the radio circle, so only centered
        // one-line text shows on a transparent background.
        RadioButton button = new RadioButton(getContext());
        // clear the radiobutton style to show only text
        button.setButtonDrawable(new ColorDrawable());
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setLines(1);
        button.setIncludeFontPadding(false);
        button.setBackgroundColor(0);

        // setupTab adds the button first, then the add listener may change it. styleTab runs last,
        // so it sets text size, typeface and color after any such change.
        setupTab(position, button);
        if (textTabAddListener != null) {
            textTabAddListener.onTextTabAdded(button, position, title);
        }
        styleTab(button, position);
    }

    private void updateTabTextStyles() {
        // Only tabs counted by both the container and tabCount are restyled. Each one gets
        // tabBackground again, and text tabs also get size, typeface and color.
        int count = Math.min(tabsContainer.getChildCount(), tabCount);
        for (int i = 0; i < count; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v == null) {
                break;
            }
            v.setBackgroundResource(tabBackground);
            if (v instanceof TextView) {
                styleTab((TextView) v, i);
            }
        }
    }

    // tab Style
    public void styleTab(TextView tab, int position) {
        // The size is applied in raw pixels, because textSize already holds pixels.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Only the tab at lastBoldPosition is bold, and only while shouldBold is on.
        if (shouldBold && (position == lastBoldPosition)) {
            tab.setTypeface(typeface, Typeface.BOLD);
        } else {
            tab.setTypeface(typeface, typefaceStyle);
        }
        setTabTextColorAt(tab, position, tabTextColor);

        if (textAllCaps) {
            tab.setAllCaps(true);
        }
    }

    protected void setTabTextColorAt(TextView tab, int position, ColorStateList textColorStateList) {
        // The list is stored by position so applyTabColor can restore it after blending has
        // replaced it with a single color.
        tab.setTextColor(textColorStateList);
        tabTextColors.put(position, textColorStateList);
    }

    /**
     * The color cross-fade during a swipe is driven by positionOffset. At offset 0 the current tab
     * gets its full list and the gradient shader. Below 0.8 its fraction is 1 - 1.25 * offset, so
     * 0.4 gives 0.5 and 0.8 gives 0. Past 0.2 the next tab gets 1.25 * offset - 0.25, so 0.4 gives
     * 0.25 and 1.0 gives 1. Below 0.2 it gets 0.
     */
    protected void updateTabColors() {
        View oldTab = tabsContainer.getChildAt(currentPosition - 1);
        if (oldTab instanceof TextView) {
            setGradientShader((TextView) oldTab, false);
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // The current tab is checked only when the pager rests exactly on it. The RadioGroup then
        // unchecks the others.
        if (floatsEqual(positionOffset, 0f) && currentTab instanceof Checkable) {
            ((Checkable) currentTab).setChecked(true);
        }
        if ((currentTab) instanceof TextView) {
            if (floatsEqual(positionOffset, 0f)) {
                applyTabColor(currentPosition, (TextView) currentTab);
                setGradientShader((TextView) currentTab, true);
            } else if (positionOffset < 0.8) {
                setGradientShader((TextView) currentTab, false);
                applyTabColorFraction(currentPosition, (TextView) currentTab, 1 - positionOffset * 1.25f);
            } else {
                // Between 0.8 and 1, only a checked current tab is set to fraction 0. An unchecked
                // one keeps the color it already has.
                if ((currentTab) instanceof Checkable && ((Checkable) currentTab).isChecked()) {
                    applyTabColorFraction(currentPosition, (TextView) currentTab, 0);
                }
            }
        }

        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        if (nextTab instanceof TextView) {
            setGradientShader((TextView) nextTab, false);
            if (positionOffset > 0.2) {
                applyTabColorFraction(currentPosition + 1, (TextView) nextTab, positionOffset * 1.25f - 0.25f);
            } else {
                applyTabColorFraction(currentPosition + 1, (TextView) nextTab, 0);
            }
        }
    }

    /**
     * Does nothing when no list was stored for that position, for example for a view added through
     * addTab.
     */
    private void applyTabColor(int position, TextView textView) {
        if (textView != null) {
            ColorStateList textStateColor = tabTextColors.get(position);
            if (textStateColor != null) {
                textView.setTextColor(textStateColor);
            }
        }
    }

    // 按比例混合两种状态下的文字颜色
    private void applyTabColorFraction(int position, TextView textView, float fraction) {
        if (textView != null) {
            ColorStateList textStateColor = tabTextColors.get(position);
            if (textStateColor != null) {
                int checkedTextColor = textStateColor.getColorForState(EMPTY_STATE_SET, 0xffffffff);
                if (checkedTextColor == 0xffffffff) {
                    checkedTextColor = textStateColor.getColorForState(ENABLED_STATE_SET, 0xff333333);
                }
                int unCheckedTextColor = textStateColor.getColorForState(EMPTY_ARRAY, checkedTextColor);
                int textColor = ColorUtils.blendARGB(checkedTextColor, unCheckedTextColor, fraction);
                textView.setTextColor(textColor);
            }
        }
    }

    /**
     * Works only when both gradient colors are non-zero. A checked tab gets a horizontal gradient
     * across its text, and other tabs have the shader cleared.
     */
    private void setGradientShader(TextView textView, boolean isChecked) {
        if (tabSelectedGradientStartColor != 0 && tabSelectedGradientStopColor != 0) {
            if (isChecked) {
                // The text's left and right edges come from the Layout. Before the first layout
                // there is none, and no shader is set.
                Layout layout = textView.getLayout();
                if (layout != null) {
                    float textLeft = layout.getPrimaryHorizontal(0);
                    float textRight = layout.getPrimaryHorizontal(textView.getText().length());
                    LinearGradient linearGradient = new LinearGradient(textLeft, 0,
                            textRight, 0, tabSelectedGradientStartColor,
                            tabSelectedGradientStopColor, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(linearGradient);
                }
            } else {
                textView.getPaint().setShader(null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        drawIndicator(canvas, height);
        drawUnderline(canvas, height);
        drawDividers(canvas, height);
    }

    /**
     * The stroke is centered on its y coordinate, so the line is placed half its height above the
     * bottom. It covers the whole tab row, not just the visible part.
     */
    private void drawUnderline(Canvas canvas, int height) {
        if (underlineHeight > 0) {
            underlinePaint.setColor(underlineColor);
            canvas.drawLine(0, height - underlineHeight / 2f, tabsContainer.getWidth(),
                    height - underlineHeight / 2f, underlinePaint);
        }
    }

    /**
     * A line is drawn at the right edge of every tab except the last, so 4 tabs get 3 dividers.
     * Each is inset by dividerPadding at top and bottom.
     */
    private void drawDividers(Canvas canvas, int height) {
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
                    height - dividerPadding, dividerPaint);
        }
    }

    /**
     * 绘制tab向右滑时,indicater移动
     *
     * @param canvas
     * @param height
     */
    protected void drawIndicator(Canvas canvas, int height) {
        indicatorPaint.setColor(indicatorColor);
        // The indicator sits above the underline and is lifted a further indicatorBottom pixels.
        int _indicatorBottom = height - underlineHeight;
        int tabCount = tabsContainer.getChildCount();

        // currentPosition must point to an existing child whenever a draw happens with tabs
        // present.
        if (currentPosition >= tabCount) {
            throw new RuntimeException("tab currentPosition large than tab count");
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);

        View nextTab = null;
        int left = currentTab.getLeft();
        float offsetX = (currentTab.getLeft() + currentTab.getRight()) / 2f;
        float lineLeft, lineRight;

        // A midpoint of 0 means the tab has not been laid out yet, and the indicator is skipped.
        if (!floatsEqual(offsetX, 0f)) {
            nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // On the last tab there is no next tab. Its own center is used, so the indicator keeps
            // a fixed width.
            int next_left = nextTab == null ? left : nextTab.getLeft();
            float center = nextTab == null ? offsetX : (nextTab.getRight() + next_left) / 2f;
            if (positionOffset <= 0.5f) {
                lineLeft = offsetX - indicatorWidth / 2f;
                lineRight = offsetX + indicatorWidth / 2f + (center - offsetX) * positionOffset * 2f;
            } else {
                lineLeft = center - indicatorWidth / 2f - (center - offsetX) * (1 - positionOffset) * 2f;
                lineRight = center + indicatorWidth / 2f;
            }

            float indicatorRadius = indicatorHeight / 2f;

            if (indicatorGradientStartColor != 0 && indicatorGradientStopColor != 0) {
                // The gradient runs between the same inset endpoints as the line, so the color
                // runs end to end across the visible bar.
                LinearGradient linearGradient = new LinearGradient(lineLeft + indicatorRadius, 0,
                        lineRight - indicatorRadius, 0,
                        indicatorGradientStartColor, indicatorGradientStopColor,
                        Shader.TileMode.CLAMP);
                indicatorPaint.setShader(linearGradient);
            }

            // Endpoints are pulled in by the cap radius, so with round caps the bar reaches
            // exactly from lineLeft to lineRight.
            canvas.drawLine(lineLeft + indicatorRadius,
                    _indicatorBottom - indicatorHeight / 2f - indicatorBottom,
                    lineRight - indicatorRadius, _indicatorBottom - indicatorHeight / 2f - indicatorBottom, indicatorPaint);
        }
    }

    /*============ 以下为各个属性的设置函数 ============*/
    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager pager) {
        // The pager is stored before the adapter check. Removing the listener before adding it
        // stops a repeat call from registering it twice.
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(internalPageListener);
        pager.addOnPageChangeListener(internalPageListener);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setTextTabAddListener(TextTabAddListener listener) {
        this.textTabAddListener = listener;
    }

    public void setTabClickListener(OnClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setSelectTabToCenter(boolean toCenter) {
        this.scrollToCenter = toCenter;
    }

    // 设置、获取下标的颜色
    public void setIndicatorColorResource(int resId) {
        this.setIndicatorColor(android.support.v4.content.ContextCompat.getColor(getContext(), resId));
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    /**
     * The value -1 maps to the same color as the field's default, not to itself.
     */
    public void setIndicatorColor(int indicatorColor) {
        if (this.indicatorColor == indicatorColor) {
            return;
        }
        if (indicatorColor == -1) {
            this.indicatorColor = 0xff0bbe06;
        } else {
            this.indicatorColor = indicatorColor;
        }
        invalidate();
    }

    // 设置、获取下标的宽度
    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        if (this.indicatorWidth != indicatorWidth) {
            this.indicatorWidth = indicatorWidth;
            invalidate();
        }
    }

    // 设置、获取下标的高度
    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    /**
     * The paint's stroke width changes together with the field, because drawIndicator reads the
     * thickness from both.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        if (this.indicatorHeight != indicatorLineHeightPx) {
            this.indicatorHeight = indicatorLineHeightPx;
            indicatorPaint.setStrokeWidth(this.indicatorHeight);
            invalidate();
        }
    }

    // 设置下标底部的margin
    public void setmIndicatorBottom(int indicatorBottom) {
        if (this.indicatorBottom != indicatorBottom) {
            this.indicatorBottom = indicatorBottom;
            invalidate();
        }
    }

    // 设置、获取 滚动条下弱黑线的颜色
    public void setUnderlineColorResource(int resId) {
        this.setUnderlineColor(android.support.v4.content.ContextCompat.getColor(getContext(), resId));
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setUnderlineColor(int underlineColor) {
        if (this.underlineColor != underlineColor) {
            this.underlineColor = underlineColor;
            invalidate();
        }
    }

    public void setDividerColorResource(int resId) {
        this.setDividerColor(android.support.v4.content.ContextCompat.getColor(getContext(), resId));
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        if (this.dividerColor != dividerColor) {
            this.dividerColor = dividerColor;
            invalidate();
        }
    }

    // 设置、获取滚动条下弱黑线的高度
    public int getUnderlineHeight() {
        return underlineHeight;
    }

    /**
     * The underline paint's stroke width is kept equal to the field, like the indicator.
     */
    public void setUnderlineHeight(int underlineHeightPx) {
        if (this.underlineHeight != underlineHeightPx) {
            this.underlineHeight = underlineHeightPx;
            underlinePaint.setStrokeWidth(this.underlineHeight);
            invalidate();
        }
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        if (this.dividerPadding != dividerPaddingPx) {
            this.dividerPadding = dividerPaddingPx;
            invalidate();
        }
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        if (scrollOffset != scrollOffsetPx) {
            scrollOffset = scrollOffsetPx;
            invalidate();
        }
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public boolean getShouldBold() {
        return shouldBold;
    }

    public void setShouldBold(boolean shouldBold) {
        if (this.shouldBold != shouldBold) {
            this.shouldBold = shouldBold;
            invalidate();
        }
    }

    // 判断宽度是均分?还是依据TAB自适应
    public void setShouldExpand(boolean shouldExpand) {
        // Every existing tab gets new padding and layout params. Expansion gives weighted equal
        // widths; turning it off keeps each tab's current params or uses wrap-content. A relayout
        // is requested even when there are no tabs.
        if (this.shouldExpand != shouldExpand) {
            this.shouldExpand = shouldExpand;
            if (tabCount <= 0) {
                requestLayout();
                return;
            }
            for (int i = 0; i < tabCount; i++) {
                View v = tabsContainer.getChildAt(i);
                if (shouldExpand) {
                    v.setPadding(0, 0, 0, 0);
                } else {
                    v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
                }
                if (v.getLayoutParams() != null) {
                    v.setLayoutParams(shouldExpand ? getExpandedTabLayoutParams() : v.getLayoutParams());
                } else {
                    v.setLayoutParams(shouldExpand ? getExpandedTabLayoutParams() : getDefaultTabLayoutParams());
                }
            }
            requestLayout();
        }
    }

    /**
     * The gradient setters do not redraw. The new colors show on the next draw.
     */
    public void setIndicatorGradientStartColor(int indicatorGradientStartColor) {
        this.indicatorGradientStartColor = indicatorGradientStartColor;
    }

    public void setIndicatorGradientStopColor(int indicatorGradientStopColor) {
        this.indicatorGradientStopColor = indicatorGradientStopColor;
    }

    public void setTabSelectedGradientStartColor(int tabSelectedGradientStartColor) {
        this.tabSelectedGradientStartColor = tabSelectedGradientStartColor;
    }

    public void setTabSelectedGradientStopColor(int tabSelectedGradientStopColor) {
        this.tabSelectedGradientStopColor = tabSelectedGradientStopColor;
    }

    public void setAllCaps(boolean textAllCaps) {
        if (this.textAllCaps != textAllCaps) {
            this.textAllCaps = textAllCaps;
            invalidate();
        }
    }

    public int getTextSize() {
        return textSize;
    }

    // 设置、获取字体的大小
    public void setTextSize(int textSizePx) {
        // Tabs are restyled right away, because the size is applied per tab and not at draw time.
        if (this.textSize != textSizePx) {
            this.textSize = textSizePx;
            updateTabTextStyles();
        }
    }

    // 设置、获取TAB的颜色 (TAB被选中时颜色、未被选中时的颜色)
    public ColorStateList getTabTextColor() {
        return tabTextColor;
    }

    public void setTabTextColor(ColorStateList textColor) {
        // Compares by reference, so a different but equal list still restyles every tab.
        if (this.tabTextColor != textColor) {
            this.tabTextColor = textColor;
            updateTabTextStyles();
        }
    }

    // 为设置颜色
    public void setTextColorResource(int resId) {
        this.setTabTextColor(android.support.v4.content.ContextCompat.getColorStateList(getContext(), resId));
    }

    // 设置、获取TAB的背景
    public int getTabBackground() {
        return tabBackground;
    }

    public void setTabBackground(int resId) {
        if (this.tabBackground != resId) {
            this.tabBackground = resId;
            invalidate();
        }
    }

    // 设置、获取TAB的padding值
    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        if (this.tabPaddingLeftRight != paddingPx) {
            this.tabPaddingLeftRight = paddingPx;
            updateTabTextStyles();
        }
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be a TabSavedState from onSaveInstanceState, because the cast fails for
        // anything else. Only the position is restored, and the relayout scrolls to it.
        TabSavedState savedState = (TabSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.savedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The base scroll view state is wrapped together with the current tab position.
        Parcelable superState = super.onSaveInstanceState();
        TabSavedState savedState = new TabSavedState(superState);
        savedState.savedPosition = currentPosition;
        return savedState;
    }

    /**
     * The previous bold tab goes back to the normal typeface, then the new one is made bold and
     * remembered.
     */
    private void setBoldTypeface(int position) {
        View oldTab = tabsContainer.getChildAt(lastBoldPosition);
        if (oldTab instanceof TextView) {
            ((TextView) oldTab).setTypeface(typeface, typefaceStyle);
        }
        View currentTab = tabsContainer.getChildAt(position);
        if (currentTab instanceof TextView) {
            ((TextView) currentTab).setTypeface(typeface, Typeface.BOLD);
        }
        lastBoldPosition = position;
    }

    public void addTab(int position, View tab) {
        setupTab(position, tab);
    }

    /**
     * tabCount is recomputed after removal. currentPosition and the stored color lists keep their
     * old indices.
     */
    public void removeTab(View tab) {
        if (tabsContainer != null) {
            tabsContainer.removeView(tab);
            tabCount = tabsContainer.getChildCount();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != pendingScrollReset) {
            removeCallbacks(pendingScrollReset);
        }
    }

    /**
     * NaN counts as equal to NaN. Otherwise two values are equal when they differ by less than
     * 0.00001.
     */
    public static boolean floatsEqual(float candidate, float check) {
        return (Float.isNaN(candidate) && Float.isNaN(check))
                || (Math.abs(check - candidate) < 0.00001f);
    }

    /**
     * Saves the selected tab position together with the parent view's state.
     */
    private static class TabSavedState extends BaseSavedState {
        public static final Creator<TabSavedState> CREATOR = new Creator() {
            public TabSavedState createFromParcel(Parcel source) {
                return new TabSavedState(source);
            }

            public TabSavedState[] newArray(int size) {
                return new TabSavedState[size];
            }
        };
        private int savedPosition;

        TabSavedState(Parcelable superState) {
            super(superState);
        }

        private TabSavedState(Parcel in) {
            super(in);
            savedPosition = in.readInt();
        }

        /**
         * The parent state is written before the int, in the same order the Parcel constructor
         * reads them back.
         */
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedPosition);
        }
    }

    /**
     * Keeps the strip in step with the pager. Each scroll frame moves currentPosition and
     * positionOffset, redoes the colors, scrolls and redraws, and then forwards the event to the
     * outside listener.
     */
    protected class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            View child = tabsContainer.getChildAt(currentPosition);
            // When the swipe moves to another page pair, the tabs that were current and next get
            // their full color lists back, and all checks are cleared. Swiping back from 2 toward
            // 1 restores tabs 2 and 3.
            if (currentPosition != position) {
                if (child instanceof TextView) {
                    applyTabColor(currentPosition, (TextView) child);
                }
                tabsContainer.clearCheck();
            }
            if (currentPosition + 1 != position) {
                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                if (nextTab instanceof TextView) {
                    applyTabColor(currentPosition + 1, (TextView) nextTab);
                }
            }

            currentPosition = position;

            // A NaN offset is skipped and the last valid offset is kept, so the color math and
            // drawing math never see NaN.
            if (!Float.isNaN(positionOffset)) {
                PagerSlidingTabStrip.this.positionOffset = positionOffset;
            }

            // Without centering, the strip follows the finger. A 200 px tab at offset 0.3 scrolls
            // to its left edge plus 60.
            if (!scrollToCenter && tabsContainer.getChildAt(position) != null) {
                scrollToChild(position, (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));
            }

            updateTabColors();
            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the strip snaps to the selected tab with no swipe offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(viewPager.getCurrentItem(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // With centering, the strip only moves when a page is selected, not on each scroll
            // frame.
            if (scrollToCenter) {
                scrollToChild(position, 0);
            }
            if (shouldBold) {
                setBoldTypeface(position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tabsContainer.getChildAt(position), position);
            }

            // Cleared on every selection, whether it came from a click or a swipe.
            tabClicked = false;
        }
    }

    /**
     * Called with the tab view and its index when a tab is clicked or its page is selected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(View tab, int position);
    }

    /**
     * Called for each text tab after it is added, before styleTab applies size, typeface and
     * color.
     */
    public interface TextTabAddListener {
        void onTextTabAdded(RadioButton textTab, int position, String title);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The selected tab is scrolled into place after every layout. lastScrollX keeps repeat
        // layouts from scrolling again.
        super.onLayout(changed, l, t, r, b);
        scrollToChild(currentPosition, 0);
    }

    /**
     * Set up in initTabStrip and reused on every draw. Only their colors and stroke widths change.
     */
    protected Paint indicatorPaint, underlinePaint, dividerPaint;
    protected RadioGroup tabsContainer;
    /**
     * Kept equal to the container's child count after each add or remove.
     */
    protected int tabCount;
    protected ViewPager viewPager;
    /**
     * A value of 0 in either color turns the indicator gradient off.
     */
    protected int indicatorGradientStartColor, indicatorGradientStopColor;
    /**
     * A value of 0 in either color turns the checked tab's text gradient off.
     */
    protected int tabSelectedGradientStartColor, tabSelectedGradientStopColor;
    private final PageChangeListener internalPageListener = new PageChangeListener();
    /**
     * The color list last applied to each tab, keyed by tab index.
     */
    protected SparseArray<ColorStateList> tabTextColors = new SparseArray<>();
    protected int lastBoldPosition = 0;
    /**
     * Index of the tab the pager is on or swiping away from. drawIndicator expects it to point to
     * an existing tab.
     */
    protected int currentPosition = 0;
    /**
     * How far the swipe has moved toward the next tab, from 0 to 1.
     */
    protected float positionOffset = 0;
    protected int indicatorColor = 0xff0bbe06;
    protected int underlineColor = 0xffe6e6e6;
    protected int dividerColor = 0;
    /**
     * This and the following sizes are dp until initTabStrip turns them into pixels.
     */
    protected int indicatorHeight = 3;
    protected int indicatorWidth = 12;
    protected int underlineHeight = 0;
    protected int indicatorBottom = 0;
    protected int dividerPadding = 12;
    protected int dividerWidth = 1;
    protected int tabPaddingLeftRight = 12;
    protected int scrollOffset = 52;
    /**
     * Last target passed to scrollToChild, used to skip repeat scrolls.
     */
    protected int lastScrollX = 0;
    protected int textSize = 17;
    protected boolean shouldExpand = false;
    protected boolean shouldBold = true;
    protected boolean textAllCaps = true;
    protected Typeface typeface = null;
    protected int typefaceStyle = Typeface.NORMAL;
    protected boolean scrollToCenter = false;
    /**
     * Read from the display metrics on the first scroll and cached.
     */
    private int screenWidth = 0;
    /**
     * getContext() works here because field initializers run after the superclass constructor has
     * stored the context.
     */
    protected ColorStateList tabTextColor = android.support.v4.content.ContextCompat.getColorStateList(getContext(), R.color.tab_color);
    protected int tabBackground = R.drawable.background_tab;
    private boolean tabClicked = false;
}
