/*
 * Binds an included tip page of five views (an icon, a title, a description, a back control and a
 * tips line) under a LinearLayout root. It is nested inside TicketDetailBinding, which invalidates
 * it and runs its bindings. It has no variables and no observed fields, so each binding pass only
 * clears the dirty flag. The views are exposed as public final fields.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

import org.velreren.basecore.widget.QiyiDraweeView;

public class TipPageBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView backView;
    public final QiyiDraweeView iconView;
    public final TextView tipsView;
    public final TextView titleDes;
    public final TextView titleView;
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    
    static {
        sIncludes = null;
        // Only the root is tagged, at slot 0. The other five views are found by id and placed in
        // slots 1 to 5.
        sViewsWithIds = new SparseIntArray();
        TipPageBinding.sViewsWithIds.put(R.id.icon_view, 1);
        TipPageBinding.sViewsWithIds.put(R.id.title_view, 2);
        TipPageBinding.sViewsWithIds.put(R.id.title_des, 3);
        TipPageBinding.sViewsWithIds.put(R.id.back_view, 4);
        TipPageBinding.sViewsWithIds.put(R.id.tips, 5);
    }
    
    public TipPageBinding(final DataBindingComponent dataBindingComponent, final View view) {
        super(dataBindingComponent, view, 0);
        // Six slots hold the root plus the five id-mapped views. The array must be at least one
        // larger than the highest slot, 5.
        final Object[] bindings = mapBindings(dataBindingComponent, view, 6, TipPageBinding.sIncludes, TipPageBinding.sViewsWithIds);
        this.backView = (TextView)bindings[4];
        this.iconView = (QiyiDraweeView)bindings[1];
        this.rootLayout = (LinearLayout)bindings[0];
        // Clearing the root's binding tag leaves setRootTag below as the only binding marker on
        // the view.
        this.rootLayout.setTag((Object)null);
        this.tipsView = (TextView)bindings[5];
        this.titleDes = (TextView)bindings[3];
        this.titleView = (TextView)bindings[2];
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        // The snapshot is taken and cleared under the lock, which leaves hasPendingBindings false
        // until the next invalidateAll.
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag to 1 makes the outer binding's hasPendingBindings report true
            // through this page until its next pass.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Every variable id is reported as handled, and nothing is stored.
        return true;
    }
}
