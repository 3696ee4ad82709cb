/*
 * Runs the bind-phone page, which first tries to fetch the device's phone number through
 * PhoneVerifyHandler and bind it with RegisterManager.setOrChangePhoneNum, with no SMS code. On
 * success InspectBizUtils finishes the bind. On failure the error code and the secondary check
 * result choose one of three views in the same layout: a one-key verify panel showing the fetched
 * number, a forbidden panel inflated from a ViewStub whose button closes the activity, or the
 * manual-entry form inherited from AbsGetSmsCodeUI. The inspect flag and page action come from the
 * activity's transform data on first creation and from saved state after that. mSecurePhoneNum
 * carries the fetched number from the fetch callback to the one-key verify tap, and showing manual
 * entry clears it.
 */
package org.velreren.android.video.ui.account.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.ISecondInspectCallback;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

public class PhoneBindPhoneNumberUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "PhoneBindPhoneNumberUI";
    /**
     * When true, submit binds the typed number at once through InspectBizUtils instead of
     * requesting an SMS code, and manual entry shows the inspect label on the button.
     */
    private boolean isInspect;
    private TextView mChangeAccoutTv;
    private ViewStub mForbiddenVs;
    private TextView mMobilePhoneNumTv;
    private TextView mMobileTipsTv;
    private View mMobileVerifyLayout;
    private TextView mMobileVerifyTv;
    private View mNormalLayout;
    /**
     * Kept across recreation under page_action_vcode; the request type sent with the bind comes
     * from getPageAction instead.
     */
    private int mPageAction;
    private TextView mProtocolTv;
    /**
     * Number returned by the phone-number fetch, sent again when one-key verify succeeds;
     * showNormalLayout resets it to empty.
     */
    private String mSecurePhoneNum;
    private PhoneVerifyHandler mVerifyHandler;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        // findViews runs before setRegion and the layout switches, and the flags are loaded before
        // onUICreated. The handler is created just before tryToObtainMobileNum, which dereferences
        // it.
        super.onViewCreated(includeView, savedInstanceState);
        // Stored before findViews, which looks up every child view through it.
        this.includeView = includeView;
        findViews();
        setRegion();
        // A null bundle means a fresh page, so the flags come from the activity's transform data;
        // otherwise they come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            getTransformData();
        } else {
            this.isInspect = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            this.mPageAction = savedInstanceState.getInt("page_action_vcode");
        }
        onUICreated();
        this.mVerifyHandler = new PhoneVerifyHandler();
        tryToObtainMobileNum();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated and getTransformData.
        outState.putBoolean("KEY_INSPECT_FLAG", this.isInspect);
        outState.putInt("page_action_vcode", this.mPageAction);
    }

    private void tryToObtainMobileNum() {
        // When the modify-password call's from value is 5, no fetch is made and both panels stay
        // GONE as findViews left them.
        if (MdeviceCache.get().getModifyPwdCall().from == 5) {
            return;
        }
        // This loading bar is dismissed by the failure callback; after a successful fetch the bind
        // request's callbacks dismiss the bar that request shows.
        this.mActivity.showLoginLoadingBar(null);
        this.mVerifyHandler.tryToObtainPhoneNum(this.mActivity, new IVerifyCallback() {
            @Override
            public void onSuccess(String resorceData) {
                PhoneBindPhoneNumberUI.this.mSecurePhoneNum = resorceData;
                PhoneBindPhoneNumberUI phoneBindPhoneNumberUI = PhoneBindPhoneNumberUI.this;
                phoneBindPhoneNumberUI.onObtainMobileNumSuccess(phoneBindPhoneNumberUI.mActivity, resorceData);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                PhoneBindPhoneNumberUI.this.mActivity.dismissLoadingBar();
                PhoneBindPhoneNumberUI.this.showNormalLayout();
            }
        });
    }

    private void showTipsDialog(String msg) {
        // An empty or null message is replaced by the default bind text; dismissing the dialog in
        // any way returns to manual entry.
        if (PsdkUtils.isEmpty(msg)) {
            msg = this.mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
        }
        ConfirmDialog.show(this.mActivity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PhoneBindPhoneNumberUI.this.showNormalLayout();
            }
        });
    }

    /**
     * Binds the fetched number using the inspect token and session id held by RegisterManager and
     * the request type mapped from the bind page action, with empty strings for the two middle
     * arguments.
     */
    private void onObtainMobileNumSuccess(final AccountBaseActivity activity, String mobileNum) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        String sessionToken = RegisterManager.getInstance().getSessionId();
        RegisterManager.getInstance().setOrChangePhoneNum(RegisterManager.getInstance().getInspectToken1(), mobileNum, "", "", sessionToken, RequestTypeMapper.getRequestType(getPageAction()), new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // Finishes through InspectBizUtils with true as the last argument, where the
                // change-phone page passes false.
                InspectBizUtils.handleBindOrChangeSuccess(PhoneBindPhoneNumberUI.this.mActivity, "", true);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                activity.dismissLoadingBar();
                // The error code is recorded against this page's rpage before a layout is chosen.
                PassportPingback.append(PhoneBindPhoneNumberUI.this.getRpage(), errCode);
                PassportHelper.hideSoftkeyboard(activity);
                // For P00223 the secondary check result decides the layout: auth type 10 shows
                // one-key verify, 3 shows the forbidden layout, and any other type falls back to
                // manual entry. Without a check result, or for any other code, the page
                // falls back to manual entry.
                if ("P00223".equals(errCode)) {
                    CheckEnvResult envResult = LoginFlow.get().getSecondaryCheckEnvResult();
                    if (envResult != null) {
                        if (envResult.getAuth_type() == 10) {
                            PhoneBindPhoneNumberUI.this.showMobileVerifyLayout(mobileNum);
                            return;
                        } else if (envResult.getAuth_type() == 3) {
                            PhoneBindPhoneNumberUI.this.showForbiddenLayout();
                            return;
                        } else {
                            PhoneBindPhoneNumberUI.this.showNormalLayout();
                            return;
                        }
                    }
                }
                PhoneBindPhoneNumberUI.this.showNormalLayout();
            }

            @Override
            public void onNetworkError() {
                // A network error goes straight to manual entry, with no dialog.
                activity.dismissLoadingBar();
                PhoneBindPhoneNumberUI.this.showNormalLayout();
            }
        });
    }

    /**
     * Clears the fetched number, shows the manual form (VISIBLE is 0, GONE is 8), hides the verify
     * panel, and opens the keyboard on the phone field.
     */
    private void showNormalLayout() {
        resetSecurePhoneNum();
        this.mNormalLayout.setVisibility(0);
        this.mMobileVerifyLayout.setVisibility(8);
        PassportHelper.showSoftKeyboard(this.et_phone, this.mActivity);
        if (this.isInspect) {
            this.tv_submit.setText(R.string.psdk_inspect_bind_phone);
        }
    }

    private void resetSecurePhoneNum() {
        this.mSecurePhoneNum = "";
    }

    private void showMobileVerifyLayout(String securePhoneNum) {
        this.mNormalLayout.setVisibility(8);
        this.mMobileVerifyLayout.setVisibility(0);
        // Fills the masked number and points both the verify and change-account buttons at
        // onClick; showProtocol writes the agreement text into mProtocolTv.
        this.mMobileTipsTv.setText(R.string.psdk_bind_phone_number_reason_bindphone);
        this.mMobilePhoneNumTv.setText(securePhoneNum);
        this.mMobileVerifyTv.setOnClickListener(this);
        this.mChangeAccoutTv.setOnClickListener(this);
        this.mVerifyHandler.showProtocol(this.mActivity, this.mProtocolTv);
    }

    private void showForbiddenLayout() {
        // Hides both panels. A second call finds the stub already inflated, so it attaches no new
        // listener and leaves the inflated panel as it is.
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
                    PhoneBindPhoneNumberUI.this.mActivity.finish();
                }
            });
        }
    }

    private void findViews() {
        // super.initView binds the inherited widgets, such as tv_submit, before the listener is
        // set. Both panels start GONE so nothing shows until a fetch or bind result picks one.
        super.initView();
        this.tv_submit.setOnClickListener(this);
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

    private void getTransformData() {
        Object bizData = this.mActivity.getTransformData();
        // Null or non-Bundle data leaves the flags at false and 0; missing keys in a Bundle give
        // the same defaults.
        if (bizData instanceof Bundle) {
            Bundle bundle = (Bundle) bizData;
            this.isInspect = bundle.getBoolean("KEY_INSPECT_FLAG");
            this.mPageAction = bundle.getInt("page_action_vcode");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // In inspect mode submit binds the number typed on the form at once, with an empty token
        // and request source 2; otherwise it starts the inherited SMS-code flow.
        if (id == R.id.tv_submit) {
            PassportPingback.click("ar_register", getRpage());
            if (this.isInspect) {
                tryToBindPhoneNum("", 2, null);
                return;
            } else {
                getVerifyCodeNew();
                return;
            }
        }
        // Change account drops the fetched number and switches to manual entry.
        if (id == R.id.psdk_tv_change_accout) {
            showNormalLayout();
        } else if (id == R.id.psdk_on_key_verify) {
            onClickMobileVerify();
        }
    }

    private void onClickMobileVerify() {
        this.mActivity.showLoginLoadingBar(null);
        // Requests tokens with type 4. On success the stored secure number is passed to
        // tryToBindPhoneNum; on failure the bar is dismissed and a tips dialog leads back to
        // manual entry.
        this.mVerifyHandler.obtainAccessTokenAndRefreshToken(this.mActivity, 4, new IVerifyCallback() {
            @Override
            public void onSuccess(String data) {
                PhoneBindPhoneNumberUI phoneBindPhoneNumberUI = PhoneBindPhoneNumberUI.this;
                phoneBindPhoneNumberUI.tryToBindPhoneNum(phoneBindPhoneNumberUI.mSecurePhoneNum, 2, null);
            }

            @Override
            public void onFailed(String code, String msg) {
                PhoneBindPhoneNumberUI.this.mActivity.dismissLoadingBar();
                PhoneBindPhoneNumberUI.this.onGetTokenFailed(msg);
            }
        });
    }

    private void onGetTokenFailed(String msg) {
        showTipsDialog(msg);
    }

    private void tryToBindPhoneNum(String token, int requestFrom, ISecondInspectCallback callback) {
        // Whatever token is passed, the number comes from getPhoneNumber and the country code from
        // area_code; the fixed true and this page's rpage are passed to InspectBizUtils as they
        // are.
        InspectBizUtils.tryToBindOrChangePhoneNum(this.mActivity, token, getPhoneNumber(), this.area_code, requestFrom, true, getRpage(), callback);
    }

    @Override
    protected String getRpage() {
        return "bind_number";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getPageAction() {
        return RequestTypeMapper.PAGE_ACTION_BINDPHONE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK (4) is handled here; any other key returns false and is left to the
        // activity.
        if (keyCode != 4) {
            return false;
        }
        PassportPingback.click("psprt_back", getRpage());
        // After the back click is logged, a non-zero login action leaves the key to the activity;
        // otherwise the page switches to the UNDERLOGIN page and consumes the event.
        if (LoginFlow.get().getLoginAction() != 0) {
            return false;
        }
        this.mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, null);
        return true;
    }
}
