/*
 * Shows a one-tap login dialog for the phone number held by the mobile login flow, and falls back
 * to the SMS login dialog when the user leaves it. onCreateDialog builds the view, fills in the
 * title, number and protocol text, and records the login origin on the shared LoginFlow singleton.
 * It then starts a mobile authorization with the SIM operator and access code stored there, checks
 * finger login, and wraps the view in a dialog. Submit hands login to the presenter. Close, back
 * and "change account" each show LiteSmsLoginUI and dismiss this dialog.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteMobileLoginUI extends LiteBaseFragment implements View.OnClickListener {

    public static final String TAG = "LiteMobileLoginUI";
    private View mContentView;
    private TextView tv_submit;
    private TextView tv_relogin_name;
    private TextView tv_protocol;

    /**
     * Only adds the fragment under TAG; the view and dialog are built later in onCreateDialog.
     */
    public static void show(FragmentActivity activity) {
        LiteMobileLoginUI fragment = new LiteMobileLoginUI();
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_login_mobile, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must be assigned first, because initUI and initData look up their views inside
        // mContentView.
        mContentView = getContentView();
        //关闭弹窗，返回至验证码登录
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackKeyEvent();
            }
        });
        PViewConfig.apply(mContentView);
        initTopLeftTex(mContentView, getRpage());
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        // The layout's default title is kept unless the launching intent carries a non-empty
        // "title" extra.
        String mTitle = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setText(mTitle);
        }
        // initUI has to run before initData, since initData writes the number into
        // tv_relogin_name, which initUI looks up.
        initUI();
        initData();
        //添加来源
        LoginFlow.get().setMobileLoginOrigin(2);
        PassportPingback.showL(getRpage());
        int mCurSimOperatorValue = LoginFlow.get().getSimOperator();
        String accessCode = LoginFlow.get().getAccessCode();

        // Uses the operator and access code already held by LoginFlow, with 0 and two nulls for
        // the remaining arguments. No result is handled here; the submit button later calls
        // mPresenter.mobileAuthorize on its own.
        Passport.client().sdkLogin().mobileAuthorize(mActivity, mCurSimOperatorValue, accessCode, 0, null, null);
        checkFingerLogin(mActivity, true);
        return createDialog(mContentView);
    }

    private void initUI() {
        tv_relogin_name = (TextView) mContentView.findViewById(R.id.tv_relogin_name);
        tv_submit = (TextView) mContentView.findViewById(R.id.tv_submit);
        tv_protocol = (TextView) mContentView.findViewById(R.id.psdk_tv_protocol);

        tv_submit.setOnClickListener(this);
        // Enabled at once, because there is no input on this screen to validate.
        tv_submit.setEnabled(true);
    }

    @Override
    protected void changeAccout() {
        PassportPingback.click("psprt_other", getRpage());
        sendChangeLoginTypePingback();
        LiteSmsLoginUI.show(mActivity);
        dismiss();
    }

    private void sendChangeLoginTypePingback() {
        // The operator code is an int in LoginFlow and is sent as its decimal string with event
        // "A7".
        String mCurSimOperatorValue = String.valueOf(LoginFlow.get().getSimOperator());
        PassportPingback.sendMobileLoginPingback(mCurSimOperatorValue, "A7");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_submit) {
            // Sends mobileSdkPingback 0 for submit; onBackKeyEvent sends 1 for the cancel path.
            PassportPingback.mobileSdkPingback(0);
            mPresenter.mobileAuthorize(mActivity);
        }
    }

    protected String getRpage() {
        return "quick_login3";
    }

    protected void initData() {
        String mNumber = LoginFlow.get().getSecurityphone();
        tv_relogin_name.setText(mNumber);
        ensureProtocolText();
    }

    private void ensureProtocolText() {
        PassportHelper.buildMobileLinkedProtocolText(mActivity, tv_protocol);
    }

    @Override
    protected int getPageAction() {
        // Returns the same page action as the SMS re-login screen.
        return RequestTypeMapper.PAGE_ACTION_SMSLOGIN;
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
        PassportPingback.clickL("psprt_close", getRpage());
        PassportPingback.mobileSdkPingback(1);
        LiteSmsLoginUI.show(mActivity);
        dismiss();
        sendChangeLoginTypePingback();
    }
}
