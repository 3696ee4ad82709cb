/*
 * Maps the price introduction dialog layout to twelve exposed views in one pass at construction.
 * Each id in the static table names a slot of the array returned by mapBindings, and each field
 * takes its view from that slot. The binding holds no variables, so the texts and visibilities of
 * these views are set by whoever holds the binding, and its passes only clear the dirty flag.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velreren.android.ticket.R;

/**
 * Binding for the seat price introduction dialog: normal, plus card and discount prices.
 */
public class PriceIntroBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slot numbers run from 1 to 12 without gaps and must match the bindings[] indexes read in
        // the constructor. Moving an entry here without changing the matching field would hand
        // that field the wrong view or a view of the wrong type.
        viewIds.put(R.id.price_intro_close_layout, 1);
        viewIds.put(R.id.price_intro_normal_introduction, 2);
        viewIds.put(R.id.price_intro_discount_plus_layout, 3);
        viewIds.put(R.id.price_intro_discount_plus_price, 4);
        viewIds.put(R.id.price_intro_discount_plus_sign, 5);
        viewIds.put(R.id.price_intro_discount_plus_discount, 6);
        viewIds.put(R.id.price_intro_plus_layout, 7);
        viewIds.put(R.id.price_intro_plus_value, 8);
        viewIds.put(R.id.price_intro_plus_introduction, 9);
        viewIds.put(R.id.price_intro_discount_layout, 10);
        viewIds.put(R.id.price_intro_discount_value, 11);
        viewIds.put(R.id.price_intro_discount_introduction, 12);
    }

    public final FrameLayout closeLayout;
    public final TextView normalPriceIntroduction;
    public final LinearLayout discountPlusLayout;
    public final TextView discountPlusPrice;
    public final TextView discountPlusSign;
    public final TextView discountPlusDiscount;
    public final LinearLayout plusPriceLayout;
    public final TextView plusPriceValue;
    public final TextView plusPriceIntroduction;
    public final LinearLayout discountPriceLayout;
    public final TextView discountPriceValue;
    public final TextView discountPriceIntroduction;
    private long dirtyFlags = -1L;

    public PriceIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots are needed: the twelve mapped ids plus the root in slot 0. The count must
        // be at least the highest slot plus one.
        Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewIds);
        ((LinearLayout) bindings[0]).setTag(null);
        closeLayout = (FrameLayout) bindings[1];
        normalPriceIntroduction = (TextView) bindings[2];
        discountPlusLayout = (LinearLayout) bindings[3];
        discountPlusPrice = (TextView) bindings[4];
        discountPlusSign = (TextView) bindings[5];
        discountPlusDiscount = (TextView) bindings[6];
        plusPriceLayout = (LinearLayout) bindings[7];
        plusPriceValue = (TextView) bindings[8];
        plusPriceIntroduction = (TextView) bindings[9];
        discountPriceLayout = (LinearLayout) bindings[10];
        discountPriceValue = (TextView) bindings[11];
        discountPriceIntroduction = (TextView) bindings[12];
        setRootTag(root);
        // Marks the binding dirty and requests a pass, so executeBindings runs once and
        // hasPendingBindings then turns false.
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

    /**
     * Any id is accepted and ignored, and true comes back even though nothing is stored.
     */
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
