/*
 * Exposes the title text of the result top bar. Mapping places the root LinearLayout at slot 0 and
 * the text found by its id at slot 1, and the constructor keeps only the text as a field. Nothing
 * is bound in passes, so the title is set on text directly.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

/**
 * Binding for the search result title bar: its title text.
 */
public class ThreeTextBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.search_result_top_bar_text, 1);
    }

    public final TextView text;
    private long dirtyFlags = -1L;

    public ThreeTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A slot count of 2 covers index 0 and the single id index 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        ((LinearLayout) bindings[0]).setTag(null);
        text = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing for any id and still returns true, so a variable set through the generic
        // setter leaves every view as it was.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound. The pass only clears the flags.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
