/*
 * Shows one item of a discount package detail as two text fields, its count and its value, read
 * from the data held by BaseDataItem.
 */
package com.velreren.android.ticket.moviecomponent.item;

import com.velreren.android.ticket.base.binding.BaseDataItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.CouponItemBinding;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageDetailData;

public class DiscountPackageDetailItem extends BaseDataItem<CouponItemBinding, DiscountPackageDetailData.DataBean.ItemsBean> {

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_dp_detail_item_not_purchased;
    }

    @Override
    protected void onBind(CouponItemBinding binding) {
        // Values are converted to strings first, since TextView.setText with an int argument would
        // look up a string resource of that id.
        binding.itemCountText.setText(String.valueOf(data.getCount()));
        binding.itemValueText.setText(String.valueOf(data.getItemValue()));
    }
}
