/*
 * A lite dialog that takes a phone number, checks whether the account exists, and then asks the
 * inherited verify-code flow to send an SMS code; it also offers other ways to log in.
 * onCreateDialog inflates the layout and binds views into fields inherited from LiteVerifyPhoneUI,
 * wires the listeners, and then calls initUI and initData in that order. Submit stays disabled
 * until the parent's phone-length check passes; a click then runs onClickSubmitBtn, then
 * checkAccount, then getVerifyCodeNew. The WeChat, QQ, more-options, mobile-login and fingerprint
 * rows all route through this class's onClick.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.login.OtherWayView;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * 短信一键注册/登录页
 */
public class LiteSmsLoginUI extends LiteVerifyPhoneUI implements View.OnClickListener {

    /**
     * Used as the fragment-manager tag in show.
     */
    public static final String TAG = "LiteSmsLoginUI";

    private RelativeLayout rlOne;
    private RelativeLayout rlQq;
    private RelativeLayout rlTwo;
    private RelativeLayout rlMobileLogin;
    private RelativeLayout mFingerLoginRelayout;
    private LinearLayout rlLiteBottom;
    /**
     * The inflated root, kept so initUI can look up the divider views after onCreateDialog has
     * run.
     */
    private View mMainView;
    /**
     * Creates a new instance for each call and shows it through the activity's support fragment
     * manager.
     */
    public static void show(FragmentActivity activity) {
        LiteSmsLoginUI liteMobileLoginUI = new LiteSmsLoginUI();
        liteMobileLoginUI.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    protected Fragment getFragment() {
            return this;
    }


    /**
     * Inflates with a null parent, so the root's layout params come from the dialog that
     * createDialog builds.
     */
    @Override
    protected View getContentView() {
            return View.inflate(mActivity, R.layout.psdk_lite_login_sms, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mMainView = getContentView();
        TextView tvTitle = mMainView.findViewById(R.id.tv_title);
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        // True unless the intent's key_from extra equals "pay"; the value is handed straight to
        // EditInfoUtils before any view is bound.
        boolean isFromPluginPay = !"pay".equals(PsdkUtils.getStringExtra(mActivity.getIntent(), "key_from"));
        EditInfoUtils.setGotoMultiEditInfoLite(isFromPluginPay);
        if (!PsdkUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        rlOne = mMainView.findViewById(R.id.rl_one);
        rlLiteBottom = mMainView.findViewById(R.id.rl_lite_bottom);
        rlQq = mMainView.findViewById(R.id.rl_qq);
        rlTwo = mMainView.findViewById(R.id.rl_two);
        rlMobileLogin = mMainView.findViewById(R.id.rl_mobile_login);
        mFingerLoginRelayout = mMainView.findViewById(R.id.rl_finger_login);
        mLoadingView = mMainView.findViewById(R.id.loading_view);
        setLoadingColor(mLoadingView);
        rlBtl = mMainView.findViewById(R.id.rl_btl);
        tvSubmit2 = mMainView.findViewById(R.id.tv_submit2);
        tvSubmit = mMainView.findViewById(R.id.tv_submit);
        tvRegion = (TextView) mMainView.findViewById(R.id.phone_my_account_region_choice);
        // Opens the area-code picker with request code 0; the result is handled by the inherited
        // code that reads into tvRegion and areaCode.
        mMainView.findViewById(R.id.phone_my_account_region_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_region", getRpage());

                hideKeyboard(mEtPhone);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                intent.putExtra("KEY_STYLE", 1);
                startActivityForResult(intent, 0);
            }
        });
        mEtPhone = mMainView.findViewById(R.id.et_phone);
        // Re-evaluates the length rule after every edit, so the submit text and button follow the
        // field in both directions, e.g. deleting a digit disables them again.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                tvSubmit.setEnabled(isPhoneLengthValid());
                rlBtl.setEnabled(isPhoneLengthValid());
            }
        });
        rlBtl.setOnClickListener(btClickListener);
        // Both start disabled because the watcher only fires on the first edit.
        tvSubmit.setEnabled(false);
        rlBtl.setEnabled(false);
        mMainView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());

                hideKeyboard(mEtPhone);
                // Closing finishes the host activity instead of only dismissing the dialog.
                mActivity.finish();
            }
        });
        PViewConfig.apply(mMainView);
        // initUI needs every row field assigned above, or its visibility and listener calls would
        // hit null.
        initUI();
        initData();
        TextView mTvProtocol = mMainView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, mTvProtocol);
        PassportPingback.showL(getRpage());
        return createDialog(mMainView);
    }

    /**
     * Fingerprint login is offered only when all three helper checks pass: device support, a last
     * user id that matches the phone number, and the availability flag.
     */
    private boolean checkAddFinger() {
        boolean isSupportFingerDevice = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
        boolean isLastUserIdEqualsPhoneNum = FingerSDKLoginHelper.checkLastuserUidAndPhoneNum();
        boolean isFingerLoginEnable = FingerSDKLoginHelper.getFingerLoginAvailableSign();
        return isSupportFingerDevice && isLastUserIdEqualsPhoneNum && isFingerLoginEnable;
    }

    /**
     * Each alternative row is either hidden together with its divider or given this class as click
     * listener, so onClick only ever sees visible rows; rlTwo is always wired.
     */
    private void initUI() {
        boolean shouldHideBottom1;
        boolean shouldHideBottom2;
        boolean shouldHideBottom3;
        if (checkAddFinger()) {
            mFingerLoginRelayout.setOnClickListener(this);
        } else {
            mFingerLoginRelayout.setVisibility(View.GONE);
            mMainView.findViewById(R.id.divider_finger).setVisibility(View.GONE);
        }
        // OtherWayView is built here only to ask whether WeChat should show.
        shouldHideBottom1 = !new OtherWayView(mActivity).showWeixin(true);
        // QQ needs the strategy switch, the client's QQ login flag and the SDK check on this
        // activity all true.
        shouldHideBottom2 = !(ThirdLoginStrategy.showQQSdkLogin() && Passport.client().sdkLogin().isQQLoginEnable()
                && Passport.client().sdkLogin().isQQSdkEnable(mActivity));
        // Mobile login also needs LoginFlow's earlier prefetch to have succeeded, so the row stays
        // hidden if that prefetch failed or never ran.
        shouldHideBottom3 = !(Passport.client().sdkLogin().isMobileLoginEnable()
                && LoginFlow.get().isMobilePrefechSuccess() && PassportHelper.isMobileSdkEnable(mActivity));
        if (shouldHideBottom1) {
            rlOne.setVisibility(View.GONE);
            mMainView.findViewById(R.id.devide_wx).setVisibility(View.GONE);
        } else {
            // 上次使用微信登录
            if (UserBehavior.getLastThirdLogin() == 29) {
                // Overlays a corner badge on the row to mark the last-used method.
                addFlag(rlOne, R.id.img_one);
            }
            rlOne.setOnClickListener(this);
        }

        if (shouldHideBottom2) {
            rlQq.setVisibility(View.GONE);
            mMainView.findViewById(R.id.devide_qq).setVisibility(View.GONE);
        } else {
            // 上次使用QQ登录
            if (UserBehavior.getLastThirdLogin() == 4) {
                addFlag(rlQq, R.id.img_qq);
            }

            rlQq.setOnClickListener(this);
        }

        rlTwo.setOnClickListener(this);

        if (shouldHideBottom3) {
            rlMobileLogin.setVisibility(View.GONE);
            mMainView.findViewById(R.id.devide_moile_login).setVisibility(View.GONE);
        } else {
            rlMobileLogin.setOnClickListener(this);
        }
        rlLiteBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 按下“下一步骤”按钮的逻辑。
     */
    @Override
    protected void onClickSubmitBtn( ){
            checkAccount();
    }
    /**
     * Called only from onClickSubmitBtn; it reads the current field text into the inherited
     * phoneNumber before the network call, so later steps use that snapshot.
     */
    private void checkAccount() {
            phoneNumber = mEtPhone.getText().toString();
            showLoading();
            PassportApi.checkAccount(areaCode, phoneNumber, new ICallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isAccountExist) {
                    // An existing account goes straight to sending the code while the loading view
                    // keeps showing; getVerifyCodeNew is left to handle it.
                    if (isAccountExist) {
                        getVerifyCodeNew(false, false);
                    } else {
                        dismissLoading();
                        hideKeyboard(mEtPhone);
                        // A new number first needs the register-protocol dialog, and the code is
                        // requested with the first flag true only once the user confirms; if they
                        // don't, no request is made.
                        ConfirmDialog.showRegisterProtocolDialog(mActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getVerifyCodeNew(true, false);
                            }
                        });

                    }

                }

                @Override
                public void onFailed(Object obj) {
                    if (obj instanceof String) {
                        // This server code is handled the same as an existing account, so the code
                        // is still requested.
                        if ("P00159".equals((String) obj)) {
                            getVerifyCodeNew(false, false);
                        } else {
                            dismissLoading();
                            // Any other string is shown to the user as the error message.
                            ConfirmDialog.show(mActivity, (String) obj, null);
                        }
                    } else {
                            // A non-string failure is treated as a network problem and gets the
                            // generic retry toast.
                            dismissLoading();
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            });
    }

    /**
     * Adds an ImageView to parentView, aligned to the left edge of the child with id flag and
     * offset 10dp, so parentView must be a RelativeLayout holding that child.
     */
    private void addFlag(ViewGroup parentView, int flag) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, flag);
        layoutParams.leftMargin = PsdkUtils.dip2px(10);
        ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.psdk_other_way_corner);
        parentView.addView(imageView);
    }

    /**
     * The rows are only clickable when initUI left them visible; the WeChat and QQ branches log a
     * different pingback when that method was the last used.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.rl_one == vId) {
                if (UserBehavior.getLastThirdLogin() == 29) {
                        PassportPingback.clickL("ol_rego_wx", getRpage());
                } else {
                        PassportPingback.clickL("ol_go_wx", getRpage());
                }

            // WeChat login is skipped when there is no network, and the page stays open.
            if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
                Passport.basecore().toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
            } else {
                LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(1));
                mPresenter.doWeixinLogin(mActivity);
                // The activity finishes right after handing off to WeChat, so the result has to
                // arrive through LoginFlow's stored call rather than this dialog.
                mActivity.finish();
            }
        } else if (R.id.rl_qq == vId) {
                if (UserBehavior.getLastThirdLogin() == 4) {
                        PassportPingback.clickL("ol_rego_qq", getRpage());
                } else {
                            PassportPingback.clickL("ol_go_qq", getRpage());
                }
            mPresenter.doQQSdkLogin(mActivity);
        } else if (R.id.rl_two == vId) {
                PassportPingback.clickL("ol_go_more", getRpage());
            // The page code passed to the account activity depends on whether a login-success
            // listener is registered.
            if (LoginFlow.get().getOnLoginSuccessListener() == null) {
                PassportHelper.toAccountActivity(mActivity, 24, false, -1);
            } else {
                PassportHelper.toAccountActivity(mActivity, 30, false, -1);
            }
            mActivity.finish();
        } else if (R.id.rl_mobile_login == vId) {
            // Records where mobile login started before swapping to LiteMobileLoginUI; this dialog
            // is dismissed, not the activity.
            LoginFlow.get().setMobileLoginOrigin(2);
            PassportPingback.clickL("insert_qkln_btn", "insert_qkln");
            LiteMobileLoginUI.show(mActivity);
            dismiss();
        } else if (R.id.rl_finger_login == vId) {
            doFingerLogin();
        }
    }

    /**
     * Uses the uid and phone saved at logout, the same pair checkAddFinger compared before showing
     * the row.
     */
    private void doFingerLogin() {
        String uid = PassportUtil.getLastUserIdWhenLogout();
        String phone = PassportUtil.getUserPhoneWhenLogout();
        FingerLoginHelper.requestFingerLoginReal(mActivity, true, uid, phone, true);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected String getRpage() {
        return  "sms_login";
    }

    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_SMSLOGIN;
    }

    /**
     * Adds nothing to the parent behaviour.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    /**
     * Back finishes the whole activity rather than returning to an earlier page.
     */
    @Override
    protected void onBackKeyEvent() {
        finishActivity();
    }
    /**
     * A field initializer, so it is already set when onCreateDialog attaches it to rlBtl, even
     * though it is declared last.
     */
    private View.OnClickListener btClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickSubmitBtn();
        }
    };
}
