/*
 * Holds the views of the comment list fragment: a refresh layout wrapping a recycler view, and an
 * included tip page with its own TipPageBinding. Nothing is bound from data. The dirty flags only
 * link this binding with the tip page: invalidation, pending checks and execution all reach the
 * child, and the child's changes come back through onFieldChange.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class MovieCommentFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout rootLayout;
    public final TipPageBinding tipPage;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayoutNew refreshView;
    // runtime
    private long dirtyFlags = -1;

    static {
        // Four slots: the root at 0, the tip page at 1, the refresh view at 2 and the recycler at
        // 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_comment_fragment_refreshview, 2);
        sViewsWithIds.put(R.id.movie_comment_fragment_recycler, 3);
    }

    public MovieCommentFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, locator 0, for the tip page.
        super(bindingComponent, root, 1);
        Object[] objects = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) objects[0];
        // The root RelativeLayout stays private; callers reach the list through recyclerView and
        // refreshView.
        this.rootLayout.setTag(null);
        this.tipPage = (TipPageBinding) objects[1];
        // Registers the tip page so its change notifications reach onFieldChange with locator 0.
        setContainedBinding(this.tipPage);
        this.recyclerView = (RecyclerView) objects[3];
        this.refreshView = (SmartRefreshLayoutNew) objects[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind; 0x1 is set when the tip page reports a change.
            dirtyFlags = 0x2L;
        }
        // Also invalidates the child so it rebinds along with this binding.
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
        // A tip page with pending work keeps this binding pending as well.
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
        // Field id 0 means all of the child's properties changed; any other id returns false and
        // leaves the flags unchanged.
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
        // Clears the flags and runs the tip page's pending bindings in this same pass.
        executeBindingsOn(tipPage);
    }
}
