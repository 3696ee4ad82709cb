/*
 * Data binding for one area row in a cinema filter list. Two variables feed it: a click presenter
 * that holds the currently chosen area, and the row's own area item. Each setter records a dirty
 * bit and requests a rebind. executeBindings then takes the bits, compares the two area names to
 * decide whether the row is selected, and updates only the background, text styles, texts or click
 * listener that those bits call for. A click on the row is passed to the presenter together with
 * the row's area item.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.filter.model.AreaFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.presenter.AreaClickPresenter;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;
import com.velreren.android.ticket.utils.ViewUtils;

public class MovieFilterItemBinding extends ViewDataBinding  implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Dirty bits are 0x1 for a presenter change, 0x2 for an area item change and 0x4 for a full
     * rebind. The field starts with every bit set, and the constructor's invalidateAll resets it
     * to exactly 0x4.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout root;
    private final TextView nameText;
    private final TextView countText;
    private final View.OnClickListener clickListener;
    private AreaClickPresenter filterItem;
    private AreaFilterItem areaItem;
    
    public MovieFilterItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields are registered, so changes made inside the presenter or area item
        // never trigger a rebind; only the two setters do.
        super(bindingComponent, root, 0);
        // Three bound views: index 0 is the root layout, 1 the name text and 2 the count text, and
        // each has its layout tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = ((RelativeLayout) bindings[0]);
        this.root.setTag(null);
        this.nameText = ((TextView) bindings[1]);
        this.nameText.setTag(null);
        this.countText = ((TextView) bindings[2]);
        this.countText.setTag(null);
        this.setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-rebind bit, so the next executeBindings
                // redoes every section, including attaching the click listener.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setFilterItem((AreaClickPresenter) variable);
        }
        else if (56 == variableId) {
            setAreaItem((AreaFilterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilterItem(AreaClickPresenter FilterItem) {
        this.filterItem = FilterItem;
        synchronized(this) {
            // Bit 0x1 refreshes only the selection-dependent background and text styles; the name
            // and count texts follow bit 0x2.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setAreaItem(AreaFilterItem AreaItem) {
        this.areaItem = AreaItem;
        synchronized(this) {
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
        // The bits are read and cleared together under the lock, so a setter that runs during a
        // rebind leaves its bit set for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int selectedInt = 0;
        AreaClickPresenter filterItem = this.filterItem;
        AreaFilterItem itemItem = null;
        AreaFilterItem areaItem = this.areaItem;
        MovieCinemaDataBean.Area filterItemItemArea = null;
        MovieCinemaDataBean.Area itemItemArea = null;
        String filterItemItemAreaName = null;
        String itemItemAreaName = null;
        int colorRes88902857FilterItemItemAreaNameIntFlagsInt = 0;
        String itemItemAreaCount = null;
        boolean itemItemAreaNameEqualsFilterItemItemAreaNameItemNameJavaLangString = false;

        if (((dirtyFlags & 0x7L) != 0)) {
        
                    // Each lookup is guarded, so a missing presenter, item or area leaves its name
                    // null. TextUtils.equals treats two nulls as equal, so a row with no area and
                    // a presenter with no current area still counts as selected.
                    if (filterItem != null) {
                        itemItem = filterItem.getItem();
                    }
                if (areaItem != null) {
                    itemItemArea = areaItem.getArea();
                }
                    if (itemItem != null) {
                        filterItemItemArea = itemItem.getArea();
                    }
                    if (itemItemArea != null) {
                        itemItemAreaName = itemItemArea.name;
                    }
                    if (filterItemItemArea != null) {
                        filterItemItemAreaName = filterItemItemArea.name;
                    }


                // the item is selected when its area matches the presenter's current area
                itemItemAreaNameEqualsFilterItemItemAreaNameItemNameJavaLangString = TextUtils.equals(filterItemItemAreaName, itemItemAreaName);
            if((dirtyFlags & 0x7L) != 0) {
                if(itemItemAreaNameEqualsFilterItemItemAreaNameItemNameJavaLangString) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // A selected row gets the orange colour and text style 1, any other row white and
                // style 0; the colour is turned into a ColorDrawable for the background.
                colorRes88902857FilterItemItemAreaNameIntFlagsInt = itemItemAreaNameEqualsFilterItemItemAreaNameItemNameJavaLangString ? getColorFromResource(root, R.color.movie_filter_orange) : getColorFromResource(root, R.color.movie_filter_white);
                selectedInt = itemItemAreaNameEqualsFilterItemItemAreaNameItemNameJavaLangString ? 1 : 0;

                // The count is read only when an area item change or a full rebind is pending, the
                // same condition under which the texts are set below.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (itemItemArea != null) {
                            itemItemAreaCount = itemItemArea.count;
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ViewBindingAdapter.setBackground(this.root, Converters.convertColorToDrawable(colorRes88902857FilterItemItemAreaNameIntFlagsInt));
            ViewUtils.setTextStyle(this.nameText, selectedInt);
            ViewUtils.setTextStyle(this.countText, selectedInt);
        }
        // The click listener is attached only on a full rebind, which the constructor's
        // invalidateAll brings about once.
        if ((dirtyFlags & 0x4L) != 0) {

            this.root.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, itemItemAreaName);
            TextViewBindingAdapter.setText(this.countText, itemItemAreaCount);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        AreaClickPresenter filterItem = this.filterItem;
        AreaFilterItem areaItem = this.areaItem;
        boolean FilterItemJavaLangObjectNull = false;



        // A click with no presenter set is ignored; otherwise the presenter gets the clicked view
        // and the current area item, which may be null.
        FilterItemJavaLangObjectNull = (filterItem) != (null);
        if (FilterItemJavaLangObjectNull) {



            filterItem.onClick(callbackArg_0, areaItem);
        }
    }
}
