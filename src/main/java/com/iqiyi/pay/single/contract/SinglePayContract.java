/*
 * Pairs the single-purchase cashier page with its presenter: the presenter loads a product by pid,
 * reports it or an error, then pays it.
 */
package com.iqiyi.pay.single.contract;

import android.content.Context;

import com.iqiyi.pay.common.pay.PayTaskController;
import com.iqiyi.pay.single.models.SinglePayData;

/** The single-content cashier (film on demand, live show, course) and its presenter. */
public interface SinglePayContract {

    interface View {
        void onPayDataLoaded(SinglePayData data);

        void onLoadError(String errMsg);

        void onPageClose();

        void onPaySuccess();

        /**
         * The presenter calls this right after onPaySuccess, passing the pay engine's result
         * object unchanged.
         */
        void receivePayResult(Object result);

        void showWaitingMessage(String waitMsg);

        void setPresenter(Presenter presenter);

        Context getContext();
    }

    interface Presenter {
        void loadPayData(String userName, String pid, String cashierType);

        void pay(PayTaskController payTask, SinglePayData data, String payType);
    }
}
