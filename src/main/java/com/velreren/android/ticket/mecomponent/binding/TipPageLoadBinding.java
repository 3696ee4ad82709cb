/*
 * Holds a loading layout made of a root ConstraintLayout and one image view, both public. There
 * are no variables, so rebinding only resets the dirty flag.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class TipPageLoadBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The image is slot 1, found by its id. The root is slot 0.
        sViewsWithIds.put(R.id.tk_tip_page_load_img, 1);
    }
    // views
    public final TicketBaseImageView loadingImage;
    public final ConstraintLayout rootLayout;

    public TipPageLoadBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 slots. The casts below rely on the image at 1 and the root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.loadingImage = (TicketBaseImageView) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = -1l;
    public void invalidateAll() {
        synchronized(this) {
            // Single bit. It is set here, cleared by executeBindings, and reported by
            // hasPendingBindings in the meantime.
            dirtyFlags = 1l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, final Object variable)  {
            // Accepts any id and stores nothing.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Nothing is bound, so clearing the flag ends the pass.
            this.dirtyFlags = 0;
        }
    }
}
