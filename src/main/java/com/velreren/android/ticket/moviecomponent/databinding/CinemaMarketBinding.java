/*
 * Gives code direct references to the gift, plus and promotion rows of a cinema market block, each
 * a RelativeLayout holding a label, a go text and a description. Nothing is bound from data: the
 * constructor finds all twelve views and the root through mapBindings, and invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear the dirty flag. Because
 * executeBindings writes to no view, any text or visibility change has to be made through the
 * public fields.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class CinemaMarketBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot; each row's layout comes first, followed by its label, go text
     * and description.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.cinema_session_market_gift_layout, 1);
        viewIds.put(R.id.movie_cinema_market_gift_label, 2);
        viewIds.put(R.id.movie_cinema_market_gift_desc_go, 3);
        viewIds.put(R.id.movie_cinema_market_gift_desc, 4);
        viewIds.put(R.id.cinema_session_market_plus_layout, 5);
        viewIds.put(R.id.movie_cinema_market_plus_label, 6);
        viewIds.put(R.id.movie_cinema_market_plus_go, 7);
        viewIds.put(R.id.movie_cinema_market_plus_desc, 8);
        viewIds.put(R.id.cinema_session_market_promotion_layout, 9);
        viewIds.put(R.id.movie_cinema_market_promotion_label, 10);
        viewIds.put(R.id.movie_cinema_market_promotion_desc_go, 11);
        viewIds.put(R.id.movie_cinema_market_promotion_desc, 12);
    }

    public final RelativeLayout giftLayout;
    public final RelativeLayout plusLayout;
    public final RelativeLayout promotionLayout;
    public final TextView giftDesc;
    public final TextView giftGo;
    public final TextView giftLabel;
    public final TextView plusDesc;
    public final TextView plusGo;
    public final TextView plusLabel;
    public final TextView promotionDesc;
    public final TextView promotionGo;
    public final TextView promotionLabel;
    private final LinearLayout rootLayout;
    /**
     * A single bit, 0x1, marks a pending pass; it starts with all bits set and the constructor's
     * invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1L;

    public CinemaMarketBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: the root at 0 and the twelve mapped views at 1 to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewIds);
        giftLayout = (RelativeLayout) bindings[1];
        plusLayout = (RelativeLayout) bindings[5];
        promotionLayout = (RelativeLayout) bindings[9];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        giftDesc = (TextView) bindings[4];
        giftGo = (TextView) bindings[3];
        giftLabel = (TextView) bindings[2];
        plusDesc = (TextView) bindings[8];
        plusGo = (TextView) bindings[7];
        plusLabel = (TextView) bindings[6];
        promotionDesc = (TextView) bindings[12];
        promotionGo = (TextView) bindings[11];
        promotionLabel = (TextView) bindings[10];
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value, since this class has no variable
        // field.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // A pass only clears the pending flag, so hasPendingBindings reports false once a pass has
        // run.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
