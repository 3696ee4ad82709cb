/*
 * Binds the show search layout. It holds a refresh container with a recycler view, a top bar with
 * a city switch and a search box, and an included tip page binding in slot 1. It has no variables
 * of its own, and its dirty flags only track full rebinds and tip page changes. Each rebind,
 * invalidation and check for pending work is passed on to the included tip page.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ShowSearchBinding extends ViewDataBinding {
    /**
     * There are nine slots: 0 is the root, 1 is the tk_tip_page include, and 2 to 8 are views
     * found by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Include group 0 places the tk_tip_page layout in slot 1, which the constructor casts to
        // TipPageBinding.
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srfl, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.top_view, 4);
        sViewsWithIds.put(R.id.top_bg_iv, 5);
        sViewsWithIds.put(R.id.change_city_bg, 6);
        sViewsWithIds.put(R.id.change_city, 7);
        sViewsWithIds.put(R.id.search_layout, 8);
    }

    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    public final TicketBaseTextView changeCityText;
    public final View changeCityBg;
    private final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TicketBaseLinearLayout searchLayout;
    public final SmartRefreshLayoutNew refreshLayout;
    public final TipPageBinding includedTip;
    public final ImageView topBgImage;
    public final RelativeLayout topLayout;

    public ShowSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One local field is observed: id 0, for the included tip page.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.changeCityText = (TicketBaseTextView) bindings[7];
        this.changeCityBg = (View) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.searchLayout = (TicketBaseLinearLayout) bindings[8];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[2];
        this.includedTip = (TipPageBinding) bindings[1];
        // Makes the tip page a child of this binding, so its rebind requests are routed through
        // this one.
        setContainedBinding(this.includedTip);
        this.topBgImage = (ImageView) bindings[5];
        this.topLayout = (RelativeLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full rebind reaches the tip page's own views.
        includedTip.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the tip page alone still reports this binding as pending.
        if (includedTip.hasPendingBindings()) {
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
            case 0:
                return onTipPageChanged((TipPageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onTipPageChanged(TipPageBinding TipPage, int fieldId) {
        // Only field id 0, the notification for the whole object, sets 0x1. Other field ids return
        // false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The tip page is executed on every pass, whichever bits were set, since this binding has
        // no expression-bound views of its own to update.
        executeBindingsOn(includedTip);
    }
}
