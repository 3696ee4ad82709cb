package com.iqiyi.pay.single.presenter;

import android.text.TextUtils;

import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.pay.common.pay.PayTask;
import com.iqiyi.pay.common.pay.PayTaskController;
import com.iqiyi.pay.core.models.PayResult;
import com.iqiyi.pay.single.contract.SinglePayContract;
import com.iqiyi.pay.single.models.SinglePayData;
import com.iqiyi.pay.vip.request.VipRequests;

import org.velreren.android.video.pay.R;

/**
 * Loads a content product from the VIP server and pays it through the pay engine by the chosen
 * pay code; only a pay the server confirms reaches the page as a result.
 */
public class SinglePayPresenter implements SinglePayContract.Presenter {
    private final SinglePayContract.View view;

    /** The user, order and product names of the cashier URI; the product is loaded by its pid. */
    public SinglePayPresenter(SinglePayContract.View view, String userName, String orderCode, String productName) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadPayData(String userName, String pid, String cashierType) {
        if (TextUtils.isEmpty(pid)) {
            view.onLoadError("");
            return;
        }
        VipRequests.singleRequest(pid, cashierType).sendRequest(new IHttpCallback<SinglePayData>() {
            @Override
            public void onResponse(SinglePayData data) {
                if (data != null && "A00000".equals(data.code)) {
                    view.onPayDataLoaded(data);
                } else {
                    view.onLoadError(data == null ? "" : data.message);
                }
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                view.onLoadError("");
            }
        });
    }

    @Override
    public void pay(PayTaskController payTask, SinglePayData data, String payType) {
        if (payTask == null || data == null) {
            return;
        }
        if (TextUtils.isEmpty(payType)) {
            ToastUtil.showToast(view.getContext(), view.getContext().getString(R.string.p_select_paymethod));
            return;
        }
        view.showWaitingMessage(view.getContext().getString(R.string.pay_verifying));
        PayTaskController.setCurrent(payTask);
        payTask.pay(payType, "pid=" + data.pid + "&amount=" + data.price, new PayTask.PayCallback() {
            @Override
            public void onSuccess(Object tag, Object result) {
                view.onPaySuccess();
                view.receivePayResult(result);
            }

            @Override
            public void onError(Object tag, PayResult error) {
                // a failure the channel gives no words for is told as a failed pay, as the VIP page does
                if (error != null && error.needShowError()) {
                    ToastUtil.showToast(view.getContext(), TextUtils.isEmpty(error.getErrorMessage())
                            ? view.getContext().getString(R.string.pay_failed) : error.getErrorMessage());
                }
            }
        });
    }
}
