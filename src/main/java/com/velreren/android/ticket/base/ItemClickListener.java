package com.velreren.android.ticket.base;

import android.view.View;

import com.velreren.android.ticket.base.binding.BaseDataItem;

import java.io.Serializable;

/**
 * Serializable, so implementations must themselves be serializable wherever they are stored.
 */
public interface ItemClickListener<T extends BaseDataItem> extends Serializable {
    /**
     * Click event for item
     *
     * @param view event from view
     * @param dataItem data item which was checked
     */
    void onClick(View view, T dataItem);
}
