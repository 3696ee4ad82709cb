/*
 * Footer row for the valid-coupon list that stretches to fill the leftover list height after
 * layout and offers a see-more action. A tap on the tips view opens the invalid-coupon screen with
 * the invalid entries from the data passed to the constructor.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.CouponValidNoMoreItemBinding;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.utils.UiUtils;

public class ValidNoMoreItem extends BindingItem<CouponValidNoMoreItemBinding> implements View.OnClickListener {

    /**
     * Full coupon data, kept so a tap can pass its invalid part on.
     */
    private MyCouponsData.DataBean data;
    /**
     * List whose measured height sets how far the footer stretches.
     */
    private RecyclerView list;

    public ValidNoMoreItem(Context context, MyCouponsData.DataBean data, RecyclerView list) {
        this.context = context;
        this.data = data;
        this.list = list;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.my_coupons_activity_valid_no_more_item;
    }

    @Override
    protected void onBind(final CouponValidNoMoreItemBinding binding) {
        // Stretch this footer to fill the space left below it in the list
        binding.getRoot().post(new Runnable() {
            // Runs after layout because of the post, so getTop and list height are measured.
            @Override
            public void run() {
                // Grows only when the top is not 0 and is more than 48dp above the list bottom: a
                // 1200px list with top 500 and 48dp as 144px gives height 700.
                if (binding.getRoot().getTop() != 0 && binding.getRoot().getTop() < list.getHeight() - UiUtils.dpToPxFloat(context, 48.0F)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.rootLayout.getLayoutParams();
                    params.height = list.getHeight() - binding.getRoot().getTop();
                    binding.rootLayout.setLayoutParams(params);
                }
            }
        });

        // Registers this item for taps on the layout's clickable views; the action text gets its
        // pingback key and see-more label.
        binding.setClickListener(this);
        binding.actionText.setPingbackData(PageTagTable.PingbackKeys.getValidCouponListB2R1());
        binding.actionText.setText(context.getResources().getString(ResourceIds.StringIds.coupons_see_more));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();

        if (id == ResourceIds.IdIds.my_coupons_activity_valid_no_more_item_tv_tips3) {
            MeUtils.getMeService().openInvalidCoupons(context, data.getInvalid());
        }

    }
}
