/*
 * Asks the user to verify an existing phone number by SMS code, reusing the verify-device layout
 * with the primary-device notice always shown. After recreation, the number and area code come
 * from saved state; otherwise they come from the activity's transfer bundle. Unlike the new-device
 * page, there is no fallback to the login flow, so absent values stay null. The submit button
 * requests a code through the inherited SMS logic with a fixed page action. The second button
 * opens a dialog offering appeal or service help, or a confirmation message.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyPhoneNum extends AbsGetSmsCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "PhoneVerifyPhoneNum";
    private TextView tv_submit2;
    private TextView tv_prompt2;
    private TextView tv_prompt3;
    private TextView tv_newdevice_msg;


    /**
     * {@link #getTransformData()}
     */
    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        this.includeView = includeView;
        // Only two values are restored here, because this page has no mode flag.
        if (savedInstanceState != null) {
            this.area_code = savedInstanceState.getString("areaCode");
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
        } else {
            getTransformData();
        }
        findViews();
        setOldPhoneNumInfo();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", this.area_code);
        outState.putString("phoneNumber", this.phoneNumber);
    }

    /**
     * The primary-device notice is set every time, and no fallback fills empty values, so the
     * formatter receives whatever the bundle or saved state supplied.
     */
    private void setOldPhoneNumInfo() {
    	tv_prompt2.setText(getString(R.string.psdk_account_verify_phone));
    	tv_prompt3.setText(getFormatPhone());
        tv_newdevice_msg.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
    }


    private String getFormatPhone() {
        return FormatStringUtils.getFormatNumber(area_code, phoneNumber);
    }

    private void findViews() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_submit2 = (TextView) includeView.findViewById(R.id.tv_submit2);
        tv_newdevice_msg = (TextView) includeView.findViewById(R.id.tv_newdevice_msg);
        tv_prompt2 = (TextView) includeView.findViewById(R.id.tv_prompt2);
        tv_prompt3 = (TextView) includeView.findViewById(R.id.tv_prompt3);
        tv_submit.setOnClickListener(this);
        tv_submit2.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        // The code request goes straight to getVerifyCodeNew; this page never checks for the
        // upstream-SMS case.
        if (viewId == R.id.tv_submit) {            //获取验证码
            getVerifyCodeNew();
        } else if (viewId == R.id.tv_submit2) {    //申述
            PassportPingback.click("psprt_appeal", getRpage());
            showProblemDialog();
        }
    }

    /**
     * The first choice opens the appeal system when PassportHelper reports it open. Otherwise it
     * records a feedback click and opens the online service screen. The second choice only shows a
     * confirmation dialog.
     */
    private void showProblemDialog() {
        ConfirmDialog.showChoice(mActivity,
                mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_title),
                mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice1), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (PassportHelper.isOpenAppealSys()) {
                            PassportHelper.jump2Appeal();
                        } else {
                            PassportPingback.click("psprt_go2feedback", getRpage());
                            Passport.client().startOnlineServiceActivity(mActivity);
                        }
                    }
                }, mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice2), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ConfirmDialog.show(mActivity,
                                mActivity.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm), null, "");
                    }
                });
    }

    @Override
    protected String getRpage() {
        return "";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_device;
    }

    /**
     * 页面Tag
     */
    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getPageAction() {
        // Always 12. Unlike the new-device page, no state changes this value.
        return 12;
    }

    /**
     * A null or non-Bundle transfer object leaves both fields null.
     */
    private void getTransformData() {
        Object trans = mActivity.getTransformData();
        if (trans != null && trans instanceof Bundle) {
            Bundle bundle = (Bundle) trans;
            this.area_code = bundle.getString("areaCode");
            this.phoneNumber = bundle.getString("phoneNumber");
        }
    }

    /**
     * Returns the bare number without the area code, unlike getFormatPhone.
     */
    @Override
    protected String getPhoneNumber() {
        return this.phoneNumber;
    }


}
