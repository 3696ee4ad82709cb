/*
 * Adds a multi-account step after a successful login. isSatisfyMultiAccount either ends the login
 * at once (no mainland IP, or Taiwan mode) or shows a loading bar, creates a fresh presenter and
 * asks it about multiple accounts. popSelectBox handles the answer: it shows a selection dialog
 * when the result is marked as recommended, and otherwise calls endLogin, which subclasses supply.
 * onSwitchLogin closes that dialog and then logs in with the returned token, opens phone
 * verification, or reports the error. It uses mPresenter and mMultiAccountDialog, so
 * isSatisfyMultiAccount and then popSelectBox must already have run.
 */
package org.velreren.android.video.ui.account.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.MultiAccountDialog;

public abstract class AbsMultiAccountUI extends AccountBaseUIPage implements IMultiAccountContract.IView {
    /**
     * Set only in isSatisfyMultiAccount. It is handed to the dialog and used by onSwitchLogin for
     * the token login.
     */
    private IMultiAccountContract.IPresenter mPresenter;
    /**
     * Assigned in popSelectBox's recommended branch; onSwitchLogin dismisses it without a null
     * check.
     */
    private MultiAccountDialog mMultiAccountDialog;

    /**
     * The loading bar from isSatisfyMultiAccount is dismissed first in every case. A null result
     * and a non-recommended result both go straight to endLogin.
     */
    public void popSelectBox(MultiAccountResult result) {
        mActivity.dismissLoadingBar();
        if (result != null && result.isRecommend) {
            mMultiAccountDialog = new MultiAccountDialog();
            mMultiAccountDialog.setOnCanclClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Cancelling the selection finishes the login the same way as having no
                    // recommendation.
                    endLogin();
                }
            });
            mMultiAccountDialog.setData(mPresenter, result, mActivity);
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            mMultiAccountDialog.show(fragmentManager, "multiAccount");
            // Reports the same show to VdsAgent, with the same manager and tag.
            VdsAgent.showDialogFragment(mMultiAccountDialog, fragmentManager, "multiAccount");
        } else {
            endLogin();
        }
    }

    /**
     * Branches are checked in order: a non-null token wins; otherwise code "P00606" opens phone
     * verification; otherwise a non-null message goes to ConfirmDialog; with neither, the case
     * counts as a network failure and gets a timeout pingback.
     */
    public void onSwitchLogin(String code, String message, String token) {
        mMultiAccountDialog.dismiss();
        if (token != null) {
            // 切换登录成功
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            mPresenter.loginbyAuth(token, new RequestCallback() {
                @Override
                public void onSuccess() {
                    mActivity.dismissLoadingBar();
                    MultiAccountResult.MultiAccount account = LoginFlow.get().getMultiAccount();
                    // An empty name keeps the format argument present when LoginFlow holds no
                    // multi-account.
                    String name = account !=null ? account.name : "";
                    Passport.basecore().toast(mActivity,
                            String.format(mActivity.getString(R.string.psdk_use_account_login), name));
                    mActivity.finish();
                }

                @Override
                public void onFailed(String code, String message) {
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.show(mActivity, message, code, getRpage());
                }

                @Override
                public void onNetworkError() {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
                }
            });
        } else if ("P00606".equals(code)) {
            // The verify-phone mode must be stored before the verification page replaces this one.
            // The phone number falls back to an empty string when there is no multi-account.
            MdeviceCache.get().setVerifyPhone(4);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber",
                    LoginFlow.get().getMultiAccount() != null ? LoginFlow.get().getMultiAccount().phone : "");
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(),
                    true, bundle);
        } else if (message != null) {
            ConfirmDialog.show(mActivity, message, code, getRpage());
        } else {
            PassportPingback.click("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
        }
    }

    /**
     * Each call that passes the region check builds a new presenter, replacing any earlier one.
     */
    protected void isSatisfyMultiAccount() {
        if (!Passport.client().isMainlandIP() || Passport.client().isTaiwanMode()) {
            // 海外环境和台湾版不展示
            endLogin();
        } else {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            mPresenter = new MultiAccountPresenter(this);
            mPresenter.isMultiAccount();
        }
    }

    protected abstract void endLogin();
}
