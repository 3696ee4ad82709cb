/*
 * Declares how the common cashier page and its presenter work together: the view receives a
 * presenter and is told when loading starts, when the order arrives, when loading fails and when
 * payment is processing.
 */
package com.iqiyi.commoncashier.contract;

import android.app.Activity;

import com.iqiyi.commoncashier.model.CashierInfo;

/**
 * The common cashier page and the presenter that loads its order.
 */
public interface CashierContract {

    interface ICashierPresenter {
        void loadOrder();
    }

    interface CashierPresenter extends ICashierPresenter {
    }

    interface CashierView {
        void setPresenter(ICashierPresenter presenter);

        Activity getActivity();

        void showLoading();

        void dismissDialogs();

        void onCashierInfoLoaded(CashierInfo info);

        void onLoadError(String error);

        void onPaymentProcessing();

        Activity getHostActivity();
    }
}
