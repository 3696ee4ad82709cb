/*
 * Runs a QR-code login page. getQrcode asks PassportApi.genQrloginToken for a token and shows it
 * as a QR image. Once the image is set, onQrcodeSet schedules a new code after 60 seconds and a
 * login-status poll every 2 seconds. Both scheduled tasks live on the one Handler in `handler`, so
 * stopPolling ends the whole cycle by clearing it, and a fresh cycle replaces it. A poll that
 * returns a login token goes to authLogin, which exchanges it through Passport.loginByAuth. The
 * cycle starts in onResume and stops in onPause.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.android.video.ui.account.view.PRelativeLayout;

public class LoginByQRCodeUI extends AbsMultiAccountUI implements View.OnClickListener {

    /**
     * The tag is registered with LoginFlow, and it is compared with getPageTag() in initView and
     * authLogin; an override of getPageTag that returns another tag skips the help, other-way and
     * top-right-button setup.
     */
    public static final String PAGE_TAG = "LoginByQRCodeUI"; 
    
    private PDraweeView iv_qrlogin;
    private ImageView iv_qrlogin_refresh;
    private TextView tv_qrlogin_tip;
    private PRelativeLayout pr_qr;
    private PLinearLayout pl_qr_scan_success;
    private TextView tv_back_to_scan;
    private TextView tv_help;

    private OtherWayView other_way_view;

    /**
     * Both delays are in milliseconds: 60 000 ms before a new code is requested and 2 000 ms
     * between login-status polls.
     */
    private static final int REFRESH_PERIOD = 60 * 1000;
    private static final int POLLING_PERIOD = 2 * 1000;

    /**
     * getQrcode reads these: a non-empty toVerifyAccount takes precedence over newdevice_phone as
     * the phone sent with the token request.
     */
    protected String toVerifyAccount;
    protected String newdevice_phone;
    protected String mdevice_name;

    /**
     * The default of 0 sends action "0"; a value of 2 makes getQrcode send "1" when a phone is
     * present, and the value is also passed to getLoginQrcodeURI.
     */
    protected int getQrAction() { return 0; }

    /**
     * Makes the "psprt_qrcode" pingback fire for the first QR image shown by this instance only;
     * later refreshes skip it.
     */
    private boolean showQRSuccess = true;
    /**
     * Set when the token or image request fails; only then does a tap on the QR image request a
     * new code.
     */
    private boolean qrLoadFail;
    /**
     * While true, getRpage reports "qr_login_ok" instead of the LoginFlow rpage.
     */
    private boolean isQrCodeSuccess = false;
    /**
     * Limits the scan-success show pingback to one per scan cycle; tv_back_to_scan sets it back to
     * true.
     */
    private boolean isFirstShowQrCodeSuccess = true;

    /**
     * Non-null only while a refresh/poll cycle is active; laterIsQrcodeLogin compares its identity
     * to drop polls from a replaced cycle.
     */
    private Handler handler;

    @Override
    protected int getContentLayoutId() {
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_qr;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;

        initView();

        // Runs after initView, so listeners see a page whose views are already bound.
        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), LoginFlow.get().getQrloginRpage());

        onUICreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests a fresh token; the onPause stop keeps a hidden page from polling or
        // refreshing.
        getQrcode();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    public void initView() {
        TextView tv_protocol = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, tv_protocol);

        iv_qrlogin = (PDraweeView) includeView.findViewById(R.id.iv_qrlogin);
        iv_qrlogin_refresh = (ImageView) includeView.findViewById(R.id.iv_qrlogin_refresh);
        tv_qrlogin_tip = (TextView) includeView.findViewById(R.id.tv_qrlogin_tip);
        pr_qr = (PRelativeLayout) includeView.findViewById(R.id.pr_qr);

        pl_qr_scan_success = (PLinearLayout) includeView.findViewById(R.id.pl_qr_scan_success);
        tv_back_to_scan = (TextView) includeView.findViewById(R.id.tv_back_to_scan);
        tv_back_to_scan.setOnClickListener(this);

        iv_qrlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap on a loading or displayed code does nothing; only a failed load is
                // retried.
                if (qrLoadFail) {
                    PassportPingback.click("psprt_qrcodechg", getRpage());
                    getQrcode();
                }
            }
        });

        // The help link, alternative-login view and top-right button are set up only when
        // getPageTag() matches PAGE_TAG; otherwise other_way_view stays null, which the later null
        // checks allow for.
        if (PAGE_TAG.equals(getPageTag())) {
            tv_help = (TextView) includeView.findViewById(R.id.tv_help);
            if (Passport.uiconfig().isShowHelpFeedback()) {
                tv_help.setOnClickListener(this);
            } else {
                tv_help.setVisibility(View.GONE);
            }

            other_way_view = (OtherWayView) includeView.findViewById(R.id.other_way_view);
            other_way_view.setFragment(this);

            initTopRightButton();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int btnId = view.getId();
        if (btnId == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(mActivity);
        } else if (btnId == R.id.tv_back_to_scan) {
            PassportPingback.click("psprt_qragain", getRpage());
            // Clears the scan-success state here and in LoginFlow, so getRpage falls back and the
            // next scan shows its pingback again, then swaps the panels back before requesting a
            // new code.
            isQrCodeSuccess = false;
            isFirstShowQrCodeSuccess = true;
            LoginFlow.get().setQrCodeSuccess(false);
            stopPolling();
            pl_qr_scan_success.setVisibility(View.GONE);
            pr_qr.setVisibility(View.VISIBLE);
            getQrcode();
        }
    }

    private void showRefresh() {
        iv_qrlogin_refresh.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(mActivity, R.anim.psdk_phone_account_vcode_refresh_anim);
        iv_qrlogin_refresh.setAnimation(rotate);
        iv_qrlogin_refresh.startAnimation(rotate);
    }

    private void dismissRefresh() {
        iv_qrlogin_refresh.clearAnimation();
        iv_qrlogin_refresh.setVisibility(View.GONE);
    }

    /**
     * Clears the failure flag, cancels any running cycle and shows the spinner and placeholder
     * before the request. Example: getQrAction() is 2, toVerifyAccount is empty and
     * newdevice_phone is null, so action first becomes "1", then the empty phone becomes "" and
     * action falls back to "0".
     */
    private void getQrcode() {
        qrLoadFail = false;
        stopPolling();

        showRefresh();

        iv_qrlogin.setImageResource(R.drawable.psdk_qrlogin_bg);
        tv_qrlogin_tip.setVisibility(View.INVISIBLE);

        String action = "0";
        String phone = newdevice_phone;

        if (getQrAction() == 2) {
            action = "1";
        }
        if (!PsdkUtils.isEmpty(toVerifyAccount)) {
            phone = toVerifyAccount;
            action = "1";
        }
        // An empty phone always forces action "0", whatever the earlier branches chose.
        if (PsdkUtils.isEmpty(phone)) {
            phone = "";
            action = "0";
        }
        PassportApi.genQrloginToken(action, phone, new ICallback<String>() {

            @Override
            public void onSuccess(final String token) {
                // Network callbacks can arrive after the fragment is detached; the isAdded guards
                // keep them off detached views.
                if (!isAdded()) {
                    return;
                }

                // The refresh and poll timers start only in onFinalImageSet, so each 60-second
                // lifetime counts from when the code is actually visible.
                iv_qrlogin.setImageURI(PassportUtil.getLoginQrcodeURI("240", token, getQrAction()), new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        if (!isAdded()) {
                            return;
                        }

                        dismissRefresh();
                        onQrcodeSet(token);
                        
                        if (showQRSuccess) {
                            PassportPingback.click("psprt_qrcode", getRpage());
                            showQRSuccess = false;
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable e) {
                        // The flag is set before the isAdded check, so a page that is attached
                        // again can still retry on tap.
                        qrLoadFail = true;
                        if (!isAdded())
                            return;
                        iv_qrlogin.setImageResource(R.drawable.psdk_qrlogin_bg);
                        dismissRefresh();
                        PassportLog.getInstance().addLog(e == null ? "nul" : e.toString());
                    }
                });
            }

            @Override
            public void onFailed(Object obj) {
                qrLoadFail = true;

                if (!isAdded()) {
                    return;
                }

                iv_qrlogin.setImageResource(R.drawable.psdk_qrlogin_bg);
                dismissRefresh();

                // A String failure is shown as a server message in a dialog; any other object is
                // treated as a network failure and shown as a toast.
                if (obj instanceof String) {
                    ConfirmDialog.show(mActivity, (String) obj, null, "");
                } else {
                    PassportPingback.click("psprt_timeout", getRpage());
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void onQrcodeSet(String token) {
        tv_qrlogin_tip.setVisibility(View.VISIBLE);
        // A new Handler is bound to the calling thread's looper. Any previous one is cleared first
        // through stopPolling.
        stopPolling();
        // The new Handler is created after the old one is cleared, so only this token's refresh
        // and poll are pending.
        handler = new Handler();
        laterRefreshQrcode();
        laterIsQrcodeLogin(token);
    }

    /**
     * When it fires, the refresh calls getQrcode, which cancels this cycle's poll and requests a
     * new token.
     */
    private void laterRefreshQrcode() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PassportPingback.click("psprt_qrcodechg", getRpage());
                    getQrcode();
                }
            }, REFRESH_PERIOD);
        }
    }

    private void laterIsQrcodeLogin(final String token) {
        // Captures the Handler that owns this poll; if stopPolling or a new code has replaced
        // `handler` by the time the reply arrives, the chain is not continued.
        final Handler poller = handler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PassportApi.isQrTokenLogin(token, new ICallback<String>() {

                        @Override
                        public void onSuccess(String loginToken) {
                            // Stopping comes before the isAdded check, so the 60-second refresh is
                            // cancelled even when the page is already detached.
                            stopPolling();

                            if (!isAdded()) {
                                return;
                            }

                            authLogin(loginToken);
                        }

                        @Override
                        public void onFailed(Object obj) {
                            if (!isAdded()) {
                                return;
                            }

                            // code scanned, login not yet confirmed
                            if (obj instanceof String && "P01006".equals(obj)) {

                                pr_qr.setVisibility(View.GONE);
                                pl_qr_scan_success.setVisibility(View.VISIBLE);
                                isQrCodeSuccess = true;

                                if (isFirstShowQrCodeSuccess) {
                                    isFirstShowQrCodeSuccess = false;
                                    PassportPingback.show(getRpage());
                                }
                                LoginFlow.get().setQrCodeSuccess(true);
                            }
                            // Reposted for every failure code, not only P01006, while this
                            // token's handler is still the current one.
                            if (handler == poller) {
                                laterIsQrcodeLogin(token);
                            }
                        }
                    });
                }
            }, POLLING_PERIOD);
        }

    }

    private void stopPolling() {
        if (handler != null) {
            // A null token removes every pending runnable on this Handler, both the refresh and
            // the poll.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Shows a loading bar that every callback branch dismisses while the fragment is attached; on
     * success, control passes to the inherited isSatisfyMultiAccount.
     */
    private void authLogin(String loginToken) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
        Passport.loginByAuth(loginToken, new RequestCallback() {
            @Override
            public void onSuccess() {
                // The last login way is recorded even if the fragment has been detached.
                UserBehavior.setLastLoginWay(getPageTag());

                if (isAdded()) {
                    mActivity.dismissLoadingBar();

                    // The rpage check comes first; because getPageTag() here returns PAGE_TAG, the
                    // "PhoneVerifyQRCodeUI" branch can only be reached through an override of
                    // getPageTag.
                    if ("al_hriskqr".equals(LoginFlow.get().getQrloginRpage())) {
                        PassportPingback.show("al_hriskqr_lgnok");
                    } else if (PAGE_TAG.equals(getPageTag())) {
                        PassportPingback.show("mbaqrlgnok");
                    } else if ("PhoneVerifyQRCodeUI".equals(getPageTag())) {
                        PassportPingback.show("psprt_xsbqrok");
                    }

                    isSatisfyMultiAccount();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    ConfirmDialog.show(mActivity, msg, code, getRpage());
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    @Override
    protected void endLogin() {
        // A missing "actionid" extra reads as 1, so only an explicit 0 opens the UNDERLOGIN page;
        // any other value shows the fingerprint guide dialog.
        int actionId = mActivity.getIntent().getIntExtra("actionid", 1);

        if (actionId == 0) {
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.showFingerGuideDialog(mActivity);
        }
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        return isQrCodeSuccess ? "qr_login_ok" : LoginFlow.get().getQrloginRpage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the alternative-login view when initView created it.
        if (other_way_view != null) {
            other_way_view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (other_way_view != null) {
            other_way_view.release();
        }
    }
}
