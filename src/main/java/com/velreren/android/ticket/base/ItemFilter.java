package com.velreren.android.ticket.base;

import android.view.View;

import com.velreren.android.ticket.base.binding.BindingItem;

import java.io.Serializable;

/**
 * Filter for item
 */
public interface ItemFilter<T extends BindingItem> extends Serializable {
    /**
     * @return accept the item
     */
    boolean accept(View v, T item);
}
