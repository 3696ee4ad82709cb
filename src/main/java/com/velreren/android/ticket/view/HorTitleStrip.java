/*
 * Shows a horizontally scrolling row of equal-width title tabs, with an underline indicator under
 * the selected tab. setTitleStrips builds one text view per TitleItem, and add places them in a
 * horizontal LinearLayout with click handlers. A click notifies the listener, swaps the text
 * styles and calls setCurrentSelectItem, which animates indicatorOffset between tab left edges,
 * stores selectedIndex and scrolls the tab toward the middle. The container's dispatchDraw paints
 * the indicator from selectedIndex and indicatorOffset, and each tab's onDraw reapplies its style
 * and divider from the same selectedIndex.
 */
package com.velreren.android.ticket.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.resources.AppResources;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HorTitleStrip extends HorizontalScrollView {

    /**
     * Property animation needs API 12 or higher; on older devices the indicator jumps straight to
     * the new tab.
     */
    private static final boolean animationSupported = Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB;

    private int textNormalAppearance = AppResources.StyleRes.textstyle_indicator_text_normal;
    private int textSelectedAppearance = AppResources.StyleRes.textstyle_indicator_text_selected;
    private int indicatorColor = AppResources.ColorRes.color_black;
    private int indicatorHeight = 3; // dp
    private int indicatorWidth = 15; // dp
    /**
     * Computed only in setTitleStrips, so setOneLineItemCount must be called before it to have any
     * effect.
     */
    private int itemWidth = 0; // px
    /**
     * Holds the screen width, not this view's width; tab widths and the centring scroll both
     * assume the strip spans the whole screen.
     */
    private int viewportWidth;
    private int itemHeight = 47; // dp
    /**
     * Number of tabs that fit across one screen width; a fractional value such as 2.5 leaves a
     * partial tab showing, which hints that the row scrolls.
     */
    private float oneLineItemCount = 2.0f;
    private boolean showVerticalDividerLine = false;

    private LinearLayout container;
    private ValueAnimator indicatorAnimator;
    private OnItemClickListener itemClickListener;
    private int selectedIndex;
    private Context context;
    private List<TitleItem> titles;

    public HorTitleStrip(Context context) {
        super(context);
        init(context);
    }

    public HorTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorTitleStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context ctx) {
        this.context = ctx;
        viewportWidth = UiUtils.getScreenWidth(ctx);
        container = new LinearLayout(getContext()) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Drawn after the children so the indicator sits on top of the tabs; a height of 0
                // or less turns it off.
                if (indicatorHeight > 0) {
                    drawIndicator(canvas);
                }
            }

            private void drawIndicator(Canvas canvas) {
                Rect bounds = canvas.getClipBounds();
                int itemCount = getChildCount();

                Paint p = new Paint();
                p.setAntiAlias(true);
                // The colour resource is read on every draw, so setIndicatorColor takes effect on
                // the next redraw.
                p.setColor(context.getResources().getColor(indicatorColor));
                p.setStyle(Paint.Style.FILL);

                // With no running or finished animator, the offset is rebuilt as the sum of the
                // widths of the tabs before the selected one. After any animation the animator
                // stays set, so the offset keeps the last animated left edge.
                if (!animationSupported || indicatorAnimator == null) {
                    indicatorOffset = 0;
                }
                for (int j = 0; j < itemCount; j++) {
                    int width = getChildAt(j).getMeasuredWidth();
                    if (selectedIndex != j) {
                        if (!animationSupported || indicatorAnimator == null) {
                            indicatorOffset += width;
                        }
                        continue;
                    }
                    RectF rectF = new RectF();
                    // Centres the indicator in the tab. For example, with a 540 px tab and a 15 dp
                    // width at 45 px: left = offset + 247 and right = offset + 292.
                    rectF.left = indicatorOffset + (width - UiUtils.dpToPxFloat(context, indicatorWidth)) / 2;
                    rectF.top = bounds.height() - UiUtils.dpToPxFloat(context, indicatorHeight);
                    rectF.right = indicatorOffset + (width + UiUtils.dpToPxFloat(context, indicatorWidth)) / 2;
                    rectF.bottom = bounds.height();
                    canvas.drawRoundRect(rectF, 0, 0, p);
                    break;
                }
            }
        };
        container.setOrientation(LinearLayout.HORIZONTAL);
        setHorizontalScrollBarEnabled(false);
        addView(container);
    }

    public void setTitleStrips(List<TitleItem> titles) {
        if (titles == null) throw new RuntimeException("titles can not be null");
        // For example, a 1080 px screen with 2.0 items per line gives 540 px tabs.
        itemWidth = (int) (viewportWidth / oneLineItemCount);
        this.titles = titles;
        // Also resets the selection to the first tab and drops any indicator animation.
        removeAllViews();
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < titles.size(); i++) {
            // Each anonymous view captures the list so that it can tell whether it is the last tab
            // and skip the divider.
            final List<TitleItem> items = titles;
            TextView tv = new AppCompatTextView(getContext()) {
                @Override
                protected void onDraw(Canvas canvas) {
                    drawTabDecoration(items, canvas);
                    super.onDraw(canvas);
                }

                private void drawTabDecoration(List<TitleItem> items, Canvas canvas) {
                    Rect bounds = canvas.getClipBounds();
                    // The tag holds the tab's position, set just below, and must stay an Integer.
                    int index = (Integer) getTag();
                    if (showVerticalDividerLine) {
                        Paint dividerLinePaint = new Paint();
                        float dividerLineWidth = context.getResources().getDimension(AppResources.DimenRes.tk_divider_line_height);
                        // Draws a vertical line at the right edge, inset by half its stroke and by
                        // 15 dp at the top and bottom. It is drawn on every tab except the last.
                        if (index < items.size() - 1) {
                            dividerLinePaint.setStrokeWidth(dividerLineWidth);
                            dividerLinePaint.setColor(context.getResources().getColor(AppResources.ColorRes.color_divider_line));
                            canvas.drawLine(getMeasuredWidth() - dividerLineWidth / 2,
                                    UiUtils.dpToPxFloat(context, 15), getMeasuredWidth() - dividerLineWidth / 2,
                                    bounds.height() - UiUtils.dpToPxFloat(context, 15), dividerLinePaint);
                        }
                    }
                    // The style is reapplied on each draw before the text is painted, so
                    // selectedIndex alone decides which tab looks selected.
                    if (selectedIndex == index) {
                        UiUtils.setTextAppearanceCompat(this, context, textSelectedAppearance);
                    } else {
                        UiUtils.setTextAppearanceCompat(this, context, textNormalAppearance);
                    }
                }
            };
            tv.setTag(i);
            tv.setText(titles.get(i).title);
            tv.setGravity(Gravity.CENTER);
            // Only Drawable icons are used; any other type in icon is ignored.
            if (titles.get(i).icon instanceof Drawable) {
                float titleWidth = tv.getPaint().measureText(titles.get(i).title);
                // Padding pulls the right-side icon toward the centred text. With a 540 px tab,
                // 100 px text and a 40 px icon: iconWidth = 220 and leftSpace = 90. When 5 dp
                // converts to 15 px, each side gets 75 px of padding.
                int iconWidth = (int) ((itemWidth - titleWidth) / 2);
                int padding;
                Drawable iconDrawable = (Drawable) titles.get(i).icon;
                int leftSpace = (iconWidth - iconDrawable.getIntrinsicWidth()) / 2;
                if (leftSpace <= UiUtils.dpToPxFloat(context, 5))// 如果文字和图标已经贴在一起了，就不要再留边距了
                    padding = 0;
                else
                    padding = leftSpace - UiUtils.dpToPxFloat(context, 5);// 左右各留5dp间隔

                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, (Drawable) titles.get(i).icon, null);
                tv.setPadding(tv.getPaddingLeft() + padding, tv.getPaddingTop(), tv.getPaddingRight() + padding, tv.getPaddingBottom());
            }
            views.add(tv);
        }
        add(views);
    }

    @Override
    public void removeAllViews() {
        container.removeAllViews();
        selectedIndex = 0;
        indicatorOffset = 0;
        indicatorAnimator = null;
    }

    protected void add(List<? extends View> views) {
        if (views == null) throw new RuntimeException("views can not be null");
        // All tabs share one set of layout params: the fixed itemWidth, and itemHeight converted
        // from dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, UiUtils.dpToPxFloat(context, itemHeight));
        for (int i = 0; i < views.size(); i++) {
            container.addView(views.get(i), lp);
            final int index = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (itemClickListener != null) {
                        // The listener runs before the selection changes, so getSelectedIndex
                        // still returns the previous tab during the callback.
                        itemClickListener.onItemClick(container, v, index);
                    }
                    if (v instanceof TextView) {
                        // The old tab is restyled before setCurrentSelectItem overwrites
                        // selectedIndex, which still points at it here.
                        if (container != null && container.getChildAt(selectedIndex) != null) {
                            UiUtils.setTextAppearanceCompat((TextView) container.getChildAt(selectedIndex),
                                    context, textNormalAppearance);
                        }

                        UiUtils.setTextAppearanceCompat((TextView) v, context, textSelectedAppearance);
                    }
                    setCurrentSelectItem(index);
                }
            });
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedTitle() {
        // An index from the current list; after removeAllViews it is 0.
        return titles == null ? "" : titles.get(selectedIndex).title;
    }

    public void setCurrentSelectItem(int index) {
        final View toView = container.getChildAt(index);
        final View fromView = container.getChildAt(selectedIndex);
        // A missing tab at either index, or an old platform, only triggers a relayout. With no
        // animator, the indicator offset is then recomputed from the tab widths.
        if (toView == null || fromView == null || !animationSupported) {
            container.requestLayout();
        } else {
            int from = fromView.getLeft();
            int to = toView.getLeft();
            // Animates the indicator over 80 ms from the old tab's left edge to the new one. Each
            // frame stores the value in indicatorOffset and requests a relayout so the container
            // redraws.
            if (from != to) {
                indicatorAnimator = new ValueAnimator();
                indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        indicatorOffset = (Integer) animation.getAnimatedValue();
                        container.requestLayout();
                    }
                });
                indicatorAnimator.setIntValues(from, to);
                indicatorAnimator.setDuration(80);
                indicatorAnimator.start();
            } else {
                container.requestLayout();
            }
        }
        // Stored after the from-view lookup above, which needed the previous index.
        selectedIndex = index;
        if (toView != null) {
            // Scrolls so the tab's centre lines up with the screen centre. For tab 3 of 540 px
            // tabs on 1080 px: 540*3 + 270 - 540 = 1350. For the first tab the target is negative,
            // and the scroll view clamps it.
            smoothScrollTo(itemWidth * selectedIndex + itemWidth / 2 - viewportWidth / 2, 0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static interface OnItemClickListener {
        /**
         * Receives the container, the tapped tab and its position in the list.
         */
        public void onItemClick(ViewGroup vg, View clickedView, int index);
    }

    public static class TitleItem {
        /**
         * icon may hold any object, but only a Drawable is shown, to the right of the title.
         */
        public String title;
        public Object icon;
    }

    public int getTextNormalAppearance() {
        return textNormalAppearance;
    }

    public void setTextNormalAppearance(int textNormalAppearance) {
        this.textNormalAppearance = textNormalAppearance;
    }

    public int getTextSelectedAppearance() {
        return textSelectedAppearance;
    }

    public void setTextSelectedAppearance(int textSelectedAppearance) {
        this.textSelectedAppearance = textSelectedAppearance;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    /**
     * In dp; a value of 0 or less disables the indicator.
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public int getIndicatorWidht() {
        return indicatorWidth;
    }

    public void setIndicatorWidht(int indicatorWidht) {
        this.indicatorWidth = indicatorWidht;
    }

    public void setShowVerticalDividerLine(boolean showVerticalDividerLine) {
        this.showVerticalDividerLine = showVerticalDividerLine;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * In dp; read when tabs are added, so it must be set before setTitleStrips.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public float getOneLineItemCount() {
        return oneLineItemCount;
    }

    public void setOneLineItemCount(float oneLineItemCount) {
        this.oneLineItemCount = oneLineItemCount;
    }

    /**
     * Left edge in pixels of the selected tab's indicator slot. It is shared by the container's
     * draw code and the animator's update listener.
     */
    int indicatorOffset = 0;

}
