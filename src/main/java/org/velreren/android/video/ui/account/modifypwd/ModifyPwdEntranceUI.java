/*
 * Entry page for a password reset that chooses between three layouts. On creation it tries to read
 * the device's phone number and then checks the environment for the find-password action. Level 3
 * shows a forbidden layout, auth type 10 shows one-tap carrier verification, and any other result,
 * or any failed step, shows the normal layout. The normal layout offers SMS codes to the bound
 * phone or a reset by email, and the email path opens the email page with the identity-check flag
 * set. When the shared cache marks the call with from == 5, detection is skipped and onStart shows
 * the normal layout, first opening the apply page if PassportHelper.isOpenEditPwdAndMDevice
 * returns true.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

/**
 * 重设置密码的入口页
 */
public class ModifyPwdEntranceUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "ModifyPwdEntranceUI";
    private View mMobileVerifyLayout;
    private TextView mMobilePhoneNumTv;
    private TextView mMobileTipsTv;
    private TextView mMobileVerifyTv;
    private TextView mProtocolTv;
    private TextView mChangeAccoutTv;
    private View mNormalLayout;
    private ViewStub mForbiddenVs;
    /**
     * Number returned by the detection step; it is shown in the mobile layout and forwarded to the
     * apply page.
     */
    private String mSecurePhoneNum;
    private PhoneVerifyHandler mVerifyHandler;
    private TextView tv_submit2;
    private TextView tv_tip;

    @Override
    protected String getRpage() {
        return "al_findpwd";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_entrance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.includeView = view;
        // Created before findViews and tryToObtainMobileNum, because the detection and click paths
        // depend on it.
        mVerifyHandler = new PhoneVerifyHandler();
        findViews();
        onUICreated();
        tryToObtainMobileNum();
    }

    private void tryToObtainMobileNum() { // 尝试获取本机号码
        // from == 5 skips detection; onStart, which runs after onViewCreated, handles that case.
        if (MdeviceCache.get().getModifyPwdCall().from == 5) {
            return;
        }
        // The loading bar stays up across both async steps. The failure callback here dismisses
        // it, while success leaves it for onObtainMobileNumSuccess's callbacks to dismiss.
        mActivity.showLoginLoadingBar(null);
        mVerifyHandler.tryToObtainPhoneNum(mActivity, new IVerifyCallback() {
            @Override
            public void onSuccess(String phonenum) { // 获取手机号
                mSecurePhoneNum = phonenum;
                onObtainMobileNumSuccess(phonenum);
            }

            @Override
            public void onFailed(String operator, String failReason) { // 获取手机号失败
                mActivity.dismissLoadingBar();
                showNormalLayout();
            }
        });
    }

    private void onObtainMobileNumSuccess(String phoneNum) {
        // The environment check is given the find-password page action from getPageAction.
        mVerifyHandler.checkMobileEnv(mActivity, phoneNum, getPageAction(), new ICallback<CheckEnvResult>() {
            @Override
            public void onSuccess(CheckEnvResult checkEnvResult) {
                mActivity.dismissLoadingBar();
                onCheckEnvSuccess(checkEnvResult);
            }

            @Override
            public void onFailed(Object o) {
                mActivity.dismissLoadingBar();
                showNormalLayout();
            }
        });
    }

    private void onCheckEnvSuccess(CheckEnvResult checkEnvResult) {
        int level = checkEnvResult.getLevel();
        // Level 3 blocks the reset. Any other level stores the returned token in RegisterManager
        // before a layout is chosen.
        if (level == 3) { //禁止行为，去申诉
            showForbiddenLayout();
        } else {
            RegisterManager.getInstance().setInspectToken1(checkEnvResult.getToken());
            int authType = checkEnvResult.getAuth_type();
            // Only auth type 10 offers carrier verification; every other type falls back to the
            // normal layout.
            if (authType == 10) { // 允许电信运营商认证
                showMobileVerifyLayout(mSecurePhoneNum);
            } else { // 走正常流程
                showNormalLayout();
            }
        }
    }

    /**
     * Fills the inherited phoneNumber and area_code fields from the signed-in account. A button
     * keeps its layout text when no complete phone or no email is bound.
     */
    private void initDataOnShowNormalLayout() { // 初始化正常页面数据 设置可见性
        tv_tip.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit2.setVisibility(View.VISIBLE);
        tv_submit.setOnClickListener(this);
        tv_submit2.setOnClickListener(this);

        phoneNumber = PassportUtil.getUserPhone();
        area_code = PassportUtil.getUserPhoneAreaCode();
        String email = PassportUtil.getUserEmail();
        String text;
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(area_code)) {
            // The phone label needs both the number and its area code; the email is formatted by
            // FormatStringUtils before it goes into its label.
            String formatNumber = FormatStringUtils.getFormatNumber(area_code, phoneNumber); // 绑定的手机号
            text = String.format(getString(R.string.psdk_modify_pwd_entrance_phone_full), formatNumber);
            tv_submit.setText(text);
        }
        if (!TextUtils.isEmpty(email)) {
            email = FormatStringUtils.getFormatEmail(email);
            text = String.format(getString(R.string.psdk_modify_pwd_entrance_email_full), email);
            tv_submit2.setText(text);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading bar shown here is dismissed in both branches, and showNormalLayout runs in
        // either branch.
        if (MdeviceCache.get().getModifyPwdCall().from == 5) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            if (PassportHelper.isOpenEditPwdAndMDevice()) { // 设备升级上线
                mActivity.dismissLoadingBar();
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
            } else {
                mActivity.dismissLoadingBar();
            }
            showNormalLayout();
        }
    }

    private void findViews() {
        mNormalLayout = includeView.findViewById(R.id.psdk_normal_verify_layout);
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_submit2 = (TextView) includeView.findViewById(R.id.tv_submit2);
        tv_tip = (TextView) includeView.findViewById(R.id.tv_modifypwd_text);
        // Both main layouts start hidden, so neither appears until detection or onStart chooses
        // one.
        mNormalLayout.setVisibility(View.GONE);

        mMobileVerifyLayout = includeView.findViewById(R.id.psdk_mobile_verify_layout);
        mMobileTipsTv = (TextView) includeView.findViewById(R.id.psdk_tips);
        mMobilePhoneNumTv = (TextView) includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        mMobileVerifyTv = (TextView) includeView.findViewById(R.id.psdk_on_key_verify);
        mProtocolTv = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        mChangeAccoutTv = (TextView) includeView.findViewById(R.id.psdk_tv_change_accout);
        mMobileVerifyLayout.setVisibility(View.GONE);

        // The forbidden layout stays an uninflated ViewStub until showForbiddenLayout needs it.
        mForbiddenVs = (ViewStub) includeView.findViewById(R.id.psdk_forbidden_layout);
    }

    private void showNormalLayout() {
        mMobileVerifyLayout.setVisibility(View.GONE);
        mNormalLayout.setVisibility(View.VISIBLE);
        initDataOnShowNormalLayout();
    }

    private void showMobileVerifyLayout(String phoneNum) {
        mNormalLayout.setVisibility(View.GONE);
        mMobileVerifyLayout.setVisibility(View.VISIBLE);
        mMobileTipsTv.setText(R.string.psdk_modify_pwd_entrance_text);
        mMobilePhoneNumTv.setText(phoneNum);
        mMobileVerifyTv.setOnClickListener(this);
        mChangeAccoutTv.setOnClickListener(this);
        mVerifyHandler.showProtocol(mActivity, mProtocolTv);
    }

    private void showForbiddenLayout() { // 禁止行为（申诉 + 客服）
        mNormalLayout.setVisibility(View.GONE);
        mMobileVerifyLayout.setVisibility(View.GONE);
        View inflatedView = null;
        // A ViewStub loses its parent once inflated. A second call therefore skips inflation and
        // attaches no listener, and the listener set on the first inflation remains.
        if (mForbiddenVs.getParent() != null) {
            inflatedView = mForbiddenVs.inflate();
        }
        if (inflatedView != null) {
            inflatedView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The forbid button closes the whole activity.
                    mActivity.finish();
                }
            });
        }
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.tv_submit) { // 手机号码修改密码
            PassportPingback.click("psprt_go2sms", getRpage());
            // A signed-in user without a phone goes to binding. A stored phone with an area code
            // sends a code at once. Any other case, such as a signed-out user with no stored
            // phone, goes to the phone entry page.
            if (Passport.isLogin() && TextUtils.isEmpty(PassportUtil.getUserPhone())) {
                mActivity.openUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal());
            } else if (!TextUtils.isEmpty(PassportUtil.getUserPhone()) &&
                    !TextUtils.isEmpty(PassportUtil.getUserPhoneAreaCode())) {
                getVerifyCodeNew(); // 去发送验证码
            } else {
                mActivity.openUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_PHONE.ordinal());
            }
        } else if (id == R.id.tv_submit2) { // 邮箱修改密码
            PassportPingback.click("psprt_go2mil", getRpage());
            // A signed-in user without an activated email only sees a dialog. Otherwise the email
            // page opens with KEY_INSPECT_FLAG true, so its button leads to the safety page
            // instead of sending mail.
            if (Passport.isLogin() && !PassportUtil.isEmailActivite()) { // 当前未绑定邮箱
                ConfirmDialog.show(mActivity, getString(R.string.psdk_modify_pwd_entrance_noemail), null, "");
            } else {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("KEY_INSPECT_FLAG", true); // 核身流程
                mBundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_FINDPWD);
                mActivity.openUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_EMAIL.ordinal(), mBundle);
            }
        } else if (id == R.id.psdk_tv_change_accout) {
            // Change-account leaves carrier verification for the normal layout.
            showNormalLayout();
        } else if (id == R.id.psdk_on_key_verify) {
            onClickMobileVerify();
        }
    }

    private void onClickMobileVerify() {
        mActivity.showLoginLoadingBar(null);
        // Requests carrier tokens for the request type mapped from the find-password action.
        mVerifyHandler.obtainAccessTokenAndRefreshToken(mActivity, RequestTypeMapper.getRequestType(getPageAction()), new IVerifyCallback() {
            @Override
            public void onSuccess(String appId) {
                mActivity.dismissLoadingBar();
                onObtainTokenSuccess();
            }

            @Override
            public void onFailed(String operator, String failReason) {
                mActivity.dismissLoadingBar();
                showTipsDialog(failReason);
            }
        });
    }

    /**
     * Replaces this page with the apply page. It passes the identity-check flag, the
     * carrier-verify marker, the detected phone number and the page action.
     */
    private void onObtainTokenSuccess() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("is_from_mobile_verify", true);
        bundle.putString("psdk_hidden_phoneNum", mSecurePhoneNum);
        bundle.putInt("page_action_vcode", getPageAction());
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }

    private void showTipsDialog(String tips) {
        // An empty failure reason falls back to a generic message; dismissing the dialog always
        // returns to the normal layout.
        String content = PsdkUtils.isEmpty(tips) ? mActivity.getString(R.string.psdk_mobile_verify_failed_and_change_way) : tips;
        ConfirmDialog.show(mActivity, content, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalLayout();
            }
        });
    }

    /**
     * Find-password action passed to the environment check and mapped to the token request type.
     */
    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_FINDPWD;
    }

    /**
     * Returns the signed-in account's phone, not the detected number held in mSecurePhoneNum.
     */
    @Override
    protected String getPhoneNumber() {
        return PassportUtil.getUserPhone();
    }
}
