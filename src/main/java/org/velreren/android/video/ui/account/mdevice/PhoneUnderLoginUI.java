/*
 * Runs the account page that a logged-in user sees. It shows name, avatar, phone, email and the
 * state of primary-device and account-protection settings, and sends each row's tap to a
 * verification, editing or web page. If the user is not logged in, the activity is finished at
 * creation, on each refresh and whenever the tracked user changes. Primary-device data comes from
 * MdeviceApi and is kept in MdeviceCache. Many taps first fetch that data and then replay the tap
 * through a click code in getMdeviceInfo. A shared counter keeps one loading bar up while
 * overlapping requests run, and a local broadcast receiver turns the fingerprint switch on when
 * registration succeeds elsewhere.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

//已登录名的主页
public class PhoneUnderLoginUI extends A_BaseUIPage implements View.OnClickListener {
    public static final String TAG = "PhoneUnderLoginUI: " ;
    public static final String UI_ACTION ="UI_ACTION";
    /**
     * Click codes below are passed as clickWhat to getMdeviceInfo, which replays the matching
     * action once device info has arrived; onClickProtect also takes CLICK_PROTECT or
     * CLICK_LOGIN_PROTECT as its type to pick a pingback and a target page.
     */
    private static final int CLICK_NONE = 0;
    private static final int CLICK_PROTECT = 1;
    private static final int CLICK_LOGIN_PROTECT = 7;
    private static final int CLICK_PHONE = 2;
    private static final int CLICK_MDEVICE = 3;
    private static final int CLICK_PASSWORD = 4;
    private static final int CLICK_NONE_DM = 6;
    /**
     * Root view of the page, set in onViewCreated before any lookup; findView,
     * setOnClickListening, initRegion and the email-row hiding all search inside it.
     */
    private View includeView = null;
    /**
     * Number of device requests in flight; showSameLoading and dismissSameLoading use it so only
     * the first request shows the loading bar and only the last one to finish hides it.
     */
    private AtomicInteger sameLoadingCount = new AtomicInteger();
    private PLinearLayout mFingerLoginLayout;
    private TextView mFingerLoginView;
    private TextView tv_username;
    private PDraweeView iv_phone_avatar;     //头像
    private TextView tv_bind_phone;
    private LinearLayout bind_phone_layout;
    private View ll_user_pwd;
    private View mLoginDeviceManger;
    private View tv_bind_phone_arrow;
    private TextView tv_open_protect;
    private View ll_user_device;
    private TextView tv_mdset;
    private View ll_user_email;
    private TextView tv_emailset;
    private UserTracker userTracker;
    private View line_mdevice;
    private View line_login_protect;
    private PLinearLayout ll_login_protect;
    /**
     * Created once, registered in onViewCreated and unregistered in onDestroyView.
     */
    private FingerRegisterReceiver mFingerReceiver;
    /**
     * Set only by getOnlineDeviceInfo (1 or 3) and deviceManagement (2), mirroring what is written
     * to MdeviceCache; onClickProtect branches on it, and while it still holds its initial 0 no
     * case matches there, so a protect tap opens nothing.
     */
    private int mDeviceManagementState;


    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_under_login_new;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Stored first because every view lookup and the region hiding below read from this field.
        includeView = contentView;
        if(!Passport.isLogin()) {
            // Leaves without building any views, so none of the view fields are set on this path.
            mActivity.finish();
        }else {
            // findView must run before refreshData, which writes to the fields it fills in.
            findView();
            setOnClickListener();
            initRegion();
            initTopLeftBackBtn();
            refreshData();
            startUserTrack();
            PassportPingback.show(getRpage());
            PViewConfig.apply(mActivity);
            registerReceiver();
        }
    }

    private void registerReceiver() {
        if(mFingerReceiver == null) {
            mFingerReceiver = new FingerRegisterReceiver();
        }
        // The filter action must match the one the fingerprint flow broadcasts on;
        // FingerRegisterReceiver only reacts to its success result.
        android.support.v4.content.LocalBroadcastManager.getInstance(mActivity).registerReceiver(mFingerReceiver, new IntentFilter("IPassport.BroadCast.Finger.Register"));
    }

    private void unRegisterReceiver() {
        if(mFingerReceiver != null) {
            // Only unregisters; the receiver object is kept, so a later registerReceiver call
            // reuses it.
            android.support.v4.content.LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mFingerReceiver);
        }
    }

    /**
     * Page name given to most pingbacks on this page as the rpage argument.
     */
    private String getRpage() {
        return "setting_account";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view repeats the refresh so changes made on pages opened from here,
        // such as a new phone or password, show up; the back button is set up again because it
        // belongs to the activity rather than this page.
        if(hidden == false) {
            initTopLeftBackBtn();
            refreshData();
            startUserTrack();
        } else {
            // Tracking is dropped while hidden and rebuilt by startUserTrack when the page is
            // shown again.
            stopUserTrack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopUserTrack();
        unRegisterReceiver();
    }

    private void startUserTrack() {
        // The tracker finishes the host activity as soon as a user change leaves nobody logged in,
        // such as a logout started from another screen.
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo previous, UserInfo current) {
                if(!Passport.isLogin()) {
                    mActivity.finish();
                }
            }
        };
    }

    private void stopUserTrack() {
        if(userTracker != null) {
            // Stops callbacks, then clears the field so a second call, from onHiddenChanged and
            // then onDestroyView, does nothing.
            userTracker.stopTracking();
            userTracker = null;
        }
    }

    public void findView() {
        tv_username = (TextView)includeView.findViewById(R.id.tv_username);
        iv_phone_avatar = (PDraweeView)includeView.findViewById(R.id.iv_phone_avatar);
        tv_bind_phone = (TextView)includeView.findViewById(R.id.tv_bind_phone);
        bind_phone_layout = (LinearLayout)includeView.findViewById(R.id.bind_phone_layout);
        ll_user_pwd = includeView.findViewById(R.id.ll_user_pwd);
        // The account-guard row is stored as mLoginDeviceManger; deviceManagement shows, hides and
        // wires it.
        mLoginDeviceManger = includeView.findViewById(R.id.ll_user_protect);
        tv_bind_phone_arrow = includeView.findViewById(R.id.tv_bind_phone_arrow);
        tv_open_protect = (TextView)includeView.findViewById(R.id.tv_open_protect);
        ll_user_device = includeView.findViewById(R.id.ll_user_device);
        tv_mdset = (TextView)includeView.findViewById(R.id.tv_mdset);
        ll_user_email = includeView.findViewById(R.id.ll_user_email);
        tv_emailset = (TextView)includeView.findViewById(R.id.tv_emailset);
        line_mdevice = includeView.findViewById(R.id.line_mdevice);
        line_login_protect = includeView.findViewById(R.id.line_login_protect);
        ll_login_protect = (PLinearLayout) includeView.findViewById(R.id.ll_login_protect);
        mFingerLoginLayout = (PLinearLayout) includeView.findViewById(R.id.ll_login_finger_switch);
        mFingerLoginView = (TextView) includeView.findViewById(R.id.ll_login_finger_text);

    }

    private void initTopLeftBackBtn() {
        // The cast needs the host to be a PhoneAccountActivity; any other host throws
        // ClassCastException here.
        final PhoneAccountActivity accountActivity = (PhoneAccountActivity)mActivity;
        TextView textView = accountActivity.getTopLeftBackBtn();
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button hands off to the activity's back-key handling instead of
                // finishing directly.
                accountActivity.sendBackKey();
            }
        });
    }

    /**
     * Wires only the rows handled in onClick; the other rows get their own listeners in
     * refreshData and deviceManagement, and the result is always false.
     */
    public boolean setOnClickListener() {
        setOnClickListening( R.id.edit_info_layout);
        setOnClickListening(R.id.bind3rd_layout);
        // The logout row is either made clickable or hidden, depending on the ui config flag.
        if(Passport.uiconfig().isShowSafePageLogout()) {
            setOnClickListening(R.id.phone_my_setting_exit_login);
        }else {
            if (includeView != null) {
                includeView.findViewById(R.id.phone_my_setting_exit_login).setVisibility(View.GONE);
            }
        }
        return false;
    }

    private void setOnClickListening(int resId) {
        if (includeView != null) {
            // Rows absent from the inflated layout are skipped instead of throwing a
            // NullPointerException.
            if (includeView.findViewById(resId) != null) {
                includeView.findViewById(resId).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.edit_info_layout) {
            PassportPingback.click("setting_account_info", getRpage());
            // The trailing 0 is an extra argument to openUIPage that the other calls here leave
            // out.
            mActivity.openUIPage(PhoneAccountActivity.UiId.EDIT_PERSONAL_INFO.ordinal(), 0);
        } else if (i == R.id.bind3rd_layout) {
            mActivity.openUIPage(PhoneAccountActivity.UiId.SNSBINDLIST.ordinal());
        } else if (i == R.id.phone_my_setting_exit_login) {
            PassportPingback.click("settings_logout", "settings");
            doLogout();
        } else if (i == R.id.ll_login_finger_switch) {
            changeFingerState();
        }
    }

    //设置帐号被盗保护
    private void onClickProtect(final int type) {
        // Only the pingback depends on type here; the page chosen later also depends on
        // mDeviceManagementState.
        if(type == CLICK_PROTECT) {
            PassportPingback.click("dev_admin", getRpage());
        } else if(type == CLICK_LOGIN_PROTECT) {
            PassportPingback.click("dev_protin", getRpage());
        }

        // With no cached device info, the tap is deferred: getMdeviceInfo fetches it and calls
        // this method again with the same type.
        if(MdeviceCache.get().getMdeviceInfo() == null) {
            getMdeviceInfo(type);
        } else {
            Bundle bundle = new Bundle();
            switch(mDeviceManagementState) {
                case 1:
                // States 1 and 3 both come from a finished online-device check, so the target page
                // is opened with isNeedRefreshData false.
                case 3:{
                    bundle.putBoolean("isNeedRefreshData", false);
                    if(type == CLICK_PROTECT) {
                        mActivity.openUIPage(PhoneAccountActivity.UiId.ACCOUNT_PROTECT.ordinal(), bundle);
                    }else if(type == CLICK_LOGIN_PROTECT) {
                        mActivity.openUIPage(PhoneAccountActivity.UiId.TRUST_DEVICE.ordinal(), bundle);
                    }

                }
                        break;
                // State 2 is set by deviceManagement when account_state is not 1, so the user is
                // first asked to verify before protection can be set.
                case 2:{
                    if (PsdkUtils.isJailBreak()) {
                        ConfirmDialog.show(mActivity, getString(R.string.psdk_account_phonenumber_root), null, "");
                    } else if (!PsdkUtils.isNotEmpty(PassportUtil.getUserPhone())) {
                        // With no bound phone, this page is replaced by the bind-phone page rather
                        // than opening a page on top of it.
                        mActivity.replaceUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(), null);
                    } else {
                        PassportPingback.show("dev_verify");
                        ConfirmDialog.show(mActivity, getString(R.string.psdk_frequent_operation_tip),
                                getString(R.string.psdk_device_management_tip), getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        PassportPingback.click("dev_verifycncl", "dev_verify");
                                    }
                                }, getString(R.string.psdk_please_to_set), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PassportPingback.click("dev_verifygo", "dev_verify");
                                        if (type == CLICK_PROTECT) {
                                            // The value stored in the cache depends on which row
                                            // started the flow: 1 for account guard, 5 for login
                                            // protection. The inspection page opened next can then
                                            // read it.
                                            MdeviceCache.get().setVerifyPhone(1);
                                        } else {
                                            MdeviceCache.get().setVerifyPhone(5);
                                        }
                                        jumpToInspectPage();
                                    }
                                });
                    }
                }
                        break;
            }

        }
    }

    /**
     * Opens the safety inspection page for primary-device verification, passing the user's phone
     * and area code and setting KEY_INSPECT_FLAG.
     */
    private void jumpToInspectPage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getUserPhone());
        bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_PRIMARYDEVICE);
        mActivity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    //修改密码
    private void onClickPassword() {
        {
            // A ModifyPwdCall built with 4 is stored in the shared cache before the safety page
            // opens, so the cache holds it while the password change runs.
            MdeviceCache.get().setModifyPwdCall(ModifyPwdCall.create(4));
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", PassportUtil.getUserPhone());
            bundle.putString("email", PassportUtil.getUserEmail());
            bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
            // The safety page picks its verification step from page_action_vcode; the phone, email
            // and area code are passed as they are, even when empty.
            bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_CHANGEPWD);
            mActivity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds every row from the current user and config; it runs on creation and each time the
     * page is shown again.
     */
    public void refreshData() {
        // Hides any keyboard left open by a page opened from here.
        PassportHelper.hideSoftkeyboard(mActivity);
        if(!Passport.isLogin()) {
            mActivity.finish();
        } else {
            showUserInfo();
            saveBindInfo();

            // With the primary-device feature on, the bind-phone row is left to getMdeviceInfo,
            // which fills it once device info arrives; with it off, the row is filled right here
            // from local user data.
            if (PassportHelper.isOpenMasterDevice()) {
                ll_user_device.setVisibility(View.VISIBLE);
                line_mdevice.setVisibility(View.VISIBLE);
                ll_user_device.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before the device info has loaded trigger a fetch with
                        // CLICK_MDEVICE, which opens the primary-device page once it succeeds.
                        if (MdeviceCache.get().getMdeviceInfo() == null) {
                            getMdeviceInfo(CLICK_MDEVICE);
                        } else {
                            PhonePrimaryDeviceUI.toPrimaryDeviceUI(mActivity, MdeviceCache.get().getMdeviceInfo());
                        }
                    }
                });
                // Starts the label fetch at once. Because it is async, deviceManagement below may
                // still find the cache empty and start a second request; sameLoadingCount keeps
                // one loading bar over both.
                getMdeviceInfo(CLICK_NONE);
                ll_user_pwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The password tap also waits for device info when it is missing, replayed
                        // through CLICK_PASSWORD.
                        if (MdeviceCache.get().getMdeviceInfo() == null) {
                            getMdeviceInfo(CLICK_PASSWORD);
                        } else  {
                            onClickPassword();
                        }
                    }
                });
            } else {
                ll_user_device.setClickable(false);
                ll_user_device.setVisibility(View.GONE);
                line_mdevice.setVisibility(View.GONE);
                ll_user_pwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickPassword();
                    }
                });
                // No phone makes the row open the bind-phone flow; otherwise the formatted number
                // is shown and the row cannot be tapped.
                if (PsdkUtils.isEmpty(PassportUtil.getUserPhone())) {
                    tv_bind_phone.setText(mActivity.getString(R.string.psdk_phone_my_account_user_not_bind));
                    tv_bind_phone_arrow.setVisibility(View.VISIBLE);
                    bind_phone_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("setting_account_phone", getRpage());
                            jumpToSaftyPageToBindPhone();
                        }
                    });
                } else {
                    tv_bind_phone.setText(getFormatPhone(Passport.getCurrentUser().getAreaCode(), PassportUtil.getUserPhone()));
                    bind_phone_layout.setClickable(false);
                    tv_bind_phone_arrow.setVisibility(View.GONE);
                }
            }
            deviceManagement();
            //未开启修改邮箱国内环境或行营环境不可见
            if(!Passport.uiconfig().isOpenEditEmail() || !Passport.client().isTaiwanMode()) {
                includeView.findViewById(R.id.ll_user_email).setVisibility(View.GONE);
                includeView.findViewById(R.id.line_email).setVisibility(View.GONE);
            }

            // When the fingerprint guide check fails, the layout's visibility is not touched here.
            if (FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
                mFingerLoginLayout.setVisibility(View.VISIBLE);
                // The switch state is loaded from the server; until that returns the text view
                // keeps its current selected state.
                checkFingerLoginSwitch();
                mFingerLoginLayout.setOnClickListener(this);
            }
        }

    }

    /**
     * The selected state of the text view stands for a fingerprint login already set up: a tap
     * while selected asks to turn it off, otherwise it starts registration.
     */
    private void changeFingerState() {
        if (isAdded()) {
            if (mFingerLoginView.isSelected()) {
                doLogoutStuff();
            } else {
                guideRegisterFinger();
            }
        }
    }

    private void guideRegisterFinger() {
        // Registration finishes in another activity; the result comes back through
        // FingerRegisterReceiver.
        PassportFingerLoginActivity.start(mActivity, PassportFingerLoginActivity.VALUE_GUIDE_REGISTER);
    }

    private void doLogoutStuff() {
        if (isAdded()) {
            // Cancel only closes the dialog; the OK action shows a loading bar and logs the
            // fingerprint out on the server.
            ConfirmDialog.show(mActivity, "", mActivity.getString(R.string.psdk_confirm_logout_finger), mActivity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, mActivity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showLoginLoadingBar(null);
                FingerSDKLoginHelper.logoutFinger(new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        // Callbacks may arrive after the page is detached, so each one checks
                        // isAdded before touching the activity or views.
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            // The switch change, toast and saved flag run through post so they
                            // happen on the view's UI thread.
                            mFingerLoginView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mFingerLoginView.setSelected(false);
                                    Passport.basecore().toast(Passport.getApplicationContext(), mActivity.getString(R.string.psdk_logout_finger_success));
                                    // Clears the locally saved flag that fingerprint login is
                                    // available, to match the switch now being off.
                                    FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            mFingerLoginView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the switch stays on, as the server still has the
                                    // fingerprint.
                                    mFingerLoginView.setSelected(true);
                                    Passport.basecore().toast(Passport.getApplicationContext(), mActivity.getString(R.string.psdk_logout_finger_failed));
                                }
                            });
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            // A network error only reports the problem and leaves the switch as it
                            // was.
                            Passport.basecore().toast(Passport.getApplicationContext(), mActivity.getString(R.string.psdk_net_err));
                        }
                    }
                });
            }
        });
        }
    }

    /**
     * 验证指纹开关
     */
    private void checkFingerLoginSwitch() {
        // Passes 1 or 2 depending on whether RegisterManager reports isFidoEnable.
        int type = RegisterManager.getInstance().isFidoEnable() ? 1 : 2;
        RegisterManager.getInstance().checkIfSetFinger(type, new RequestCallback() {
            @Override
            public void onSuccess() {
                // Success means a fingerprint is already set, so the switch is shown selected; a
                // failed check shows it unselected.
                mFingerLoginLayout.setVisibility(View.VISIBLE);
                mFingerLoginView.setSelected(true);
            }

            @Override
            public void onFailed(String code, String msg) {
                mFingerLoginLayout.setVisibility(View.VISIBLE);
                mFingerLoginView.setSelected(false);
            }

            @Override
            public void onNetworkError() {
                // On a network error the whole fingerprint row is hidden, since its state is
                // unknown.
                mFingerLoginLayout.setVisibility(View.GONE);
            }
        });
    }

    private void saveBindInfo() {
        PassportApi.getBindInfo(new ICallback<UserBindInfo>() {
            @Override
            public void onSuccess(UserBindInfo result) {
                // Copies the fetched bind_type into the current user's login response so other
                // code reading it sees the new value; failures are ignored.
                Passport.getCurrentUser().getLoginResponse().bind_type = result.bind_type;
            }

            @Override
            public void onFailed(Object obj) {
            }
        });
    }

    //点击后的跳转
    private void getMdeviceInfo(final int clickWhat) {
        // The phone text stays hidden while loading and reappears only on success, so the row
        // never shows stale text during the request.
        showSameLoading();
        tv_bind_phone.setVisibility(View.GONE);

        MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo result) {
                // A null result is treated as a failure, so the loading counter is still
                // decremented and the retry listener set up.
                if(result == null) {
                    onFailed(null);
                    return ;
                }
                // The result is cached even if the page has been detached, so later taps on any
                // page can reuse it.
                MdeviceCache.get().setMdeviceInfo(result);
                if (isAdded()) {
                    dismissSameLoading();
                    // The primary-device label follows account_state: 1, 2 and 3 each pick their
                    // own string; any other value leaves the label as it was.
                    if (MdeviceCache.get().getMdeviceInfo().account_state == 1) {
                        tv_mdset.setText(R.string.psdk_account_primarydevice_benji);
                    } else if (MdeviceCache.get().getMdeviceInfo().account_state == 2){
                        tv_mdset.setText(R.string.psdk_account_primarydevice_nobenji);
                    } else if (MdeviceCache.get().getMdeviceInfo().account_state == 3) {
                        tv_mdset.setText(R.string.psdk_phone_my_account_user_set);
                    }

                    tv_bind_phone.setVisibility(View.VISIBLE);
                    String phone = PassportUtil.getUserPhone();
                    if (PsdkUtils.isEmpty(phone)) {
                        tv_bind_phone.setText(mActivity.getString(R.string.psdk_phone_my_account_user_not_bind));
                        tv_bind_phone_arrow.setVisibility(View.VISIBLE);
                        bind_phone_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PassportPingback.click("setting_account_phone", getRpage());
                                jumpToSaftyPageToBindPhone();
                            }
                        });
                    } else {
                        tv_bind_phone.setText(getFormatPhone(result.area_code, phone));
                        tv_bind_phone_arrow.setVisibility(View.VISIBLE);
                        // With a bound phone, the row leads to changing it only if phone editing
                        // is enabled; otherwise the arrow is hidden and the row cannot be tapped.
                        if(PassportHelper.isOpenEditPhone()) {
                            bind_phone_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("setting_account_phone", getRpage());
                                    jumpToSaftyPageToChangePhone();
                                }
                            });
                        }else {
                            bind_phone_layout.setClickable(false);
                            tv_bind_phone_arrow.setVisibility(View.GONE);
                        }
                    }

                    // Replays the action that asked for the fetch. For example, a password tap
                    // with an empty cache calls getMdeviceInfo(CLICK_PASSWORD) and lands in
                    // onClickPassword here; CLICK_NONE does nothing more.
                    switch (clickWhat) {
                        case CLICK_PROTECT:
                            onClickProtect(CLICK_PROTECT);
                            break;
                        case CLICK_PHONE:
                            if (PsdkUtils.isEmpty(phone)) {
                                jumpToSaftyPageToBindPhone();
                            } else {
                                jumpToSaftyPageToChangePhone();
                            }
                            break;
                        case CLICK_LOGIN_PROTECT:
                            onClickProtect(CLICK_LOGIN_PROTECT);
                            break;
                        case CLICK_MDEVICE:
                            PhonePrimaryDeviceUI.toPrimaryDeviceUI(mActivity, MdeviceCache.get().getMdeviceInfo());
                            break;
                        case CLICK_PASSWORD:
                            onClickPassword();
                            break;
                        case CLICK_NONE_DM:
                            // CLICK_NONE_DM comes from deviceManagement; it now finds the cache
                            // filled and goes on to its state checks.
                            deviceManagement();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    dismissSameLoading();
                    // After a failure, tapping the phone row fetches again with CLICK_PHONE, which
                    // opens the bind or change flow once the info arrives.
                    bind_phone_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("setting_account_phone", getRpage());
                            getMdeviceInfo(CLICK_PHONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Binding needs no current phone, so only the email and the bind-phone action go to the safety
     * page.
     */
    private void jumpToSaftyPageToBindPhone() {
        Bundle bundle1 = new Bundle();
        bundle1.putString("email", PassportUtil.getUserEmail());
        bundle1.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_BINDPHONE);
        mActivity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), bundle1);
    }

    private void jumpToSaftyPageToChangePhone() {
        Bundle bundle1 = new Bundle();
        bundle1.putString("phoneNumber", PassportUtil.getUserPhone());
        bundle1.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        bundle1.putString("email", PassportUtil.getUserEmail());
        // Changing the phone starts by verifying the old number, so the current phone and area
        // code are passed along.
        bundle1.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE);
        mActivity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), bundle1);
    }

    /**
     * Fetches online-device info into the cache. With isClick false it only updates the protection
     * label and state; with isClick true it then calls onClickProtect with type and leaves the
     * label alone.
     */
    private void getOnlineDeviceInfo(final boolean isClick, final int type) {
        showSameLoading();
        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo result) {
                if(result == null) {
                    onFailed(null);
                    return ;
                }
                MdeviceCache.get().setOnlineDeviceInfo(result);
                if (isAdded()) {
                    dismissSameLoading();
                    if (!isClick) {
                        // open_protect picks state 1 with the protected text or state 3 with the
                        // not-protected text, each with its own fixed color, and writes the same
                        // number to the cache.
                        if (MdeviceCache.get().getOnlineDeviceInfo().open_protect) {
                            tv_open_protect.setText(R.string.psdk_device_management_protect);
                            tv_open_protect.setTextColor(Color.parseColor("#0bbe06"));
                            MdeviceCache.get().setDeviceManagment(1);
                            mDeviceManagementState = 1;
                        } else {
                            tv_open_protect.setText(R.string.psdk_device_management_not_protect);
                            tv_open_protect.setTextColor(Color.parseColor("#eb3f25"));
                            MdeviceCache.get().setDeviceManagment(3);
                            mDeviceManagementState = 3;
                        }
                    }
                    if (isClick) {
                        onClickProtect(type);
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    dismissSameLoading();
                }
            }
        });
    }

    private void showSameLoading() {
        // Example: two fetches overlap. The counter goes 0 to 1 and shows the bar, then 1 to 2 and
        // does nothing.
        if (sameLoadingCount.getAndIncrement() == 0) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
    }

    private void dismissSameLoading() {
        // Continuing the example, the first finish takes the counter 2 to 1 and keeps the bar; the
        // second takes it 1 to 0 and hides it.
        if (sameLoadingCount.decrementAndGet() == 0) {
            mActivity.dismissLoadingBar();
        }
    }

    /**
     * Formats the number with its area code via FormatStringUtils, for the bind-phone row.
     */
    private String getFormatPhone(String areaCode, String phone) {
        return FormatStringUtils.getFormatNumber(areaCode, phone);
    }

    private void showUserInfo() {
        String name = PassportUtil.getUserName();
        // The display name falls back to the account; when both are empty the text view is left
        // unchanged.
        if (!PsdkUtils.isEmpty(name)) {
            tv_username.setText(name);
        } else if (!PsdkUtils.isEmpty(Passport.getCurrentUser().getUserAccount())) {
            tv_username.setText(Passport.getCurrentUser().getUserAccount());
        }

        String icon = PassportUtil.getUserIcon();
        if (!PsdkUtils.isEmpty(icon)) {
            iv_phone_avatar.setImageURI(Uri.parse(icon));
        } else {
            iv_phone_avatar.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        String email = PassportUtil.getUserEmail();
        // Both branches open the same web page; the f parameter picks changing an existing email
        // or binding a new one.
        if (!PsdkUtils.isEmpty(email)) {
            tv_emailset.setText(FormatStringUtils.getFormatEmail(email));
            ll_user_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("setting_account_mail", getRpage());
                    PWebViewActivity.start(mActivity, "http://m.passport.example/m5/security/verifyMode.html?isHideNav=1&f=CHANGEMAIL");
                }
            });
        } else {
            tv_emailset.setText(R.string.psdk_phone_my_account_user_set);
            ll_user_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("setting_account_mail", getRpage());
                    PWebViewActivity.start(mActivity, "http://m.passport.example/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL");
                }
            });
        }
    }

    private void initRegion() {
        // Hides the third-party binding row and its divider on every load, even though
        // setOnClickListener wired the row before.
        includeView.findViewById(R.id.bind3rd_layout).setVisibility(View.GONE);
        includeView.findViewById(R.id.line_snslist).setVisibility(View.GONE);
    }

    private void doLogout() {
        final ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        // The passport module first shows the logout dialog; the logout itself is sent only from
        // its success callback.
        PassportExBean beanlogout = PassportExBean.obtain(IPassportAction.ACTION_SHOW_LOGOUT_DIALOG);
        beanlogout.context = mActivity;
        passportModule.sendDataToModule(beanlogout, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The page is finished before logout is sent, and the LoginFlow s2 and s4 values
                // are set just before it.
                mActivity.finish();
                LoginFlow.get().setS2("wd_settings");
                LoginFlow.get().setS4("settings_logout");
                passportModule.sendDataToModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_LOGOUT));
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            // Back is consumed here: after the pingback the activity is finished and true is
            // returned; other keys return false so the caller handles them.
            case KeyEvent.KEYCODE_BACK: {
                PassportPingback.click("settings_account_back", getRpage());
                if (mActivity != null) {
                    mActivity.finish();
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Sets up the account-guard and login-protection rows from the config flag and cached device
     * info, fetching the info first when the cache is empty.
     */
    private void deviceManagement() {
        if(PassportHelper.isOpenAccountProtect()) {
            if(MdeviceCache.get().getMdeviceInfo() == null ) {
                getMdeviceInfo(CLICK_NONE_DM);
            } else if(MdeviceCache.get().getMdeviceInfo().account_state == 2) {
                mLoginDeviceManger.setClickable(false);
                mLoginDeviceManger.setVisibility(View.GONE);
                ll_login_protect.setClickable(false);
                ll_login_protect.setVisibility(View.GONE);
                line_login_protect.setVisibility(View.GONE);
            } else {
                mLoginDeviceManger.setVisibility(View.VISIBLE);
                ll_login_protect.setVisibility(View.VISIBLE);
                line_login_protect.setVisibility(View.VISIBLE);
                mLoginDeviceManger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("setting_account_accguard", getRpage());
                        // Each row makes sure online-device info is cached before going on, so
                        // onClickProtect runs either directly or after the fetch returns.
                        if(MdeviceCache.get().getOnlineDeviceInfo() == null) {
                            getOnlineDeviceInfo(true, CLICK_PROTECT);
                        } else {
                            onClickProtect(CLICK_PROTECT);
                        }
                    }
                });
                ll_login_protect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MdeviceCache.get().getOnlineDeviceInfo() == null) {
                            getOnlineDeviceInfo(true, CLICK_LOGIN_PROTECT);
                        } else {
                            onClickProtect(CLICK_LOGIN_PROTECT);
                        }
                    }
                });
                // Only account_state 1 checks online protection, which later sets state 1 or 3;
                // any other state shows the not-open text right away and sets state 2.
                if(MdeviceCache.get().getMdeviceInfo().account_state == 1) {
                    getOnlineDeviceInfo(false, -1);
                } else {
                    tv_open_protect.setText(R.string.psdk_device_management_not_open);
                    tv_open_protect.setTextColor(Color.parseColor("#eb3f25"));
                    MdeviceCache.get().setDeviceManagment(2);
                    mDeviceManagementState = 2;
                }
            }
        } else {
            // With account protection off, both rows and the divider are hidden and cannot be
            // tapped.
            mLoginDeviceManger.setClickable(false);
            mLoginDeviceManger.setVisibility(View.GONE);

            line_login_protect.setVisibility(View.GONE);
            ll_login_protect.setClickable(false);
            ll_login_protect.setVisibility(View.GONE);
        }
    }

    private class FingerRegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast arriving after detach, or without an intent, is ignored, since the
            // switch view may no longer be in use.
            if (!isAdded() || mActivity == null || intent == null) {
                return;
            }
            try {
                String result = intent.getStringExtra("KEY_FINGER_RESULT");
                // Only a success result turns the switch on; any other or missing result leaves it
                // as it was.
                if ("FINGER_SET_RESULT_SUCCESS".equals(result)) {
                    mFingerLoginView.setSelected(true);
                }
            } catch (Exception e) {
                // Failures reading the extra are only logged, so a bad intent cannot crash the
                // page.
                PassportLog.d(TAG, e.getMessage());
            }
        }
    }

}
