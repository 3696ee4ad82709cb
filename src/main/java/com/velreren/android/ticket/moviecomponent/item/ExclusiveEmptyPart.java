/*
 * A list row that only inflates its layout. Its data type is Object and onBind sets nothing, so
 * what shows comes entirely from the layout resource.
 */
package com.velreren.android.ticket.moviecomponent.item;

import com.velreren.android.ticket.base.binding.BaseDataItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.SingleLinearLayoutBinding;

public class ExclusiveEmptyPart extends BaseDataItem<SingleLinearLayoutBinding, Object> {

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_dp_exclusive_empty;
    }

    @Override
    protected void onBind(SingleLinearLayoutBinding binding) {
        //nothing to do
    }
}
