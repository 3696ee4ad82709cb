/*
 * Runs the second verification step of an account flow for a phone number or email.
 * handleSecondVerify stores the contact details and page action in fields, then asks the verify
 * center for tokens. It then branches on the auth type of the secondary check-env result held by
 * LoginFlow: stop with onForbidden, send an SMS code, send an email code, open the upstream-SMS
 * page, or first open a slider page. Tokens live in the RegisterManager singleton, which other
 * screens share. The slider's outcome comes back through onHandleActivityResult, which stores the
 * returned help token and resumes the step chosen by request code 100, 101 or 102.
 */
package org.velreren.android.video.ui.account.verification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.helper.PassportIdTransfer;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

public class PsdkSecurityCommonHanlder {
	private AccountBaseActivity mActivity;
	private String mPhoneNum;
	private String mAreaCode;
	private String mEmail;
	/**
	 * Mapped through RequestTypeMapper to the biz type given to the slider page, passed as
	 * "page_action_vcode" to every verification page, and used by onDirectSlide to pick the
	 * follow-up.
	 */
	private int mPageAction;
	/**
	 * Set only through setRpage; it tags the pingbacks and the confirm dialog of the email path
	 * and the up-SMS dialog.
	 */
	private String mRpage;
	private Fragment mFragment;
	
	public PsdkSecurityCommonHanlder(AccountBaseActivity mActivity, Fragment mFragment) {
		this.mActivity = mActivity;
		this.mFragment = mFragment;
	}
	
	/**
	 * Resets the three inspect tokens, the session id and the secondary check-env result, so
	 * tokens left by an earlier attempt are not sent with the next SMS or email request.
	 */
	public void clearAllTokens() {
		RegisterManager.getInstance().setInspectToken1(null);
		RegisterManager.getInstance().setInspectToken2(null);
		RegisterManager.getInstance().setInspectHelpToken(null);
		RegisterManager.getInstance().setSessionId(null);
		LoginFlow.get().setSecondaryCheckEnvResult(null);
	}
	
	/**
	 * The fields must be set here, before the async call, because the send callbacks, the jump
	 * methods and the activity-result path read them later. Every outcome (code A00000, any other
	 * code, or failure) ends in handleSecondVerifyReal.
	 */
	public void handleSecondVerify(final String areaCode, final String phoneNum, final String email, final int pageAction, final ISecondVerifyCallback callback) {
		mAreaCode = areaCode;
		mPhoneNum = phoneNum;
		mEmail = email;
		mPageAction = pageAction;
		PassportApi.verifyCenterInit(phoneNum, areaCode, new ICallback<VerifyCenterInitResult>() {
			@Override
			public void onSuccess(VerifyCenterInitResult result) {
				// Only an "A00000" result updates RegisterManager; with any other code the tokens
				// already stored stay as they are.
				if ("A00000".equals(result.getCode())) {
					RegisterManager.getInstance().setVerifyInitResult(result);
					CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
					// level 2 且 auth_type 3 时存token到inspecttoken2，否则存储secodToken
					if (checkEnvResult != null && checkEnvResult.getLevel() == 2
							&& checkEnvResult.getAuth_type() == 3) {
						RegisterManager.getInstance().setInspectToken2(result.getToken());
					} else {
						RegisterManager.getInstance().setInspectToken2(result.getSecodToken());
					}
					
					// The help token stays null until a slider result sets it through
					// obtainSlidePageReturnToken, so a fresh init never reuses an old slider pass.
					RegisterManager.getInstance().setInspectHelpToken(null);
					handleSecondVerifyReal(callback);
				} else {
					handleSecondVerifyReal(callback);
				}
			}
			
			@Override
			public void onFailed(Object obj) {
				handleSecondVerifyReal(callback);
			}
		});
	}
	
	private void callbackForbidden(ISecondVerifyCallback callback) {
		if (callback != null) {
			callback.onForbidden();
		}
	}
	
	/**
	 * Auth type dispatch: 8 is forbidden; 1, 6 and 7 send an SMS; 4 opens the upstream-SMS page; 5
	 * sends an email code. For 2, 3 and 9 the slider opens when inspect token2 is non-empty, with
	 * request codes 101, 100 and 102. Otherwise 2 and 3 fall back to SMS and 9 falls back to
	 * email. Any other value does nothing and never calls the callback.
	 */
	private void handleSecondVerifyReal(ISecondVerifyCallback callback) {
		CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
		// Requires LoginFlow to hold a secondary check-env result, because it is dereferenced
		// without a check; clearAllTokens sets it to null.
		switch (checkEnvResult.getAuth_type()) {
		case 8:
			callbackForbidden(callback);
			break;
		case 1:
		case 6:
		case 7:
			// Passing false shows no new loading bar here; the send callbacks dismiss the
			// activity's bar on every outcome.
			obtainSMSAndToVerifyPage(false);
			break;
		case 4:
			mActivity.dismissLoadingBar();
			jumpToUpSmsVerifyPage();
			break;
		case 5:
			obtainEmailCodeAndToVerifyPage(false);
			break;
		case 2:
			// inspecttoken2非空时跳转滑块页，否则直接发短信
			String inspectToken2 = RegisterManager.getInstance().getInspectToken2();
			if (!TextUtils.isEmpty(inspectToken2)) {
				mActivity.dismissLoadingBar();
				// Request code 101 makes onHandleActivityResult send an SMS once the slider
				// returns; 100 below re-runs phone verification, and 102 sends an email code.
				jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(mPageAction), 101, mFragment, inspectToken2);
			} else {
				obtainSMSAndToVerifyPage(false);
			}
			break;
		case 3:
			inspectToken2 = RegisterManager.getInstance().getInspectToken2();
			if (!TextUtils.isEmpty(inspectToken2)) {
				mActivity.dismissLoadingBar();
				jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(mPageAction), 100, mFragment, inspectToken2);
			} else {
				obtainSMSAndToVerifyPage(false);
			}
			break;
		case 9:
			inspectToken2 = RegisterManager.getInstance().getInspectToken2();
            if (!TextUtils.isEmpty(inspectToken2)) {
                mActivity.dismissLoadingBar();
                jumpToSlidePage(mActivity, RequestTypeMapper.getRequestType(getPageAction()), 102,
                        mFragment, inspectToken2);
            } else {
                obtainEmailCodeAndToVerifyPage(false);
            }
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the loading bar; used after the slider returns, when no bar is on screen.
	 */
	private void obtainEmailCodeAndToVerifyPage() {
		obtainEmailCodeAndToVerifyPage(true);
	}
	
	private void obtainEmailCodeAndToVerifyPage(boolean showLoading) {
		if (showLoading) {
			mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
		}
		PassportApi.verifyCenterSendEmailCode(RegisterManager.getInstance().getInspectToken1(),
				RegisterManager.getInstance().getInspectHelpToken(), sendEmailCodeCallback);
	}
	
	/**
	 * On a failure the server code is recorded as a pingback under the current rpage before the
	 * dialog shows the message.
	 */
	private RequestCallback sendEmailCodeCallback = new RequestCallback() {
		@Override
		public void onSuccess() {
			mActivity.dismissLoadingBar();
			jumpToEmailCodeVeifyPage();
		}
		
		@Override
		public void onFailed(String code, String msg) {
			mActivity.dismissLoadingBar();
			PassportPingback.append(getRpage(), code);
			ConfirmDialog.show(mActivity, msg, code, getRpage());
		}
		
		@Override
		public void onNetworkError() {
			mActivity.dismissLoadingBar();
			PassportPingback.click("psprt_timeout", getRpage());
			Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
		}
	};
	
	private void obtainSMSAndToVerifyPage(boolean showLoading) {
		if (showLoading) {
			mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
		}
		PassportApi.verifyCenterSendSmsV2(getPhoneNum(),
				RegisterManager.getInstance().getInspectToken1(), 
				RegisterManager.getInstance().getInspectHelpToken(),
				getAreaCode(), callback);
	}
	
	/**
	 * This field is the SMS callback passed by obtainSMSAndToVerifyPage; the ISecondVerifyCallback
	 * parameters elsewhere share its name but are a different type.
	 */
	private InspectSendSmsCallback callback = new InspectSendSmsCallback() {
		@Override
		public void onSuccess() {
			mActivity.dismissLoadingBar();
			Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
			PassportHelper.hideSoftkeyboard(mActivity);
			jumpToVerifySmsCodePage();
		}
		
		@Override
		public void onFailed(String code, String msg) {
			mActivity.dismissLoadingBar();
			ConfirmDialog.show(mActivity, msg, code, "");
		}
		
		@Override
		public void onNetworkError() {
			mActivity.dismissLoadingBar();
			Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
		}
		
		@Override
		public void onVerifyUpSMS() {
			mActivity.dismissLoadingBar();
			PassportPingback.click("psprt_P00174", getRpage());
			ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_sms_over_limit_tips),
					mActivity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							PassportPingback.click("psprt_P00174_1/2", getRpage());
						}
					}, 
					mActivity.getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							jumpToUpSmsVerifyPage();
							PassportPingback.click("psprt_P00174_2/2", getRpage());
						}
					});
		}
	};
	
	/**
	 * The request code comes back with the slider's result, which is how onHandleActivityResult
	 * knows which step to resume.
	 */
	private void jumpToSlidePage(AccountBaseActivity ac, int bizType, int requestCode, Fragment fragment, final String token) {
		PassportHelper.toSlideInspection(ac, fragment, requestCode, token, bizType);
	}
	
	/**
	 * KEY_INSPECT_FLAG true marks the target page as part of this inspection flow rather than a
	 * plain login.
	 */
	private void jumpToVerifySmsCodePage() {
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", getPhoneNum());
		bundle.putString("areaCode", getAreaCode());
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putInt("page_action_vcode", getPageAction());
		mActivity.jumpToPageId(PassportIdTransfer.PASSPORT_VERIFY_SMS_CODE, true, false, bundle);// 跳转到短信验证码页面
	}
	
	private void jumpToEmailCodeVeifyPage() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putString("email", getEmail());
		bundle.putInt("page_action_vcode", getPageAction());
		mActivity.jumpToPageId(PassportIdTransfer.PASSPORT_VERIFY_EMAIL_CODE, true, false, bundle);// 跳转到邮箱验证码页面
	}
	
	/**
	 * Same bundle as the SMS code page; it also marks the flow as not a third-party login before
	 * jumping.
	 */
	private void jumpToUpSmsVerifyPage() {
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", getPhoneNum());
		bundle.putString("areaCode", getAreaCode());
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putInt("page_action_vcode", getPageAction());
		LoginFlow.get().setThirdpartyLogin(false);//不是三方登陆
		mActivity.jumpToPageId(PassportIdTransfer.PASSPORT_VERIFY_SMS_UP_CODE, true, false, bundle);
	}
	
	/**
	 * data must be non-null; a missing "token" extra stores null as the help token.
	 */
	public void obtainSlidePageReturnToken(Intent data) {
		String token = data.getStringExtra("token");
		RegisterManager.getInstance().setInspectHelpToken(token);
	}
	
	/**
	 * The token is stored before the switch so the SMS or email request that follows sends it as
	 * the help token. Any other request code only stores the token.
	 */
	public void onHandleActivityResult(Intent data, int requestCode, final ISecondVerifyCallback callback) {
		//更新helpToken
		obtainSlidePageReturnToken(data);
		switch (requestCode) {
		case 100:
			onDirectSlide(callback);
			break;
		//滑块返回后发短信
		case 101:
			obtainSMSAndToVerifyPage(true);
			break;
		//滑块返回后发邮件
		case 102:
			obtainEmailCodeAndToVerifyPage();
			break;
		}
	}
	
	/**
	 * Only the phone-verification page action has a follow-up; for any other action the slider
	 * result is stored and nothing else happens.
	 */
	private void onDirectSlide(final ISecondVerifyCallback callback) {
		switch (mPageAction) {
		case RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE:
			handlePhoneNumVerify(mAreaCode, mPhoneNum, callback);
			break;
		}
	}
	
	/**
	 * On "G00000" the whole second verification restarts, and its onForbidden is forwarded to the
	 * caller's callback. That restart can open the slider with code 100 and come back here. Any
	 * other non-empty code shows a dialog, and an empty or null code is shown as a network-failure
	 * toast.
	 */
	private void handlePhoneNumVerify(final String areaCode, final String phoneNum, final ISecondVerifyCallback callback) {
		mActivity.showLoginLoadingBar(null);
		final PhoneVerifyHandler handler = new PhoneVerifyHandler();
		handler.onNormalVerify(areaCode, phoneNum, new IVerifyCallback() {
			@Override
			public void onSuccess(String result) {
				handler.handleNormalVerifyResult(mActivity, areaCode, phoneNum);
			}
			
			@Override
			public void onFailed(String code, String msg) {
				if ("G00000".equals(code)) {
					handleSecondVerify(areaCode, phoneNum, mEmail, RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE, new ISecondVerifyCallback() {
						@Override
						public void onForbidden() {
							callbackForbidden(callback);
						}
					});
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

	public AccountBaseActivity getActivity() {
		return mActivity;
	}

	public void setActivity(AccountBaseActivity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * The getters are read when a callback fires, so a setter called between the request and its
	 * callback changes the values put in the page bundle.
	 */
	public String getPhoneNum() {
		return mPhoneNum;
	}

	public void setPhoneNum(String mPhoneNum) {
		this.mPhoneNum = mPhoneNum;
	}

	public String getAreaCode() {
		return mAreaCode;
	}

	public void setAreaCode(String mAreaCode) {
		this.mAreaCode = mAreaCode;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public int getPageAction() {
		return mPageAction;
	}

	public void setPageAction(int mPageAction) {
		this.mPageAction = mPageAction;
	}

	public String getRpage() {
		return mRpage;
	}

	public void setRpage(String mRpage) {
		this.mRpage = mRpage;
	}

	public Fragment getFragment() {
		return mFragment;
	}

	public void setFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}
	
}
