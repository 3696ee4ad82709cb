/*
 * Forwards a click on a sort row to FilterPopup.onSortSelected, which closes the popup and reports
 * the sort name.
 */
package com.velreren.android.ticket.moviecomponent.filter.presenter;

import android.view.View;

import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.moviecomponent.filter.model.SortFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.view2.FilterPopup;

public class SortClickPresenter implements ViewClickListener<SortFilterItem> {

    FilterPopup popup;
    private SortFilterItem item;

    public SortClickPresenter(FilterPopup popup, SortFilterItem item) {
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View view, SortFilterItem item) {
        // The clicked row comes from the argument. The stored item is the sort that was selected
        // when FilterPopup built this list.
        popup.onSortSelected(view, item);
    }

    public SortFilterItem getItem() {
        return item;
    }
}
