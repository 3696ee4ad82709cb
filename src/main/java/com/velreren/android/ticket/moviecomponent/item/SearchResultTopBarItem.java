/*
 * A header row above search results. It shows the string given at construction, and getKeyword
 * returns that same string.
 */
package com.velreren.android.ticket.moviecomponent.item;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.ThreeTextBinding;

/**
 * Header above search results: bind shows its title (the kind and count of results).
 */
public class SearchResultTopBarItem extends BindingItem<ThreeTextBinding> {

    private String keyword;

    public SearchResultTopBarItem(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.search_result_top_bar;
    }

    @Override
    protected void onBind(ThreeTextBinding binding) {
        // The text is rewritten on every bind, so a reused view never keeps an earlier row's
        // title.
        binding.text.setText(keyword);
    }
}
