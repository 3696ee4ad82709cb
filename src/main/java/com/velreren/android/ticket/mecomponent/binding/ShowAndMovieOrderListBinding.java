/*
 * Binds an order-list layout made of a refresh layout, a recycler view and an included tip page,
 * which has its own TipPageBinding. This binding passes work on to the child. invalidateAll
 * invalidates the tip page too, hasPendingBindings also reports the child's pending state, and
 * executeBindings runs the child's bindings. The tip page is observed as local field 0, and a
 * change to its field 0 sets dirty bit 0x1 here.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ShowAndMovieOrderListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Size 4 matches the bindings array. The root at slot 0 includes one tk_tip_page layout,
        // whose binding goes into slot 1.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"tk_tip_page"}, new int[] {1}, new int[] {R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_and_movie_order_list_refresh_layout, 2);
        sViewsWithIds.put(R.id.show_and_movie_order_list_recycler_view, 3);
    }

    public final RecyclerView recyclerView;
    private final RelativeLayout mRootLayout;
    public final SmartRefreshLayoutNew refreshLayout;
    private long mDirtyFlags = -1L;
    public final TipPageBinding tipPage;

    public ShowAndMovieOrderListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, used for the included tip page and handled as
        // case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[2];
        this.tipPage = (TipPageBinding) bindings[1];
        // Runs the tip page's pending bindings at once, so the included views are set before this
        // binding's own first pass.
        executeBindingsOn(this.tipPage);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too; without this, a full refresh here would leave the tip
        // page's pending state untouched.
        this.tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included tip page counts as pending here, even when this binding's
        // own flags are zero.
        if (this.tipPage.hasPendingBindings()) {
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
                return onChangeTipPage((TipPageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTipPage(TipPageBinding TipPage, int fieldId) {
        // Field id 0 of the tip page marks this binding dirty and returns true. Any other field id
        // is not handled and returns false.
        if (fieldId == 0) {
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
        // This binding's flags are only cleared; the one piece of work in the pass is running the
        // tip page's bindings.
        executeBindingsOn(tipPage);
    }
}
