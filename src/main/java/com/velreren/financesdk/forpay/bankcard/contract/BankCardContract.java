package com.velreren.financesdk.forpay.bankcard.contract;

import android.app.Activity;

/**
 * The card-pay screen as BankCardPresenter drives it: the way to pay (fingerprint or pay code),
 * the fingerprint payment and its SMS check.
 */
public interface BankCardContract {

    interface Presenter {
        android.view.View.OnClickListener getActionListener();

        boolean isActionEnabled();
    }

    interface View {
        void showLoadingDialog();

        void hideLoading();

        void finishPay();

        void restartPay();

        void showPayResult(boolean success, String msg);

        Activity getActivity();
    }
}
