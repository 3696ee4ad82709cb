/*
 * Supplies BaseSectionAdapter with rows from a list held by reference, reporting zero rows until a
 * list is set.
 */
package com.velreren.android.ticket.base.adapter;

import com.velreren.android.ticket.base.binding.BaseDataItem;

import java.util.List;

public class ListSectionAdapter<T extends BaseDataItem> extends BaseSectionAdapter {

    protected List<T> items;

    public ListSectionAdapter() {
        super();
    }

    public ListSectionAdapter(List items) {
        super();
        this.items = items;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
