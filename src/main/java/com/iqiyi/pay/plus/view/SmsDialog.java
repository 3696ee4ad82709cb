/*
 * Slide-in dialog for entering a six-digit SMS code. showDialog sets the title, bank icon and
 * name, and a masked phone number, then binds the resend button, starts a countdown and opens a
 * custom keyboard on the hidden input. Typed digits collect in codeBuilder, which is replaced each
 * time the keyboard shows; a dismissal with exactly six digits hands the code to the
 * SmsVerifyCallback. Countdown ticks reach countdownHandler on the main looper, which keeps resend
 * disabled under a seconds label until zero, then enables it. A callback has to be set through
 * setOnVerifySmsCallback before the user resends or completes a code, because both paths call it
 * without a check.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.util.CountdownTimer;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.pay.finance.R2;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;

public class SmsDialog extends BasePopDialog {

    private View rootView;
    private View transparentLayer;
    private ImageView backButton;
    private TextView titleText;
    private ImageView bankIcon;
    private TextView bankNameText;
    private TextView phoneText;
    private LinearLayout keyboardLayout;
    private EditText pwdInput;
    private TextView sendSmsButton;

    public void setOnVerifySmsCallback(SmsVerifyCallback callback) {
        verifyCallback = callback;
    }

    /**
     * Receives the finished code and resend requests; only setOnVerifySmsCallback assigns it.
     */
    private SmsVerifyCallback verifyCallback;
    /**
     * Digits typed on the custom keyboard; null until the keyboard's first onShow, then a fresh
     * builder on every show.
     */
    private StringBuilder codeBuilder;

    /**
     * Every constructor runs initViews right after the super call, so the child views exist before
     * showDialog is used.
     */
    public SmsDialog(Context context) {
        super(context);
        initViews();
    }

    public SmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SmsDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmsDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * onCodeEntered gets the six typed digits; onResendRequested fires on a resend tap, before the
     * input is cleared and the countdown restarted.
     */
    public interface SmsVerifyCallback {
        void onCodeEntered(String code);

        void onResendRequested();
    }

    public void initViews() {
        // With this view as root the layout is attached to it and inflate returns the root, so
        // rootView is this dialog and each lookup searches its new children.
        rootView = LayoutInflater.from(getContext()).inflate(R2.LayoutRes.p_plus_verify_sms_dialog, this);
        transparentLayer = rootView.findViewById(R2.IdRes.transparent_layout);
        backButton = (ImageView) rootView.findViewById(R2.IdRes.phoneTopBack);
        titleText = (TextView) rootView.findViewById(R2.IdRes.phoneTitle);
        bankIcon = (ImageView) rootView.findViewById(R2.IdRes.bankIcon);
        bankNameText = (TextView) rootView.findViewById(R2.IdRes.bankName);
        phoneText = (TextView) rootView.findViewById(R2.IdRes.phoneText);
        keyboardLayout = (LinearLayout) rootView.findViewById(R2.IdRes.w_keyb_layout);
        pwdInput = (EditText) rootView.findViewById(R2.IdRes.edt_pwdinput);
        sendSmsButton = (TextView) rootView.findViewById(R2.IdRes.sendSms);
    }

    public void showDialog(boolean isCardInfo, String bankIconUrl, String bankNameText, String bankPhoneNumber) {

        setVisibility(VISIBLE);
        showPopAnimation(transparentLayer, rootView);
        // isCardInfo only chooses between two title strings; the rest of the dialog is the same
        // for both.
        if (isCardInfo) {
            this.titleText.setText(getContext().getString(R2.StringRes.p_w_verify_card_info));
        } else {
            this.titleText.setText(getContext().getString(R2.StringRes.p_input_msg_code_3));
        }

        // Rebound on every show; back hides the dialog without notifying the callback, using the
        // same steps as hideDialog.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setVisibility(GONE);
                hidePopAnimation(transparentLayer, rootView);
            }
        });

        // An empty icon URL, bank name or phone number leaves that view showing whatever it held
        // before.
        if (!CommonUtils2.isEmptyString(bankIconUrl)) {
            // The URL is stored as the view's tag and ImageLoader.loadImage is given only the
            // view.
            bankIcon.setTag(bankIconUrl);
            ImageLoader.loadImage(bankIcon);
        }
        if (!CommonUtils2.isEmptyString(bankNameText)) {
            this.bankNameText.setText(bankNameText);
        }
        // Example: 12345678901 becomes 123****8901, the first three characters, four asterisks,
        // then everything from index 7 on.
        if (!CommonUtils2.isEmptyString(bankPhoneNumber)) {
            // Mask the middle digits of the phone number
            this.phoneText.setText(getContext().getString(R2.StringRes.w_plus_sms_content,
                    bankPhoneNumber.substring(0, 3) + "****" + bankPhoneNumber.substring(7, bankPhoneNumber.length())));
        }

        // Order: the resend handler is bound, the countdown starts and disables resend, then the
        // keyboard opens and the input takes focus.
        bindSendSmsClick();
        startCountdown();
        setupKeyboard();

    }

    /**
     * Only visibility and the hide animation change; the countdown is not cancelled here.
     */
    public void hideDialog() {
        setVisibility(GONE);
        hidePopAnimation(transparentLayer, rootView);
    }

    public void setupKeyboard() {
        // Returns without showing a keyboard if either view is missing from the layout.
        if (pwdInput == null || keyboardLayout == null) {
            return;
        }
        // Opens the keyboard on pwdInput with false and 6 passed as given; 6 matches the length
        // onDismiss requires. Each key press goes to handleKeyInput with the box layout and the
        // current builder.
        KeyboardManager.showKeyboard(getContext(), pwdInput, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int code, Object value) {
                KeyboardManager.handleKeyInput(keyboardLayout, codeBuilder, code, value);
            }

            @Override
            public void onShow() {
                codeBuilder = new StringBuilder();
                KeyboardManager.updateBoxes(keyboardLayout, codeBuilder);
            }

            @Override
            public void onDismiss() {
                // A dismissal with a count other than six digits, or before any show, reports
                // nothing.
                if (codeBuilder == null || codeBuilder.length() != 6) {
                    return;
                }
                verifyCallback.onCodeEntered(codeBuilder.toString());
            }
        });
        // 输入框获取焦点，用以接收键盘事件
        pwdInput.requestFocus();
    }

    private void bindSendSmsClick() {
        // Each tap requests a resend first, then clears the input and restarts the countdown,
        // which disables the button again.
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                verifyCallback.onResendRequested();
                if (pwdInput != null) {
                    pwdInput.setText("");
                }
                startCountdown();
            }
        });
    }

    public void startCountdown() {
        // The button is disabled and recolored at once instead of waiting for the first tick.
        CountdownTimer.start(1000, 1000, 60, countdownHandler);
        sendSmsButton.setEnabled(false);
        sendSmsButton.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Bound to the main looper, so ticks update views on the UI thread whichever thread
     * CountdownTimer posts from.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks arriving while rootView is null are dropped.
            if (rootView == null) {
                return;
            }

            if (null != msg && msg.what == CountdownTimer.ACTION_UPDATE_TIMER && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
                int sec = (Integer) msg.obj;
                // A nonzero count, such as 42, shows the number followed by the re-get string with
                // the button still disabled; zero cancels the timer, enables the button and
                // restores the get-code label and its color.
                if (sec != 0) {
                    sendSmsButton.setText(sec + getContext().getString(R2.StringRes.p_w_re_get));
                    sendSmsButton.setEnabled(false);
                } else {
                    CountdownTimer.cancel();
                    sendSmsButton.setEnabled(true);
                    sendSmsButton.setText(getContext().getString(R2.StringRes.p_w_get_msg_code));
                    sendSmsButton.setTextColor(Color.parseColor("#ff7e00"));
                }
            }
        }
    };

}
