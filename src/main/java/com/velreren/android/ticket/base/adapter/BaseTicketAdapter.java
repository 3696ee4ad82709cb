/*
 * Data-binding adapter for BindingItem rows that passes a click listener and an item filter to
 * each layout and also keeps a column count and a selected item. Subclasses supply the items and
 * count; layout ids serve as view types, and each bind sets position, total count as span and this
 * adapter as model on the item before it reaches the layout.
 */
package com.velreren.android.ticket.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.android.ticket.base.ItemFilter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.base.binding.BindingViewHolder;
import com.velreren.android.ticket.binding.BindingKeys;

import java.util.List;

public abstract class BaseTicketAdapter<T extends BindingItem>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ViewClickListener<T> listener;
    protected ItemFilter<T> callback;

    /**
     * Stored only; changing it sends no notification, so callers refresh rows themselves if
     * layouts show the selection.
     */
    private T selected;

    private int columns = 2;

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
        // Every row is rebound after the column count changes.
        notifyDataSetChanged();
    }

    public T getSelected() {
        return selected;
    }

    public void setSelected(T selected) {
        this.selected = selected;
    }

    // The view type is the item's layout id; non-positive types get no holder.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType > 0 ? new BindingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BindingViewHolder) {
            BindingItem item = getItem(position);
            item.setPosition(position);
            item.setSpan(getItemCount());
            item.setModel(this);
            BindingViewHolder real = (BindingViewHolder) holder;
            item.bind(real.binding, position);
            real.binding.setVariable(BindingKeys.item, item);
            if (listener != null)
                real.binding.setVariable(BindingKeys.listener, listener);
            if (callback != null)
                real.binding.setVariable(BindingKeys.callback, callback);
            // Applies the variables immediately so a recycled holder is current before it is
            // drawn.
            real.binding.executePendingBindings();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With payloads, only BindingItem payloads replace the item variable; a null or empty list
        // falls back to the full bind.
        if (payloads != null && payloads.size() > 0 && holder instanceof BindingViewHolder) {
            for (Object payload : payloads) {
                if (payload instanceof BindingItem)
                    ((BindingViewHolder) holder).binding.setVariable(BindingKeys.item, payload);
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        BindingItem item = getItem(position);
        // A null item gives -1, which onCreateViewHolder answers with no holder.
        return item != null ? item.getLayoutId() : -1;
    }

    /**
     * No refresh is sent, so only rows bound after this call receive the new listener.
     */
    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

    public void setCallback(ItemFilter callback) {
        this.callback = callback;
    }

    public abstract BindingItem getItem(int position);
}
