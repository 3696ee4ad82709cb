/*
 * Base for cashier fragments that turns a payment response into either a result screen or a
 * finished activity carrying a result intent. handlePayResult records statistics and hands a
 * CashierPayResultInternal to showResult; any other response is treated as done. finishWithResult
 * packs the state, sub-state and serialized result, finishes the host and then sends a pingback
 * with the order number. buildRequest builds a PayConfig from order fields in the launch URI held
 * in the arguments.
 */
package com.iqiyi.pay.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ArgumentUtils;
import com.iqiyi.pay.common.activity.QYCommonPayActivity;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.pay.helper.PingbackHelper;
import com.iqiyi.paywidget.paytype.model.PayType;
import com.iqiyi.pay.qidou.fragments.QiDouRechargeFragment;
import com.iqiyi.pay.qidou.fragments.QiDouRechargeResultFragment;

import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.common.models.CashierPayResultInternal;

public abstract class CommonBaseFragment extends PayBaseFragment {
    /**
     * Statistic fields for subclasses to fill; they start empty, and sendStatistics reports only
     * statS2 through statS4.
     */
    protected String statS1 = "";
    protected String statS2 = "";
    protected String statS3 = "";
    protected String statS4 = "";
    protected String statS5 = "";

    protected void finishWithState(CashierPayResultInternal model, int state) {
        finishWithResult(model, state, 0);
    }

    public void finishWithResult(CashierPayResultInternal model, int state, int sub) {
        // Does nothing once the host is gone or already finishing, so a second call neither
        // replaces the result nor sends another pingback.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("PAY_RESULT_STATE", state);
            bundle.putInt("PAY_RESULT_SUB_STATE", sub);
            bundle.putSerializable("PAY_RESULT_DATA", model != null ? model.generatePayResult() : null);
            data.putExtras(bundle);
            // RESULT_OK is set for every state; callers tell outcomes apart by PAY_RESULT_STATE
            // and PAY_RESULT_SUB_STATE.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
            String dataString = model != null ? model.getDataString() : "";
            // A null model sends an empty order number and an empty data string.
            sendPingback(model == null ? "" : model.partner_order_no, dataString);
        }
    }

    private void sendPingback(String orderNo, String dataString) {
        Uri uri = BundleUtil.getUriFromBundle(getArguments());
        // packageName is read from the launch URI in the arguments; without a URI it is empty.
        String packageName = uri != null ? uri.getQueryParameter("packageName") : "";
        PingbackHelper.send(getActivity(), orderNo, packageName, dataString, null);
    }

    protected void setButtonText(TextView textView, PayType payType, int res) {
        // A null payType leaves the text unchanged; CARDPAY shows the next-step label instead of
        // res.
        if (payType != null) {
            if ("CARDPAY".equals(payType.payType)) {
                textView.setText(getString(R.string.p_next_step));
            } else {
                textView.setText(getString(res));
            }
        }
    }

    protected void handlePayResult(Object respObject) {
        if (respObject != null && (respObject instanceof CashierPayResultInternal)) {
            CashierPayResultInternal model = (CashierPayResultInternal) respObject;
            sendStatistics(model);
            showResult(model);
            return;
        }
        // A null or unrecognized response still finishes with state 610001, the same code
        // showResult uses, and shows the success toast.
        finishWithState(null, 610001);
        Activity activity = getActivity();
        if (activity != null) {
            ToastUtil.showToast(activity, activity.getString(R.string.p_pay_success));
        }
    }

    private void showResult(CashierPayResultInternal model) {
        if (model.isShowResultPage) {
            // Casts the host to QYCommonPayActivity, so result pages need that activity;
            // String.valueOf gives "null" when it holds no URI.
            String uriString = String.valueOf(((QYCommonPayActivity) getActivity()).getUri());
            // QiDou recharge fragments get their own result page; every other subclass uses the
            // common one.
            if (this instanceof QiDouRechargeFragment) {
                showFragment(QiDouRechargeResultFragment.newInstance(model, uriString), true);
            } else {
                showFragment(CommonPayResultFragment.newInstance(model, uriString), true);
            }
        } else {
            if (!TextUtils.isEmpty(model.getMessage())) {
                ToastUtil.showToast(getActivity(), model.getMessage());
            } else {
                ToastUtil.showToast(getActivity(), getActivity().getString(R.string.p_pay_success));
            }
            finishWithState(model, 610001);
        }
    }

    private void sendStatistics(CashierPayResultInternal model) {
        PingbackManager2.getInstance().put("t", "21").put("rpage", "common_cashier_result").put("pay_type", model.getPay_type()).put("mcnt", model.getOrder_status()).put("s2", this.statS2).put("s3", this.statS3).put("s4", this.statS4).send();
    }

    protected PayConfig buildRequest(String usedPayType) {
        Uri uri = BundleUtil.getUriFromBundle(getArguments());
        // Returns null unless the arguments carry an iqiyi-scheme URI; a missing query parameter
        // leaves the matching PayConfig field null.
        if (uri == null || !"iqiyi".equals(uri.getScheme())) {
            return null;
        }
        PayConfig payRequest = new PayConfig();
        payRequest.partnerOrderNo = uri.getQueryParameter("partner_order_no");
        payRequest.partner = uri.getQueryParameter("partner");
        payRequest.payType = usedPayType;
        payRequest.platform = uri.getQueryParameter("platform");
        payRequest.cashierType = uri.getQueryParameter("cashierType");
        return payRequest;
    }
}
