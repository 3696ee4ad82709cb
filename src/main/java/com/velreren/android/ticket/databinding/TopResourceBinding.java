/*
 * Exposes the views of a top resource layout: a pager, a top layer image and an indicator, found
 * by id in slots 1 to 3. They sit under a RelativeLayout root found by tag in slot 0. The layout
 * has no variables and no observed fields, so binding only hands these views to callers and a
 * rebind changes nothing on screen.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.magicindicator.MagicIndicator;

public class TopResourceBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_resource_viewpager, 1);
        sViewsWithIds.put(R.id.top_resource_top_layer, 2);
        sViewsWithIds.put(R.id.top_resource_magic_indicator, 3);
    }
    // views
    public final MagicIndicator magicIndicator;
    public final ImageView topLayerImage;
    public final ViewPager topViewPager;
    public final RelativeLayout topResourceRoot;

    public TopResourceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 is the slot count, one more than the highest id slot, 3. A new id entry needs its own
        // slot and a larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.magicIndicator = (MagicIndicator) bindings[3];
        this.topLayerImage = (ImageView) bindings[2];
        this.topViewPager = (ViewPager) bindings[1];
        this.topResourceRoot = (RelativeLayout) bindings[0];
        // Only the tag-mapped root has its tag cleared; the three id-mapped views keep theirs.
        this.topResourceRoot.setTag(null);
        setRootTag(root);
        // Invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit only makes hasPendingBindings return true until the next
            // executeBindings clears it.
            dirtyFlags = 1;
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
