/*
 * Base for a data-bound row item tied to a BaseTicketAdapter model, with no data field of its own.
 * bind records the binding, the root view's context and the row position, then calls onBind.
 * getBinding returns null and context stays unset until bind has run. setPosition changes the
 * stored position without rebinding.
 */
package com.velreren.android.ticket.base.binding;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.velreren.android.ticket.base.adapter.BaseTicketAdapter;

public abstract class BindingItem<D extends ViewDataBinding> {
    protected Context context;
    protected int span;
    protected D binding;
    protected int position;

    protected BaseTicketAdapter model;

    public BaseTicketAdapter getModel() {
        return model;
    }

    public void setModel(BaseTicketAdapter model) {
        this.model = model;
    }

    public D getBinding() {
        return binding;
    }

    public void bind(D binding, int position) {
        this.binding = binding;
        this.context = binding.getRoot().getRootView().getContext();
        this.position = position;

        onBind(binding);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public abstract int getLayoutId();

    protected abstract void onBind(D binding);

    public void setSpan(int span) {
        this.span = span;
    }
}
