/*
 * onViewCreated sets includeView, binds the views through initView (the base's views first, then
 * protocol, submit, help and other ways), and sets the region. It then tells the Passport client's
 * listener that a login UI was created, passing the activity's intent and this rpage, and opens
 * the keyboard on the phone field. Submit logs a click and calls checkAccount. Help, when shown,
 * opens the online service. The OtherWayView gets activity results forwarded and is released with
 * the view.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * Login (or register) by SMS code: the user picks a region, types a phone number and gets a code;
 * the code page that follows logs in, or registers a number the server does not know.
 */
public class LoginBySMSUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    public static final String PAGE_TAG = "LoginBySMSUI";

    /**
     * Null until initView runs; it only gets a click listener when uiconfig allows help.
     */
    protected TextView tv_help;

    /**
     * Null until initView; the null checks in onActivityResult and onDestroyView cover calls that
     * come before the view was built.
     */
    private OtherWayView other_way_view;

    @Override
    protected int getContentLayoutId() {
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_sms;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView, which finds every view through includeView.
        includeView = view;
        initView();
        setRegion();
        // The listener is told only after the views are bound and the region is set.
        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), getRpage());
        onUICreated();
        // Keyboard opens last, on et_phone, which the base initView has bound.
        PassportHelper.showSoftKeyboard(et_phone, mActivity);
    }

    @Override
    protected void initView() {
        super.initView();
        PassportHelper.buildDefaultProtocolText(mActivity, (TextView) includeView.findViewById(R.id.psdk_tv_protocol));
        tv_submit.setOnClickListener(this);
        tv_help = (TextView) includeView.findViewById(R.id.tv_help);
        // When help is off, both the text and its divider line are hidden and no listener is set,
        // so the tv_help branch of onClick cannot fire.
        if (Passport.uiconfig().isShowHelpFeedback()) {
            tv_help.setOnClickListener(this);
        } else {
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            tv_help.setVisibility(View.GONE);
        }
        other_way_view = (OtherWayView) includeView.findViewById(R.id.other_way_view);
        other_way_view.setFragment(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.tv_submit) {
            PassportPingback.click("sl_login", getRpage());
            // checkAccount is inherited from AbsGetSmsCodeUI; only submit reaches it.
            checkAccount();
        } else if (view.getId() == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(mActivity);
        }
    }

    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_SMSLOGIN;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the base page first, then to the other-way view, for example a third-party
        // login that returns through an activity.
        if (other_way_view != null) {
            other_way_view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (other_way_view != null) {
            // Released after the base teardown, once the view is destroyed.
            other_way_view.release();
        }
    }

    @Override
    protected String getRpage() {
        return "sms_login";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }
}
