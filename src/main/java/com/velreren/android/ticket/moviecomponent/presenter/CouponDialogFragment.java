/*
 * Fills a coupon-picking dialog from the host fragment's arguments and reports the chosen coupon.
 * loadData reads the parcelable coupon list, and showCoupons builds one selectable item per coupon
 * and sizes the list. The submit button hands the selected coupon's boss ticket to the registered
 * OnCouponClickListener before closing.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.moviecomponent.databinding.CouponDialogBinding;
import com.velreren.android.ticket.moviecomponent.item.SelectableCouponItem;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageCouponData;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponDialogFragment extends BasePresenter<CouponDialogBinding> {

    private ListTicketAdapter couponAdapter;

    private OnCouponClickListener listener;

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    public CouponDialogFragment(android.support.v4.app.Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void initView() {
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponAdapter != null) {
                    // Submit closes the dialog even with no selection or no listener; the listener
                    // is told only when both exist.
                    SelectableCouponItem item = (SelectableCouponItem) couponAdapter.getSelected();
                    if (item != null && listener != null) {
                        listener.onClick(item.getSelectedCoupon().getBossTicket());
                    }
                }
                dismissDialog();
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    protected void loadData() {
        // Missing arguments or a missing extra_data_id list leave the dialog with no adapter, so
        // submit only dismisses.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        List<DiscountPackageCouponData.DataBean.CouponBean> coupons = bundle.getParcelableArrayList("extra_data_id");
        if (coupons == null) {
            return;
        }
        showCoupons(coupons);
    }

    private void showCoupons(List<DiscountPackageCouponData.DataBean.CouponBean> coupons) {
        int contentHeight;
        // Height in dp comes from n = size − 1. An n below 2 gives 18 + 39 + 112 = 169, an n from
        // 2 to 4 gives 57 + 56n (4 coupons give 225), and an n of 5 or more is capped at 291, so
        // longer lists scroll.
        if ((coupons.size() - 1) < 2) {
            contentHeight = 18 + 39 + 56 * 2;
        } else if ((coupons.size() - 1) >= 2 && (coupons.size() - 1) < 5) {
            contentHeight = 18 + 39 + 56 * (coupons.size() - 1);
        } else {
            contentHeight = 291;
        }

        couponAdapter = new ListTicketAdapter<SelectableCouponItem>();
        List<SelectableCouponItem> selectableCouponItems = new ArrayList<>();
        for (DiscountPackageCouponData.DataBean.CouponBean coupon : coupons) {
            SelectableCouponItem item = new SelectableCouponItem();
            item.setSelectedCoupon(coupon);
            selectableCouponItems.add(item);
            // setSelected is called for each coupon already flagged selected, in list order, so
            // the dialog opens on the earlier choice.
            if (coupon.isSelected()) {
                couponAdapter.setSelected(item);
            }
        }

        binding.couponList.getLayoutParams().height = UiUtils.dpToPxFloat(getActivity(), contentHeight);
        binding.couponList.requestLayout();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.couponList.setLayoutManager(layoutManager);
        couponAdapter.setItems(selectableCouponItems);
        binding.couponList.setAdapter(couponAdapter);
    }

    private void dismissDialog() {
        // Only a DialogFragment host is dismissed; with any other host fragment this call has no
        // effect.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    public interface OnCouponClickListener{
        void onClick(String id);
    }
}
