package com.iqiyi.pay.common.contract;

import android.app.Activity;

import com.iqiyi.commoncashier.model.CashierInfo;

/** The older common cashier page and the presenter that loads its order. */
public interface CashierContract {

    interface CashierListener {
        void showCashierInfo(CashierInfo info);

        void onLoadError(String msg);

        void setPresenter(CashierPresenter presenter);

        Activity getHostActivity();
    }

    interface CashierPresenter {
        void loadCashierInfo();
    }
}
