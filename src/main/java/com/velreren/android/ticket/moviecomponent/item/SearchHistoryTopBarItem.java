/*
 * The header row of the search history list. It only supplies its layout id, and binding changes
 * nothing in the view.
 */
package com.velreren.android.ticket.moviecomponent.item;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.TextBinding;

public class SearchHistoryTopBarItem extends BindingItem<TextBinding> {

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.search_history_top_bar;
    }

    /**
     * Nothing is set here, so the row shows exactly what its layout defines.
     */
    @Override
    protected void onBind(TextBinding binding) {
    }
}
