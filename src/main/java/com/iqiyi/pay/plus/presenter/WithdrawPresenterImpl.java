/*
 * Runs a withdrawal in three requests. loadData fetches the card and products for the view.
 * calculatePredict keeps the latest predict request in predictRequest, so that a newer question or
 * cancelPredict can cancel it. withdraw sends the amount, the fee and the password, then either
 * closes the password dialog or opens it again for another try, depending on the answer. Only the
 * predict request is tracked and cancellable.
 */
package com.iqiyi.pay.plus.presenter;

import android.app.Activity;

import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.contract.WithdrawContract;
import com.iqiyi.pay.plus.model.PredictInfo;
import com.iqiyi.pay.plus.model.ResultInfo;
import com.iqiyi.pay.plus.request.PlusApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdraws from the plus account to the user's bank card: loads the card and products, asks the
 * fee a withdrawal of the interest plan costs (the newest question only), and sends the withdrawal
 * with the pay password.
 */
public class WithdrawPresenterImpl implements WithdrawContract.WithdrawPresenter {
    private final Activity activity;
    private final WithdrawContract.WithdrawView view;
    /**
     * The last predict request sent; it is set to null only by cancelPredict, and a finished
     * request stays here until it is replaced.
     */
    private PayRequest<PredictInfo> predictRequest;

    public WithdrawPresenterImpl(Activity activity, WithdrawContract.WithdrawView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loadData(String product, String vfc) {
        Map<String, String> params = new HashMap<>();
        params.put("prod", product == null ? "" : product);
        params.put("v_fc", vfc == null ? "" : vfc);
        PlusApi.post("withdraw/info", ResultInfo.class, params).sendRequest(new IHttpCallback<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo info) {
                view.dismissLoading();
                view.showWithdrawResult(info != null && "SUC00000".equals(info.code) ? info : null);
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                view.dismissLoading();
                view.showWithdrawResult(null);
            }
        });
    }

    @Override
    public void calculatePredict(long amount, String productType, String vfc) {
        // Cancels the previous predict request before building a new one, so only one predict
        // request is kept at a time.
        cancelPredict();
        Map<String, String> params = new HashMap<>();
        params.put("fee", String.valueOf(amount));
        params.put("product_type", productType);
        params.put("v_fc", vfc == null ? "" : vfc);
        predictRequest = PlusApi.post("withdraw/predict", PredictInfo.class, params);
        predictRequest.sendRequest(new IHttpCallback<PredictInfo>() {
            @Override
            public void onResponse(PredictInfo predict) {
                // A non-success code gives the view null, just as a network error does.
                view.onPredictLoaded(predict != null && "SUC00000".equals(predict.code) ? predict : null);
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                view.onPredictLoaded(null);
            }
        });
    }

    @Override
    public void cancelPredict() {
        // With nothing stored this does nothing, so calling it twice in a row leaves no effect the
        // second time.
        if (predictRequest != null) {
            predictRequest.cancel();
            predictRequest = null;
        }
    }

    @Override
    public void withdraw(long amount, String pwd, String vfc, long fee, String productType) {
        Map<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(amount));
        params.put("fee", String.valueOf(fee));
        params.put("password", pwd);
        params.put("v_fc", vfc == null ? "" : vfc);
        params.put("product_type", productType);
        PlusApi.post("withdraw", ResultInfo.class, params).sendRequest(new IHttpCallback<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo result) {
                view.dismissLoading();
                boolean done = result != null && "SUC00000".equals(result.code);
                // On success the password dialog closes; on any failed answer it is shown again so
                // the user can retry.
                if (done) {
                    view.hidePwdDialog();
                } else {
                    view.showPwdDialog();
                }
                // done decides the dialog's outcome; the message is the server's msg, or the retry
                // text when the body is null.
                view.showErrorDialog("", result == null ? activity.getString(R.string.p_try_again) : result.msg, done);
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                view.dismissLoading();
                // A network error shows the failure dialog but does not touch the password dialog.
                view.showErrorDialog("", activity.getString(R.string.p_try_again), false);
            }
        });
    }
}
