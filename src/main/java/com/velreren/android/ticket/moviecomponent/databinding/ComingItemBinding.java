/*
 * Holds typed references to the four views of a coming-item row and runs the binding life cycle
 * with no bound data. The constructor has mapBindings fill a four-slot array and casts each slot
 * into a field. Slot 0 is the root, and slots 1 to 3 are the views listed by id in sViewsWithIds.
 * invalidateAll, hasPendingBindings and executeBindings share dirtyFlags under the object lock:
 * invalidation sets a bit, and execution reads and clears the word.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.CustomizedFontTextView;

public class ComingItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns, so these numbers
        // must stay in step with the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_item_coming_count_tv, 1);
        sViewsWithIds.put(R.id.movie_item_coming_date_tv, 2);
        sViewsWithIds.put(R.id.movie_item_coming_week_tv, 3);
    }

    public final TextView countText;
    public final CustomizedFontTextView dateText;
    public final RelativeLayout rootLayout;
    public final TextView weekText;

    /**
     * Every bit is set at first, and the constructor's invalidateAll then replaces the value with
     * 0x1.
     */
    private long dirtyFlags = -1L;

    public ComingItemBinding(DataBindingComponent bindingComponent, View root) {
        // 初始化
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);
                this.countText = (TextView) bindings[1];
                this.dateText = (CustomizedFontTextView) bindings[2];
                this.rootLayout = (RelativeLayout) bindings[0];
                // Clears the root's tag once mapping is done; the other three views were found by
                // id, so their tags are left alone.
                this.rootLayout.setTag(null);
                this.weekText = (TextView) bindings[3];
            setRootTag(root);
            // Called last so that all fields are assigned before a rebind can be scheduled.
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
    public boolean setVariable(int variableId, Object variable)  {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing the word under the lock is what makes hasPendingBindings return false after
            // a pass; no view is written here.
            this.dirtyFlags = 0;
        }
    }
}
