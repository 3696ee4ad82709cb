/*
 * Binds a dialog layout with a title, message, button and close image inside a linear container.
 * Each view is resolved once from its slot in the constructor and exposed as a field. The layout
 * has no variables, so rebinding only sets and clears a single dirty bit.
 */
package com.velreren.android.ticket.main.databinding;

import android.view.View;

import com.velreren.android.ticket.R;

public  class DialogCommonBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 5 come from these ids; slot 0 is the root RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.msg, 3);
        sViewsWithIds.put(R.id.btn, 4);
        sViewsWithIds.put(R.id.iv_close, 5);
    }
    // views
    public final android.widget.TextView button;
    public final android.widget.ImageView closeImage;
    public final android.widget.LinearLayout linearLayout;
    public final android.widget.TextView message;
    public final android.widget.TextView title;

    private final android.widget.RelativeLayout rootLayout;
    // runtime
    private long dirtyFlags = -1L;


    public DialogCommonBinding(android.databinding.DataBindingComponent bindingComponent,
                         View root) {
        super(bindingComponent, root, 0);
        // 6 slots: root plus five views, up to index 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.button = (android.widget.TextView) bindings[4];
        this.closeImage = (android.widget.ImageView) bindings[5];
        this.linearLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.message = (android.widget.TextView) bindings[3];
        this.title = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The constructor's call replaces the initial -1 with the single bit 0x1.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variables exist, so any id is reported as set and nothing is stored.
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
        synchronized(this) {
            // Only clears the pending flag; there are no expressions to evaluate.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
