/*
 * An SMS code step. show masks the phone number into the title, opens a six-box custom keyboard,
 * wires the resend link and starts its countdown, in that order. Keystrokes are handed to
 * KeyboardManager along with a StringBuilder and the box layout. When the keyboard closes with six
 * characters, the code goes to UpgradeSmsCallback.onCodeComplete. The resend link stays disabled
 * and grey while timerHandler shows the remaining count, and it is re-enabled with a different
 * text color when the count reaches zero.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.util.CountdownTimer;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.pay.finance.R;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;

public class UpgradeSmsView extends LinearLayout {
    private View rootView;
    // 标题
    private TextView titleView;
    // 重新获取短信
    private TextView resendView;
    // 键盘
    private LinearLayout keyboardLayout;
    private EditText pwdInput;
    // 验证码
    private StringBuilder code;

    // 回调处理
    private UpgradeSmsCallback callback;

    public interface UpgradeSmsCallback {
        void onResend();
        void onCodeComplete(String code);
    }

    public void setOnUpgradeSmsCallback(UpgradeSmsCallback callback){
        this.callback = callback;
    }

    public UpgradeSmsView(Context context) {
        super(context);
        initViews();
    }

    public UpgradeSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UpgradeSmsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public UpgradeSmsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_plus_upgrade_step_three, this);

        titleView = (TextView) rootView.findViewById(R.id.plus_title);
        resendView = (TextView) rootView.findViewById(R.id.plus_hint);
        keyboardLayout = (LinearLayout) rootView.findViewById(R.id.w_keyb_layout);
        // Looked up from this view rather than rootView; after inflate they are the same object.
        pwdInput = (EditText) findViewById(R.id.edt_pwdinput);

    }

    public void show(String phone) {
        setVisibility(VISIBLE);

        setPhoneText(phone);
        startInput();
        bindResend();
        startCountdown();
    }

    public void hide() {
        setVisibility(GONE);
        KeyboardManager.dismissKeyboard();
    }

    private void setPhoneText(String bankPhoneno) {
        if (!CommonUtils2.isEmptyString(bankPhoneno)) {
            // Keeps the first three characters and everything from index 7 on, so 13812345678
            // becomes 138****5678. The number must have at least seven characters.
            titleView.setText(getContext().getString(R.string.p_w_send_bank_phone_sms,
                    bankPhoneno.substring(0, 3) + "****" + bankPhoneno.substring(7, bankPhoneno.length())));
            titleView.setFocusable(false);
        }
    }

    public void resetCode() {
        code = new StringBuilder();
        KeyboardManager.updateBoxes(keyboardLayout, code);
    }

    public void startInput() {
        if (pwdInput != null && keyboardLayout != null) {
            // The 6 is the code length. onDismiss reports the code only when exactly six
            // characters were entered, so closing the keyboard early sends nothing.
            KeyboardManager.showKeyboard(getContext(), pwdInput, false, 6, new KeyboardListener() {
                @Override
                public void onInput(int keyType, Object value) {
                        KeyboardManager.handleKeyInput(keyboardLayout, code, keyType, value);
                }

                @Override
                public void onShow() {
                    // Each time the keyboard shows, typing starts from an empty code.
                    code = new StringBuilder();
                    KeyboardManager.updateBoxes(keyboardLayout, code);
                }

                @Override
                public void onDismiss() {
                    if (code != null && code.length() == 6) {
                        callback.onCodeComplete(code.toString());
                    }
                }

            });
            pwdInput.requestFocus();
        }
    }

    private void bindResend() {
        resendView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // After asking the callback to resend, the step clears the hidden input and
                // restarts the countdown.
                callback.onResend();
                if (pwdInput != null) {
                    pwdInput.setText("");
                }
                startCountdown();
            }
        });
    }

    public void startCountdown(){
        // The resend link stays disabled until timerHandler sees the count reach zero.
        CountdownTimer.start(1000, 1000, 60, timerHandler);
        resendView.setEnabled(false);
        resendView.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Bound to the main looper so that timer messages update the views on the UI thread. Messages
     * of other kinds are ignored.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getContext() == null || msg == null || msg.what != CountdownTimer.ACTION_UPDATE_TIMER || TextUtils.isEmpty(msg.obj + ""))
                return;
            // msg.obj carries the remaining count as an Integer.
            int leftTime = (Integer) msg.obj;
            if (leftTime != 0) {
                resendView.setText(leftTime + getContext().getString(R.string.p_w_re_get));
                resendView.setEnabled(false);
            } else { // 表示倒计时结束了，这个时候需要停止一下
                CountdownTimer.stop();
                resendView.setEnabled(true);
                resendView.setText(getContext().getString(R.string.p_w_re_try));
                resendView.setTextColor(Color.parseColor("#ff7e00"));
            }
        }
    };

}
