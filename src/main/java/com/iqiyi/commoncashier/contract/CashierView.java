package com.iqiyi.commoncashier.contract;

import android.app.Activity;

/**
 * The QiDou recharge page as its presenter and the pay engine see it.
 */
public interface CashierView {

    enum Event {
        LOGIN_CHANGED
    }

    interface Callback extends UriContract.View {
        void onCashierEvent(Event event);

        void onPayProcessing();

        Activity currentActivity();
    }
}
