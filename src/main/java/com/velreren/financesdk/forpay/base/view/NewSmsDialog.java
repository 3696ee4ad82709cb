/*
 * Bottom sheet that asks for an SMS verification code on a custom six-box keyboard and runs a
 * resend countdown. showSmsDialog binds the texts, arms the resend button, starts a 60-second
 * CountdownTimer, opens the keyboard and slides the sheet in. The timer posts ACTION_UPDATE_TIMER
 * messages to messageHandler, which switches the resend button between a disabled countdown label
 * and an enabled "get again" label. Key presses go into codeBuilder. A complete six-character code
 * reaches the OnVerifySmsCallback when the keyboard closes. dismissDialog hides the view, cancels
 * the timer, slides the sheet out and notifies the callback.
 */
package com.velreren.financesdk.forpay.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.CountdownTimer;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;

/**
 * 验证短信验证码弹框
 */
public class NewSmsDialog extends BasePopDialog {

    private static final String TAG = NewSmsDialog.class.getSimpleName();

    private View transparentLayout;
    private ImageView topBackImage;
    private TextView titleText;
    private TextView contentText;
    private LinearLayout keyboardLayout;
    private EditText codeInput;
    private TextView sendSmsButton;
    private TextView statusText;

    /**
     * Digits typed so far. A new builder is created each time the keyboard reports onShow, so
     * every showing starts empty.
     */
    private StringBuilder codeBuilder;

    /**
     * Resend button colors. They load from resources in initViews and can be replaced through the
     * setters below; messageHandler reads them on every tick.
     */
    private int defaultTextColor;
    private int disabledTextColor;
    private View rootView;
    private OnVerifySmsCallback callback;
    /**
     * Starts false and is set on the first tick whose count is not above zero. The button is
     * re-enabled only on a later such tick.
     */
    private boolean countdownEnded;
    /**
     * When non-empty, the countdown label becomes the second count followed by this text, instead
     * of the resource format string.
     */
    private String suffixText;

    /**
     * 短信事件回调
     */
    public interface OnVerifySmsCallback {
        void onResendSms();//重新发送短信回调

        void onCodeInput(String code);//输入验证码回调

        void onKeyboardShow();//打开键盘

        void onKeyboardDismiss();//关闭键盘

        void onDialogDismiss();//关闭弹框
    }

    public void setOnVerifySmsCallback(OnVerifySmsCallback callback) {
        this.callback = callback;
    }

    public NewSmsDialog(Context context) {
        super(context);
        initViews();
    }

    public NewSmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewSmsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewSmsDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates the layout with this view as its parent and looks up the child views. It must run
     * before any other method, because they all use these fields without null checks except where
     * noted.
     */
    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.p_plus_new_verify_sms_dialog_forpay, this);
        transparentLayout = rootView.findViewById(ResourceIds.IdRes.transparent_layout);
        topBackImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.phoneTopBack);
        titleText = (TextView) rootView.findViewById(ResourceIds.IdRes.phoneTitle);
        contentText = (TextView) rootView.findViewById(ResourceIds.IdRes.phoneText);
        keyboardLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.w_keyb_layout);
        codeInput = (EditText) rootView.findViewById(ResourceIds.IdRes.edt_pwdinput);
        sendSmsButton = (TextView) rootView.findViewById(ResourceIds.IdRes.sendSms);
        statusText = (TextView) rootView.findViewById(ResourceIds.IdRes.sms_status_text);

        defaultTextColor = ContextCompat.getColor(getContext(), ResourceIds.ColorRes.p_color_FF7E00);
        disabledTextColor = ContextCompat.getColor(getContext(), ResourceIds.ColorRes.p_color_999999);
    }

    /**
     * 显示弹框
     */
    public void showSmsDialog(String title, String phoneNumber) {
        ErrorLogger.debug(TAG, "showSmsDialog");
        // Order matters: bindTexts makes the view visible before the timer and keyboard start, and
        // the slide-in animation runs last on the fully prepared rootView.
        bindTexts(title, phoneNumber);
        initResendButton();
        startDefaultTimer();
        setupKeyboard();// 显示键盘
        showPop(transparentLayout, rootView);
    }

    /**
     * The new color is used from the next timer tick on; a label already drawn keeps its old
     * color.
     */
    public void setSendCodeTextDefaultColor(int color) {
        defaultTextColor = color;
    }

    public void setSendCodeTextUnenableColor(int color) {
        disabledTextColor = color;
    }

    /**
     * Clicking the top back image closes the dialog the same way dismissDialog does.
     */
    private void bindTexts(String title, String phoneNumber) {
        this.setVisibility(View.VISIBLE);
        titleText.setText(title);
        topBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissDialog();
            }
        });
        contentText.setText(phoneNumber);
    }

    @Override
    public void hidePop(View transparent_layout_view, View target_animation_view) {
        // Slides rootView from its resting place down by its own height (Y goes from 0 to 1.0 of
        // itself) over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);
        if (target_animation_view != null) {
            target_animation_view.startAnimation(animation);
        }
    }

    @Override
    public void showPop(View transparent_layout_view, View target_animation_view) {
        // The reverse of hidePop: starts one own-height below and moves up to rest in 500 ms.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        if (target_animation_view != null) {
            target_animation_view.startAnimation(animation);
        }
    }

    /**
     * 短信请求错误提示
     */
    public void setExcpetionStatusSms(String text) {
        // The message stays visible until the user taps resend, which hides it again.
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(text);
    }

    public void dismissDialog() {
        // The view is hidden first, so the slide-out animation and the callback run while it is
        // already GONE.
        this.setVisibility(View.GONE);
        //倒计时取消
        CountdownTimer.cancel();
        // 输入验证码关闭动画
        hidePop(transparentLayout, rootView);
        if(callback != null){
            callback.onDialogDismiss();
        }
    }

    /**
     * 设置输入键盘的layout
     */
    public void setupKeyboard() {
        // Without both views there is nowhere to show typed digits, so the keyboard is not opened.
        if (codeInput == null || keyboardLayout == null) {
            return;
        }
        // Opens the keyboard bound to codeInput with a length of 6. That length must match the
        // length check in onDismiss.
        KeyboardManager.showKeyboard(getContext(), codeInput, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int keyIndex, Object object) {
                KeyboardManager.handleKeyInput(keyboardLayout, codeBuilder, keyIndex, object);
            }

            @Override
            public void onShow() {
                ErrorLogger.debug(TAG, "onKeyBoardCreated");
                codeBuilder = new StringBuilder();
                KeyboardManager.updateBoxes(keyboardLayout, codeBuilder);
                if (callback != null) {
                    callback.onKeyboardShow();
                }
            }

            @Override
            public void onDismiss() {
                ErrorLogger.debug(TAG, "onKeyBoardDismiss");
                // Only an exactly six-character code is reported. A shorter code, or a null
                // builder, closes silently and onKeyboardDismiss is not sent either.
                if (codeBuilder != null && codeBuilder.length() == 6) {
                    if (callback != null) {
                        callback.onCodeInput(codeBuilder.toString());
                        callback.onKeyboardDismiss();
                    }
                }
            }
        });
        // Gives the input focus after the keyboard is attached.
        codeInput.requestFocus();
    }

    /**
     * 重新发送回调
     */
    private void bindResendClick(final int categoryId) {
        // Resend clears the old error and the typed text, asks the host to send a new SMS, then
        // restarts the countdown.
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (statusText != null) {
                    statusText.setVisibility(GONE);
                }
                if (callback != null) {
                    callback.onResendSms();
                }
                if (codeInput != null) {
                    codeInput.setText("");
                }
                // This has no effect while a timer is still scheduled, because startTimer only
                // schedules when CountdownTimer reports none.
                startTimer(categoryId);
            }
        });
    }


    private void initResendButton() {
        // The value passed is the countdown length in seconds, matching startDefaultTimer.
        bindResendClick(60);
    }


    public void startDefaultTimer() {
        startTimer(60);
    }

    /**
     * Bound to the main looper, so the button updates run on the UI thread whatever thread
     * CountdownTimer posts from.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Ignores ticks that arrive before the layout is inflated.
            if (rootView == null || msg == null) {
                return;
            }
            switch (msg.what) {
                // 倒计时更新
                case CountdownTimer.ACTION_UPDATE_TIMER:
                    Log.d(TAG, "TimerTaskManager.ACTION_UNDATE_TIMER");
                    if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                        Log.d(TAG, "!TextUtils.isEmpty(String.valueOf(msg.obj))");
                        // The tick carries the remaining seconds as a boxed Integer in msg.obj.
                        int second = (int) msg.obj;
                        Log.d(TAG, "second: " + second);
                        if (second > 0) {

                            // For example, with 42 seconds left and suffixText "s", the format
                            // string is "42s" and the extra argument is ignored. With suffixText
                            // empty, the resource string is formatted with "42".
                            sendSmsButton.setText(String.format(!CommonUtils2.isEmptyString(suffixText) ? String.valueOf(second) + suffixText
                                    : getContext().getString(ResourceIds.StringRes.f_c_time_re_get_for_pay), String.valueOf(second)));

                            sendSmsButton.setTextColor(disabledTextColor);
                            sendSmsButton.setEnabled(false);
                        } else {
                            // The first non-positive tick only sets the flag. The second one
                            // cancels the timer and restores the enabled, default-colored "get
                            // again" label.
                            if (countdownEnded) {
                                CountdownTimer.cancel();
                                sendSmsButton.setEnabled(true);
                                sendSmsButton.setText(getContext().getString(ResourceIds.StringRes.f_c_re_get_for_pay));
                                sendSmsButton.setTextColor(defaultTextColor);
                            } else {
                                countdownEnded = true;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void startTimer(int second) {
        Log.d(TAG, " TimerTaskManager.startTimer");
        // A running countdown is never restarted or shortened. The call schedules with 1000, 1000,
        // the second count and messageHandler.
        if (!CountdownTimer.isScheduled()) {
            Log.d(TAG, "!TimerTaskManager.isSchedule()");
            CountdownTimer.schedule(1000, 1000, second, messageHandler);
        }
    }
}
