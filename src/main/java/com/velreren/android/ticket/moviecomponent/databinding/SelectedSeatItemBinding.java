/*
 * Holds the views of a selected-seat item layout, three found by id and the root by index, and
 * binds no data. setVariable accepts any id without storing it, no fields are observed, and
 * executeBindings only clears the dirty flags. A containing binding calls invalidateAll,
 * hasPendingBindings and executeBindingsOn on it, and the flags keep it reported as pending until
 * its next pass.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.view.CustomizedFontTextView;

public class SelectedSeatItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final ImageView seatSelectedItemDiscountsIcon;
    public final RelativeLayout mboundView0;
    public final CustomizedFontTextView seatSelectedItemPosition;
    public final CustomizedFontTextView seatSelectedItemPrice;

    static {
        // There are no includes, so the include table is null. The three ids map to slots 1 to 3,
        // and the root is slot 0 of the four slots.
        IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(com.velreren.android.ticket.R.id.seat_selected_item_position, 1);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seat_selected_item_discounts, 2);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seat_selected_item_price, 3);
    }

    public SelectedSeatItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Zero observed fields, which is why onFieldChange has no case to handle.
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.seatSelectedItemDiscountsIcon = (ImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.seatSelectedItemPosition = (CustomizedFontTextView) bindings[1];
        this.seatSelectedItemPrice = (CustomizedFontTextView) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Bit 1 is the only flag used; any nonzero value makes hasPendingBindings true.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * No view is written here. Resetting the flags to 0 is what turns hasPendingBindings back to
     * false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
