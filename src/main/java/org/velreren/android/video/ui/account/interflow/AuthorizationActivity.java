/*
 * Shows a confirmation screen for an authorization request that arrives in the launching intent as
 * an AuthorizationCall, whose action selects a mode: own-phone web login (1), QR scan login from a
 * new device (0 or 2), login on behalf of another installed app (3), or a lottery grant (4).
 * onCreate stores the action in callAciton and the data in token, then builds the screen or
 * finishes at once. The confirm button branches by mode: mode 3 fetches an interflow token for the
 * caller, mode 4 returns an access token as the activity result, and the rest ask the passport
 * module for a login token and run an opt login with it. Every cancel path first sends a cancel
 * request carrying token. callAciton also decides which pingbacks fire and the page name getRpage
 * reports.
 */
package org.velreren.android.video.ui.account.interflow;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.callback.GetInterflowTokenCallback;
import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.ScannerParser;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.register.IAuthCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.view.CustomDialog;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.android.video.ui.account.view.core.PsdkScreenTopBar;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class AuthorizationActivity extends AccountBaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the starter puts the AuthorizationCall parcelable read in onCreate.
     */
    public static final String INTENT_LOGINCALL = "INTENT_LOGINCALL";
    /**
     * Mode from AuthorizationCall.action; it stays 0 until onCreate assigns it, and onStart,
     * onClick, onKeyDown, onBackPress and getRpage all branch on it.
     */
    private int callAciton;
    private PDraweeView iv_icon_authorization;
    private TextView tv_authorization_name;
    /**
     * Copied from AuthorizationCall.data and sent as the authcookie by sendCancelRequest; in mode
     * 3 the same field holds the calling app's package name.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Parcelable extra = PsdkUtils.getParcelableExtra(intent,
                INTENT_LOGINCALL);
        // A missing extra or one of another type skips every branch and reaches finish at the end.
        if (extra instanceof AuthorizationCall) {
            AuthorizationCall data = (AuthorizationCall) extra;
            callAciton = data.action;
            token = data.data;
            // Each branch that builds a usable screen returns early, so only unknown actions and
            // an uninstalled package in mode 3 reach the final finish.
            if (callAciton == 1) { // 自己手机网页
                initView();
                iv_icon_authorization.setImageResource(R.drawable.psdk_login_authorization_phone);
                tv_authorization_name.setText(R.string.psdk_login_authorization_phoneweb);
                return;
            } else if (callAciton == 2 || callAciton == 0) { // 首页二维码登陆
                // initView has to run before judgeScannedTerminal, because it is what assigns
                // iv_icon_authorization.
                initView();
                judgeScannedTerminal();
                tv_authorization_name.setText(R.string.psdk_login_authorization_newdevice);
                final String msg = data.msg;
                // A non-empty msg opens a dialog whose dismissal finishes the activity, so the
                // user cannot confirm the login in that case.
                if (msg != null && msg.length() > 0) {
                    ConfirmDialog.showWithTitle(this, getString(R.string.psdk_frequent_operation_tip), msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                return;
            } else if (callAciton == 3) {// 包名登陆
                // In this mode data carries a package name rather than a token.
                String packageName = data.data;
                ApplicationInfo applicationInfo = null;
                try {
                    PackageManager pckManager = getPackageManager();
                    applicationInfo = pckManager.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that is not installed leaves applicationInfo null, so the block
                    // below is skipped and onCreate finishes.
                    PassportLog.d("AccountBaseActivity", "getPackageManager().getApplicationInfo:%s", e.getMessage());
                }

                if (applicationInfo != null) {
                    PackageManager pm = getPackageManager();
                    final CharSequence name = applicationInfo.loadLabel(pm);

                    // An icon URI from SignChecker's caller info wins; without one, or with an
                    // empty icon string, the phone drawable is shown.
                    final CallerInfo callerInfo = SignChecker.getCallerInfo(packageName);
                    Uri icon = null;
                    if (callerInfo != null && !TextUtils.isEmpty(callerInfo.icon)) {
                        icon = Uri.parse(callerInfo.icon);
                    }

                    initView();
                    if (icon != null) {
                        iv_icon_authorization.setImageURI(icon);
                    } else {
                        iv_icon_authorization.setImageResource(R.drawable.psdk_login_authorization_phone);
                    }
                    tv_authorization_name.setText(name);
                    return;
                }
            } else if (callAciton == 4) {// 领劵
                initView();
                // Mode 4 sends its show pingback once here, while onStart only covers modes 0 and
                // 3.
                PassportPingback.show(getRpage());
                String title = data.title;
                String iconUrl = data.iconUrl;
                // An empty title keeps whatever text the layout already holds.
                if (!TextUtils.isEmpty(title)) {
                    tv_authorization_name.setText(title);
                }
                if (!TextUtils.isEmpty(iconUrl)) {
                    iv_icon_authorization.setImageURI(Uri.parse(iconUrl));
                } else {
                    iv_icon_authorization.setImageResource(R.drawable.psdk_login_authorization_phone);
                }
                return;
            }
        }
        finish();
    }

    /**
     * Picks the device icon from the terminal LoginFlow recorded for the scan: agent_group 2 shows
     * the TV icon, 3 the PC icon, and 4 or any other value the phone icon; no recorded terminal
     * also gives the phone icon.
     */
    private void judgeScannedTerminal() {
        ScannerParser.ScannedTerminal data = LoginFlow.get().getScannedTerminal();
        if(data != null) {
            switch (data.agent_group) {
                case 2:
                    iv_icon_authorization.setImageResource(R.drawable.psdk_login_authorization_tv);
                    break;
                case 3:
                    iv_icon_authorization.setImageResource(R.drawable.psdk_login_authorization_pc);
                    break;
                case 4:
                default:
                    iv_icon_authorization.setImageResource(R.drawable.psdk_login_authorization_phone);
                    break;
            }
            // Clearing the terminal after one read keeps a later authorization screen from showing
            // a stale device type.
            LoginFlow.get().setScannedTerminal(null); // 清空，终端信息不持久使用
        } else {
            iv_icon_authorization.setImageResource(R.drawable.psdk_login_authorization_phone);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs in onStart, modes 0 and 3 report a page show each time the activity
        // becomes visible again, not only on creation.
        if (callAciton == 0 || callAciton == 3) {
            PassportPingback.show(getRpage());
        }
    }

    /**
     * Inflates the layout, wires the top-bar back arrow to onBackPress and both buttons to
     * onClick, and caches the icon and name views; each onCreate branch calls it before touching
     * those fields.
     */
    private void initView() {
        setContentView(R.layout.psdk_authorization);
        PsdkScreenTopBar topBar = (PsdkScreenTopBar) findViewById(R.id.phoneTitleLayout);
        topBar.getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Routed through onBackPress rather than the system back handling, so the cancel
                // request and pingbacks are sent.
                onBackPress();
            }
        });
        findViewById(R.id.tv_authorization_ok).setOnClickListener(this);
        findViewById(R.id.tv_authorization_cancel).setOnClickListener(this);
        iv_icon_authorization = (PDraweeView) findViewById(R.id.iv_icon_authorization);
        tv_authorization_name = (TextView) findViewById(R.id.tv_authorization_name);

        PViewConfig.apply(this);
    }

    /**
     * Unlike onKeyDown, this always finishes by itself; it logs psprt_back for modes 0 and 3,
     * lottery_back for mode 4, and nothing for modes 1 and 2.
     */
    private void onBackPress() {
        sendCancelRequest();
        if (callAciton == 3) {
            // Mode 3 reports a null interflow token so the calling app learns the login was
            // refused.
            InterflowSdk.sendInterflowToken(this, null);
        }

        if (callAciton == 0 || callAciton == 3) {
            PassportPingback.click("psprt_back", getRpage());
        } else if (callAciton == 4) {
            PassportPingback.click("lottery_back", getRpage());
        }
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Cancel sends the cancel request, reports by mode and finishes; mode 3 also returns a
        // null interflow token to the caller.
        if (id == R.id.tv_authorization_cancel) {
            sendCancelRequest();
            if (callAciton == 3) {
                InterflowSdk.sendInterflowToken(this, null);
            } else if (callAciton == 0) {
                PassportPingback.click("psprt_cncl", getRpage());
            } else if (callAciton == 4) {
                PassportPingback.click("lottery_no", getRpage());
            }
            finish();
        } else if (id == R.id.tv_authorization_ok) {
            // Mode 0 only adds a pingback and then falls through to sendResultAndFinish, like
            // modes 1 and 2.
            if (callAciton == 0) {
                PassportPingback.click("qr_login_confirm", getRpage());
            }
            if (callAciton == 3) {
                PassportPingback.click("sso_login_btn", getRpage());
                generate_opt();
            } else if (callAciton == 4) {
                PassportPingback.click("lottery_yes", getRpage());
                obtainTokenForLottryH5();
            } else {
                sendResultAndFinish();
            }
        }
    }

    /**
     * Picks a token source: an unexpired save with a non-empty access token returns it directly,
     * an unexpired save with an empty token requests a new one, an expired save with a refresh
     * token refreshes it, and anything else requests a new one. The loading bar shown first is
     * dismissed on every path's outcome.
     */
    private void obtainTokenForLottryH5() {
        showLoginLoadingBar(getString(R.string.psdk_loading_login));
        String refreshToken = Passport.basecore().getValue("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (!isTimeExpires()) {
            String accessToken = Passport.basecore().getValue("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
            if (!TextUtils.isEmpty(accessToken)) {
                PassportLog.d("AccountBaseActivity", "accessToken is useful ,so return now");
                returnAccessTokenAndFinish(accessToken);
            } else {
                PassportLog.d("AccountBaseActivity", "accessToken is no use ,so request it");
                requestTokenForLottery();
            }
        } else if (!TextUtils.isEmpty(refreshToken)) {
            PassportLog.d("AccountBaseActivity", "refreshToken  is useful ,so refresh it");
            refreshTokenForLottery(refreshToken);
        } else {
            PassportLog.d("AccountBaseActivity", "request token default");
            requestTokenForLottery();
        }
    }

    private void requestTokenForLottery() {
        PassportApi.authForLotteryH5Page(new LotteryAuthCallback());
    }

    private void refreshTokenForLottery(String refreshToken) {
        PassportApi.refreshAuthForLotteryH5Page(refreshToken, new LotteryAuthCallback());
    }

    /**
     * The access token reaches the starting screen through setResult under the key "token".
     */
    private void returnAccessTokenAndFinish(String accessToken) {
        dismissLoadingBar();
        Passport.basecore().toast(this, R.string.psdk_auth_ok);

        Intent intent = new Intent();
        intent.putExtra("token", accessToken);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * expires_in is stored in seconds and save_time in milliseconds. For example, save_time
     * 1,000,000 and expires_in 7200 count as expired once now exceeds 8,200,000 ms; with neither
     * value stored, both read 0, so any current time counts as expired.
     */
    private boolean isTimeExpires() {
        final long expires_in = Passport.basecore().getValue("passport_expires_in", 0, "com.iqiyi.passportsdk.SharedPreferences");
        final long save_time = Passport.basecore().getValue("passport_save_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
        long nowTime = System.currentTimeMillis();
        boolean value = (nowTime - save_time) > (expires_in * 1000L);
        PassportLog.d("AccountBaseActivity", "value is : " + value);
        return value;
    }

    /**
     * Shared by both the request and refresh paths; success returns the token and finishes, while
     * both failure cases dismiss the loader and keep the screen open so the user can try again.
     */
    class LotteryAuthCallback implements IAuthCallback<String> {

        @Override
        public void onSuccess(String accessToken) {
            returnAccessTokenAndFinish(accessToken);
        }

        @Override
        public void onFailed(String code, String msg) {
            dismissLoadingBar();
            ConfirmDialog.show(AuthorizationActivity.this, msg, null);
        }

        @Override
        public void onNetworkError() {
            dismissLoadingBar();
            Passport.basecore().toast(AuthorizationActivity.this, R.string.psdk_tips_network_fail_and_try);
        }
    }

    /**
     * Confirm path for modes 0, 1 and 2.
     */
    private void sendResultAndFinish() {
        authNotifyLogin(RESULT_OK);
    }

    /**
     * Passes the result code to the passport module under ACTION_ON_AUTHORIZATION_RESULT; the
     * callback's data is cast to String and used as the login token, and without a success
     * callback nothing further happens.
     */
    private void authNotifyLogin(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", resultCode);
        ICommunication<PassportExBean> passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean = PassportExBean.obtain(IPassportPrivateAciton.ACTION_ON_AUTHORIZATION_RESULT);
        bean.bundle = bundle;
        passportModule.sendDataToModule(bean, new org.velreren.video.module.icommunication.Callback<Object>() {

            @Override
            public void onSuccess(Object data) {
                optLogin((String) data);
            }
        });
    }

    /**
     * Sends the login token under "token" with ACTION_OPTLOGIN; success shows a toast and
     * finishes, while failure leaves the screen open and shows either the returned message in a
     * dialog or a network toast.
     */
    private void optLogin(String loginToken) {
        showLoginLoadingBar(getString(R.string.psdk_loading_login));
        ICommunication<PassportExBean> passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean;
        Bundle bundle = new Bundle();
        bundle.putString("token", loginToken);
        bean = PassportExBean.obtain(IPassportAction.ACTION_OPTLOGIN);
        bean.bundle = bundle;
        passportModule.sendDataToModule(bean, new org.velreren.video.module.icommunication.Callback<Void>() {

            @Override
            public void onSuccess(Void data) {
                // Skips the UI work when the activity is already finishing, for example after the
                // user backed out while the request was pending.
                if (isFinishing()) {
                    return;
                }
                dismissLoadingBar();
               Passport.basecore().toast(AuthorizationActivity.this, R.string.psdk_auth_ok);
                finish();
            }

            @Override
            public void onFail(Object data) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingBar();
                if (data instanceof String) {
                    new CustomDialog.Builder(AuthorizationActivity.this)
                            .setMessage((String) data)
                            .setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                }
                            }).showDialog().setCanceledOnTouchOutside(false);
                } else {
                    Passport.basecore().toast(AuthorizationActivity.this, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * For the back key, this sends the cancel request and pingbacks; mode 3 returns a null token,
     * finishes and consumes the key, while every other mode leaves the default back handling to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendCancelRequest();
            if (callAciton == 0 || 3 == callAciton) {
                PassportPingback.click("psprt_back", getRpage());
            }
            if (callAciton == 3) {
                InterflowSdk.sendInterflowToken(this, null);
                finish();
                return true;
            } else if (callAciton == 4) {
                PassportPingback.click("lottery_back", getRpage());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the AuthorizationCall kept by LoginFlow so it is not picked up again once this
        // screen is gone.
        LoginFlow.get().setAuthorizationCall(null);
    }

    /**
     * Mode 3 confirm: on success the interflow token goes back to the calling app through
     * InterflowSdk and the activity finishes; on failure an error toast is shown and the screen
     * stays open.
     */
    private void generate_opt() {
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        InterflowApi.generate_opt(new GetInterflowTokenCallback() {
            @Override
            public void onGetInterflowToken(String interflowToken) {
                dismissLoadingBar();
                InterflowSdk.sendInterflowToken(AuthorizationActivity.this, interflowToken);
                finish();
            }

            @Override
            public void onFail() {
                dismissLoadingBar();
                Passport.basecore().toast(AuthorizationActivity.this, getString(R.string.psdk_auth_err));
            }
        });
    }

    /**
     * Page name attached to every pingback from this screen; modes 1 and 2 share
     * "authorization_login".
     */
    @Override
    public String getRpage() {
        if (callAciton == 0) {
            return "qr_login_confirm";
        } else if (callAciton == 3) {
            return "sso_login";
        } else if (callAciton == 4) {
            return "lottery_accredit";
        }
        return "authorization_login";
    }

    /**
     * Sends ACTION_CANCEL_AUTH_FROM_QR with token as the authcookie and no callback; every cancel
     * path calls it, whatever the mode.
     */
    private void sendCancelRequest() {
        ICommunication<PassportExBean> passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean = PassportExBean.obtain(IPassportPrivateAciton.ACTION_CANCEL_AUTH_FROM_QR);
        bean.authcookie = token;
        passportModule.sendDataToModule(bean);
    }
}
