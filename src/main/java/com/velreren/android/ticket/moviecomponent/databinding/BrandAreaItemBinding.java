/*
 * Binds one expandable brand-area row: the row is shown only while the item's tagExpandable flag
 * is true, and the icon shows an up or down arrow from its tagExpanded flag. A tap on the row
 * toggles the expansion. setItem, or a change in either watched flag, sets a bit in dirtyFlags and
 * asks for a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views whose masks they hit. The two flags are watched through registration slots 0 and
 * 1, which report back through onFieldChange.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.filter.adapter.FilterAdapter;

public class BrandAreaItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final ImageView icon;
    private final RelativeLayout root;
    private FilterAdapter item;
    // 0x1: item.tagExpandable, 0x2: item.tagExpanded, 0x4: item, 0x8: everything
    private long dirtyFlags = -1L;
    private final View.OnClickListener clickListener;

    public BrandAreaItemBinding(DataBindingComponent bindingComponent, final View root) {
        // The count 2 is the number of observable slots: slot 0 holds item.tagExpandable and slot
        // 1 holds item.tagExpanded, as registered in executeBindings.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x8 marks everything stale, because every mask tested in
            // executeBindings contains it; it is also the only bit that attaches the click
            // listener.
            dirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Id 18 is the only variable this layout accepts; any other id returns false, so the
        // caller knows the value was not applied.
        if (18 == variableId) {
            setItem((FilterAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(FilterAdapter Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemSelectedChange((ObservableBoolean) object, fieldId);
            case 1:
                return onItemIconChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onItemSelectedChange(ObservableBoolean Item_selected, int fieldId) {
        // Only fieldId 0 marks the binding dirty; returning true tells the library that a rebind
        // is needed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onItemIconChange(ObservableBoolean Item_icon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps any bit that a setter sets during this
            // pass, so it is handled on the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean itemSelected = null;
        boolean itemSelectedGet = false;
        FilterAdapter item = this.item;
        boolean itemIconGet = false;
        int visibleGone = 0;
        Drawable itemIconDRAWABLE = null;
        ObservableBoolean itemIcon = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd is 0x1, 0x4 and 0x8, so visibility is recomputed when tagExpandable fires,
            // the item is replaced or everything is stale. Example: after tagExpanded flips, flags
            // are 0x2, 0x2 & 0xd is 0, and only the icon branch below runs.
            if ((dirtyFlags & 0xdL) != 0) {
                if (item != null) {
                    itemSelected = item.tagExpandable;
                }

                // Registering on every pass points slot 0 at the current item's field; with a null
                // item the slot gets null and the row falls back to hidden.
                updateRegistration(0, itemSelected);

                if (itemSelected != null) {
                    itemSelectedGet = itemSelected.get();
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (itemSelectedGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }

                // A null item or null field leaves itemSelectedGet false, so the row becomes GONE
                // and takes no space.
                visibleGone = itemSelectedGet ? View.VISIBLE : View.GONE;
            }
            // Mask 0xe is 0x2, 0x4 and 0x8, so the arrow is redrawn for a tagExpanded change, a
            // new item or full invalidation.
            if ((dirtyFlags & 0xeL) != 0) {
                if (item != null) {
                    itemIcon = item.tagExpanded;
                }

                updateRegistration(1, itemIcon);

                if (itemIcon != null) {
                    itemIconGet = itemIcon.get();
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (itemIconGet) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // up arrow when expanded, down arrow otherwise
                itemIconDRAWABLE = itemIconGet ?
                        getDrawableFromResource(this.icon, R.drawable.brand_area_item_tag_up) : getDrawableFromResource(this.icon, R.drawable.brand_area_item_tag_down);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.root.setVisibility(visibleGone);
        }
        // The listener never changes after construction, so it is attached only on full
        // invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.root.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, itemIconDRAWABLE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        FilterAdapter item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;

        // With no item bound the tap is ignored; sourceId is not checked because this binding has
        // a single listener, id 1.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.toggleTagExpanded();
        }
    }
}
