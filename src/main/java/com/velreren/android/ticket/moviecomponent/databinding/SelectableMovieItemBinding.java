/*
 * Binds a selectable movie row whose LinearLayout root holds a checkbox image, a name text and a
 * date text, and exposes the three children as fields for callers to fill. It has no binding
 * variables. The constructor maps the views, stores the binding on the root and schedules a rebind
 * that only clears the dirty flags.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class SelectableMovieItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    public final TicketBaseImageView checkboxImage;
    private final LinearLayout rootLayout;
    public final TicketBaseTextView dateText;
    public final TicketBaseTextView nameText;

    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_checkbox, 1);
        viewsWithIds.put(R.id.tv_name, 2);
        // Indices 1 to 3 come from these ids and the root is 0, matching the 4 slots requested
        // below.
        viewsWithIds.put(R.id.tv_date, 3);
    }

    public SelectableMovieItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts must match the view types in the layout; a different type at any index fails
        // here with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        this.checkboxImage = (TicketBaseImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateText = (TicketBaseTextView) bindings[3];
        this.nameText = (TicketBaseTextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Taken and zeroed under the lock, so a concurrent invalidateAll is not lost.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
