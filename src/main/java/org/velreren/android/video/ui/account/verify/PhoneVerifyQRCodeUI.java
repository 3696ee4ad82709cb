/*
 * Verifies a new device by having the user scan a QR code, building on the QR login page with its
 * own layout and QR action 2. After recreation, five values come from saved state; otherwise they
 * come from the transfer bundle. The master device name and new-device phone are then read from
 * the login flow before initView uses them. The security flag switches between a security-check
 * variant and a master-device variant. It changes the title, the tip text, which help links are
 * visible, and where the SMS link leads.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.LoginByQRCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyQRCodeUI extends LoginByQRCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "PhoneVerifyQRCodeUI";
    private String areaCode; //切换短信登录时使用
    private String areaName;
    private String phoneNumber;
    private boolean security;

    @Override
    protected int getQrAction() {
        return 2;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_qr;
    }

    /**
     * {@link #getTransformData()}
     */
    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        // includeView must be set before initView, which looks up every view through it.
        this.includeView = includeView;
        if (savedInstanceState != null) {
            this.areaCode = savedInstanceState.getString("areaCode");
            this.areaName = savedInstanceState.getString("areaName");
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
            this.security = savedInstanceState.getBoolean("security");
            this.toVerifyAccount = savedInstanceState.getString("to_verify_account");
        } else {
            getTransformData();
        }
        // These two are read on every creation, including recreation, so they always reflect the
        // login flow's current values rather than saved state.
        mdevice_name = LoginFlow.get().getMaster_device();
        newdevice_phone = LoginFlow.get().getNewdevice_phone();
        initView();
        onUICreated();
    }

    /**
     * Saves the five keys that onViewCreated reads back. mdevice_name and newdevice_phone are not
     * saved because they are read again from the login flow.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("security", security);
        outState.putString("to_verify_account", toVerifyAccount);
    }

    private void getTransformData() {
        Object trans = mActivity.getTransformData();
        // A null or non-Bundle transfer object leaves all five fields unset. security is then
        // false, so the master-device variant is shown.
        if (trans != null && trans instanceof Bundle) {
            Bundle bundle = (Bundle) trans;
            this.areaCode = bundle.getString("areaCode");
            this.areaName = bundle.getString("areaName");
            this.phoneNumber = bundle.getString("phoneNumber");
            this.security = bundle.getBoolean("security");
            this.toVerifyAccount = bundle.getString("to_verify_account");
        }
    }

    @Override
    public void initView() {
        super.initView();
        TextView qrVerifyText = (TextView) includeView.findViewById(R.id.tv_qrverify_text);
        // Layout change for one manufacturer-model pair only: the tip text gets a top margin of 90
        // pixels. The cast requires the text's parent to be a RelativeLayout.
        if ("H60-L03".equals(Build.MANUFACTURER + "-" + Build.MODEL)) {
            RelativeLayout.LayoutParams qrTextLayoutParams = (RelativeLayout.LayoutParams) qrVerifyText.getLayoutParams();
            qrTextLayoutParams.topMargin = 90;
            qrVerifyText.setLayoutParams(qrTextLayoutParams);
        }

        // Security mode hides the two explanation links and their divider lines. Their click
        // listeners are still attached below, but gone views cannot be tapped.
        if (security) {
            // setTopTitle needs the PhoneAccountActivity type, so other hosts keep their current
            // title.
            if (mActivity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) mActivity).setTopTitle(R.string.psdk_verify_security_title);
            }
            qrVerifyText.setText(R.string.psdk_verify_security_tip_qr);
            includeView.findViewById(R.id.tv_qrverify_where).setVisibility(View.GONE);
            includeView.findViewById(R.id.tv_qrverify_what).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_qrverify_where).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_qrverify_what).setVisibility(View.GONE);
        } else {
            // The master device name read from the login flow fills the placeholder in the format
            // string.
            qrVerifyText.setText(String.format(getString(R.string.psdk_account_verify_qr_login_text), mdevice_name));
        }

        ((TextView) includeView.findViewById(R.id.tv_qrverify_smslogin)).setOnClickListener(this);
        includeView.findViewById(R.id.tv_qrverify_what).setOnClickListener(this);
        includeView.findViewById(R.id.tv_qrverify_help).setOnClickListener(this);
        includeView.findViewById(R.id.tv_qrverify_where).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        // The what and where links open help pages in the system web view, and help opens the
        // online service screen. Each records a click first.
        if (viewId == R.id.tv_qrverify_what) {
            PassportPingback.click("psprt_whtsmasterdev", getRpage());
            PassportHelper.jump2SysWebview("https://www.videosite.example/kszt/mainDevice.html");
        } else if (viewId == R.id.tv_qrverify_help) {
            PassportPingback.click("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(mActivity);
        } else if (viewId == R.id.tv_qrverify_where) {
            PassportPingback.click("psprt_fndscan", getRpage());
            PassportHelper.jump2SysWebview("http://www.videosite.example/kszt/saoyisao.html");
        } else if (viewId == R.id.tv_qrverify_smslogin) {
            // In security mode the SMS link passes area code, area name and number to the SMS
            // login page. Otherwise it opens the new-device SMS page with isSetPrimaryDevice
            // false, which gives that page action 3.
            if (security) {
                Bundle b = new Bundle();
                b.putString("areaCode", areaCode);
                b.putString("areaName", areaName);
                b.putString("phoneNumber", phoneNumber);
                mActivity.openUIPage(PhoneAccountActivity.UiId.LOGIN_SMS.ordinal(), b);
            } else {
                PassportPingback.click("psprt_go2sl", getRpage());
                Bundle b = new Bundle();
                b.putBoolean("isSetPrimaryDevice", false);
                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE.ordinal(), b);
            }
        }
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public String getRpage() {
        return "psprt_xsbqr";
    }
}
