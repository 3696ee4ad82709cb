/*
 * Binds an order list screen: a refresh layout and a recycler view found by id, plus an included
 * tk_tip_page binding in slot 1. It has no variables of its own. Its dirty flags track a full
 * invalidation in bit 1 and a change reported by the tip page in bit 0. Every rebind pass ends by
 * running the tip page's bindings. invalidateAll and hasPendingBindings also act on the included
 * binding.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class OrderListBinding extends ViewDataBinding {
    /**
     * Four slots: the root is 0, the include placed inside the root is 1, the refresh layout is 2
     * and the recycler view is 3.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayoutNew refreshLayout;
    public final TipPageBinding tipPage;
    private long mDirtyFlags = -1;

    static {
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_list_refresh_layout, 2);
        sViewsWithIds.put(R.id.order_list_recycler_view, 3);
    }

    public OrderListBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the tip page, which reaches onFieldChange as localFieldId 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipPage = (TipPageBinding) bindings[1];
        setContainedBinding(this.tipPage);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Invalidates the include as well, so one full rebind refreshes both layouts.
        this.tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when only the tip page needs a rebind, even while this binding's
        // own flags are 0.
        if (this.tipPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so true is returned for any id and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTipPage((TipPageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTipPage(TipPageBinding TipPage, int fieldId) {
        // Only fieldId 0 sets bit 0 and returns true. Any other id is not treated as a change.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The include is executed on every pass, after this binding's flags are cleared.
        executeBindingsOn(this.tipPage);
    }
}
