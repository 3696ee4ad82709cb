/*
 * Shows one purchased package entry: greyed with a status label when used or expired, red and
 * brown otherwise, plus its value and the movie it was used for.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.velreren.android.ticket.base.binding.BaseDataItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.PriceItemBinding;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageDetailData;

public class PurchasedPackageItem extends BaseDataItem<PriceItemBinding, DiscountPackageDetailData.DataBean.ItemsBean> {
    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_dp_detail_item_purchased;
    }

    @Override
    protected void onBind(PriceItemBinding binding) {
        // Both branches set all four text colours, the flag visibility and the background, so a
        // view bound again in the other state keeps nothing stale; when both flags are true, the
        // used label wins.
        if (data.isUsed() || data.isExpired()) {
            int grayColorId = Color.parseColor("#999999");
            binding.priceFlagText.setTextColor(grayColorId);
            binding.priceText.setTextColor(grayColorId);
            binding.priceDesText.setTextColor(grayColorId);
            binding.movieNameText.setTextColor(grayColorId);
            if (data.isUsed()) {
                binding.usedFlagText.setText("已使用");
            } else {
                binding.usedFlagText.setText("已过期");
            }
            binding.usedFlagText.setVisibility(View.VISIBLE);
            binding.getRoot().setBackgroundResource(LayoutIds.DrawableIds.dp_detail_item_normal_purchased_used);
        } else {
            int redColorId = Color.parseColor("#F01139");
            int brownColorId = Color.parseColor("#A56341");
            binding.priceFlagText.setTextColor(redColorId);
            binding.priceText.setTextColor(redColorId);
            binding.movieNameText.setTextColor(brownColorId);
            binding.priceDesText.setTextColor(brownColorId);
            binding.usedFlagText.setVisibility(View.INVISIBLE);
            binding.getRoot().setBackgroundResource(LayoutIds.DrawableIds.dp_detail_item_normal_purchased);
        }
        // The item value is shown as String.valueOf of its number, with no formatting here.
        binding.priceText.setText(String.valueOf(data.getItemValue()));
        // A null or empty used-movie name falls back to the fixed package-exclusive label.
        if (TextUtils.isEmpty(data.getUsedMovie())) {
            binding.movieNameText.setText("礼包专享");
        } else {
            binding.movieNameText.setText(data.getUsedMovie());
        }
    }
}
