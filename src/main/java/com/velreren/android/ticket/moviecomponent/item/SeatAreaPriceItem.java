/*
 * Shows one seat-area price as text, with the area's icon drawn to its left and, when the price is
 * discounted, a discount badge drawn to its right.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.AreaPriceBinding;

public class SeatAreaPriceItem extends BindingItem<AreaPriceBinding> {

    private Bitmap icon;
    private String price;
    private boolean discounted;

    public SeatAreaPriceItem(Bitmap icon, String price, boolean discounted) {
        this.icon = icon;
        this.price = price;
        this.discounted = discounted;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_seat_area_price_item;
    }

    @Override
    protected void onBind(final AreaPriceBinding binding) {
        binding.areaPrice.setText(price);
        // Drawables are given in left, top, right, bottom order at their own sizes; passing null
        // on the right removes any badge a reused view still had.
        binding.areaPrice.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(binding.getRoot().getResources(), icon),
                null,
                discounted ? binding.getRoot().getResources().getDrawable(R.drawable.tk_seat_selected_discount, null) : null,
                null);
    }
}
