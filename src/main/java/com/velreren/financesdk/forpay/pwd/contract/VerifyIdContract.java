/*
 * The view supplies the typed real name and ID number, and the presenter checks them through
 * validateIdentity, then reports back through onVerifySuccess or showError.
 */
package com.velreren.financesdk.forpay.pwd.contract;

import com.iqiyi.basefinance.base.BaseView;
import com.velreren.financesdk.forpay.pwd.model.SecurityInfoResult;

/**
 * The real-name and ID-number step of the password flows.
 */
public interface VerifyIdContract {

    interface IPresenter extends BaseView {
        boolean isAvailable();

        /**
         * Reads its input through getRealName and getIdCardNumber on the view.
         */
        void validateIdentity();
    }

    interface IView {
        void setPresenter(IPresenter presenter);

        void doBack();

        void doCancel();

        /**
         * Each input field can be cleared on its own.
         */
        void clearRealName();

        void clearIdCard();

        void showSecurityInfo(SecurityInfoResult result);

        void showLoading();

        void onVerifySuccess();

        void showError(String error);

        String getRealName();

        String getIdCardNumber();
    }
}
