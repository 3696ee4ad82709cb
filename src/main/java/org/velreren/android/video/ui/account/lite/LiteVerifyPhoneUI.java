/*
 * Presents a phone-verification dialog with three panels: a manual entry form, a one-tap panel
 * showing the device's own number, and a forbidden panel. Only one panel is shown at a time. On
 * creation it reads the bundle arguments and fills in the area code and number. It then goes
 * straight to the secondary check, or it first asks the verify handler for the device number and
 * falls back to the manual form if that fails. Failures with code "G00000" go to
 * handleSecondVerify, which picks a path from the level and auth type in the login flow's stored
 * check result. Activity results return the chosen region, the slide token or the security
 * handler's outcome.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.ISecondVerifyCallback;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;
import org.velreren.android.video.ui.account.verification.PsdkSecurityCommonHanlder;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.widget.CircleLoadingView;

/**
 * 输入手机号UI
 */
public class LiteVerifyPhoneUI extends LiteBaseFragment implements View.OnClickListener {
    /**
     * 滑动认证码Request_code
     */
    private static final int SLIDE_REQUET_CODE = 1501;

    /**
     * 国家码 如果是其他国家，这个区域要改
     */
    protected String areaCode;
    /**
     * 地区名称
     */
    protected String mAreaName;

    /**
     * 输入的手机号
     */
    protected String phoneNumber;

    /**
     * 地点选择按钮
     */
    protected TextView tvRegion;

    /**
     * 提交按钮
     */
    protected TextView tvSubmit;
    /**
     * loading状态
     */
    protected TextView tvSubmit2;

    /**
     * 按钮区域
     */
    protected View rlBtl;

    /**
     * 输入框
     */
    protected EditText mEtPhone;

    /**
     * loading
     */
    protected CircleLoadingView mLoadingView;

    /**
     * 是否来自二次验证
     */
    private boolean isFromSecondInspect;

    /**
     * Number returned by the device lookup in tryToObtainPhoneNum. One-tap verification reuses it,
     * and the secure panel displays it.
     */
    private String mSecurePhoneNum;

    /**
     * The manual-entry panel. The show*Layout methods toggle it, the secure panel and the
     * forbidden panel so that exactly one is visible.
     */
    private ViewGroup mNormalLayout;

    private ViewGroup mSecureLayout;

    private ViewGroup mForbiddenLayout;

    /**
     * Root view from getContentView. Every view lookup in onCreateDialog goes through it.
     */
    protected View mContentView;

    private TextView mSecurePhoneNumTv;

    private TextView mProtocolTv;

    /**
     * Created in onCreateDialog before any verify path runs. Every device-number, one-tap and
     * manual verification call goes through it.
     */
    private PhoneVerifyHandler mVerifyHandler;

    /**
     * Handles auth types other than 10 and 8, plus request codes that are neither 0 nor
     * SLIDE_REQUET_CODE in onActivityResult.
     */
    private PsdkSecurityCommonHanlder mSecureHandler;

    /**
     * Token taken from the slide-verification result. It is passed to getSmsCodeWithSlideToken and
     * is null when the result carried no data.
     */
    private String mSlideToken;

    private static final String TAG = "LiteVerifyPhoneUI";

    /**
     * Sets no arguments, so parseFromBundle keeps the defaults and initData takes the area code
     * from the saved region or the default.
     */
    public static void show(FragmentActivity activity) {
        new LiteVerifyPhoneUI().show(activity.getSupportFragmentManager(), "LiteVerifyPhoneUI");
    }

    /**
     *  一般使用这个传值
     */
    public static void show(FragmentActivity activity, Bundle bundle) {
        // Arguments read are from_second_inspect, phoneNumber, areaCode and areaName.
        LiteVerifyPhoneUI newInstance = newInstance(bundle);
        newInstance.show(activity.getSupportFragmentManager(), "LiteVerifyPhoneUI");
    }

    public static LiteVerifyPhoneUI newInstance(Bundle bundle) {
        LiteVerifyPhoneUI instance = new LiteVerifyPhoneUI();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 提供子类可以修改自己的布局
     */
    protected View getContentView() {
        // An overriding layout must contain every id looked up in onCreateDialog, because the
        // lookups are dereferenced without null checks.
        return View.inflate(mActivity, R.layout.psdk_lite_verify_phone, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Views are looked up first because initData writes into tvRegion and mEtPhone, and the
        // verify paths that follow toggle the panels.
        mContentView = getContentView();
        mNormalLayout = mContentView.findViewById(R.id.phone_my_account_edit_phone_layout);

        mSecureLayout = mContentView.findViewById(R.id.psdk_inspect_verify_layout);
        mForbiddenLayout = mContentView.findViewById(R.id.psdk_rl_forbidden);

        mContentView.findViewById(R.id.psdk_on_key_verify).setOnClickListener(this);
        mContentView.findViewById(R.id.psdk_tv_change_accout).setOnClickListener(this);

        mSecurePhoneNumTv = mContentView.findViewById(R.id.psdk_tv_secure_phonenum);
        mProtocolTv = mContentView.findViewById(R.id.psdk_tv_protocol);

        mLoadingView = mContentView.findViewById(R.id.loading_view);
        setLoadingColor(mLoadingView);
        rlBtl = mContentView.findViewById(R.id.rl_btl);
        tvSubmit2 = mContentView.findViewById(R.id.tv_submit2);
        tvSubmit = mContentView.findViewById(R.id.tv_submit);
        tvRegion = mContentView.findViewById(R.id.phone_my_account_region_choice);
        // Hides the keyboard and opens the area-code list with request code 0. The chosen region
        // comes back through onActivityResult.
        mContentView.findViewById(R.id.phone_my_account_region_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.clickL("psprt_region", getRpage());
                hideKeyboard(mEtPhone);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                intent.putExtra("KEY_STYLE", 1);
                startActivityForResult(intent, 0);
            }
        });

        mEtPhone = (EditText) mContentView.findViewById(R.id.et_phone);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit. The label and the tappable area are enabled
                // together so they never disagree.
                tvSubmit.setEnabled(isPhoneLengthValid());
                rlBtl.setEnabled(isPhoneLengthValid());

            }
        });

        // Only the button area gets a listener. It routes through btClickListener to the
        // overridable onClickSubmitBtn.
        rlBtl.setOnClickListener(btClickListener);

        // Starts disabled. The setText in initData fires afterTextChanged, so a prefilled number
        // of valid length enables it again.
        tvSubmit.setEnabled(false);
        rlBtl.setEnabled(false);

        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.clickL("psprt_close", getRpage());
                hideKeyboard(mEtPhone);
                // Closing finishes the whole host activity, not just this dialog.
                mActivity.finish();
            }
        });

        mSecureHandler = new PsdkSecurityCommonHanlder(mActivity, this);
        // Clears the security handler's tokens each time the dialog is created, before any
        // verification starts.
        mSecureHandler.clearAllTokens();
        mVerifyHandler = new PhoneVerifyHandler();
        // 给view染色
        PViewConfig.apply(mContentView);
        // 解析上个界面传递过来的参数
        parseFromBundle();
        // 填充数据，显示在页面上
        initData();
        // When opened from a secondary inspection, skips the device lookup. A level-1 result then
        // goes to manual verification with the number initData put in the input.
        if (isFromSecondInspect) {
            handleSecondVerify(false);
        } else {
            tryToObtainPhoneNum();
        }
        // 预留方法，用于子类进行时间的上报
        onCreateDialogEx();
        return createDialog(mContentView);
    }

    private void parseFromBundle() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // getBoolean returns false when the key is absent, so the normal path is the default.
            isFromSecondInspect = bundle.getBoolean("from_second_inspect");
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            mAreaName = bundle.getString("areaName");
        }
    }

    private void tryToObtainPhoneNum() {
        // The loading bar stays up on success through onObtainPhoneNumSuccess. Only the failure
        // branch dismisses it and shows the manual form.
        mActivity.showLoginLoadingBar(null);
        mVerifyHandler.tryToObtainPhoneNum(mActivity, new IVerifyCallback() {
            @Override
            public void onSuccess(String phoneNum) {
                mSecurePhoneNum = phoneNum;
                onObtainPhoneNumSuccess(phoneNum);
            }

            @Override
            public void onFailed(String code, String message) {
                mActivity.dismissLoadingBar();
                showNormalVerifyLayout();
            }
        });
    }

    private void onObtainPhoneNumSuccess(String phoneNum) {
        // Verifies the obtained number. Success hands it to handleMobileVerifyResult. "G00000"
        // calls handleSecondVerify(true), so a level-1 result retries through one-tap
        // verification. Any other code falls back to the manual form.
        mVerifyHandler.onMobileNumVerify(phoneNum, new IVerifyCallback() {

            @Override
            public void onSuccess(String phoneNum) {
                // Overwrites the stored number with the one the verification callback returns.
                mSecurePhoneNum = phoneNum;
                mVerifyHandler.handleMobileVerifyResult(mActivity, mSecurePhoneNum);
            }

            @Override
            public void onFailed(String code, String message) {
                mActivity.dismissLoadingBar();
                if ("G00000".equals(code)) {
                    handleSecondVerify(true);
                } else {
                    showNormalVerifyLayout();
                }
            }
        });
    }

    /**
     * 手动触发验证
     */
    private void onClickNormalVerify() {
        mActivity.showLoginLoadingBar(null);
        // Reads the current input so the request uses what the user typed, not the bundle value.
        phoneNumber = getPhoneNum();
        mVerifyHandler.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback() {

            @Override
            public void onSuccess(String phoneNum) {
                // The callback's phoneNum is ignored. The result is handled with the areaCode and
                // phoneNumber fields.
                mVerifyHandler.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // This branch does not dismiss the loading bar. handleSecondVerify does that in
                // its level-3, auth-type-10 and auth-type-8 paths. A non-empty code shows the
                // server message in a dialog. A null or empty code shows the network-failure
                // toast.
                if ("G00000".equals(code)) {
                    handleSecondVerify(false);
                } else if (!TextUtils.isEmpty(code)) {
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.show(mActivity, errorMsg, null);
                } else {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private String getPhoneNum() {
        return mEtPhone.getText().toString();
    }

    /**
     * 一键登陆
     */
    private void onMobilePhoneVerify() {
        mActivity.showLoginLoadingBar(null);
        // The 26 is passed through unchanged. On success, onRefreshTokenSuccess is posted through
        // the base core rather than called inline.
        mVerifyHandler.obtainAccessTokenAndRefreshToken(mActivity, 26, new IVerifyCallback() {

            @Override
            public void onSuccess(String phoneNum) {
                Passport.basecore().asyncPost(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshTokenSuccess();
                    }
                });

            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // Any failure here goes to a tips dialog that leads back to the manual form.
                mActivity.dismissLoadingBar();
                showTipsDialog(errorMsg);
            }
        });
    }

    private void showTipsDialog(String message) {
        // An empty message is replaced by the default string telling the user to change phone.
        if (PsdkUtils.isEmpty(message)) {
            message = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        // The panel switches to manual entry only after the user dismisses the dialog.
        ConfirmDialog.show(mActivity, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showNormalVerifyLayout();
            }
        });
    }

    private void onRefreshTokenSuccess() {
        // Shows the loading bar again because this runs as a separate posted task. It then
        // re-verifies mSecurePhoneNum exactly as onObtainPhoneNumSuccess does.
        mActivity.showLoginLoadingBar(null);
        mVerifyHandler.onMobileNumVerify(mSecurePhoneNum, new IVerifyCallback() {
            @Override
            public void onSuccess(String phoneNum) {
                mVerifyHandler.handleMobileVerifyResult(mActivity, mSecurePhoneNum);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                mActivity.dismissLoadingBar();
                showTipsDialog(errorMsg);
            }
        });
    }

    private void handleSecondVerify(boolean isFromMobileVerify) {
        // Reads the check result held by the login-flow singleton. A level outside 1–3 matches no
        // case and leaves the loading bar as it was. Example: level 2 with auth type 10 dismisses
        // the loading bar and shows the secure panel.
        CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
        switch (result.getLevel()) {
            case 1:
                handleLevel1(isFromMobileVerify);
                break;
            case 2:
                int authType = result.getAuth_type();
                handleAuthType(authType);
                break;
            case 3:
                mActivity.dismissLoadingBar();
                showForbiddenLayout();
                break;
        }
    }

    private void handleLevel1(boolean isFromMobileVerify) {
        // true comes from the device-number path and retries one-tap verification. false comes
        // from manual entry or the bundle flag and re-runs the manual verify.
        if (isFromMobileVerify) {
            onMobilePhoneVerify();
        } else {
            onClickNormalVerify();
        }
    }

    private void handleAuthType(int authType) {
        // 10: 本机号码验证，8: 禁止登录
        if (authType == 10) {
            mActivity.dismissLoadingBar();
            showSecureVerifyLayout(mSecurePhoneNum);
        } else if (authType == 8) {
            mActivity.dismissLoadingBar();
            showForbiddenLayout();
        } else {
            // Other auth types go to the security handler with the area code, the number, an empty
            // string and this page's action. It calls back here only when login is forbidden.
            // Other outcomes arrive through onActivityResult.
            mSecureHandler.handleSecondVerify(areaCode, phoneNumber, "", getPageAction(), new ISecondVerifyCallback() {
                @Override
                public void onForbidden() {
                    mActivity.dismissLoadingBar();
                    showForbiddenLayout();
                }
            });
        }
    }

    protected void setLoadingColor(CircleLoadingView loadingView) {
        // The highlight color is applied only when the UI bean supplies a non-empty value.
        // Otherwise the loading view keeps its own color.
        String highlightColor = PsdkUIController.getInstance().getUIBean().highLightTextcolor;
        if (!TextUtils.isEmpty(highlightColor)) {
            loadingView.setLoadingColor(PsdkUtils.parseColor(highlightColor));
        }
    }

    /**
     * 点击按钮触发事件
     */
    private View.OnClickListener btClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Delegates so subclasses can change the submit action. dismissLoading re-attaches
            // this same listener.
            onClickSubmitBtn();
        }
    };

    protected void onClickSubmitBtn() {
        // The default submit runs the manual verify, not getVerifyCodeNew.
        onClickNormalVerify();
    }

    /**
     * 预留方法，用于子类需要实现oncreate事件
     */
    protected void onCreateDialogEx() {
        // Reports the page show under getRpage(). An override that does not call super drops this
        // report.
        PassportPingback.showL(getRpage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three branches: request code 0 returns the region, SLIDE_REQUET_CODE returns the slide
        // token, and any other request code with data and RESULT_OK goes to the security handler.
        super.onActivityResult(requestCode, resultCode, data);
        // 位置返回参数
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // data is dereferenced here only when the result is RESULT_OK.
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.regionCode;
                mAreaName = region.regionName;
                // The length check is redone because the rule depends on the area code. Example:
                // 10 digits are invalid under 86 but valid under 886.
                tvRegion.setText("+" + areaCode);
                tvSubmit.setEnabled(isPhoneLengthValid());
                rlBtl.setEnabled(isPhoneLengthValid());
                // Persisted so a later initData picks it up when no area code is passed in.
                UserBehavior.setLastRegionCode(areaCode);
                UserBehavior.setLastRegionName(region.regionName);
                showKeyboard(mEtPhone);
            }
        } else if (requestCode == SLIDE_REQUET_CODE && resultCode == Activity.RESULT_OK) {
            mSlideToken = null != data ? data.getStringExtra("token") : null;
            // Requests the SMS code through the slide-token variant even when mSlideToken is null.
            getVerifyCodeNew(true, true);
        } else if (null != data && resultCode == Activity.RESULT_OK) {
            mSecureHandler.onHandleActivityResult(data, requestCode, new ISecondVerifyCallback() {
                @Override
                public void onForbidden() {
                    showForbiddenLayout();
                }
            });
        }
    }

    /**
     * 数据初始化
     */
    protected void initData() {
        // Precedence is the bundle area code, then the last saved region, then the default. With a
        // bundle area code, mAreaName keeps the bundle's areaName, which may be null.
        String lastRegionCode = UserBehavior.getLastRegionCode();
        String lastRegionName = UserBehavior.getLastRegionName();

        // 优先使用外面传递过来的regionCode，因为外面传递过来的区号优先级最高
        if (!TextUtils.isEmpty(areaCode)) {
            tvRegion.setText("+" + areaCode);
        }
        // 如果之前有使用过，设置为使用的之前的值
        else if (!TextUtils.isEmpty(lastRegionCode)) {
            areaCode = lastRegionCode;
            mAreaName = lastRegionName;
            tvRegion.setText("+" + areaCode);
        } else {
            // 默认区号
            boolean isTaiwanMode = Passport.client().isTaiwanMode();
            // Example: outside Taiwan mode with nothing saved, the code becomes "86" with the
            // mainland region name.
            areaCode = isTaiwanMode ? "886" : "86";
            int areaNameResId = isTaiwanMode ? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland;
            mAreaName = mActivity.getString(areaNameResId);
            tvRegion.setText("+" + areaCode);
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            mEtPhone.setText(phoneNumber);
            // Puts the cursor after the last digit. The setText above has already re-run the
            // length check.
            mEtPhone.setSelection(phoneNumber.length());
        }
    }

    /**
     * 是否允许点击
     */
    public boolean isPhoneLengthValid() {
        // Examples: under "86" only exactly 11 characters pass, under "886" exactly 10, and any
        // other code, including null, accepts any non-empty input.
        if ("86".equals(areaCode)) {
            return mEtPhone.length() == 11;
        } else if ("886".equals(areaCode)) {
            return mEtPhone.length() == 10;
        } else {
            return mEtPhone.length() != 0;
        }
    }

    /**
     * 获取验证码
     */
    public void getVerifyCodeNew(boolean isNeedDialog, boolean isSlideType) {
        // isNeedDialog only controls the button's loading state. The request is sent either way.
        if (isNeedDialog) {
            showLoading();
        }
        // The relogin event fires only when the last login way was LoginBySMSUI and getRpage()
        // returns "sms_login_embed". The default getRpage() returns another value, so only a
        // subclass can reach it.
        if ("LoginBySMSUI".equals(UserBehavior.getLastLoginWay()) && getRpage().equals("sms_login_embed")) {
            PassportPingback.clickL("sl_relogin", getRpage());
        } else {
            PassportPingback.clickL("sl_login", getRpage());
        }
        // Refreshes phoneNumber from the input so the request and the success bundle carry what
        // was typed.
        phoneNumber = mEtPhone.getText().toString();

        if (isSlideType) {
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, areaCode, mSlideToken,
                    needVcodeCallback);
        } else {
            RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, areaCode, needVcodeCallback);
        }
    }

    /**
     * 监听需要验证码回调,根据错误码选择弹框
     */
    private GetSmsCodeCallback needVcodeCallback = new GetSmsCodeCallback() {
        @Override
        public void onSuccess() {
            // On success it opens the SMS-code dialog with the number, area code and page action,
            // then dismisses this dialog.
            dismissLoading();
            Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
            hideKeyboard(mEtPhone);

            tvSubmit.setEnabled(true);

            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            bundle.putInt("page_action_vcode", getPageAction());
            LoginFlow.get().setThirdpartyLogin(false);
            LiteSmsVerifyUI.show(mActivity.getSupportFragmentManager(), "LiteSmsVerifyUI", bundle);
            dismiss();
        }

        @Override
        public void onFailed(String code, String msg) {
            // The error code is appended to the page event and the server message is toasted. The
            // button is re-enabled so the user can retry.
            PassportPingback.appendL(getRpage(), code);
            dismissLoading();
            Passport.basecore().toast(mActivity, msg);
            tvSubmit.setEnabled(true);
        }

        @Override
        public void onNetworkError() {
            dismissLoading();
            tvSubmit.setEnabled(true);
            PassportPingback.clickL("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, R.string.psdk_net_err);
        }

        @Override
        public void onNeedVcode(String msg) {
            dismissLoading();
            tvSubmit.setEnabled(true);
            Passport.basecore().toast(mActivity, msg);
        }

        @Override
        public void onVerifyUpSMS() {
            dismissLoading();
            tvSubmit.setEnabled(true);
            hideKeyboard(mEtPhone);
            PassportPingback.clickL("psprt_P00174", getRpage());
            // Offers cancel, which only reports an event, or a switch to PhoneAccountActivity with
            // action id 26 and the same number. The switch finishes the current activity.
            ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips),
                    getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            PassportPingback.clickL("psprt_P00174_1/2", getRpage());
                        }
                    },
                    getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            LoginFlow.get().setThirdpartyLogin(false);
                            Intent intent = new Intent();
                            intent.setClass(mActivity, PhoneAccountActivity.class);
                            intent.putExtra("actionid", 26);
                            intent.putExtra("phoneNumber", phoneNumber);
                            intent.putExtra("areaCode", areaCode);
                            intent.putExtra("page_action_vcode", getPageAction());
                            mActivity.startActivity(intent);
                            mActivity.finish();
                            PassportPingback.clickL("psprt_P00174_2/2", getRpage());
                        }
                    });
        }

        @Override
        public void onSlideVerification() {
            dismissLoading();
            tvSubmit.setEnabled(true);
            // Opens slide verification with SLIDE_REQUET_CODE. The result returns to
            // onActivityResult on the fragment from getFragment(), which subclasses may replace.
            PassportHelper.toSlideVerification(mActivity, getFragment(), SLIDE_REQUET_CODE);
        }
    };

    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE;
    }

    @Override
    protected void showLoading() {
        // Makes the button area non-clickable. dismissLoading restores it, because
        // setOnClickListener marks a view clickable again.
        rlBtl.setClickable(false);
        tvSubmit.setVisibility(View.GONE);
        tvSubmit2.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void dismissLoading() {
        rlBtl.setOnClickListener(btClickListener);
        mLoadingView.setVisibility(View.GONE);
        tvSubmit2.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackKeyEvent() {
        // Back finishes the activity rather than just closing the dialog.
        finishActivity();
    }

    protected String getRpage() {
        return "ol_verification_phone";
    }

    protected Fragment getFragment() {
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The change-account link shows the manual panel. The one-key button runs one-tap
        // verification.
        int i = v.getId();
        if (i == R.id.psdk_tv_change_accout) {
            showNormalVerifyLayout();
        } else if (i == R.id.psdk_on_key_verify) {
            onMobilePhoneVerify();
        }
    }

    private void showNormalVerifyLayout() {
        // Opens the keyboard on the number field because this panel needs typing.
        PassportHelper.showSoftKeyboard(mEtPhone, mActivity);
        mNormalLayout.setVisibility(View.VISIBLE);
        mSecureLayout.setVisibility(View.GONE);
        mForbiddenLayout.setVisibility(View.GONE);
    }

    private void showSecureVerifyLayout(String phoneNum) {
        PassportHelper.hideSoftkeyboard(mActivity);
        mNormalLayout.setVisibility(View.GONE);
        mForbiddenLayout.setVisibility(View.GONE);
        mSecureLayout.setVisibility(View.VISIBLE);
        // The "+86 " prefix is fixed and does not depend on areaCode. The protocol text is filled
        // in by the verify handler.
        mSecurePhoneNumTv.setText("+86 " + phoneNum);
        mVerifyHandler.showProtocol(mActivity, mProtocolTv);
    }

    private void showForbiddenLayout() {
        // Hides the other two panels and leaves the keyboard as it is.
        mNormalLayout.setVisibility(View.GONE);
        mSecureLayout.setVisibility(View.GONE);
        mForbiddenLayout.setVisibility(View.VISIBLE);
    }
}
