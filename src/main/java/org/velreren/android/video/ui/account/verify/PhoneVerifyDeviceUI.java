/*
 * Confirms a new device with an SMS code sent to a known phone number, and offers a side path for
 * users who cannot receive the code. After recreation, the number, area code and primary-device
 * flag come from saved state; on a fresh page they come from the activity's transfer bundle. A
 * number or area code that is still empty is then filled from the login flow. The primary-device
 * flag sets both the notice text and the page action passed to the SMS base class. The submit
 * button either asks for the code directly or, when the login flow requires an upstream SMS, shows
 * a dialog that can move to the upstream-SMS page.
 */
package org.velreren.android.video.ui.account.verify;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyDeviceUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "PhoneVerifyDeviceUI";
    private TextView tv_submit2;
    private TextView tv_prompt2;
    private TextView tv_prompt3;
    private TextView tv_newdevice_msg;
    //是否是设置主设备
    private boolean isSetPrimaryDevice;

    /**
     * {@link #getTransformData()}
     */
    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        this.includeView = includeView;
        // After recreation, the three values come from the keys written in onSaveInstanceState.
        // Only a fresh page reads the activity's transfer data.
        if (savedInstanceState != null) {
            this.area_code = savedInstanceState.getString("areaCode");
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
            this.isSetPrimaryDevice = savedInstanceState.getBoolean("isSetPrimaryDevice");
        } else {
            getTransformData();
        }
        // findViews must run before setNewDeviceInfo, which writes into tv_prompt2, tv_prompt3 and
        // tv_newdevice_msg. In the reverse order those fields would still be null.
        findViews();
        setNewDeviceInfo();
        onUICreated();
    }

    /**
     * Writes the same three keys that onViewCreated reads back. Any new field that must survive
     * recreation needs a put here and a matching get there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", this.area_code);
        outState.putString("phoneNumber", this.phoneNumber);
        outState.putBoolean("isSetPrimaryDevice", this.isSetPrimaryDevice);
    }

    /**
     * Falls back to the login flow's new-device number and area code only for values that are null
     * or empty, so a value passed in the bundle is kept. The notice text is replaced only in
     * primary-device mode; otherwise the layout's own text stays.
     */
    private void setNewDeviceInfo() {
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = LoginFlow.get().getNewdevice_phone();
        }
        if (TextUtils.isEmpty(area_code)) {
            area_code = LoginFlow.get().getNewdevice_areaCode();
        }
        tv_prompt2.setText(getString(R.string.psdk_account_verify_phone));
        tv_prompt3.setText(getFormatPhone());
        if (this.isSetPrimaryDevice) {
            tv_newdevice_msg.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
        }
    }

    /**
     * Combines area code and number into the string shown in tv_prompt3. Both fields are read at
     * call time, so call this only after setNewDeviceInfo has filled them.
     */
    private String getFormatPhone() {
        return FormatStringUtils.getFormatNumber(area_code, phoneNumber);
    }

    private void findViews() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_submit2 = (TextView) includeView.findViewById(R.id.tv_submit2);
        tv_newdevice_msg = (TextView) includeView.findViewById(R.id.tv_newdevice_msg);
        tv_prompt2 = (TextView) includeView.findViewById(R.id.tv_prompt2);
        tv_prompt3 = (TextView) includeView.findViewById(R.id.tv_prompt3);
        // Both buttons share this page as their listener, and onClick tells them apart by view id.
        tv_submit.setOnClickListener(this);
        tv_submit2.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.tv_submit) {			//获取验证码
            PassportPingback.click("xsb_yzsjh_yz", getRpage());
            // When the login flow flags that an upstream SMS is needed, no code is requested here.
            // A two-button dialog is shown instead, and only its second button leaves the page.
            if (LoginFlow.get().isNeed_up_msg()) {//上行短信
                PassportPingback.show("psprt_xsbgo2upsms");
                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_device_tip),
                        getString(R.string.psdk_btn_cancel), new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {// 取消
                                VdsAgent.onClick(this, v);
                                // Cancel only records a click and does nothing more here.
                                PassportPingback.click("psprt_cncl", "psprt_xsbgo2upsms");
                            }
                        }, getString(R.string.psdk_sms_btn_sms_up_2), new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                PassportPingback.click("xsb_go2upsms", "psprt_xsbgo2upsms");
                                // Passes phone and area code on with the page action that
                                // getPageAction returns for the current mode.
                                Bundle b = new Bundle();
                                b.putString("phoneNumber", phoneNumber);
                                b.putString("areaCode", area_code);
                                b.putInt("page_action_vcode", getPageAction());
                                // Clears the third-party login flag in the shared login flow
                                // before the upstream-SMS page opens.
                                LoginFlow.get().setThirdpartyLogin(false);
                                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_UP_SMS.ordinal(), b);
                            }
                        }
                );
            } else {						//获取短信验证码
                // Normal path: the code request and its handling live in the inherited
                // getVerifyCodeNew.
                getVerifyCodeNew();
            }

        } else if (viewId == R.id.tv_submit2) {	//申述
            PassportPingback.click("psprt_appeal", getRpage());
            // The appeal button depends on the package. If either package check passes, it opens
            // the appeal system when PassportHelper reports it open, and otherwise the online
            // service screen. For any other package it only shows a tip dialog.
            if (InterflowSdk.isQiyiPackage(mActivity) || PsdkUtils.isPpsPackage(mActivity)) {
                if (PassportHelper.isOpenAppealSys()) {
                    PassportHelper.jump2Appeal();
                } else {
                    PassportPingback.click("psprt_go2feedback", getRpage());
                    Passport.client().startOnlineServiceActivity(mActivity);
                }
            } else {
                ConfirmDialog.show(mActivity, getString(R.string.psdk_phone_my_account_no_sms_tip), new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }

        }
    }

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
        return "xsb_yzsjh";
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
        // Example: a page opened with isSetPrimaryDevice true returns 6. Every other case returns
        // 3, including a bundle that lacks the key. The same value is sent as page_action_vcode
        // when moving to the upstream-SMS page.
        return isSetPrimaryDevice ? 6 : 3;
    }

    private void getTransformData() {
        Object trans = mActivity.getTransformData();
        // A null or non-Bundle transfer object leaves all three fields unchanged. Number and area
        // code then come only from the fallback in setNewDeviceInfo, and the flag stays false.
        if (trans != null && trans instanceof Bundle) {
            Bundle bundle = (Bundle) trans;
            this.area_code = bundle.getString("areaCode");
            this.phoneNumber = bundle.getString("phoneNumber");
            // getBoolean yields false when the key is absent, which gives page action 3.
            this.isSetPrimaryDevice = bundle.getBoolean("isSetPrimaryDevice");
        }
    }

    /**
     * Returns the bare number without the area code, unlike getFormatPhone.
     */
    @Override
    protected String getPhoneNumber() {
        return phoneNumber;
    }

}
