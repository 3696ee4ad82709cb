/*
 * Binds a list screen holding a refresh layout, a RecyclerView and an included tip page whose own
 * TipPageBinding is nested inside this one. The tip page is the single observed local field. The
 * constructor declares a count of 1 and registers it with setContainedBinding, and invalidateAll
 * and hasPendingBindings forward to it so both bindings refresh and report together.
 * executeBindings clears its own flags and runs the tip page's pending bindings through
 * executeBindingsOn.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ShowListBinding extends ViewDataBinding {
    /**
     * Sized for the four slots mapBindings fills.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayoutNew refreshLayout;
    public final TipPageBinding tipPage;
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;

    static {
        // The tip page layout is included at binding index 1 of the root view
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        // Slots 2 and 3 hold the refresh layout and the RecyclerView, found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srfl, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public ShowListBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observed local field, the tip page binding, which onFieldChange sees
        // as local field 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[2];
        // Slot 1 is filled with the nested binding of the included tk_tip_page layout rather than
        // with a view.
        this.tipPage = (TipPageBinding) bindings[1];
        // Nests the tip page binding so this binding observes its changes through onFieldChange.
        setContainedBinding(this.tipPage);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Forwards the full rebind to the tip page so both refresh on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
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
        if (this.tipPage.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTipPageChanged((TipPageBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 marks bit 1 and returns true, which makes the base class request a rebind;
     * any other id returns false.
     */
    private boolean onTipPageChanged(TipPageBinding TipPage, int fieldId) {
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
        // Runs the tip page's pending bindings within this pass; this binding has no expressions
        // of its own to apply.
        executeBindingsOn(this.tipPage);
    }
}
