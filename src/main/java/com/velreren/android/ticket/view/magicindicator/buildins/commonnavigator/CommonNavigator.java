/*
 * Builds a horizontal scroll view holding a row of title views from a CommonNavigatorAdapter, with
 * the adapter's indicator in a layer stacked over the row. Pager events arrive through the
 * IPagerNavigator methods: titles get selected or deselected state and scroll progress, and every
 * event is passed on to the indicator. After each layout the titles' rectangles are handed to the
 * indicator so it can place itself. setAdapter must come before page events, since those cast each
 * title back to IPagerTitleView.
 */
package com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velreren.android.ticket.view.magicindicator.abs.IPagerNavigator;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tab titles from an adapter, with the adapter's indicator drawn over them.
 * The selected title is told so and kept in sight; while the pager moves, the two titles it moves
 * between are told how far. After a tap the caller sets the settling state, so the titles the
 * pager passes on its way are not told.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int leftPadding;
    private int rightPadding;
    /**
     * Starts idle; it is set from onPageScrollStateChanged and from setNavigatorHelperState, and
     * read only to decide whether titles get scroll progress.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Index of the selected page, 0 until onPageSelected runs; setAdapter uses it so rebuilt
     * titles keep the selection.
     */
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        // Padding set earlier through the setters is applied again here.
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The adapter's title must also be a View, since it is cast both ways.
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            if (i == selected) {
                ((IPagerTitleView) title).onSelected(i, count);
            } else {
                ((IPagerTitleView) title).onDeselected(i, count);
            }
        }
        // An indicator that is not a View is still kept and gets every event, but nothing is shown
        // for it.
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
    }

    /** the pager's scroll state as the caller knows it (2 = settling after a tap) */
    public void setNavigatorHelperState(int state) {
        this.scrollState = state;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out first so the title bounds read below are current.
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            List<Rect> positions = new ArrayList<>();
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View title = titleContainer.getChildAt(i);
                // Left and right are offset by the container's left so they share the space of the
                // indicator layer, which fills the same parent; each layout sends a fresh list.
                positions.add(new Rect(titleContainer.getLeft() + title.getLeft(), title.getTop(),
                        titleContainer.getLeft() + title.getRight(), title.getBottom()));
            }
            indicator.onPositionDataProvide(positions);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        // Example: position 1 at offset 0.3 tells title 1 it is leaving by 0.3 and title 2 it is
        // entering by 0.3; nothing is sent at offset 0 or from the last title.
        if (scrollState != ViewPager.SCROLL_STATE_SETTLING && positionOffset > 0 && position + 1 < count) {
            ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            ((IPagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (position < count) {
            View title = titleContainer.getChildAt(position);
            // Scrolls so the title sits centred in this view: a view width of 360 and a title at
            // 500 that is 100 wide give 500 - 130 = 370.
            scrollView.smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A settling that follows a drag is not stored, so scrollState stays dragging and titles
        // keep getting progress until idle; any other state, including settling after a tap, is
        // stored.
        if (state != ViewPager.SCROLL_STATE_SETTLING || scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
            scrollState = state;
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
