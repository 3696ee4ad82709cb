/*
 * Backs BaseTicketAdapter with a list held by reference, so the caller's list and the adapter's
 * rows are the same object. setItems swaps the list, while appendItems and prependItems edit it in
 * place; each then refreshes every row.
 */
package com.velreren.android.ticket.base.adapter;

import com.velreren.android.ticket.base.ItemFilter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.binding.BindingItem;

import java.util.List;

public class ListTicketAdapter<T extends BindingItem> extends BaseTicketAdapter {

    protected List<T> items;

    public ListTicketAdapter() {
        super();
    }

    public ListTicketAdapter(List items) {
        super();
        this.items = items;
    }

    public ListTicketAdapter(List items, ViewClickListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    public ListTicketAdapter(List items, ViewClickListener listener, ItemFilter callback) {
        super();
        this.items = items;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List list) {
        // With no list set, appending and prepending do nothing and send no refresh.
        if (items != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void prependItems(List list) {
        if (items != null) {
            // Inserting at index 0 moves every existing row down by the size of the new list.
            items.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }
}
