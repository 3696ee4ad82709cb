/*
 * Caches the views of a short-video list screen and holds the included tip page as its only child
 * binding. It binds no data of its own, so most of its work is forwarding. invalidateAll marks bit
 * 2 and invalidates the tip page, hasPendingBindings checks this binding and then the tip page,
 * and executeBindings clears its flags and runs the tip page's pass. A field-0 change notice from
 * the tip page sets bit 1, which only keeps this binding pending until its next pass.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ShortVideoListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a tip-page change and bit 2 a full invalidation. It starts with every bit set
     * until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;
    public final RecyclerView shortVideoRecycler;
    public final SmartRefreshLayoutNew shortVideoRefreshView;
    public final TextView shortVideoTipsText;
    public final TipPageBinding tipPageBinding;

    static {
        // Five slots in all. The tip-page include inside the root (slot 0) fills slot 1, and the
        // tips text, refresh view and recycler are found by id into slots 2 to 4.
        IncludedLayouts includedLayouts = new IncludedLayouts(5);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0,
                new String[]{"tk_tip_page"},
                new int[]{1},
                new int[]{com.velreren.android.ticket.R.layout.tk_tip_page});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(com.velreren.android.ticket.R.id.movie_short_video_tips, 2);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.movie_short_video_refreshview, 3);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.movie_short_video_recycler, 4);
    }

    public ShortVideoListBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // One observed local field, id 0, which is the tip page.
        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shortVideoRecycler = (RecyclerView) bindings[4];
        this.shortVideoRefreshView = (SmartRefreshLayoutNew) bindings[3];
        this.tipPageBinding = (TipPageBinding) bindings[1];
        setContainedBinding(this.tipPageBinding);
        this.shortVideoTipsText = (TextView) bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.tipPageBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true at once if this binding's own flags are set; otherwise the tip page's answer
     * decides.
     */
    @Override
    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return pending;
            }
        }
        if (!this.tipPageBinding.hasPendingBindings()) {
            pending = false;
        }
        return pending;
    }

    /**
     * Every id is reported as accepted although nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeTipPageBinding((TipPageBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 raises bit 1; any other id returns false and leaves the flags unchanged.
     */
    private boolean onChangeTipPageBinding(TipPageBinding TipPageBinding, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Flags are cleared under the lock before the child pass. No view of this binding is written;
     * only the tip page is rebound.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.tipPageBinding);
    }
}
