/*
 * Binds a price list item whose RelativeLayout root holds a price area with flag, price and
 * description text, plus a divider image, a movie name and a used-flag label. Each public child
 * field can be used directly. The binding has no variables, so it never writes to these views
 * itself, and the rebind started by invalidateAll in the constructor only clears the dirty flags.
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

public class PriceItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    public final ImageView dividerView;
    public final LinearLayout priceLayout;
    /**
     * The root is private here; outside code reaches it through the base class's getRoot.
     */
    private final RelativeLayout rootLayout;
    public final TextView movieNameText;
    public final CustomizedFontTextView priceText;
    public final TextView priceDesText;
    public final TextView priceFlagText;
    public final TextView usedFlagText;

    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_1, 1);
        viewsWithIds.put(R.id.tv_price_flag, 2);
        viewsWithIds.put(R.id.tv_price, 3);
        viewsWithIds.put(R.id.tv_price_des, 4);
        viewsWithIds.put(R.id.divider, 5);
        viewsWithIds.put(R.id.tv_movie_name, 6);
        // Seven ids take indices 1 to 7 beside the root at 0, so mapBindings is called with 8
        // slots.
        viewsWithIds.put(R.id.used_flag_view, 7);
    }

    public PriceItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds);
        this.dividerView = (ImageView) bindings[5];
        this.priceLayout = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the child views mapped by id keep their tags.
        this.rootLayout.setTag(null);
        this.movieNameText = (TextView) bindings[6];
        this.priceText = (CustomizedFontTextView) bindings[3];
        this.priceDesText = (TextView) bindings[4];
        this.priceFlagText = (TextView) bindings[2];
        this.usedFlagText = (TextView) bindings[7];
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
            // Nonzero means a rebind is still due: -1 before the first invalidateAll, 0x1 after
            // it, and 0 once executeBindings has run.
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
