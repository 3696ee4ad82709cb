package com.velreren.android.ticket.base;

import com.velreren.android.ticket.base.binding.BaseDataItem;

import java.io.Serializable;

/**
 * Serializable marker interface for data items
 */
public interface Item<T extends BaseDataItem> extends Serializable {
}
