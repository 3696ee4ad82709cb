/*
 * Lets the user type and confirm a new password, checks it locally, then submits it through one of
 * three passport requests and routes to the next page based on the result. The page inputs come
 * from the hosting activity's transform data on first creation, or from the saved state bundle on
 * recreation, and onSaveInstanceState writes them back. Two text watchers keep the strength
 * display and the submit button in step with the fields. The click handler picks chpasswd,
 * findPassport or savePwd, and all three report to the shared callback. That callback handles
 * success routing, error-code branches, slide verification (which returns through onActivityResult
 * into checkCaptcha) and network errors.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.register.RegisterHelper;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.PhoneSafetyInspectionUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

public class ModifyPwdApplyUI extends AbsModifyPwdUI {
    public static final String PAGE_TAG = "ModifyPwdApplyUI";

    /**
     * Request code handed to the slide verification page and matched again in onActivityResult, so
     * both sides must use this same value.
     */
    public static final int REQUEST_CODE_MODIFY_PWD = 2;

    private View registerStrengthLayout = null;

    /**
     * Latest result of RegisterHelper.judgePasswdStrength for the first field, updated on every
     * edit. A value of 1 shows the low-strength tip, and onSuccess maps 1, 2 and 3 to the weak,
     * medium and strong pingback blocks.
     */
    private int strength = 0;

    private EditText et_passwd, et_passwd2;

    private TextView tv_submit;

    private TextView tv_pwd_level_low_tip;

    private TextView tv_pwd_hint;

    private ImageView img_delete_b;

    private ImageView img_delete_t;

    // 记录第一个密码输入是否有效
    private boolean isEt1Valid;

    // 记录重复密码输入是否有效
    private boolean isEt2Valid;

    private String mPhoneNum;

    private String mEmail;

    /**
     * Masked phone number, passed as the first argument to both findPasswd and chpasswd.
     */
    private String mSecurePhoneNum;

    private String mPhoneAreaCode;

    /**
     * Compared with PAGE_ACTION_CHANGEPWD and PAGE_ACTION_FINDPWD to choose the request in the
     * inspect flow and the UI_ACTION value sent to the second inspection page.
     */
    private int mPageAction;

    /**
     * When true, submission goes through chpasswd or findPassport with the first inspect token,
     * and a P00159 failure opens the forbidden page. When false, savePwd is used and P00159 shows
     * a dialog instead.
     */
    private boolean isInspectFlow;

    private boolean isFromMobileVerify;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_apply;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;

        // A null state means first creation, so the inputs come from the activity's transform
        // data. Otherwise the keys written by onSaveInstanceState are read back, so the two key
        // sets must stay identical.
        if (savedInstanceState == null) {
            getTransformData();
        } else {
            isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            mPhoneNum = savedInstanceState.getString("phoneNumber");
            mPhoneAreaCode = savedInstanceState.getString("areaCode");
            mPageAction = savedInstanceState.getInt("page_action_vcode");
            mEmail = savedInstanceState.getString("email");
            mSecurePhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
            isFromMobileVerify = savedInstanceState.getBoolean("is_from_mobile_verify");
        }

        // Views must be bound before setListener attaches watchers and click listeners to them,
        // otherwise those calls would run on null fields.
        findViews();
        setListener();
        PassportHelper.showSoftKeyboard(et_passwd, mActivity);
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
        outState.putString("phoneNumber", mPhoneNum);
        outState.putString("areaCode", mPhoneAreaCode);
        outState.putInt("page_action_vcode", mPageAction);
        outState.putString("email", mEmail);
        outState.putString("psdk_hidden_phoneNum", mSecurePhoneNum);
        outState.putBoolean("is_from_mobile_verify", isFromMobileVerify);
    }

    /**
     * Reads the same keys as the restore branch in onViewCreated. If the transform data is not a
     * Bundle, every field keeps its default of null, 0 or false.
     */
    private void getTransformData(){
        Object data = mActivity.getTransformData();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            isInspectFlow = bundle.getBoolean("KEY_INSPECT_FLAG");
            mPhoneNum = bundle.getString("phoneNumber");
            mPhoneAreaCode = bundle.getString("areaCode");
            mPageAction = bundle.getInt("page_action_vcode");
            mEmail = bundle.getString("email");
            mSecurePhoneNum = bundle.getString("psdk_hidden_phoneNum");
            isFromMobileVerify = bundle.getBoolean("is_from_mobile_verify");
        }
    }

    /**
     * Calls super.initView first and then looks views up in includeView, which onViewCreated
     * assigns before calling this.
     */
    private void findViews() {
        super.initView();

        registerStrengthLayout = includeView.findViewById(R.id.registerStrengthLayout);
        et_passwd = (EditText) includeView.findViewById(R.id.et_passwd);
        et_passwd2 = (EditText) includeView.findViewById(R.id.et_passwd2);
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_pwd_level_low_tip = (TextView) includeView.findViewById(R.id.tv_pwd_level_low_tip);
        tv_pwd_hint = (TextView) includeView.findViewById(R.id.tv_pwd_hint);
        img_delete_t = (ImageView) includeView.findViewById(R.id.img_delete_t);
        img_delete_b = (ImageView) includeView.findViewById(R.id.img_delete_b);
    }

    private void setListener() {
        //设置密码文本框内容观察者接口
        et_passwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 计算密码强度
                strength = RegisterHelper.judgePasswdStrength(et_passwd.getText().toString());
                setPwdStrength(strength);
                // 密码强度过低提示
                if (strength == 1) {

                    tv_pwd_level_low_tip.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the tip's space in the layout, so the views
                    // below do not shift as the strength changes.
                    tv_pwd_level_low_tip.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // img_delete_t的显示
                if (s != null && s.length() > 0) {
                    img_delete_t.setVisibility(View.VISIBLE);
                } else {
                    img_delete_t.setVisibility(View.GONE);
                }
                if(s!=null){
                    if(s.toString().length()>0){
                        tv_pwd_hint.setVisibility(View.GONE);
                        registerStrengthLayout.setVisibility(View.VISIBLE);
                    }else{
                        registerStrengthLayout.setVisibility(View.GONE);
                        tv_pwd_hint.setVisibility(View.VISIBLE);
                    }
                    // The first field counts as valid at 1 to 20 characters, so 21 characters
                    // disable submit. The 8-character minimum is only checked on click, so 1 to 7
                    // characters enable the button but then get a toast.
                    isEt1Valid = (s.toString().length() > 0 && s.toString().length() < 21);
                    // Both watchers recompute the button from both flags, so whichever field
                    // changed last decides its state from the current values of the two.
                    tv_submit.setEnabled(isEt1Valid && isEt2Valid);
                }

            }

        });

        //设置重复密码文本框内容观察者接口
        et_passwd2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    img_delete_b.setVisibility(View.VISIBLE);
                } else {
                    img_delete_b.setVisibility(View.GONE);
                }
                if(s!=null){

                    // The repeat field only needs to be non-empty here; whether it equals the
                    // first field is checked on click.
                    isEt2Valid = (s.toString().length() > 0);
                    tv_submit.setEnabled(isEt1Valid && isEt2Valid);
                }

            }

        });

        // 点击提交按钮的操作
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                String pwd = et_passwd.getText().toString();
                String pwdAgain = et_passwd2.getText().toString();

                PassportHelper.hideSoftkeyboard(mActivity);
                // Checks run in a fixed order: mismatch first, then length under 8, then
                // checkPasswdValid, which returns a message to show or null when the password
                // passes. For example, "abc" and "abd" get the mismatch dialog even though both
                // are shorter than 8.
                if (!pwd.equals(pwdAgain)) {
                    PassportPingback.click("psprt_liangcimimashurubuyiyang", getRpage());
                    ConfirmDialog.show(mActivity, getString(R.string.psdk_modify_pwd_apply_notequals), null, "");
                } else if (pwd.length() < 8) {
                    PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu",getRpage());
                    Passport.basecore().toast(
                            mActivity,
                            getString(R.string.psdk_modify_pwd_apply_pwd_length));
                } else {
                    String checkMsg = checkPasswdValid(pwd);
                    if (checkMsg != null) {
                        ConfirmDialog.show(mActivity, checkMsg, null, "");
                    } else {
                        // In the inspect flow the page action chooses between chpasswd and
                        // findPassport; outside it savePwd is used. All three share the same
                        // callback.
                        if (isInspectFlow) {
                            if (mPageAction == RequestTypeMapper.PAGE_ACTION_CHANGEPWD) {
                                chpasswd(pwd);
                            } else if (mPageAction == RequestTypeMapper.PAGE_ACTION_FINDPWD) {
                                findPassport(pwd);
                            }
                        } else {
                             savePwd(pwd);
                        }
                    }

                }
            }
        }

        );

        // img_delete_t 的点击操作
        img_delete_t.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the text fires the watcher with empty text, which hides the delete
                // icon, shows the hint, hides the strength layout and disables submit.
                et_passwd.setText(null);
            }
        });

        // img_delete_b 的点击操作
        img_delete_b.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
               et_passwd2.setText(null);
            }
        });
    }

    /**
     * Shared by findPassport, chpasswd and savePwd. Every handler checks isAdded first because the
     * response can arrive after the fragment is detached, when getString and page changes would
     * fail.
     */
    SlideRequestCallback callback = new SlideRequestCallback() {

        @Override
        public void onSuccess() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, getString(R.string.psdk_modify_pwd_apply_success));
                String block="";
                // Strength values outside 1 to 3 leave block empty, and the click pingback is
                // still sent with that empty block.
                switch(strength){
                    case 1:
                        block="setpwd_weak";
                        break;
                    case 2:
                        block="setpwd_medium";
                        break;
                    case 3:
                        block="setpwd_strong";
                        break;
                    default:
                        break;
                }
                PassportPingback.click(block, getRpage());
                handleModifyPwdCall();
            }
        }

        @Override
        public void onFailed(String code, String failMsg) {
            if (isAdded()) {
                PassportPingback.append(getRpage(), code);

                // P00159 dismisses the loading bar. In the inspect flow it then opens the
                // forbidden page; otherwise it shows the message and returns to the
                // modify-password entrance page once the dialog is dismissed.
                if ("P00159".equals(code)) {
                    mActivity.dismissLoadingBar();
                    if (isInspectFlow) {
                        PhoneSafetyInspectionUI.startForbidden(mActivity);
                    } else {
                        ConfirmDialog.show(mActivity, failMsg,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        PassportPingback.click("psprt_P00159_1/1",getRpage());
                                        mActivity.replaceUIPage(
                                                PhoneAccountActivity.UiId.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
                                    }
                                });
                    }
                } else if ("P00223".equals(code)) {
                    // For P00223 the loading bar stays up while verifyCenterInit runs, but only if
                    // a secondary check result with a non-empty token exists. Without one, the
                    // code jumps straight to the inspection page.
                    if (LoginFlow.get().getSecondaryCheckEnvResult() != null && !PsdkUtils.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                        PassportApi.verifyCenterInit(mPhoneNum, mPhoneAreaCode, new ICallback<VerifyCenterInitResult>() {
                            @Override
                            public void onSuccess(VerifyCenterInitResult result) {
                                if (isAdded()) {
                                    if ("A00000".equals(result.getCode())) {
                                        mActivity.dismissLoadingBar();
                                        RegisterManager.getInstance().setVerifyInitResult(result);
                                        CheckEnvResult secondaryCheckEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                                        // Level 2 with auth_type 3 takes the token from getToken;
                                        // any other combination takes getSecodToken. The help
                                        // token is cleared in both cases before the jump.
                                        if(secondaryCheckEnvResult.getLevel()==2
                                                && secondaryCheckEnvResult.getAuth_type()==3){
                                            RegisterManager.getInstance().setInspectToken2(result.getToken());
                                        }else{
                                            // 第二次核身取initResult中的secodToken
                                            RegisterManager.getInstance().setInspectToken2(result.getSecodToken());
                                        }
                                        RegisterManager.getInstance().setInspectHelpToken(null);
                                        jumpToInspectPageForSecondInspect();
                                    } else {
                                        mActivity.dismissLoadingBar();
                                        jumpToInspectPageForSecondInspect();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Object obj) {
                                if (isAdded()) {
                                    mActivity.dismissLoadingBar();
                                    ConfirmDialog.show(mActivity, failMsg, code, getRpage());
                                }
                            }
                        });
                    } else {
                        mActivity.dismissLoadingBar();
                        jumpToInspectPageForSecondInspect();
                    }
                } else {
                    mActivity.dismissLoadingBar();
                    // P00148 sends an extra show pingback chosen by getToPwdApply, then falls
                    // through to the same dialog as every other code.
                    if ("P00148".equals(code)) {
                        if (LoginFlow.get().getToPwdApply()) {
                            PassportPingback.show("al_findpwd_mstdev_setrskpwd");
                        } else {
                            PassportPingback.show("al_findpwd_phone_setrskpwd");
                        }
                    }
                    ConfirmDialog.show(mActivity, failMsg, code, getRpage());
                }
            }
        }

        @Override
        public void onSlideVerification() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                // The slide verification page is opened for a result with REQUEST_CODE_MODIFY_PWD.
                // Its outcome comes back through onActivityResult, which calls checkCaptcha on
                // success.
                PassportPingback.click("psprt_P00915", getRpage());
                // 跳转到滑图验证页面
                PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_MODIFY_PWD);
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
    };

    /**
     * When the cached modify call's from value is 3, the email is sent as the account instead of
     * the phone number. This matches the mail login page that handleModifyPwdCall opens for the
     * same value. The first inspect token is read from RegisterManager at call time.
     */
    private void findPassport(String pwd) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        String phone;
        if (MdeviceCache.get().getModifyPwdCall().from == 3) {
            phone = mEmail;
        } else {
            phone = mPhoneNum;
        }
        RegisterManager.getInstance().findPasswd(mSecurePhoneNum, phone,RegisterManager.getInstance().getInspectToken1(),
                pwd,RequestTypeMapper.getRequestType(RequestTypeMapper.PAGE_ACTION_FINDPWD), callback);
    }

    /**
     * Sends the masked phone, new password, first inspect token and change-password request type;
     * the response goes to the shared callback.
     */
    private void chpasswd(String pwd) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        RegisterManager.getInstance().chpasswd(mSecurePhoneNum, pwd, RegisterManager.getInstance().getInspectToken1(), RequestTypeMapper.getRequestType(RequestTypeMapper.PAGE_ACTION_CHANGEPWD), callback);
    }

    /**
     * Outside the inspect flow only the password is sent, with no phone number or token.
     */
    private void savePwd(String pwd) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        RegisterManager.getInstance().savePwd(pwd, callback);
    }

    /**
     * Carries the phone, area code, email and page action to the inspection page. UI_ACTION is 200
     * for change-password and 201 for find-password, and it is left out when the page action
     * matches neither.
     */
    private void jumpToInspectPageForSecondInspect() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);
        bundle.putString("email", mEmail);
        bundle.putInt("page_action_vcode", mPageAction);
        if (mPageAction == RequestTypeMapper.PAGE_ACTION_CHANGEPWD) {
            bundle.putInt("UI_ACTION", 200);
        } else if (mPageAction == RequestTypeMapper.PAGE_ACTION_FINDPWD) {
            bundle.putInt("UI_ACTION", 201);
        }
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), true, bundle);
    }

    // 滑图验证通过后，带token修改密码
    private void checkCaptcha(String tokenData) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        String password = et_passwd.getText().toString();
        RegisterManager.getInstance().modifyPwdByCaptcha(password, tokenData, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    mActivity.openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
                    Passport.basecore().toast(mActivity, R.string.psdk_modify_pwd_apply_success);
                }
            }

            @Override
            public void onFailed(String code, String failMsg) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    mActivity.openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
                    Passport.basecore().toast(mActivity, failMsg);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    mActivity.openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * Routes by the from value of the cached modify call. When logged in, 4 replaces the page with
     * the logged-in account page and any other value finishes the activity. When logged out, 1, 2
     * and 3 open the phone, re-password and mail login pages, and any other value finishes. For
     * example, logged out with from 3 opens LOGIN_MAIL.
     */
    private void handleModifyPwdCall() {
        int modifyFrom = MdeviceCache.get().getModifyPwdCall().from;
        if (Passport.isLogin()) {
            switch (modifyFrom) {
                case 4:
                    mActivity.replaceUIPage(
                            PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, null);
                    break;
                default:
                    mActivity.finish();
                    break;
            }
        } else {
            switch (modifyFrom) {
                case 1:
                    mActivity.replaceUIPage(
                            PhoneAccountActivity.UiId.LOGIN_PHONE.ordinal(), true, null);
                    break;
                case 2:
                    mActivity.replaceUIPage(
                            PhoneAccountActivity.UiId.LOGIN_REPWD.ordinal(), true, null);
                    break;
                case 3:
                    mActivity.replaceUIPage(
                            PhoneAccountActivity.UiId.LOGIN_MAIL.ordinal(), true, null);
                    break;
                default:
                    mActivity.finish();
                    break;
            }
        }
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        // Chooses the page name used by every pingback on this page, based on LoginFlow's
        // getToPwdApply flag.
        return LoginFlow.get().getToPwdApply()?"al_findpwd_mstdev":"al_findpwd_phoneok";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK takes the token extra, which is null when no intent came back, and retries
        // with it. Any other result for this request code opens the account page with a failure
        // toast. Other request codes are ignored.
        if (requestCode == REQUEST_CODE_MODIFY_PWD && resultCode == Activity.RESULT_OK) {
            String tokenData = data != null ? data.getStringExtra("token") : null;
            checkCaptcha(tokenData);
        } else if (requestCode == REQUEST_CODE_MODIFY_PWD) {
            mActivity.openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
            Passport.basecore().toast(mActivity, R.string.psdk_modify_pwd_apply_fail);
        }
    }
}
