/*
 * Binds one valid coupon from the exchange list into a row with an expandable description and
 * arrow, up to two labels, a gift mark and, when the coupon allows, a use button that routes
 * elsewhere in the app. The constructor stores the coupon, position and presenter. onBind reads
 * them to set each view and install listeners on the description and use button. onClick forwards
 * a tap on the tips view to the description. A field flag limits the expand analytics event to one
 * per item instance.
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
import com.velreren.android.ticket.mecomponent.binding.MyCouponsValidItemBinding;
import com.velreren.android.ticket.mecomponent.presenter.CouponsPresenter;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.utils.MapNavigator;
import com.velreren.android.ticket.view.ExpandableTextView;

public class ExchangeValidCouponItem extends BindingItem<MyCouponsValidItemBinding> implements View.OnClickListener {

    /**
     * Source of all shown values and of the jump target used by the use button.
     */
    private MyCouponsData.DataBean.ValidBean coupon;
    /**
     * Only its checkedStates is read, passed to the description view on each bind.
     */
    private CouponsPresenter params;
    /**
     * Flips to true after the first expand event is reported and never resets.
     */
    private boolean hasReportedExpand = false;

    public ExchangeValidCouponItem(Context context, MyCouponsData.DataBean.ValidBean coupon, int position, CouponsPresenter params) {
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
        return ResourceIds.LayoutIds.my_coupons_activity_exchange_valid_item;
    }

    @Override
    protected void onBind(final MyCouponsValidItemBinding binding) {
        binding.setClickListener(this);
        // The view gets the text plus the presenter's checkedStates and this position, not a flag
        // of the item's own.
        binding.expandableTextView.bindContent(coupon.getDesc(), params.checkedStates, position);

        // An empty description hides the arrow and installs no line-count listener.
        if (TextUtils.isEmpty(coupon.getDesc())) {
            binding.couponsArrowImage.setVisibility(View.GONE);
        } else {
            // needExpand true hides the arrow and false shows it, each time the view reports its
            // line count.
            binding.expandableTextView.setMyCaculateLinesListener(new ExpandableTextView.LinesCalculatedListener() {
                @Override
                public void onLinesCalculated(boolean needExpand, int lines) {
                    if (needExpand) {
                        binding.couponsArrowImage.setVisibility(View.GONE);
                    } else {
                        binding.couponsArrowImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The use button appears only when isShowUse is true, and only then gets its click
        // handler.
        if (coupon.isShowUse()) {
            binding.useCouponText.setVisibility(View.VISIBLE);
            binding.useCouponText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!TextUtils.isEmpty(coupon.getJumpType())) {
                        // Matching uses contains, and "moviedetail" is tested first, so a type
                        // holding both strings gets 0; a type holding neither skips openOrderList
                        // and only navigates.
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

        // Installed for every coupon, even one without a description.
        binding.expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Reports the block click on the first toggle only; the flag keeps repeat toggles
                // from reporting again.
                if (!hasReportedExpand) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getValidCouponListB2R3());
                    hasReportedExpand = true;
                }
                // Expanded shows the take-up image and collapsed the unfold image.
                if (isExpanded) {
                    binding.couponsArrowImage.setBackgroundResource(ResourceIds.DrawableRes.market_mark_takeup);
                } else {
                    binding.couponsArrowImage.setBackgroundResource(ResourceIds.DrawableRes.market_mark_unfold);
                }
            }
        });

        // Both texts empty hides the whole label row; otherwise each label is shown or hidden on
        // its own text, so an empty subType with subName "B" shows only label2Text reading "B".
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
     * The click reaches the analytics agent first; only the tips view id then toggles the
     * description through its own onClick.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == ResourceIds.IdIds.my_coupons_activity_exchange_valid_item_layout_tips) {
            binding.expandableTextView.onClick(binding.expandableTextView);
        }
    }
}
