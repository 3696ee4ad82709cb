/*
 * Keeps its own list of BindingItem rows for a RecyclerView and binds each through data binding,
 * using the item's layout id as view type. The list passed in is copied into the internal list, so
 * later edits to the caller's list do not reach the adapter. setItems replaces the rows silently,
 * while updateItems replaces them and sends range notifications worked out from the old and new
 * sizes.
 */
package com.velreren.android.ticket.base.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.binding.BindingKeys;

import java.util.ArrayList;
import java.util.List;

public class BindingCardAdapter extends RecyclerView.Adapter {

    private List<BindingItem> items = new ArrayList<>();
    private Context context;

    public BindingCardAdapter(Context context) {
        this.context = context;
    }

    public BindingCardAdapter(Context context, List<BindingItem> list) {
        this.context = context;
        items.addAll(list);
    }

    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                viewType, parent, false);
        return new BindingViewHolder(binding);
    }

    public void bindItem(BindingViewHolder holder, int position) {
        // Sets the item variable first, then lets the item bind its own state with its position,
        // then flushes the bindings so the row is current at once.
        holder.bind(items.get(position));
        items.get(position).bind(holder.getBinding(),position);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    /**
     * No change is notified here; the caller must refresh the RecyclerView after replacing the
     * rows.
     */
    public void setItems(List<BindingItem> items) {
        if (this.items != null)
            this.items.clear();
        else
            this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    // Replaces the items and notifies only the size change plus the range from position on.
    public void updateItems(List<BindingItem> items, int position) {
        // A position beyond the new size would make the changed range negative, so such calls are
        // ignored.
        if (items == null || items.size() < position)
            return;
        int oldSize = 0;
        if (this.items != null) {
            oldSize = this.items.size();
            this.items.clear();
        } else
            this.items = new ArrayList<>();
        this.items.addAll(items);
        // Example: old size 3, new size 5, position 2 inserts rows 3 and 4, then marks rows 2 to 4
        // changed; old size 5, new size 3, position 1 removes rows 3 and 4, then marks rows 1 and
        // 2 changed.
        if (oldSize < items.size())
            notifyItemRangeInserted(oldSize, items.size() - oldSize);
        else if (oldSize > items.size())
            notifyItemRangeRemoved(items.size(),oldSize - items.size());
        notifyItemRangeChanged(position, items.size() - position);
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {

        ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(BindingItem binding) {
            this.binding.setVariable(BindingKeys.item, binding);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }

}
