/*
 * Binds a frame layout that contains a refresh layout, a RecyclerView and an included tip page
 * that has its own binding. sIncludes makes mapBindings inflate the tk_tip_page layout into slot 1
 * as a TipPageBinding, and sViewsWithIds puts the refresh layout and the recycler in slots 2 and
 * 3. The parent watches the child as local field 0. It folds the child's pending state into its
 * own through invalidateAll, hasPendingBindings and onFieldChange. Each executeBindings pass then
 * runs the child's bindings as well.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class HotListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots cover the root plus the three mapped children; the include entry is set on
        // slot 0, the root, and places the tip page binding in slot 1.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"tk_tip_page"},
            new int[] {1},
            new int[] {R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_hotlist_refreshly, 2);
        sViewsWithIds.put(R.id.movie_hotlist_recycleview, 3);
    }

    public final RecyclerView recyclerView;
    public final SmartRefreshLayoutNew refreshLayout;
    private final FrameLayout rootLayout;
    public final TipPageBinding tipPage;

    /**
     * Bit 0x1 records a change reported by the tip page and bit 0x2 a full invalidation.
     */
    private long dirtyFlags = -1L;

    public HotListBinding(DataBindingComponent bindingComponent, View root) {
        // 初始化
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);
                this.recyclerView = (RecyclerView) bindings[3];
                this.refreshLayout = (SmartRefreshLayoutNew) bindings[2];
                this.rootLayout = (FrameLayout) bindings[0];
                this.rootLayout.setTag(null);
                this.tipPage = (TipPageBinding) bindings[1];
            // Registers the tip page as a child binding so that it follows this binding's
            // lifecycle owner and rebind scheduling.
            setContainedBinding(tipPage);
            setRootTag(root);
            invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // A full invalidation of the parent also invalidates the child, so the child redraws in
        // the same pass.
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
        // The parent reports pending work while the child still has bindings to run, even when the
        // parent's own flags are zero.
        if (tipPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;

                return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the tip page; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onTipPageChanged((TipPageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onTipPageChanged(TipPageBinding tipPage, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks a change to the child as a whole and sets bit 0x1. Returning true
            // tells the base class to schedule a rebind.
            case 0 :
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
            // Runs the tip page's pending bindings on every pass of the parent, whatever flags
            // were set.
            executeBindingsOn(tipPage);
    }
}
