/*
 * Gives typed access to a frame layout holding one indicator TextView, with no bound data.
 * mapBindings fills a two-slot array, with the root in slot 0 and the text view, found through
 * sViewsWithIds, in slot 1. dirtyFlags, guarded by the object lock, is set by invalidateAll,
 * checked by hasPendingBindings and cleared by executeBindings.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class IndicatorBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The indicator text id maps to slot 1, which the constructor casts to TextView.
        sViewsWithIds.put(R.id.indicator_text, 1);
    }

    public final TextView indicatorText;
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1L;

    public IndicatorBinding(DataBindingComponent bindingComponent, View root) {
        // 初始化
        super(bindingComponent, root, 0);
        // Two slots: slot 0 holds the root and slot 1 holds the single mapped child.
        Object[] bindings = mapBindings(bindingComponent, root, 2,
                sIncludes, sViewsWithIds);
                this.indicatorText = (TextView) bindings[1];
                this.rootLayout = (FrameLayout) bindings[0];
                // Only the root's tag is cleared; the text view was found by its id.
                this.rootLayout.setTag(null);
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;

                // Every id reports true, though no variable is stored.
                return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags ends the pending state; nothing else is bound.
            this.dirtyFlags = 0;
        }
    }
}
