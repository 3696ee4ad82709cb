/*
 * Runs the change-phone page. Unless the incoming data says the bound number already equals the
 * device number, it reuses a masked number passed in or fetches one, then submits it through
 * RegisterManager.setOrChangePhoneNum with no SMS code. A P00223 failure with a secondary check
 * result picks the one-key verify panel, the forbidden panel or manual entry. Other failures show
 * a dialog, and dismissing it opens manual entry. The manual form's submit listener is set only
 * when that form is shown: in inspect mode it changes the number directly, otherwise it starts the
 * inherited SMS-code flow. Four flags are read from transform data on first creation and from
 * saved state after that.
 */
package org.velreren.android.video.ui.account.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

public class PhoneNumberChangeUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "PhoneNumberChangeUI";
    /**
     * When true, the automatic change is skipped and the page opens straight on manual entry.
     */
    private boolean isBindPhoneEquesMobileNum;
    private boolean isInspect;
    /**
     * Handed to the base class through getIsMdeviceChangePhone and kept across recreation.
     */
    private boolean isMdeviceChangePhone;
    private TextView mChangeAccoutTv;
    private ViewStub mForbiddenVs;
    private TextView mMobilePhoneNumTv;
    private TextView mMobileTipsTv;
    private View mMobileVerifyLayout;
    private TextView mMobileVerifyTv;
    private View mNormalLayout;
    private int mPageAction;
    private TextView mProtocolTv;
    /**
     * Comes from psdk_hidden_phoneNum in the transform data or from a fetch. It is not written to
     * saved state, so after recreation it is null and the number is fetched again.
     */
    private String mSecurePhoneNum;
    private PhoneVerifyHandler mVerifyHandler;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        // The flags are loaded before initView and onUICreated, and the handler is created before
        // obtainMobilePhoneAndBind, which may use it.
        super.onViewCreated(includeView, savedInstanceState);
        this.includeView = includeView;
        if (savedInstanceState == null) {
            getTransformData();
        } else {
            this.isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            this.isInspect = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            this.mPageAction = savedInstanceState.getInt("page_action_vcode");
            this.isBindPhoneEquesMobileNum = savedInstanceState.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
        this.mVerifyHandler = new PhoneVerifyHandler();
        initView();
        onUICreated();
        // This flag alone decides whether the page starts on manual entry or on the automatic
        // change.
        if (this.isBindPhoneEquesMobileNum) {
            showNormalLayout();
        } else {
            obtainMobilePhoneAndBind();
        }
    }

    private void obtainMobilePhoneAndBind() {
        // A non-empty number from the transform data skips the fetch; a null or empty one triggers
        // it.
        if (!TextUtils.isEmpty(this.mSecurePhoneNum)) {
            tryToBindMobilePhoneNum(this.mActivity, this.mSecurePhoneNum);
        } else {
            obtainMobilePhoneNum();
        }
    }

    private void obtainMobilePhoneNum() {
        // Dismissed by the failure callback, or by the change request's callbacks after a
        // successful fetch.
        this.mActivity.showLoginLoadingBar(null);
        this.mVerifyHandler.tryToObtainPhoneNum(this.mActivity, new IVerifyCallback() {
            @Override
            public void onSuccess(String resorceData) {
                PhoneNumberChangeUI.this.mSecurePhoneNum = resorceData;
                PhoneNumberChangeUI phoneNumberChangeUI = PhoneNumberChangeUI.this;
                phoneNumberChangeUI.tryToBindMobilePhoneNum(phoneNumberChangeUI.mActivity, resorceData);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                PhoneNumberChangeUI.this.mActivity.dismissLoadingBar();
                PhoneNumberChangeUI.this.showNormalLayout();
            }
        });
    }

    private void tryToBindMobilePhoneNum(final AccountBaseActivity activity, String mobileNum) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        String sessionToken = RegisterManager.getInstance().getSessionId();
        // Sends the same request as the bind page, with the request type mapped from the
        // change-phone page action; the inspect token and session id come from RegisterManager.
        RegisterManager.getInstance().setOrChangePhoneNum(RegisterManager.getInstance().getInspectToken1(), mobileNum, "", "", sessionToken, RequestTypeMapper.getRequestType(getPageAction()), new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // Finishes through InspectBizUtils with false as the last argument, where the bind
                // page passes true.
                InspectBizUtils.handleBindOrChangeSuccess(activity, "", false);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                activity.dismissLoadingBar();
                PassportPingback.append(PhoneNumberChangeUI.this.getRpage(), errCode);
                PassportHelper.hideSoftkeyboard(activity);
                // Same P00223 handling as binding: auth type 10 shows one-key verify, 3 shows the
                // forbidden layout, and any other type falls back to manual entry. Other codes, or
                // no check result, show a dialog whose dismissal opens manual entry.
                if ("P00223".equals(errCode)) {
                    CheckEnvResult envResult = LoginFlow.get().getSecondaryCheckEnvResult();
                    if (envResult != null) {
                        if (envResult.getAuth_type() == 10) {
                            PhoneNumberChangeUI.this.showMobileVerifyLayout(mobileNum);
                            return;
                        } else if (envResult.getAuth_type() == 3) {
                            PhoneNumberChangeUI.this.showForbiddenLayout();
                            return;
                        } else {
                            PhoneNumberChangeUI.this.showNormalLayout();
                            return;
                        }
                    }
                }
                PhoneNumberChangeUI.this.onNotifyUserFailed(errMsg);
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                // Passes an empty message so onNotifyUserFailed shows the default change-phone
                // text.
                PhoneNumberChangeUI.this.onNotifyUserFailed("");
            }
        });
    }

    private void getTransformData() {
        Object bizData = this.mActivity.getTransformData();
        // Bundle getters give false, 0 or null for missing keys; null or non-Bundle data leaves
        // all five fields unset.
        if (bizData instanceof Bundle) {
            Bundle bundle = (Bundle) bizData;
            this.isMdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone");
            this.isInspect = bundle.getBoolean("KEY_INSPECT_FLAG");
            this.mPageAction = bundle.getInt("page_action_vcode");
            this.mSecurePhoneNum = bundle.getString("psdk_hidden_phoneNum");
            this.isBindPhoneEquesMobileNum = bundle.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
    }

    @Override
    public void initView() {
        // super.initView binds the inherited widgets first. Unlike the bind page, no submit
        // listener is set here, because showNormalLayout sets one.
        super.initView();
        this.mNormalLayout = this.includeView.findViewById(R.id.psdk_normal_verify_layout);
        this.mMobileVerifyLayout = this.includeView.findViewById(R.id.psdk_mobile_verify_layout);
        this.mForbiddenVs = (ViewStub) this.includeView.findViewById(R.id.psdk_forbidden_layout);
        this.mMobileVerifyLayout = this.includeView.findViewById(R.id.psdk_mobile_verify_layout);
        this.mMobileTipsTv = (TextView) this.includeView.findViewById(R.id.psdk_tips);
        this.mMobilePhoneNumTv = (TextView) this.includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        this.mMobileVerifyTv = (TextView) this.includeView.findViewById(R.id.psdk_on_key_verify);
        this.mProtocolTv = (TextView) this.includeView.findViewById(R.id.psdk_tv_protocol);
        this.mChangeAccoutTv = (TextView) this.includeView.findViewById(R.id.psdk_tv_change_accout);
        this.mMobileVerifyLayout.setVisibility(8);
        this.mNormalLayout.setVisibility(8);
    }

    private void showNormalLayout() {
        // Hides the verify panel and the stub. Once a ViewStub is inflated it passes setVisibility
        // on to the inflated view, so the forbidden panel is hidden too. Unlike the bind page, the
        // fetched number is kept.
        this.mNormalLayout.setVisibility(0);
        this.mMobileVerifyLayout.setVisibility(8);
        this.mForbiddenVs.setVisibility(8);
        // Each call replaces the submit listener, so every return to manual entry sets the same
        // behaviour again.
        this.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.click("btn_change_phone", PhoneNumberChangeUI.this.getRpage());
                if (PhoneNumberChangeUI.this.isInspect) {
                    // Changes the number at once with an empty token and the page action as
                    // request source, where the bind page passes 2.
                    InspectBizUtils.tryToBindOrChangePhoneNum(PhoneNumberChangeUI.this.mActivity, "", PhoneNumberChangeUI.this.getPhoneNumber(), PhoneNumberChangeUI.this.area_code, PhoneNumberChangeUI.this.getPageAction(), true, PhoneNumberChangeUI.this.getRpage());
                } else {
                    PhoneNumberChangeUI.this.getVerifyCodeNew();
                }
            }
        });
        // Refreshes the region label through the override below, then opens the keyboard on the
        // phone field.
        setRegion();
        PassportHelper.showSoftKeyboard(this.et_phone, this.mActivity);
        if (this.isInspect) {
            this.tv_submit.setText(R.string.psdk_inspect_change_phone);
        }
    }

    private void showMobileVerifyLayout(String securePhoneNum) {
        this.mNormalLayout.setVisibility(8);
        // Shows the masked number and points both the verify and change-account buttons at
        // onClick; showProtocol writes the agreement text into mProtocolTv.
        this.mMobileVerifyLayout.setVisibility(0);
        this.mMobileTipsTv.setText(R.string.psdk_bind_phone_number_reason_bindphone);
        this.mMobilePhoneNumTv.setText(securePhoneNum);
        this.mMobileVerifyTv.setOnClickListener(this);
        this.mChangeAccoutTv.setOnClickListener(this);
        this.mVerifyHandler.showProtocol(this.mActivity, this.mProtocolTv);
    }

    private void showForbiddenLayout() {
        // Hides both panels. The stub has a parent only until it is inflated, so the close button
        // gets its listener once and later calls leave the inflated panel as it is.
        this.mNormalLayout.setVisibility(8);
        this.mMobileVerifyLayout.setVisibility(8);
        View forbiddenLayout = null;
        // the stub has a parent only until it is inflated once
        if (this.mForbiddenVs.getParent() != null) {
            forbiddenLayout = this.mForbiddenVs.inflate();
        }
        if (forbiddenLayout != null) {
            forbiddenLayout.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PhoneNumberChangeUI.this.mActivity.finish();
                }
            });
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Only change account and one-key verify are handled here; submit has its own listener set
        // in showNormalLayout.
        if (id == R.id.psdk_tv_change_accout) {
            showNormalLayout();
        } else if (id == R.id.psdk_on_key_verify) {
            onClickMobileVerify();
        }
    }

    private void onClickMobileVerify() {
        this.mActivity.showLoginLoadingBar(null);
        // Requests tokens with type 4. On success the stored number is sent again through
        // tryToBindMobilePhoneNum, which can land once more in the panels or the dialog; on
        // failure the bar is dismissed and the dialog is shown.
        this.mVerifyHandler.obtainAccessTokenAndRefreshToken(this.mActivity, 4, new IVerifyCallback() {
            @Override
            public void onSuccess(String data) {
                PhoneNumberChangeUI phoneNumberChangeUI = PhoneNumberChangeUI.this;
                phoneNumberChangeUI.tryToBindMobilePhoneNum(phoneNumberChangeUI.mActivity, PhoneNumberChangeUI.this.mSecurePhoneNum);
            }

            @Override
            public void onFailed(String code, String msg) {
                PhoneNumberChangeUI.this.mActivity.dismissLoadingBar();
                PhoneNumberChangeUI.this.onNotifyUserFailed(msg);
            }
        });
    }

    private void onNotifyUserFailed(String msg) {
        // An empty or null message becomes the default change-phone text; dismissing the dialog in
        // any way opens manual entry.
        if (PsdkUtils.isEmpty(msg)) {
            msg = this.mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        ConfirmDialog.show(this.mActivity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PhoneNumberChangeUI.this.showNormalLayout();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys mirror the ones read in onViewCreated. The secure number is not among them.
        outState.putBoolean("KEY_INSPECT_FLAG", this.isInspect);
        outState.putBoolean("isMdeviceChangePhone", this.isMdeviceChangePhone);
        outState.putInt("page_action_vcode", this.mPageAction);
        outState.putBoolean("is_bind_phoneNum_equals_mobile_num", this.isBindPhoneEquesMobileNum);
    }

    @Override
    protected void setRegion() {
        // If a country code is already set, its stored name is shown instead of calling the base
        // setRegion. Because showNormalLayout calls this on every return to manual entry, a chosen
        // region stays on the label.
        if (!TextUtils.isEmpty(this.area_code)) {
            this.tv_region.setText(this.areaName);
        } else {
            super.setRegion();
        }
    }

    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_CHANGEPHONE;
    }

    @Override
    protected boolean getIsMdeviceChangePhone() {
        // Gives the base class the flag read from the transform data or saved state.
        return this.isMdeviceChangePhone;
    }

    @Override
    protected String getRpage() {
        return "change_phone";
    }

    @Override
    protected String getPageTag() {
        // Returns the same text as PAGE_TAG.
        return "PhoneNumberChangeUI";
    }
}
