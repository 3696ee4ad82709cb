/*
 * Binds one coupon from the invalid-coupon list into a row showing an expandable tip text with an
 * arrow, up to two labels, a reason line and a gift mark. The constructor stores the coupon,
 * position and presenter, and onBind applies them to the views and installs the tip view's
 * listeners. onClick lets a tap on the tips view toggle the tip text. A field flag sends the
 * expand analytics event at most once per item instance.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.CouponInvalidItemBinding;
import com.velreren.android.ticket.mecomponent.presenter.InvalidCouponsPresenter;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.view.ExpandableTextView;

public class InvalidCouponItem extends BindingItem<CouponInvalidItemBinding> implements View.OnClickListener {

    /**
     * Read on every bind for each text and visibility decision; never changed here.
     */
    private MyCouponsData.DataBean.InvalidBean coupon;
    /**
     * Supplies checkedStates to the tip view; nothing else on it is used.
     */
    private InvalidCouponsPresenter params;

    /**
     * Becomes true after the first expand report and stays true for the life of this item.
     */
    private boolean hasReportedExpand = false;


    public InvalidCouponItem(Context context, MyCouponsData.DataBean.InvalidBean coupon, int position, InvalidCouponsPresenter params) {
        this.context = context;
        this.coupon = coupon;
        this.position = position;
        this.params = params;
    }


    public MyCouponsData.DataBean.InvalidBean getCoupon() {
        return coupon;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.my_coupons_activity_invalid_item;
    }

    @Override
    protected void onBind(final CouponInvalidItemBinding binding) {
        binding.setClickListener(this);
        // The tip view receives the text with the presenter's checkedStates and this row's
        // position.
        binding.couponsTips.bindContent(coupon.getDesc(), params.checkedStates, position);

        // No description means the arrow is hidden and no line-count listener is installed for
        // this bind.
        if (TextUtils.isEmpty(coupon.getDesc())) {
            binding.couponsArrow.setVisibility(View.GONE);
        } else {
            // The reported line count drives the arrow: needExpand true hides it, false shows it.
            binding.couponsTips.setMyCaculateLinesListener(new ExpandableTextView.LinesCalculatedListener() {
                @Override
                public void onLinesCalculated(boolean needExpand, int lines) {
                    if (needExpand) {
                        binding.couponsArrow.setVisibility(View.GONE);
                    } else {
                        binding.couponsArrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Installed whether or not the coupon has a description.
        binding.couponsTips.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Reports a block click only on the first toggle; the image swap below runs on
                // every toggle.
                if (!hasReportedExpand) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getInvalidCouponListB2R2());
                    hasReportedExpand = true;
                }
                // Expanded uses the take-up image, collapsed the unfold image.
                if (isExpanded) {
                    binding.couponsArrow.setBackgroundResource(ResourceIds.DrawableRes.market_mark_takeup);
                } else {
                    binding.couponsArrow.setBackgroundResource(ResourceIds.DrawableRes.market_mark_unfold);
                }

            }
        });

        // Hides the label row only when both texts are empty; otherwise label2Text and item11Text
        // each follow their own text, so subType "C" with no subName shows only item11Text reading
        // "C".
        if (TextUtils.isEmpty(coupon.getDisplaySubName()) && TextUtils.isEmpty(coupon.getDisplaySubType())) {
            binding.labelLayout.setVisibility(View.GONE);
        } else {
            binding.labelLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(coupon.getDisplaySubName())) {
                binding.label2Text.setVisibility(View.VISIBLE);
                binding.label2Text.setText(coupon.getDisplaySubName());
            } else {
                binding.label2Text.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(coupon.getDisplaySubType())) {
                binding.item11Text.setVisibility(View.VISIBLE);
                binding.item11Text.setText(coupon.getDisplaySubType());
            } else {
                binding.item11Text.setVisibility(View.GONE);
            }
        }

        // With a reason the check image is shown beside it; without one the text is set to an
        // empty string so an earlier value does not remain.
        if (!TextUtils.isEmpty(coupon.getReason())) {
            binding.checkImage.setVisibility(View.VISIBLE);
            binding.invalidCheckText.setText(coupon.getReason());
        } else {
            binding.checkImage.setVisibility(View.GONE);
            binding.invalidCheckText.setText("");
        }
        if (coupon.isGiftPackage()) {
            binding.giftImage.setVisibility(View.VISIBLE);
        } else {
            binding.giftImage.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the click to the analytics agent, then only the tips view id triggers the tip view's
     * own onClick to toggle it.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == ResourceIds.IdIds.my_coupons_activity_invalid_item_layout_tips) {
            binding.couponsTips.onClick(binding.couponsTips);
        }

    }
}
