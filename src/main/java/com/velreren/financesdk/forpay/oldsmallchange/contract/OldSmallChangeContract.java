package com.velreren.financesdk.forpay.oldsmallchange.contract;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.base.TitleBarAction;

/**
 * Paying an order from the wallet balance with the pay password.
 */
public interface OldSmallChangeContract {
    interface IOldSmallChangePresenter extends TitleBarAction {
        boolean canSubmit();

        void bindKeyboard(LinearLayout layout, EditText pwdHolderView);

        void showCancelDialog();
    }

    interface IOldSmallChangeView {
        void setPresenter(IOldSmallChangePresenter presenter);

        void showPayError(String msg);

        void hideLoading();

        /** The order's pay data (JSON) the request is built from. */
        String saveViewState();

        void buildViewState();
    }
}
