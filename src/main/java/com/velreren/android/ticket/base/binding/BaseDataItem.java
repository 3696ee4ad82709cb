/*
 * Base for a RecyclerView row that pairs a data-binding type D with a data value B. Callers set
 * the model, span, position and data. bind then stores the binding, takes the context from the
 * binding's root view and hands off to the subclass's onBind, so fields set before bind are
 * available there.
 */
package com.velreren.android.ticket.base.binding;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.velreren.android.ticket.base.adapter.BaseSectionAdapter;

public abstract class BaseDataItem<D extends ViewDataBinding, B> {
    protected Context context;
    protected int span;
    protected D binding;
    protected int position;

    protected BaseSectionAdapter model;

    protected B data;

    public void setModel(BaseSectionAdapter model) {
        this.model = model;
    }

    public void bind(D binding, int position) {
        this.binding = binding;
        this.context = binding.getRoot().getRootView().getContext();
        this.position = position;

        onBind(binding);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setData(B data) {
        this.data = data;
    }

    public B getData() {
        return data;
    }

    public abstract int getLayoutId();

    protected abstract void onBind(D binding);
}
