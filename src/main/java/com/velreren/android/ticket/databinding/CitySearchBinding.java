/*
 * Binds the city search screen's view tree: a search bar with an edit text and two buttons, an
 * expandable list with a side bar, a result list, a no-result message and an included tip page
 * with its own TipPageBinding. The constructor resolves every view once, by index into the array
 * from mapBindings. No variables are bound here, so a rebind only clears this binding's flags and
 * then runs the included binding's pending work. Invalidation and pending checks are passed on to
 * the include as well.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.location.city.SideBarView;

public class CitySearchBinding extends ViewDataBinding {
    /**
     * Sized 12 to match the binding count given to mapBindings; one entry describes the included
     * layout.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(12);
    private static final SparseIntArray sViewsWithIds;

    public final ExpandableListView expandableList;
    /**
     * Bit 0x1 marks a change reported by the tip page, and 0x2 means invalidate everything.
     */
    private long dirtyFlags = -1;
    public final TipPageBinding tipPage;
    public final EditText searchEditText;
    public final RelativeLayout searchCityLayout;
    public final RelativeLayout noResultLayout;
    public final TextView noResultText;
    public final ListView resultListView;
    public final SideBarView sideBar;
    public final TextView cancelButton;
    public final ImageView clearButton;
    public final ImageView searchIcon;

    private final RelativeLayout rootLayout;

    static {
        // The include sits under the root (index 0), and its binding is stored in slot 1, which is
        // why slot 1 is missing from sViewsWithIds below.
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"},
                new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_city_layout, 2);
        sViewsWithIds.put(R.id.tk_search_city_icon, 3);
        sViewsWithIds.put(R.id.search_city_edittext, 4);
        sViewsWithIds.put(R.id.tk_search_city_clear_btn, 5);
        sViewsWithIds.put(R.id.tk_search_city_cancle_btn, 6);
        sViewsWithIds.put(R.id.expandable_list, 7);
        sViewsWithIds.put(R.id.sideBar, 8);
        sViewsWithIds.put(R.id.search_city_result_listview, 9);
        sViewsWithIds.put(R.id.search_city_no_result_layout, 10);
        sViewsWithIds.put(R.id.search_city_no_result_tv, 11);
    }

    public CitySearchBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one local field slot, which onFieldChange routes to the tip page as id 0.
        super(bindingComponent, root, 1);
        Object[] objects = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.tipPage = (TipPageBinding) objects[1];
        // Makes the tip page binding send its rebind requests through this binding instead of
        // scheduling its own.
        setContainedBinding(this.tipPage);
        this.expandableList = (ExpandableListView) objects[7];
        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag(null);
        this.searchEditText = (EditText) objects[4];
        this.searchCityLayout = (RelativeLayout) objects[2];
        this.noResultLayout = (RelativeLayout) objects[10];
        this.noResultText = (TextView) objects[11];
        this.resultListView = (ListView) objects[9];
        this.sideBar = (SideBarView) objects[8];
        this.cancelButton = (TextView) objects[6];
        this.clearButton = (ImageView) objects[5];
        this.searchIcon = (ImageView) objects[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Also marks the included binding fully dirty, so the next pass rebinds both.
        tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending for this binding, so a caller that checks
        // only the outer binding still sees it.
        if (tipPage.hasPendingBindings()) {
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
                return onTipPageChanged((TipPageBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 sets bit 0x1 and returns true, which asks the framework for a rebind; any
     * other id is ignored and returns false.
     */
    private boolean onTipPageChanged(TipPageBinding TipPage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The include is executed after this binding has cleared its own flags, within the same
        // pass.
        executeBindingsOn(tipPage);
    }
}
