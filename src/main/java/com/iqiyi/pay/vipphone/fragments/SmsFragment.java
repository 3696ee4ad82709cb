/*
 * Runs a pay-by-SMS screen: the user enters a phone number, asks for a verification code, then
 * submits the code to pay. onCreate copies the order data from the fragment arguments,
 * onViewCreated builds the PayTaskController, and each onResume looks up the views through the
 * host activity and binds the click and text listeners. A code request sends a PayRequest through
 * SmsApi, keeps the returned token and starts a one-second Timer countdown; submit validates the
 * inputs and pays through the controller with that token. Status text and countdown ticks travel
 * as messages 10 and 11 to a main-looper Handler, which updates the views.
 */
package com.iqiyi.pay.vipphone.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.net.callback.ResponseCallback;
import com.iqiyi.basepay.net.error.ApiError;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.pay.core.models.PayResult;
import com.iqiyi.pay.common.pay.PayTask;
import com.iqiyi.pay.common.pay.PayTaskController;
import com.iqiyi.pay.common.pay.PayViewCallback;
import com.iqiyi.payment.model2.PayRequest;
import com.iqiyi.pay.vip.fragments.VipBaseFragment;
import com.iqiyi.commoncashier.model.MobilePayResponse;
import com.iqiyi.pay.vipphone.c.SmsApi;

import java.util.Timer;
import java.util.TimerTask;

import org.velreren.android.video.pay.R;

public class SmsFragment extends VipBaseFragment implements View.OnClickListener, PayViewCallback {
	 

	private PayTaskController presenter;
	
	 private EditText phoneInput;
	 
	 private EditText codeInput;
	 
	 private ImageView clearButton;
	 
	 private TextView submitButton;
	 private TextView getCodeButton;
	 /**
	  * Static, so the remaining seconds are shared by every SmsFragment instance; each tick lowers
	  * it by one and stopCountdown puts it back to 60.
	  */
	 private static int countdownSeconds = 60;
	 
	 private TextView statusText;
	 
	 /**
	  * -1 marks a missing "amount" argument; submit rejects any value at or below zero.
	  */
	 private int amount=-1;
	 private String autoRenew ="";
	 /**
	  * Set only by a successful code request; submit refuses to pay while it is empty and sends it
	  * as the order number.
	  */
	 private String smsToken = "";
	 private TextView accountText = null;
	 private TextView payTypeText = null;
	 private LinearLayout packageLayout = null;
	 /**
	  * trips, when non-empty, is shown as the package text, otherwise the package row is hidden;
	  * pid and serviceCode go into both the code request and the payment.
	  */
	 public String trips="";
	 public String pid="";
	 public String serviceCode="";
	private TimerTask countdownTask = null; 
	private Timer countdownTimer = null;
	/**
	 * One watcher is shared by both input fields and created lazily on first use.
	 */
	private TextWatcher inputWatcher = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.p_vip_sms, container,false);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is dereferenced without a check, so the fragment must be created with an
		// arguments Bundle; missing keys fall back to -1 or an empty string.
		Bundle args = getArguments();
		amount = args.getInt("amount",-1);
		autoRenew = args.getString("vippayautorenew","");
		// userName, orderCode and productName are not declared in this class, so they are
		// inherited fields; they take the "aid", "fr" and "fc" arguments and are sent as the
		// request's aid, fr and fc.
		userName = args.getString("aid","");
		orderCode = args.getString("fr","");
		productName = args.getString("fc","");
		trips = args.getString("trips","");
		pid = args.getString("pid","");
		serviceCode = args.getString("serviceCode","");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created with this fragment as the PayViewCallback; onResume and submit use it, and
		// onDestroy releases it.
		presenter = PayTaskController.create(PayTaskController.TYPE_VIP, hostActivity, this);
	}
	
	
	/**
	 * Looks up every view through the host activity, not the fragment's own view, and always
	 * returns false. Because onResume calls it each time, a stored phone number is written into
	 * the phone field again on every resume.
	 */
	public boolean showPaySuccessToast() {
		clearButton = (ImageView) getActivity().findViewById(R.id.phone_clear_button);
		phoneInput = (EditText)getActivity().findViewById(R.id.phoneMyAccountNumberInput);
		if(phoneInput!=null){
			String userPhone = BaseInfoUtils.getPhoneNumber();
			if(!TextUtils.isEmpty(userPhone)){
				phoneInput.setText(userPhone);
				clearButton.setVisibility(View.VISIBLE);
			}
		}
		
		submitButton = (TextView)getActivity().findViewById(R.id.phoneMyAccountActCodesubmit);
		codeInput = (EditText)getActivity().findViewById(R.id.phoneMyAccountCodeInput);
		getCodeButton = (TextView)getActivity().findViewById(R.id.vipLoadingcodeImage_refresh);
		statusText = (TextView)getActivity().findViewById(R.id.phoneMyAccountActCodeStatus);
		packageLayout=(LinearLayout) getActivity().findViewById(R.id.phone_package_layout);
		accountText = (TextView)getActivity().findViewById(R.id.phoneMyAccountAccountContent);
		if(BaseInfoUtils.isLogin()){
			
			String userName = BaseInfoUtils.getUserName();
			if (!CommonUtil.isEmpty(userName) && !"".equals(userName)) {
				accountText.setText(userName);
			} else {
				accountText.setText("");
			}
		}
		payTypeText = (TextView)getActivity().findViewById(R.id.phoneMyAccountPayTypeSpeeding);
		
		if (!CommonUtil.isEmpty(trips)) {
			payTypeText.setText(trips);
		}else{
			packageLayout.setVisibility(View.GONE);
		}
		
		return false;
	}

	 
	 
	/**
	 * Must run after showPaySuccessToast, which assigns the views used here; onResume keeps that
	 * order.
	 */
	public boolean bindListeners() {
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		
		addTextWatcher(phoneInput);
		addTextWatcher(codeInput);
		return false;
	}


	/**
	 * A null field is skipped.
	 */
	private void addTextWatcher(final EditText editText) {
		if(editText !=null){
			if(inputWatcher == null){
			inputWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						// Submit is enabled only when both phone and code are non-empty, and the
						// clear button shows only while the phone field has text; both are
						// rechecked on every change in either field.
						if(TextUtils.isEmpty(phoneInput.getText())==false 
								&& TextUtils.isEmpty(codeInput.getText())==false){
							
							submitButton.setEnabled(true);
						}else{
							submitButton.setEnabled(false);
						}
						if(TextUtils.isEmpty(phoneInput.getText())){
							clearButton.setVisibility(View.GONE);
						}else{
							clearButton.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						PayLog.logError(e);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			};
			}
			// Removing first keeps a field from holding the watcher twice when a later resume
			// binds again.
			editText.removeTextChangedListener(inputWatcher);
			editText.addTextChangedListener(inputWatcher);
		}
	}
	
	
	 
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(v.getId() == R.id.phoneMyAccountActCodesubmit){
			submit();
		}else if(v.getId() == R.id.vipLoadingcodeImage_refresh){//获取验证码
			requestSmsCode(amount);
		}else if(v.getId() == R.id.phone_clear_button){
			phoneInput.setText("");
		}
 
	}
	
	
	
	/**
	 * Goes through the main-looper handler so the status view is updated on the main thread; type
	 * 10 sets the status text to the message, and an empty message blanks it.
	 */
	private void postMessage(int type,String message){
		Message smsMsg = new Message();
		smsMsg.obj = message;
		smsMsg.what = type;
		handler.sendMessage(smsMsg);
	}
	
	private void submit() {
		CommonUtil.hideKeyboard(getActivity());
		  
		// Checks run in this order and stop at the first failure, each showing its reason in the
		// status text: phone, code, a token from an earlier code request, a positive amount, then
		// the auto-renew flag.
		if(phoneInput==null || CommonUtil.isEmpty(phoneInput.getText().toString())){
			postMessage(10, getActivity().getString(R.string.p_pay_sms_input_phone_num));
		    return;
		}
		
		if(codeInput==null || CommonUtil.isEmpty(codeInput.getText().toString())){
			 postMessage(10, getActivity().getString(R.string.p_input_msg_code_2_hint));
			 return;
		}
		
		if(TextUtils.isEmpty(smsToken)){
			postMessage(10, getActivity().getString(R.string.p_pay_sms_getcode_re));
			return;
		}
		
		if(amount<=0){
			postMessage(10, getActivity().getString(R.string.p_smspay_intentdata_error));
			return;
		}
		
		if(TextUtils.isEmpty(autoRenew)){
			postMessage(10, getActivity().getString(R.string.p_smspay_intentdata_error));
			return;
		}
		
		//输入验证通过之后，清空错误提示信息
		postMessage(10, "");
		
		PayRequest ff = new PayRequest();
		ff.serviceCode = serviceCode;
		ff.pid = pid;
		// The same pay type "70" is used for the code request and passed to pay below.
		ff.payType="70";
		ff.aid = userName;
		ff.mobileCode = codeInput.getText().toString();
		ff.fc = productName;
		ff.fr = orderCode;
		ff.amount = amount;
		ff.mobile = phoneInput.getText().toString();
		// The token kept from requestSmsCode travels in the order number field.
		ff.orderNo = smsToken;
		ff.payAutoRenew = autoRenew;
		
		 
		// Success and failure are handed to handlePayResult and showPayError, which this class
		// inherits.
		presenter.pay("70",ff, new PayTask.PayCallback() {
			@Override
			public void onSuccess(Object tag, Object result) {
				handlePayResult(result);
			}

			@Override
			public void onError(Object tag, PayResult result) {
				showPayError(result);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up and listeners bound on every resume, before the presenter resumes.
		showPaySuccessToast();
		bindListeners();
		presenter.resume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any running timer and puts the shared count back to 60.
		stopCountdown();
		if(presenter!=null){
			presenter.release();
			presenter = null;
		}
	}
	
	
	 
	/**
	 * amout is the order amount; orderNo and mobileCode are sent empty on this request.
	 */
	private void requestSmsCode(int amout) {
		
		if(phoneInput==null || CommonUtil.isEmpty(phoneInput.getText().toString())){
			postMessage(10, getActivity().getString(R.string.p_pay_sms_input_phone_num));
		    return;
		}
		
		postMessage(10, "");
		showLoadingMessage(getString(R.string.loading_submit));
		
		PayRequest request = new PayRequest();
		request.serviceCode = serviceCode;
		request.pid = pid;
		request.amount = amout;
		request.aid = userName;
		request.payType="70";
		request.fc = productName;
		request.fr = orderCode;
		request.mobile = phoneInput.getText().toString();
		request.orderNo = "";
		request.mobileCode = "";
		
		SmsApi.sendRequest(request).sendRequest(new ResponseCallback<MobilePayResponse>() {
			@Override
			public void onResponse(MobilePayResponse result) {
  
				// Success needs all three: a non-null response, code "A00000" and a non-empty
				// token; otherwise the stored token is left as it was and either the server
				// message or a generic error is toasted.
				if(result!=null && "A00000".equals(result.code) && TextUtils.isEmpty(result.token)==false){
					smsToken = result.token;
					
					//show msg
					if(!TextUtils.isEmpty(result.message) && getActivity() != null){
						ToastUtil.showToast(getActivity(), result.message);
					}
					//start countdown
					startCountdown(1000, 1000);
					
				}else{
					if((result!=null)&&(!TextUtils.isEmpty(result.message))){
						if(getActivity() != null){
							ToastUtil.showToast(getActivity(), result.message);
						}
					}else{
						if(getActivity() != null) {
							ToastUtil.showToast(getActivity(), getActivity().getString(R.string.p_pay_sms_getcode_error));
						}
					}
				}
				// Runs on both outcomes, ending the loading shown before the request.
				dismissDialogs();
			}
			
			@Override
			public void onErrorResponse(ApiError error) {
				dismissDialogs();
				if(getActivity()!= null){
					ToastUtil.showToast(getActivity(), getActivity().getString(R.string.p_network_error));
				}
			}

		});

	}
	
 
	/**
	 * Bound to the main looper so ticks from the Timer's own thread can touch views. Messages are
	 * dropped once the activity is gone or finishing, and any exception is only logged.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			try {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				switch (msg.what) {
				case 10: //更新提示信息
					if(statusText !=null){
						statusText.setText(String.valueOf(msg.obj));
						statusText.setVisibility(View.VISIBLE);
					}
					
					break;
				case 11: //更新倒计时
					
					// Only an Integer payload is handled.
					if(msg.obj == null || !(msg.obj instanceof Integer)){
						return;
					}
					//倒计时结束
					if((Integer)(msg.obj) == 1){
						stopCountdown();
						
						if(getCodeButton!=null){
							getCodeButton.setClickable(true);
							getCodeButton.setText(getActivity().getString(R.string.p_pay_sms_getcode));
						}
						
					}else{
						//显示倒计时
						if(getCodeButton!=null){
							getCodeButton.setClickable(false);
							getCodeButton.setText(getActivity().getString(R.string.p_pay_sms_dec_time, String.valueOf(msg.obj)));
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				PayLog.logError(e);
			}
		};
	};
	
	/**
	 * Cancels any earlier task and timer first so only one countdown runs; the count is not reset
	 * here, so a restart continues from the current value. With delay 1000 and time 1000, the
	 * first tick comes after one second and then one each second.
	 */
	private void startCountdown(int delay,int time) {
		if(countdownTask!=null){
			countdownTask.cancel();
		}
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				countdownSeconds = countdownSeconds -1;
				Message smsMsg = new Message();
				smsMsg.what = 11;
				smsMsg.obj = countdownSeconds;
				
				if (handler != null) {
					handler.sendMessage(smsMsg);
				}
			}
		};
		if(countdownTimer!=null){
			countdownTimer.cancel();
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(countdownTask, delay, time);//开始倒计时
	}
	
	/**
	 * Called by the tick that reaches 1 and by onDestroy; errors are only logged.
	 */
	private void stopCountdown() {
		try {
			countdownSeconds = 60;
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
		} catch (Exception e) {
			PayLog.logError(e);
		}
	}
	
	 
	@Override
	public void showLoading(int mode) {
		// The mode is ignored; every mode shows the same submit loading message.
		showLoadingMessage(getString(R.string.loading_submit));
	}


	@Override
	public void finishActivity() {
		// Finishes the host only while this fragment's view is alive; isValidPage reports the same
		// condition.
		if (isViewAlive()) {
			hostActivity.finish();
		}
	}

	@Override
	public boolean isValidPage() {
		return isViewAlive();
	}


	

}
