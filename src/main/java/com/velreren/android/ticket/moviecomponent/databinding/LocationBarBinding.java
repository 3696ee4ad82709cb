/*
 * Holds the views of a location bar (an address text, a refresh image and the root layout) without
 * binding any data to them, so callers set text and listeners directly on the public fields. There
 * are no variables or observables. setVariable reports success for any ID, onFieldChange returns
 * false for every change, and a binding pass only clears the dirty flag.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class LocationBarBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The address text and refresh image are found only by ID, at slots 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView addressText;
    public final TicketsBaseRelativeLayout rootLayout;
    public final ImageView refreshImage;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.location_bar_address, 1);
        sViewsWithIds.put(R.id.location_bar_refresh, 2);
    }

    public LocationBarBinding(DataBindingComponent bindingComponent, View root) {
        // No observable local fields are declared.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.addressText = (TextView) bindings[1];
        this.rootLayout = (TicketsBaseRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshImage = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks the binding dirty until the next pass clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending;
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
            return pending;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock is the whole pass, which lets hasPendingBindings report false
        // afterwards.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
