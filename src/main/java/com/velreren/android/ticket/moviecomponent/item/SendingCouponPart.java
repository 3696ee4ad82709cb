/*
 * A list row that only inflates its layout. Its data type is Object and onBind sets nothing, so
 * the layout resource alone decides what appears.
 */
package com.velreren.android.ticket.moviecomponent.item;

import com.velreren.android.ticket.base.binding.BaseDataItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.SingleLinearLayoutBinding2;

public class SendingCouponPart extends BaseDataItem<SingleLinearLayoutBinding2, Object> {

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_dp_sending_coupon;
    }

    @Override
    protected void onBind(SingleLinearLayoutBinding2 binding) {
        //nothing to do
    }
}
