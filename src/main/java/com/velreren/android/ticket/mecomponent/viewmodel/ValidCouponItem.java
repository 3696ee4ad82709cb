/*
 * Binds one coupon from the valid-coupon list into a row with an expandable tip text and arrow, up
 * to two labels, a gift mark and, when the coupon allows, a use button that routes elsewhere in
 * the app. The constructor stores the coupon, position and presenter. onBind uses them to set each
 * view and install listeners on the tip text and use button. onClick makes a tap on the tips view
 * toggle the tip text. A field flag limits the expand analytics event to once per item instance.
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
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.CouponValidItemBinding;
import com.velreren.android.ticket.mecomponent.presenter.CouponsPresenter;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.utils.MapNavigator;
import com.velreren.android.ticket.view.ExpandableTextView;

public class ValidCouponItem extends BindingItem<CouponValidItemBinding> implements View.OnClickListener {

    /**
     * Holds every displayed value plus the jump type and parameter used by the use button.
     */
    private MyCouponsData.DataBean.ValidBean coupon;
    /**
     * Only checkedStates is read from it, passed to the tip view each bind.
     */
    private CouponsPresenter params;
    /**
     * Set after the first expand report and never cleared.
     */
    private boolean hasReportedExpand = false;


    public ValidCouponItem(Context context, MyCouponsData.DataBean.ValidBean coupon, int position, CouponsPresenter params) {
        this.context = context;
        this.coupon = coupon;
        this.position = position;
        this.params = params;
    }


    public MyCouponsData.DataBean.ValidBean getCoupon() {
        return coupon;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.my_coupons_activity_valid_item;
    }

    @Override
    protected void onBind(final CouponValidItemBinding binding) {
        binding.setClickListener(this);
        // Text, the presenter's checkedStates and this row's position are handed to the tip view
        // together.
        binding.couponsTips.bindContent(coupon.getDesc(), params.checkedStates, position);

        // An empty description hides the arrow and skips the line-count listener.
        if (TextUtils.isEmpty(coupon.getDesc())) {
            binding.couponsArrow.setVisibility(View.GONE);
        } else {
            // needExpand true hides the arrow; false shows it.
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

        // The use button is visible and given a handler only when isShowUse is true.
        if (coupon.isShowUse()) {
            binding.useCouponText.setVisibility(View.VISIBLE);
            binding.useCouponText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!TextUtils.isEmpty(coupon.getJumpType())) {
                        // Uses contains, with "moviedetail" tested before "cinemaschedule"; a type
                        // matching neither goes straight to navigation.
                        if (coupon.getJumpType().contains("moviedetail")) {
                            MeUtils.getMeService().openOrderList(context, 0);
                        } else if (coupon.getJumpType().contains("cinemaschedule")) {
                            MeUtils.getMeService().openOrderList(context, 1);
                        }
                        MapNavigator.navigate(context, "qyticket://" + coupon.getJumpType() + (TextUtils.isEmpty(coupon.getJumpParam()) ? "" : "?" + coupon.getJumpParam()));
                    }
                }
            });
        } else {
            binding.useCouponText.setVisibility(View.GONE);
        }

        // Installed for every coupon, with or without a description.
        binding.couponsTips.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Only the first toggle reports; every toggle swaps the arrow image below.
                if (!hasReportedExpand) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getValidCouponListB2R3());
                    hasReportedExpand = true;
                }

                // Expanded shows the take-up image, collapsed the unfold image.
                if (isExpanded) {
                    binding.couponsArrow.setBackgroundResource(ResourceIds.DrawableRes.market_mark_takeup);
                } else {
                    binding.couponsArrow.setBackgroundResource(ResourceIds.DrawableRes.market_mark_unfold);
                }

            }
        });

        // The label row is hidden only when both texts are empty; otherwise each label follows its
        // own text, e.g. subName "A" and subType "B" show both labels.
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
                binding.label1Text.setVisibility(View.VISIBLE);
                binding.label1Text.setText(coupon.getDisplaySubType());
            } else {
                binding.label1Text.setVisibility(View.GONE);
            }
        }

        if (coupon.isGiftPackage()) {
            binding.giftImage.setVisibility(View.VISIBLE);
        } else {
            binding.giftImage.setVisibility(View.GONE);
        }
    }

    /**
     * The click goes to the analytics agent, then only the tips view id toggles the tip text
     * through its own onClick.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == ResourceIds.IdIds.my_coupons_activity_valid_item_layout_tips) {
            binding.couponsTips.onClick(binding.couponsTips);
        }

    }
}
