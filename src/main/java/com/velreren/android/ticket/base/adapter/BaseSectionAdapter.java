/*
 * Binds BaseDataItem rows into RecyclerView holders through data binding, leaving subclasses to
 * supply getItem and the count. Each item's layout id doubles as its view type, so
 * onCreateViewHolder inflates that layout directly. Binding stamps the item with its position, the
 * total count as span and this adapter as model before exposing it, the listener and the callback
 * to the layout.
 */
package com.velreren.android.ticket.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.android.ticket.base.Item;
import com.velreren.android.ticket.base.ItemClickListener;
import com.velreren.android.ticket.base.binding.BaseDataItem;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.base.binding.BindingViewHolder;
import com.velreren.android.ticket.binding.BindingKeys;

import java.util.List;

public abstract class BaseSectionAdapter<T extends BaseDataItem>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to each bound layout only when non-null, as is callback.
     */
    protected ItemClickListener<T> listener;
    protected Item<T> callback;

    private int columns = 2;

    // The view type is the item's layout id; non-positive types get no holder.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType > 0 ? new BindingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BindingViewHolder) {
            BaseDataItem item = getItem(position);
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
            // Forces the layout to apply the new variables now instead of on the next frame, so a
            // reused holder does not briefly show its previous item.
            real.binding.executePendingBindings();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A partial update only swaps in BindingItem payloads as the item variable; other payload
        // types are skipped, and a null or empty payload list means a full bind.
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
        BaseDataItem item = getItem(position);
        // A null item yields -1, for which onCreateViewHolder creates no holder.
        return item != null ? item.getLayoutId() : -1;
    }

    public abstract BaseDataItem getItem(int position);
}
