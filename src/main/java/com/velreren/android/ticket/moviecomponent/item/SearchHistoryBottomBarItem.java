/*
 * The bottom bar of the search history list. Binding routes taps on its text view to this item.
 * Each tap is first reported to the VdsAgent click hook and then passed, with the tapped view, to
 * the listener given at construction.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.SearchHistoryBinding;

public class SearchHistoryBottomBarItem extends BindingItem<SearchHistoryBinding> implements View.OnClickListener {

    /**
     * Never checked for null. A null listener would throw as soon as the bar is tapped.
     */
    private View.OnClickListener listener;

    public SearchHistoryBottomBarItem(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.search_history_bottom_bar;
    }

    @Override
    protected void onBind(SearchHistoryBinding binding) {
        binding.textView.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Called after the agent hook, so the tap is recorded even if the listener throws.
        listener.onClick(view);
    }
}
