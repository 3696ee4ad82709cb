/*
 * Holds direct references to a date item's background, day and date views, found once from the
 * inflated root, with no bound variables or expressions. The constructor maps the views into a
 * four-slot array by ID, keeps them in fields, and calls invalidateAll so that a rebind is
 * scheduled. executeBindings then only clears the dirty flag and writes nothing, so the views keep
 * whatever their layout or callers give them.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class DateItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots in the array mapBindings returns; slot 0 is the root, so the four
     * slots cover the root plus these three views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.item_bg, 1);
        sViewsWithIds.put(R.id.day, 2);
        sViewsWithIds.put(R.id.date, 3);
    }
    // views
    public final TextView dateText;
    public final TextView dayText;
    public final View itemBg;
    private final RelativeLayout rootLayout;

    public DateItemBinding(final DataBindingComponent bindingComponent, final View root) {
        // 通过ViewDataBinding.初始化数据
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // 生成变量
        this.dateText = (TextView) bindings[3];
        this.dayText = (TextView) bindings[2];
        this.itemBg = (View) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's binding tag after lookup, before setRootTag attaches this binding
        // object to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class uses; replacing the all-ones start value with it
                // keeps hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any id and returns true without storing anything, since this binding declares no
        // variables.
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
        // Takes and clears the flags under the same lock as invalidateAll, so a flag set during a
        // bind pass is not overwritten.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
