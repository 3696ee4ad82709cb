/*
 * Binds a coupon list-item layout and gives typed fields for its content area, value, name, count
 * and flag views, so other code can fill them directly. It declares no binding variables, so the
 * binding itself writes nothing into these views. Construction maps the views through the static
 * id table, clears the root tag, stores the binding on the root and calls invalidateAll; after
 * that, executeBindings only consumes the dirty flags.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.CustomizedFontTextView;

public class CouponItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    public final LinearLayout contentView;
    public final CustomizedFontTextView itemCountText;
    public final ImageView moneyFlagIcon;
    public final TextView itemDes2Text;
    public final TextView itemNameText;
    public final CustomizedFontTextView itemValueText;
    private final RelativeLayout rootLayout;
    public final TextView moneyFlagText;
    public final TextView usedFlagText;

    /**
     * Starts at -1, so every bit is set and hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.item_content_view, 1);
        viewsWithIds.put(R.id.money_flag, 2);
        viewsWithIds.put(R.id.item_value_view, 3);
        viewsWithIds.put(R.id.item_name_view, 4);
        viewsWithIds.put(R.id.item_des_1, 5);
        viewsWithIds.put(R.id.item_count_view, 6);
        viewsWithIds.put(R.id.item_des_2, 7);
        // The eight ids take indices 1 through 8 and the root takes 0, which is why mapBindings is
        // asked for 9 slots.
        viewsWithIds.put(R.id.used_flag_view, 8);
    }

    public CouponItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds);
        this.contentView = (LinearLayout) bindings[1];
        this.itemCountText = (CustomizedFontTextView) bindings[6];
        // Index 5 belongs to the item_des_1 entry in the id table; that view is cast to ImageView
        // and stored as moneyFlagIcon.
        this.moneyFlagIcon = (ImageView) bindings[5];
        this.itemDes2Text = (TextView) bindings[7];
        this.itemNameText = (TextView) bindings[4];
        this.itemValueText = (CustomizedFontTextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moneyFlagText = (TextView) bindings[2];
        this.usedFlagText = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x1 is this class's only flag, and setting it replaces any earlier value
                // rather than adding to it.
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
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
