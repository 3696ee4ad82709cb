/*
 * Hosts the account and login screens in one activity. onCreate may hand off to InterflowActivity
 * and stop; otherwise it builds the top bar and page container and sends the launch intent through
 * onNewIntent. onNewIntent reads extras into fields and the shared LoginFlow singleton. Interflow
 * extras, a '/login' app link and a reg_key biz_sub_id may then override the action id, which goes
 * to handleActionWhenLogin or handleActionWhenLogout depending on Passport.isLogin(). Those
 * methods pick a page by UiId ordinal: initIUiAutoMap binds each ordinal to a page class,
 * changeState sets the top bar for it, and the jumpTo* overrides let pages move to fixed targets.
 * The quick phone path races an async number prefetch against a countdown through two shared
 * flags, while finish, onActivityResult and onDestroy clean up LoginFlow state.
 */
package org.velreren.android.video.ui.account;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.core.LoginUISession;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.IOnLoginForBaiduListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.velreren.android.ticket.webview.WebViewPresenter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.editinfo.PhoneEditPersonalInfoUI;
import org.velreren.android.video.ui.account.inspection.PhoneSafetyInspectionUI;
import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;
import org.velreren.android.video.ui.account.login.LoginByMobileUI;
import org.velreren.android.video.ui.account.login.LoginByPhoneUI;
import org.velreren.android.video.ui.account.login.LoginByQRCodeUI;
import org.velreren.android.video.ui.account.login.LoginByResmsUI;
import org.velreren.android.video.ui.account.login.LoginByResnsUI;
import org.velreren.android.video.ui.account.login.LoginBySMSUI;
import org.velreren.android.video.ui.account.login.OtherWayView;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.login.helper.PassportIdTransfer;
import org.velreren.android.video.ui.account.login.logout.PassportLogoutUI;
import org.velreren.android.video.ui.account.mdevice.PhoneAccountProtectUI;
import org.velreren.android.video.ui.account.mdevice.PhoneNumberUI;
import org.velreren.android.video.ui.account.mdevice.PhonePrimaryDeviceUI;
import org.velreren.android.video.ui.account.mdevice.PhoneTrustDeviceUI;
import org.velreren.android.video.ui.account.mdevice.PhoneUnderLoginUI;
import org.velreren.android.video.ui.account.modifypwd.ModifyPwdApplyUI;
import org.velreren.android.video.ui.account.modifypwd.ModifyPwdEmailUI;
import org.velreren.android.video.ui.account.modifypwd.ModifyPwdEntranceUI;
import org.velreren.android.video.ui.account.modifypwd.ModifyPwdPhoneUI;
import org.velreren.android.video.ui.account.modifypwd.ModifyPwdSentUI;
import org.velreren.android.video.ui.account.modifypwd.PhoneVerifyEmailCodeUI;
import org.velreren.android.video.ui.account.register.BindPhoneH5UI;
import org.velreren.android.video.ui.account.register.PhoneBindPhoneNumberUI;
import org.velreren.android.video.ui.account.register.PhoneNumberChangeUI;
import org.velreren.android.video.ui.account.register.PhoneSettingPwdUI;
import org.velreren.android.video.ui.account.sns.BaiduLoginUI;
import org.velreren.android.video.ui.account.sns.PhoneSNSBind;
import org.velreren.android.video.ui.account.sns.PhoneSNSBindList;
import org.velreren.android.video.ui.account.sns.PhoneSNSLogin;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.util.TimeCountDown;
import org.velreren.android.video.ui.account.verification.VerificationPhoneEntranceUI;
import org.velreren.android.video.ui.account.verification.VerificationPhoneSetpwdUI;
import org.velreren.android.video.ui.account.verify.PhoneVerifyDeviceH5UI;
import org.velreren.android.video.ui.account.verify.PhoneVerifyDeviceUI;
import org.velreren.android.video.ui.account.verify.PhoneVerifyPhoneNum;
import org.velreren.android.video.ui.account.verify.PhoneVerifyQRCodeUI;
import org.velreren.android.video.ui.account.verify.PhoneVerifySmsCodeUI;
import org.velreren.android.video.ui.account.verify.PhoneVerifyUpSMSUI;
import org.velreren.android.video.ui.account.view.PRelativeLayout;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.android.video.ui.account.view.core.PsdkScreenTopBar;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.annotation.RouterMap;

/**
 * Registers the activity with the router under the value route and every listed registry id; the
 * intent that arrives here is then decoded entirely by onNewIntent.
 */
@RouterMap(registry = {"103_101", "103_115", "103_121", "103_126", "103_125", "103_129", "100_408", "100_409",
        "103_132", "103_133", "103_119", "103_145", "103_134", "103_158", "103_159"}, value = "iqiyi://router/passport")
public class PhoneAccountActivity extends A_BaseUIPageActivity{

    // Request code for the AuthorizationActivity started from an app link while logged in;
    // onActivityResult acts only on a RESULT_OK reply carrying this code.
    private static final int REQUEST_CODE_AUTHORIZATION = 101;

	// Intent extra that, when true, skips the hand-off to InterflowActivity in onCreate even if
	// every other condition for it holds.
	public static final String KEY_SKIPINTERFLOW = "skipInterflow";

	// Top bar widgets fetched in findViews; changeState hides btn_top_right and img_question on
	// every page switch, and pages reach them through the public getters.
	private TextView btn_top_right;

	private ImageView img_question;

	private TextView tv_title; //标题
	// Loading circle inside the layout; findViews tints it from the PsdkUIController UI bean.
	private CircleLoadingView mInngerLoadingView;
	private TextView mTopLeftBackImgTv; //标题左边

	// Main page container, handed to the base class through setMainContainer so registered pages
	// are shown inside it.
	ViewGroup vg;

	// Set only when onNewIntent sees a '/login' data URI; finish then checks whether this screen
	// is alone in its task.
	private boolean isFromAppLinks;

	/**
	 * 顶部标题
	 */
	private PsdkScreenTopBar phoneTitleLayout = null;

	// Action id that selects the page; onNewIntent resets it from the 'actionid' extra (default
	// 1), then may overwrite it with 7 or with a value derived from biz_sub_id before dispatching.
	private int mActionId = 1;
	// Read from 'loginType' (default -1) and used only to name the failed login way in the toast
	// from isLoginAfterFailed.
	private int mLoginWay = -1;		// 社交登录方式

	// When true, the default logged-out path shows the failure toast and runs judgePage instead of
	// making its usual choice.
	private boolean mToastLoginFailed = false; // 标记是否需要告诉用户登录失败

	// Bundle from the 'key_bundle' extra, forwarded as is to the LOGIN_RESMS page, to
	// VERIFY_SMS_CODE for action 36 and to VERIFY_QR_CODE for action 44; it may be null.
	private Bundle mTransBundle;

	// Page id restored from 'current_page_id' after recreation, -1 otherwise;
	// handleActionWhenLogin reopens it for unmatched action ids and uses it to hide the top bar on
	// the edit-info page.
	private int mSavedCurrentPageId = -1;

	// Page ids are these constants' ordinals: registerUIPage, openUIPage, changeState and the
	// saved 'current_page_id' all use them, so inserting or reordering constants shifts every
	// later id and changes which page a saved id restores.
	public enum UiId {
		LOGIN_PHONE, LOGIN_SMS, LOGIN_MAIL, LOGIN_REPWD, LOGIN_RESMS, LOGIN_RESNS, LOGIN_QR_CODE, LOGIN_MOBILE,
		VERIFY_QR_CODE, VERIFY_SMS_CODE, VERIFY_SMS_CODE2, VERIFY_UP_SMS, VERIFY_DEVICE, VERIFY_DEVICE_H5,
		UNDERLOGIN, SNSBIND, SNSLOGIN, SNSBINDLIST, REGISTER, BIND_PHONE_NUMBER, PRIMARYDEVICE, PHONENUMBER,
		EDIT_PERSONAL_INFO, SETTING_PWD, BAIDU_LOGIN, BIND_PHONE_H5, CHANGE_PHONE, ACCOUNT_PROTECT, MODIFY_PWD_ENTRANCE,
		MODIFY_PWD_PHONE, MODIFY_PWD_EMAIL, MODIFY_PWD_SENT, VERIFY_EMAIL_CODE,
		MODIFY_PWD_APPLY, VERIFICATION_PHONE_ENTRANCE, VERIFICATION_PHONE_SETPWD, TRUST_DEVICE, VERIFY_PHONE_NUM,
		INSPECT_SAFE_PAGE, ACCOUNT_LOGOUT_PAGE
	}


	@Override
	protected int getProcessStrategy() {
		return 2;
	}

	// Base-class hook that fills the id-to-class table through initIUiAutoMap.
	@Override
	public void onUIPageControllerCreate() {
		initIUiAutoMap();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the saved finger-dialog flag to false and rechecks finger login on every
		// creation, before the interflow check can finish the activity.
		FingerSDKLoginHelper.saveShowFingerDialogAlready(false);
		FingerLoginHelper.checkIfMatchFingerLogin();
		// The hand-off needs all of the following: both InterflowSdk package checks pass, the
		// skipInterflow extra is not true, nobody is logged in, actionid is 1, 7, 17 or 30, and a
		// stored boolean preference is true. For example, actionid 10 never hands off.
		if (!InterflowSdk.isQiyiPackage(this) && !PsdkUtils.getBooleanExtra(getIntent(), KEY_SKIPINTERFLOW, false)) {
			// 如果是爱奇艺客户端,不需要走聚合登陆流程
			if (!Passport.isLogin()) {
				// Read here only to decide the hand-off; onNewIntent reads the same extra again
				// for the dispatch.
				mActionId = PsdkUtils.getIntExtra(getIntent(), "actionid", 1);
				if ((mActionId == 1 || mActionId == 7 || mActionId == 17 || mActionId == 30)
						&& Passport.basecore()
								.getValue("IS_IQIYI_LOGIN", false, "com.iqiyi.passportsdk.SharedPreferences")) {
					if (InterflowSdk.isIqiyiSupport(this)) {
						InterflowActivity.start(this);
						//does not have animation
						finish(0, 0);
						// Returning here skips setContentView, findViews and onNewIntent, so the
						// view fields stay null for this short-lived instance.
						return;
					}
				}
			}
		}

		// Only a recreated instance has a saved page; a fresh launch keeps -1.
		if (savedInstanceState != null) {
			mSavedCurrentPageId = savedInstanceState.getInt("current_page_id", -1);
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		setContentView(R.layout.psdk_main_phone_user_root);
		// findViews must run before onNewIntent below: the page handlers use phoneTitleLayout, and
		// prePhone2 uses pr_on_loading.
		findViews();
		vg = (ViewGroup) findViewById(R.id.mainContainer);
		// The container is given to the base class before onNewIntent opens the first page into
		// it.
		setMainContainer(vg);
		Passport.client().getFingerPrint();
		// The launch intent goes through the same path as later intents, so all extras are parsed
		// in one place.
		onNewIntent(getIntent());
		// The client listener is told about this activity only after the first page has been
		// chosen.
		Passport.client().listener().onAccountActvityCreate(PhoneAccountActivity.this);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this,intent);
		super.onNewIntent(intent);

	    // The fields below are re-read from each new intent, so nothing from a previous intent
	    // carries over except state held in LoginFlow and mSavedCurrentPageId.
	    LoginFlow.get().setFromOuterLogin(false);
        mActionId = PsdkUtils.getIntExtra(intent, "actionid", 1);
        mLoginWay = PsdkUtils.getIntExtra(intent, "loginType", -1);
        mToastLoginFailed = PsdkUtils.getBooleanExtra(intent, "toastLoginFailed", false); // 默认不需要告诉用户登录失败
        mTransBundle = PsdkUtils.getBundleExtra(intent, "key_bundle");

		// Actions 17 and 30 keep a success listener that the caller registered on LoginFlow; any
		// other action drops it before a new one may be set below.
		if (mActionId != 17 && mActionId != 30) {
			LoginFlow.get().setOnLoginSuccessListener(null);
		}

	    // For an interflow request, a logged-in user gets the authorization screen at once and
	    // this activity closes. Otherwise action 7 is forced and the same listener waits in
	    // LoginFlow for a successful login.
	    if (LoginUISession.getInstance().hasAndSetInterflowExtra(intent)) {
            OnLoginSuccessListener l = new Jump2AuthorizationWhenLogin();
            if (Passport.isLogin()) {
            	l.onLoginSuccess();
            	finish(0,0);
            	return;
            } else {
            	mActionId = 7;
                LoginFlow.get().setOnLoginSuccessListener(l);
            }
        }

		Uri uri = intent.getData();
        // An app link whose path is '/login' may name a callback page in 'cburl'; links with
        // another path, or intents with no data, skip this block.
        if (uri != null && "/login".equals(uri.getPath())) {
        	isFromAppLinks = true;
            String cburl = uri.getQueryParameter("cburl");
            // the callback opens in the app's web view: only a page of its web list
            if (!TextUtils.isEmpty(cburl) && WebViewPresenter.isWhiteListUrl(cburl)) {
                // Already logged in: the callback is stored in LoginFlow as an action-1
                // AuthorizationCall and AuthorizationActivity is started for result. The return
                // skips biz_sub_id handling and page dispatch, leaving onActivityResult to open
                // the page.
                if (Passport.isLogin()) {
                    AuthorizationCall call = new AuthorizationCall();
                    call.action = 1;
                    call.data = cburl;
                    LoginFlow.get().setAuthorizationCall(call);
                    intent = new Intent(this, AuthorizationActivity.class);
                    intent.putExtra("INTENT_LOGINCALL", call);
                    startActivityForResult(intent, REQUEST_CODE_AUTHORIZATION);
                    return;
                } else {
                	// Logged out: action 7 is forced, and Jump2WebviewWhenLogin opens the page
                	// once login succeeds.
                	mActionId = 7;
                    LoginFlow.get().setOnLoginSuccessListener(new Jump2WebviewWhenLogin(cburl));
                }
            }
        }

	    // Runs after the interflow and app-link steps, so a biz_sub_id in reg_key overrides the
	    // action id 7 they set, while their success listener stays registered.
	    handleBizSubId(intent);

		// LoginFlow receives the final action id, which onDestroy resets to -1; the rpage, block,
		// rseat and plug extras are copied as given, and requestCode defaults to 0.
		LoginFlow.get().setLoginAction(mActionId);
        LoginFlow.get().setS2(PsdkUtils.getStringExtra(intent, "rpage"));
		LoginFlow.get().setS3(PsdkUtils.getStringExtra(intent, "block"));
		LoginFlow.get().setS4(PsdkUtils.getStringExtra(intent, "rseat"));
        LoginFlow.get().setFromPlug(PsdkUtils.getStringExtra(intent, "plug"));
        LoginFlow.get().setRequestCode(PsdkUtils.getIntExtra(intent, "requestCode", 0));
		// Recreated for each intent; only the branches for actions 27 and 28 use it.
		mOtherWayView = new OtherWayView(this);
        // Dispatch depends on the login state at this moment, so the same action id can lead to
        // different pages. For example, action 3 calls replaceUIPage for BIND_PHONE_NUMBER when
        // logged out, but openUIPage when logged in.
        if (Passport.isLogin()) {
            handleActionWhenLogin(mActionId);
        } else {
        	handleActionWhenLogout(intent, mActionId);
        }
    }
	private OtherWayView mOtherWayView;

    /**
     * 注销时要跳转的页面
     *
     * @param intent
     * @param actionId
     */
    private void handleActionWhenLogout(Intent intent, final int actionId) {
		// Maps an action id to a page for a logged-out user. Ids without a case, including 1 and
		// the 7 forced for interflow and app links, fall to jumpToDefaultPageWhenLogout; id 40
		// opens nothing here.
		switch (actionId) {
			case 10:
				PassportLog.d("AccountBaseActivity", "SMS_LOGIN");
				openUIPage(UiId.LOGIN_SMS.ordinal());
				break;
			case 3:
				replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
				break;
			// Action 4 takes the quick phone path with isJump2SmsRegister true, so a missing
			// mobile SDK or a failed prefetch lands on REGISTER rather than judgePage.
			case 4:
				//一键登录
				LoginFlow.get().setMobileLoginOrigin(3);
				prePhone(true);
				break;
			// Actions 11, 12 and 13 open the same QR login page and differ only in the rpage value
			// stored in LoginFlow first.
			case 11:
				// 扫码登录
				LoginFlow.get().setQrloginRpage("qr_login");
				openUIPage(UiId.LOGIN_QR_CODE.ordinal());
				break;
			case 12:
				//未经授权设备扫码授权
				LoginFlow.get().setQrloginRpage("accguard_unprodevlogin_QR");
				openUIPage(UiId.LOGIN_QR_CODE.ordinal());
				break;
			case 13:
				//未登录状态扫码授权
				LoginFlow.get().setQrloginRpage("accguard_loggedout_QR");
				openUIPage(UiId.LOGIN_QR_CODE.ordinal());
				break;
			// A fresh ModifyPwdCall.create(0) is cached before the entrance page opens, the same
			// as in the logged-in case 15.
			case 15:
				MdeviceCache.get().setModifyPwdCall(ModifyPwdCall.create(0));
				openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
				break;
			case 26:
				// 上行验证
				jumpToUpSmsPage();
				break;
	        case 16:
	            jumpToVerifyPhoneEnterance(intent);
	            break;
	        case 33:
	        	PassportLog.d("AccountBaseActivity","LOGIN_MOBILE");
	            openUIPage(UiId.LOGIN_MOBILE.ordinal());
	            break;
	        case 6:
                //百度登录
                openUIPage(UiId.BAIDU_LOGIN.ordinal());
                break;
	        // Passes the intent's TRANSFERDATA bundle, which may be null, straight to the device
	        // page.
	        case 9:
	            // 授权新登录设备
	            Bundle transferData = intent.getBundleExtra("TRANSFERDATA");
	            openUIPage(UiId.VERIFY_DEVICE.ordinal(), transferData);
	            break;
	        case 29:
	        	// 授权新登录设备 (不需要登录)
	            openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
	            break;
			// finish() follows the call at once, so this activity does not stay behind the started
			// login; action 28 keeps it open.
			case 27:
				// 微信登录
				mOtherWayView.doWeixinLogin(this, false);
				finish();
				break;
			case 28:
				// QQ登录
				mOtherWayView.doQQLogin(this);
				break;
			// Actions 24, 30, 41 and 23 all call replaceUIPage for LOGIN_PHONE with no bundle.
			case 25:
				jumpToSnsLoginPage(intent);
				break;
			case 24:
			case 30:
			case 41:
				replaceUIPage(UiId.LOGIN_PHONE.ordinal(), null);
				break;
            case 23:
				replaceUIPage(UiId.LOGIN_PHONE.ordinal(), null);
                break;
            // Opens the logout page with is_open_logout false; action 37 (logged in only) passes
            // true.
            case 38:
                doLogoutCheck();
                break;
            // Action 40 selects no page here.
            case 40:
                break;
            // Calls jumpToQrVerifyPage with addToStack false, so VERIFY_QR_CODE is opened through
            // openUIPage with mTransBundle.
            case 44:
                jumpToQrVerifyPage(false, false, mTransBundle);
                break;
			default:
				jumpToDefaultPageWhenLogout();
				break;
		}
	}

    // Default logged-out page. With mToastLoginFailed set, isLoginAfterFailed shows the toast,
    // judgePage picks the page, and this method stops. Otherwise the last login way recorded by
    // UserBehavior chooses between QR login, third-party relogin and the quick phone path.
    private void jumpToDefaultPageWhenLogout() {
        isLoginAfterFailed();
        if (mToastLoginFailed) {
            return;
        }

        if ("LoginByQRCodeUI".equals(UserBehavior.getLastLoginWay())) {
            // 扫码认证登录
            openUIPage(UiId.LOGIN_QR_CODE.ordinal());
        } else if (UserBehavior.isReThirdLoginLast()) {
            // 重新社交登录
            openUIPage(UiId.LOGIN_RESNS.ordinal());
        } else {
            // 用户未登录,则走快速登录或短信登录
            prePhone(false);
        }
    }

	// Opens SNSLOGIN only when TRANSFERDATA holds an SNSType under BUNDLEKEY; a missing bundle or
	// any other value opens no page.
	private void jumpToSnsLoginPage(Intent intent) {
        // 社交登录
        // type: 社交登录类型，是SNSType的枚举项
        Bundle transparentData = intent.getBundleExtra("TRANSFERDATA");
        if (transparentData != null) {
            Serializable t = transparentData.getSerializable("BUNDLEKEY");
            if (t instanceof SNSType) {
                SNSType sns = (SNSType) t;
                openUIPage(UiId.SNSLOGIN.ordinal(), sns);
            }
        }
    }

    // Reads the phone number and area code from getIntent() and copies 'page_action_upsms' into
    // page_action_vcode; for example, with that extra absent the page receives 4.
    private void jumpToUpSmsPage() {
        Bundle upSmsBundle = new Bundle();
        upSmsBundle.putString("phoneNumber", PsdkUtils.getStringExtra(getIntent(), "phoneNumber"));
        upSmsBundle.putString("areaCode", PsdkUtils.getStringExtra(getIntent(), "areaCode"));
        int action_code_upSms = PsdkUtils.getIntExtra(getIntent(), "page_action_upsms", 4);
        upSmsBundle.putInt("page_action_vcode", action_code_upSms);
        openUIPage(UiId.VERIFY_UP_SMS.ordinal(), upSmsBundle);
    }

    // Both LoginFlow flags are cleared first, so third-party login ends true only when the boolean
    // extra named 'AccountBaseActivity' is true, and password login always ends false here.
    private void jumpToVerifyPhoneEnterance(Intent intent) {
    	LoginFlow.get().setThirdpartyLogin(false);
    	LoginFlow.get().setPwdLogin(false);
    	if (intent.getBooleanExtra("AccountBaseActivity",
                false)) {
    		LoginFlow.get()
                    .setThirdpartyLogin(true);
        }
        openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }
    
    /**
	 * 已经登录时，通过ActionId判断跳转页面
	 * @param actionId
	 */
	private void handleActionWhenLogin(final int actionId) {
        // Maps an action id to a page for a logged-in user. Unmatched ids, including 0 from
        // biz_sub_id 408, reopen the page saved before recreation or, on a fresh start,
        // UNDERLOGIN.
        switch (actionId) {
            case 1:
                Passport.basecore().toast(this, getString(R.string.psdk_phone_my_account_has_login));
                finish();
                break;
            // mActionId is passed as the page argument; after recreation the top bar is hidden
            // before the edit-info page opens.
            case 2:

            	if(mSavedCurrentPageId != -1){
					phoneTitleLayout.setVisibility(View.GONE);
            	}
            	openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), mActionId);
                break;
            case 3:
                openUIPage(UiId.BIND_PHONE_NUMBER.ordinal());
                break;
            case 8:
                openUIPage(UiId.BIND_PHONE_H5.ordinal());
                break;
            // Actions 18 and 20 both open PHONENUMBER with the user's area code and phone; they
            // differ only in page_action_vcode, which is RequestTypeMapper.PAGE_ACTION_RESMSLOGIN
            // for 18 and 4 for 20.
            case 18: {
                Bundle mdevicePhone = new Bundle();
                mdevicePhone.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
                mdevicePhone.putString("phoneNumber", PassportUtil.getUserPhone());
                mdevicePhone.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_RESMSLOGIN);
                openUIPage(UiId.PHONENUMBER.ordinal(), mdevicePhone);
                break;
            }
            case 20:
                Bundle phoneNumber = new Bundle();
                phoneNumber.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
                phoneNumber.putString("phoneNumber", PassportUtil.getUserPhone());
                int action_account_code = 4;
                phoneNumber.putInt("page_action_vcode", action_account_code);
                openUIPage(UiId.PHONENUMBER.ordinal(), phoneNumber);
                break;
            // Actions 31 and 14 ask their pages to refresh by passing isNeedRefreshData true.
            case 31:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNeedRefreshData", true);
                openUIPage(UiId.TRUST_DEVICE.ordinal(), bundle);
                break;
            case 37:
                doLoginLogout();
                break;
            case 14:
                Bundle protectdata = new Bundle();
                protectdata.putBoolean("isNeedRefreshData", true);
                openUIPage(UiId.ACCOUNT_PROTECT.ordinal(), protectdata);
                break;
            case 15:
                MdeviceCache.get().setModifyPwdCall(ModifyPwdCall.create(0));
				openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
                break;
            // Sets LoginFlow's pwd-apply flag before opening MODIFY_PWD_APPLY. biz_sub_id 126
            // selects this action when PassportHelper.isOpenEditPwdAndMDevice is true, and action
            // 15 otherwise.
            case 22:
                LoginFlow.get().setToPwdApply(true);
                openUIPage(UiId.MODIFY_PWD_APPLY.ordinal());
                break;
            // biz_sub_id 121 selects this action when isOpenEditPhoneAndMDevice is true, and
            // action 20 otherwise.
            case 19:
                Bundle data = new Bundle();
                data.putBoolean("isMdeviceChangePhone", true);
                openUIPage(UiId.CHANGE_PHONE.ordinal(), data);
                break;
            case 36:
                openUIPage(UiId.VERIFY_SMS_CODE.ordinal(), mTransBundle);
                break;
			// Unlike the logged-out case 16, the 'AccountBaseActivity' extra is not read, so both
			// flags end false.
			case 16:
				LoginFlow.get().setThirdpartyLogin(false);
				LoginFlow.get().setPwdLogin(false);
				openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
				break;
            case 38:
                doLogoutCheck();
                break;
            case 41:
                replaceUIPage(UiId.LOGIN_PHONE.ordinal(), null);
                break;
            // Action 43 first loads main-device info from the network; the page opens only in the
            // success callback of getMdeviceInfo.
            case 43:
                openMainDevicePage();
                break;
			default:
				// Restored pages open by their saved ordinal; the edit-info page also hides the
				// top bar.
				if(mSavedCurrentPageId != -1){
					openUIPage(mSavedCurrentPageId);
					if (mSavedCurrentPageId == UiId.EDIT_PERSONAL_INFO.ordinal()) {
						phoneTitleLayout.setVisibility(View.GONE);
					}
				}else{
					openUIPage(UiId.UNDERLOGIN.ordinal());
				}
				break;
		}
	}

	private void openMainDevicePage() {
        // 获取主设备信息
        getMdeviceInfo();
    }

    private void doLogoutCheck() {
        Bundle protectdata = new Bundle();
        protectdata.putBoolean("is_open_logout", false);
        openUIPage(UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), protectdata);
    }

    private void doLoginLogout() {
        Bundle protectdata = new Bundle();
        protectdata.putBoolean("is_open_logout", true);
        openUIPage(UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), protectdata);
    }


    // Only isUpSms and bundle reach replaceUIPage, with isUpSms passed as its second argument.
    @Override
    public void jumpToSmsVerifyPage(Context context, int bgColor, boolean isUpSms, Bundle bundle) {
        replaceUIPage(UiId.VERIFY_SMS_CODE.ordinal(), isUpSms, bundle);
    }

	// Chooses between the SMS login pages. If Passport.getCurrentUser() lacks a phone number or an
	// area code, jumpToDefaultPage decides. Otherwise a last login way of exactly 'LoginBySMSUI'
	// or 'PassportFingerLoginActivity: ' (trailing colon and space included) opens LOGIN_RESMS
	// with mTransBundle, and any other way opens LOGIN_SMS.
	private void judgePage() {

		UserInfo info = Passport.getCurrentUser();

		if (PsdkUtils.isEmpty(info.getUserPhoneNum()) || PsdkUtils.isEmpty(info.getAreaCode())) {
			jumpToDefaultPage();
		} else {
		    String loginWay = UserBehavior.getLastLoginWay();
	        // 上次为短信或指纹登录时进入重新短信登录页
		    if ("LoginBySMSUI".equals(loginWay) || "PassportFingerLoginActivity: ".equals(loginWay)) {
				openUIPage(UiId.LOGIN_RESMS.ordinal(), mTransBundle);
			} else {
				openUIPage(UiId.LOGIN_SMS.ordinal());
			}
		}
	}

    // PassportHelper.isSmsLoginDefault picks LOGIN_SMS; otherwise LOGIN_PHONE opens.
    private void jumpToDefaultPage() {
        if (PassportHelper.isSmsLoginDefault()) {
            openUIPage(UiId.LOGIN_SMS.ordinal());
        } else {
        	openUIPage(UiId.LOGIN_PHONE.ordinal());
        }
    }

    // Acts only when mToastLoginFailed is set. The toast names the login way, derived from
    // mLoginWay through PassportHelper.getNameByLoginType, and then judgePage opens the fallback
    // page.
    private void isLoginAfterFailed() {
        if (mToastLoginFailed) {
            Passport.basecore().toast(this,
                    getString(R.string.psdk_sns_login_fail, getString(PassportHelper.getNameByLoginType(mLoginWay))));
            judgePage();
        }
    }

	// Entry to the quick phone path, called with true by action 4 and with false by the default
	// logged-out page. The flag decides the fallback: true leads to REGISTER (or to LOGIN_SMS on
	// timeout), false to judgePage.
	public void prePhone(boolean isJump2SmsRegister) {

		PassportPingback.show("psprt_thirdbtn");

		// 判断手机是否支持一键登录
		if (!PassportHelper.isMobileSdkEnable(this)) {
			if (isJump2SmsRegister) {
				openUIPage(UiId.REGISTER.ordinal());
            } else {
                judgePage();
            }
		} else {
			prePhone2(isJump2SmsRegister);
        }
    }

    /** 预取号结束标志 */
    private boolean isPrefetchMobilePhoneOver = false;
    // isPrefetchMobilePhoneOver is set when the countdown finishes, and isPrefetchMobilePhoneEnd
    // by either prefetch callback. Each side checks the other's flag, so only the first to arrive
    // changes the page and the later one does nothing.
    private boolean isPrefetchMobilePhoneEnd = false;
    // Full-screen loading overlay shown while a prefetch is pending; whichever side wins the race
    // hides it.
    private PRelativeLayout pr_on_loading;
    private void prePhone2(final boolean isJump2SmsRegister) {
        // A number already prefetched earlier skips the request, the overlay and the countdown.
        if (LoginFlow.get().isMobilePrefechSuccess()) {
            onPrefetchMobileSuccess();
        }else {
            // Both flags are reset before the request and the countdown start, so a previous race
            // cannot decide this one.
            isPrefetchMobilePhoneOver = false;
            isPrefetchMobilePhoneEnd = false;
            pr_on_loading.setVisibility(View.VISIBLE);
            ICommunication iCommunication = ModuleManager.getInstance().getPassportModule();
            PassportExBean passportExBean = PassportExBean.obtain(IPassportPrivateAciton.ACTION_PASSPORT_PREFETCH_MOBILE_PHONE);
            passportExBean.context = PhoneAccountActivity.this;
            final long startTime = System.currentTimeMillis();
            // The countdown starts before the request is sent; whichever of them finishes first
            // decides the page.
            countDown(isJump2SmsRegister);
            iCommunication.sendDataToModule(passportExBean, new Callback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // Only a String result counts as success; any other success payload leaves
                    // isPrefetchMobilePhoneEnd false, so the countdown later takes the timeout
                    // path.
                    if (!isPrefetchMobilePhoneOver && (data instanceof String)) {
                        isPrefetchMobilePhoneEnd = true;
                        PassportLog.d("AccountBaseActivity",
                            "prefetch phone success time is %d", (System.currentTimeMillis() - startTime));
                        pr_on_loading.setVisibility(View.GONE);
                        onPrefetchMobileSuccess();
                    }
                }

                @Override
                public void onFail(Object data) {
                    // A failure after the timeout is ignored; before it, the same fallback as a
                    // missing mobile SDK is used.
                    if (!isPrefetchMobilePhoneOver) {
                        isPrefetchMobilePhoneEnd = true;
                        PassportLog.d("AccountBaseActivity",
                            "prefetch phone fail time is %d", (System.currentTimeMillis() - startTime));
                        pr_on_loading.setVisibility(View.GONE);
                        if (isJump2SmsRegister) {
                            openUIPage(UiId.REGISTER.ordinal());
                        } else {
                            judgePage();
                        }
                    }
                }
            });
        }
    }

    // Chooses between the quick login and SMS pages after a prefetch. A stored user phone that
    // PsdkUtils.isNotPhoneNum rejects goes straight to LOGIN_MOBILE. Otherwise the area code and
    // phone are formatted by FormatStringUtils.getFormatNumber and compared with LoginFlow's
    // security phone. A match, or a stored value containing '@', also opens LOGIN_MOBILE; a
    // mismatch sends an 'A7' mobile-login pingback with the SIM operator before judgePage runs.
    private void onPrefetchMobileSuccess() {
        UserInfo info = Passport.getCurrentUser();
        String oriPhone = info.getUserPhoneNum();
        if (PsdkUtils.isNotPhoneNum(oriPhone)) {
            openUIPage(UiId.LOGIN_MOBILE.ordinal(), null);
        } else {
            String oriSec = FormatStringUtils.getFormatNumber(info.getAreaCode(), oriPhone);
            String secPhone = LoginFlow.get().getSecurityphone();
            if (oriSec.equals(secPhone) || (!TextUtils.isEmpty(oriPhone) && oriPhone.contains("@"))) {
                // 手机号与token对应的手机号一致,或者为邮箱,跳一键登录页
                openUIPage(UiId.LOGIN_MOBILE.ordinal(), null);
            } else {
                if (!oriSec.equals(secPhone)) {
                    PassportPingback.sendMobileLoginPingback(String.valueOf(LoginFlow.get()
                        .getSimOperator()), "A7");
                }
                judgePage();
            }
        }
    }


    // Arms the prefetch timeout with TimeCountDown(3 * 1000, 1000). A new countdown is created for
    // every prefetch and nothing here cancels it when the prefetch answers first, which is why
    // onFinish checks isPrefetchMobilePhoneEnd.
    private void countDown(final boolean isJump2SmsRegister) {
        TimeCountDown mTime = new TimeCountDown(3 * 1000, 1000);
        mTime.setmCallback(new TimeCountDown.TimeCountCallback() {

            @Override
            public void onFinish() {
                // Set before the check, so a prefetch callback arriving afterwards is ignored.
                isPrefetchMobilePhoneOver = true;
                if (!isPrefetchMobilePhoneEnd) {
                    // 取号超时,去短信登录页面
                    PassportPingback.show("quick_getphoneex");
                    pr_on_loading.setVisibility(View.GONE);
                    PassportLog.d("AccountBaseActivity", "prefetch phone is over 2s");
                    // On timeout the fallback for isJump2SmsRegister is LOGIN_SMS, whereas a
                    // failed prefetch opens REGISTER; both ids are registered to LoginBySMSUI and
                    // get the same title in changeState.
                    if (isJump2SmsRegister) {
                        openUIPage(UiId.LOGIN_SMS.ordinal());
                    } else {
                        judgePage();
                    }
                }
            }
        });
        mTime.start();
    }

	/**
	 * 处理bizSubId
	 * @param intent
	 */
	private void handleBizSubId(Intent intent)
	{
		// Reads reg_key as a JSON string and looks for biz_params.biz_sub_id. Each of these leaves
		// mActionId unchanged: a missing or empty reg_key, JSON that fails to parse (which is
		// logged), missing biz_params, or an empty biz_sub_id.
		String strRegKey = PsdkUtils.getStringExtra(intent, "reg_key");
		if (!TextUtils.isEmpty(strRegKey))
		{
			JSONObject objRegKey = null;
			try
			{
				objRegKey = new JSONObject(strRegKey);
			}
			catch (JSONException ex)
			{
				PassportLog.d("AccountBaseActivity", "new JSONObject(reg_key):%s", ex.getMessage());
			}
			if (objRegKey != null)
			{
				JSONObject objBiz = objRegKey.optJSONObject("biz_params");
				if (objBiz != null)
				{
					String bizSubId = objBiz.optString("biz_sub_id");
					if (!TextUtils.isEmpty(bizSubId))
					{
						handleBizSubIdInner(bizSubId);
					}
				}
			}
		}
	}

	/**
	 * 解析biz_sub_id
	 * @param bizSubId
	 */
	private void handleBizSubIdInner(String bizSubId)
	{
		// Maps a biz_sub_id to an action id. For example, a reg_key of
		// {"biz_params":{"biz_sub_id":"101"}} gives 24, which opens LOGIN_PHONE when logged out.
		// Ids without a case, such as "119", keep the current action id.
		switch (bizSubId)
		{
			case "101":
				mActionId = 24;
				break;
			case "115":
				mActionId = 3;
				break;
			case "121":
				// The result depends on a PassportHelper switch: when logged in, 19 opens
				// CHANGE_PHONE and 20 opens PHONENUMBER.
				if (PassportHelper.isOpenEditPhoneAndMDevice()) {
					mActionId = 19;
				} else {
					mActionId = 20;
				}
				break;
			case "126":
				if (PassportHelper.isOpenEditPwdAndMDevice()) {
					mActionId = 22;
				} else {
					mActionId = 15;

				}
				break;
			case "125":
				mActionId = 16;
				break;
			// Action 0 has no case in either dispatcher, so it takes their default pages.
			case "408":
				mActionId = 0;
				break;
			case "409":
			case "129":
				mActionId = 2;
				break;
			case "132"://启动主设备信息流程
				mActionId = 43;
				break;
			case "133":
			case "145":
				mActionId = 14;
				break;
			case "134":
				mActionId = 31;
				break;
			case "158":
				mActionId = 37;
				break;
			case "159":
				mActionId = 38;
				break;
			default:
				break;
		}
	}

    // Handles the reply from the app-link AuthorizationActivity. On RESULT_OK, an action-1 call
    // stored in onNewIntent has its cburl opened by the client as a webview, the stored call is
    // cleared, and the activity closes. Other results and request codes change nothing here.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == REQUEST_CODE_AUTHORIZATION) {
            AuthorizationCall call = LoginFlow.get().getAuthorizationCall();
            if (call != null && call.action == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "webview");
                bundle.putString("title", null);
                bundle.putString("url", call.data);
                Passport.client().clientAction(bundle);
            }
            LoginFlow.get().setAuthorizationCall(null);
            finish(0, 0);
        }
    }

	// Saves the current page ordinal, which onCreate restores into mSavedCurrentPageId.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putInt("current_page_id", getCurrentPageId());
	}

	// Must run after setContentView: every widget comes from the inflated layout, and the bar's
	// sub-views come from PsdkScreenTopBar getters.
	private void findViews() {
		phoneTitleLayout = (PsdkScreenTopBar) findViewById(R.id.phoneTitleLayout);
		btn_top_right = phoneTitleLayout.getRightTv();
		img_question = phoneTitleLayout.getRightImageView();
		tv_title = phoneTitleLayout.getCenterTv();
		mTopLeftBackImgTv = phoneTitleLayout.getLeftBackImgView();
		mTopLeftBackImgTv.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The back control hides the soft keyboard before sendBackKey, so the keyboard
				// does not stay open over the previous page.
				PassportHelper.hideSoftkeyboard(PhoneAccountActivity.this);
				sendBackKey();
			}
		});
		pr_on_loading = (PRelativeLayout) findViewById(R.id.pr_on_loading);

		// The circle color is parsed from the loadingCircleColor string of the current UI bean.
		mInngerLoadingView = (CircleLoadingView) findViewById(R.id.loading_view);
		// 设置加载动画颜色
		mInngerLoadingView.setLoadingColor(
				PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().loadingCircleColor));
	}

	/**
	 * 这里存放的是这个子类自动控制的ui
	 */
	private void initIUiAutoMap() {
		// Several ids share a class: LOGIN_PHONE, LOGIN_MAIL and LOGIN_REPWD use LoginByPhoneUI;
		// LOGIN_SMS and REGISTER use LoginBySMSUI; and both VERIFY_SMS_CODE ids use
		// PhoneVerifySmsCodeUI. The id still selects the title in changeState, and every UiId
		// constant is registered here.
		registerUIPage(UiId.LOGIN_PHONE.ordinal(), LoginByPhoneUI.class);
		registerUIPage(UiId.LOGIN_MAIL.ordinal(), LoginByPhoneUI.class);
		registerUIPage(UiId.LOGIN_SMS.ordinal(), LoginBySMSUI.class);
		registerUIPage(UiId.LOGIN_REPWD.ordinal(), LoginByPhoneUI.class);
		registerUIPage(UiId.LOGIN_RESMS.ordinal(), LoginByResmsUI.class);
		registerUIPage(UiId.LOGIN_RESNS.ordinal(), LoginByResnsUI.class);
		registerUIPage(UiId.LOGIN_QR_CODE.ordinal(), LoginByQRCodeUI.class);
		registerUIPage(UiId.LOGIN_MOBILE.ordinal(), LoginByMobileUI.class);
		registerUIPage(UiId.VERIFY_QR_CODE.ordinal(), PhoneVerifyQRCodeUI.class);
		registerUIPage(UiId.UNDERLOGIN.ordinal(), PhoneUnderLoginUI.class);
		registerUIPage(UiId.SNSBIND.ordinal(), PhoneSNSBind.class);
		registerUIPage(UiId.SNSLOGIN.ordinal(), PhoneSNSLogin.class);
		registerUIPage(UiId.SNSBINDLIST.ordinal(), PhoneSNSBindList.class);
		registerUIPage(UiId.REGISTER.ordinal(), LoginBySMSUI.class);
		registerUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), PhoneBindPhoneNumberUI.class);
		registerUIPage(UiId.VERIFY_DEVICE.ordinal(), PhoneVerifyDeviceUI.class);
		registerUIPage(UiId.PRIMARYDEVICE.ordinal(), PhonePrimaryDeviceUI.class);
		registerUIPage(UiId.PHONENUMBER.ordinal(), PhoneNumberUI.class);
		registerUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), PhoneEditPersonalInfoUI.class);
		registerUIPage(UiId.VERIFY_SMS_CODE.ordinal(), PhoneVerifySmsCodeUI.class);
        registerUIPage(UiId.VERIFY_SMS_CODE2.ordinal(), PhoneVerifySmsCodeUI.class);
        registerUIPage(UiId.SETTING_PWD.ordinal(), PhoneSettingPwdUI.class);
        registerUIPage(UiId.BAIDU_LOGIN.ordinal(), BaiduLoginUI.class);
        registerUIPage(UiId.VERIFY_DEVICE_H5.ordinal(), PhoneVerifyDeviceH5UI.class);
        registerUIPage(UiId.BIND_PHONE_H5.ordinal(), BindPhoneH5UI.class);
		registerUIPage(UiId.VERIFY_UP_SMS.ordinal(), PhoneVerifyUpSMSUI.class);
		registerUIPage(UiId.CHANGE_PHONE.ordinal(), PhoneNumberChangeUI.class);
		registerUIPage(UiId.ACCOUNT_PROTECT.ordinal(), PhoneAccountProtectUI.class);
        registerUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), ModifyPwdEntranceUI.class);
        registerUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), ModifyPwdApplyUI.class);
        registerUIPage(UiId.MODIFY_PWD_EMAIL.ordinal(), ModifyPwdEmailUI.class);
        registerUIPage(UiId.MODIFY_PWD_PHONE.ordinal(), ModifyPwdPhoneUI.class);
		registerUIPage(UiId.MODIFY_PWD_SENT.ordinal(),  ModifyPwdSentUI.class);
		registerUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(),  VerificationPhoneEntranceUI.class);
		registerUIPage(UiId.VERIFICATION_PHONE_SETPWD.ordinal(),    VerificationPhoneSetpwdUI.class);
		registerUIPage(UiId.TRUST_DEVICE.ordinal(), PhoneTrustDeviceUI.class);
		registerUIPage(UiId.VERIFY_PHONE_NUM.ordinal(), PhoneVerifyPhoneNum.class);
		registerUIPage(UiId.VERIFY_EMAIL_CODE.ordinal(), PhoneVerifyEmailCodeUI.class);
		registerUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), PhoneSafetyInspectionUI.class);
        registerUIPage(UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), PassportLogoutUI.class);
	}

	/**
	 * 这里可以根据需求改变ui 改成自己的效果
     * 该方法内只能跟“改动页面”效果相关。不要包含逻辑
	 */
	@Override
	public void changeState(int pageId) {
		btn_top_right.setVisibility(View.GONE);
		btn_top_right.setClickable(false);
		// img_question 在不同页面切换，尽量在这个方法复位 btn_top_right、img_question。特殊情况在其它方法，相应栈上goBackPage，按需要复位btn_top_right、img_question
		img_question.setVisibility(View.GONE);
		img_question.setClickable(false);

		// Titles are chosen by ordinal and the first matching branch wins. Pages given 0 (SNSBIND,
		// SNSLOGIN, BAIDU_LOGIN, VERIFY_DEVICE_H5 and BIND_PHONE_H5) get no top bar at all,
		// because setTopTitle(0) hides it; ids with no branch keep the previous title.
		if (pageId == UiId.LOGIN_PHONE.ordinal() || pageId == UiId.LOGIN_MAIL.ordinal()) {
			
			// 登录主页面
			setTopTitle(R.string.psdk_phonelogintitle);

		} else if (pageId == UiId.LOGIN_SMS.ordinal() || pageId == UiId.REGISTER.ordinal()) {

			// 短信登录页面
			setTopTitle(R.string.psdk_login_or_register);
		} else if (pageId == UiId.LOGIN_RESMS.ordinal()) {

			// 重新短信登录页面
			setTopTitle(R.string.psdk_phone_my_account_login_sms);
		} else if (pageId == UiId.LOGIN_RESNS.ordinal()) {

			// 重新三方登录页面
			setTopTitle(R.string.psdk_title_my_account_relogin);
		} else if (pageId == UiId.LOGIN_QR_CODE.ordinal()) {

			// 扫码登录页面
			setTopTitle(R.string.psdk_title_my_account_scan_login);
		} else if (pageId == UiId.LOGIN_MOBILE.ordinal() || pageId == UiId.LOGIN_REPWD.ordinal()) {

			// 一键登录页面
			setTopTitle(R.string.psdk_title_my_account_mobile_login);
		} else if (pageId == UiId.VERIFY_QR_CODE.ordinal()) {

			// 已经登录，扫码 核验验证码及设备信息
			setTopTitle(R.string.psdk_title_my_account_device_grant);
		} else if (pageId == UiId.UNDERLOGIN.ordinal()) {

			// 已经登录后的个人中心页面
			setTopTitle(R.string.psdk_phone_my_setting_account_management);
		} else if (pageId == UiId.SNSBIND.ordinal()) {

			// 三方帐号绑定
			setTopTitle(0);
		} else if (pageId == UiId.SNSLOGIN.ordinal()) {
			
			// 三方帐号登录
			setTopTitle(0);
		} else if (pageId == UiId.BAIDU_LOGIN.ordinal()) {

			// 百度登录
			setTopTitle(0);
		} else if (pageId == UiId.VERIFY_DEVICE_H5.ordinal()) {

			// 紧急保护
			setTopTitle(0);
		} else if (pageId == UiId.BIND_PHONE_H5.ordinal()) {

			// 绑定手机号
			setTopTitle(0);
		} else if (pageId == UiId.SNSBINDLIST.ordinal()) {

			//  三方登录绑定信息列表
			setTopTitle(R.string.psdk_title_bindsnslist);
		} else if (pageId == UiId.BIND_PHONE_NUMBER.ordinal()) {

			//  绑定手机号
			setTopTitle(R.string.psdk_title_bind_phone_number);
		} else if (pageId == UiId.VERIFY_DEVICE.ordinal()) {

			//  授权设备
			setTopTitle(R.string.psdk_title_my_account_device_grant);
		} else if (pageId == UiId.PRIMARYDEVICE.ordinal()) {

			// 主设备验证
			setTopTitle(R.string.psdk_bind_phone_number_primarydevice);
		} else if (pageId == UiId.PHONENUMBER.ordinal()) {

			// 手机验证码
			setTopTitle(R.string.psdk_phone_my_account_primarydevice_phone);
		} else if (pageId == UiId.EDIT_PERSONAL_INFO.ordinal()) {

			// 完善个人资料
			setTopTitle(R.string.psdk_personal_info);
		} else if (pageId == UiId.VERIFY_SMS_CODE.ordinal() || pageId == UiId.VERIFY_SMS_CODE2.ordinal()) {

			//  短信验证码
			setTopTitle(R.string.psdk_title_verify_phone);
		} else if (pageId == UiId.SETTING_PWD.ordinal()) {

			//  设置密码页面
			setTopTitle(R.string.psdk_title_setting_pwd);
		} else if (pageId == UiId.VERIFY_UP_SMS.ordinal()) {

			//  上行验证码
			setTopTitle(R.string.psdk_sms_up_sms_check_title);
		} else if (pageId == UiId.CHANGE_PHONE.ordinal()) {

			//  验证手机
			setTopTitle(R.string.psdk_title_change_phone);
		} else if (pageId == UiId.ACCOUNT_PROTECT.ordinal()) {

			//  账号保护中心
			setTopTitle(R.string.psdk_login_device_protect);
		} else if (pageId == UiId.MODIFY_PWD_ENTRANCE.ordinal()) {

			//  修改密码选择页面
			setTopTitle(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_APPLY.ordinal()) {

			//  修改密码验证页面
			setTopTitle(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_EMAIL.ordinal()) {

            //  修改密码邮箱输入页面
			setTopTitle(R.string.psdk_modify_pwd_title);
        } else if (pageId == UiId.MODIFY_PWD_PHONE.ordinal()) {

            //  修改密码手机号输入页面
			setTopTitle(R.string.psdk_modify_pwd_title);
		} else if(pageId == UiId.MODIFY_PWD_SENT.ordinal() || pageId == UiId.VERIFY_EMAIL_CODE.ordinal()) {
			
			//  修改密码邮件已发送页面 邮箱验证码页面
			setTopTitle(R.string.psdk_modify_pwd_title);
		} else if(pageId == UiId.VERIFICATION_PHONE_ENTRANCE.ordinal()) {
			
			//  修改验证手机输入手机验证码
			setTopTitle(R.string.psdk_verification_phone_entrance_title);
		} else if(pageId == UiId.VERIFICATION_PHONE_SETPWD.ordinal()) {
			
			//  设置手机号页面页面
			setTopTitle(R.string.psdk_login_success);
		} else if(pageId == UiId.TRUST_DEVICE.ordinal()) {
			
			//  授权设备页面
			setTopTitle(R.string.psdk_device__protect_text);
		} else if(pageId == UiId.VERIFY_PHONE_NUM.ordinal()) {
			
			//  输入手机验证码
			setTopTitle(R.string.psdk_modify_phone_num_title);
		} else if(pageId == UiId.INSPECT_SAFE_PAGE.ordinal()) {
			
			//  安全检查页面
			setTopTitle(R.string.psdk_title_my_account_safety_inspection);
		} else if(pageId == UiId.VERIFY_EMAIL_CODE.ordinal()) {
			
			//  输入邮箱验证码页面
			setTopTitle(R.string.psdk_inspect_enter_email_code);
		} else if(pageId == UiId.ACCOUNT_LOGOUT_PAGE.ordinal()){
            // 账号注销页
            setTopTitle(R.string.psdk_accout_logout_title);
        }
		
		super.changeState(pageId);
	}

	// A resource id of 0 clears the text and hides the whole bar. Any other id shows the bar with
	// that string, so setting a title also undoes an earlier hide.
	public void setTopTitle(int titleResId) {
		if (titleResId == 0) {
			tv_title.setText(null);
			phoneTitleLayout.setVisibility(View.GONE);
		} else {
			tv_title.setText(getString(titleResId));
			phoneTitleLayout.setVisibility(View.VISIBLE);
		}
	}

    /**
     * 此方法内只能跳转页面。不能包含对页面的改动。请到changeState方法内
     */
    @Override
    public void jumpToPageId(int pageId, boolean isAddToStack, boolean animation, Bundle bundle) {
        // Only PassportIdTransfer.PASSPORT_VERIFY_NEW_DEVICE is intercepted. For it, isAddToStack,
        // animation and the caller's bundle are dropped, and VERIFY_DEVICE opens with
        // isSetPrimaryDevice false.
        switch (pageId) {
            case PassportIdTransfer.PASSPORT_VERIFY_NEW_DEVICE:
            	jumpToVerifyNewDevicePage();
                break;
            default:
                super.jumpToPageId(pageId, isAddToStack, animation, bundle);
                break;
        }
    }

	/**
	 * 跳转设备授权页
	 */
	private void jumpToVerifyNewDevicePage() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSetPrimaryDevice", false);
		openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
	}

	@Override
    public void finish() {
        // Looks for this task among up to 99 entries from getRunningTasks and stops at the first
        // match. The start happens only when numActivities is 1, and a task missing from the list
        // starts nothing.
        if (isFromAppLinks) {
            // 通过应用链接打开且任务栈中只剩本页时，打开首页
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(
                    99);
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskList.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo task = iterator.next();
                if (task.id == getTaskId()) {
                    if (task.numActivities == 1) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("qiyimobile://self/res.madeindexpage"));
                        intent.setPackage(getPackageName());
                        startActivity(intent);
                    }
                    break;
                }
            }
        }
        // 百度登录监听下已登录时，返回成功结果
        if (LoginFlow.get().getOnLoginSuccessListener() instanceof IOnLoginForBaiduListener) {
            // When a user is logged in, the listener is cleared and RESULT_OK set before
            // super.finish(), so the caller receives that result; when logged out, the result is
            // left as is.
            if (Passport.isLogin()) {
                LoginFlow.get().setOnLoginSuccessListener(null);
                setResult(RESULT_OK);
            }
        }
        super.finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// LoginFlow is a singleton, so without this reset the action id set in onNewIntent would
		// outlive this activity.
		LoginFlow.get().setLoginAction(-1);
		clearTextLineCache();
        PViewConfig.release();
	}

	// Nulls every slot of the static array android.text.TextLine.sCached through reflection, so
	// cached text-layout objects are dropped when this screen is destroyed. If the class or field
	// cannot be found or read, the exception is logged and nothing is cleared. The array length is
	// read at run time, so any cache size works.
	@SuppressWarnings("rawtypes")
	private void clearTextLineCache() {
		Field textLineCached = null;

		try {
			Class clazz = Class.forName("android.text.TextLine");
			textLineCached = clazz.getDeclaredField("sCached");
			textLineCached.setAccessible(true);
		} catch (Exception e) {
			PassportLog.d("AccountBaseActivity", e.getMessage());
		}

		if (textLineCached != null) {
			Object cached = null;

			try {
				// Passing null works because sCached is a static field.
				cached = textLineCached.get(null);
			} catch (Exception e) {
				PassportLog.d("AccountBaseActivity", "textLineCached.get:%s", e.getMessage());
			}

			if (cached != null) {
				int length = Array.getLength(cached);

				for (int i = 0; i < length; i++) {
					Array.set(cached, i, null);
				}
			}
		}
	}

    // Returns the bar's right text button; changes made by a page last only until the next
    // changeState.
    public TextView getTopRightButton() {
        return btn_top_right;
    }

	public ImageView getTopRightImg() {
		return img_question;
	}

	public TextView getTopLeftBackBtn() {
		return mTopLeftBackImgTv;
	}

	/**
	 * 获取 主设备信息
	 */
	private void getMdeviceInfo() {
        // The callback reaches the activity only through a WeakReference, so a pending request
        // does not keep it reachable after it closes.
        final WeakReference<Context> reference = new WeakReference<Context>(this);
		showLoginLoadingBar(getString(R.string.psdk_loading_wait));
		MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
			@Override
			public void onSuccess(MdeviceInfo mdeviceInfo) {
				// A null result is handled like a network failure: toast, then finish.
				if (mdeviceInfo == null) {
					onFailed(null);
				} else {
					// The info is stored in MdeviceCache first, and the page receives the value
					// read back from the cache.
					MdeviceCache.get().setMdeviceInfo(mdeviceInfo);
					dismissLoadingBar();
					PhonePrimaryDeviceUI.toPrimaryDeviceUI((A_BaseUIPageActivity) reference.get(),
							MdeviceCache.get().getMdeviceInfo());
				}
			}

			@Override
			public void onFailed(Object o) {
				dismissLoadingBar();
				Passport.basecore().toast(reference.get(), R.string.psdk_tips_network_fail_and_try);
				// A failure closes the whole activity, because action 43, the only caller, has not
				// opened a page yet.
				finish();
			}
		});
	}


	// Every jumpTo* override below follows one rule: addToStack true calls replaceUIPage with the
	// animation flag, while false calls openUIPage without it. Here the target is always
	// VERIFICATION_PHONE_ENTRANCE, whatever pageId is.
	@Override
	protected void jumpToVerifyPhonePage(int pageId, boolean addToStack, boolean animation, Bundle bundle) {
		if (addToStack) {
			replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), animation, bundle);
		} else {
			openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), bundle);
		}
	}

    @Override
    public void jumpToSmsVerifyUIPage(boolean addToStack, boolean animation, Bundle bundle) {
        if (addToStack) {
            replaceUIPage(UiId.VERIFY_SMS_CODE.ordinal(), animation, bundle);
        } else {
            openUIPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
        }
    }

    @Override
    public void jumpToSetPwdPage(boolean addToStack, boolean animation, Bundle bundle) {
        if (addToStack) {
            replaceUIPage(UiId.SETTING_PWD.ordinal(), animation, bundle);
        } else {
            openUIPage(UiId.SETTING_PWD.ordinal(), bundle);
        }
    }

    @Override
    protected void jumpToUnderLoginPage(boolean addToStack, boolean animation, Bundle bundle) {
        if (addToStack) {
            replaceUIPage(UiId.UNDERLOGIN.ordinal(), animation, bundle);
        } else {
            openUIPage(UiId.UNDERLOGIN.ordinal(), bundle);
        }
    }

    @Override
    protected void jumpToEditInfoPage(boolean addToStack, boolean animation, Bundle bundle) {
        if (addToStack) {
            replaceUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), animation, bundle);
        } else {
            openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), bundle);
        }
    }

    // As in jumpToVerifyPhonePage, the target is VERIFY_DEVICE whatever pageId is.
    @Override
    protected void jumpToNewDevicePage(int pageId, boolean addToStack, boolean animation, Bundle bundle) {
        if (addToStack) {
            replaceUIPage(UiId.VERIFY_DEVICE.ordinal(), animation, bundle);
        } else {
            openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
        }
    }

    @Override
    protected void  jumpToSaftyInspectPage(boolean addToStack, boolean animation, Bundle bundle) {
        if (addToStack) {
            replaceUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), animation, bundle);
        } else {
            openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
        }
    }

    @Override
    protected void  jumpToPrimaryDevicePage(boolean addToStack, boolean animation, Bundle bundle) {
        if (addToStack) {
            replaceUIPage(UiId.PRIMARYDEVICE.ordinal(), animation, bundle);
        } else {
            openUIPage(UiId.PRIMARYDEVICE.ordinal(), bundle);
        }
    }

    // Also reached from the logged-out action 44 with addToStack false.
    @Override
    protected void  jumpToQrVerifyPage(boolean addToStack, boolean animation, Bundle bundle) {
        if (addToStack) {
            replaceUIPage(UiId.VERIFY_QR_CODE.ordinal(), animation, bundle);
        } else {
            openUIPage(UiId.VERIFY_QR_CODE.ordinal(), bundle);
        }
    }

    // Static, so the listener kept in LoginFlow holds no reference to this activity. On login it
    // starts AuthorizationActivity from the application context with an action-3 call carrying the
    // requesting package name from LoginUISession. FLAG_ACTIVITY_NEW_TASK is required when
    // starting an activity from a non-activity context.
    private static class Jump2AuthorizationWhenLogin extends OnLoginSuccessListener {
        @Override
        public void onLoginSuccess() {
            AuthorizationCall call = new AuthorizationCall();
            call.action = 3;
            call.data = LoginUISession.getInstance().packageName;
            Intent intent = new Intent();
            intent.setClassName(Passport.getApplicationContext().getPackageName(),
                    AuthorizationActivity.class.getName());
            intent.putExtra("INTENT_LOGINCALL", call);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Passport.getApplicationContext().startActivity(intent);
        }
    }
    // Static listener holding only the cburl that passed the web-list check in onNewIntent. After
    // a login it asks the client to open that URL as a webview, with the same bundle that
    // onActivityResult builds for the already-logged-in case.
    private static class Jump2WebviewWhenLogin extends OnLoginSuccessListener {
        private String cburl;
        public Jump2WebviewWhenLogin(String cburl) {
            this.cburl = cburl;
        }
        @Override
        public void onLoginSuccess() {
            Bundle bundle = new Bundle();
            bundle.putString("action", "webview");
            bundle.putString("title", null);
            bundle.putString("url", cburl);
            Passport.client().clientAction(bundle);
        }
    }
}
