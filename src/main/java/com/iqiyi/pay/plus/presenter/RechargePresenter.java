/*
 * Runs a bank card recharge in two requests. loadData fetches the card and product info for the
 * view. recharge asks the server to start the recharge, keeps the answer in smsData, and opens
 * either the SMS dialog or the password dialog, depending on smsFlag. The view then calls
 * confirmRecharge with that dialog's input, along with the SMS key and trade number, which it can
 * read back through getSmsData. Each answer first clears the loading state and then reports to the
 * view.
 */
package com.iqiyi.pay.plus.presenter;

import android.app.Activity;

import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.contract.RechargeContract;
import com.iqiyi.pay.plus.model.RechargeSmsInfo;
import com.iqiyi.pay.plus.model.ResultInfo;
import com.iqiyi.pay.plus.request.PlusApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharges the plus account from the user's bank card: loads the card and products, asks the bank
 * for the recharge (which answers with an SMS code to confirm, or asks for the pay password), then
 * confirms it. "SUC00000" is the server's success code.
 */
public class RechargePresenter implements RechargeContract.IPresenter {
    private final Activity activity;
    private final RechargeContract.IView view;
    /**
     * Set only by a successful recharge answer, and read by the view through getSmsData when it
     * confirms.
     */
    private RechargeSmsInfo smsData;

    public RechargePresenter(Activity activity, RechargeContract.IView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loadData(String product, String vfc) {
        Map<String, String> params = new HashMap<>();
        // Null arguments become "", so no null value reaches PlusApi's key and value list.
        params.put("prod", product == null ? "" : product);
        params.put("v_fc", vfc == null ? "" : vfc);
        PlusApi.post("recharge/info", ResultInfo.class, params).sendRequest(new IHttpCallback<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo info) {
                view.dismissLoading();
                view.onBankInfoLoaded(info != null && "SUC00000".equals(info.code) ? info : null);
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                view.dismissLoading();
                view.onBankInfoLoaded(null);
            }
        });
    }

    @Override
    public void recharge(final Map<String, String> params) {
        // The amount is read when the request is sent, so the dialog shows what was typed at that
        // moment, even if the input changes before the answer arrives.
        final long amount = view.getInputAmount();
        PlusApi.post("recharge", RechargeSmsInfo.class, params).sendRequest(new IHttpCallback<RechargeSmsInfo>() {
            @Override
            public void onResponse(RechargeSmsInfo info) {
                view.dismissLoading();
                if (info == null || !"SUC00000".equals(info.code)) {
                    // false marks the dialog as a failure. The message is the server's msg, or the
                    // retry text when the body is null.
                    view.showConfirmDialog("", info == null ? activity.getString(R.string.p_try_again) : info.msg, false);
                    return;
                }
                smsData = info;
                // Only smsFlag "1" opens the SMS dialog; any other value, null included, asks for
                // the pay password.
                if ("1".equals(info.smsFlag)) {
                    // The second argument is true when the caller's params carried action_type
                    // "2"; params is final so the callback can read it.
                    view.showSmsDialog(amount, "2".equals(params.get("action_type")), info);
                } else {
                    view.showPwdDialog(amount);
                }
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                view.dismissLoading();
                view.showConfirmDialog("", activity.getString(R.string.p_try_again), false);
            }
        });
    }

    @Override
    public void confirmRecharge(long amount, String pwd, String vfc, String smsKey, String smsTradeNo, String smsCode,
                                String productType) {
        Map<String, String> params = new HashMap<>();
        params.put("fee", String.valueOf(amount));
        params.put("password", pwd);
        params.put("v_fc", vfc == null ? "" : vfc);
        params.put("sms_key", smsKey);
        params.put("sms_trade_no", smsTradeNo);
        params.put("sms_code", smsCode);
        params.put("product_type", productType);
        PlusApi.post("recharge/confirm", ResultInfo.class, params).sendRequest(new IHttpCallback<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo result) {
                view.dismissLoading();
                // Both dialogs close on any answer that arrives, whichever one was open; a network
                // error leaves them as they are.
                view.hideSmsDialog();
                view.hidePwdDialog();
                boolean done = result != null && "SUC00000".equals(result.code);
                // done is true only for code "SUC00000". For example, a body with another code
                // shows its msg with done set to false.
                view.showConfirmDialog("", result == null ? activity.getString(R.string.p_try_again) : result.msg, done);
                if (!done) {
                    // Dialog input is cleared only after a failed confirmation.
                    view.clearDialogs();
                }
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                view.dismissLoading();
                view.showConfirmDialog("", activity.getString(R.string.p_try_again), false);
            }
        });
    }

    @Override
    public RechargeSmsInfo getSmsData() {
        return smsData;
    }
}
