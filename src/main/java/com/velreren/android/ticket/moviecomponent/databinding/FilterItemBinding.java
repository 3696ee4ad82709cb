/*
 * Binds one sort-option row. The label shows the filter item's sort name, and the row gets the
 * orange background and text style 1 when that name matches the sort name of the handler's current
 * item; otherwise it gets white and style 0. setHandler and setFilterTag set dirty bits and ask
 * for a rebind, and executeBindings applies them. A tap on the row is passed to the handler
 * together with this row's item.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.filter.model.SortFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.presenter.SortClickPresenter;
import com.velreren.android.ticket.utils.ViewUtils;

public class FilterItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final TextView label;
    private final RelativeLayout root;
    private SortClickPresenter handler;
    private SortFilterItem filterTag;
    private final View.OnClickListener clickListener;

    public FilterItemBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots are used and onFieldChange returns false, so the row changes only
        // through setHandler, setFilterTag or invalidateAll.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.label = (TextView) bindings[1];
        this.label.setTag(null);
        this.setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    // 0x1: handler, 0x2: filterTag, 0x4: everything
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x4 alone stands for everything: each mask tested in executeBindings (0x7,
            // 0x4, 0x6) contains it, and only it attaches the click listener.
            dirtyFlags = 0x4L;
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
        // Id 27 is the handler and 56 is the filter item; other ids return false.
        if (27 == variableId) {
            setHandler((SortClickPresenter) variable);
        } else if (56 == variableId) {
            setFilterTag((SortFilterItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(SortClickPresenter Handler) {
        this.handler = Handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setFilterTag(SortFilterItem FilterTag) {
        this.filterTag = FilterTag;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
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
        SortClickPresenter handler = this.handler;
        SortFilterItem selectedItem = null;
        boolean selected = false;
        SortFilterItem filterTag = this.filterTag;
        String filterTagSortName = null;
        int textStyle = 0;
        int colorValue = 0;

        // Mask 0x7 covers every bit, because the selection test depends on both the handler and
        // filterTag.
        if ((dirtyFlags & 0x7L) != 0) {
            // A missing handler or current item gives a null name, and TextUtils.equals treats two
            // nulls as equal. A row whose filterTag or sort name is null is then marked selected.
            if (handler != null) {
                // item currently selected by the handler
                selectedItem = handler.getItem();
            }
            if (filterTag != null) {
                filterTagSortName = filterTag.getSortName();
            }

            // this item is selected when its sort name matches the handler's selected item
            selected = TextUtils.equals(selectedItem != null ? selectedItem.getSortName() : null, filterTagSortName);
            if ((dirtyFlags & 0x7L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // Example: if the handler's current item has this row's sort name, selected is true,
            // giving movie_filter_orange and style 1; any other name gives movie_filter_white and
            // style 0.
            colorValue = selected ? getColorFromResource(this.root, R.color.movie_filter_orange) : getColorFromResource(this.root, R.color.movie_filter_white);
            textStyle = selected ? 1 : 0;
        }
        // The single listener is attached only on full invalidation, since it never changes after
        // construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.root.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.root, android.databinding.adapters.Converters.convertColorToDrawable(colorValue));

            ViewUtils.setTextStyle(this.label, textStyle);
        }
        // The label needs only filterTag, so a new handler (0x1) alone does not reset the text.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label, filterTagSortName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        SortClickPresenter handler = this.handler;
        SortFilterItem filterTag = this.filterTag;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        // Without a handler the tap is dropped; filterTag is passed as it stands and may be null.
        // sourceId is not checked because the row has one listener.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onClick(callbackArg_0, filterTag);
        }
    }
}
