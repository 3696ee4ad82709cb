/*
 * Drives the transfer page through the server. requestRechargeInfo fills rechargeInfo and then
 * asks the view to render, and the view reads the state back through getRechargeInfo. recharge
 * stores verifyInfo on success and moves the view to its next step. verifyRecharge and withdraw
 * both end in confirm, which closes the loading state, passes op and status to the view's dialogs,
 * and decides whether a message is shown. Every callback reports to the same view, so the calls
 * are expected one at a time, in page order.
 */
package com.iqiyi.pay.plus.presenter;

import android.app.Activity;

import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.contract.PlusRechargeContract;
import com.iqiyi.pay.plus.request.PlusApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The plus host's transfer page: loads the card and limits, asks the bank for a recharge (SMS code
 * or pay password to confirm) and confirms it, or withdraws. "SUC00000" is the server's success
 * code; a confirmation answers op "1" (done, dialogs closed) or "2" (wrong input, status "1" types
 * again).
 */
public class PlusRechargePresenter implements PlusRechargeContract.RechargePresenter {
    private final Activity activity;
    private final PlusRechargeContract.RechargeView view;
    /**
     * Null before the first answer and reset to null by any failed or non-success answer, so the
     * view must handle null after each renderPage.
     */
    private PlusRechargeContract.RechargeInfo rechargeInfo;
    /**
     * Replaced only by a successful recharge answer; a failed recharge leaves the earlier value in
     * place.
     */
    private PlusRechargeContract.VerifyInfo verifyInfo;

    public PlusRechargePresenter(Activity activity, PlusRechargeContract.RechargeView view) {
        this.activity = activity;
        this.view = view;
        // The presenter registers itself, so the view can call back into it as soon as it is
        // constructed.
        view.setPresenter(this);
    }

    @Override
    public void requestRechargeInfo(int rechargeType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(rechargeType));
        PlusApi.post("transfer/info", PlusRechargeContract.RechargeInfo.class, params)
                .sendRequest(new IHttpCallback<PlusRechargeContract.RechargeInfo>() {
                    @Override
                    public void onResponse(PlusRechargeContract.RechargeInfo info) {
                        // A non-success code is handled like a network error: the page still
                        // renders, but with null info.
                        rechargeInfo = info != null && "SUC00000".equals(info.code) ? info : null;
                        // renderPage gets no argument on either path; the view pulls the result
                        // through getRechargeInfo.
                        view.renderPage();
                    }

                    @Override
                    public void onErrorResponse(PayHttpException e) {
                        rechargeInfo = null;
                        view.renderPage();
                    }
                });
    }

    @Override
    public PlusRechargeContract.RechargeInfo getRechargeInfo() {
        return rechargeInfo;
    }

    @Override
    public void recharge(Map<String, String> params) {
        PlusApi.post("transfer/recharge", PlusRechargeContract.VerifyInfo.class, params)
                .sendRequest(new IHttpCallback<PlusRechargeContract.VerifyInfo>() {
                    @Override
                    public void onResponse(PlusRechargeContract.VerifyInfo info) {
                        view.dismissLoading();
                        if (info != null && "SUC00000".equals(info.code)) {
                            verifyInfo = info;
                            view.onNextStep();
                        } else {
                            // A null body falls back to the local retry text; otherwise the
                            // server's own msg is shown, even if it is null.
                            view.showResultDialog("", info == null ? activity.getString(R.string.p_try_again) : info.msg);
                        }
                    }

                    @Override
                    public void onErrorResponse(PayHttpException e) {
                        view.dismissLoading();
                        view.showResultDialog("", activity.getString(R.string.p_try_again));
                    }
                });
    }

    @Override
    public PlusRechargeContract.VerifyInfo getVerifyInfo() {
        return verifyInfo;
    }

    @Override
    public void verifyRecharge(String amount, String password, String sessionId, String smsKey, String smsTradeNo, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("fee", amount);
        params.put("password", password);
        params.put("sms_key", smsKey);
        params.put("sms_trade_no", smsTradeNo);
        params.put("sms_code", smsCode);
        // The amount goes as "fee" here but as "amount" in withdraw; sessionId is not put into
        // either request.
        confirm("transfer/recharge/confirm", params);
    }

    @Override
    public void withdraw(String amount, String password, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("password", password);
        confirm("transfer/withdraw", params);
    }

    /** The answer's op and status go to the dialogs; its message shows in the result dialog unless the input is typed again. */
    private void confirm(String path, Map<String, String> params) {
        PlusApi.post(path, Result.class, params).sendRequest(new IHttpCallback<Result>() {
            @Override
            public void onResponse(Result result) {
                view.dismissLoading();
                if (result == null) {
                    // A null body goes down the error path with a null exception, which
                    // onErrorResponse never reads, so it resets the dialogs and shows the retry
                    // text as a failed request would.
                    onErrorResponse(null);
                    return;
                }
                view.handleDialogState(result.op, result.status);
                // The message is skipped only for op "2" with status "1". For example, op "2" with
                // status "0", or any op "1" answer, still shows result.msg.
                if (!"2".equals(result.op) || !"1".equals(result.status)) {
                    view.showResultDialog("", result.msg);
                }
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                view.dismissLoading();
                // Empty op and status match neither "1" nor "2", which sets these dialogs apart
                // from a real answer.
                view.handleDialogState("", "");
                view.showResultDialog("", activity.getString(R.string.p_try_again));
            }
        });
    }

    /**
     * The answer shape that both confirmation paths decode into, by way of PlusApi.post's type
     * argument.
     */
    static class Result {
        String code;
        String msg;
        String op;
        String status;
    }
}
