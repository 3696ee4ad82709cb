/*
 * Binds a title string to a TextView inside a LinearLayout. setTitle stores the text and marks bit
 * 1, invalidateAll marks bit 2, and executeBindings clears both bits and sets the text when either
 * one is present. No observable fields are tracked, so updates arrive only through setTitle or
 * setVariable.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FilterTitleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView titleView;
    private String title;
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public FilterTitleBinding(DataBindingComponent bindingComponent, View view) {
        // Zero observed fields, which is why onFieldChange has nothing to handle and always
        // returns false.
        super(bindingComponent, view, 0);
        // The casts below expect index 0 to be the root layout and index 1 the title view.
        Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        titleView = (TextView) bindings[1];
        titleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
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
        switch (variableId) {
            // Variable id 51 is the title. Any other id returns false to report that it was not
            // used.
            case 51:
                setTitle((String) variable);
                return true;
        }
        return false;
    }

    public void setTitle(String Title) {
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock means a setTitle call during binding schedules another pass
            // instead of being lost.
            this.dirtyFlags = 0;
        }
        String title = this.title;
        // Mask 0x3: the text is set for a new title or a full rebind, and a null title is passed
        // to setText as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(titleView, title);
        }
    }
}
