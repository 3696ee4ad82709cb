package com.velreren.android.ticket.base;

import android.view.View;

import com.velreren.android.ticket.base.binding.BindingItem;

import java.io.Serializable;

/**
 * Serializable, so implementations must themselves be serializable wherever they are stored.
 */
public interface ViewClickListener<T extends BindingItem> extends Serializable {
    /**
     * Click event for item
     *
     * @param view event from view
     * @param data item which was checked
     */
    void onClick(View view, T data);
}
