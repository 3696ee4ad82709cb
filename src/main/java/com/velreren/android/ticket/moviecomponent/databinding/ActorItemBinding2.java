/*
 * Maps the related artist thumbnail layout once, keeps the root row and the image as fields, and
 * schedules a first binding pass. The binding holds no variable or observable, so every later pass
 * only clears the dirty flags, and anything shown must be set on the exposed views directly.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;

/**
 * Binding for a related artist thumbnail: the row and its image.
 */
public class ActorItemBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // The image's id goes to slot 1 of the mapped array, and slot 0 is always the root, which
        // is why two slots are requested below.
        viewIds.put(R.id.movie_relative_artist_img, 1);
    }

    public final TicketBaseLinearLayout rootLayout;
    public final ImageView imageView;
    private long dirtyFlags = -1L;

    public ActorItemBinding2(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observable fields this binding watches, and there are none.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        rootLayout = (TicketBaseLinearLayout) bindings[0];
        rootLayout.setTag(null);
        imageView = (ImageView) bindings[1];
        setRootTag(root);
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
            return dirtyFlags != 0;
        }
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
        // Nothing is bound. The pass only clears the flags.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
