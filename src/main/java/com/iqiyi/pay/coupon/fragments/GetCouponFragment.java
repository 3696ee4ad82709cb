/*
 * Shows a coupon-code form as the fragment's whole view and sends the code and password to the
 * exchange request. An accepted exchange shows a success toast and closes the activity. A refused
 * one shows the server's message or a default message and clears the form for another try. A
 * network error shows only a toast, and cancel closes the activity straight away.
 */
package com.iqiyi.pay.coupon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.basepay.net.callback.INetworkCallback;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.pay.coupon.models.ExchangeCouponResult;
import com.iqiyi.pay.coupon.request.CouponRequestBuilder;
import com.iqiyi.pay.coupon.views.ExchangeCouponDialog;

import org.velreren.android.video.pay.R;

/**
 * The cashier's coupon page (cashierType=coupon): a coupon code and its password are exchanged
 * into a coupon of the user's; the VIP server says whether the code is good. Closing it ends the
 * cashier.
 */
public class GetCouponFragment extends PayBaseFragment {
    /**
     * Kept so that a refused exchange can clear the form's fields.
     */
    private ExchangeCouponDialog exchangeDialog;

    public static GetCouponFragment newInstance() {
        return new GetCouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new form is made on each onCreateView, and its callbacks send its input to exchange or
        // close the activity.
        exchangeDialog = new ExchangeCouponDialog(getActivity());
        exchangeDialog.setExchangeCallback(new ExchangeCouponDialog.ExchangeCallback() {
            @Override
            public void onExchange(String couponCode, String pwd) {
                exchange(couponCode, pwd);
            }

            @Override
            public void onCancel() {
                getActivity().finish();
            }
        });
        // The form starts hidden (GONE), so it must be shown before it is returned as the view.
        exchangeDialog.showDialog();
        return exchangeDialog;
    }

    private void exchange(String couponCode, String pwd) {
        // The loading dialog appears before the request, and each callback dismisses it first,
        // even when the view is already gone.
        showLoading();
        CommonUtil.hideKeyboard(getActivity());
        // pid, amount and autoRenew are sent as empty strings; only the code and password name
        // what to exchange.
        CouponRequestBuilder.getExchangeCouponRequest("", "", couponCode, pwd, "").sendRequest(new INetworkCallback<ExchangeCouponResult>() {
            @Override
            public void onSuccess(ExchangeCouponResult result) {
                dismissDialogs();
                // The answer can arrive after the view is destroyed, and the steps below need a
                // live fragment for getActivity and getString.
                if (!isViewAlive()) {
                    return;
                }
                // Either A00000 or Q00302 counts as success; a null result falls to the error
                // branch.
                if (result != null && ("A00000".equals(result.getCode()) || "Q00302".equals(result.getCode()))) {
                    ToastUtil.showToast(getActivity(), getString(R.string.p_coupon_change_success));
                    getActivity().finish();
                } else {
                    // Uses the server's message when there is one, otherwise the generic
                    // exchange-error string, which also covers a null result.
                    ToastUtil.showToast(getActivity(), result == null || CommonUtil.isEmpty(result.getMessage())
                            ? getString(R.string.p_coupon_change_error) : result.getMessage());
                    exchangeDialog.resetInput();
                }
            }

            @Override
            public void onError(PayHttpException error) {
                dismissDialogs();
                if (!isViewAlive()) {
                    return;
                }
                // The form is left filled on a network error, so the user can send the same input
                // again.
                ToastUtil.showToast(getActivity(), getString(R.string.p_network_error));
            }
        });
    }
}
