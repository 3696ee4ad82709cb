/*
 * A spacer list item whose root view height is kept in emptyHeight, applied on every bind and
 * changeable later through addHeight.
 */
package com.velreren.android.ticket.moviecomponent.item;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.SingleViewBinding;

public class EmptyItem extends BindingItem<SingleViewBinding> {
    private int emptyHeight;

    public void setEmptyHeight(int emptyHeight) {
        this.emptyHeight = emptyHeight;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.empty_item_view_layout;
    }

    @Override
    protected void onBind(SingleViewBinding binding) {
        binding.getRoot().getLayoutParams().height = emptyHeight;
        binding.getRoot().requestLayout();
    }

    /**
     * Adds delta (a negative value shrinks it) and returns the new total, e.g. 100 plus -30 gives
     * 70; with no binding yet only the field changes, and the next onBind applies it.
     */
    public int addHeight(int delta) {
        emptyHeight += delta;
        if (binding != null) {
            binding.getRoot().getLayoutParams().height = emptyHeight;
            binding.getRoot().requestLayout();
        }
        return emptyHeight;
    }
}
