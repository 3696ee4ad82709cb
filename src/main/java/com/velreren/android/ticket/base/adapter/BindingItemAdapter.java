/*
 * Copies a list of BaseListItem rows and shows each in a RecyclerView through data binding, with
 * the item's layout id as view type and createHolder inflating that layout into a binding. Binding
 * sets the item variable on the holder, lets the item bind itself, then flushes pending bindings.
 * The payload overload routes to these same steps whether or not payloads are present.
 */
package com.velreren.android.ticket.base.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.android.ticket.base.binding.BaseListItem;
import com.velreren.android.ticket.binding.BindingKeys;

import java.util.ArrayList;
import java.util.List;

public class BindingItemAdapter extends RecyclerView.Adapter {

    private List<BaseListItem> items = new ArrayList<>();
    private Context context;

    public BindingItemAdapter(Context context, List<BaseListItem> list) {
        this.context = context;
        items.addAll(list);
    }

    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                viewType, parent, false);
        return new BindingViewHolder(binding);
    }

    public void bindItem(BindingViewHolder holder, int position) {
        // The item variable is set before the item binds itself, and executePendingBindings then
        // applies both at once.
        holder.bind(items.get(position));
        items.get(position).bind(holder.getBinding());
        holder.getBinding().executePendingBindings();
    }

    public void bindItemWithPayloads(BindingViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            holder.bind(items.get(position));
            items.get(position).bind(holder.getBinding());
            holder.getBinding().executePendingBindings();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((BindingViewHolder) holder, position, payloads);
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
        // This id is what createHolder inflates, so each item must report a valid layout resource.
        return items.get(position).getLayoutId();
    }

    /**
     * Replaces rows without notifying; callers must refresh the RecyclerView afterwards.
     */
    public void setItems(List<BaseListItem> items) {
        if (this.items != null)
            this.items.clear();
        else
            this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {

        /**
         * The generated binding for the inflated layout, kept so rows can be rebound without
         * looking up views.
         */
        ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(BaseListItem binding) {
            this.binding.setVariable(BindingKeys.item, binding);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }

}
