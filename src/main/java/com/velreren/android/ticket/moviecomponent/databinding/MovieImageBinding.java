/*
 * Binds one still image. A StillItem set through setItem or setVariable is stored and marked
 * dirty. On the next rebind, its video id goes to the shared TicketImageLoader, which loads it
 * into the single TicketBaseImageView found at slot 0. Dirty bit 1 means the item changed and bit
 * 2 means everything was invalidated; executeBindings acts when either bit is set.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.moviecomponent.item.StillItem;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class MovieImageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TicketBaseImageView image;
    private StillItem item;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;

    public MovieImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.image = (TicketBaseImageView) bindings[0];
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a load even if no item was ever set; executeBindings then passes a null
            // video id to the loader.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 56 is handled; any other id returns false, so a caller setting variables by id
        // can tell the value was not applied.
        boolean variableSet = true;
        switch (variableId) {
            case 56:
                setItem((StillItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(StillItem Item) {
        this.item = Item;
        synchronized (this) {
            // The field is assigned before bit 1 is set, so the scheduled executeBindings reads
            // the new item rather than the old one.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Snapshotting and zeroing under the lock means a setItem that arrives mid-pass sets
            // fresh bits and gets its own pass.
            this.mDirtyFlags = 0;
        }
        String videoId = null;
        StillItem itemObj = this.item;
        // Example: after setItem, flags are 1, and 1 & 3 = 1, so a non-null item yields its video
        // id; with a null item the id stays null.
        if (!((dirtyFlags & 3) == 0 || itemObj == null)) {
            videoId = itemObj.getVideoId();
        }
        if ((dirtyFlags & 3) != 0) {
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.image, videoId);
        }
    }
}
