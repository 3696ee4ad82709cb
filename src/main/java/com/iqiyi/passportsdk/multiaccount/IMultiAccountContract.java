/*
 * Splits the multi-account offer into three interfaces: a view that shows the selectable accounts
 * and reports a switch login's outcome, a presenter that checks for, switches to, verifies and
 * logs in with those accounts, and a callback carrying the same two answers as the view.
 */
package com.iqiyi.passportsdk.multiaccount;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;

/**
 * Offering the other accounts tied to the same phone after a login, and switching to one.
 */
public interface IMultiAccountContract {

    interface IView {
        void popSelectBox(MultiAccountResult result);

        void onSwitchLogin(String code, String cause, String authToken);
    }

    interface IPresenter {
        void disableTip();

        void switchAccount(String uid);

        void verifyLogin(String areaCode, String phone, String smsCode, String token, ICallback callback);

        void loginbyAuth(String cookie, RequestCallback loginCallback);

        void isMultiAccount();
    }

    interface MultiAccountCallback {
        void onSatisfyMultiAccount(MultiAccountResult result);

        void onSwitchLogin(String code, String cause, String authToken);
    }
}
