/*
 * Lets the user set a password after phone verification. A text watcher recomputes the strength on
 * each edit and enables submit only for 1 to 20 characters. Submit then requires at least 8
 * characters and a null result from checkPasswdValid before RegisterManager.setPassword is called.
 * Success, skip and back all end in jumpUnderLoginOrFinish. strength carries the last computed
 * value into the success pingback, and isSkip keeps the back pingback from firing after a skip.
 */
package org.velreren.android.video.ui.account.verification;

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
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterHelper;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.modifypwd.AbsModifyPwdUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class VerificationPhoneSetpwdUI extends AbsModifyPwdUI {

    public static final String TAG = "VerificationPhoneSetpwdUI";
    private TextView tv_setPwd_text;
    private TextView tv_skip;
    private TextView tv_submit;
    private EditText et_passwd;
    private CheckBox cb_show_passwd;
    private ImageView img_delete_b;

    private String phoneNumber;
    private String authCode;
    private String area_code;

    private String passwd;

    /**
     * 密码强度条
     */
    private View registerStrengthLayout;
    /**
     * Updated on every text change. setPassword's success reads it to choose the weak, medium or
     * strong pingback, and values other than 1 to 3 send none.
     */
    private int strength = 0;

    /**
     * Set by the skip button before the back key is sent. onKeyDown reads it to leave out its
     * "psprt_back" pingback.
     */
    private boolean isSkip = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verification_setpwd;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);

        this.includeView = includeView;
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
        registerStrengthLayout = includeView.findViewById(R.id.registerStrengthLayout);
        img_delete_b = (ImageView) includeView.findViewById(R.id.img_delete_b);
        // The skip link exists only when the UI config allows skipping, so the skip path cannot
        // start otherwise.
        if (!Passport.uiconfig().isShowSkipSetpassword()) {
            tv_skip.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        et_passwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Scores the whole current text, not just the changed range, so deletions lower
                // the strength too.
                strength = RegisterHelper.judgePasswdStrength(et_passwd.getText().toString());
                setPwdStrength(strength);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0)
                    img_delete_b.setVisibility(View.VISIBLE);
                else img_delete_b.setVisibility(View.GONE);

                if (editable != null) {
                    // Submit is enabled only for lengths 1 to 20. For example, 20 characters
                    // enables it and 21 disables it. The strength bar uses INVISIBLE rather than
                    // GONE, so it keeps its space.
                    boolean enable = editable.toString().length() > 0 && editable.toString().length() < 21;
                    tv_submit.setEnabled(enable);
                    if (editable.toString().length() > 0)
                        registerStrengthLayout.setVisibility(View.VISIBLE);
                    else registerStrengthLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                passwd = et_passwd.getText().toString();
                // Empty input shows a "too short" dialog, and 1 to 7 characters shows a toast.
                // From 8 characters, checkPasswdValid returns null when the password is
                // acceptable, or else a message that is shown in a dialog.
                if (!TextUtils.isEmpty(passwd)) {
                    if (passwd.length() < 8) {
                        PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu",getRpage());
                        Passport.basecore().toast(mActivity, getString(R.string.psdk_modify_pwd_apply_pwd_length));
                    } else {
                        String result = checkPasswdValid(passwd);
                        if (result != null) {
                            ConfirmDialog.show(mActivity, result, null,"");
                        } else {
                            setPassword();
                        }
                    }
                } else {
                    PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu",getRpage());
                    ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short), null,"");
                }
            }
        });

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                PassportPingback.click("skipsetpwd",getRpage());
                isSkip = true;
                // isSkip is set first so onKeyDown, which also calls jumpUnderLoginOrFinish, does
                // not log a back click.
                mActivity.sendBackKey();
            }
        });

        /**
         *      《show password》
         */
        cb_show_passwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, arg0, isChecked);
                if (isChecked) {
                    PassportPingback.click("psprt_swvisi",getRpage());
                    et_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                et_passwd.setSelection(et_passwd.length());
                // Saves the choice, which is read back below the next time the page is created.
                UserBehavior.setPasswordShow(isChecked);
            }
        });
        boolean isShowPassword = UserBehavior.isPasswordShow();
        if (isShowPassword) {
            et_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            et_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // This runs after the listener is attached. A saved value of true therefore fires the
        // listener, which sets the same input type again, logs the visibility pingback and
        // re-saves the choice.
        cb_show_passwd.setChecked(isShowPassword);

        img_delete_b.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Clearing the text triggers the watcher, which hides this button, disables submit
                // and hides the strength bar.
                et_passwd.setText(null);
            }
        });
    }

    private void jumpUnderLoginOrFinish(){
        // Login action 0 replaces this page with the logged-in page. Any other action closes the
        // activity.
        if(LoginFlow.get().getLoginAction() == 0){
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, null);
        }else{
            mActivity.finish();
        }
    }

    /**
     *      设置密码
     */
    private void setPassword() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        RegisterManager.getInstance().setPassword(passwd, true, new RequestCallback() {
            @Override
            public void onSuccess() {
                // Recorded before the isAdded check, so it is saved even if the page has already
                // been detached.
                UserBehavior.setLastLoginWay("LoginByPhoneUI");
                // Each callback returns early when the page is no longer attached, so it never
                // touches the activity or resources through a detached page.
                if (isAdded() == false) {
                    return;
                }
                mActivity.dismissLoadingBar();
                switch (strength){
                    case 1:{
                        PassportPingback.click("setpwd_weak",getRpage());
                        break;
                    }case 2:{
                        PassportPingback.click("setpwd_medium",getRpage());
                        break;
                    }case 3:{
                        PassportPingback.click("setpwd_strong",getRpage());
                        break;
                    }default:{
                        break;
                    }
                }
                jumpUnderLoginOrFinish();
            }

            @Override
            public void onFailed(String code, String error) {
                if (isAdded() == false) {
                    return;
                }
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(),code);
                // The failure code is appended to the pingback and passed to the dialog. P00148
                // also logs a show pingback for third-party or password login, and other flows log
                // nothing extra.
                ConfirmDialog.show(mActivity, error, code,getRpage());
                if("P00148".equals(code)){
                    if(LoginFlow.get().isThirdpartyLogin()){
                        PassportPingback.show("ol_verification_setrskpwd");
                    }else if(LoginFlow.get().isPwdLogin()){
                        PassportPingback.show("al_verification_setrskpwd");
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded() == false) {
                    return;
                }
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", getRpage());
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    protected String getRpage() {
        // Uses the same priority as the entrance page: third-party first, then password login,
        // then the plain name.
        return LoginFlow.get().isThirdpartyLogin() ? "ol_verification_setpwd" :
                LoginFlow.get().isPwdLogin() ? "al_verification_setpwd" : "verification_phone_setpwd";
    }

    private void getTransformParams() {
        Object obj = mActivity.getTransformData();
        // Each value is null when its key is missing from the Bundle. Nothing is set when the
        // transform data is not a Bundle.
        if (null != obj && obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            authCode = bundle.getString("authCode");
            area_code = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and routed through jumpUnderLoginOrFinish. All other
        // keys return false and are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isSkip)
                PassportPingback.click("psprt_back",getRpage());
            jumpUnderLoginOrFinish();
            return true;
        }
        return false;
    }

}
