/*
 * Binds a dialog layout with a RelativeLayout root, an image view of type TicketBaseImageView and
 * a close ImageView, and exposes the two child views as fields. No variables or observables are
 * involved. A rebind therefore does nothing beyond clearing the dirty flag that invalidateAll sets
 * in the constructor.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class DialogBigPicBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1;
    public final TicketBaseImageView bigPicImage;
    public final ImageView closeButton;

    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 1 and 2 must match the casts in the constructor; index 0 is the root, which
        // gives 3 slots in all.
        sViewsWithIds.put(R.id.dialog_big_pic_iv, 1);
        sViewsWithIds.put(R.id.dialog_big_pic_iv_close, 2);
    }

    public DialogBigPicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 must be larger than the highest index in sViewsWithIds, or the slots read
        // below would fall outside the array.
        Object[] objects = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bigPicImage = (TicketBaseImageView) objects[1];
        this.closeButton = (ImageView) objects[2];
        this.rootLayout = (RelativeLayout) objects[0];
        // Clears the tag that mapBindings read from the root; setRootTag then stores this binding
        // on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, and no value is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
