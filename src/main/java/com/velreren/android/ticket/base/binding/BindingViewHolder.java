/*
 * Holds one RecyclerView row and the data binding that DataBindingUtil attaches to its view at
 * construction, kept in a public field for callers to read.
 */
package com.velreren.android.ticket.base.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BindingViewHolder extends RecyclerView.ViewHolder {

    public ViewDataBinding binding;

    public BindingViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }
}
