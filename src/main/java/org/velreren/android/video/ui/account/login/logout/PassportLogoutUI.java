/*
 * Runs the account closing screens. In one mode it confirms, submits and follows a closing
 * request; in the other it lets the user query an earlier request's progress or unfreeze it by
 * apply ID and user name. The Bundle in the host activity's transform data picks the mode, and
 * each request records its page action before it goes out. A failure with code G00000 starts
 * second verification, which stores tokens in RegisterManager and sends the user to an SMS,
 * upstream SMS, email or slide page, chosen by the environment check result. On return,
 * onHiddenChanged or onActivityResult reissues the request named by the stored page action.
 */
package org.velreren.android.video.ui.account.login.logout;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.constant.PassportConstants;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.logout.PassportLogoutApi;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verify.ReceiveSmsHandler;

/**
 * Fragment page that acts as the click listener for its query form and result screen, and
 * implements ReceiveSmsHandler.IUI, so countDown moves the inspecting progress bar and reCount
 * issues the follow-up request for the recorded action.
 */
public class PassportLogoutUI extends AccountBaseUIPage
        implements
            View.OnClickListener,
            ReceiveSmsHandler.IUI {
    private static final String TAG = "PassportLogoutUI---> ";
    /**
     * Stage codes for showInnerTipsLayout; ACCOUT_PAGE_RESULT is also the message code sent to and
     * removed from mHandler.
     */
    private static final int ACCOUT_PAGE_RESULT = 1;
    private static final int ACTION_PAGE_LOGOUT_SUBMIT_RESULT = 2;
    private static final int ACTION_PAGE_LOGOUT_PROCESS = 3;

    /**
     * Each stub holds one screen. A ViewStub can be inflated only once; after that, setVisibility
     * acts on the inflated layout instead of the stub.
     */
    private ViewStub mPrepareLogoutTipsVs;
    private ViewStub mInspectingVs;
    private ViewStub mTipsVs;
    private ViewStub mQueryLogoutOrUnfreezeVs;
    private ViewStub mUnfreezeResultVs;
    private EditText mApplyIdEt;
    private ImageView mAppidDelIv;
    private EditText mUserNameEt;
    private ImageView mUserNameDelIv;
    private TextView mQueryProcessTv;
    private TextView mUnfreezeTv;

    private View mTipsLayoutView;
    private RecyclerView mTipsRv;

    /**
     * Values read by getTransformData: mSecondPageAction is replayed after a verification page
     * returns, and mIsTryToLogout picks the closing flow over the query/unfreeze form.
     */
    private int mSecondPageAction;
    private String mApplyId;
    private String mAreaCode;
    private boolean isFromSecondCheck;
    /**
     * Request in progress, one of the RequestTypeMapper page actions; it is set before each
     * request so reCount, handleDirectRequest and slide results know which request to repeat.
     */
    private int mCurPageAction;

    /**
     * In the closing flow these come from the stored account in initDate; in the query form
     * mUserPhone is overwritten with the user name field's text.
     */
    private String mUserPhone;
    private String mUserEmail;

    private boolean mIsTryToLogout;

    private ProgressBar mProgressBar;

    /**
     * Created at field initialisation with this page as its IUI target; its ACCOUT_PAGE_RESULT
     * messages are removed in onDestroyView and in reCount.
     */
    private ReceiveSmsHandler mHandler = new ReceiveSmsHandler(this);

    /**
     * Upper end of the progress scale in countDown: progress is MAX_PROCESS minus the remaining
     * time, so 60 left gives 0 and 0 left gives 60.
     */
    private static final int MAX_PROCESS = 60;

    /**
     * Result handler for verifyCenterSendSmsV2 in obtainSMSAndToVerifyPage. Every branch checks
     * isAdded first, because the reply can arrive after the fragment is detached, when mActivity
     * calls would act on a page that is gone.
     */
    private InspectSendSmsCallback callback = new InspectSendSmsCallback(){

        @Override
        public void onSuccess() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
                PassportHelper.hideSoftkeyboard(mActivity);
                // The page moves to SMS code entry only after the code was sent, carrying phone,
                // area code and the current page action.
                jumpToVerifySmsCodePage();
            }
        }

        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00174", getRpage());
                // Shown when the server asks for upstream SMS: the cancel button only logs a
                // click, and the other button opens the upstream SMS page.
                ConfirmDialog.show(
                        mActivity,
                        mActivity.getString(R.string.psdk_sms_over_limit_tips),
                        mActivity.getString(R.string.psdk_btn_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PassportPingback.click("psprt_P00174_1/2", getRpage());
                            }
                        },
                        mActivity.getString(R.string.psdk_sms_btn_use_up),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToUpSmsVerifyPage();
                                PassportPingback.click("psprt_P00174_2/2", getRpage());
                            }
                        });

            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                // Shows the server message together with its code; the code is also appended to
                // the ping-back for this rpage.
                ConfirmDialog.show(mActivity, msg, code, getRpage());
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
     * Result handler for verifyCenterSendEmailCode; success opens the email code page, and the
     * failure branches mirror the SMS callback.
     */
    private RequestCallback sendEmailCodeCallback = new RequestCallback() {
        @Override
        public void onSuccess() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                jumpToEmailCodeVeifyPage();
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                ConfirmDialog.show(mActivity, msg, code, getRpage());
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

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_logout_layout;
    }

    /**
     * Order matters here: transform data is read first because mIsTryToLogout chooses the screen,
     * and the stubs must be found before either screen inflates one of them.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstance) {
        super.onViewCreated(rootView, savedInstance);
        includeView = rootView;
        // obtain second verify parameter
        getTransformData();

        mPrepareLogoutTipsVs = (ViewStub) includeView.findViewById(R.id.psdk_vs_prepare_logout_tips);
        mInspectingVs = (ViewStub) includeView.findViewById(R.id.psdk_vs_inspecting_logout);
        mTipsVs = (ViewStub)includeView.findViewById(R.id.psdk_logout_tips_vs);
        mQueryLogoutOrUnfreezeVs = (ViewStub) includeView.findViewById(R.id.ll_login_query_vs);
        mUnfreezeResultVs = (ViewStub) includeView.findViewById(R.id.psdk_vs_unfreeze_success_page);
        onUICreated();

        // clear token when account logout page started
        clearToekn();

        // Closing mode shows the confirm screen and loads phone, area code and email; otherwise
        // the query/unfreeze form is shown, and its fields supply the request values.
        if(mIsTryToLogout){
            showPrepareLogoutTipsLayout();
            initDate();
        }else{
            showQueryOrUnfreezePage();
        }
    }

    /**
     * Inflates the confirm screen; its confirm button leads to the protocol dialog in
     * onConfrimLogout.
     */
    private void showPrepareLogoutTipsLayout(){
        View prepareLogoutLayout = mPrepareLogoutTipsVs.inflate();
        View tv = prepareLogoutLayout.findViewById(R.id.tv_confirm_logout);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfrimLogout();
            }
        });
    }

    /**
     * 展示中间的提示界面
     * @param stage show stage
     */
    private void showInnerTipsLayout(int stage){
        // GONE on an already inflated stub hides its layout; on a stub never inflated it only
        // keeps the stub hidden, without inflating it.
        mPrepareLogoutTipsVs.setVisibility(View.GONE);
        mInspectingVs.setVisibility(View.GONE);
        mQueryLogoutOrUnfreezeVs.setVisibility(View.GONE);

        // A stub leaves its parent when inflated, so a non-null parent means first use; later
        // calls reuse mTipsLayoutView and only rebind its contents.
        if(mTipsVs.getParent() != null){
            mTipsLayoutView = mTipsVs.inflate();
        }
        if (mTipsLayoutView != null) {
            mTipsRv = (RecyclerView) mTipsLayoutView.findViewById(R.id.psdk_logout_rc);
            // An unknown stage leaves the tips layout shown but unfilled.
            switch (stage){
                case ACCOUT_PAGE_RESULT:
                    showAccoutRightTips(mTipsLayoutView);
                    break;
                case ACTION_PAGE_LOGOUT_SUBMIT_RESULT:
                    showSubmitLogoutResultTips(mTipsLayoutView);
                    break;
                case ACTION_PAGE_LOGOUT_PROCESS:
                    showLogoutProcessTips(mTipsLayoutView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 账号注销状态提示页面
     */
    private void showLogoutProcessTips(View tips){
        ( tips.findViewById(R.id.psdk_logout_img_title)).setVisibility(View.GONE);
        // The process screen keeps one button, which finishes the activity, and hides the title
        // image and the second button.
        TextView titleTipsTv = (TextView) tips.findViewById(R.id.psdk_logout_title);
        TextView closeTv = (TextView) tips.findViewById(R.id.psdk_logout_1_btn);
        (tips.findViewById(R.id.psdk_logout_2_btn)).setVisibility(View.GONE);

        closeTv.setText(mActivity.getString(R.string.psdk_close));
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPhoneUnderLoginPage();
            }
        });

        titleTipsTv.setText(R.string.psdk_logout_process);
        titleTipsTv.setGravity(Gravity.LEFT);
        titleTipsTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // Events are read from LoginFlow when queryLogoutAccoutProcess has succeeded; with none,
        // the list stays unbound and only the title and close button show.
        JSONArray json = LoginFlow.get().getDataEventJson();
        if (json == null || json.length() == 0) return;
        List<PassportLogoutAdapter.TipsEntry> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            // A malformed element is logged and skipped, so the list can be shorter than the
            // array. Each time is in seconds; for example, 90 becomes 90000 ms before formatting.
            try {
                JSONObject obj = json.getJSONObject(i);
                PassportLogoutAdapter.TipsEntry entry = new PassportLogoutAdapter.TipsEntry();
                entry.title = getStringDate(obj.optLong("time"));
                entry.des = obj.optString("desc");
                list.add(entry);
            } catch (JSONException e) {
                PassportLog.d(TAG, e.getMessage());
            }
        }
        buildRecyclerView(list, true);
    }

    /**
     * 申请数据查询和解冻页面
     */
    private void showQueryOrUnfreezePage(){
        // Inflated without a parent check, so this runs once per view; the form fills mApplyId and
        // mUserPhone through its text watchers.
        View queryOrUnfreezeLayout = mQueryLogoutOrUnfreezeVs.inflate();
        mApplyIdEt = (EditText) queryOrUnfreezeLayout.findViewById(R.id.psdk_et_appid);
        mAppidDelIv = (ImageView) queryOrUnfreezeLayout.findViewById(R.id.psdk_iv_appid_del);
        mUserNameEt = (EditText) queryOrUnfreezeLayout.findViewById(R.id.psdk_et_username);
        mUserNameDelIv = (ImageView) queryOrUnfreezeLayout.findViewById(R.id.psdk_iv_username_del);
        mQueryProcessTv = (TextView) queryOrUnfreezeLayout.findViewById(R.id.psdk_query_process_tv);
        mUnfreezeTv = (TextView) queryOrUnfreezeLayout.findViewById(R.id.psdk_unfreeze_logout_tv);

        mAppidDelIv.setOnClickListener(this);
        mUserNameDelIv.setOnClickListener(this);
        mUnfreezeTv.setOnClickListener(this);
        mQueryProcessTv.setOnClickListener(this);
        mApplyIdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text, and each change also
                // recomputes the button state.
                if (s != null && s.length() > 0) {
                    mAppidDelIv.setVisibility(View.VISIBLE);
                } else {
                    mAppidDelIv.setVisibility(View.GONE);
                }
                setQueryOrUnfreezePageBtnEnable();
            }
        });

        mUserNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    mUserNameDelIv.setVisibility(View.VISIBLE);
                } else {
                    mUserNameDelIv.setVisibility(View.GONE);
                }
                setQueryOrUnfreezePageBtnEnable();
            }
        });

    }

    /**
     * Copies both fields into mUserPhone and mApplyId, which the query and unfreeze requests send,
     * and enables both buttons only when both are non-empty; an apply ID with an empty name
     * disables both.
     */
    private void setQueryOrUnfreezePageBtnEnable(){
        mUserPhone = mUserNameEt.getText().toString();
        mApplyId = mApplyIdEt.getText().toString();
        boolean canNext = !TextUtils.isEmpty(mApplyId) && !TextUtils.isEmpty(mUserPhone);
        mUnfreezeTv.setEnabled(canNext);
        mQueryProcessTv.setEnabled(canNext);
    }

    /**
     * Loads the stored account's phone, area code and email, which the SMS, second verification
     * and email page steps use.
     */
    private void initDate() {
        if(mIsTryToLogout){
            mUserPhone = PassportUtil.getUserPhone();
            mAreaCode = PassportUtil.getUserPhoneAreaCode();
            mUserEmail = PassportUtil.getUserEmail();
        }
    }

    /**
     * Drops inspect tokens left by earlier flows, so the first request here goes out with a null
     * token 1; a G00000 reply then fills the tokens through onSecondVerify.
     */
    private void clearToekn() {
        RegisterManager.getInstance().setInspectToken1(null);
        RegisterManager.getInstance().setInspectToken2(null);
        RegisterManager.getInstance().setInspectHelpToken(null);
    }

    @Override
    public void onDestroyView() {
        // Removes any pending ACCOUT_PAGE_RESULT message so the handler cannot reach this page
        // after its views are gone.
        super.onDestroyView();
        mHandler.removeMessages(ACCOUT_PAGE_RESULT);
    }

    /**
     * Page name used for ping-back clicks and error appends throughout this page.
     */
    @Override
    protected String getRpage() {
        return "login_logout";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs each time the page becomes visible again. The Bundle is read anew, and only when
        // its from_second_inspect flag is set does the stored second action become the page action
        // and have its request sent at once.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 二次认证（进入页面，即认为二次认证成功）
            getTransformData();
            if (isFromSecondCheck) {
                setPageAction(mSecondPageAction);
                handleDirectRequest(mSecondPageAction);
            }
        }
    }

    /**
     * Reissues the request for a page action. Any other action only dismisses the loading bar,
     * which a caller may have left showing.
     */
    private void handleDirectRequest(int action) {
        switch (action) {
            case RequestTypeMapper.PAGE_ACTION_SEND_LOGOUT_REQUEST:
                sendLogoutRequest(true);
                break;
            case RequestTypeMapper.PAGE_ACTION_UNFREEZE_LOGOUT:
                requestUnfreezeLogout();
                break;
            case RequestTypeMapper.PAGE_ACTION_REQUEST_LOGOUT_PROCESS:
                queryLogoutProcess();
                break;
            default:
                mActivity.dismissLoadingBar();
                break;
        }
    }

    /**
     * reads the second verify action and the logout flag from the activity's transform data
     */
    private void getTransformData() {
        // Anything other than a Bundle leaves all three fields unchanged; missing keys read as 0
        // and false.
        Object obj = mActivity.getTransformData();
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            mSecondPageAction = bundle.getInt("from_second_inspect_action");
            isFromSecondCheck = bundle.getBoolean("from_second_inspect");
            mIsTryToLogout = bundle.getBoolean("is_open_logout");
        }
    }

    /**
     * 注销流程
     */
    private void onConfrimLogout() {
        // The closing request is sent only from the confirm button of the protocol dialog, and
        // only while the fragment is attached.
        if (isAdded()) {
            ConfirmDialog.showLogoutProtocolDialog(mActivity, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sendLogoutRequest(true);
                }

            });

        }
    }

    /**
     * Hides the confirm screen and shows the inspecting screen, whose progress bar countDown
     * moves.
     */
    private void showInspectingPage(){
        mPrepareLogoutTipsVs.setVisibility(View.GONE);
        View inspectLayout = mInspectingVs.inflate();
        mProgressBar = (ProgressBar) inspectLayout.findViewById(R.id.psdk_logout_progress_bar);
    }

    /**
     * Records the closing action first so that a second verification can replay it; the request
     * carries 34 and inspect token 1.
     */
    private void sendLogoutRequest(boolean showLoading){
        setPageAction(RequestTypeMapper.PAGE_ACTION_SEND_LOGOUT_REQUEST);
        if (showLoading) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        PassportLogoutApi.requestAccoutLogout(34, RegisterManager.getInstance().getInspectToken1(), new RequestCallback() {

            @Override
            public void onSuccess() {
                // Success starts the inspecting step by sending ACCOUT_PAGE_RESULT to mHandler;
                // reCount, called with this recorded action, then asks for the closing conditions
                // in obtainCurrentRight.
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    showInspectingPage();
                    mHandler.sendEmptyMessage(ACCOUT_PAGE_RESULT);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (isAdded()) {
                    // P00159 opens the forbidden page. G00000 keeps the loading bar up and starts
                    // second verification with the stored phone. Any other code shows the message
                    // in a dialog.
                    if ("P00159".equals(code)) {
                        mActivity.dismissLoadingBar();
                        showForbidPage();
                    } else if ("G00000".equals(code)) {
                        onSecondVerify(mUserPhone, mAreaCode, false);
                    } else {
                        mActivity.dismissLoadingBar();
                        ConfirmDialog.show(mActivity, msg, null);
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_net_err));
                }

            }

        });
    }

    /**
     * Initialises verification for the phone, then continues in handleSecondVerify whether the
     * result code is A00000, another code or a failure; only A00000 updates the stored tokens.
     */
    private void onSecondVerify(String phoneNumber, String areaCode, boolean showLoading) {
        if (showLoading) {
            mActivity.showLoginLoadingBar(null);
        }
        PassportApi.verifyCenterInit(phoneNumber, areaCode, new ICallback<VerifyCenterInitResult>() {

            @Override
            public void onSuccess(VerifyCenterInitResult verifyCenterInitResult) {
                mActivity.dismissLoadingBar();
                if ("A00000".equals(verifyCenterInitResult.getCode())) {
                    RegisterManager.getInstance().setVerifyInitResult(verifyCenterInitResult);
                    // is follow CheckEnv?
                    CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                    // Token 2 is the second token unless the environment check says level 2 with
                    // auth type 3, the case onLevel2SecondVerify sends to slide code 100, which
                    // uses the main token. For example, level 2 with auth 2 still takes the second
                    // token.
                    if (checkEnvResult == null || checkEnvResult.getLevel() != 2 || checkEnvResult.getAuth_type() != 3) {
                        RegisterManager.getInstance().setInspectToken2(verifyCenterInitResult.getSecodToken());
                    } else {
                        // get token from verifyCenterInit when is follow CheckEnv and need slide to request VCODE.
                        RegisterManager.getInstance().setInspectToken2(verifyCenterInitResult.getToken());
                    }
                    // Token 1 becomes the main token and the help token is cleared, so only a
                    // later slide result can supply a new help token.
                    RegisterManager.getInstance().setInspectToken1(verifyCenterInitResult.getToken());
                    RegisterManager.getInstance().setInspectHelpToken(null);
                    handleSecondVerify();
                } else {
                    handleSecondVerify();
                }
            }

            @Override
            public void onFailed(Object obj) {
                mActivity.dismissLoadingBar();
                handleSecondVerify();
            }

        });
    }

    private void handleSecondVerify() {
        // With no environment result nothing follows, and the loading bar is already dismissed.
        // Levels 0 and 1 go to onLevel1SecondVerify, 2 dispatches on auth type, 3 shows the
        // forbidden page, and other levels do nothing.
        CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
        if (result != null) {
            int level = result.getLevel();
            switch (level) {
                case 0:
                    onLevel1SecondVerify();
                    break;
                case 1:
                    onLevel1SecondVerify();
                    break;
                case 2:
                    onLevel2SecondVerify(result.getAuth_type());
                    break;
                case 3:
                    showForbidPage();
                    break;
                default:
                    break;
            }
        }

    }

    private void onLevel1SecondVerify() {

    }

    /**
     * Auth types 0, 1, 6 and 7 send an SMS code at once. Types 2, 3 and 9 first try a slide check
     * when token 2 exists, otherwise falling back to SMS (2, 3) or email (9). Type 4 opens
     * upstream SMS, 5 sends an email code, and 8 shows the forbidden page.
     */
    private void onLevel2SecondVerify(int authType) {
        String slideToken;
        switch (authType) {
            case 0:
            case 1:
            case 6:
            case 7:
                obtainSMSAndToVerifyPage(true);
                break;
            case 2:
                slideToken = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(slideToken)) {
                    // Request code 101 brings the slide result back to onActivityResult, which
                    // then sends the SMS code with a loading bar.
                    jumpToSlidePage(
                            mActivity,
                            RequestTypeMapper.getRequestType(getPageAction()),
                            101,
                            this,
                            slideToken
                    );
                } else {
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            case 3:
                slideToken = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(slideToken)) {
                    // Request code 100 makes onActivityResult replay the recorded request
                    // directly, with no code step.
                    jumpToSlidePage(
                            mActivity,
                            RequestTypeMapper.getRequestType(getPageAction()),
                            100,
                            this,
                            slideToken
                    );
                } else {
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            case 4:
                jumpToUpSmsVerifyPage();
                break;
            case 5:
                obtainEmailCodeAndToVerifyPage(false);
                break;
            case 8:
                showForbidPage();
                break;
            case 9:
                slideToken = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(slideToken)) {
                    // Request code 102 makes onActivityResult send an email code after the slide
                    // check.
                    jumpToSlidePage(
                            mActivity,
                            RequestTypeMapper.getRequestType(getPageAction()),
                            102,
                            this,
                            slideToken
                    );
                } else {
                    obtainEmailCodeAndToVerifyPage(false);
                }
                break;
            default:
                break;
        }
    }
    /**
     * jump to slide page
     *
     * @param requestCode request code delivered back to onActivityResult
     * @param slideToken the token returned from the server
     */
    private void jumpToSlidePage(A_BaseUIPageActivity activity, int requestType, int requestCode, Fragment fragment, String slideToken) {
        // The fragment is passed along so the slide result arrives in this page's onActivityResult
        // under the given request code.
        PassportHelper.toSlideInspection(
                activity,
                fragment,
                requestCode,
                slideToken,
                requestType
        );
    }

    /**
     * Sends an SMS code using the phone, token 1, the help token from a slide check if any, and
     * the area code; the reply goes to callback.
     */
    private void obtainSMSAndToVerifyPage(boolean showLoading) {
        if (showLoading) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendSmsV2(mUserPhone, RegisterManager.getInstance().getInspectToken1(),
                RegisterManager.getInstance().getInspectHelpToken(), mAreaCode, callback);
    }

    private void jumpToVerifySmsCodePage() {
        // The SMS code page receives the phone, area code, the inspect and second-inspect flags,
        // and the current page action.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mUserPhone);
        bundle.putString("areaCode", mAreaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("page_action_vcode", getPageAction());
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.VERIFY_SMS_CODE.ordinal(), bundle);
    }

    private void jumpToUpSmsVerifyPage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mUserPhone);
        bundle.putString("areaCode", mAreaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("page_action_vcode", getPageAction());
        // Third-party login is turned off in LoginFlow before the upstream SMS page opens.
        LoginFlow.get().setThirdpartyLogin(false);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.VERIFY_UP_SMS.ordinal(), bundle);
    }

    /**
     * Stores the slide page's token extra as the help token that the SMS and email sends pass on.
     */
    private void obtainSlidePageReturnToken(Intent data) {
        String helpToken = data.getStringExtra("token");
        RegisterManager.getInstance().setInspectHelpToken(helpToken);
    }

    private void showForbidPage(){
        showUnfreezeSuccessOrForbiddenPage(true);
    }

    /**
     * Asks whether the account may be closed; success shows the rights tips when LoginFlow holds
     * data, and otherwise continues closing without a new loading bar.
     */
    private void obtainCurrentRight() {
        mActivity.showLoginLoadingBar(null);
        PassportLogoutApi.queryLogoutConditionResult(new RequestCallback() {

            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    if(LoginFlow.get().getDataJson() != null){
                        showInnerTipsLayout(ACCOUT_PAGE_RESULT);
                    }else{
                        confirmLogout(false);
                    }
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    if ("P00159".equals(code)) {
                        showForbidPage();
                    } else {
                        ConfirmDialog.show(mActivity, msg, null);
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_net_err));
                }
            }


        });

    }

    private void showAccoutRightTips(View tips){
        // Per the branch comments below, result 1 allows closing with the listed items and 0 does
        // not; an empty or missing detail array skips the tips and continues closing with a
        // loading bar.
        JSONObject  json = LoginFlow.get().getDataJson();
        int result = json.optInt("result");
        JSONArray array = json.optJSONArray("detail");
        if (array == null || array.length() == 0) {
            confirmLogout(true);
            return;
        }
        ((ImageView) tips.findViewById(R.id.psdk_logout_img_title))
                .setImageResource( result == 0 ? R.drawable.psdk_icon_dialog_warn : R.drawable.psdk_icon_dialog_warn);
        ((TextView) tips.findViewById(R.id.psdk_logout_title))
                .setText(result == 0 ? R.string.psdk_inspect_cant_logout : R.string.psdk_inspect_logout_with_right);

        List<PassportLogoutAdapter.TipsEntry> list = new ArrayList<>();
        // Elements that are not JSON objects are logged and skipped.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                PassportLogoutAdapter.TipsEntry entry = new PassportLogoutAdapter.TipsEntry();
                entry.title = obj.optString("rights");
                entry.des = obj.optString("desc");
                list.add(entry);
            } catch (JSONException e) {
                PassportLog.d(TAG, e.getMessage());
            }
        }
        buildRecyclerView(list, false);

        TextView closeTv = (TextView) tips.findViewById(R.id.psdk_logout_1_btn);
        TextView nextTv = (TextView) tips.findViewById(R.id.psdk_logout_2_btn);
        // Any result other than 0 or 1 keeps the layout's default buttons, with no listeners set
        // here.
        if (result == 1) { // can logout other tips
            closeTv.setText(R.string.psdk_cancel_logout);
            closeTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToPhoneUnderLoginPage();
                }

            });

            nextTv.setText(R.string.psdk_con_logout);
            nextTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmLogout(true);
                }
            });
        } else if (result == 0) { // cant logout tips
            nextTv.setVisibility(View.GONE);
            closeTv.setText(R.string.psdk_close);
            closeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToPhoneUnderLoginPage();
                }
            });

        }
    }

    /**
     * Binds a fresh adapter and a vertical layout manager on each call; isEvent is true only for
     * the process event list.
     */
    private void buildRecyclerView(List<PassportLogoutAdapter.TipsEntry> list, boolean isEvent) {
        PassportLogoutAdapter adapter = new PassportLogoutAdapter(mActivity, list, isEvent);
        mTipsRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mTipsRv.setAdapter(adapter);
    }

    /**
     * Submits the closing; success shows the submitted screen, which also logs the user out
     * locally.
     */
    private void confirmLogout(boolean showLoading){
        if (showLoading) {
            mActivity.showLoginLoadingBar(null);
        }
        PassportLogoutApi.continueLogoutAccout(new RequestCallback() {

            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    showInnerTipsLayout(ACTION_PAGE_LOGOUT_SUBMIT_RESULT);
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    if ("P00159".equals(code)) {
                        showForbidPage();
                    } else {
                        ConfirmDialog.show(mActivity, msg, null);
                    }
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_net_err));
                }
            }


        });

    }

    private void showSubmitLogoutResultTips(View tips){
        ((ImageView)tips.findViewById(R.id.psdk_logout_img_title))
                .setImageResource(R.drawable.psdk_set_password_ok);
        TextView logoutTipsTv =  (TextView)tips.findViewById(R.id.psdk_logout_title);
        TextView logoutAppidTv = (TextView) tips.findViewById(R.id.psdk_logout_appid);
        TextView shotTv =  (TextView)tips.findViewById(R.id.psdk_logout_1_btn);
        shotTv.setText(R.string.psdk_cut_screen);
        (tips.findViewById(R.id.psdk_logout_2_btn)).setVisibility(View.GONE);
        shotTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentScreen();
            }
        });
        logoutTipsTv.setText(R.string.psdk_logout_commit_already);
        // Without closing data the screen keeps its title and button but no list, and doLogout is
        // not reached.
        JSONObject json = LoginFlow.get().getDataLogoutJson();
        if (json == null || json.length() == 0) return;

        String appid = json.optString("applyID");
        JSONObject frozenObj = json.optJSONObject("frozen_time");
        // Freeze bounds are in seconds and become the date range in the second row's title.
        long mFrozenStart = frozenObj.optLong("from");
        long mFrozenEnd = frozenObj.optLong("to");

        logoutAppidTv.setVisibility(View.VISIBLE);
        logoutAppidTv.setText(mActivity.getString(R.string.psdk_logout_appid_num, appid));

        List<PassportLogoutAdapter.TipsEntry> list = new ArrayList<>();
        String title1 = mActivity.getString(R.string.psdk_logout_result_title_1);
        String des1 = mActivity.getString(R.string.psdk_logout_result_des_1);
        PassportLogoutAdapter.TipsEntry entry1 = new PassportLogoutAdapter.TipsEntry();
        entry1.title = title1;
        entry1.des = des1;
        list.add(entry1);

        String title2 = mActivity.getString(R.string.psdk_logout_freeze_time, getStringDate(mFrozenStart), getStringDate(mFrozenEnd));
        String des2 = mActivity.getString(R.string.psdk_logout_result_des_2);
        PassportLogoutAdapter.TipsEntry entry2 = new PassportLogoutAdapter.TipsEntry();
        entry2.title = title2;
        entry2.des = des2;
        list.add(entry2);

        String title3 = mActivity.getString(R.string.psdk_logout_result_title_3);
        String des3 = mActivity.getString(R.string.psdk_logout_result_des_3);
        PassportLogoutAdapter.TipsEntry entry3 = new PassportLogoutAdapter.TipsEntry();
        entry3.title = title3;
        entry3.des = des3;
        list.add(entry3);

        buildRecyclerView(list, false);
        // Local logout happens only after the submitted screen has been built.
        doLogout();
    }

    private void doLogout() {
        // Ends the local session with the closing status rather than an ordinary logout status.
        Passport.logout(false, UserInfo.USER_STATUS.LOGOUT_LOGOUT);
    }

    /**
     * Treats time as seconds since the epoch, so 2 becomes 2000 ms, formatted in the device locale
     * as year-month-day hour:minute:second.
     */
    private String getStringDate(long time) {
        Date logoutDate = new Date(time*1000);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(logoutDate);
    }

    /**
     * 保存截屏
     */
    private void saveCurrentScreen() {

        // The result callback saves the screenshot, while the never-ask callback only shows a
        // toast.
        mActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PassportConstants.REQUEST_PREMISSION_LOGOUT_WRITE,
                new AccountBaseActivity.IPermissionCallBack() {
                    @Override
                    public void onRequestPermissionsResult(String permission, boolean neverCheck, boolean goSetting) {
                        saveCurrentScreenToPhoto(mActivity);
                    }

                    @Override
                    public void onNeverAskAgainChecked(boolean neverCheck, boolean goSetting) {
                        Passport.basecore().toast(mActivity, R.string.psdk_not_have_write_right);
                    }
                });
    }


    private void saveCurrentScreenToPhoto(Activity activity) {
        // A null screenshot shows the failure toast; otherwise the image is inserted and the
        // success toast follows.
        Bitmap mSaveBitmap = PsdkUtils.screenShot(activity, true);
        if (mSaveBitmap != null) {
            savePhotoToAlbum(activity, mSaveBitmap);
            Passport.basecore().toast(activity, activity.getString(R.string.psdk_save_photo_to_album_success)); // success
        } else {
            Passport.basecore().toast(activity, activity.getString(R.string.psdk_save_photo_to_album_fail)); // fail

        }
    }

    private void savePhotoToAlbum(Activity activity, Bitmap bitmap) {
        // Names the image after the current time in the pattern yyyyMMdd_HHmmss with .jpg
        // appended; MediaStore inserts it with no description.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());

        MediaStore.Images.Media.insertImage(
                activity.getContentResolver(), bitmap, time + ".jpg", null);
    }

    /**
     * obtain Email code and jump to VerifyEmailCodePage
     */
    private void obtainEmailCodeAndToVerifyPage(boolean showLoading) {
        // Sends an email code with token 1 and the help token; the reply goes to
        // sendEmailCodeCallback.
        if (showLoading) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendEmailCode(RegisterManager.getInstance().getInspectToken1(),
                RegisterManager.getInstance().getInspectHelpToken(), sendEmailCodeCallback);
    }

    /**
     * jump to VerifyEmailCodePage
     */
    private void jumpToEmailCodeVeifyPage() {
        // Unlike the SMS pages, this page also receives the stored email.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("phoneNumber", mUserPhone);
        bundle.putString("areaCode", mAreaCode);
        bundle.putString("email", mUserEmail);
        bundle.putInt("page_action_vcode", getPageAction());
        bundle.putBoolean("from_second_inspect", true);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data counts. The token extra becomes the help token before the
        // request code picks the next step: 100 replays the recorded request, 101 sends an SMS
        // code and 102 an email code.
        if (resultCode == Activity.RESULT_OK) {
            if(data == null){
                return;
            }
            String inspectToken = data.getStringExtra("token");
            RegisterManager.getInstance().setInspectHelpToken(inspectToken);
            obtainSlidePageReturnToken(data);
            switch (requestCode) {
                case 100:
                    handleDirectRequest(getPageAction());
                    break;
                case 101:
                    obtainSMSAndToVerifyPage(true);
                    break;
                case 102:
                    obtainEmailCodeAndToVerifyPage(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @return current page action
     */
    private int getPageAction() {
        return mCurPageAction;
    }

    /**
     * @param action current page action
     */
    private void setPageAction(int action) {
        mCurPageAction = action;
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void countDown(int time) {
        // Progress is MAX_PROCESS minus the remaining time, so 45 left gives 15; nothing changes
        // while the page is hidden or before the bar exists.
        if (!isHidden() && mProgressBar != null)
            mProgressBar.setProgress(MAX_PROCESS - time);
    }

    @Override
    public void reCount() {
        // Cancels pending messages first, then issues the follow-up for the recorded action; after
        // a closing request that is the rights query.
        mHandler.removeMessages(ACCOUT_PAGE_RESULT);
        switch (getPageAction()) {
            case RequestTypeMapper.PAGE_ACTION_SEND_LOGOUT_REQUEST:
                obtainCurrentRight();
                break;
            case RequestTypeMapper.PAGE_ACTION_UNFREEZE_LOGOUT:
                requestUnfreezeLogout();
                break;
            case RequestTypeMapper.PAGE_ACTION_REQUEST_LOGOUT_PROCESS:
                queryLogoutProcess();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing a field runs its text watcher, which hides the icon and disables both buttons.
        if (id == R.id.psdk_iv_appid_del) {
            mApplyIdEt.setText(null);
        } else if (id == R.id.psdk_iv_username_del) {
            mUserNameEt.setText(null);
        } else if (id == R.id.psdk_query_process_tv) {
            queryLogoutProcess();
        } else if (id == R.id.psdk_unfreeze_logout_tv) {
            requestUnfreezeLogout();
        } else if (id == R.id.psdk_logout_result_close) {
            jumpToPhoneUnderLoginPage();
        }

    }

    /**
     * Finishes the host activity rather than swapping pages.
     */
    private void jumpToPhoneUnderLoginPage(){
        mActivity.finish();
    }

    /**
     * Sends the apply ID and user name from the form with token 1; the action is set first so
     * RequestTypeMapper maps it and a second verification can replay it.
     */
    private void queryLogoutProcess() {
        mActivity.showLoginLoadingBar(null);
        PassportHelper.hideSoftkeyboard(mActivity);
        setPageAction(RequestTypeMapper.PAGE_ACTION_REQUEST_LOGOUT_PROCESS);
        String inspectToken = RegisterManager.getInstance().getInspectToken1();
        PassportLogoutApi.queryLogoutAccoutProcess(mApplyId, mUserPhone,
                RequestTypeMapper.getRequestType(getPageAction()),
                inspectToken,
                new RequestCallback() {

                    @Override
                    public void onSuccess() {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            showInnerTipsLayout(ACTION_PAGE_LOGOUT_PROCESS);
                        }
                    }

                    // Unlike the other requests, a plain failure here shows a toast instead of a
                    // dialog.
                    @Override
                    public void onFailed(String code, String msg) {
                        if (isAdded()) {
                            if ("P00159".equals(code)) {
                                mActivity.dismissLoadingBar();
                                showForbidPage();
                            } else if ("G00000".equals(code)) {
                                onSecondVerify(mUserPhone, mAreaCode, false);
                            } else {
                                mActivity.dismissLoadingBar();
                                Passport.basecore().toast(mActivity, msg);
                            }
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                        }
                    }


                });
    }

    /**
     * Takes the same inputs as the process query; success shows the unfreeze success screen.
     */
    private void requestUnfreezeLogout() {
        setPageAction(RequestTypeMapper.PAGE_ACTION_UNFREEZE_LOGOUT);
        PassportHelper.hideSoftkeyboard(mActivity);
        mActivity.showLoginLoadingBar(null);
        String inspectToken = RegisterManager.getInstance().getInspectToken1();
        PassportLogoutApi.cancelCloseAccout(mApplyId, mUserPhone,
                RequestTypeMapper.getRequestType(getPageAction()),
                inspectToken,
                new RequestCallback() {

                    @Override
                    public void onSuccess() {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            showUnfreezeSuccessPage();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            if ("P00159".equals(code)) {
                                mActivity.dismissLoadingBar();
                                showForbidPage();
                            } else if ("G00000".equals(code)) {
                                onSecondVerify(mUserPhone, mAreaCode, false);
                            } else {
                                mActivity.dismissLoadingBar();
                                ConfirmDialog.show(mActivity, msg, null);
                            }
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                        }
                    }


                });
    }

    /**
     * 解冻成功页面
     */
    private void showUnfreezeSuccessPage() {
        showUnfreezeSuccessOrForbiddenPage(false);
    }


    /**
     * Hides the other screens and inflates the result stub; its close button routes through
     * onClick to finish the activity, and the flag picks the forbidden or the unfreeze success
     * icon and text.
     */
    private void showUnfreezeSuccessOrForbiddenPage(boolean showForbidden){
        mPrepareLogoutTipsVs.setVisibility(View.GONE);
        mInspectingVs.setVisibility(View.GONE);
        mQueryLogoutOrUnfreezeVs.setVisibility(View.GONE);

        View unfreezeSuccessLayout = mUnfreezeResultVs.inflate();
        TextView closeTv = (TextView) unfreezeSuccessLayout.findViewById(R.id.psdk_logout_result_close);
        closeTv.setEnabled(true);
        closeTv.setOnClickListener(this);

        ImageView titleIv = (ImageView)unfreezeSuccessLayout.findViewById(R.id.psdk_logout_result_title_iv);
        TextView titleTv = (TextView)unfreezeSuccessLayout.findViewById(R.id.psdk_logout_result_title_tv);
        titleIv.setImageResource(showForbidden?R.drawable.psdk_icon_inspect_level3:R.drawable.psdk_set_password_ok);
        titleTv.setText(showForbidden?R.string.psdk_inspect_pwd_level3:R.string.psdk_accout_unfreeze_success);
    }

}
