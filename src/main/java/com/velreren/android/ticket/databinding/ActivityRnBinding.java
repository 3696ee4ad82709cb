/*
 * Binds the activity layout that holds a fragment frame and an included title bar, and exposes
 * both to callers. The constructor fills three view slots, wraps the included layout in its own
 * TicketCardBinding and registers it as a contained binding. Invalidating, checking for pending
 * work and rebinding then all pass through to that child. The layout has no variables of its own,
 * so a rebind only drives the title bar's bindings.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActivityRnBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included layout declared on slot 0, the root, fills slot 1 with its binding. The
        // size 3 matches the slot count later given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"tk_title_bar"},
            new int[] {1},
            new int[] { com.velreren.android.ticket.R.layout.tk_title_bar});
        // The fragment frame is found by this id and lands in slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.velreren.android.ticket.R.id.activity_rn_fragment_frame, 2);
    }
    // views

    public final FrameLayout rnFragmentFrame;
    public final TicketCardBinding titleBar;
    private final LinearLayout rootLayout;

    public ActivityRnBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable field slot, which onFieldChange treats as local field 0,
        // the title bar.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rnFragmentFrame = (FrameLayout) bindings[2];
        this.titleBar = (TicketCardBinding) bindings[1];
        setContainedBinding(titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. Called from the constructor, it replaces the
                // all-ones start value.
                dirtyFlags = 0x2L;
        }
        // The child is invalidated too, so one call refreshes the whole tree.
        titleBar.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included title bar also counts as pending here.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((TicketCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(TicketCardBinding TitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the title bar's pending bindings in the same pass, after this binding's own flags
        // are cleared.
        executeBindingsOn(titleBar);

    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
    flag mapping end*/
}
