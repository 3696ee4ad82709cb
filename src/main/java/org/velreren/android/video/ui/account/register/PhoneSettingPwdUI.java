/*
 * Screen where the user sets a password after phone verification. page_action_setpwd, read from
 * the activity's transform bundle, chooses the path: value 1 sets a password on the account
 * through RegisterManager.setPassword, and any other value binds the phone with the password
 * through bindPhone, passing whether the value is 9. onViewCreated reads the bundle before looking
 * up views, because label text and skip-button visibility depend on it. Typing updates a strength
 * score that the setPassword success callback later reports. The back key replays these flows
 * instead of just leaving, and isSkip and isNeedFinish change what it does.
 */
package org.velreren.android.video.ui.account.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterHelper;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.modifypwd.AbsModifyPwdUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * The strength indicator views, tv_strength_tips, setPwdStrength and checkPasswdValid are not
 * declared here and come from AbsModifyPwdUI.
 */
public class PhoneSettingPwdUI extends AbsModifyPwdUI {

    public static final String TAG = "PhoneSettingPwdUI";
    private TextView tv_setPwd_text;
    private EditText et_passwd;
    private TextView tv_submit;
    private TextView tv_skip;
    private CheckBox cb_show_passwd;
    private ImageView img_delete_b;
    /**
     * These three stay null when the transform data is not a Bundle or lacks the key, and they are
     * passed unchanged to bindPhone.
     */
    private String authCode;
    private String area_code;
    private String phoneNumber;
    /**
     * Set from the field only on a submit click, and reset to an empty string before the back key
     * re-sends the bind request.
     */
    private String inputWord;
    /**
     * Stays 0 until the first text change. Only 1, 2 and 3 produce a strength pingback after a
     * successful setPassword.
     */
    private int strength = 0;
    /**
     * Defaults to 0 when no bundle arrives, which selects the bind-phone path and the "bn_set_pwd"
     * page key.
     */
    private int page_action_setpwd;
    private boolean isBaseLine;
    /**
     * Set by the skip button so that onKeyDown does not also log the psprt_back click.
     */
    private boolean isSkip = false;
    /**
     * When true, the back key on the bind path finishes the activity instead of sending the bind
     * request again.
     */
    private boolean isNeedFinish = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_set_passwd;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // findViews looks everything up through includeView, so it must be assigned first.
        includeView = rootView;
        // Must run before findViews, which branches on page_action_setpwd to choose the label and
        // skip visibility.
        getTransformParams();
        findViews();
        setListener();
        PassportHelper.showSoftKeyboard(et_passwd, mActivity);
        onUICreated();
    }

    private void findViews() {
        super.initView();
        tv_setPwd_text = (TextView) includeView.findViewById(R.id.tv_setPwd_text);
        et_passwd = (EditText) includeView.findViewById(R.id.et_passwd);
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_skip = (TextView) includeView.findViewById(R.id.tv_skip);
        cb_show_passwd = (CheckBox) includeView.findViewById(R.id.cb_show_passwd);
        img_delete_b = (ImageView) includeView.findViewById(R.id.img_delete_b);
        img_delete_b.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the text runs the TextWatcher, which hides this button, disables submit
                // and hides the strength indicators.
                et_passwd.setText(null);
            }
        });

        // Value 1 shows the skip button only when the UI config allows it. Every other value
        // always hides it.
        if (page_action_setpwd == 1) {
            tv_setPwd_text.setText(R.string.psdk_phone_my_account_reg_success);
            boolean skip_switch = Passport.uiconfig().isShowSkipSetpassword();
            if (!skip_switch) {
                tv_skip.setVisibility(View.GONE);
            }
        } else {
            tv_setPwd_text.setText(R.string.psdk_phone_my_account_bind_success);
            tv_skip.setVisibility(View.GONE);
        }

    }

    private void setListener() {

        et_passwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strength is recomputed from the whole current text on each change, not only from
                // the changed span.
                strength = RegisterHelper.judgePasswdStrength(et_passwd.getText().toString());
                setPwdStrength(strength, false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0)
                    img_delete_b.setVisibility(View.VISIBLE);
                else
                    img_delete_b.setVisibility(View.GONE);
                if (s != null) {
                    // Submit is enabled only for 1 to 20 characters; 21 characters disables it.
                    // Lengths 1 to 7 stay clickable but are rejected by the click handler.
                    boolean flag = s.toString().length() > 0 && s.toString().length() < 21;
                    tv_submit.setEnabled(flag);
                    // Both flags equal "text is non-empty", so the strength indicators show
                    // exactly when the field has text.
                    boolean pwdIsEmpty = s.toString().length() > 0 ? true : false;
                    boolean passwdFlg = pwdIsEmpty ? true : false;
                    setPwdVisibility(passwdFlg);
                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                inputWord = et_passwd.getText().toString();
                // The empty and too-short cases log the same pingback key but report differently:
                // a dialog for empty, a toast for 1 to 7 characters.
                if (TextUtils.isEmpty(inputWord)) {
                    PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu",
                            getRpage());
                    ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short),
                            null, "");
                } else {
                    if (inputWord.length() < 8) {
                        PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu",
                                getRpage());
                        String msg = getString(R.string.psdk_modify_pwd_apply_pwd_length);
                        Passport.basecore().toast(mActivity, msg);
                    } else {
                        // checkPasswdValid returns null when the password is accepted; any other
                        // value is the message shown to the user.
                        String message = checkPasswdValid(inputWord);
                        if (message != null) {
                            ConfirmDialog.show(mActivity, message, null, "");
                        } else {
                            // Same split as in findViews: value 1 sets the password, anything else
                            // binds the phone with it.
                            if (page_action_setpwd == 1) {
                                setPassword();
                            } else {
                                requestBindPhoneTask();
                            }
                        }
                    }
                }
            }
        });

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.click("skipsetpwd", getRpage());
                // Set before sending the back key so that onKeyDown skips the psprt_back pingback
                // for this exit.
                isSkip = true;
                mActivity.sendBackKey();
            }
        });

        cb_show_passwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Instrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    PassportPingback.click("psprt_swvisi", getRpage());
                    // Both branches add TYPE_CLASS_TEXT, because the password variations only
                    // apply to the text input class.
                    et_passwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    et_passwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Puts the cursor back at the end of the text after the input type switch.
                et_passwd.setSelection(et_passwd.length());
                // Stores the choice so the next screen starts in the same mode through
                // isPasswordShow below.
                UserBehavior.setPasswordShow(isChecked);
            }
        });
        // The listener is already attached here, so if setChecked changes the box state, the
        // listener repeats the same input-type switch and stores the same value.
        boolean isShow = UserBehavior.isPasswordShow();
        if (isShow) {
            et_passwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            et_passwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        cb_show_passwd.setChecked(isShow);
    }

    /**
     * INVISIBLE rather than GONE keeps the indicators' layout space, so the form does not shift as
     * the field empties and fills.
     */
    private void setPwdVisibility(boolean is) {
        if (is) {
            pwdStrenthWeakView.setVisibility(View.VISIBLE);
            pwdStrenthMediemView.setVisibility(View.VISIBLE);
            pwdStrenthStrongView.setVisibility(View.VISIBLE);
            tv_strength_tips.setVisibility(View.VISIBLE);
        } else {
            pwdStrenthWeakView.setVisibility(View.INVISIBLE);
            pwdStrenthMediemView.setVisibility(View.INVISIBLE);
            pwdStrenthStrongView.setVisibility(View.INVISIBLE);
            tv_strength_tips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置密码
     */
    private void setPassword() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // The screen may not finish while the request runs; only the P00183 bind failure sets this
        // back to true.
        setNeedFinish(false);
        RegisterManager.getInstance().setPassword(inputWord, false, new RequestCallback() {
            @Override
            public void onSuccess() {
                // Recorded even if the fragment is no longer added. The isAdded checks below skip
                // UI work once the fragment has been detached before the callback arrives.
                UserBehavior.setLastLoginWay("LoginByPhoneUI");
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Strength 0, or any value outside 1 to 3, falls through without a pingback.
                    switch (strength) {
                        case 1:
                            PassportPingback.click("setpwd_weak", getRpage());
                            break;
                        case 2:
                            PassportPingback.click("setpwd_medium", getRpage());
                            break;
                        case 3:
                            PassportPingback.click("setpwd_strong", getRpage());
                            break;
                    }
                    doRegLoginSuccess();
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    ConfirmDialog.show(mActivity, error, code, getRpage());
                    // For code P00148, an extra show pingback is sent, keyed by the login flow:
                    // third-party, then password login, then the default.
                    if ("P00148".equals(code)) {
                        if (LoginFlow.get().isThirdpartyLogin()) {
                            PassportPingback.show("ol_verification_setrskpwd");
                        } else if (LoginFlow.get().isPwdLogin()) {
                            PassportPingback.show("al_verification_setrskpwd");
                        } else {
                            PassportPingback.show("set_pwd_rsk");
                        }
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * 注册成功取登录
     */
    private void doRegLoginSuccess() {
        // Resets the login type before moving on, on both the submit-success path and the back-key
        // path.
        PassportUtil.setLoginType(0);
        // The "registerid" intent extra defaults to 0; only value 1 shows the billboard and the
        // festival toast.
        int registerId = PsdkUtils.getIntExtra(mActivity.getIntent(), "registerid", 0);
        if (registerId == 1) {
            Passport.client().showBillboard(mActivity);
            Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_vip_festival);
        }
        PassportHelper.hideSoftkeyboard(mActivity);
        // Both isBaseLine from the bundle and the stored preference must be true to open the
        // edit-info page, which receives isBaseLine. Otherwise the flow ends as after a bind.
        if(isBaseLine && PassportSpUtils.isEditUserInfoAfterRegister()){
            Bundle baseLinebundle = new Bundle();
            baseLinebundle.putBoolean("isBaseLine",isBaseLine);
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.EDIT_PERSONAL_INFO.ordinal(),true,baseLinebundle);
        }else{
            jumpUnderLoginOrFinish();
        }
    }

    /**
     * 跳转到已登录页或结束页面
     */
    private void jumpUnderLoginOrFinish() {
        // Login action 0 replaces this page with the logged-in page; any other action closes the
        // activity.
        if (LoginFlow.get().getLoginAction() == 0) {
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            mActivity.finish();
        }

    }

    /**
     * 绑定手机号
     */
    private void requestBindPhoneTask() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_tips_binding));
        // 绑定手机号不能退出页面
        setNeedFinish(false);
        // The first argument is true only when page_action_setpwd is 9. inputWord is empty when
        // this call comes from the back key.
        RegisterManager.getInstance().bindPhone(
                page_action_setpwd == 9,
                area_code,
                phoneNumber,
                authCode,
                inputWord,
                new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_bind_success);
                            PassportHelper.hideSoftkeyboard(mActivity);
                            jumpUnderLoginOrFinish();
                        }
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            PassportPingback.append(getRpage(), code);
                            // An empty error text falls back to the generic bind-failure string. A
                            // non-empty error with code P00183 uses the remote-switch dialog and
                            // lets the next back press finish.
                            if (!PsdkUtils.isEmpty(error)) {
                                if("P00183".equals(code)){
                                    ConfirmDialog.showWhenRemoteSwiterOff(mActivity, error, null);
                                    setNeedFinish(true);
                                }else{
                                    ConfirmDialog.show(mActivity, error, code, getRpage());
                                }
                            } else {
                                ConfirmDialog.show(mActivity,
                                        mActivity.getString(R.string.psdk_phone_my_account_bind_fail),
                                        code, getRpage());
                            }
                            PassportHelper.hideSoftkeyboard(mActivity);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_bind_fail);
                            PassportPingback.click("psprt_timeout", getRpage());
                            PassportHelper.hideSoftkeyboard(mActivity);
                        }
                    }
                }
        );
    }

    /**
     * Written only by the two request methods and the P00183 failure branch; read only by
     * onKeyDown.
     */
    private void setNeedFinish(boolean isNeedFinish) {
        this.isNeedFinish = isNeedFinish;
    }


    @Override
    protected String getPageTag() {
        return "PhoneSettingPwdUI";
    }

    @Override
    protected String getRpage() {
        // Page key for every pingback on this screen. Value 1 gives "set_pwd", value 9 splits by
        // login flow like the P00148 branch, and all other values give "bn_set_pwd".
        if (page_action_setpwd == 1) {
            return "set_pwd";
        } else {
            if (page_action_setpwd == 9) {
                if (LoginFlow.get().isThirdpartyLogin()) {
                    return "ol_verification_setpwd";
                } else if (LoginFlow.get().isPwdLogin()) {
                    return "al_verification_setpwd";
                } else {
                    return "verification_setpwd";
                }

            } else {
                return "bn_set_pwd";
            }
        }
    }

    private void getTransformParams() {
        // Non-Bundle data leaves the fields at their defaults: null strings, 0 for the page
        // action, false for isBaseLine.
        Object data = mActivity.getTransformData();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            authCode = bundle.getString("authCode");
            area_code = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            // Read from the "page_action_vcode" key, not a key named after this field.
            page_action_setpwd = bundle.getInt("page_action_vcode");
            isBaseLine = bundle.getBoolean("isBaseLine");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes down the success path for values 1 and 9. For other values it either finishes
        // (after P00183) or resends the bind request with an empty password.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isSkip){
                PassportPingback.click("psprt_back", getRpage());
            }
            if (page_action_setpwd == 1 ||
                    page_action_setpwd == 9) {
                doRegLoginSuccess();
            } else {
                if (isNeedFinish) {
                    mActivity.finish();
                } else {
                    inputWord = "";
                    requestBindPhoneTask();
                }
            }
            // The back key is always consumed; other keys return false and keep their default
            // handling.
            return true;
        }
        return false;
    }

}
