/*
 * Binds a row of three clickable layouts under a root LinearLayout, and gives all three the single
 * click listener held by the binding. setClickListener, or setVariable with id 26, stores the
 * listener, sets dirty bit 1 and requests a rebind, while invalidateAll sets bit 2.
 * executeBindings snapshots and clears the bits under the lock and reattaches the current listener
 * whenever either bit was set.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class TicketsClickBinding
    extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because every view in this binding is found through its binding tag. None is looked up
     * by id.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TicketsBaseRelativeLayout layoutOne;
    public final TicketsBaseRelativeLayout layoutThree;
    public final TicketsBaseRelativeLayout layoutTwo;
    // 0x1: click listener changed, 0x2: invalidate all
    private long mDirtyFlags;
    private android.view.View.OnClickListener mClickListener;
    private final LinearLayout mboundView0;
    
    static
    {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public TicketsClickBinding(DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // Replaced by invalidateAll, which sets the flags to exactly 2 at the end of the
        // constructor.
        this.mDirtyFlags = -1L;
        // Four slots: the root LinearLayout at 0 and the three layouts at 1 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutOne = ((TicketsBaseRelativeLayout)bindings[1]);
        this.layoutOne.setTag(null);
        this.layoutTwo = ((TicketsBaseRelativeLayout)bindings[2]);
        this.layoutTwo.setTag(null);
        this.layoutThree = ((TicketsBaseRelativeLayout)bindings[3]);
        this.layoutThree.setTag(null);
        this.mboundView0 = ((LinearLayout)bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Plain assignment to 2, which subsumes a pending bit 1 because both bits lead to the
            // same reattachment.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            boolean pending;
            if (this.mDirtyFlags != 0L) {
                pending = true;
            } else {
                pending = false;
            }
            return pending;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        // Only id 26 is accepted. Any other id returns false.
        if (26 == variableId)
        {
            setClickListener((android.view.View.OnClickListener)variable);
            return true;
        }
        return false;
    }
    
    public void setClickListener(android.view.View.OnClickListener clickListener)
    {
        // Stored before bit 1 is set, so the scheduled pass attaches this listener.
        this.mClickListener = clickListener;
        synchronized (this)
        {
            this.mDirtyFlags |= 1L;
        }
        // Tells property-change listeners on this binding that variable 26 changed.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }
    
    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this)
        {
            // Read and reset together under the lock, so a listener set during this pass schedules
            // another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // Mask 3 is bit 1 or bit 2. For example, after setClickListener on clean flags, 1 & 3 = 1,
        // so the listener is reattached. The constructor's flags of 2 give 2 & 3 = 2, so the
        // listener is attached on the first pass even when it is still null.
        if ((dirtyFlags & 3L) != 0L)
        {
            // The same listener instance goes to all three layouts. A handler that needs to tell
            // them apart must check the clicked view.
            this.layoutOne.setOnClickListener(clickListener);
            this.layoutTwo.setOnClickListener(clickListener);
            this.layoutThree.setOnClickListener(clickListener);
        }
    }
}
