/*
 * Holds typed references to a purchase-notice layout's root, its close image and its
 * contact-service text, which mapBindings finds once in the constructor. The binding declares no
 * variables, so executeBindings only clears the flag that invalidateAll sets. Callers attach
 * behavior to the two public views themselves.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class PurchaseNoticeBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The close image takes slot 1 and the contact text slot 2. With the root in slot 0, the
        // bindings array needs 3 entries.
        sViewsWithIds.put(R.id.purchase_notice_iv_close, 1);
        sViewsWithIds.put(R.id.purchase_notice_tv_contact_service, 2);
    }

    private final LinearLayout mRootLayout;
    public final ImageView purchaseNoticeClose;
    public final TextView purchaseNoticeContactService;
    private long mDirtyFlags = -1L;

    public PurchaseNoticeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.purchaseNoticeClose = (ImageView) bindings[1];
        this.purchaseNoticeContactService = (TextView) bindings[2];
        setRootTag(root);
        // Must follow the field assignments, because it sets the 0x1 flag and schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags together, so hasPendingBindings reports false once this pass
        // has started.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
