/*
 * Runs an upstream-SMS identity check: the user sends a prefilled text message to a service
 * number, and the page then asks the server whether that message arrived. On creation it loads the
 * area code and phone number, then fetches the service number, message content and up token from
 * verifyCenterInit in the inspect flow or from getUpSmsInfo otherwise. Returning from the SMS app,
 * or tapping check, starts the status check: the inspect flow makes one verifyCenterVerify call,
 * while other flows poll checkUpSmsStatus on a Timer and hand the result to the main thread
 * through SMSHandler. On success, page_action_upsms picks the next step: a code verify, a
 * device-verify login, or an SMS login followed by an auth-cookie login.
 */
package org.velreren.android.video.ui.account.verify;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.internal.PsdkEncrypt;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.CountdownDialog;
import org.velreren.android.video.ui.account.dialog.LoadingProgressDialog;
import org.velreren.android.video.ui.account.dialog.ProblemsDialog;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

/**
 * 上行校验核身
 *
 */
public class PhoneVerifyUpSMSUI extends AccountBaseUIPage implements View.OnClickListener {
    /**
     * Tag returned by getPageTag and used for every PassportLog line on this page.
     */
    public static final String PAGE_TAG = "PhoneVerifyUpSMSUI";

    /**
     * Holds the instructions and the send and check buttons; shown by showSuccessPager, and only
     * one of it and the error layout is visible at a time.
     */
    private RelativeLayout mMainLayout;
    private RelativeLayout mErrorLayout;
    private TextView mSendMessageContent;
    private TextView mSendMessageContent2;
    private TextView mSendMessageContent3;
    private TextView mSendMessage;
    private TextView mCheckMessage;
    private TextView sms_end_tip;

    /**
     * Page action passed in by the caller; it selects the rpage string, the request type, the
     * post-verify step and the inspect routing.
     */
    private int page_action_upsms;

    /**
     * Highest poll count before the timer reports failure; 6 polls at 5 s match the 30-second
     * countdown dialog.
     */
    private int mCountSum = 6;

    /**
     * Poll counter incremented on the timer thread and reset to 0 each time polling starts in
     * checkSmsStatus.
     */
    private int mCountNum = 0;

    /**
     * Token returned by the init request and sent with every checkUpSmsStatus poll.
     */
    private String mUpToken;

    /**
     * Value returned by a successful status poll; every follow-up step after success passes it to
     * the server.
     */
    private String mAuthCode;

    private String mEmail;

    /**
     * Cookie from loginOrRegisterBySms, consumed by smsLoginByAuth.
     */
    private String mAuthCookie;

    private boolean isFromSeconInspect;
    private boolean isInspectFlow;

    /**
     * Modal dialog shown during the post-verify requests; built in initLoadingDialog and closed by
     * dismissLoading and the callbacks.
     */
    private LoadingProgressDialog mLoadingBar;
    /**
     * 国际区号
     */
    private String mAreaCode;
    /**
     * 手机号码
     */
    private String mPhoneNumber;

    /**
     * Moves poll results from the Timer thread to the thread that ran init, so that UI work
     * happens there.
     */
    private SMSHandler mHandler;

    /**
     * One Timer per page; onDestroy cancels and purges it, after which no further task can be
     * scheduled on it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set only after the SMS app was actually launched, so that onResume starts a check once on
     * return.
     */
    private boolean mHaveSentMessage = false;
    /**
     * True while a poll task is active; it blocks a second task in checkSmsStatus and keeps late
     * poll replies from acting twice.
     */
    private boolean mIsTimerTaskRunning = false;
    /**
     * 服务号码
     */
    private String mServiceNum;
    /**
     * 短信内容
     */
    private String mContent;
    /**
     * Countdown dialog shown while polling; it is dismissed on success, on failure and in
     * onDestroy.
     */
    private CountdownDialog mCountdownDialog;

    private ProblemsDialog problemsDialog;

    //安全手机号
    private String mSecurePhone;

    /**
     * Supplies the layout inflated by the base page before onViewCreated runs.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sms_send_message;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMainLayout = view.findViewById(R.id.sms_main_layout);
        mErrorLayout = view.findViewById(R.id.sms_error_layout);
        mSendMessageContent = view.findViewById(R.id.sms_bind_phone_number);
        mSendMessageContent2 = view.findViewById(R.id.sms_bind_phone_number2);
        mSendMessageContent3 = view.findViewById(R.id.sms_bind_phone_number3);
        mSendMessage = view.findViewById(R.id.sms_bind_phone_send);
        mCheckMessage = view.findViewById(R.id.sms_bind_phone_check);
        sms_end_tip = view.findViewById(R.id.sms_end_tip);

        mErrorLayout.setOnClickListener(this);
        mSendMessage.setOnClickListener(this);
        mCheckMessage.setOnClickListener(this);
        sms_end_tip.setOnClickListener(this);

        // The saved-state branch also restores mSecurePhone, which the transform bundle path never
        // sets.
        if (savedInstanceState == null) {
            //Activity新建，页面跳转时会执行到这里
            getTransformData();
        } else {
            //Activity重建，会执行到这里
            mAreaCode = savedInstanceState.getString("areaCode", "");
            mPhoneNumber = savedInstanceState.getString("phoneNumber", "");
            isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
            page_action_upsms = savedInstanceState.getInt("page_action_vcode");
            mEmail = savedInstanceState.getString("email");
            isFromSeconInspect = savedInstanceState.getBoolean("from_second_inspect");
            mSecurePhone = savedInstanceState.getString("psdk_hidden_phoneNum");
        }

        // initData re-reads the transform bundle, so after a rebuild the restored values are kept
        // only when the activity returns no bundle.
        initData();
        // Runs after initData has started the network request; the callbacks touch only views, and
        // mHandler is used only once polling begins.
        init();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 上行校验的信息
        outState.putString("areaCode", mAreaCode);
        outState.putString("phoneNumber", mPhoneNumber);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
        outState.putInt("page_action_vcode", page_action_upsms);
        outState.putString("email", mEmail);
        outState.putBoolean("from_second_inspect", isFromSeconInspect);
        outState.putString("psdk_hidden_phoneNum", mSecurePhone);
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        String rpage;
        if (page_action_upsms == 10) {
            rpage = "al_hriskupsms";
        } else if (page_action_upsms == 4) {
            rpage = "sl_upsms";
        } else if (page_action_upsms == 9) {
            if (LoginFlow.get().isThirdpartyLogin()) {
                rpage = "ol_verification_upsms";
            } else if (LoginFlow.get().isPwdLogin()) {
                rpage = "al_verification_upsms";
            } else {
                rpage = "verification_upsms";
            }
        } else if (page_action_upsms == 3) {
            rpage = "psprt_xsbupsms";
        } else {
            rpage = "upsms";
        }
        return rpage;
    }


    @Override
    public void onResume() {
        super.onResume();
        // 发送短信需要跳转到短信界面，返回后自动调用检查接口。
        if (mHaveSentMessage) {
            // The flag is cleared before the check so that later resumes do not start polling
            // again.
            mHaveSentMessage = false;
            checkSmsStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mCountdownDialog != null && mCountdownDialog.isShowing()) {
            mCountdownDialog.dismiss();
        }
        if (mLoadingBar != null && mLoadingBar.isShowing()) {
            mLoadingBar.dismiss();
        }
    }

    /**
     * Reads the caller's arguments; the instanceof check means a missing or non-Bundle value
     * leaves the fields untouched.
     */
    private void getTransformData() {
        Object obj = mActivity.getTransformData();
        if (obj != null && obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            // 上行校验的信息
            mAreaCode = bundle.getString("areaCode", "");
            mPhoneNumber = bundle.getString("phoneNumber", "");
            isInspectFlow = bundle.getBoolean("KEY_INSPECT_FLAG", false);
            page_action_upsms = bundle.getInt("page_action_vcode");
            mEmail = bundle.getString("email");
            isFromSeconInspect = bundle.getBoolean("from_second_inspect");
        }
    }

    /**
     * Fetches the SMS instructions for the current phone number; it is also rerun from the error
     * layout and after a failed check, and each run asks the server again and may return a new up
     * token.
     */
    private void initData() {
        Bundle bundle = (Bundle) mActivity.getTransformData();
        if (bundle != null) {
            mAreaCode = bundle.getString("areaCode");
            mPhoneNumber = bundle.getString("phoneNumber");
            page_action_upsms = bundle.getInt("page_action_vcode");
            isInspectFlow = bundle.getBoolean("KEY_INSPECT_FLAG");
            isFromSeconInspect = bundle.getBoolean("from_second_inspect");
        }
        // Without an area code and phone number no request is made and the error layout is shown.
        if (PsdkUtils.isEmpty(mAreaCode) || PsdkUtils.isEmpty(mPhoneNumber)) {
            showErrorPager();
            return;
        }

        // A detached page has no activity to show dialogs on, so the request is skipped.
        if (isAdded()) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            // Callback for the non-inspect request; it fills the three fields from the "data"
            // object only when the response code equals "A00000".
            ICallback<JSONObject> callback = new ICallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (isAdded()) {
                        // When the code differs, only the loading bar is dismissed and neither
                        // layout is switched.
                        if (jsonObject != null && "A00000".equals(jsonObject.optString("code"))) {
                            JSONObject jsonObjectFirst = null;
                            try {
                                jsonObjectFirst = jsonObject.getJSONObject("data");
                            } catch (JSONException e) {
                                PassportLog.d(PAGE_TAG, "getJSONObject:%s", e.getMessage());
                            }
                            if (jsonObjectFirst != null) {
                                mServiceNum = jsonObjectFirst.optString("serviceNum");
                                mContent = jsonObjectFirst.optString("content");
                                mUpToken = jsonObjectFirst.optString("upToken");
                            }
                            // All three values are needed: the service number and content build
                            // the SMS intent, and the token is needed for polling.
                            if (PsdkUtils.isEmpty(mServiceNum) || PsdkUtils.isEmpty(mContent) || PsdkUtils.isEmpty(mUpToken)) {
                                showErrorPager();
                                mActivity.dismissLoadingBar();
                                return;
                            }

                            showSuccessPager();
                        }

                        mActivity.dismissLoadingBar();
                    }

                }

                @Override
                public void onFailed(Object object) {
                    if (isAdded()) {
                        showErrorPager();
                        mActivity.dismissLoadingBar();
                    }
                }
            };
            // The inspect flow uses verifyCenterInit, whose result object supplies the same three
            // values.
            if (isInspectFlow) {
                // Lowers the poll limit for the inspect flow, although checkSmsStatus sends that
                // flow to doInitpageAction instead of the timer.
                mCountSum = 5;
                PassportApi.verifyCenterInit(mPhoneNumber, mAreaCode, new ICallback<VerifyCenterInitResult>() {
                    @Override
                    public void onSuccess(VerifyCenterInitResult verifyCenterInitResult) {
                        if (isAdded()) {
                            mServiceNum = verifyCenterInitResult.getServiceNum();
                            mContent = verifyCenterInitResult.getContent();
                            mUpToken = verifyCenterInitResult.getToken();
                            if (PsdkUtils.isEmpty(mServiceNum) || PsdkUtils.isEmpty(mContent) || PsdkUtils.isEmpty(mUpToken)) {
                                showErrorPager();
                                mActivity.dismissLoadingBar();
                                return;
                            }
                            showSuccessPager();
                            mActivity.dismissLoadingBar();
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        if (isAdded()) {
                            showErrorPager();
                            mActivity.dismissLoadingBar();
                        }
                    }
                });

            } else {
                // The request type comes from RequestTypeMapper for the current page action.
                PassportApi.getUpSmsInfo(getRequestType(), mPhoneNumber, mAreaCode, callback);
            }
        }
    }

    private void init() {
        // Created on the thread running onViewCreated, so the no-argument Handler constructor
        // binds it to that thread's looper.
        mHandler = new SMSHandler(this);
        mTimer = new Timer();
        initLoadingDialog();
    }

    /**
     * Builds the modal loading dialog and the countdown dialog once per view creation.
     */
    private void initLoadingDialog() {
        mLoadingBar = new LoadingProgressDialog(mActivity);
        mLoadingBar.getWindow().setGravity(Gravity.CENTER);
        mLoadingBar.setProgressStyle(android.R.attr.progressBarStyleSmall);
        mLoadingBar.setIsLoginStyle(true);
        mLoadingBar.setMessage(getString(R.string.psdk_sms_checking_message));
        mLoadingBar.setIndeterminate(true);
        mLoadingBar.setCancelable(false);
        mLoadingBar.setCanceledOnTouchOutside(false);
        // Consuming every key, back included, together with setCancelable(false), keeps the user
        // from closing the dialog while a request runs.
        mLoadingBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        mLoadingBar.setDisplayedText(getString(R.string.psdk_sms_checking_message));
        mCountdownDialog = new CountdownDialog(mActivity);
        // Thirty seconds matches the polling window: six polls at 5-second intervals.
        mCountdownDialog.setCountdownNum(30);
        mCountdownDialog.setTipsText(getString(R.string.psdk_sms_checking_message_countdown));
    }

    /**
     * Formats the area code and number together for display in the first instruction line.
     */
    private String getFormatPhone() {
        return FormatStringUtils.getFormatNumber(mAreaCode, mPhoneNumber);
    }

    /**
     * Fills the three instruction lines through format strings rendered as HTML, so the resources
     * may carry markup.
     */
    private void showSuccessPager() {
        mMainLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        final String formatPhone = getFormatPhone();
        String phoneNumberText = String.format(getString(R.string.psdk_sms_bind_phone_number), formatPhone);
        String contentText = String.format(getString(R.string.psdk_sms_bind_phone_number2), mContent);
        String serviceNumberText = String.format(getString(R.string.psdk_sms_bind_phone_number3), mServiceNum);

        mSendMessageContent.setText(Html.fromHtml(phoneNumberText));
        mSendMessageContent2.setText(Html.fromHtml(contentText));
        mSendMessageContent3.setText(Html.fromHtml(serviceNumberText));
    }

    private void showErrorPager() {
        mErrorLayout.setVisibility(View.VISIBLE);
        mMainLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the check after the user sent the SMS. In the inspect flow it is one request;
     * otherwise a task polls every 5 s starting at once, and the running flag keeps a second tap
     * or resume from starting a parallel task.
     */
    private void checkSmsStatus() {
        if (isInspectFlow) {
            doInitpageAction();
        } else {
            if (!mIsTimerTaskRunning) {
                mCountdownDialog.show();
                mCountNum = 0;
                initTimerTask();
                mIsTimerTaskRunning = true;
                // Runs at 0, 5, 10, 15, 20 and 25 s with mCountNum 1 to 6, each time polling; the
                // run at 30 s makes mCountNum 7, which is above 6, so failure is posted.
                mTimer.schedule(mTimerTask, 0, 5000L);
            }
        }
    }

    /**
     * Inspect-flow check: a single verifyCenterVerify call with the encrypted phone number, whose
     * result either routes onward or shows the failure dialog.
     */
    private void doInitpageAction() {
        if (isAdded()) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            PassportApi.verifyCenterVerify(PsdkEncrypt.encrypt(mPhoneNumber), new RequestCallback() {
                @Override
                public void onSuccess() {
                    handleSuccessInspectVerify();
                }

                @Override
                public void onFailed(String code, String msg) {
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        PassportPingback.append(getRpage(), code);
                        onSendMessageFail(code);
                    }
                }

                @Override
                public void onNetworkError() {
                    // Unlike the other branches, this path does not check isAdded before using
                    // mActivity.
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    mActivity.dismissLoadingBar();
                }
            });
        }
    }

    /**
     * Called on the handler's thread after a poll returned an auth code; action 9 verifies the
     * code, action 3 verifies the device and logs in, and all other actions log in or register by
     * SMS.
     */
    public void onSendMessageSuccess() {
        if (mCountdownDialog != null) {
            mCountdownDialog.dismiss();
        }
        if (page_action_upsms == 9) {
            verifySmsCode();
        } else if (page_action_upsms == 3) {
            verifyDeviceAndLogin();
        } else {
            requestAuthCookie();
        }
    }

    /**
     * Shows the modal loader and passes every outcome on to the shared callback field.
     */
    private void verifyDeviceAndLogin() {
        if (mLoadingBar != null) {
            mLoadingBar.show();
        }
        RegisterManager.getInstance().verifyDeviceAndLogin(mAreaCode, mPhoneNumber, mAuthCode, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }
        });
    }

    /**
     * Verifies the auth code; on success it hands over to handleVerifyPhone, and failures use the
     * shared handling in VerificationRequsetCb.
     */
    private void verifySmsCode() {
        if (mLoadingBar != null) {
            mLoadingBar.show();
        }
        RegisterManager.getInstance().verifySmsCode(mAreaCode, mAuthCode,
                mPhoneNumber, getRequestType(), new VerificationRequsetCb() {
            @Override
            public void onSuccess() {
                handleVerifyPhone();
            }
        });
    }


    /**
     * Closes both this page's dialogs; the activity's own login loading bar is handled separately.
     */
    private void dismissLoading() {
        if (mCountdownDialog != null) {
            mCountdownDialog.dismiss();
        }
        if (mLoadingBar != null) {
            mLoadingBar.dismiss();
        }
    }

    /**
     * Shows why the check failed. A code starting with P00182 or P00180 shows the text after its
     * first '#', and if there is no '#' indexOf gives -1, so substring(0) shows the whole code.
     * Any other code, or null from the timer, shows a retry dialog whose button clears the button
     * states and refetches the instructions.
     */
    public void onSendMessageFail(final String code) {
        dismissLoading();
        if (!TextUtils.isEmpty(code) && (code.startsWith("P00182") || code.startsWith("P00180"))) {
            int index = code.indexOf("#");
            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, code.substring(index + 1), null);
        } else {
            ConfirmDialog.showConsumeBackKey(mActivity, getString(R.string.psdk_sms_check_fail_tips), getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSendMessage.setSelected(false);
                    mCheckMessage.setSelected(false);
                    // Timer failures pass null, so no pingback is recorded for them.
                    if (code != null) {
                        PassportPingback.append(getRpage(), code, "1/1");
                    }
                    initData();
                }
            });
        }
    }

    /**
     * Builds a fresh task for each polling round, because a cancelled TimerTask cannot be
     * scheduled again.
     */
    public void initTimerTask() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so UI work goes through mHandler rather than being
                // done here.
                mCountNum++;
                if (mCountNum > mCountSum) {
                    // The flag check keeps an extra run from posting a second failure after the
                    // task was already stopped.
                    if (mIsTimerTaskRunning) {
                        Message message = new Message();
                        message.what = SMSHandler.FAIL;
                        mHandler.sendMessage(message);
                        cancel();
                        mIsTimerTaskRunning = false;
                        PassportLog.d(PAGE_TAG, "check message finish");
                    }

                } else {
                    PassportLog.d(PAGE_TAG, "check message");
                    requestAuthCode();
                }
            }
        };
    }

    /**
     * One poll: sends the request type as a string, the encrypted phone number, the area code and
     * the up token; a failed poll only logs, and the next timer run retries.
     */
    private void requestAuthCode() {
        PassportApi.checkUpSmsStatus(getRequestType() + "", PsdkEncrypt.encrypt(mPhoneNumber),
                mAreaCode, "1", mUpToken, new ICallback<String>() {
                    @Override
                    public void onSuccess(String authCode) {
                        // Replies that arrive after polling stopped, whether by timeout or an
                        // earlier success, are ignored, so success is posted at most once per
                        // round.
                        if (mIsTimerTaskRunning) {
                            mAuthCode = authCode;
                            Message message = new Message();
                            message.what = SMSHandler.SUCCESS;
                            mHandler.sendMessage(message);
                            // Cancelling the task ends the polling; the Timer itself stays usable
                            // for a later round.
                            mTimerTask.cancel();
                            mTimerTask = null;
                            mIsTimerTaskRunning = false;
                            PassportLog.d(PAGE_TAG, "check message success");
                        }
                    }

                    @Override
                    public void onFailed(Object o) {
                        PassportLog.d(PAGE_TAG, "check message fail");
                    }
                });
    }

    /**
     * Routes after a passed inspect check: 8 and 11 open password change, 6 sets the main device,
     * 7 and 2 change or bind the phone, directly or through InspectBizUtils when coming from a
     * second inspect, and 15, 16 and 17 open the logout page; other values do nothing here.
     */
    private void handleSuccessInspectVerify() {
        if (page_action_upsms == 8
                || page_action_upsms == 11) {
            mActivity.dismissLoadingBar();
            jumpToModifyPwdPage();
        } else if (page_action_upsms == 6) {
            InspectBizUtils.setOrChangeMainDevice(mActivity, mSecurePhone, page_action_upsms, mPhoneNumber, mAreaCode, mEmail, false, getRpage());
        } else if (page_action_upsms == 7 ||
                page_action_upsms == 2) {
            if (isFromSeconInspect) {
                InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, mSecurePhone, mPhoneNumber, mAreaCode, page_action_upsms, false, getRpage());
            } else {
                mActivity.dismissLoadingBar();
                if (page_action_upsms == 7) {
                    jumpToChangePhoneNumPage();
                } else {
                    jumpToBindPhoneNumPage();
                }
            }
        } else if (page_action_upsms == 15 ||
                page_action_upsms == 17 ||
                page_action_upsms == 16) {
            openLogoutPage(page_action_upsms);
        }
    }

    /**
     * Opens the logout page with the action and the second-inspect flag, so that page knows this
     * check already passed.
     */
    private void openLogoutPage(int pageAction) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("page_action_vcode", pageAction);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), true, bundle);
    }

    /**
     * Opens the bind page in inspect mode with the mapper's bind-phone action instead of the
     * current one.
     */
    private void jumpToBindPhoneNumPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_BINDPHONE);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    /**
     * Replaces this page with the change-phone page, marking it as an inspect flow.
     */
    private void jumpToChangePhoneNumPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_CHANGEPHONE);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * Passes the current action and phone details on, so the password page continues the same
     * flow.
     */
    private void jumpToModifyPwdPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", page_action_upsms);
        bundle.putString("phoneNumber", mPhoneNumber);
        bundle.putString("areaCode", mAreaCode);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
    }

    /**
     * Maps the page action to the server's request type; this value is sent to the init, poll,
     * verify and login calls.
     */
    private int getRequestType() {
        return RequestTypeMapper.getRequestType(page_action_upsms);

    }

    /**
     * Passes poll results to the page on the looper it was created on; the weak reference lets the
     * page be collected while messages are pending, and then those messages are dropped.
     */
    private static class SMSHandler extends Handler {
        /**
         * Anything other than SUCCESS, FAIL included, goes through the failure path.
         */
        public static final int SUCCESS = -1;
        public static final int FAIL = 1;

        private WeakReference<PhoneVerifyUpSMSUI> mPhoneSMSSendMessageUI;

        public SMSHandler(PhoneVerifyUpSMSUI phoneSMSSendMessageUI) {
            mPhoneSMSSendMessageUI = new WeakReference<PhoneVerifyUpSMSUI>(phoneSMSSendMessageUI);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneVerifyUpSMSUI mPhoneSMSSendMessageUI = this.mPhoneSMSSendMessageUI.get();
            if (mPhoneSMSSendMessageUI != null) {
                switch (msg.what) {
                    case SUCCESS:
                        mPhoneSMSSendMessageUI.onSendMessageSuccess();
                        break;
                    case FAIL:
                    default:
                        mPhoneSMSSendMessageUI.onSendMessageFail(null);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sms_error_layout) {
            mErrorLayout.setVisibility(View.GONE);
            initData();
        } else if (id == R.id.sms_bind_phone_send) {
            if (!mSendMessage.isSelected()) {
                mSendMessage.setSelected(true);
                // Opens an SMS composer addressed to the service number with the required content
                // prefilled; the user still has to send it.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mServiceNum));
                intent.putExtra("sms_body", mContent);
                // Only when an app can handle the intent is the resume check armed; the tap is
                // recorded either way.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        PassportLog.d(PAGE_TAG, "startActivity:%s", e.getMessage());
                    }
                    mHaveSentMessage = true;
                }
                PassportPingback.click("send_immediat", getRpage());
            }

        } else if (id == R.id.sms_bind_phone_check) {
            // Asks for confirmation first, since starting the check opens the modal countdown.
            if (!mCheckMessage.isSelected()) {
                String tips = getString(R.string.psdk_sms_confirm_tips);
                ConfirmDialog.show(mActivity, tips, getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("sxdx_fbjts_qx", "sxdx_fbjts");
                    }
                }, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckMessage.setSelected(true);
                        checkSmsStatus();
                        PassportPingback.click("sxdx_fbjts_qr", "sxdx_fbjts");
                    }
                });
                PassportPingback.click("send_already", getRpage());
            }

        } else if (id == R.id.sms_end_tip) {
            showProblemsDialog();
        }
    }

    /**
     * Builds the help dialog once and reuses it. Item 0 opens the appeal flow when PassportHelper
     * reports it open and online service otherwise, and item 1 always opens online service.
     */
    private void showProblemsDialog() {
        if (problemsDialog == null) {
            problemsDialog = new ProblemsDialog(mActivity);
            problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify4));
            problemsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    problemsDialog.dismiss();
                    switch (position) {
                        case 0:
                            PassportPingback.click("psprt_appeal", getRpage());
                            if (PassportHelper.isOpenAppealSys()) {
                                PassportHelper.jump2Appeal();
                            } else {
                                Passport.client().startOnlineServiceActivity(mActivity);
                            }
                            break;
                        case 1:
                            PassportPingback.click("psprt_help", getRpage());
                            Passport.client().startOnlineServiceActivity(mActivity);
                            break;
                        default:
                            break;
                    }
                }

            });
        }
        problemsDialog.show();
    }

    /**
     * Shared result handler for the device-verify login and the auth-cookie login. Success records
     * a per-action pingback and finishes the activity; P00183 shows the server message, and other
     * codes go to onSendMessageFail.
     */
    RequestCallback callback = new RequestCallback() {
        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                if ("P00183".equals(code)) {
                    dismissLoading();
                    ConfirmDialog.showWhenRemoteSwiterOff(mActivity, msg, null);
                } else {
                    PassportPingback.append(getRpage(), code);
                    onSendMessageFail(code);
                }
            }
        }

        @Override
        public void onSuccess() {
            // The pingback is recorded before the isAdded check, so it is sent even if the page
            // was detached.
            if (page_action_upsms == 10) {
                PassportPingback.show("al_hriskupsms_lgnok");
            } else if (page_action_upsms == 4) {
                PassportPingback.show("mbaupsmslgnok");
            } else if (page_action_upsms == 3) {
                PassportPingback.show("psprt_xsbupsmsok");
            }
            if (isAdded()) {
                if (mLoadingBar != null) {
                    mLoadingBar.dismiss();
                }
                mActivity.finish();
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                if (mLoadingBar != null) {
                    mLoadingBar.dismiss();
                }
                mSendMessage.setSelected(false);
                mCheckMessage.setSelected(false);
                PassportPingback.click("psprt_timeout", getRpage());
                showErrorPager();
            }
        }
    };

    /**
     * Shows the loader and starts the two-step login: SMS login or register, then login with the
     * returned cookie.
     */
    private void requestAuthCookie() {
        if (mLoadingBar != null) {
            mLoadingBar.show();
        }
        loginOrRegisterBySms();
    }

    /**
     * After the code is verified, runs the normal phone verify; a failure with a code shows the
     * server message, and an empty code is treated as a network failure.
     */
    private void handleVerifyPhone() {
        final PhoneVerifyHandler hanlder = new PhoneVerifyHandler();
        hanlder.onNormalVerify(mAreaCode, mPhoneNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String data) {
                hanlder.handleNormalVerifyResult(mActivity, mAreaCode, mPhoneNumber);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                if (!TextUtils.isEmpty(code)) {
                    ConfirmDialog.show(mActivity, msg, null);
                } else {
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * Base callback with the shared failure and network-error handling; each use supplies only
     * onSuccess.
     */
    private abstract class VerificationRequsetCb implements RequestCallback {

        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                PassportPingback.append(getRpage(), code);
                onSendMessageFail(code);
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                if (mLoadingBar != null) {
                    mLoadingBar.dismiss();
                }
                mSendMessage.setSelected(false);
                mCheckMessage.setSelected(false);
                PassportPingback.click("psprt_timeout", getRpage());
                showErrorPager();
            }
        }
    }

    /**
     * First step of the SMS login. Success stores the auth cookie and continues to smsLoginByAuth;
     * a login-protect reply shows its own tips dialog instead of the retry dialog.
     */
    private void loginOrRegisterBySms() {
        Passport.loginOrRegisterBySms(getRequestType(), mAreaCode, mPhoneNumber, mAuthCode, new LoginOrRegisterCallback() {
            @Override
            public void onSuccess(String authCookie, boolean isNewAccount) {
                if (isAdded()) {
                    mAuthCookie = authCookie;
                    smsLoginByAuth();
                }
            }

            @Override
            public void onFailed(String code) {
                if (isAdded()) {
                    onSendMessageFail(code);
                }
            }

            @Override
            public void onLoginProtect(String detail) {
                if (isAdded()) {
                    dismissLoading();
                    ConfirmDialog.showLoginProtectTipsDialog(mActivity, detail, getRpage());
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    if (mLoadingBar != null) {
                        mLoadingBar.dismiss();
                    }
                    mSendMessage.setSelected(false);
                    mCheckMessage.setSelected(false);
                    PassportPingback.click("psprt_timeout", getRpage());
                    showErrorPager();
                }
            }
        });
    }

    /**
     * Second login step; its outcome arrives in the shared callback field, which finishes the
     * activity on success.
     */
    private void smsLoginByAuth() {
        Passport.loginByAuth(mAuthCookie, callback);
    }
}
