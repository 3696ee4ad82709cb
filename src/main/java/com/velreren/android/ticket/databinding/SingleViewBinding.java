/*
 * Wraps a layout that is a single root view, with no child lookups and no includes. Three
 * variables of types ViewClickListener, ItemFilter and BindingItem can be set by id, but nothing
 * in executeBindings reads them. A rebind only clears the dirty flags left by invalidateAll.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.base.ItemFilter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.binding.BindingItem;

public class SingleViewBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because no view inside the layout is looked up by id, so mapBindings fills only slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Only bit 0x8 is ever set, and only by invalidateAll.
     */
    private long dirtyFlags = -1;
    private ViewClickListener firstModel;
    private ItemFilter secondModel;
    private BindingItem thirdModel;

    private final View rootView;

    public SingleViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] objects = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootView = (View) objects[0];
        // The root's tag is cleared so that setRootTag can store this binding on it.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
        // Ids 27, 28 and 56 choose the setter; any other id returns false.
        if (27 == variableId) {
            setFirstModel((ViewClickListener) variable);
        } else if (28 == variableId) {
            setSecondModel((ItemFilter) variable);
        } else if (56 == variableId) {
            setThirdModel((BindingItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each of the three setters only keeps the reference: it sets no dirty bit, sends no
     * notification and requests no rebind.
     */
    public void setFirstModel(ViewClickListener firstModel) {
        this.firstModel = firstModel;
    }
    public void setSecondModel(ItemFilter secondModel) {
        this.secondModel = secondModel;
    }
    public void setThirdModel(BindingItem thirdModel) {
        this.thirdModel = thirdModel;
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
