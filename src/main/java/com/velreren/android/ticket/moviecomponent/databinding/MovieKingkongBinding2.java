/*
 * Wraps a layout whose only bound content is an included movie_common_kingkong layout, held as a
 * MovieKingkongBinding child. The static include table tells mapBindings to put the child binding
 * in slot 1 and the root view in slot 0. invalidateAll and hasPendingBindings both forward to the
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

public class MovieKingkongBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts bindingInfo;
    private static final SparseIntArray sViewsWithIds;

    static {
        bindingInfo = new ViewDataBinding.IncludedLayouts(2);
        // The include sits under the view in slot 0 and is identified by its layout name. Its
        // binding goes into slot 1, and it is inflated from the movie_common_kingkong resource.
        bindingInfo.setIncludes(0,
                new String[]{"movie_common_kingkong"}, new int[]{1}, new int[]{R.layout.movie_common_kingkong});
        sViewsWithIds = null;
    }

    public final MovieKingkongBinding kingkongInclude;
    private long mDirtyFlags = -1;
    public final RelativeLayout rootLayout;

    public MovieKingkongBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, bindingInfo, sViewsWithIds);
        this.kingkongInclude = (MovieKingkongBinding) bindings[1];
        // Registers the included binding as this binding's child, so it is driven from this
        // wrapper.
        setContainedBinding(this.kingkongInclude);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // Invalidating the child as well means one call here rebinds the whole tree, not just the
        // wrapper.
        kingkongInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The wrapper still counts as pending when only the child has work, so the child's pending
        // state is checked after the wrapper's own flags.
        if (kingkongInclude.hasPendingBindings()) {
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
                return onChangeKingkong((MovieKingkongBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeKingkong(MovieKingkongBinding field, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true. Any other field id is ignored.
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
        // report false once the child has also finished its pass.
        executeBindingsOn(kingkongInclude);
    }

}
