/*
 * Wraps any inflated layout as a tab title and passes each of the four IPagerTitleView events,
 * unchanged, to one listener set by the caller, which does all the styling. Until a listener is
 * set the events do nothing. setContentView replaces the children, so it can be called again to
 * swap layouts.
 */
package com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title made of any layout; the caller's listener styles it on each change.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    /**
     * The percent and direction arguments of onLeave and onEnter reach the listener exactly as
     * this view receives them; this class adds no meaning of its own.
     */
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }

    /**
     * Null until setOnPagerTitleChangeListener runs; each event method checks it, so events that
     * arrive earlier are dropped.
     */
    private OnPagerTitleChangeListener listener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(int layoutId) {
        // Clears the children first, so a second call replaces the old layout instead of stacking
        // another copy in this FrameLayout.
        removeAllViews();
        // With attachToRoot true, the inflated views go straight into this view, using layout
        // params built for this FrameLayout.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) listener.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) listener.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) listener.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) listener.onEnter(index, totalCount, enterPercent, leftToRight);
    }
}
