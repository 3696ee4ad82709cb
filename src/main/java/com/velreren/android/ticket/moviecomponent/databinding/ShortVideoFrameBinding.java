/*
 * Caches the root constraint layout and the short-video frame found by id, and binds no data.
 * setVariable accepts any id without storing it, no fields are observed, and executeBindings only
 * clears the dirty flags that invalidateAll set.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.android.ticket.R;

public class ShortVideoFrameBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final FrameLayout shortVideoFrame;
    private final ConstraintLayout rootLayout;

    static {
        IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The frame's id maps to slot 1; the root is slot 0 of the two slots passed to
        // mapBindings.
        sparseIntArray.put(R.id.movie_short_video_frame, 1);
    }

    public ShortVideoFrameBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Zero observed fields, so onFieldChange never receives an id it handles.
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shortVideoFrame = (FrameLayout) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
            default:
                return false;
        }
    }

    /**
     * No view is written. Clearing the flags to 0 is what lets hasPendingBindings return false
     * after the first pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
