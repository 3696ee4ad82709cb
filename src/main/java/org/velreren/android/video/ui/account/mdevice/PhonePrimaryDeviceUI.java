/*
 * Shows the signed-in account's main-device state and the actions allowed in that state, as a page
 * hosted by an account activity. The static entry toPrimaryDeviceUI turns a fetched MdeviceInfo
 * into one integer action through getMainDeviceAction. It passes that action, with the area code
 * and phone, in a Bundle. onViewCreated reads these back from saved state or from the activity's
 * transform data, and initView redraws every widget from the action. Buttons either open other
 * account pages, using Bundles that carry the same phone fields, or call MdeviceApi; success
 * callbacks change page_action_primary and call initView again, so that field drives each redraw.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.IMainDeviceListener;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * mActivity comes from the A_BaseUIPage base and hosts every dialog, loading bar and page switch
 * made here.
 */
public class PhonePrimaryDeviceUI extends A_BaseUIPage {
	public static final String PAGE_TAG = "PhonePrimaryDeviceUI";

    /**
     * These are the values of page_action_primary. The default of 0 matches none of them, and
     * initView then applies no case.
     */
    public static final int PAGE_ACTION_NOSET = 2;// 未设置过主设备
    public static final int PAGE_ACTION_THISIS = 3;// 本机是主设备(展示功能)
    public static final int PAGE_ACTION_OTHERUSER = 4;// 主设备是其他账号
    public static final int PAGE_ACTION_OTHERDEVICE = 5;// 主设备是其他设备(展示设为主设备功能)

    public static final int PAGE_ACTION_UNBINDING_M = 6;// 解绑流程---本机是主设备
    public static final int PAGE_ACTION_UNBINDING_NOTM = 7;// 解绑流程---本机不是主设备

    /**
     * Actions 6, 7 and 11 to 13 are chosen only when MdeviceInfo has an account_in_process entry.
     * getMainDeviceAction never returns 14, so that value can only arrive through saved or
     * transferred state.
     */
    public static final int PAGE_ACTION_SETTING_THIS = 11;// 设置为主设备流程---被设置的设备是本机
    public static final int PAGE_ACTION_SETTING_OTHER_M = 12;// 设置为主设备流程---本机是主设备
    public static final int PAGE_ACTION_SETTING_OTHER_NOTM = 13;// 设置为主设备流程---本机不是主设备
    public static final int PAGE_ACTION_THISIS_J = 14;// 重新获取主设备信息

    /**
     * Holds the current action code. It is written from saved state, from transform data or by API
     * callbacks, and onSaveInstanceState persists it so a recreated page redraws the same case.
     */
    private int page_action_primary;
    public static final String EFFECTIVE_TIME = "PRIMARYDEVICE_EFFECTIVE_TIME";
    private View includeView = null;

    private TextView tv_shoujihao;
    private TextView tv_primarydevice_text1;
    private TextView tv_primarydevice_text2;
    private TextView tv_primarydevice_remove;
    private TextView tv_submit;

    private TextView tv_not_verify_modify_phone;
    private TextView tv_not_verify_modify_pwd;
    private TextView tv_manage_online_device;
    private TextView tv_tip_bottom;
    /**
     * Holds the layout's original bottom tip text, captured once in findViews. initView restores
     * it on each redraw after cases that replace it with the unbind notice.
     */
    private CharSequence tipBottomDefault;
    private View divi_below_phone;
    private View divi_below_pwd;
    private View divi_below_device;
    private LinearLayout ll_bottom_unbind_mdevice;
    private LinearLayout ll_mdev_cando;
    private TextView tv_attention;
    private LinearLayout ll_mdevice_cando_hide;
    private TextView tv_mod_phone;
    private TextView tv_mod_pwd;
    private TextView tv_manage_device;
    private ImageView img_phone;
    private ImageView img_pwd;
    private ImageView ima_manage_device;

    /**
     * Both values are copied unchanged into every Bundle this page sends out. When getMdevice sets
     * them, the phone comes from the logged-in user and the area code comes from MdeviceInfo.
     */
    private String areaCode;// 区号
    private String phoneNumber;// 电话

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_primarydevice;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        // findViews must run before initView, because initView writes into every widget field that
        // findViews fills.
        super.onViewCreated(includeView, savedInstanceState);
        this.includeView = includeView;
        findViews();
        // Saved state takes precedence over the activity's transform data. A recreated page
        // therefore keeps the action it last showed, including one changed by an API callback,
        // instead of the one it was opened with.
        if (savedInstanceState != null) {
			page_action_primary = savedInstanceState.getInt("page_action_primary");
			phoneNumber = savedInstanceState.getString("phoneNumber");
			areaCode = savedInstanceState.getString("areaCode");
		}else {
			getTransformData();
		}
        initView();
        PViewConfig.apply(mActivity);
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones written by toPrimaryDeviceUI and read in getTransformData, so
		// either source restores the same three fields.
		outState.putInt("page_action_primary", page_action_primary);
		outState.putString("phoneNumber", phoneNumber);
		outState.putString("areaCode", areaCode);
    }

    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the page is shown again, transform data is re-read and the page is redrawn. If the
		// transform data is not a Bundle, the previous fields remain and the old action is
		// redrawn.
		if (!hidden) {
			getTransformData();
			initView();
		}
	}
    
    private void initTopRightImg(){
        // The cast assumes the host activity is a PhoneAccountActivity. The icon opens a help page
        // in the system web view.
        ImageView iv = ((PhoneAccountActivity)mActivity).getTopRightImg();
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                PassportHelper.jump2SysWebview("https://www.video-portal.example/kszt/mainDevice.html");
            }
        });

    }

    private void findViews() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);// 跳转按钮
        tv_shoujihao = (TextView) includeView.findViewById(R.id.tv_shoujihao);// 账号
        tv_primarydevice_text1 = (TextView) includeView.findViewById(R.id.tv_primarydevice_text1);// 抬头
        tv_primarydevice_text2 = (TextView) includeView.findViewById(R.id.tv_primarydevice_text2);// 电话
        tv_primarydevice_remove = (TextView) includeView.findViewById(R.id.tv_primarydevice_remove);// 解绑
        tv_tip_bottom = (TextView) includeView.findViewById(R.id.tv_tip_bottom);
        // The text is read here, before any case can overwrite it.
        tipBottomDefault = tv_tip_bottom.getText();
        ll_bottom_unbind_mdevice = (LinearLayout) includeView.findViewById(R.id.ll_bottom_unbind_mdevice);
        ll_mdev_cando = (LinearLayout) includeView.findViewById(R.id.ll_mdev_cando);
        tv_not_verify_modify_phone = (TextView) includeView.findViewById(R.id.tv_not_verify_modify_phone);
        tv_not_verify_modify_pwd = (TextView) includeView.findViewById(R.id.tv_not_verify_modify_pwd);
        tv_manage_online_device = (TextView) includeView.findViewById(R.id.tv_manage_online_device);
        divi_below_phone = includeView.findViewById(R.id.divi_below_phone);
        divi_below_pwd = includeView.findViewById(R.id.divi_below_pwd);
        divi_below_device = includeView.findViewById(R.id.divi_below_device);
        ll_mdevice_cando_hide = (LinearLayout)includeView.findViewById(R.id.ll_mdevice_cando_hide);
        tv_mod_phone = (TextView)includeView.findViewById(R.id.tv_mod_phone);
        tv_mod_pwd = (TextView)includeView.findViewById(R.id.tv_mod_pwd);
        tv_manage_device = (TextView)includeView.findViewById(R.id.tv_manage_device);
        img_phone = (ImageView)includeView.findViewById(R.id.img_phone);
        img_pwd = (ImageView)includeView.findViewById(R.id.img_pwd);
        ima_manage_device = (ImageView)includeView.findViewById(R.id.ima_manage_device);
        tv_attention = (TextView)includeView.findViewById(R.id.tv_attention);
    }

    /**
     * This is the static entry point that opens the page. On a rooted device it shows only a
     * notice dialog. If the account has no bound phone, it shows a dialog whose confirm button
     * leads to the bind-phone safety page. Otherwise info must be non-null, because its area code
     * and derived action go into the Bundle.
     */
    public static void toPrimaryDeviceUI(final A_BaseUIPageActivity mActivity, MdeviceInfo info) {
        if (PsdkUtils.isJailBreak()) {
            ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_account_phonenumber_root), null, "");
        } else {
            // 判断是否绑定手机
            String phone = PassportUtil.getUserPhone();
            if (TextUtils.isEmpty(phone)) {
                ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_phone_my_account_primarydevice_onlybind), mActivity.getString(R.string.psdk_btn_cancel), null,
                        mActivity.getString(R.string.psdk_phone_my_account_primarydevice_bindbtn), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                jumpToSaftyPageToBindPhone(mActivity, true);
                            }
                        });
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", info.area_code);
                bundle.putString("phoneNumber", phone);
                // The action is computed once, here, so the page itself never needs the
                // MdeviceInfo object.
                bundle.putInt("page_action_primary", getMainDeviceAction(info));
                mActivity.openUIPage(PhoneAccountActivity.UiId.PRIMARYDEVICE.ordinal(), bundle);
            }
        }
    }

    /**
     * Checks run in a fixed order: an account_in_process status of 1, 2 or 3 outranks
     * device_state, which outranks account_state. For example, status 3 with device_state 2 yields
     * PAGE_ACTION_UNBINDING_NOTM, not PAGE_ACTION_OTHERUSER. No in-process entry, device_state 0
     * and account_state 2 yields PAGE_ACTION_OTHERDEVICE. Any other status value falls through to
     * the state checks.
     */
    private static int getMainDeviceAction(MdeviceInfo info) {
    	if (info.account_in_process!=null && info.account_in_process.status==1) {
    		return PAGE_ACTION_SETTING_THIS;
    	}else if(info.account_in_process!=null && info.account_in_process.status==2){
    		return info.device_state==1?PAGE_ACTION_SETTING_OTHER_M:PAGE_ACTION_SETTING_OTHER_NOTM;
    	}else if(info.account_in_process!=null && info.account_in_process.status==3){
    		return info.device_state==1?PAGE_ACTION_UNBINDING_M:PAGE_ACTION_UNBINDING_NOTM;
    	}else if(info.device_state==1){
    		return PAGE_ACTION_THISIS;
    	}else if(info.device_state==2){
    		return PAGE_ACTION_OTHERUSER;
    	}else if(info.account_state==2){
    		// Only the last two branches record a set-device type in the shared MdeviceCache. For
    		// every other action the cache keeps whatever value it held before.
    		MdeviceCache.get().setSetMdeviceType("1");
    		return PAGE_ACTION_OTHERDEVICE;
    	}else{
    		MdeviceCache.get().setSetMdeviceType("2");
    		return PAGE_ACTION_NOSET;
    	}
	}

    /**
     * Opens the safety check page in bind-phone mode, with the account email and a flag saying the
     * binding was started from the main-device flow. Its only caller here passes true.
     */
    private static void jumpToSaftyPageToBindPhone(final A_BaseUIPageActivity mActivity, boolean isSetPrimaryDeviceToBind) {
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtil.getUserEmail());
        bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_BINDPHONE);
        bundle.putBoolean("isSetPrimaryDeviceToBind", isSetPrimaryDeviceToBind);
        mActivity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Rebuilds the page from page_action_primary. The block before the switch resets shared
     * widgets to a common baseline: visible, text cleared, bottom tip restored, option row
     * re-shown. This stops a redraw after an action change from keeping views hidden or text set
     * by the previous case. Each case then hides or fills only what differs. Old click listeners
     * are not removed, but every case that sets no submit listener hides tv_submit.
     */
    private void initView() {
        initTopRightImg();
        // Zero is what a failed refetch or a Bundle without the key produces. It leaves the
        // widgets exactly as they were.
        if (0 != page_action_primary) {
            tv_shoujihao.setVisibility(View.VISIBLE);
            tv_shoujihao.setText(R.string.psdk_account_primarydevice_account);// 账号栏抬头显示文字
            tv_primarydevice_text1.setVisibility(View.VISIBLE);
            tv_primarydevice_text1.setText(null);
            tv_primarydevice_text2.setVisibility(View.VISIBLE);
            tv_primarydevice_text2.setText(null);
            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setText(null);
            tv_attention.setVisibility(View.GONE);
            ll_mdev_cando.setVisibility(View.GONE);
            // Re-shows every item of the option row so that each case's isShowSwitchView call can
            // hide the disabled items afresh.
            initSwitchView();
            tv_primarydevice_remove.setVisibility(View.VISIBLE);
            ll_bottom_unbind_mdevice.setVisibility(View.GONE);
            tv_tip_bottom.setText(tipBottomDefault);

            switch (page_action_primary) {
                case PAGE_ACTION_NOSET:
                    tv_primarydevice_text1.setText(R.string.psdk_phone_my_account_primarydevice_notset);
                    tv_shoujihao.setText(R.string.psdk_account_primarydevice_account2);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setText(R.string.psdk_phone_my_account_primarydevice_set);
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            jumpToInspectPageToSetOrChangeMainDevide();
                        }
                    });
                    // Which option items appear depends on the PassportHelper switches; see
                    // isShowSwitchView.
                    isShowSwitchView();
                    break;
                case PAGE_ACTION_THISIS:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_your_mdevice);
                    tv_shoujihao.setText(R.string.psdk_account_primarydevice_account2);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setVisibility(View.GONE);
                    ll_mdevice_cando_hide.setVisibility(View.GONE);
                    // Only this case shows the list-style block with dividers; the option row used
                    // by the other cases is hidden just above.
                    isShowMSwitchView();
                    // Click handlers are attached under their own PassportHelper checks, which are
                    // separate from the checks isShowMSwitchView uses to decide visibility.
                    if(PassportHelper.isOpenEditPhoneAndMDevice()){
                    	tv_not_verify_modify_phone.setOnClickListener(new View.OnClickListener() {
                    		@Override
                    		@Instrumented
                    		public void onClick(View v) {
                    			VdsAgent.onClick(this, v);
                    			jumpToSaftyPageToChangePhoneNum();
                    		}
                    	});
                    }
                    if(PassportHelper.isOpenEditPwdAndMDevice()){
                    	tv_not_verify_modify_pwd.setOnClickListener(new View.OnClickListener() {
                    		@Override
                    		@Instrumented
                    		public void onClick(View v) {
                    			VdsAgent.onClick(this, v);
                    			// The shared LoginFlow flag is set before the safety page for a
                    			// password change opens.
                    			LoginFlow.get().setToPwdApply(true);
                    			jumpToSaftyPageToChangePwd();
                    		}
                    	});
                    }
                    if(PassportHelper.isOpenAccountProtect()){
                    	tv_manage_online_device.setOnClickListener(new View.OnClickListener() {
                    		@Override
                    		@Instrumented
                    		public void onClick(View v) {
                    			VdsAgent.onClick(this, v);
                    			getOnlineDeviceInfo();
                    		}
                    	});
                    }
                    // Only this case offers unbinding. The bottom area appears with its remove
                    // link, and the link asks for confirmation before calling unBindMdevice.
                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    tv_primarydevice_remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // 弹窗提示
                            ConfirmDialog.show(mActivity, getString(R.string.psdk_account_primarydevice_unbindtext),
                                    getString(R.string.psdk_btn_cancel), null, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v_agree) {
                                            VdsAgent.onClick(this, v_agree);
                                            unBindMdevice();// 解绑api
                                        }
                                    });
                        }
                    });
                    break;
                // The phone line is hidden in this case, and the button switches accounts instead
                // of acting on the device.
                case PAGE_ACTION_OTHERUSER:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_device_is_other);
                    tv_shoujihao.setText(R.string.psdk_account_primarydevice_please_login);
                    tv_primarydevice_text2.setVisibility(View.GONE);
                    tv_submit.setText(R.string.psdk_account_primarydevice_chg_account);
                    tv_submit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // 切换账号
                            Passport.logout();
                            mActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_PHONE.ordinal(), true, null);
                        }
                    });
                    ll_mdevice_cando_hide.setVisibility(View.GONE);
                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    tv_primarydevice_remove.setVisibility(View.GONE);
                    // Cases that show the bottom area without the remove link swap the default tip
                    // for the unbind notice. The baseline puts the default back on the next
                    // redraw.
                    tv_tip_bottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                    break;
                case PAGE_ACTION_OTHERDEVICE:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_one_device_account);
                    tv_shoujihao.setVisibility(View.GONE);
                    tv_primarydevice_text2.setVisibility(View.GONE);
                    tv_submit.setText(R.string.psdk_account_primarydevice_otherdeivceset);
                    tv_submit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // 弹窗提示
                            ConfirmDialog.show(mActivity, getString(R.string.psdk_account_primarydevice_otherdeivcetext), getString(R.string.psdk_btn_cancel), null,
                                    getString(R.string.psdk_account_primarydevice_otherdeivcetext_do), new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v_agree) {
                                            VdsAgent.onClick(this, v_agree);
                                            // After confirmation, this follows the same safety
                                            // check path as the PAGE_ACTION_NOSET button.
                                            jumpToInspectPageToSetOrChangeMainDevide();
                                        }
                                    });
                        }
                    });
                    isShowSwitchView();
                    tv_attention.setVisibility(View.VISIBLE);
                    break;

                // The _M variant keeps a button that calls undoModifyMdevice. The _NOTM variant
                // hides the button and shows only the bottom notice.
                case PAGE_ACTION_UNBINDING_M:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_unbinding_device);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setVisibility(View.VISIBLE);
                    tv_submit.setText(R.string.psdk_account_primarydevice_cancel_op);
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            undoModifyMdevice();// “撤销修改设定主设备”api
                        }
                    });
                    isShowSwitchView();
                    tv_attention.setVisibility(View.VISIBLE);
                    break;
                case PAGE_ACTION_UNBINDING_NOTM:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_unbinding_device);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setVisibility(View.GONE);
                    ll_mdevice_cando_hide.setVisibility(View.GONE);
                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    tv_primarydevice_remove.setVisibility(View.GONE);
                    tv_tip_bottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                    break;
                // There is no submit button in this case; only the text lines, the option row and
                // the attention line are shown.
                case PAGE_ACTION_SETTING_THIS:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_settingthis_mdevice);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setVisibility(View.GONE);
                    isShowSwitchView();
                    tv_attention.setVisibility(View.VISIBLE);
                    break;
                // SETTING_OTHER_M and SETTING_OTHER_NOTM share the same text. Only the _M variant
                // keeps a button, and it calls undoModifyMdevice.
                case PAGE_ACTION_SETTING_OTHER_M:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_chg_bind_mdevice);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setText(R.string.psdk_account_primarydevice_cancel_op);
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            undoModifyMdevice();
                        }
                    });
                    ll_mdevice_cando_hide.setVisibility(View.GONE);
                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    tv_primarydevice_remove.setVisibility(View.GONE);
                    tv_tip_bottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                    break;
                case PAGE_ACTION_SETTING_OTHER_NOTM:
                    tv_primarydevice_text1.setText(R.string.psdk_account_primarydevice_chg_bind_mdevice);
                    tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
                    tv_submit.setVisibility(View.GONE);
                    ll_mdevice_cando_hide.setVisibility(View.GONE);
                    ll_bottom_unbind_mdevice.setVisibility(View.VISIBLE);
                    tv_primarydevice_remove.setVisibility(View.GONE);
                    tv_tip_bottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                    break;
                // This case has no layout of its own. getMdevice fetches fresh info and calls
                // initView again with the action derived from it. That action is never
                // PAGE_ACTION_THISIS_J, so the fetch cannot loop.
                case PAGE_ACTION_THISIS_J:
                    getMdevice();
                    break;
            }
        }
    }


    // 直接进入修改手机号页面
    private void doMainDeviceChangePhoneDirectly() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMdeviceChangePhone", true);
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        mActivity.openUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * Opens the safety check page set to verify the old phone first. The isMdeviceChangePhone and
     * KEY_INSPECT_FLAG extras are passed along with the current phone fields.
     */
    private void jumpToSaftyPageToChangePhoneNum() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);

        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("isMdeviceChangePhone", true);
        bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE);

        mActivity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Opens the safety check page in change-password mode, carrying the current phone fields and
     * the inspect flag.
     */
    private void jumpToSaftyPageToChangePwd() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_CHANGEPWD);
        mActivity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Both the NOSET button and the OTHERDEVICE confirm dialog end here. On a rooted device only a
     * notice dialog appears; otherwise the safety check page opens in main-device mode.
     */
    private void jumpToInspectPageToSetOrChangeMainDevide() {
        if (PsdkUtils.isJailBreak()) {
            ConfirmDialog.show(mActivity, getString(R.string.psdk_account_phonenumber_root), null, "");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);

            bundle.putBoolean("KEY_INSPECT_FLAG", true);
            bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_PRIMARYDEVICE);
            mActivity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
        }
    }

    private void canSetMdevice() {
        if (PsdkUtils.isJailBreak()) {
            ConfirmDialog.show(mActivity, getString(R.string.psdk_account_phonenumber_root), null, "");
        } else {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            MdeviceApi.canSetMdevice(MdeviceCache.get().getSetMdeviceType(), new ICallback<Void>() {
                @Override
                public void onSuccess(Void t) {
                    if (!isAdded()) {
                        return;
                    }
                    mActivity.dismissLoadingBar();

                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", phoneNumber);
                    bundle.putString("areaCode", areaCode);
                    bundle.putBoolean("isSetPrimaryDevice", true);
                    mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE.ordinal(), bundle);
                }

                @Override
                public void onFailed(Object t) {
                    if (!isAdded()) {
                        return;
                    }
                    mActivity.dismissLoadingBar();
                    if (t instanceof String) {
                        ConfirmDialog.show(mActivity, (String) t, null, "");
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            });
        }
    }

    // “设置主设备---通知”api
    private void noticeMdvice() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.noticeMdevice(new ICallback<Void>() {
            @Override
            public void onSuccess(Void t) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
            }

            @Override
            public void onFailed(Object t) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                if (t instanceof String) {
                    ConfirmDialog.show(mActivity, (String) t, null, "");
                } else {
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });

    }

    // “解绑主设备”api，成功后弹窗提示，关闭弹窗后结束页面或刷新
    private void unBindMdevice() {
        // Shows the loading bar and calls the unbind API. On success, a titled dialog appears, and
        // closing that dialog decides what happens next.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.unBindMdevice(new ICallback<Void>() {
            @Override
            public void onSuccess(Void t) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();

                // The dismiss listener runs however the dialog is closed, whether by button or by
                // cancel.
                ConfirmDialog.showWithTitle(mActivity, getString(R.string.psdk_account_primarydevice_unbindoktitle), getString(R.string.psdk_account_primarydevice_unbindoktext),new DialogInterface.OnDismissListener(){
                	@Override
                	public void onDismiss(DialogInterface dialog) {
                		// If LoginFlow holds a main-device listener, the activity is finished and
                		// the listener receives "1". Otherwise the page redraws as
                		// PAGE_ACTION_UNBINDING_M, whose button calls undoModifyMdevice.
                		page_action_primary = PAGE_ACTION_UNBINDING_M;
                		IMainDeviceListener listener = LoginFlow.get().getMainDeviceListener();
                		if(listener!=null){
                			mActivity.finish();
                			listener.onSuccess("1");
                		}else{
                			initView();
                		}
                	}
                });
            }

            @Override
            public void onFailed(Object t) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                // A String failure object becomes the dialog text; any other value, including
                // null, gets a generic retry toast.
                if (t instanceof String) {
                    ConfirmDialog.show(mActivity, (String) t, null, "");
                } else {
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    // “撤销修改设置主设备”api
    private void undoModifyMdevice() {
        // On success the page redraws as PAGE_ACTION_THISIS without refetching device info. The
        // loading bar is dismissed first, and failures are handled the same way as in
        // unBindMdevice.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.undoModifyMdevice(new ICallback<Void>() {
            @Override
            public void onSuccess(Void t) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                page_action_primary = PAGE_ACTION_THISIS;
                initView();
            }

            @Override
            public void onFailed(Object t) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                if (t instanceof String) {
                    ConfirmDialog.show(mActivity, (String) t, null, "");
                } else {
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    // 为电话号码加上区号
    private String getFormatPhone(String areaCode2, String phonenum) {
        // Every case that shows the phone line formats it here, combining the area code with the
        // number.
        return FormatStringUtils.getFormatNumber(areaCode2, phonenum);
    }

    /**
     * Reads the Bundle the activity holds for this page. Anything other than a Bundle, null
     * included, leaves the three fields unchanged. A Bundle without page_action_primary sets the
     * action to 0, so initView applies no case.
     */
    private void getTransformData() {
        Object transformData = mActivity.getTransformData();
        if (transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            page_action_primary = bundle.getInt("page_action_primary");
        }
    }

    // “获取在线设备信息”api，获取成功跳转到账号保护
    private void getOnlineDeviceInfo() {
        // Fetches the online devices, stores them in MdeviceCache for the account protection page,
        // and opens that page with isNeedRefreshData set. A null result is routed to onFailed,
        // which shows only a generic toast.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo info) {
                if (info == null) {
                    onFailed(null);
                } else {
                    // The result is cached before the isAdded check, so a reply that arrives after
                    // the page is detached still updates the cache.
                    MdeviceCache.get().setOnlineDeviceInfo(info);
                    if (!isAdded()) {
                        return;
                    }
                    mActivity.dismissLoadingBar();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNeedRefreshData", true);
                    bundle.putString("areaCode", areaCode);
                    bundle.putString("phoneNumber", phoneNumber);
                    mActivity.openUIPage(PhoneAccountActivity.UiId.ACCOUNT_PROTECT.ordinal(), bundle);
                }
            }

            @Override
            public void onFailed(Object t) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, getString(R.string.psdk_tips_network_fail_and_try));
            }
        });

    }

    /**
     * Undoes any hiding done by an earlier isShowSwitchView call. initView runs it before every
     * case so each redraw starts from all items visible.
     */
    private void initSwitchView(){
    	ll_mdevice_cando_hide.setVisibility(View.VISIBLE);
        tv_mod_phone.setVisibility(View.VISIBLE);
        tv_mod_pwd.setVisibility(View.VISIBLE);
        tv_manage_device.setVisibility(View.VISIBLE);
        img_phone.setVisibility(View.VISIBLE);
        img_pwd.setVisibility(View.VISIBLE);
        ima_manage_device.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole option row when all three switches are off. Otherwise it hides each disabled
     * item and sets the left margin of the first remaining item to 0, so the row starts flush.
     * Example: with phone off and password on, the phone item is hidden and the password item's
     * margin becomes 0. With phone and password both off, the device item gets margin 0 instead.
     */
    private void isShowSwitchView(){
    	if(!PassportHelper.isOpenAccountProtect() && !PassportHelper.isOpenEditPhone() &&
    			!PassportHelper.isOpenEditPwd())
    		ll_mdevice_cando_hide.setVisibility(View.GONE);
    	else{
    		boolean ismobile = PassportHelper.isOpenEditPhone();
    		if(!ismobile){
    			tv_mod_phone.setVisibility(View.GONE);
    			img_phone.setVisibility(View.GONE);
    		}
    		boolean ispwd = PassportHelper.isOpenEditPwd();
    		if(!ispwd){
    			tv_mod_pwd.setVisibility(View.GONE);
    			img_pwd.setVisibility(View.GONE);
    		}else{
    			if(!ismobile){
    				// The layout params are cast to RelativeLayout.LayoutParams, so these views
    				// must sit inside a RelativeLayout.
    				RelativeLayout.LayoutParams relParams1 = (RelativeLayout.LayoutParams)img_pwd.getLayoutParams();
        	        relParams1.leftMargin = 0;
        	        img_pwd.setLayoutParams(relParams1);
        	        RelativeLayout.LayoutParams relParams2 = (RelativeLayout.LayoutParams)tv_mod_pwd.getLayoutParams();
        	        relParams2.leftMargin = 0;
        	        tv_mod_pwd.setLayoutParams(relParams2);
    			}
    		}
    		if(!PassportHelper.isOpenAccountProtect()){
    			tv_manage_device.setVisibility(View.GONE);
    			ima_manage_device.setVisibility(View.GONE);
    		}else{
    			if(!ismobile && !ispwd){
        			RelativeLayout.LayoutParams relParams1 = (RelativeLayout.LayoutParams)ima_manage_device.getLayoutParams();
        			relParams1.leftMargin = 0;
        			ima_manage_device.setLayoutParams(relParams1);
        			RelativeLayout.LayoutParams relParams2 = (RelativeLayout.LayoutParams)tv_manage_device.getLayoutParams();
        			relParams2.leftMargin = 0;
        			tv_manage_device.setLayoutParams(relParams2);
        		}
    		}
    	}
    }
    
    /**
     * Uses the same three switches as isShowSwitchView, but for the list-style block. Each
     * disabled row is hidden with its divider, and the whole block is hidden when all three are
     * off. No margins change here.
     */
    private void isShowMSwitchView(){
    	if(!PassportHelper.isOpenAccountProtect() && !PassportHelper.isOpenEditPhone() &&
    			!PassportHelper.isOpenEditPwd())
    		ll_mdev_cando.setVisibility(View.GONE);
    	else{
    		ll_mdev_cando.setVisibility(View.VISIBLE);
    		if(!PassportHelper.isOpenEditPhone()){
    			tv_not_verify_modify_phone.setVisibility(View.GONE);
    			divi_below_phone.setVisibility(View.GONE);
    		}
    		if(!PassportHelper.isOpenEditPwd()){
    			tv_not_verify_modify_pwd.setVisibility(View.GONE);
    			divi_below_pwd.setVisibility(View.GONE);
    		} 
    		if(!PassportHelper.isOpenAccountProtect()){
    			tv_manage_online_device.setVisibility(View.GONE);
    			divi_below_device.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * Refetches main-device info, caches it, and re-derives areaCode, phoneNumber and
     * page_action_primary before redrawing. Any failure, including a null result, shows a toast
     * and sets the action to 0. initView then applies no case.
     */
    private void getMdevice(){
    	mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        //调“获取已设置过的主设备相关信息”api
        MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {

            @Override
            public void onSuccess(MdeviceInfo info) {
                if (info == null) {
                    onFailed(null);
                }else{
                    MdeviceCache.get().setMdeviceInfo(info);
                    if (!isAdded()) {
                        return;
                    }
                    mActivity.dismissLoadingBar();
                    areaCode = info.area_code;
                    // The phone comes from the logged-in user and the area code from the fetched
                    // info, as in toPrimaryDeviceUI.
                    phoneNumber = PassportUtil.getUserPhone();
                    page_action_primary = getMainDeviceAction(info);
                    initView();
                }
            }

            @Override
            public void onFailed(Object t) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                page_action_primary = 0;
                initView();
            }
        });
    }


}
