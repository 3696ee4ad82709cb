/*
 * Holds the address list screen's refresh layout and RecyclerView as public fields for direct use.
 * There are no variables to bind, so a rebind pass only clears the dirty flag.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class AddressListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root. Slots 1 and 2 are the refresh layout and the list, found by their
        // ids.
        sViewsWithIds.put(R.id.me_address_refresh_lay, 1);
        sViewsWithIds.put(R.id.me_address_recyclerview, 2);
    }
    // views
    public final RecyclerView recyclerView;
    private final ConstraintLayout rootLayout;
    public final SmartRefreshLayoutNew refreshLayout;

    public AddressListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots. The casts below rely on the refresh layout sitting at 1 and the list at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[2];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared. The two id-mapped views keep theirs.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = -1l;
    public void invalidateAll() {
        synchronized(this) {
            // With no variables only bit 1 is used. It stays set, and hasPendingBindings stays
            // true, until executeBindings runs.
            dirtyFlags = 1l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, final Object variable)  {
            // Reports any id as accepted, since there is no variable to store.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags is the whole pass. After it, hasPendingBindings returns false.
            this.dirtyFlags = 0;
        }
    }
}
