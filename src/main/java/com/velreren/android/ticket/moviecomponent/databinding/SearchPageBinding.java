/*
 * Binds the search page: a title bar with back view, title and divider, a search row with icon,
 * edit text, delete and search button, and two refreshable RecyclerViews. Inside the content
 * RelativeLayout, the tk_tip_page layout is included as a child TipPageBinding. Invalidation and
 * pending checks are passed down to that child, and each pass runs the child's bindings. The child
 * is observed as local field 0: a change to all of its properties sets dirty bit 1, and
 * invalidateAll sets bit 2.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class SearchPageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView backView;
    public final ImageView deleteButton;
    public final EditText searchEdit;
    public final ImageView searchIcon;
    public final TextView searchButton;
    public final RecyclerView recyclerView;
    public final RecyclerView searchRecyclerView;
    public final SmartRefreshLayoutNew refreshLayout;
    public final View titleDivider;
    public final TextView titleText;
    public final TipPageBinding viewModel;
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final RelativeLayout contentLayout;
    public final RelativeLayout titleBar;
    public final SmartRefreshLayoutNew searchRefreshLayout;

    static {
        // Fifteen entries, one per binding slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The RelativeLayout in slot 1 holds the tk_tip_page include, and its binding goes in slot
        // 2.
        sIncludes.setIncludes(1, new String[]{"tk_tip_page"}, new int[]{2}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 14 come from these ids; slots 0 to 2 are the root, the include container and
        // the included binding.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.back_view, 4);
        sViewsWithIds.put(R.id.title_view, 5);
        sViewsWithIds.put(R.id.title_divider, 6);
        sViewsWithIds.put(R.id.search_icon, 7);
        sViewsWithIds.put(R.id.search_edittext, 8);
        sViewsWithIds.put(R.id.search_all_delete, 9);
        sViewsWithIds.put(R.id.search_operate_btn, 10);
        sViewsWithIds.put(R.id.srfl, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
        sViewsWithIds.put(R.id.srfl_search, 13);
        sViewsWithIds.put(R.id.recycler_view_search, 14);
    }

    public SearchPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field: the included TipPageBinding at index 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.backView = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        // The content layout carries a binding tag because it hosts the include; the tag is
        // cleared once mapping is done.
        this.contentLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[12];
        this.searchRecyclerView = (RecyclerView) bindings[14];
        this.deleteButton = (ImageView) bindings[9];
        this.searchEdit = (EditText) bindings[8];
        this.searchIcon = (ImageView) bindings[7];
        this.searchButton = (TextView) bindings[10];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[11];
        this.searchRefreshLayout = (SmartRefreshLayoutNew) bindings[13];
        this.viewModel = (TipPageBinding) bindings[2];
        // Marks the included binding as contained by this one, so its rebind requests go through
        // this binding.
        setContainedBinding(this.viewModel);
        this.titleBar = (RelativeLayout) bindings[3];
        this.titleDivider = (View) bindings[6];
        this.titleText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The child is invalidated too, so a full refresh here also refreshes the tip page.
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
        // Local flags are checked first under the lock; the included page is asked only when they
        // are all clear.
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
        // Only fieldId 0, a change to every property, sets bit 1 and returns true so the base
        // class schedules a rebind.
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
        // The only work in a pass is running the included page's pending bindings.
        executeBindingsOn(this.viewModel);
    }
}
