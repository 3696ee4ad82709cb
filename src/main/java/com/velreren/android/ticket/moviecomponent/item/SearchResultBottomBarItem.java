package com.velreren.android.ticket.moviecomponent.item;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.TicketTextBinding;

/**
 * Bar under the search results. On every bind the text view shows its text and gets the pingback data. Taps go
 * to the supplied listener with the tapped view, and the keyword is kept for getKeyword.
 */
public class SearchResultBottomBarItem extends BindingItem<TicketTextBinding> implements View.OnClickListener {

    private View.OnClickListener listener;
    private String keyword;
    private String[] pingbackData;

    public SearchResultBottomBarItem(String keyword, View.OnClickListener listener, String[] pingbackData) {
        this.keyword = keyword;
        this.listener = listener;
        this.pingbackData = pingbackData;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.search_result_bottom_bar;
    }

    @Override
    protected void onBind(TicketTextBinding binding) {
        binding.text.setText(keyword);
        binding.text.setPingbackData(pingbackData);
        binding.text.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        listener.onClick(v);
    }
}
