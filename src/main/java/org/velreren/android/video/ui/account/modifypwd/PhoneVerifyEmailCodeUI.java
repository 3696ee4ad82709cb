/*
 * A page that shows the user's masked email address and collects the code sent to it, one
 * character per box held by SmsCodeViewHolder. onViewCreated restores the page state from saved
 * instance state, or from the activity's transform data on first creation, then builds the views
 * and raises the keyboard. When every box is filled, the characters are joined into authCode and
 * checked with PassportApi.verifyCenterVerify. On success, mPageAction together with the inspect
 * flags picks the next page or action. Retry sends a fresh email code using the inspect tokens
 * held by RegisterManager, and the ReceiveSmsHandler drives the countdown text through countDown
 * and reCount.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.lite.ISmsCodeUI;
import org.velreren.android.video.ui.account.lite.SmsCodeViewHolder;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;
import org.velreren.android.video.ui.account.verify.ReceiveSmsHandler;

/**
 * Acts both as the code-entry UI for SmsCodeViewHolder and as the IUI that ReceiveSmsHandler calls
 * back to update the resend link.
 */
public class PhoneVerifyEmailCodeUI extends AccountBaseUIPage implements ISmsCodeUI, ReceiveSmsHandler.IUI {

	/**
	 * Built anew by onSmsCodeFill on every attempt and never saved, so it does not survive
	 * recreation.
	 */
	private String authCode;
	private String mPhoneNum;
	private String mPhoneArea;
	private String mEmail;
	/**
	 * Filled from the "psdk_hidden_phoneNum" key and passed only to InspectBizUtils calls.
	 */
	private String mScurePhoneNum;
	private boolean isInspectFlow;
	private SmsCodeViewHolder smsView;
	/**
	 * Chooses both the success route and the rpage name. It is 0 when the bundle lacks
	 * "page_action_vcode", because getInt then returns its default.
	 */
	private int mPageAction;
	private boolean isFromSecondInspect;

	/**
	 * Built with this page as its IUI, so the messages it handles end up in countDown and reCount.
	 */
	private ReceiveSmsHandler handler = new ReceiveSmsHandler(this);

	/**
	 * Used only by getVerifyEmailCodeRetry; on success it resets the boxes so the new code is
	 * typed from the first one.
	 */
	private RequestCallback needVcodeCallback = new RequestCallback() {

		public void onSuccess() {
			if(isAdded()) {
				mActivity.dismissLoadingBar();
				Passport.basecore().toast(mActivity, R.string.psdk_phone_email_code_send_success);
				// Moving the cursor back to box 0 and then clearing every box keeps the fill order
				// consistent with the blank inputs.
				smsView.currentInput = 0;
				for (TextView tv : smsView.editTexts) {
					tv.setText(null);
				}
				PassportHelper.showSoftKeyboard(smsView.getFocus(), mActivity);
			}
		}

		public void onNetworkError() {
			if(isAdded()) {
				mActivity.dismissLoadingBar();
				// Failure paths send message 2, the same message the verify callbacks send once a
				// request has finished.
				handler.sendEmptyMessage(2);
				PassportPingback.click("psprt_timeout", getRpage());
				Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
			}
		}

		public void onFailed(String code, final String msg) {
			if(isAdded()) {
				mActivity.dismissLoadingBar();
				PassportPingback.append(getRpage(), code);
				handler.sendEmptyMessage(2);
				ConfirmDialog.show(mActivity, msg, code, getRpage());
			}
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.psdk_verify_email_code;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops any queued message 1 once the view is gone, since the handler's callbacks write to
		// views held by smsView.
		handler.removeMessages(1);
	}

	/**
	 * Disables the resend link while it shows the seconds left; reCount turns it back on with the
	 * original label.
	 */
	public void countDown(int countDownSeconds) {
		smsView.tv_verify_code.setText(mActivity.getString(R.string.psdk_modify_pwd_emailsent_retip, countDownSeconds));
		smsView.tv_verify_code.setEnabled(false);
	}

	public void reCount() {
		smsView.tv_verify_code.setText(R.string.psdk_bind_phone_number_get_verify_code);
		smsView.tv_verify_code.setEnabled(true);
	}

	private void findViews() {
		smsView = new SmsCodeViewHolder(includeView, this);
	}


	/**
	 * Marks every code line as enabled and selected at once, but clears the boxes only after the
	 * user taps OK. A pingback is appended only when code is non-null, and the clear runnable
	 * fires 650 ms after isErrorPending is set.
	 */
	public void onVcodeError(String msg, final String code){
		smsView.mPasteCode = null;
		for (View line : smsView.vcode_lines) {
			line.setEnabled(true);
			line.setSelected(true);
		}
		ConfirmDialog.show(mActivity, msg, mActivity.getString(R.string.psdk_btn_OK), new View.OnClickListener(){
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(code != null) {
					PassportPingback.append(getRpage(), code, "1/1");
				}
				smsView.currentInput = 0;
				smsView.getFocus().requestFocus();
				for (TextView tv : smsView.editTexts) {
					tv.setText(null);
				}
				smsView.isErrorPending = true;
				smsView.clearHandler.postDelayed(smsView.clearRunnable, 650L);
			}
		});
	}
	/**
	 * Performs the same reset as onVcodeError, but shows a toast and clears the boxes immediately
	 * instead of waiting for a dialog.
	 */
	public void onVcodeErrorToast(String msg, final String code){
		smsView.mPasteCode = null;
		for (View line : smsView.vcode_lines) {
			line.setEnabled(true);
			line.setSelected(true);
		}
		Passport.basecore().toast(mActivity, msg);
		if(code != null) {
			PassportPingback.append(getRpage(), code, "1/1");
		}
		smsView.currentInput = 0;
		smsView.getFocus().requestFocus();
		for (TextView tv : smsView.editTexts) {
			tv.setText(null);
		}
		smsView.isErrorPending = true;
		smsView.clearHandler.postDelayed(smsView.clearRunnable, 650L);
	}

	public void showKeyboard(View v){
		PassportHelper.showSoftKeyboard(v, mActivity);
	}

	@Override
	public void onPasteSms(String strCode) {
		smsView.onPasteSms(strCode);
	}

	@Override
	public void onSmsCodeFill() {
		smsView.mPasteCode = null;
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
		// Reset first, because += would otherwise prepend the previous attempt's characters. Boxes
		// holding "4","8","1","5","9","2" give "481592".
		authCode = "";
		for (EditText et : smsView.editTexts) {
			authCode += et.getText().toString();
		}
		verifySmsCode();
	}

	@Override
	public void onClickRetry() {
		PassportPingback.click("iv_resent", getRpage());
		getVerifyEmailCodeRetry();
	}

	@SuppressLint("SetTextI18n")
	private void initViews(Bundle savedInstanceState) {
		// The formatted text is passed through Html.fromHtml, so any markup in the string resource
		// is rendered rather than shown as literal text.
		smsView.tv_sms_phone.setText(Html.fromHtml(getFormatEmail()));
		handler.sendEmptyMessage(1);
		smsView.mPasteCode = null;
	}



	private String getFormatEmail() {
		String formatEmail = FormatStringUtils.getFormatEmail(mEmail);
		return String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), formatEmail);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys mirror the ones read in onViewCreated; authCode is not stored.
		outState.putString("phoneNumber", mPhoneNum);
		outState.putString("areaCode", mPhoneArea);
		outState.putString("email", mEmail);
		outState.putBoolean("KEY_INSPECT_FLAG",isInspectFlow);
		outState.putInt("page_action_vcode", mPageAction);
		outState.putBoolean("from_second_inspect", isFromSecondInspect);
		outState.putString("psdk_hidden_phoneNum", mScurePhoneNum);
	}


	private void jumpToModifyPwdPage(){
		Bundle bundle = new Bundle();
		// The inspect flag is forced to true, and only the action, phone number and area code are
		// forwarded; the email is not.
		bundle.putBoolean("KEY_INSPECT_FLAG",true);
		bundle.putInt("page_action_vcode", mPageAction);
		bundle.putString("phoneNumber", mPhoneNum);
		bundle.putString("areaCode", mPhoneArea);
		mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
	}

	private void jumpToBindPhoneNumPage(){
		Bundle bundle = new Bundle();
		bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_BINDPHONE);
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		// This is the only jump that opens a page instead of replacing the current one.
		mActivity.openUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
	}

	private void jumpToChangePhoneNumPage() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_CHANGEPHONE);
		mActivity.replaceUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), bundle);
	}

	/**
	 * 打开登出页面
	 * @param action 二次校验的动作
	 */
	private void openLogoutPage(int action) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("from_second_inspect", true);
		bundle.putInt("from_second_inspect_action", action);
		mActivity.replaceUIPage(PhoneAccountActivity.UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), true, bundle);
	}



	/**
	 *校验邮箱验证码是否正确
	 */
	private void verifySmsCode() {
		RequestCallback callback = new RequestCallback() {

			@Override
			public void onSuccess() {
				if(isAdded()) {
					PassportHelper.hideSoftkeyboard(mActivity);
					handler.sendEmptyMessage(2);
					Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_vcode_success);
					// Only the branches that jump straight to a page dismiss the loading bar here.
					// The InspectBizUtils, logout and verify-phone branches leave it showing.
					if (mPageAction == RequestTypeMapper.PAGE_ACTION_FINDPWD
							|| mPageAction == RequestTypeMapper.PAGE_ACTION_CHANGEPWD) {
						mActivity.dismissLoadingBar();
						jumpToModifyPwdPage();

					} else if (mPageAction == RequestTypeMapper.PAGE_ACTION_PRIMARYDEVICE && isInspectFlow) {   // 设置或更换主设备
						InspectBizUtils.setOrChangeMainDevice(mActivity, mScurePhoneNum, mPageAction, mPhoneNum,
								mPhoneArea, mEmail, false, getRpage());

					} else if (mPageAction == RequestTypeMapper.PAGE_ACTION_BINDPHONE && isInspectFlow) {   // 绑定手机
						// A bind started from a second inspection goes through InspectBizUtils
						// with the stored numbers; any other bind opens the bind-phone page
						// instead.
						if (isFromSecondInspect) {    // 从二次校验进来
							InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, mScurePhoneNum, mPhoneNum, mPhoneArea, mPageAction, false, getRpage());

						} else {
							mActivity.dismissLoadingBar();
							jumpToBindPhoneNumPage();
						}

					} else if (mPageAction == RequestTypeMapper.PAGE_ACTION_CHANGEPHONE && isInspectFlow) {    // 换绑手机
						if (isFromSecondInspect) {    // 从二次校验进来
							InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, mScurePhoneNum, mPhoneNum, mPhoneArea, mPageAction, false, getRpage());

						} else {
							mActivity.dismissLoadingBar();
							jumpToChangePhoneNumPage();
						}

					} else if (mPageAction == RequestTypeMapper.PAGE_ACTION_SEND_LOGOUT_REQUEST
							|| mPageAction == RequestTypeMapper.PAGE_ACTION_REQUEST_LOGOUT_PROCESS
							|| mPageAction == RequestTypeMapper.PAGE_ACTION_UNFREEZE_LOGOUT) {
						PassportHelper.hideSoftkeyboard(mActivity);
						openLogoutPage(mPageAction);

					} else if (mPageAction == RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE) {
						// The loading bar stays up here; handleVerifyPhone dismisses it only on
						// failure.
						handleVerifyPhone(mPhoneArea, mPhoneNum);

					} else {
						mActivity.dismissLoadingBar();
					}
				}
			}

			@Override
			public void onFailed(String code, String msg) {
				if(isAdded()) {
					mActivity.dismissLoadingBar();
					PassportPingback.append(getRpage(), code);
					handler.sendEmptyMessage(2);
					// The server message becomes a dialog, and the boxes stay filled until the
					// user confirms it.
					onVcodeError(msg, code);
				}
			}

			@Override
			public void onNetworkError() {
				if(isAdded()) {
					mActivity.dismissLoadingBar();
					PassportPingback.click("psprt_timeout", getRpage());
					handler.sendEmptyMessage(2);
					// Passing null as the code skips the pingback append in onVcodeErrorToast.
					onVcodeErrorToast(getString(R.string.psdk_tips_network_fail_and_try),null);
				}
			}
		};

		// Runs only from onSmsCodeFill, so authCode holds whatever the boxes contained at the
		// moment they filled.
		PassportApi.verifyCenterVerify(authCode, callback);
	}

	private void handleVerifyPhone(final String areaCode, final String phoneNumber) {
		// A new PhoneVerifyHandler is created for each call, and the callback captures it to
		// process the success result.
		final PhoneVerifyHandler hanlder = new PhoneVerifyHandler();
		hanlder.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback() {
			@Override
			public void onSuccess(String token) {
				hanlder.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
			}

			@Override
			public void onFailed(String code, String msg) {
				mActivity.dismissLoadingBar();
				// A non-empty code means the server answered, so its message is shown; an empty
				// code is treated as a network failure.
				if(!TextUtils.isEmpty(code)) {
					ConfirmDialog.show(mActivity, msg, null);
				} else {
					Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
				}
			}
		});
	}


	private void getVerifyEmailCodeRetry() {
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
		// Message 1 is sent before the request starts, and the failure callbacks send message 2
		// afterwards.
		handler.sendEmptyMessage(1);
		// Both tokens are read from the RegisterManager singleton at the moment of the call, not
		// stored on this page.
		String inspectToken1 = RegisterManager.getInstance().getInspectToken1();
		String inspectHelpToken = RegisterManager.getInstance().getInspectHelpToken();
		PassportApi.verifyCenterSendEmailCode(inspectToken1, inspectHelpToken,
                needVcodeCallback);
	}

	private int getRequestType() {
		return RequestTypeMapper.getRequestType(mPageAction);
	}

	@Override
	protected String getPageTag() {
		return PAGE_TAG;
	}

	public final static String PAGE_TAG = "PhoneVerifyEmailCodeUI";

	@Override
	protected String getRpage() {
		// Checks run in order and the first match wins. For VERIFICATIONPHONE, third-party login
		// is tested before password login. For example, FINDPWD gives
		// "al_findpwd_input_verification", while an unlisted action such as CHANGEPWD falls
		// through to "bn_input_verification".
		return mPageAction == RequestTypeMapper.PAGE_ACTION_RESMSLOGIN ? "resl_input_verification"
				: mPageAction == RequestTypeMapper.PAGE_ACTION_SMSLOGIN ? "sl_input_verification"
				: mPageAction == RequestTypeMapper.PAGE_ACTION_REGISTER ? "input_verification"
				: mPageAction == RequestTypeMapper.PAGE_ACTION_VERIFYDEVICE ? "xsb_sryzm"
				: mPageAction == RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE ? LoginFlow.get().isThirdpartyLogin() ? "ol_verification_sms" :
					LoginFlow.get().isPwdLogin() ? "al_verification_sms" : "input_verification_phone"
				: mPageAction == RequestTypeMapper.PAGE_ACTION_FINDPWD ? "al_findpwd_input_verification" : "bn_input_verification";
	}

	private void getTransformData() {
		Object obj = mActivity.getTransformData();
		// If the transform data is not a Bundle, every field keeps its default: mPageAction is 0,
		// the strings are null and the flags are false.
		if (obj instanceof Bundle) {
			Bundle bundle = (Bundle) obj;
			mPageAction = bundle.getInt("page_action_vcode");
			mEmail = bundle.getString("email");
			mPhoneNum = bundle.getString("phoneNumber");
			mPhoneArea = bundle.getString("areaCode");
			isInspectFlow = bundle.getBoolean("KEY_INSPECT_FLAG");
			isFromSecondInspect = bundle.getBoolean("from_second_inspect");
			mScurePhoneNum = bundle.getString("psdk_hidden_phoneNum");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		includeView = view;
		// After recreation, the saved state is used and the activity's transform data is ignored.
		if (savedInstanceState == null) {
			getTransformData();
		} else {
			mPageAction = savedInstanceState.getInt("page_action_vcode");
			mEmail = savedInstanceState.getString("email");
			mPhoneNum = savedInstanceState.getString("phoneNumber");
			mPhoneArea = savedInstanceState.getString("areaCode");
			isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
			isFromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
			mScurePhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
		}
		// findViews must run first, because initViews and setSoftInputMode both dereference
		// smsView.
		findViews();
		initViews(savedInstanceState);
		setSoftInputMode();
		onUICreated();
	}

	private void setSoftInputMode() {
		// The keyboard request is posted to the focused box with a 100 ms delay instead of being
		// made directly during onViewCreated.
		smsView.getFocus().postDelayed(new Runnable() {

			@Override
			public void run() {
				PassportHelper.showSoftKeyboard(smsView.getFocus(), mActivity);
			}
		}, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
