/*
 * Forwards a click on an area row to FilterPopup.onClick, which closes the popup and reports the
 * area.
 */
package com.velreren.android.ticket.moviecomponent.filter.presenter;

import android.content.Context;
import android.view.View;

import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.moviecomponent.filter.model.AreaFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.view2.FilterPopup;

public class AreaClickPresenter implements ViewClickListener<AreaFilterItem> {
    private Context context;
    private FilterPopup popup;
    private AreaFilterItem item;

    public AreaClickPresenter(Context context, FilterPopup popup, AreaFilterItem item) {
        this.context = context;
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View view, AreaFilterItem item) {
        // Uses the clicked item from the argument, not the stored field. getItem returns the area
        // that was selected when FilterPopup built the list.
        popup.onClick(view, item);
    }

    public AreaFilterItem getItem() {
        return item;
    }
}
