package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

/**
 * Exposes the tip page views. The five in sViewsWithIds are found by id in slots 1 to 5, and only
 * the root, slot 0, is found by tag.
 */
public class TipPageBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tk_tip_page_text, 1);
        sViewsWithIds.put(R.id.tk_tip_page_load_img, 2);
        sViewsWithIds.put(R.id.tk_tip_page_show_img, 3);
        sViewsWithIds.put(R.id.tk_tip_page_btn, 4);
        sViewsWithIds.put(R.id.tk_tip_page_content, 5);
    }
    // views
    public final TextView tipButton;
    public final TicketBaseImageView tipLoadImage;
    public final ImageView tipShowImage;
    public final TextView tipText;
    public final ConstraintLayout tipRoot;
    public final ConstraintLayout tipContent;

    public TipPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 is the slot count, one more than the highest slot, 5. Adding a view id needs a new
        // slot and a larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.tipButton = (TextView) bindings[4];
        this.tipLoadImage = (TicketBaseImageView) bindings[2];
        this.tipShowImage = (ImageView) bindings[3];
        this.tipText = (TextView) bindings[1];
        this.tipRoot = (ConstraintLayout) bindings[0];
        this.tipContent = (ConstraintLayout) bindings[5];
        // Only the tag-mapped root has its tag cleared. The five id-mapped views keep theirs.
        this.tipRoot.setTag(null);
        setRootTag(root);
        // Invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // With no variables, a bind only clears the dirty flags set by invalidateAll.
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
