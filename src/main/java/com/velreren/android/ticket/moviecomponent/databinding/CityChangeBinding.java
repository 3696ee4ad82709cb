/*
 * Holds typed references to the views of a city-change header layout, with no bindable variables
 * and nothing computed at bind time. The constructor maps the inflated hierarchy into a six-slot
 * array, takes each view from its slot, tags the root and schedules a first rebind. After that,
 * the dirty-flag methods only track whether that empty rebind has run.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class CityChangeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to the slot that mapBindings fills for it; slot 0 holds the root layout.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TicketBaseTextView changeCityText;
    public final View changeCityBg;
    public final RelativeLayout changeCityLayout;
    private long mDirtyFlags = -1;
    public final TicketBaseLinearLayout searchLayout;
    public final ImageView topBgImage;
    public final RelativeLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bg_iv, 1);
        sViewsWithIds.put(R.id.change_city_rela, 2);
        sViewsWithIds.put(R.id.change_city_bg, 3);
        sViewsWithIds.put(R.id.change_city, 4);
        sViewsWithIds.put(R.id.search_layout, 5);
    }

    public CityChangeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.changeCityText = (TicketBaseTextView) bindings[4];
        this.changeCityBg = (View) bindings[3];
        this.changeCityLayout = (RelativeLayout) bindings[2];
        this.searchLayout = (TicketBaseLinearLayout) bindings[5];
        this.topBgImage = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Flag bit 1 makes hasPendingBindings report true until executeBindings has run once.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist here, so every id is reported as set and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the pass only clears the flag set by invalidateAll, under the
            // same lock.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
