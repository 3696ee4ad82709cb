/*
 * Binds one invalid coupon from the exchange list into a row: an expandable description with an
 * arrow, up to two labels, a reason line and a gift mark. The constructor stores the coupon, its
 * position and the presenter, and onBind reads them to set every view and install the text view's
 * listeners. onClick forwards a tap on the tips view to the description, so that area toggles it
 * too. The description view gets the presenter's checkedStates with the position instead of any
 * expand flag kept on this item.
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
import com.velreren.android.ticket.mecomponent.binding.MyCouponsInvalidItemBinding;
import com.velreren.android.ticket.mecomponent.presenter.InvalidCouponsPresenter;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.view.ExpandableTextView;

public class ExchangeInvalidCouponItem extends BindingItem<MyCouponsInvalidItemBinding> implements View.OnClickListener {

    /**
     * Source of every value shown; read again on each bind and never changed here.
     */
    private MyCouponsData.DataBean.InvalidBean coupon;
    /**
     * Only its checkedStates is used, handed to the description view on each bind.
     */
    private InvalidCouponsPresenter params;
    /**
     * Stays true once set, so the analytics event goes out at most once per item instance, even
     * across rebinds and many toggles.
     */
    private boolean hasReportedExpand = false;


    public ExchangeInvalidCouponItem(Context context, MyCouponsData.DataBean.InvalidBean coupon, int position, InvalidCouponsPresenter params) {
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
        return ResourceIds.LayoutIds.my_coupons_activity_exchange_invalid_item;
    }

    @Override
    protected void onBind(final MyCouponsInvalidItemBinding binding) {
        binding.setClickListener(this);
        // Text, the presenter's checkedStates and this row's position are handed over together on
        // every bind.
        binding.expandableTextView.bindContent(coupon.getDesc(), params.checkedStates, position);

        // With no description the arrow is hidden and no line-count listener is set, so nothing in
        // this bind shows the arrow again.
        if (TextUtils.isEmpty(coupon.getDesc())) {
            binding.couponsArrowImage.setVisibility(View.GONE);
        } else {
            // Arrow visibility follows the line count the view reports: needExpand true hides it,
            // false shows it.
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

        // Set for every coupon, including one with no description.
        binding.expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Only the first change after the item is built sends the block click; later
                // toggles just swap the arrow image.
                if (!hasReportedExpand) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getValidCouponListB2R3());
                    hasReportedExpand = true;
                }
                if (isExpanded) {
                    binding.couponsArrowImage.setBackgroundResource(ResourceIds.DrawableRes.market_mark_takeup);
                } else {
                    binding.couponsArrowImage.setBackgroundResource(ResourceIds.DrawableRes.market_mark_unfold);
                }

            }
        });

        // The label row is hidden only when both texts are empty; otherwise each label follows its
        // own text. For example, subName "A" with an empty subType shows the row with label2Text
        // reading "A" and label1Text gone.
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

        // A non-empty reason shows the check image beside it; otherwise the text is set to an
        // empty string so a reason from an earlier bind does not stay in the view.
        if (!TextUtils.isEmpty(coupon.getReason())) {
            binding.checkImage.setVisibility(View.VISIBLE);
            binding.couponCheckText.setText(coupon.getReason());
        } else {
            binding.checkImage.setVisibility(View.GONE);
            binding.couponCheckText.setText("");
        }
        if (coupon.isGiftPackage()) {
            binding.giftImage.setVisibility(View.VISIBLE);
        } else {
            binding.giftImage.setVisibility(View.GONE);
        }
    }

    /**
     * The click goes to the analytics agent first. Only a tap on the tips view acts, by calling
     * the description's own onClick so it toggles as if tapped directly.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == ResourceIds.IdIds.my_coupons_activity_exchange_invalid_item_layout_tips) {
            binding.expandableTextView.onClick(binding.expandableTextView);
        }
    }
}
