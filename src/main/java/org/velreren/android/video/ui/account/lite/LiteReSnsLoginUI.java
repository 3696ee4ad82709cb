/*
 * Offers a re-login dialog through the third-party method the user last logged in with, Weixin or
 * QQ, and falls back to the SMS login dialog otherwise. onCreateDialog builds the view, sets the
 * protocol and title, and attaches btClickListener to rl_submit before initData runs. initData
 * shows the account name and reads the last login way. For "29" or "4", and only when that method
 * is available, it puts a Byte tag and matching text and icon on the button. The click listener
 * reads that tag back to choose the presenter's Weixin or QQ login. Any other case shows
 * LiteSmsLoginUI and dismisses this dialog.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.OtherWayView;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteReSnsLoginUI extends LiteBaseFragment implements View.OnClickListener {

    public static final String TAG = "LiteReSnsLoginUI";

    /**
     * Stored on rl_submit as boxed Byte values. While no tag is set, btClickListener's instanceof
     * check makes a click do nothing.
     */
    private static final byte TAG_WX = 0x01;
    private static final byte TAG_QQ = 0x02;
    protected TextView tv_relogin_name;
    protected View mContentView;
    protected TextView tv_submit;
    protected View rl_submit;

    public static void show(FragmentActivity activity) {
        LiteReSnsLoginUI fragment = new LiteReSnsLoginUI();
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_login_sns, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        TextView protocolText = (TextView) mContentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, protocolText);
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        String mTitle = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setText(mTitle);
        }
        rl_submit = mContentView.findViewById(R.id.rl_submit);
        tv_relogin_name = (TextView) mContentView.findViewById(R.id.tv_relogin_name);
        initTopLeftTex(mContentView, getRpage());

        tv_submit = (TextView) mContentView.findViewById(R.id.tv_submit);

        rl_submit.setOnClickListener(btClickListener);
        // Close finishes the whole host activity rather than only the dialog.
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.clickL("psprt_close", getRpage());
                mActivity.finish();
            }
        });
        // Called while onCreateDialog is still running. On fallback it shows the SMS dialog and
        // calls dismiss, after which createDialog is still reached.
        initData();
        PassportPingback.showL(getRpage());
        PViewConfig.apply(mContentView);
        return createDialog(mContentView);
    }

    protected String getRpage() {
        return "sns_login";
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    private boolean shouldHideQQ(Activity activity) {
        // QQ is hidden if any one of three checks fails: the strategy switch, login being enabled,
        // or the SDK being usable for the activity. Evaluation stops at the first failing check.
        return !ThirdLoginStrategy.showQQSdkLogin()
                || !Passport.client().sdkLogin().isQQLoginEnable()
                || !Passport.client().sdkLogin().isQQSdkEnable(activity);
    }

    private boolean shouldHideWeixin() {
        // Builds a temporary OtherWayView only to reuse its showWeixin(true) decision.
        return !new OtherWayView(mActivity).showWeixin(true);
    }

    protected void initData() {
        boolean gotoSmsLogin = false;
        String username = Passport.getCurrentUser().getUserAccount();
        tv_relogin_name.setText(username);

        String lastLoginWay = UserBehavior.getLastLoginWay();
        if (PsdkUtils.isNotEmpty(lastLoginWay)) {
            // Stays 0 when parsing fails, so non-numeric text such as "abc" falls to the default
            // branch and to SMS login.
            int loginInt = 0;
            try {
                loginInt = Integer.parseInt(lastLoginWay);
            } catch (Exception e) {
                PassportLog.d(TAG, e.getMessage());
            }

            switch (loginInt) {
                // Example: "29" with Weixin shown tags the button TAG_WX; "29" with Weixin hidden
                // falls back to SMS.
                case 29: {
                    if (shouldHideWeixin()) {
                        gotoSmsLogin = true;
                    } else {
                        rl_submit.setTag(TAG_WX);
                        tv_submit.setText(R.string.psdk_resns_wx);
                        tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
                    }
                    break;
                }
                // Example: "4" tags TAG_QQ unless shouldHideQQ is true, in which case SMS login is
                // used.
                case 4: {
                    if (shouldHideQQ(mActivity)) {
                        gotoSmsLogin = true;
                    } else {
                        rl_submit.setTag(TAG_QQ);
                        tv_submit.setText(R.string.psdk_resns_qq);
                        tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
                    }
                    break;
                }
                default: {
                    gotoSmsLogin = true;
                    break;
                }
            }
        } else {
            // A missing or empty last login way also falls back to SMS.
            gotoSmsLogin = true;
        }

        if (gotoSmsLogin) {
            gotoSmsLogin();
        }
    }

    private void gotoSmsLogin() {
        LiteSmsLoginUI.show(mActivity);
        dismiss();
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        finishActivity();
    }

    private View.OnClickListener btClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The tag is read from rl_submit, the only view using this listener, so it matches v.
            Object tag = rl_submit.getTag();
            if (tag instanceof Byte) {
                switch ((Byte) tag) {
                    case TAG_WX: {
                        int lastLoginType = UserBehavior.getLastThirdLogin();
                        // "ol_rego_wx" is sent when the last third-party login was also Weixin
                        // (29), otherwise "ol_go_wx".
                        if (lastLoginType == 29) {
                            PassportPingback.clickL("ol_rego_wx", getRpage());
                        } else {
                            PassportPingback.clickL("ol_go_wx", getRpage());
                        }

                        // With no available network, the user gets a toast and the method returns
                        // before login starts, so the activity stays open.
                        if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
                            Passport.basecore().toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
                            return;
                        }

                        // The Weixin call setting is stored on LoginFlow before the presenter
                        // starts login; the activity is finished straight after.
                        LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(1));
                        mPresenter.doWeixinLogin(mActivity);
                        mActivity.finish();
                        break;
                    }
                    case TAG_QQ: {
                        int lastLoginType = UserBehavior.getLastThirdLogin();
                        if (lastLoginType == 4) {
                            PassportPingback.clickL("ol_rego_qq", getRpage());
                        } else {
                            PassportPingback.clickL("ol_go_qq", getRpage());
                        }
                        // Unlike Weixin, QQ has no network check and leaves the activity open.
                        mPresenter.doQQSdkLogin(mActivity);
                        break;
                    }
                }
            }
        }
    };
}
