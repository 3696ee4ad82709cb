/*
 * Presenter for switching between several accounts on the device, which passes each view request
 * on to the LoginManager singleton or to Passport. When built with a view, it wraps that view in a
 * MultiAccoutCurCallback that holds it only weakly, and this callback is handed to the account
 * switch and the multi-account check. The no-argument constructor leaves the callback null, so
 * those two calls then pass null to LoginManager.
 */
package com.iqiyi.passportsdk.multiaccount;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.register.RequestCallback;

import java.lang.ref.WeakReference;

public class MultiAccountPresenter implements IMultiAccountContract.IPresenter {
    private MultiAccoutCurCallback multiAccoutCurCallback;
    /**
     * The callback keeps only a weak reference, so a pending LoginManager request does not keep
     * the view alive.
     */
    public MultiAccountPresenter(IMultiAccountContract.IView iView) {
        this.multiAccoutCurCallback = new MultiAccoutCurCallback(iView);
    }

    public MultiAccountPresenter() {
    }

    @Override
    public void disableTip() {
        LoginManager.getInstance().disableTip();
    }

    @Override
    public void switchAccount(String uid) {
        LoginManager.getInstance().switchAccount(uid, multiAccoutCurCallback);
    }

    @Override
    public void verifyLogin(final String areaCode, String phone, String smsCode, String token,final ICallback loginByVerifyCodeCallback) {
        LoginManager.getInstance().verifyLogin(areaCode, phone, smsCode, token, loginByVerifyCodeCallback);
    }

     @Override
    public void loginbyAuth(String cookie, final RequestCallback loginCallback) {
        // Logs the current user out before the cookie-based login, so that login starts from a
        // signed-out state rather than mixing two accounts.
        Passport.logout();
        Passport.loginByAuth(cookie, loginCallback);
    }

    @Override
    public void isMultiAccount() {
         LoginManager.getInstance().isSatisfyMultiAccount(multiAccoutCurCallback);
    }

    /**
     * Forwards LoginManager results to the view only while the view is still reachable; once it
     * has been collected, the results are dropped without notice.
     */
    public static class MultiAccoutCurCallback implements IMultiAccountContract.MultiAccountCallback{
        WeakReference<IMultiAccountContract.IView> viewWeakRef;
        private MultiAccoutCurCallback(IMultiAccountContract.IView view) {
            this.viewWeakRef = new WeakReference<>(view);
        }

        @Override
        public void onSatisfyMultiAccount(MultiAccountResult multiAccountResult) {
            if(viewWeakRef.get() != null) viewWeakRef.get().popSelectBox(multiAccountResult);
        }

        @Override
        public void onSwitchLogin(String cookie, String uid, String secCookie) {
            if(viewWeakRef.get() != null) viewWeakRef.get().onSwitchLogin(cookie, uid, secCookie);
        }
    }
}
