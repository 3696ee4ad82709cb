/*
 * Runs the phone-verification page, choosing between a one-key check of the device's own number
 * and manual entry of a number. On creation it clears the security handler's tokens and pre-fills
 * the number. If the cached verify-phone flag is 0, it obtains and verifies the device number;
 * otherwise it shows manual entry. The page has three layouts (normal, secure, forbidden), and the
 * show methods make exactly one of them visible. Any failure with code G00000 goes to
 * handleSecondVerify, which branches on the secondary environment-check level stored in LoginFlow.
 * mSecurePhoneNum links the obtain step to the one-key verify and the secure layout.
 */
package org.velreren.android.video.ui.account.verification;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

public class VerificationPhoneEntranceUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    public  static final String PAGE_TAG= "VerificationPhoneEntranceUI";

    private LinearLayout mNormalVerifyPhoneLayout;
    private RelativeLayout mSecureVerifyPhoneLayout;
    private RelativeLayout mForbidenLayout;
    private TextView mSecurePhoneNumTv;
    private TextView mProtoclTv;
    private TextView mForbiddenTv;

    /**
     * Device number returned by mVerifyHandler. It is reused by the one-key verify and shown in
     * the secure layout, and it stays null until obtaining succeeds.
     */
    private String mSecurePhoneNum;

    private PsdkSecurityCommonHanlder mSecureHandler;
    private PhoneVerifyHandler mVerifyHandler;

    /**
     * Refreshed from the activity's transform data each time the page becomes visible again. When
     * true, the secondary check is run again for the manual-entry flow.
     */
    private boolean isFromSecondVerify=false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verification_phone_entrance;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        this.includeView=includeView;
        this.mSecureHandler=new PsdkSecurityCommonHanlder(mActivity,this);
        // Called before any verification request on this page starts, so no flow below runs before
        // it.
        this.mSecureHandler.clearAllTokens();
        this.mVerifyHandler=new PhoneVerifyHandler();
        // findViews binds the views (including super.initView) before getTransformData writes into
        // the phone field and before any layout is shown.
        findViews();
        getTransformData();
        onUICreated();

        // All three layouts are still GONE at this point. In the mobile branch nothing is shown
        // until a callback picks a layout.
        if (checkNeedMobileVerify()){
            tryToObtainPhoneNum();
        }else {
            showNormalVerifyLayout();
        }
    }


    /**
     * 获取接口返回的UI样式，判断是否需要走手机专属流程
     */
    private boolean checkNeedMobileVerify() {
          // True only when the cached value is exactly 0. Any other value sends both the page
          // start and the submit button down the plain SMS flow.
          return MdeviceCache.get().getVerifyPhone()==0;
    }

    /**
     * 获取本机号码再进行号码验证
     */
    private void tryToObtainPhoneNum() {
        // This loading bar stays up through onObtainPhoneNumSuccess. Only the failure paths and
        // the later branches of the secondary check dismiss it.
        mActivity.showLoginLoadingBar(null);
        mVerifyHandler.tryToObtainPhoneNum(mActivity, new IVerifyCallback() {
            @Override
            public void onSuccess(String t) {
                // Stored first so that the secure layout and onMobilePhoneVerify can reuse the
                // number later.
                mSecurePhoneNum=t;
                onObtainPhoneNumSuccess(t);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                showNormalVerifyLayout();
            }
        });
    }

    private void onObtainPhoneNumSuccess(String number){
        // The success result replaces mSecurePhoneNum before handleMobileVerifyResult takes over.
        // The loading bar is not dismissed on this path.
        mVerifyHandler.onMobileNumVerify(number, new IVerifyCallback() {
            @Override
            public void onSuccess(String t) {
                mSecurePhoneNum=t;
                mVerifyHandler.handleMobileVerifyResult(mActivity,mSecurePhoneNum);
            }

            @Override
            public void onFailed(String code, String msg) {
                // Only G00000 triggers the secondary check, with isMobileVerify true. Any other
                // failure falls back to manual entry.
                if ("G00000".equals(code)){
                    handleSecondVerify(true);
                }else{
                    mActivity.dismissLoadingBar();
                    showNormalVerifyLayout();
                }
            }
        });
    }

    private void showNormalVerifyLayout(){
        // Unlike the other two show methods, this one also sets the region and opens the keyboard
        // on the phone field.
        setRegion();
        PassportHelper.showSoftKeyboard(et_phone, mActivity);
        mNormalVerifyPhoneLayout.setVisibility(View.VISIBLE);
        mSecureVerifyPhoneLayout.setVisibility(View.GONE);
        mForbidenLayout.setVisibility(View.GONE);
    }

    private void showSecureVerifyLayout(String number){
        PassportHelper.hideSoftkeyboard(mActivity);
        mNormalVerifyPhoneLayout.setVisibility(View.GONE);
        mSecureVerifyPhoneLayout.setVisibility(View.VISIBLE);
        mForbidenLayout.setVisibility(View.GONE);
        // The prefix "+86 " is fixed, so the number is always displayed with that code.
        mSecurePhoneNumTv.setText("+86 " + number);
        mVerifyHandler.showProtocol(mActivity, mProtoclTv);
    }

    private void showForbiddenLayout(){
        mNormalVerifyPhoneLayout.setVisibility(View.GONE);
        mSecureVerifyPhoneLayout.setVisibility(View.GONE);
        mForbidenLayout.setVisibility(View.VISIBLE);
    }

    private void findViews() {
        super.initView();

        mNormalVerifyPhoneLayout = (LinearLayout) includeView.findViewById(R.id.psdk_normal_verify_layout);
        tv_submit.setOnClickListener(this);

        mSecureVerifyPhoneLayout = (RelativeLayout) includeView.findViewById(R.id.psdk_inspect_verify_layout);
        mSecurePhoneNumTv=(TextView)includeView.findViewById(R.id.psdk_tv_secure_phonenum);

        mForbidenLayout=(RelativeLayout)includeView.findViewById(R.id.psdk_rv_forbid);
        includeView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(this);

        TextView onKeyTv = (TextView) includeView.findViewById(R.id.psdk_on_key_verify);
        onKeyTv.setOnClickListener(this);
        TextView changePhoneTv = (TextView) includeView.findViewById(R.id.psdk_tv_change_accout);
        changePhoneTv.setOnClickListener(this);
        mProtoclTv=(TextView)includeView.findViewById(R.id.psdk_tv_protocol);

        // All three layouts start hidden so the branch in onViewCreated alone decides which one
        // appears.
        mNormalVerifyPhoneLayout.setVisibility(View.GONE);
        mSecureVerifyPhoneLayout.setVisibility(View.GONE);
        mForbidenLayout.setVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
       if (id == R.id.tv_submit) {
            // The "get_sms" pingback is logged here for the mobile flow, and onClickNormalVerify
            // logs it for the other flow, so each submit logs it once.
            if (checkNeedMobileVerify()) {
                PassportPingback.click("get_sms", getRpage());
            }
            onClickNormalVerify();

        } else if (id == R.id.psdk_on_key_verify) {
            onClickOnKeyVerify();

        } else if (id == R.id.psdk_tv_change_accout) {
            // Switches back to manual entry by visibility only, without the region or keyboard
            // setup that showNormalVerifyLayout does.
            mSecureVerifyPhoneLayout.setVisibility(View.GONE);
            mNormalVerifyPhoneLayout.setVisibility(View.VISIBLE);

        } else if (id == R.id.psdk_forbid_btn) {
            mActivity.finish();
        }
    }

    private void onClickNormalVerify(){
        // Without the mobile flow this just requests an SMS code. With it, the entered number is
        // checked first, and success hands off to handleNormalVerifyResult.
        if (!checkNeedMobileVerify()){
            PassportPingback.click("get_sms", getRpage());
            getVerifyCodeNew();
        }else {
            mActivity.showLoginLoadingBar(null);
            mVerifyHandler.onNormalVerify(area_code, getPhoneNumber(), new IVerifyCallback() {
                @Override
                public void onSuccess(String t) {
                    mVerifyHandler.handleNormalVerifyResult(mActivity,area_code,getPhoneNumber());
                }

                @Override
                public void onFailed(String code, String msg) {
                    // G00000 goes to the secondary check. A non-empty code shows the server
                    // message in a dialog. A null or empty code is treated as a network failure
                    // and shows a toast.
                    if ("G00000".equals(code)) {
                        handleSecondVerify(false);
                    } else if (!TextUtils.isEmpty(code)) {
                        mActivity.dismissLoadingBar();
                        ConfirmDialog.show(mActivity, msg, null);
                    } else {
                        mActivity.dismissLoadingBar();
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            });
        }
    }

    private void onClickOnKeyVerify(){
        mActivity.showLoginLoadingBar(null);
        // Requests the tokens with the fixed argument 26. On success, the number check is handed
        // to Passport.basecore().asyncPost instead of being called directly from the callback.
        mVerifyHandler.obtainAccessTokenAndRefreshToken(mActivity, 26, new IVerifyCallback() {
            @Override
            public void onSuccess(String t) {
                Passport.basecore().asyncPost(new Runnable() {
                    @Override
                    public void run() {
                        onMobilePhoneVerify();
                    }
                });
            }
            @Override
            public void onFailed(final String code, String msg) {
                mActivity.dismissLoadingBar();
                showTipsDialog(msg);
            }
        });
    }

    private void showTipsDialog(String msg){
       // An empty message is replaced with the default failure text, so the dialog never shows
       // blank text.
       msg= PsdkUtils.isEmpty(msg)?mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone):msg;
       ConfirmDialog.show(mActivity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing the dialog always returns the user to manual entry.
                showNormalVerifyLayout();
            }
        });
    }

    /**
     * 调用本机号码校验接口
     */
    private void onMobilePhoneVerify(){
        mVerifyHandler.onMobileNumVerify(mSecurePhoneNum, new IVerifyCallback() {
            @Override
            public void onSuccess(String t) {
                mVerifyHandler.handleMobileVerifyResult(mActivity,mSecurePhoneNum);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                showTipsDialog(msg);

            }
        });
    }

    /**
     * 校验失败后，有可能需要进行二次校验
     * @param isMobileVerify: boolean, 是否是本机号码验证
     */
    private void handleSecondVerify(boolean isMobileVerify){
        // The level comes from LoginFlow's secondary check result. Level 1 repeats the same
        // request, level 2 branches on the auth type, and level 3 shows the forbidden layout. Any
        // other level does nothing and leaves the loading bar up.
        int level;

        CheckEnvResult secondaryCheckEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
        level = secondaryCheckEnvResult.getLevel();
        switch (level) {
            case 1:
                handleLevel1(isMobileVerify);
                break;
            case 2:
                handleAuthTypeWhenLevel2(secondaryCheckEnvResult.getAuth_type());
                break;
            case 3:
                mActivity.dismissLoadingBar();
                showForbiddenLayout();
                break;

            default:
                break;
        }
    }

    private void handleLevel1(boolean isMobileVerify){
        if (isMobileVerify){
            onMobilePhoneVerify();
        }else {
            onClickNormalVerify();
        }
    }

    private void handleAuthTypeWhenLevel2(int type){
        // Auth type 10 shows the secure layout using mSecurePhoneNum, and 8 shows the forbidden
        // layout. Any other type is handed to mSecureHandler with the entered number, an empty
        // string and this page's action, and only its forbidden outcome is handled here.
        if (type==10){
            mActivity.dismissLoadingBar();
            showSecureVerifyLayout(mSecurePhoneNum);

        }else if (type==8){
            mActivity.dismissLoadingBar();
            showForbiddenLayout();

        }else {
            mSecureHandler.handleSecondVerify(area_code, getPhoneNumber(),"", getPageAction(), new ISecondVerifyCallback() {
                @Override
                public void onForbidden() {
                    mActivity.dismissLoadingBar();
                    showForbiddenLayout();
                }
            });
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-reads the flag when the page is shown again. If it is set, the secondary check reruns
        // as a manual-entry request.
        if (!hidden){
            getDataForSecondVerify();
            if(isFromSecondVerify){
                handleSecondVerify(false);
            }
        }
    }

    @Override
    protected String getRpage() {
        // Third-party login is checked first, so a flow that is both third-party and password
        // login reports "ol_verification_phone".
        return LoginFlow.get().isThirdpartyLogin() ? "ol_verification_phone" :
                LoginFlow.get().isPwdLogin() ? "al_verification_phone" : "verification_phone";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE;
    }

    private void getTransformData(){
        Object obj=mActivity.getTransformData();
        if (obj instanceof Bundle){
            // The default "" means a missing key leaves the field as it is. Otherwise the cursor
            // is placed after the last digit.
            String phoneNum=((Bundle)obj).getString("phoneNumber","");
            if (!TextUtils.isEmpty(phoneNum)) {
                et_phone.setText(phoneNum);
                et_phone.setSelection(phoneNum.length());
            }
        }
    }

    private void getDataForSecondVerify(){
        Object obj=mActivity.getTransformData();
        if (obj instanceof Bundle){
            // getBoolean returns false when the key is absent. If the transform data is not a
            // Bundle, the flag keeps its previous value.
            this.isFromSecondVerify=((Bundle)obj).getBoolean("from_second_inspect");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results go to the security handler. Other results get only the superclass
        // handling.
        if (resultCode==Activity.RESULT_OK){
            mSecureHandler.onHandleActivityResult(data, requestCode, new ISecondVerifyCallback() {
                @Override
                public void onForbidden() {
                    showForbiddenLayout();
                }
            });
        }
    }
}
