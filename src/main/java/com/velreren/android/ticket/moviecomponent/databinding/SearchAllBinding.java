/*
 * Binds the search-all screen. Besides its own views (top bar, edit text, icons, operate button
 * and two RecyclerViews), it includes the tk_tip_page layout, whose TipPageBinding becomes a
 * child. Invalidation, pending checks and execution are passed down to that child, so rebinding
 * this screen also rebinds the tip page. The child is the one observed local field, at index 0; a
 * change to all of its properties sets dirty bit 1 and leads to a rebind.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;

public class SearchAllBinding extends ViewDataBinding {
    /**
     * Nine entries, one per binding slot.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView contentRecyclerView;
    public final ImageView deleteButton;
    public final EditText searchEdit;
    public final RecyclerView historyRecyclerView;
    public final ImageView searchIcon;
    public final TextView operateButton;
    public final TipPageBinding viewModel;
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    public final ConstraintLayout topBar;

    static {
        // The root in slot 0 holds one include of tk_tip_page, whose binding is placed in slot 1.
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 8 come from these ids.
        sViewsWithIds.put(R.id.search_all_top_bar, 2);
        sViewsWithIds.put(R.id.search_all_operate_btn, 3);
        sViewsWithIds.put(R.id.search_all_edit_text, 4);
        sViewsWithIds.put(R.id.search_all_icon, 5);
        sViewsWithIds.put(R.id.search_all_delete, 6);
        sViewsWithIds.put(R.id.search_all_content_recycle_view, 7);
        sViewsWithIds.put(R.id.search_all_history_recycler_view, 8);
    }

    public SearchAllBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 1 is the number of observed local fields: the included binding, tracked as field 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentRecyclerView = (RecyclerView) bindings[7];
        this.deleteButton = (ImageView) bindings[6];
        this.searchEdit = (EditText) bindings[4];
        this.historyRecyclerView = (RecyclerView) bindings[8];
        this.searchIcon = (ImageView) bindings[5];
        this.operateButton = (TextView) bindings[3];
        this.topBar = (ConstraintLayout) bindings[2];
        this.viewModel = (TipPageBinding) bindings[1];
        // Marks the included binding as contained by this one, so the child's rebind requests are
        // routed through this binding.
        setContainedBinding(this.viewModel);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full invalidation; bit 1 is reserved for changes reported by the
            // included page.
            this.mDirtyFlags = 2;
        }
        // Invalidates the child as well, so the tip page is fully rebound on the next pass.
        this.viewModel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // With no local bits set, work can still be pending in the included page; the child is
        // asked after this binding's lock is released.
        return this.viewModel.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((TipPageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(TipPageBinding TipPage, int fieldId) {
        // Only fieldId 0, meaning every property changed, marks this binding dirty; a
        // single-property change returns false.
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
            long flags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the included binding's pending work after the local flags are cleared; the child is
        // the only thing updated in this pass.
        executeBindingsOn(this.viewModel);
    }
}
