package com.velreren.financesdk.forpay.bankcard.contract;

/**
 * The page that recommends fingerprint pay after a card payment (WFingerprintPayRecommandState).
 */
public interface FingerprintPayContract {

    interface FingerprintPayPresenter {
        android.view.View.OnClickListener getClickListener();

        boolean isSmsFlow();
    }

    interface FingerprintPayView {
        void setPresenter(FingerprintPayPresenter presenter);

        void showError(String errorMsg);

        void onRetry();
    }
}
