package com.velreren.financesdk.forpay.pwd.contract;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.base.BaseView;

/**
 * The old-password page of the modify flow and its forgotten-password link.
 */
public interface VerifyPwdContract {

    interface Presenter extends BaseView {
        boolean shouldShowKeyboard();

        void setupKeyboard(LinearLayout layout, EditText editText);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void onBack();

        void onCancel();

        void showError(String error);

        void showLoading();

        /** The password checked (or "" when it was forgotten) and the step it came from (2001, 2000). */
        void showErrorCode(String password, int pwdFrom);

        void goToNextStep();
    }
}
