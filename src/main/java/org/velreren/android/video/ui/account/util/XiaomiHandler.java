/*
 * Runs Xiaomi SSO sign-in for the account screens. doXiaomiLogin hands this Handler to the
 * passport SDK, and handleMessage passes a success message carrying an access token to
 * processAuthResult. That method exchanges the token for an open ID over HTTP, then asks
 * ThirdpartyApi for the user and routes each outcome to a page, dialog or toast on the host
 * activity. After a plain success it may run the multi-account check, with this class as the
 * presenter's view. isSatisfyMultiAccount creates mPresenter and popSelectBox creates the dialog,
 * and both must have run before onSwitchLogin uses them.
 */
package org.velreren.android.video.ui.account.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceMiXiaoOpenID;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.MultiAccountDialog;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;

/**
 * Messages are handled on the thread whose Looper the no-argument Handler constructor picked up,
 * which is the thread that created this object.
 */
public class XiaomiHandler extends Handler implements IMultiAccountContract.IView{

    /**
     * These are the message codes handleMessage acts on. For MSG_SUCCESS, obj must be the
     * access-token String, because handleMessage casts it without a check.
     */
    public static final int MSG_SUCCESS = 123;
    public static final int MSG_FAIL = 321;
    // Xiaomi open platform app id
    private final Long clientId = 0L;
    /**
     * Sent only to xiaomiSSO. clientId goes there too, and also into the open-ID lookup URL as a
     * decimal string.
     */
    private final String redirectUri = "http://passport.example/apis/thirdparty/callback.action";
    /**
     * Held weakly so a queued message or pending callback does not keep a finished activity alive.
     * handleMessage passes on a referent that may be null, and processAuthResult drops the result
     * in that case.
     */
    private WeakReference<AccountBaseActivity> activityRef;
    /**
     * Set only during the multi-account check: the dialog in popSelectBox and the presenter in
     * isSatisfyMultiAccount. onSwitchLogin reads both later.
     */
    private  MultiAccountDialog mMultiAccountDialog;
    private IMultiAccountContract.IPresenter mPresenter;

    public XiaomiHandler(AccountBaseActivity activity){
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_SUCCESS:
                processAuthResult(activityRef.get(), (String) msg.obj);
                break;
            case MSG_FAIL:
                Passport.basecore().toast(Passport.getApplicationContext(), "登录授权失败");
                break;
            default:
                break;
        }
    }

    public void doXiaomiLogin(final AccountBaseActivity mActivity){
        // Passes this Handler along with the app id and redirect URI. handleMessage is where the
        // MSG_SUCCESS and MSG_FAIL results are acted on.
        Passport.client().sdkLogin().xiaomiSSO(clientId, redirectUri, mActivity, this);
    }

    private void processAuthResult(final AccountBaseActivity mActivity, final String accessToken) {
        // Returns without even a toast when the activity is gone or the token is null or empty.
        if(mActivity == null || TextUtils.isEmpty(accessToken)) return;
        // The callbacks below use interflow, with its numeric page ids, when the host is an
        // InterflowActivity. Otherwise they use uiPage with PhoneAccountActivity.UiId ordinals.
        final InterflowActivity interflow = mActivity instanceof InterflowActivity ? (InterflowActivity) mActivity : null;
        final A_BaseUIPageActivity uiPage = mActivity instanceof A_BaseUIPageActivity ? (A_BaseUIPageActivity) mActivity : null;

        final IfaceMiXiaoOpenID iface = new IfaceMiXiaoOpenID();
        // Every exit of the request and user-info callbacks dismisses this loading bar, except
        // beforeLogin.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));

        // IfaceMiXiaoOpenID both builds the lookup URL from the app id and token and parses the
        // response into the open-ID String. disableAddOtherParams keeps the SDK's usual extra
        // parameters off this request.
        HttpRequest<String> request = HttpRequest.create(String.class)
                .parser(iface)
                .url(iface.getUrl(Long.toString(clientId), accessToken))
                .method(0)
                .disableAddOtherParams()
                .callback(new ICallback<String>() {
                    @Override public void onSuccess(String openId) {
                        // A null open ID is treated like a network failure and goes to
                        // showLoginError.
                        if (openId != null) {
                            ThirdpartyApi.getXiaoMiUserInfo(openId, accessToken, new ThirdpartyLoginCallback() {
                                @Override
                                @SuppressLint("StringFormatInvalid")
                                public void onSuccess() {
                                    // Records login type 30, and stores the same number as a
                                    // String for the last login way, before the pingback and
                                    // success toast.
                                    PassportUtil.setLoginType(30);
                                    UserBehavior.setLastLoginWay(String.valueOf(30));
                                    PassportPingback.show("mba3rdlgnok_xm");

                                    mActivity.dismissLoadingBar();
                                    Passport.basecore().toast(mActivity,
                                            mActivity.getString(R.string.psdk_sns_login_success, mActivity.getString(R.string.psdk_sns_title_xiaomi)));

                                    // Phone binding takes precedence. The multi-account check runs
                                    // only when the verification state is 1 or binding after login
                                    // isn't required.
                                    if (PassportUtil.getVerificationState() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) {
                                        if (mActivity instanceof InterflowActivity) {
                                            interflow.jumpToPage(3, null);
                                        } else {
                                            uiPage.replaceUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER
                                                    .ordinal(), true, null);
                                        }
                                    } else {
                                        isSatisfyMultiAccount();
                                    }
                                }

                                @Override
                                public void onNewDevice() {
                                    mActivity.dismissLoadingBar();
                                    Bundle bundle = new Bundle();
                                    // Both new-device callbacks send isSetPrimaryDevice=false.
                                    // They differ only in the target: page 9 or VERIFY_DEVICE
                                    // here, page 29 or VERIFY_DEVICE_H5 below.
                                    bundle.putBoolean("isSetPrimaryDevice", false);
                                    if (mActivity instanceof InterflowActivity) {
                                        interflow.jumpToPage(9, bundle);
                                    } else {
                                        uiPage.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE
                                                .ordinal(), bundle);
                                    }
                                }

                                @Override
                                public void onNewDeviceH5() {
                                    mActivity.dismissLoadingBar();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isSetPrimaryDevice", false);
                                    if (mActivity instanceof InterflowActivity) {
                                        interflow.jumpToPage(29, bundle);
                                    } else {
                                        uiPage.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE_H5
                                                .ordinal(), bundle);
                                    }
                                }

                                @Override
                                public void onProtect(String url) {
                                    mActivity.dismissLoadingBar();
                                    ConfirmDialog.showLoginProtectTipsDialog(mActivity, url, "accguard_unprodevlogin");
                                }

                                @Override
                                public void onFailed() {
                                    // showLoginError is a method of the enclosing ICallback
                                    // instance, so this nested callback reuses the same
                                    // dismiss-and-toast path as a failed open-ID request.
                                    showLoginError();
                                }

                                @Override
                                public void onMustVerifyPhone() {
                                    mActivity.dismissLoadingBar();
                                    // Marks the login flow as third-party and not password-based
                                    // before opening the phone-verification entrance.
                                    LoginFlow.get().setThirdpartyLogin(true);
                                    LoginFlow.get().setPwdLogin(false);
                                    if (mActivity instanceof InterflowActivity) {
                                        interflow.jumpToPage(16, null);
                                    } else {
                                        uiPage.openUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                                    }
                                }

                                @Override
                                public void beforeLogin() {
                                }

                                @Override
                                public void onRemoteSwitchOff(String url, String protectMsg) {
                                    mActivity.dismissLoadingBar();
                                    ConfirmDialog.showWhenRemoteSwiterOff(mActivity, protectMsg, null);
                                }

                                @Override
                                public void onShowRegisterDialog(String url, String protectMsg){
                                    mActivity.dismissLoadingBar();
                                    ConfirmDialog.showRegisterProtocolDialog(mActivity);
                                }
                            });
                        } else {
                            showLoginError();
                        }
                    }
                    @Override public void onFailed(Object e) {
                        showLoginError();
                        PassportLog.d("XiaoMi","get xiaomi openID  onNetWorkException");
                    }

                    private void showLoginError(){
                        mActivity.dismissLoadingBar();
                        Passport.basecore().toast(Passport.getApplicationContext(), "登录失败，请重试");
                    }
                });
        // Nothing is sent until this call hands the built request to the SDK's HTTP proxy.
        Passport.getHttpProxy().request(request);
    }

    @Override
    public void popSelectBox(MultiAccountResult multiResult) {
        activityRef.get().dismissLoadingBar();
        // The account chooser appears only for a non-null result flagged isRecommend. Otherwise
        // login ends through endLogin, and the dialog's cancel button leads to endLogin as well.
        if(multiResult != null && multiResult.isRecommend){
            mMultiAccountDialog = new MultiAccountDialog();
            mMultiAccountDialog.setOnCanclClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    endLogin();
                }
            });
            // setData receives mPresenter, so this dialog depends on isSatisfyMultiAccount having
            // run first. The VdsAgent call repeats the same fragment manager and tag for GrowingIO
            // tracking.
            mMultiAccountDialog.setData(mPresenter, multiResult, activityRef.get());
            mMultiAccountDialog.show(activityRef.get().getSupportFragmentManager(), "multiAccount");
            VdsAgent.showDialogFragment(mMultiAccountDialog, activityRef.get().getSupportFragmentManager(), "multiAccount");
        } else {
            endLogin();
        }
    }

    @Override
    public void onSwitchLogin(String code, String cause, final String authToken) {
        final AccountBaseActivity activity = activityRef.get();
        // Dismisses the chooser first, so this relies on popSelectBox having created
        // mMultiAccountDialog. The outcome is chosen in this order: an auth token logs in with it;
        // otherwise code P00606 opens phone verification; otherwise a non-null cause is shown in a
        // dialog; otherwise a network-failure toast appears.
        mMultiAccountDialog.dismiss();
        if(authToken != null){
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
            mPresenter.loginbyAuth(authToken, new RequestCallback() {
                @Override
                public void onSuccess() {
                    activity.dismissLoadingBar();
                    // The toast names the chosen multi-account, or uses an empty name if LoginFlow
                    // holds none. The activity is then closed.
                    MultiAccountResult.MultiAccount account = LoginFlow.get().getMultiAccount();
                    String cause = String.format(activity.getString(R.string.psdk_use_account_login),
                            account != null ? account.name : "");
                    Passport.basecore().toast(activity, cause);
                    activity.finish();
                }

                @Override
                public void onFailed(String failureCode, String error) {
                    activity.dismissLoadingBar();
                    ConfirmDialog.show(activity, error, failureCode, "");
                }

                @Override
                public void onNetworkError() {
                    activity.dismissLoadingBar();
                    Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            });
        } else if("P00606".equals(code)){
            // Storing 4 in the shared cache makes a later RequestTypeMapper lookup for
            // PAGE_ACTION_VERIFICATIONPHONE yield 30. The page opened here receives the
            // multi-account phone, or an empty string when none is set.
            MdeviceCache.get().setVerifyPhone(4);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", LoginFlow.get().getMultiAccount() != null ? LoginFlow.get().getMultiAccount().phone : "");
            if(activity instanceof  InterflowActivity){
                ((InterflowActivity) activity).jumpToPage(16, bundle);
            } else {
                ((A_BaseUIPageActivity)activity).replaceUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, bundle);
            }
        } else if(cause != null){
            ConfirmDialog.show(activity, cause, code, "");
        } else {
            Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    protected void isSatisfyMultiAccount() {
        // The presenter runs only for a mainland IP outside Taiwan mode; anywhere else, login ends
        // at once. Each call builds a new presenter with this as its view, replacing any earlier
        // one.
        if(Passport.client().isMainlandIP() && !Passport.client().isTaiwanMode()){
            activityRef.get().showLoginLoadingBar(activityRef.get().getString(R.string.psdk_loading_wait));
            mPresenter = new MultiAccountPresenter(this);
            mPresenter.isMultiAccount();
        } else {
            endLogin();
        }
    }

    private void endLogin(){
        // With login action 0, the host moves to page 0 or the UNDERLOGIN page. Any other action
        // just finishes the activity.
        if(LoginFlow.get().getLoginAction() == 0){
            if(activityRef.get() instanceof InterflowActivity){
                ((InterflowActivity)activityRef.get()).jumpToPage(0, null);
            } else {
                ((A_BaseUIPageActivity) activityRef.get()).openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
            }
        } else {
            activityRef.get().finish();
        }
    }
}
