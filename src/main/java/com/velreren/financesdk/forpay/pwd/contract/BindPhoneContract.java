package com.velreren.financesdk.forpay.pwd.contract;

import com.iqiyi.basefinance.base.BaseView;
import com.velreren.financesdk.forpay.pwd.model.VerifyMobileResult;

/**
 * The phone step of the password flows: an SMS code to the phone, then its check.
 */
public interface BindPhoneContract {

    interface IPresenter extends BaseView {
        boolean isAvailable();
    }

    interface IView {
        void setPresenter(IPresenter presenter);

        String getPhoneNumber();

        String getSmsCode();

        void showError(String error);

        void onSmsCodeSent(boolean enabled);

        void onMobileVerified(VerifyMobileResult result);

        /** The modify flow (1001) goes from the phone straight to the new password. */
        void onMobileVerifiedInAlternateFlow(VerifyMobileResult result);

        void doCancel();

        void doBack();
    }
}
