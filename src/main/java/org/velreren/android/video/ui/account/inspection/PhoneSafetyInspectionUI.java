/*
 * Runs a security check before the account action named by the page action, then sends the user to
 * the next verification or change page that the result calls for. onViewCreated reads its input
 * from the activity's transform data or from saved state. loadDataOrNetError then shows a spinning
 * "inspecting" view and calls the check-environment API, for some actions only after trying to
 * fetch a masked phone number. A follow-up call stores a second token in RegisterManager. The API
 * path and a 3-second timer each bump loadDataFlag, and only the second of the two runs
 * onLoadData. onLoadData picks a screen from the returned level and auth type. Slide results come
 * back through onActivityResult under request codes 100, 101 and 102. When the page is shown again
 * with a UI_ACTION from 200 to 204, the same routing runs from the secondary result held by
 * LoginFlow.
 */
package org.velreren.android.video.ui.account.inspection;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

/**
 * Holds the inputs read from the bundle (page action, phone, area code, email) and shares them
 * with every jump method. Tokens are not kept in fields; they live in RegisterManager, where
 * checkEnvAndInitPage clears them and the API callbacks and slide results fill them in.
 */
public class PhoneSafetyInspectionUI extends  AccountBaseUIPage {
    public static final String TAG = "PhoneSafetyInspectionUI";
    /**
     * Passed as the second argument of the button and back-key click pingbacks on the result
     * screens.
     */
    private static final String MODPSD_NOVERIFY = "modpsd_noverify";
    /**
     * Sentinel page action set only by startForbidden; onViewCreated shows the blocked screen for
     * it without any network check or API call.
     */
    private static final int PAGE_ACTION_FORBIDDEN =-300;
    /**
     * UI_ACTION from the incoming bundle. Values 200 to 204 start a second verification in
     * onHiddenChanged and choose the target page in onLevel1SecondVerify; a missing key reads as
     * 0, which does neither.
     */
    private int mSecondInspectAction;
    /**
     * Masked number from tryToObtainPhoneNum, sent to checkEnvironment and forwarded to the next
     * pages. It stays null when the fetch fails or is never tried, and resetSecurePhoneNum sets it
     * to "".
     */
    private String mSecurePhoneNum;
    private PhoneVerifyHandler mPhoneHandler;
    /**
     * Counts the two events that must both happen before onLoadData runs: the API path finishing
     * and the 3-second timer firing.
     */
    private AtomicInteger loadDataFlag = new AtomicInteger();

    /**
     * Selects the flow in every switch below. Bundle.getInt returns 0 when the key is missing, and
     * 0 makes onViewCreated leave the page.
     */
    private int mPageAction;
    private RelativeLayout mRlInspecting;
    private RelativeLayout mRlNoNetwork;
    private RelativeLayout mRlInspect;
    private ImageView mIvInspectingOuter;
    private TextView mTvInspectBtn1;
    private TextView mTvInspect;
    private ImageView mIvInspect;

    private ValueAnimator valueAnimator;
    /**
     * Set to true only when one-key verification succeeds for the change-phone-verify-old-phone
     * action; forwarded to the change-phone page.
     */
    private boolean isBindPhoneEqualsMobileNum = false;
    private TextView mTvProtocol;
    private String mPhoneNum;
    private String mPhoneAreaCode;
    private String mUserEmail;
    private TextView mTvHiddenPhone;
    /**
     * Set to true by handleSecondVerify and never cleared in this class. When true, the
     * slide-result paths skip the loading bar, and the flag is forwarded to the code pages.
     */
    private boolean isFromSecondInspect = false;
    /**
     * Stored only when checkEnvironment answers with "A00000"; read by onFristInspectVerify to
     * route and by pingbackBack to tag the back press.
     */
    private CheckEnvResult checkEnvResult;


    /**
     * Opens this page with the forbidden sentinel as its page action, so the page shows only the
     * blocked screen.
     */
    public static void startForbidden(A_BaseUIPageActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", PAGE_ACTION_FORBIDDEN);
        activity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_safety_inspection;
    }

    /**
     * Saves the same keys that onViewCreated reads back after recreation, so a restored page
     * resumes the same action and inputs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_vcode", mPageAction);
        outState.putInt("UI_ACTION", mSecondInspectAction);
        outState.putString("phoneNumber", mPhoneNum);
        outState.putString("areaCode", mPhoneAreaCode);
        outState.putString("email", mUserEmail);
    }

    /**
     * The order matters here. The three container views must be looked up before showForbidden,
     * and mPhoneHandler must exist before loadDataOrNetError, because tryToObtainMobileNum uses
     * it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // recreate
        if (savedInstanceState == null) {
            // If the transform data is not a Bundle, every field keeps its default, so mPageAction
            // stays 0 and the check below closes the page.
            getTransformData();
        } else {
            mPageAction = savedInstanceState.getInt("page_action_vcode");
            mSecondInspectAction = savedInstanceState.getInt("UI_ACTION");

            mUserEmail = savedInstanceState.getString("email");
            mPhoneNum = savedInstanceState.getString("phoneNumber");
            mPhoneAreaCode = savedInstanceState.getString("areaCode");
        }
        // No usable page action was supplied, so the page is left at once, before any view lookup
        // or request.
        if (mPageAction == 0) {
            mActivity.sendBackKey();
            return;
        }
        mRlInspecting = (RelativeLayout) includeView.findViewById(R.id.rl_inspecting);
        mRlNoNetwork = (RelativeLayout) includeView.findViewById(R.id.rl_no_network);
        mRlInspect = (RelativeLayout) includeView.findViewById(R.id.rl_inspect);

        mIvInspectingOuter = (ImageView) includeView.findViewById(R.id.iv_inspecting_outer);

        // Returns before mPhoneHandler is created; none of the paths that use the handler can be
        // reached from the forbidden screen.
        if (mPageAction == PAGE_ACTION_FORBIDDEN) {
            showForbidden();
            return;
        }

        mPhoneHandler = new PhoneVerifyHandler();
        // Drops any tokens the handler holds, so the number fetch and the one-key flow start
        // fresh.
        mPhoneHandler.clearAllTokens();

        loadDataOrNetError();
    }

    /**
     * Runs each time the page becomes visible again. It re-reads the transform data, so a page
     * returning here can ask for a second verification through UI_ACTION 200 to 204.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getTransformData();
            switch (mSecondInspectAction) {
                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                    showInspecting();
                    handleSecondVerify();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the five inputs out of the activity's transform data. A non-Bundle value leaves all
     * fields unchanged.
     */
    private void getTransformData() {
        Object objData = mActivity.getTransformData();
        if (objData instanceof Bundle) {
            Bundle mInputData = (Bundle) objData;
            mPageAction = mInputData.getInt("page_action_vcode");
            mSecondInspectAction = mInputData.getInt("UI_ACTION", 0);
            mPhoneNum = mInputData.getString("phoneNumber");
            mPhoneAreaCode = mInputData.getString("areaCode");
            mUserEmail = mInputData.getString("email");
        }
    }

    /**
     * Resetting the counter to 0 means each retry from the no-network view needs both the API path
     * and a new timer before results are shown.
     */
    private void loadDataOrNetError(){
        loadDataFlag.set(0);
        // A null result means no network, so only the retry view is shown and no request is made.
        if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
            showNetError();
        } else {
            loadData();
        }

    }

    private void showNetError() {
        mRlInspecting.setVisibility(View.GONE);
        mRlInspect.setVisibility(View.GONE);
        mRlNoNetwork.setVisibility(View.VISIBLE);
        // Tapping anywhere on the no-network view retries the whole check, including the network
        // test.
        mRlNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDataOrNetError();
            }
        });
    }

    /**
     * Skipped when the fragment is not attached, since it would touch views of a page that is
     * gone. Each call builds a new animator that turns the outer ring from 0 to 360 degrees every
     * 600 ms, without end, until clearAnimator stops it.
     */
    private void showInspecting() {
        if(!isAdded()){
            return;
        }
        mRlInspecting.setVisibility(View.VISIBLE);
        mRlNoNetwork.setVisibility(View.GONE);
        mRlInspect.setVisibility(View.GONE);
        valueAnimator = ValueAnimator.ofFloat(0, 360);
        valueAnimator.setDuration(600);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator()); // 均速

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mIvInspectingOuter.setRotation((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * The three actions in the first group try to fetch the masked phone number before the
     * environment check; every other action checks at once.
     */
    private void loadData() {
        showInspecting();
        switch (mPageAction) {
            case RequestTypeMapper.PAGE_ACTION_PRIMARYDEVICE:
            case RequestTypeMapper.PAGE_ACTION_CHANGEPWD:
            case RequestTypeMapper.PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE:
                tryToObtainMobileNum();
                return;
            default:
                doCheckEnvAndInitPage();
                break;
        }


    }

    /**
     * Both outcomes go on to the environment check. Only success sets mSecurePhoneNum, so after a
     * failure it is sent as whatever it held before, usually null.
     */
    private void tryToObtainMobileNum() {
        mPhoneHandler.tryToObtainPhoneNum(mActivity, new IVerifyCallback(){
            @Override
            public void onSuccess(String code) {
                mSecurePhoneNum = code;
                doCheckEnvAndInitPage();
            }

            @Override
            public void onFailed(String code, String msg) {
                doCheckEnvAndInitPage();
            }
        });
    }

    /**
     * 获取编号之后，并且在3秒前提下去初始化页面
     */
    private void doCheckEnvAndInitPage() {
        // The API call and the timer run side by side. For example, if the API path counts at 1.2
        // s (flag 1, false) and the timer fires at 3 s (flag 2, true), results appear at 3 s. If
        // the API path counts at 4 s, the timer has already made it 1, so results appear at 4 s.
        checkEnvAndInitPage();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if(canLoadData()){
                  onLoadData();
              }
            }
        }, 3000);
    }

    /**
     * A null secondary result, or a level other than 1 to 3, does nothing more, so the spinner
     * started by onHiddenChanged keeps turning.
     */
    private void handleSecondVerify() {
        isFromSecondInspect = true;
        CheckEnvResult secondaryCheckEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
        if (secondaryCheckEnvResult != null) {
            switch (secondaryCheckEnvResult.getLevel()) {
                case 1:
                    onLevel1SecondVerify();
                    break;
                case 2:
                    onLevel2SecondVerify(secondaryCheckEnvResult.getAuth_type());
                    break;
                case 3:
                    showForbidden();
                    break;
            }
        }
    }

    /**
     * Level 1 needs no further proof, so each action jumps straight to its target page. Action 204
     * passes 7 as the page action of the change-phone page.
     */
    private void onLevel1SecondVerify() {
        switch (mSecondInspectAction) {
            case 200://password
            case 201:
                jumpToChangePwdPage();
                break;
            case 202://mdevice
                toSetOrChangeMainDevice(false);
                break;
            case 203:
                jumpToBindPhoneNumPage();
                break;
            case 204:
                jumpToChangePhoneNumPage(7);
                break;
        }
    }

    private void onLevel2SecondVerify(int authType) {
        // Every branch passes false, so no loading bar is shown during a second verification. Auth
        // types 2, 3 and 9 need a slide token. Without one, 2 and 3 fall back to SMS and 9 to the
        // email code.
        // Type 10 does nothing here.
        switch (authType) {
            case 1:
            case 6:
            case 7:
                obtainSMSAndToVerifyPage(false);
                break;
            case 2:
                String slideToken2 = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(slideToken2)) {
                    // Request code 101 makes onActivityResult send an SMS code after the slide
                    // succeeds.
                    jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(mPageAction),
                            101, PhoneSafetyInspectionUI.this, slideToken2);
                } else {
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            case 3:
                String slideToken = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(slideToken)) {
                    // Request code 100 makes onActivityResult go straight to the target page after
                    // the slide.
                    jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(mPageAction),
                            100, PhoneSafetyInspectionUI.this, slideToken);
                } else {
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            // Goes to the up-SMS page without first sending a code.
            case 4:
                jumpToUpSmsVerifyPage();
                break;
            case 5://邮箱验证码
                obtainEmailCodeAndToVerifyPage(false);
                break;
            case 8:
                showForbidden();
                break;
            case 9:
                String inspect2SlideToken = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspect2SlideToken)) {
                    // Request code 102 makes onActivityResult send an email code after the slide.
                    jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(mPageAction),
                            102, PhoneSafetyInspectionUI.this, inspect2SlideToken);
                } else {
                    obtainEmailCodeAndToVerifyPage(false);
                }
                break;
            case 10:
                break;
            default:
                PassportLog.d(TAG,"authType is Not in");
                break;
        }
    }

    /**
     * 调用核心接口和TOKEN保留相关信息
     */
    private void checkEnvAndInitPage() {
        // Clears every token and the secondary result first, so nothing from an earlier check can
        // leak into this one or into a later second verification.
        RegisterManager.getInstance().setInspectToken1(null);
        RegisterManager.getInstance().setInspectToken2(null);
        RegisterManager.getInstance().setInspectHelpToken(null);
        RegisterManager.getInstance().setSessionId(null);
        LoginFlow.get().setSecondaryCheckEnvResult(null);

        int requestType = RequestTypeMapper.getRequestType(mPageAction);
        // mSecurePhoneNum may be null (not fetched) or "" (after switchToNormalVerify); it is
        // passed as is.
        PassportApi.checkEnvironment(mSecurePhoneNum,mPhoneNum,mPhoneAreaCode, requestType, new ICallback<CheckEnvResult>() {
            @Override
            public void onSuccess(CheckEnvResult result) {
                // With a token, the token is stored as token 1 and initVerifyPage fetches token 2;
                // that call does the counting. Without a token, this callback counts the API event
                // itself.
                if ("A00000".equals(result.getCode())) {
                    checkEnvResult = result;
                    if (!PsdkUtils.isEmpty(result.getToken())) {
                        RegisterManager.getInstance().setInspectToken1(result.getToken());
                        initVerifyPage(result);
                    } else if(canLoadData()){
                        onLoadData();
                    }
                } else {
                    // Any other code goes to onFailed below, which shows the message and leaves
                    // the page. A null message is not a String, so the default error text is
                    // shown.
                    onFailed(result.getMsg());
                }
            }

            @Override
            public void onFailed(Object obj) {
                String errMsg = obj instanceof String ? (String) obj
                        : mActivity.getString(R.string.psdk_security_inspect_error);

                // Stops the spinner before the dialog. No load event is counted on this path, so
                // the later timer only raises the flag to 1 and onLoadData never runs.
                clearAnimator();
                ConfirmDialog.show(mActivity, errMsg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The page is closed when the dialog is dismissed, whatever way it is
                        // dismissed.
                        mActivity.sendBackKey();
                    }
                });
            }
        });

    }

    /**
     * 获取编号之后初始化页面
     */
    private void initVerifyPage(final CheckEnvResult checkEnvResult) {
        // Fetches the second token and counts the API event whatever the outcome, so the page
        // always goes on to onLoadData once the timer has fired.
        PassportApi.verifyCenterInit(mPhoneNum,mPhoneAreaCode,new ICallback<VerifyCenterInitResult>() {

            @Override
            public void onSuccess(VerifyCenterInitResult result) {
                if ("A00000".equals(result.getCode())) {
                    // Level 2 with auth type 3 keeps the result's main token; every other case
                    // keeps its second token. The slide paths later read it through
                    // getInspectToken2.
                    if (checkEnvResult.getLevel() == 2
                            && checkEnvResult.getAuth_type() == 3) {
                        RegisterManager.getInstance().setInspectToken2(result.getToken());
                    } else {
                        RegisterManager.getInstance().setInspectToken2(result.getSecodToken());
                    }
                    if (canLoadData()){
                        onLoadData();
                    }
                } else {
                    // Goes to this callback's own onFailed, which still counts the event; token 2
                    // then stays null from the reset, and the slide branches fall back to SMS,
                    // email or the default page.
                    onFailed(result.getMsg());
                }
            }

            @Override
            public void onFailed(Object obj) {

                if (canLoadData()){
                    onLoadData();
                }
            }
        });
    }

    /**
     * incrementAndGet makes the check and the count a single step. Values 0 to 1 give false, 2
     * gives true, and any later call, such as after switchToNormalVerify, also gives true.
     */
    private boolean canLoadData() {
        return loadDataFlag.incrementAndGet()>=2;
    }

    /**
     * Only page actions 2, 6, 7, 8, 11 and 12 show a result screen. For any other action the
     * spinner stops, but the inspecting view stays shown.
     */
    private void onLoadData() {
        clearAnimator();
        switch (mPageAction) {
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
                onFristInspectVerify();
                break;
            default:
                break;
        }
    }

    /**
     * isInspect is true when the call comes from a passed first check. onNeedSecondVerify sends
     * the flow back into handleSecondVerify with LoginFlow's secondary result.
     */
    private void toSetOrChangeMainDevice(boolean isInspect) {
        InspectBizUtils.setOrChangeMainDevice(mActivity, mSecurePhoneNum, getPageAction(), mPhoneNum, mPhoneAreaCode, mUserEmail, isInspect, getRpage(), new ISecondInspectCallback() {
            @Override
            public void onNeedSecondVerify() {
                handleSecondVerify();
            }
        });
    }

    /**
     * Fallback routing, used when there is no usable check result or no slide token; each action
     * goes to its target page with no extra proof.
     */
    private void onFirstInspectDefault() {
        switch (mPageAction) {
            case 2:
                jumpToBindPhoneNumPage();
                break;
            case 7://第一次修改手机号，跳转到修改手机号页面
            case 12:
                jumpToChangePhoneNumPage(mPageAction);
                break;
            case 11:
                directToChangeOrFindPwdPage();
                break;
            case 6:
                toSetOrChangeMainDevice(false);
                break;
            case 8:
                jumpToPhoneEntrancePage();
                break;
        }
    }

    /**
     * Carries the inspect flag and the current page action to the password entrance page.
     */
    private void jumpToPhoneEntrancePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", mPageAction);
        mActivity.openUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_ENTRANCE.ordinal(), bundle);
    }

    /**
     * Uses the fixed bind-phone action instead of mPageAction, and passes along the masked number
     * so the bind page can show it.
     */
    private void jumpToBindPhoneNumPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_BINDPHONE);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("psdk_hidden_phoneNum", mSecurePhoneNum);
        mActivity.openUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(),bundle);
    }

    /**
     * mIvInspect is not null-checked here; this path is reached only through onFristInspectVerify,
     * which calls initViewOnLoadData first.
     */
    private void onFirstInspectLevel1() {
        mRlInspect.setVisibility(View.VISIBLE);
        mRlInspecting.setVisibility(View.GONE);
        mRlNoNetwork.setVisibility(View.GONE);

        mIvInspect.setImageResource(R.drawable.psdk_icon_inspect_level1);
        showFirstInspectLevelText();

        mTvInspectBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("modpsd_noverify_button", MODPSD_NOVERIFY);
                onFirstInspectLevel1Action();

            }
        });
    }

    /**
     * dismissLoadingBar matters when this is reached from one-key verification, which shows a
     * loading bar. Action 6 does not dismiss it here.
     */
    private void onFirstInspectLevel1Action() {
        switch (mPageAction) {
            case 2:
                mActivity.dismissLoadingBar();
                jumpToBindPhoneNumPage();
                break;
            case 7:
            case 12:
                mActivity.dismissLoadingBar();
                jumpToChangePhoneNumPage(mPageAction);
                break;
            case 8:
            case 11:
                mActivity.dismissLoadingBar();
                jumpToChangePwdPage();
                break;
            case 6:
                toSetOrChangeMainDevice(true);
                break;
        }
    }

    /**
     * The argument is used as the page action of the change-phone page; 7 and 12 come from
     * mPageAction, and 7 is also passed from a second verification.
     */
    private void jumpToChangePhoneNumPage(int changePhonePwd) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", changePhonePwd);
        bundle.putBoolean("is_bind_phoneNum_equals_mobile_num", isBindPhoneEqualsMobileNum);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * For action 6, a MdeviceCache type of "1" picks the change-main-device texts, and any other
     * value picks the set-main-device texts. Only actions 8 and 11 send a show pingback.
     */
    private void showFirstInspectLevelText() {
        switch (mPageAction) {
            case 2:
                mTvInspect.setText(R.string.psdk_inspect_bind_phone_level1);
                mTvInspectBtn1.setText(R.string.psdk_inspect_bind_phone);
                break;
            case 7:
            case 12:
                mTvInspect.setText(R.string.psdk_inspect_change_phone_level1);
                mTvInspectBtn1.setText(R.string.psdk_inspect_change_phone);
                break;
            case 8:
            case 11:
                mTvInspect.setText(R.string.psdk_inspect_pwd_level0);
                mTvInspectBtn1.setText(R.string.psdk_modify_pwd_title);
                PassportPingback.show("modpsd_noverify");
                break;
            case 6:
                if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
                    mTvInspect.setText(R.string.psdk_inspect_change_main_device_level1);
                    mTvInspectBtn1.setText(R.string.psdk_inspect_change_main_device);
                } else {
                    mTvInspect.setText(R.string.psdk_inspect_set_main_device_level1);
                    mTvInspectBtn1.setText(R.string.psdk_inspect_set_main_device);
                }
                break;
        }
    }

    /**
     * Auth types 6 and 7 are handled by the SMS path in onLevel2SecondVerify, but here they reach
     * the default branch and only log, so the inspecting view stays.
     */
    private void onFirstInspectLevel2(int authType) {
        switch (authType) {
            case 1:
            case 2:
            case 4:
                onFirstInspectLevel2AuthType124(authType);
                break;
            case 3:
                onFirstInspectLevel2AuthType3();
                break;
            case 5://邮箱验证码
            case 9:
                showEmailInspectPwdLevel2(authType);
                break;
            case 8:
                showForbidden();
                break;
            case 10:
                onFirstInspectLevel2AuthType10();
                break;
            //不在内部
            default:
                PassportLog.d(TAG, "not in switch case : ", authType);
                break;
        }
    }

    /**
     * Screen for one-key verification of the masked phone number, with its protocol text shown.
     * The null check covers entry before the result views have been looked up.
     */
    private void onFirstInspectLevel2AuthType10() {
        if (mIvInspect == null) {
            initViewOnLoadData();
        }

        mRlInspect.setVisibility(View.VISIBLE);
        mRlInspecting.setVisibility(View.GONE);
        mRlNoNetwork.setVisibility(View.GONE);

        mTvProtocol.setVisibility(View.VISIBLE);
        mTvHiddenPhone.setVisibility(View.VISIBLE);

        initFirstInspectLevel2Text();
        // The "+86 " prefix is fixed and does not use mPhoneAreaCode.
        mTvHiddenPhone.setText("+86 " + mSecurePhoneNum);
        mPhoneHandler.showProtocol(mActivity, mTvProtocol);
        mTvInspectBtn1.setText(R.string.psdk_one_key_verify_phone);
        mTvInspectBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("modpsd_smsverify_button", MODPSD_NOVERIFY);
                onFristInspectLevel2AuthType10Action();

            }
        });
    }

    /**
     * With a slide token, the slide opens under request code 100. Without one, it skips the slide
     * and goes straight to the target page.
     */
    private void onFirstInspectLevel2AuthType3() {
        String slideToken = RegisterManager.getInstance().getInspectToken2();
        if (!TextUtils.isEmpty(slideToken)) {
            int requestType = RequestTypeMapper.getRequestType(mPageAction);
            jumpToSlidePage(mActivity, requestType,
                    100, this, slideToken);
        } else {
            onFirstInspectDefault();
            PassportLog.d(TAG,"no slide token ,so jumpTo default page");
        }
    }

    /**
     * Every listed action gets the blocked screen; actions 8 and 11 also log a show pingback. Any
     * other action leaves the inspecting view.
     */
    private void onFirstInspectLevel3() {
        switch (mPageAction) {
            case 2:
            case 6:
            case 7:
            case 12:
                showForbidden();
                break;
            case 8:
            case 11:
                showForbidden();
                PassportPingback.show("modpsd_hiskblock");
                break;
        }

    }

    /**
     * A missing result or any code other than "A00000" sends the user down the default route
     * instead of a level screen.
     */
    private void onFristInspectVerify() {
        if (checkEnvResult != null) {
            if ("A00000".equals(checkEnvResult.getCode())) {
                initViewOnLoadData();
                switch (checkEnvResult.getLevel()) {
                    case 1://末级别校验
                        onFirstInspectLevel1();
                        break;
                    case 2://次级别校验
                        onFirstInspectLevel2(checkEnvResult.getAuth_type());
                        break;
                    case 3://高危级别校验
                        onFirstInspectLevel3();
                        break;
                    default:
                        PassportLog.d(TAG, checkEnvResult.toString());
                }
                return;
            }
        }

        onFirstInspectDefault();

    }

    /**
     * Only reorders the arguments for PassportHelper. requestFlag is the code that
     * onActivityResult later matches (100, 101 or 102).
     */
    private void jumpToSlidePage(A_BaseUIPageActivity activity,
                                 int requestType, int requestFlag, Fragment descFragment, String token) {
        PassportHelper.toSlideInspection(activity, descFragment, requestFlag, token, requestType);

    }

    /**
     * Looks up the result views and hooks the problems link to the online service screen. The
     * hidden phone and protocol views start hidden; the screens that need them turn them back on.
     * Callers treat a null mIvInspect as "not yet run".
     */
    private void initViewOnLoadData() {
        includeView.findViewById(R.id.tv_problems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Passport.client().startOnlineServiceActivity(mActivity);
            }
        });

        mRlInspecting.setVisibility(View.GONE);
        includeView.findViewById(R.id.rl_inspect).setVisibility(View.VISIBLE);
        mIvInspect = (ImageView) includeView.findViewById(R.id.iv_inspect);
        mTvInspectBtn1 = (TextView) includeView.findViewById(R.id.tv_inspect_btn1);
        mTvInspect = (TextView) includeView.findViewById(R.id.tv_inspect);

        mTvHiddenPhone = (TextView) includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        mTvProtocol = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);

        mTvHiddenPhone.setVisibility(View.GONE);
        mTvProtocol.setVisibility(View.GONE);
    }

    /**
     * 退出埋点
     */
    private void pingbackBack() {
        if (checkEnvResult != null) {
            switch (checkEnvResult.getLevel()) {
                case 1:
                    PassportPingback.click("modpsd_noverify_back", MODPSD_NOVERIFY);
                    break;
                case 2:
                    PassportPingback.click("modpsd_smsverify_back", MODPSD_NOVERIFY);
                    break;
                case 3:
                    PassportPingback.click("modpsd_hiskblock_back", MODPSD_NOVERIFY);
                    break;
            }
        }
    }

    /**
     * 无法修改密码
     */
    private void showForbidden() {
        // Can run before onLoadData, from onViewCreated or a second verification, so the result
        // views may still need looking up.
        if (mIvInspect == null) {
            initViewOnLoadData();
        }
        mRlInspect.setVisibility(View.VISIBLE);
        mRlInspecting.setVisibility(View.GONE);
        mRlNoNetwork.setVisibility(View.GONE);

        mIvInspect.setImageResource(R.drawable.psdk_icon_inspect_level3);
        mTvInspect.setText(R.string.psdk_inspect_pwd_level3);
        mTvInspectBtn1.setText(R.string.psdk_iknown);
        mTvInspectBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("modpsd_hiskblock_button", MODPSD_NOVERIFY);
                mActivity.sendBackKey();

            }
        });
    }

    /**
     * 显示输入邮箱地址输入页面
     */
    private void showEmailInspectPwdLevel2(final int authType) {
        if (mIvInspect == null) {
            initViewOnLoadData();
        }
        mRlInspect.setVisibility(View.VISIBLE);
        mRlInspecting.setVisibility(View.GONE);
        mRlNoNetwork.setVisibility(View.GONE);

        mTvHiddenPhone.setVisibility(View.GONE);
        mTvProtocol.setVisibility(View.GONE);

        initFirstInspectLevel2Text();

        // When no email was supplied, the button keeps the text and listener it had, so the screen
        // gives no email action.
        if (!TextUtils.isEmpty(mUserEmail)) {
            final String email = FormatStringUtils.getFormatEmail(mUserEmail);
            mTvInspectBtn1.setVisibility(View.VISIBLE);
            mTvInspectBtn1.setText(
                    String.format(mActivity.getResources().getString(R.string.psdk_modify_pwd_entrance_email_full), email));
            mTvInspectBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("modpsd_emailverify_button", MODPSD_NOVERIFY);
                    // Type 5 sends the email code at once. Type 9 needs a slide first when a token
                    // exists, and the slide result comes back under request code 102.
                    if (authType == 5) {
                        obtainEmailCodeAndToVerifyPage();
                    } else if (authType == 9) {
                        String slideToken = RegisterManager.getInstance().getInspectToken2();
                        if (!TextUtils.isEmpty(slideToken)) {
                            int requestType = RequestTypeMapper.getRequestType(mPageAction);
                            jumpToSlidePage(mActivity, requestType,
                                    102, PhoneSafetyInspectionUI.this, slideToken);
                        } else {
                            obtainEmailCodeAndToVerifyPage();
                        }
                    }
                }
            });
        }

    }


    /**
     * Forwards every input, including the masked number, so the password page can run its own
     * verification.
     */
    private void jumpToChangePwdPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", mPageAction);
        bundle.putString("email", mUserEmail);
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);
        bundle.putString("psdk_hidden_phoneNum", mSecurePhoneNum);

        mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }

    /**
     * Both the change and find password paths use the same page here.
     */
    private void directToChangeOrFindPwdPage() {
        jumpToChangePwdPage();
    }


    /**
     * 1:短信验证码,2:滑动验证后短信验证码,4:上行短信验证
     */
    private void onFirstInspectLevel2AuthType124(final int authType) {
        if (mIvInspect == null) {
            initViewOnLoadData();
        }

        mRlInspect.setVisibility(View.VISIBLE);
        mRlInspecting.setVisibility(View.GONE);
        mRlNoNetwork.setVisibility(View.GONE);

        mTvProtocol.setVisibility(View.GONE);
        mTvHiddenPhone.setVisibility(View.GONE);

        initFirstInspectLevel2Text();

        if (!TextUtils.isEmpty(mPhoneNum) && !TextUtils.isEmpty(mPhoneAreaCode)) {
            final String phoneNumber = FormatStringUtils.getFormatNumber(mPhoneAreaCode, mPhoneNum);
            // Returns without touching the button if the fragment is no longer attached when the
            // label is built.
            if (!isAdded()) {
                return;
            }
            mTvInspectBtn1.setText(String.format(mActivity.getString(R.string.psdk_modify_pwd_entrance_phone_full),
                    phoneNumber));
            mTvInspectBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("modpsd_smsverify_button", MODPSD_NOVERIFY);
                    onFirstInspectLevel2AuthType124Action(authType);
                }
            });
        }

    }

    /**
     * Requires mIvInspect and mTvInspect to be set. Each caller runs initViewOnLoadData first when
     * they are not.
     */
    private void initFirstInspectLevel2Text() {
        mIvInspect.setImageResource(R.drawable.psdk_icon_inspect_level2);
        switch (mPageAction) {
            case 2:
                mTvInspect.setText(R.string.psdk_inspect_bind_phone_level2);
                break;
            case 7:
            case 12:
                mTvInspect.setText(R.string.psdk_inspect_change_phone_level2);
                break;
            case 8:
            case 11:
                mTvInspect.setText(R.string.psdk_inspect_pwd_level12);
                break;
            case 6:
                if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
                    mTvInspect.setText(R.string.psdk_inspect_change_main_device_level2);
                } else {
                    mTvInspect.setText(R.string.psdk_inspect_set_main_device_level2);
                }
                break;
        }
    }

    /**
     * Type 2 falls back to sending the SMS directly when no slide token is stored. Other types do
     * nothing.
     */
    private void onFirstInspectLevel2AuthType124Action(final int authType) {
        switch (authType) {
            //短信验证码
            case 1:
                obtainSMSAndToVerifyPage();
                break;
            //滑动验证后短信验证码
            case 2:
                String slideToken = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(slideToken)) {
                    int requestType = RequestTypeMapper.getRequestType(mPageAction);
                    jumpToSlidePage(mActivity, requestType,
                            101, PhoneSafetyInspectionUI.this, slideToken);
                } else {
                    obtainSMSAndToVerifyPage();
                }
                break;
            case 4: // 上行短信验证
                jumpToUpSmsVerifyPage();
                break;
        }
    }

    /**
     * On success the user is treated as having passed the check and takes the level-1 action. On
     * failure the user is told and falls back to the normal check.
     */
    private void onFristInspectLevel2AuthType10Action() {
        mActivity.showLoginLoadingBar(null);
        int requestType = RequestTypeMapper.getRequestType(getPageAction());
        mPhoneHandler.obtainAccessTokenAndRefreshToken(mActivity, requestType, new IVerifyCallback() {
            @Override
            public void onSuccess(String code) {
                // Only the change-phone-verify-old-phone action records that the verified mobile
                // equals the bound phone.
                if (mPageAction == RequestTypeMapper.PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE) {
                    isBindPhoneEqualsMobileNum = true;
                }
                onFirstInspectLevel1Action();
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                // The loading bar is hidden before the dialog, because the fallback check shows
                // its own spinner.
                notifyUserToSelect(msg);
            }
        });
    }

    /**
     * An empty message is replaced by a per-action default. Whatever the message, the normal check
     * starts again when the dialog is dismissed.
     */
    private void notifyUserToSelect(String msg) {
        String realMsg;
        if (PsdkUtils.isEmpty(msg)) {
            realMsg = getDefaultDialogTips(mPageAction);
        } else {
            realMsg = msg;
        }

        ConfirmDialog.show(mActivity, realMsg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //继续走手机号
                switchToNormalVerify();
            }
        });
    }

    /**
     * Only the bind-phone action has a default text. For any other action it returns null, and the
     * dialog gets null.
     */
    private String getDefaultDialogTips(int pageAction) {
        String realMsg = null;
        switch (pageAction) {
            case RequestTypeMapper.PAGE_ACTION_BINDPHONE:
                realMsg = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
                break;
        }
        return realMsg;
    }

    /**
     * Clearing the masked number makes checkEnvironment skip it. loadDataFlag is not reset and no
     * new timer is posted; the flag already stands at 2 or more from the first round, so the next
     * canLoadData returns true as soon as the API path finishes.
     */
    private void switchToNormalVerify() {
        resetSecurePhoneNum();
        showInspecting();
        checkEnvAndInitPage();
    }

    private void resetSecurePhoneNum() {
        mSecurePhoneNum = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearAnimator();
    }

    /**
     * Removing the listener and cancelling stop the animator from rotating a view after the page
     * has left that state or been destroyed. Nulling it makes the method a no-op if it runs again.
     */
    private void clearAnimator() {
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    /**
     * getRpage returning null means every pingback and dialog call in this class that passes
     * getRpage() gets null.
     */
    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    protected String getRpage() {
        return null;
    }

    /**
     * Logs the back press for the current level before the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            pingbackBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到发送邮箱验证码页面
     */
    private RequestCallback sendEmailCodeCallback = new RequestCallback() {
        // Each handler checks isAdded because the reply can arrive after the fragment has been
        // detached, when mActivity calls and page changes must not run.
        @Override
        public void onSuccess() {
            if(isAdded()) {
                mActivity.dismissLoadingBar();
                jumpToEmailCodeVeifyPage();
            }
        }

        @Override
        public void onFailed(String code, String message) {
            if(isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                ConfirmDialog.show(mActivity, message, code, getRpage());
            }
        }

        @Override
        public void onNetworkError() {
            if(isAdded()) {
                mActivity.dismissLoadingBar();

                PassportPingback.click("psprt_timeout", getRpage());
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    };

    private void obtainEmailCodeAndToVerifyPage() {
        obtainEmailCodeAndToVerifyPage(true);
    }

    /**
     * Sends token 1 from the environment check and the help token from a slide, which is null when
     * no slide ran.
     */
    private void obtainEmailCodeAndToVerifyPage(boolean isNeedProgressBar){
        if(isNeedProgressBar) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendEmailCode(RegisterManager.getInstance().getInspectToken1(), RegisterManager.getInstance().getInspectHelpToken(),sendEmailCodeCallback);
    }

    /**
     * Forwards isFromSecondInspect so the email code page knows which round sent the user there.
     */
    private void jumpToEmailCodeVeifyPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);
        bundle.putString("email",mUserEmail);
        bundle.putInt("page_action_vcode",mPageAction );
        bundle.putBoolean("from_second_inspect",isFromSecondInspect);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }


    private void obtainSMSAndToVerifyPage() {
        obtainSMSAndToVerifyPage(true);
    }

    /**
     * Uses the same token pair as the email path; the help token is set only after a successful
     * slide.
     */
    private void obtainSMSAndToVerifyPage(boolean isNeedProgressbar) {
        if(isNeedProgressbar) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendSmsV2(mPhoneNum,RegisterManager.getInstance().getInspectToken1(),RegisterManager.getInstance().getInspectHelpToken(), mPhoneAreaCode,callback);

    }

    /**
     * Shared by every SMS send in this class. Each branch hides the loading bar whether or not one
     * was shown.
     */
    private InspectSendSmsCallback callback = new InspectSendSmsCallback() {
        @Override
        public void onSuccess() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
                PassportHelper.hideSoftkeyboard(mActivity);
                jumpToVerifySmsCodePage();
            }
        }

        // Offers a choice between cancelling and switching to up-SMS. Only the second button
        // leaves this page.
        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00174", getRpage());
                ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_sms_over_limit_tips),
                        mActivity.getString(R.string.psdk_btn_cancel),new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PassportPingback.click("psprt_P00174_1/2", getRpage());
                            }
                        },
                        mActivity.getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                jumpToUpSmsVerifyPage();
                                PassportPingback.click("psprt_P00174_2/2", getRpage());
                            }
                        });
            }
        }

        @Override
        public void onFailed(String code, String message) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                ConfirmDialog.show(mActivity, message, code, getRpage());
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
     * Forwards the masked number and isFromSecondInspect to the SMS code page.
     */
    private void jumpToVerifySmsCodePage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect",isFromSecondInspect);
        bundle.putInt("page_action_vcode", getPageAction());
        bundle.putString("psdk_hidden_phoneNum", mSecurePhoneNum);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.VERIFY_SMS_CODE.ordinal(), bundle);
    }

    /**
     * The third-party login flag in LoginFlow is cleared before the up-SMS page opens.
     */
    private void jumpToUpSmsVerifyPage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect",isFromSecondInspect);
        bundle.putInt("page_action_vcode", getPageAction());
        LoginFlow.get().setThirdpartyLogin(false);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.VERIFY_UP_SMS.ordinal(), bundle);
    }

    /**
     * The caller has already checked that data is not null. A missing "token" extra stores a null
     * help token.
     */
    private void obtainSlidePageReturnToken(Intent data) {
        String slidetoken = data.getStringExtra("token");
        RegisterManager.getInstance().setInspectHelpToken(slidetoken);
    }

    public int getPageAction() {
        return mPageAction;
    }

    /**
     * Only a result of RESULT_OK with data counts. The slide token is stored before branching, so
     * the SMS and email sends below can use it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            obtainSlidePageReturnToken(data);
            if (requestCode == 100) {
                onDirectSlide();
            } else if (requestCode == 101) {
                // The loading bar is shown only on the first inspection; the second-verification
                // paths skip it.
                obtainSMSAndToVerifyPage(!isFromSecondInspect);
            } else if (requestCode == 102) {
                obtainEmailCodeAndToVerifyPage(!isFromSecondInspect);
            }
        }
    }

    /**
     * After a direct slide the user goes straight to the target page. Main-device setting gets
     * isInspect true only on the first inspection.
     */
    private void onDirectSlide() {
        switch (mPageAction) {
            case 2:
                jumpToBindPhoneNumPage();
                break;
            case 7:
            case 12:
                jumpToChangePhoneNumPage(mPageAction);
                break;
            case 8:
            case 11:
                jumpToChangePwdPage();
                break;
            case 6:
                toSetOrChangeMainDevice(!isFromSecondInspect);
                break;
            default:
                break;
        }
    }

}
