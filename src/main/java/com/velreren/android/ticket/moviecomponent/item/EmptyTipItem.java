/*
 * Shows a fixed "no schedule" tip page: a grey background, a no-data image and a black 14 dp
 * message that is not bold, with the action button hidden.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.moviecomponent.LayoutIds;

public class EmptyTipItem extends BindingItem<TipPageBinding> {

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.tk_tip_page;
    }

    @Override
    protected void onBind(TipPageBinding binding) {
        // Every look-related property is set here, so the page does not depend on whatever state
        // these views held before this bind.
        TipPageBinding tipBinding = binding;
        tipBinding.tipRoot.setVisibility(View.VISIBLE);
        tipBinding.tipRoot.setBackgroundColor(Color.parseColor("#F5F5F5"));
        tipBinding.tipShowImage.setImageResource(AppResources.DrawableRes.app_page_nodata);
        tipBinding.tipShowImage.setVisibility(View.VISIBLE);
        tipBinding.tipText.setText("影片暂无排期");
        tipBinding.tipText.setTextColor(tipBinding.getRoot().getResources().getColor(AppResources.ColorRes.color_black));
        tipBinding.tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        tipBinding.tipText.getPaint().setFakeBoldText(false);
        tipBinding.tipText.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        tipBinding.tipButton.setVisibility(View.INVISIBLE);
    }

}
