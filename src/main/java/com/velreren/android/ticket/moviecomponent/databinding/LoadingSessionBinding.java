/*
 * Holds the root LinearLayout and the loading message TextView, both found once through
 * mapBindings in the constructor. No data is bound: the dirty flag only records whether the pass
 * scheduled by invalidateAll has run, and executeBindings clears it.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class LoadingSessionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tv_loading_session_message, 1);
    }

    public final LinearLayout rootLayout;
    public final TextView loadingMessage;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1L;

    public LoadingSessionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the message view, mapped from its id, at 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        loadingMessage = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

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
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and keeps nothing, since this class has no variable field.
        return true;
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
            this.dirtyFlags = 0;
        }
    }
}
