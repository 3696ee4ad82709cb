/*
 * Base for a data-bound list section. bind stores the binding and its root view's context before
 * calling onBind, so subclasses can use both there.
 */
package com.velreren.android.ticket.base.binding;

import android.content.Context;
import android.databinding.ViewDataBinding;

public abstract class BaseListItem<D extends ViewDataBinding> {
    protected Context context;
    protected D binding;

    public void bind(D binding) {
        this.binding = binding;
        this.context = binding.getRoot().getRootView().getContext();

        onBind(binding);
    }

    protected abstract void onBind(D binding);

    public abstract boolean isHorizontal();

    public abstract int getLayoutId();
}
