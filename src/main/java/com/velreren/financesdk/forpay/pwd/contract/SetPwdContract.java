/*
 * The presenter drives the custom keyboard on the password field; the view switches between first
 * entry and confirmation, and supplies the token, old password and identity values of whichever
 * flow led here.
 */
package com.velreren.financesdk.forpay.pwd.contract;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.base.BaseView;

/**
 * The new password, typed twice, that ends the set, modify and retrieve flows.
 */
public interface SetPwdContract {

    interface Presenter extends BaseView {
        boolean shouldShowKeyboard();

        void setupKeyboard(LinearLayout layout, EditText editText);

        void clearInput();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void onCancel();

        /**
         * true for the first entry and false for the confirmation step.
         */
        void setFirstStep(boolean firstStep);

        void finishPage();

        void showConfirmStep();

        void showLoading();

        void showError(String error);

        /**
         * Each flow fills only the getters it has; the others may be empty.
         */
        String getPhoneToken();

        String getOldPassword();

        String getCardId();

        String getRealName();

        void hideLoading();
    }
}
