/*
 * onViewCreated sets includeView, binds the base views, sets the region and attaches this page as
 * the only click listener, on tv_submit. Each click logs a pingback and asks for an SMS code
 * through getVerifyCodeNew, with the find-password page action.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * Modify password by phone when no bound phone is known: the user types the number, gets an SMS
 * code, and the code page leads on to the new password.
 */
public class ModifyPwdPhoneUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    public static final String PAGE_TAG = "ModifyPwdPhoneUI";

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_phone;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initView, which finds the views through it.
        includeView = view;
        initView();
        setRegion();
        tv_submit.setOnClickListener(this);
        onUICreated();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // No id check is needed, because tv_submit is the only view given this listener.
        VdsAgent.onClick(this, v);
        PassportPingback.click("psprt_get_sms", getRpage());
        getVerifyCodeNew();
    }

    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_FINDPWD;
    }

    @Override
    protected String getRpage() {
        return "modifypwd_phone";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }
}
