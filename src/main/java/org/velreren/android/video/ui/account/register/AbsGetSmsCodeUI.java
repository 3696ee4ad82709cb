/*
 * Base page where the user enters a phone number and requests an SMS verification code; subclasses
 * reuse it through an included layout. initView wires the region picker, the phone field and its
 * clear button, and setRegion picks the area code from the last chosen region or the client mode.
 * checkAccount asks whether the number is registered. Registered numbers request a code at once;
 * unregistered ones set isRegister and must accept a protocol dialog first. Every request goes
 * through RegisterManager with the shared needVcodeCallback, which opens the code entry page or
 * routes to an image code dialog, slide verification or the upstream SMS page; onVcodeGet and
 * onActivityResult resend the request after those steps.
 */
package org.velreren.android.video.ui.account.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.VcodeEnterDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * 输入手机页，获取验证码
 * <p>
 * 如果有新的页面需要输入手机号: 为避免重复编码，继承此类，为避免和父类R冲突，用include
 */
public abstract class AbsGetSmsCodeUI extends AccountBaseUIPage implements VcodeEnterDialog.IVcodeGetter {

    /**
     * Request code for the slide verification screen, matched in onActivityResult; the region
     * picker uses 0, so the two results never collide.
     */
    public static final int REQUEST_CODE_TO_SLIDE_VERIFICTION = 2;

    protected TextView tv_region;
    protected EditText et_phone;
    /**
     * Re-read from et_phone just before each request, so the bundles built in the callback carry
     * the number that was actually sent.
     */
    protected String phoneNumber;
    protected ImageView img_delete_t;
    /**
     * Last region returned by the picker; stays null until the user picks one, since setRegion
     * fills only area_code and areaName.
     */
    protected Region region;
    /**
     * Filled by setRegion or by the picker result; sent with every request and decides which
     * length rule isPhoneLengthValid applies.
     */
    protected String area_code;//国家区号
    protected String areaName;
    protected TextView tv_submit; // 获取验证码
    /**
     * Not assigned here; it is forwarded in the bundles, and when true the over-limit dialog is
     * always shown and its cancel button finishes the activity.
     */
    protected boolean isInspectFlow;
    /**
     * Set by checkAccount; while true getRealPageAction returns 1 instead of the subclass page
     * action, which changes both the request type and the page action passed to the next page.
     */
    protected boolean isRegister;//是否是注册的短信

    /**
     * Created lazily on the first onNeedVcode and then kept; once it exists, getVerifyCodeNew only
     * shows it again instead of sending a request. Each callback outcome dismisses it, except
     * onNeedVcode and onSlideVerification.
     */
    private VcodeEnterDialog vcodeEnterDialog;


    //*************************Abstract method starts*********************************************

    /**
     * 获取当前页面的pageAction
     */
    protected abstract int getPageAction();

    //*************************Abstract method ends***********************************************

    protected void initView() {
        // All views are looked up in includeView, so it must be inflated before initView runs.
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_region = (TextView) includeView.findViewById(R.id.phone_my_account_region_choice);
        tv_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PassportPingback.click("psprt_region", getRpage());
                PassportHelper.hideSoftkeyboard(mActivity);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                // Request code 0 routes the picked region to the first branch of onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        et_phone = (EditText) includeView.findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text.
                if (s != null && s.length() > 0) {
                    img_delete_t.setVisibility(View.VISIBLE);
                } else {
                    img_delete_t.setVisibility(View.GONE);
                }
                // Enabled only when the length rule for the current area code passes and the
                // subclass hook agrees; for example, with area code 86 a 10-digit number leaves
                // the button disabled.
                tv_submit.setEnabled(isPhoneLengthValid() && isButtonEnableEx());
            }
        });
        img_delete_t = (ImageView) includeView.findViewById(R.id.img_delete_t);
        img_delete_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText(null);
            }
        });
    }

    /**
     * Hook for subclasses to add their own enable conditions; the base version adds none.
     */
    protected boolean isButtonEnableEx() {
        return true;
    }

    /**
     * Both flags are forwarded in the bundle sent to the code entry page; the base page always
     * reports false.
     */
    protected boolean getIsBaseLine() {
        return false;
    }

    protected boolean getIsMdeviceChangePhone() {
        return false;
    }

    /**
     * 设置区域name & code
     * 最近选择的区域 --> 设备区域
     */
    protected void setRegion() {
        String lastRegionCode = UserBehavior.getLastRegionCode();
        String lastRegionName = UserBehavior.getLastRegionName();
        // The saved region is used only if both code and name are non-empty; otherwise the default
        // follows the client mode.
        if (TextUtils.isEmpty(lastRegionCode) || TextUtils.isEmpty(lastRegionName)) {
            boolean isTaiwan = Passport.client().isTaiwanMode();
            areaName = isTaiwan ? getString(R.string.psdk_phone_my_setting_region_taiwan) : getString(R.string.psdk_phone_my_setting_region_mainland);
            tv_region.setText(areaName);
            // Taiwan mode gives "886", otherwise "86", the two codes isPhoneLengthValid has fixed
            // lengths for.
            area_code = isTaiwan ? "886" : "86";
        } else {
            area_code = lastRegionCode;
            areaName = lastRegionName;
            tv_region.setText(areaName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {// 区号页面返回
            region = data.getParcelableExtra("region");
            if (region != null) {
                // A new area code can change the length rule, so the button state is recomputed
                // here instead of waiting for the next keystroke.
                area_code = region.regionCode;
                tv_region.setText(region.regionName);

                boolean isPhoneLengthValid = isPhoneLengthValid();
                tv_submit.setEnabled(isPhoneLengthValid && isButtonEnableEx());

                // Saved so that setRegion restores this region the next time the page opens.
                UserBehavior.setLastRegionCode(area_code);
                UserBehavior.setLastRegionName(region.regionName);
            }
        } else if (requestCode == REQUEST_CODE_TO_SLIDE_VERIFICTION && resultCode == Activity.RESULT_OK) {
            // 滑动验证成功
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            // Slide verification passed: the same request is resent with the returned token, which
            // stays null if no result data came back.
            phoneNumber = getPhoneNumber();
            String token = null;
            if (data != null) {
                token = data.getStringExtra("token");
            }
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, area_code, token, needVcodeCallback);
        }
    }

    /**
     * 校验用户
     */
    protected void checkAccount() {
        // The button stays disabled while the check runs; it is enabled again on failure, on
        // cancelling the protocol dialog, or by the SMS callback.
        refreshGetSmsBtnEnable(false);
        phoneNumber = getPhoneNumber();
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            PassportApi.checkAccount(area_code, phoneNumber, new ICallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if(result) { //该手机号已注册->获取短信走登录逻辑
                        // false because the loading bar shown by checkAccount is still up, so a
                        // second one is not started.
                        getVerifyCodeNew(false);
                        isRegister = false;

                    } else { //未注册走注册逻辑
                        isRegister = true;
                        mActivity.dismissLoadingBar();
                        // The first listener only re-enables the button; the second one requests
                        // the code with a fresh loading bar, because the bar was dismissed before
                        // the dialog.
                        ConfirmDialog.showRegisterProtocolDialog(mActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshGetSmsBtnEnable(true);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getVerifyCodeNew();
                            }
                        });
                    }
                }

                @Override
                public void onFailed(Object result) {
                    mActivity.dismissLoadingBar();
                    refreshGetSmsBtnEnable(true);
                    // A String result is a message from the server and is shown as is; anything
                    // else gets the generic network toast.
                    if (result instanceof String) {
                        ConfirmDialog.show(mActivity, (String) result, null);//服务端获取错误文本
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
        });
    }

    /**
     * 刷新【获取短信验证码】按钮，是否可用状态
     */
    protected void refreshGetSmsBtnEnable(boolean uiEnable) {
        // Null check because subclasses may call this before initView has found the button.
        if (tv_submit != null) {
            tv_submit.setEnabled(uiEnable);
        }
    }

    /**
     * 获取验证码
     *
     */
    protected void getVerifyCodeNew() {
        refreshGetSmsBtnEnable(false);
        getVerifyCodeNew(true);
    }

    protected void getVerifyCodeNew(boolean showloading) {
        // When the image code dialog already exists, it is shown again and the request is sent
        // later by onVcodeGet with the code the user types.
        if (vcodeEnterDialog != null) {
            vcodeEnterDialog.show(mActivity.getSupportFragmentManager(), getPageTag());
        } else {
            PassportHelper.hideSoftkeyboard(getActivity());
            if (showloading) {
                mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            }
            phoneNumber = getPhoneNumber();
            RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, area_code, needVcodeCallback);
        }
    }

    /**
     * 填验证码是否需要验证码回调
     */
    private GetSmsCodeCallback needVcodeCallback = new GetSmsCodeCallback() {

        @Override
        public void onSuccess() {
            // Responses can arrive after the page has left its activity; every UI step is skipped
            // then.
            if (!isAdded())
                return;
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            mActivity.dismissLoadingBar();
            refreshGetSmsBtnEnable(true);
            Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);

            PassportHelper.hideSoftkeyboard(mActivity);

            // Keys read by the code entry page; page_action_vcode uses the real page action, so an
            // unregistered number passes 1.
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", area_code);
            bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
            bundle.putBoolean("isBaseLine", getIsBaseLine());
            bundle.putBoolean("isMdeviceChangePhone", getIsMdeviceChangePhone());
            bundle.putInt("page_action_vcode", getRealPageAction());
            LoginFlow.get().setThirdpartyLogin(false);
            // The page tag chooses which of the two code entry pages opens.
            if ("PhoneVerifyPhoneNum".equals(getPageTag())) {
                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_SMS_CODE2.ordinal(), bundle);
            } else {
                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_SMS_CODE.ordinal(), bundle);
            }

        }

        @Override
        public void onFailed(String code, String msg) {

            if (!isAdded())
                return;
            // The button is enabled directly here, without the null check that
            // refreshGetSmsBtnEnable does.
            tv_submit.setEnabled(true);
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            mActivity.dismissLoadingBar();

            PassportPingback.append(getRpage(), code);
            if ("P00159".equals(code)) {
                PassportPingback.show("ar_hrisk_block");
            }
            //VerificationPhoneEntranceUI页面的弹框需要特殊处理
            if(!"VerificationPhoneEntranceUI".equals(getPageTag())) {
                ConfirmDialog.show(mActivity, msg ,code, getRpage());
            } else {
                if ("P00421".equals(code)) {
                    ConfirmDialog.show(mActivity, msg, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("psprt_P00421_1/1", getRpage());
                        }
                    });
                    PassportPingback.show("ver_versmstop");
                } else if ("P00422".equals(code)) {
                    ConfirmDialog.show(mActivity, msg, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("psprt_P00422_1/1", getRpage());
                        }
                    });
                    PassportPingback.show("ver_vercounttop");
                } else {
                    ConfirmDialog.show(mActivity, msg ,code, getRpage());
                }
            }
        }

        @Override
        public void onNetworkError() {
            if (!isAdded())
                return;

            refreshGetSmsBtnEnable(true);
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            mActivity.dismissLoadingBar();

            PassportPingback.click("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onNeedVcode(String vcodeSign) {
            if (!isAdded())
                return;

            refreshGetSmsBtnEnable(true);
            mActivity.dismissLoadingBar();

            PassportPingback.click("psprt_P00107", getRpage());
            // The first request that needs an image code creates the dialog. Later ones come from
            // onVcodeGet, so the existing dialog is told that the code was rejected and is given
            // the new sign.
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.onVcodeError(vcodeSign);
            } else {
                vcodeEnterDialog = VcodeEnterDialog.newInstance(getPageTag(), getRpage());
                vcodeEnterDialog.show(mActivity.getSupportFragmentManager(), getPageTag());
            }
        }


        @Override
        public void onVerifyUpSMS() {
            if (!isAdded())
                return;

            refreshGetSmsBtnEnable(true);
            if (vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            mActivity.dismissLoadingBar();

            PassportPingback.click("psprt_P00174", getRpage());
            // The two-button dialog appears only in the inspect flow or for page actions accepted
            // by canVerifyUpSMS; otherwise only a toast is shown.
            if (isInspectFlow || canVerifyUpSMS()) {
                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips), getString(R.string.psdk_btn_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PassportPingback.click("psprt_P00174_1/2", getRpage());
                                if (isInspectFlow) {
                                    mActivity.finish();
                                }
                            }
                        }, getString(R.string.psdk_sms_btn_use_up),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The second button opens the upstream SMS page with the same
                                // number, area code and real page action that were used for the
                                // request.
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNumber", phoneNumber);
                                bundle.putString("areaCode", area_code);
                                bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
                                bundle.putInt("page_action_vcode", getRealPageAction());
                                LoginFlow.get().setThirdpartyLogin(false);
                                mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_UP_SMS.ordinal(), bundle);
                                PassportPingback.click("psprt_P00174_2/2", getRpage());
                            }
                        });
            } else {
                Passport.basecore().toast(mActivity, R.string.psdk_sms_over_limit_tips);
            }
            if ("VerificationPhoneEntranceUI".equals(getPageTag())) {
                PassportPingback.show("ver_smstop");
            }
        }

        @Override
        public void onSlideVerification() {
            mActivity.dismissLoadingBar();
            refreshGetSmsBtnEnable(true);
            PassportPingback.click("psprt_P00107", getRpage());

            // Starts slide verification with request code 2, so its result returns to the second
            // branch of onActivityResult, which resends the request.
            PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_VERIFICTION);
        }
    };

    @Override
    public void onVcodeGet(String vcode) {
        // Called by the image code dialog with what the user typed; it resends the request with
        // that code, and the result goes through the same callback.
        PassportHelper.hideSoftkeyboard(getActivity());
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        phoneNumber = getPhoneNumber();
        RegisterManager.getInstance().getSmsCodeWithVcode(getRequestType(), phoneNumber, area_code,
                vcode, null, needVcodeCallback);
    }

    /*
     * 是否可以检查转人工发短验
     */
    private boolean canVerifyUpSMS() {
        // Page actions 2 to 5 allow the upstream SMS path; 1, the action used for unregistered
        // numbers, does not.
        int realPageAction = getRealPageAction();
        if (realPageAction == 4 || realPageAction == 5 ||
                realPageAction == 3
                || realPageAction == 2) {
            return true;
        }
        return false;
    }

    /**
     * 86 needs exactly 11 digits and 886 exactly 10; any other area code only needs a non-empty
     * field, so "12345" passes with code 44 but fails with 86.
     */
    protected boolean isPhoneLengthValid() {
        boolean isPhoneLengthValid = true;
        if ("86".equals(area_code)) {
            if (getPhoneNumber().length() != 11) {
                isPhoneLengthValid = false;
            }
        } else if ("886".equals(area_code)) {
            if (getPhoneNumber().length() != 10) {
                isPhoneLengthValid = false;
            }
        } else {
            if (getPhoneNumber().length() == 0) {
                isPhoneLengthValid = false;
            }
        }
        return isPhoneLengthValid;
    }

    private int getRequestType() {
        // The request type follows the real page action, so an unregistered number gets the type
        // that page action 1 maps to.
        return RequestTypeMapper.getRequestType(getRealPageAction());
    }

    protected String getPhoneNumber() {
        return et_phone.getText().toString();
    }

    /**
     * 获取当前请求的pageAction<br/>
     * 未注册的手机走注册pageAction(1)
     */
    private int getRealPageAction() {
        // isRegister overrides the subclass, so every request after the check reports 1 until
        // checkAccount runs again.
        if (isRegister) {
            return 1;
        } else {
            return getPageAction();
        }
    }

}
