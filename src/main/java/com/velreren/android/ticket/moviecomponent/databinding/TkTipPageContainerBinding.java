/*
 * Wraps a layout whose only bound content is an included tk_tip_page layout, held as a
 * TipPageBinding child. The static include table tells mapBindings to put the child binding in
 * slot 1 and the root view in slot 0. invalidateAll and hasPendingBindings both forward to the
 * child. executeBindings clears this wrapper's own flags and then runs the child's bindings, so
 * callers only need to drive the wrapper.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;

public class TkTipPageContainerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts bindingInfo;
    private static final SparseIntArray sViewsWithIds;

    static {
        bindingInfo = new ViewDataBinding.IncludedLayouts(2);
        // The include sits under the root in slot 0 and is identified by its layout name. Its
        // binding goes into slot 1, and it is inflated from the tk_tip_page resource.
        bindingInfo.setIncludes(0,
                new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1;
    public final RelativeLayout rootLayout;
    public final TipPageBinding tkTipPage;

    public TkTipPageContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, bindingInfo, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tkTipPage = (TipPageBinding) bindings[1];
        // Registers the tip page binding as this binding's child, so it is driven from this
        // wrapper.
        setContainedBinding(this.tkTipPage);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // The child is invalidated too, so a single call here refreshes both this wrapper and the
        // tip page.
        tkTipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The wrapper still counts as pending when only the tip page has work, even if its own
        // flags are clear.
        if (tkTipPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTkTip((TipPageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTkTip(TipPageBinding field, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true. Any other field id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The wrapper has no views of its own to write. Clearing its flags lets hasPendingBindings
        // depend only on the child after this pass.
        executeBindingsOn(tkTipPage);
    }

}
