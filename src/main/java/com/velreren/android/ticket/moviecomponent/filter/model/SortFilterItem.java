/*
 * Wraps one sort option name as a row in the sort list of FilterPopup. FilterPopup reads the name
 * back through getSortName and reports it as the filter title.
 */
package com.velreren.android.ticket.moviecomponent.filter.model;

import android.content.Context;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.FilterItemBinding;

public class SortFilterItem extends BindingItem<FilterItemBinding> {

    private String sortName;

    public SortFilterItem(Context context, String sortName) {
        // context is inherited from BindingItem. onBind sets nothing on the binding.
        this.context = context;
        this.sortName = sortName;

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_filter_sort_layout;
    }

    @Override
    protected void onBind(FilterItemBinding binding) {
    }

    public String getSortName() {
        return sortName;
    }
}
