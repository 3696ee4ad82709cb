package com.iqiyi.pay.qidou.contract;

import android.app.Activity;

import com.iqiyi.commoncashier.model.QiDouPayInfo;

/** The older QiDou recharge page and the presenter that loads its amounts and pay types. */
public interface QiDouContract {

    /** Told when a recharge ends; the page keeps none. */
    interface RechargeCallback {
    }

    interface RechargeView {
        void showRechargeInfo(QiDouPayInfo info);

        void showRetryView();

        void setRechargeCallback(RechargeCallback callback);

        /** A load that failed with the given reason, to be tried again. */
        void onError(int reason);

        void onRetry();

        Activity getHostActivity();
    }
}
