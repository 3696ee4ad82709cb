/*
 * Holds view references for an empty-session layout: the root RelativeLayout, a LinearLayout
 * container, and message and button TextViews. It has no variables or observables, so
 * executeBindings only clears its dirty flag and binding never changes these views.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class EmptySessionBinding extends ViewDataBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lets mapBindings find the three untagged child views by id and place them in slots 1 to 3;
     * slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout emptySessionLayout;
    private final RelativeLayout rootLayout;
    public final TextView emptySessionButton;
    public final TextView emptySessionMessage;
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_session_layout_ll, 1);
        sViewsWithIds.put(R.id.tv_empty_session_message, 2);
        sViewsWithIds.put(R.id.tv_empty_session_button, 3);
    }

    public EmptySessionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local field ids, so nothing is observed and onFieldChange is never given a real
        // field.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptySessionLayout = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptySessionButton = (TextView) bindings[3];
        this.emptySessionMessage = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and value and ignores both.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long prevDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
