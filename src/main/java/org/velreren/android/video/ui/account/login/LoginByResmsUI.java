/*
 * Runs a re-login page for a phone number already known on the device: it shows the last avatar
 * and the formatted number and offers fingerprint login. onViewCreated first reads the activity's
 * transform Bundle, then binds views, fills phoneNumber and area_code, notifies the client
 * listener and finally checks fingerprint login, which needs both the flag and the phone. A tap on
 * submit goes to the inherited checkAccount. getPhoneNumber and getPageAction give the base class
 * the number and the request type.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.constant.PassportConstants;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.ModuleManager;

public class LoginByResmsUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    public static final String PAGE_TAG = "LoginByResmsUI";

    private PDraweeView avatar;
    private TextView tv_relogin_name;
    private TextView tv_chg_login;

    protected TextView tv_help;

    private OtherWayView other_way_view;

    /**
     * True only when the transform Bundle marks fingerprint as already checked; checkFingerLogin
     * then shows the request dialog for phoneNumber instead of starting a new fingerprint request.
     */
    private boolean isVerifyFingerAlready = false;

    @Override
    protected int getContentLayoutId() {
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_resms;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;

        // This must run before checkFingerLogin reads isVerifyFingerAlready, and setLastInfo must
        // run before it uses phoneNumber.
        getTransformData();

        initView();
        setLastInfo();

        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), getRpage());
        onUICreated();
        checkFingerLogin(mActivity);
    }

    protected void checkFingerLogin(AccountBaseActivity activity) {
        if (isVerifyFingerAlready) {
            FingerLoginHelper.showRequestFingerLoginDialog(activity, phoneNumber);
        } else {
            FingerLoginHelper.requestFingerLogin(activity, true);
        }
    }

    private void getTransformData() {
        Object obj = mActivity.getTransformData();
        if (obj instanceof Bundle) {
            // Bundle.getInt returns 0 for a missing key, so the flag is set only when the stored
            // value equals VALUE_FINGER_ALREDY_CHECKED.
            isVerifyFingerAlready = ((Bundle) obj).getInt("KEY_FINGER_FROM") == PassportConstants.VALUE_FINGER_ALREDY_CHECKED;
        }
    }

    private void setLastInfo() {
        // userInfo may be null; each use below is guarded, and the avatar falls back to the
        // default image.
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));

        if (userInfo != null && !PsdkUtils.isEmpty(userInfo.getLastIcon())) {
            avatar.setImageURI(Uri.parse(userInfo.getLastIcon()));
        } else {
            avatar.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        // The phone saved at logout wins over the user-info phone; area_code comes only from
        // userInfo and keeps its prior value otherwise.
        String phone = PassportUtil.getUserPhoneWhenLogout();
        if (!TextUtils.isEmpty(phone)) {
            phoneNumber = phone;
        } else if (userInfo != null) {
            phoneNumber = userInfo.getUserPhoneNum();
        }
        if (userInfo != null) {
            area_code = userInfo.getAreaCode();
        }

        tv_relogin_name.setText(getFormatPhone());
    }

    private String getFormatPhone() {
        return FormatStringUtils.getFormatNumber(area_code, phoneNumber);
    }

    @Override
    public void initView() {
        TextView tv_protocol = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, tv_protocol);
        avatar = (PDraweeView) includeView.findViewById(R.id.phone_avatar_icon);
        tv_relogin_name = (TextView) includeView.findViewById(R.id.tv_relogin_name);
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_chg_login = (TextView) includeView.findViewById(R.id.tv_chg_login);

        tv_help = (TextView) includeView.findViewById(R.id.tv_help);

        tv_submit.setOnClickListener(this);
        tv_chg_login.setOnClickListener(this);
        // With help feedback off, the separator line_help is hidden along with the link.
        if (Passport.uiconfig().isShowHelpFeedback()) {
            tv_help.setOnClickListener(this);
        } else {
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            tv_help.setVisibility(View.GONE);
        }

        other_way_view = (OtherWayView) includeView.findViewById(R.id.other_way_view);
        other_way_view.setFragment(this);

        initTopRightButton();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int btnId = view.getId();

        if (btnId == R.id.tv_submit) {
            PassportPingback.click("sl_login", getRpage());
            checkAccount();
        } else if (btnId == R.id.tv_chg_login) {
            PassportPingback.click("psprt_other", getRpage());
            changeAccout();
        } else if (btnId == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(mActivity);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // tv_submit is enabled again each time the fragment becomes visible again.
        if (!hidden) {
            tv_submit.setEnabled(true);
        }
    }

    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_RESMSLOGIN;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    @Override
    protected String getRpage() {
        // The rpage is fixed here and does not change with page state.
        return "re_sms_login";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getPhoneNumber() {
        // Returns the number chosen in setLastInfo, which may still be null if neither source had
        // one.
        return phoneNumber;
    }
}
