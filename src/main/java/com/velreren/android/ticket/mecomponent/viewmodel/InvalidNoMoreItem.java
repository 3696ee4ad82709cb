/*
 * Footer row for the invalid-coupon list that shows a no-more message and, once laid out, can grow
 * taller to fill the empty space left below it.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.CouponInvalidNoMoreItemBinding;
import com.velreren.android.ticket.utils.UiUtils;

public class InvalidNoMoreItem extends BindingItem<CouponInvalidNoMoreItemBinding> implements View.OnClickListener {

    /**
     * List whose measured height decides how tall the footer grows.
     */
    private RecyclerView list;

    public InvalidNoMoreItem(Context context, RecyclerView list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.my_coupons_activity_invalid_no_more_item;
    }

    @Override
    protected void onBind(final CouponInvalidNoMoreItemBinding binding) {
        // Stretch this footer to fill the space left below it in the list
        binding.getRoot().post(new Runnable() {
            // Posting defers this until after layout, so getTop and the list height are measured
            // values rather than 0.
            @Override
            public void run() {
                // Grows only when the top is not 0 and sits more than 48dp above the list bottom.
                // Example: a 1000px list, top 600, 48dp as 144px: 600 < 856, so height becomes
                // 400; a top of 900 leaves the size as laid out.
                if (binding.getRoot().getTop() != 0 && binding.getRoot().getTop() < list.getHeight() - UiUtils.dpToPxFloat(context, 48.0F)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.rootLayout.getLayoutParams();
                    params.height = list.getHeight() - binding.getRoot().getTop();
                    binding.rootLayout.setLayoutParams(params);
                }
            }
        });
        binding.tipsText.setText(context.getResources().getString(ResourceIds.StringIds.coupons_no_more));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();

    }
}
