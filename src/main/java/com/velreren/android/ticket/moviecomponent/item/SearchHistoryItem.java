package com.velreren.android.ticket.moviecomponent.item;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.LinearTextBinding;
import com.velreren.android.ticket.moviecomponent.presenter.SearchPresenter.HistoryClickListener;

/**
 * One history keyword row. bind shows the keyword and wires the click. The listener receives the tapped view, not
 * the keyword, so callers read the keyword through getKeyword.
 */
public class SearchHistoryItem extends BindingItem<LinearTextBinding> implements View.OnClickListener {

    private String keyword;
    private HistoryClickListener listener;

    public SearchHistoryItem(String keyword,
                             HistoryClickListener listener) {
        this.keyword = keyword;
        this.listener = listener;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.search_history_item;
    }

    @Override
    protected void onBind(LinearTextBinding binding) {
        binding.text.setText(keyword);
        binding.text.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        listener.onClick(view);
    }
}
