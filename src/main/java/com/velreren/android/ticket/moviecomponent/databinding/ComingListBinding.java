/*
 * Holds the views of a list page: a refresh layout, a recycler view and an included tip page with
 * its own TipPageBinding. Nothing is bound from data. The dirty flags exist to keep the tip page
 * binding in step with this one: invalidateAll, hasPendingBindings and executeBindings each pass
 * the work on to it, and its change notifications arrive through onFieldChange.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ComingListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final FrameLayout rootLayout;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayoutNew refreshView;
    public final TipPageBinding tipPage;
    // runtime
    private long dirtyFlags = -1;

    static {
        // Four slots: the root at 0, the included tip page at 1, the refresh layout at 2 and the
        // recycler at 3; the include entry puts the tk_tip_page binding found under the root into
        // slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_cominglist_refreshly, 2);
        sViewsWithIds.put(R.id.movie_cominglist_recycleview, 3);
    }

    public ComingListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, locator 0, which onFieldChange treats as the
        // tip page.
        super(bindingComponent, root, 1);
        Object[] objects = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) objects[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) objects[3];
        this.refreshView = (SmartRefreshLayoutNew) objects[2];
        this.tipPage = (TipPageBinding) objects[1];
        // Registering the child makes its notifications reach onFieldChange and ties its rebinding
        // to this binding.
        setContainedBinding(this.tipPage);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind; 0x1 is set only by onChangeTipPage.
            dirtyFlags = 0x2L;
        }
        // The included page is invalidated too, so a full rebind covers both bindings.
        tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts as pending here as well.
        if (tipPage.hasPendingBindings()) {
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
    protected boolean onFieldChange(int locatorId, Object object, int fieldId) {
        switch (locatorId) {
            case 0:
                return onChangeTipPage((TipPageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTipPage(TipPageBinding TipPage, int fieldId) {
        // Field id 0 is the data binding id for a change to all properties; any other field id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // This binding has no expressions of its own, so the pass only runs the tip page's pending
        // bindings, in the same pass as this one.
        executeBindingsOn(tipPage);
    }

}
