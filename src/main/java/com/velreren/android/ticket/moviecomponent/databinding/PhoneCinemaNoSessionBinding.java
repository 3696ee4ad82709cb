/*
 * Holds view references for a no-session layout: a root RelativeLayout with an image and a text
 * view. Nothing is bound, so the only state is a dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class PhoneCinemaNoSessionBinding extends ViewDataBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the image and text views to slots 1 and 2 by id; slot 0 is the root, whose tag is
     * cleared after mapping.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView noSessionImage;
    public final TextView noSessionText;
    public final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.phone_cinema_detail_no_session_imageview, 1);
        sViewsWithIds.put(R.id.phone_cinema_detail_no_session_textview, 2);
    }

    public PhoneCinemaNoSessionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noSessionImage = (ImageView) bindings[1];
        this.noSessionText = (TextView) bindings[2];
        setRootTag(root);
        // Calling invalidateAll here marks the binding pending, so hasPendingBindings stays true
        // until the first pass runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag under the lock; no view is touched.
        synchronized (this) {
            long prevDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
