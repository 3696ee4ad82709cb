/*
 * Binds one filter tag row to a FilterAdapter view model. The icon shows an up or down arrow
 * according to the view model's brandExpanded flag, and the row is shown only while
 * brandExpandable is true. A click toggles expansion on the view model. Setters and observable
 * callbacks OR bits into dirtyFlags and request a rebind, and executeBindings later consumes those
 * bits and updates only the views they affect.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.filter.adapter.FilterAdapter;

public class FilterTagItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout container;
    private final ImageView tagIcon;
    private FilterAdapter viewModel;
    /**
     * Pending work as bits: 1 means brandExpanded changed, 2 means brandExpandable changed, 4
     * means the view model was replaced, and 8 means a full rebind. It starts with all bits set,
     * so hasPendingBindings is true until the constructor's invalidateAll narrows it to 8.
     */
    private long dirtyFlags = -1L;
    private final View.OnClickListener clickListener;

    public FilterTagItemBinding(DataBindingComponent bindingComponent, View view) {
        // Two observed fields, in slots 0 and 1. They match the updateRegistration(0, ...) and updateRegistration(1, ...) calls in
        // b().
        super(bindingComponent, view, 2);
        // The casts below expect index 0 of the array to hold the root RelativeLayout and index 1
        // the icon.
        Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        container = (RelativeLayout) bindings[0];
        container.setTag(null);
        tagIcon = (ImageView) bindings[1];
        tagIcon.setTag(null);
        setRootTag(view);
        // This is the only listener, with id 1. Its clicks come back through
        // _internalCallbackOnClick.
        clickListener = new OnClickListener(this, 1);
        // Schedules the first pass, which is also the only pass that attaches the click listener
        // (bit 8).
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 8 alone is enough: every mask tested in
            // executeBindings includes it.
            dirtyFlags = 8;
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
        // Only variable id 12 belongs to this layout. Returning false for any other id tells the
        // caller the variable was not used.
        switch (variableId) {
            case 12:
                setViewModel((FilterAdapter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(FilterAdapter ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 4 recomputes both the icon and the visibility, and that pass re-registers
            // observers on the new view model's fields.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: slot 0 holds brandExpanded and
        // slot 1 holds brandExpandable.
        switch (localFieldId) {
            case 0:
                return onChangeTagSelected((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeTagVisible((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTagSelected(android.databinding.ObservableBoolean TagSelected, int fieldId) {
        // fieldId 0 is the whole-object change an ObservableBoolean reports from set(). Other ids
        // return false, so no rebind is scheduled.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTagVisible(android.databinding.ObservableBoolean TagVisible, int fieldId) {
        // Same rule as above, but it marks bit 2, so only the container visibility is recomputed.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being updated then sets fresh bits and leads to another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable tagDrawable = null;
        int containerVisibility = 0;
        FilterAdapter viewModel = this.viewModel;
        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd (bits 1, 4 and 8) covers every input that can change the arrow icon.
            if ((dirtyFlags & 0xdL) != 0) {
                android.databinding.ObservableBoolean isExpanded = null;
                if (viewModel != null) {
                    isExpanded = viewModel.brandExpanded;
                }
                // Registering slot 0 moves the observer to the current view model's field, or
                // drops it when there is none, so later set() calls reach onFieldChange.
                updateRegistration(0, isExpanded);

                boolean isExpandedBool = false;
                if (isExpanded != null) {
                    isExpandedBool = isExpanded.get();
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (isExpandedBool) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // A null view model or a null field leaves isExpandedBool false, so the down arrow
                // is shown.
                tagDrawable = isExpandedBool ? getDrawableFromResource(tagIcon, R.drawable.brand_area_item_tag_up) : getDrawableFromResource(tagIcon, R.drawable.brand_area_item_tag_down);
            }
            // Mask 0xe (bits 2, 4 and 8) covers every input that can change the row's visibility.
            if ((dirtyFlags & 0xeL) != 0) {
                android.databinding.ObservableBoolean isExpandable = null;
                if (viewModel != null) {
                    isExpandable = viewModel.brandExpandable;
                }
                updateRegistration(1, isExpandable);

                boolean isVisible = false;
                if (isExpandable != null) {
                    isVisible = isExpandable.get();
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (isVisible) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // GONE rather than INVISIBLE, so a hidden row takes no space. Without a view model
                // the row is GONE.
                containerVisibility = isVisible ? View.VISIBLE : View.GONE;
            }
        }
        // For example, setViewModel alone gives flags 4. That passes 0xd and 0xe but not 0x8, so
        // the icon and visibility update while the listener from the first pass stays in place.
        if ((dirtyFlags & 0xeL) != 0) {
            this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener never changes, so it is attached only on a full rebind.
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(tagIcon, tagDrawable);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        // The index is ignored because only one listener exists. With no view model the click does
        // nothing.
        FilterAdapter viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.toggleBrandExpanded();
        }
    }
}
