/*
 * An inline panel for entering an SMS verification code, showing a masked phone number, a submit
 * button and a resend timer. Callers set colours and three listeners, then call show, which makes
 * the panel visible and starts the countdown. While the countdown runs the timer label is
 * disabled; when it ends the label becomes a retry link whose click calls the get-code listener
 * and restarts the timer. Submit passes the typed code to the input listener, and reset hides the
 * panel, stops the timer and clears the input.
 */
package com.iqiyi.commoncashier.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.TimeUtil;
import com.iqiyi.commoncashier.R;

public class QiDouSmsDialog extends LinearLayout implements View.OnClickListener {

    private EditText codeInput;

    private TextView submitView;

    private TextView timerView;

    private String bgColor;

    private String textColor;

    private TextView telView;

    private Context context;

    /**
     * Countdown length in seconds; a non-negative value passed to startTimer replaces it and is
     * reused by later calls that give no length.
     */
    private int countdownSeconds = 60;

    private CountDownTimer countDownTimer;

    /**
     * Tracks show and reset calls only; it is not updated if the view's visibility is changed by
     * other means.
     */
    private boolean visible;

    private InputListener inputListener;

    private CloseListener closeListener;

    private GetCodeListener getCodeListener;

    public QiDouSmsDialog(Context context) {
        super(context);
        init(context);
    }

    public QiDouSmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QiDouSmsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setIInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    public void setIClickCloseImgListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setIGetMsgCodeListener(GetCodeListener listener) {
        this.getCodeListener = listener;
    }

    private void init(Context context) {
        this.context = context;

        View viewRoot = LayoutInflater.from(context).inflate(R.layout.p_qd_sms_dialog, this, true);

        ImageView imageView = viewRoot.findViewById(R.id.p_title_close);
        imageView.setOnClickListener(this);

        telView = viewRoot.findViewById(R.id.p_tel_num);

        codeInput = viewRoot.findViewById(R.id.editView);
        submitView = viewRoot.findViewById(R.id.submitBtn);
        // Submit is enabled exactly when the input has text; this also reacts to the setText("")
        // calls below and in startTimer, which disable submit again.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CommonUtil.isEmpty(codeInput.getText().toString())) {
                    setSubmitEnable(false);
                } else {
                    setSubmitEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (codeInput != null) {
            codeInput.requestFocus();
            codeInput.setText("");
        }

        // Runs from the constructor, before setColors can have been called, so the chosen colours
        // only appear at the next setSubmitEnable call, which comes from a text change.
        setSubmitEnable(false);

        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeInput != null && inputListener != null) {
                    inputListener.onInput(true, codeInput.getText().toString());
                }
            }
        });

        timerView = viewRoot.findViewById(R.id.p_timer);
        timerView.setOnClickListener(this);
    }

    public void setColors(String bgColor, String textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    /**
     * The enabled and disabled states use the same colours and differ only by alpha, 1 versus 0.8.
     */
    private void setSubmitEnable(boolean enable) {
        if (submitView != null) {
            submitView.setEnabled(enable);
            submitView.setTextColor(ParseUtil.parseColor(textColor));
            submitView.setBackgroundColor(ParseUtil.parseColor(bgColor));
            if (enable) {
                submitView.setAlpha(1f);
            } else {
                submitView.setAlpha(0.8f);
            }
        }
    }

    /**
     * Keeps the first three characters and everything from the eighth on, e.g. "12345678901"
     * becomes "123****8901"; a non-empty number shorter than seven characters makes substring
     * throw.
     */
    public void setTel(String tel) {

        if (!TextUtils.isEmpty(tel)) {
            StringBuilder telSb = new StringBuilder();
            telSb.append(tel.substring(0, 3));
            telSb.append("****");
            telSb.append(tel.substring(7));
            telView.setText(getResources().getString(R.string.p_have_send_msg_to, telSb.toString()));
        }
    }

    public void startTimer(final Context context) {
        startTimer(context, countdownSeconds);
    }

    public void startTimer(final Context context, int seconds) {

        codeInput.setText("");

        // A negative value keeps the previous length; for example startTimer(ctx, 30) followed by
        // startTimer(ctx) counts 30 seconds again, not 60.
        if (seconds >= 0) {
            this.countdownSeconds = seconds;
        }
        // Cancelling first keeps at most one countdown running, so a restart never leaves an old
        // timer updating the label.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // Ticks once a second; with the default 60 the total is 60 * 1000 = 60000 ms.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                String leftTime = TimeUtil.formatCountDown(context, millisUntilFinished);
                updateTimerText(leftTime, false);
            }
            @Override
            public void onFinish() {
                // Also clears the field, so a later cancelTimer or reset has nothing left to stop.
                cancelTimer();
                updateTimerText("", true);
            }
        };
        countDownTimer.start();
    }

    private void cancelTimer() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void updateTimerText(String leftTime, boolean showRetry) {
        if (null != timerView) {
            // Only the retry state enables the label; every countdown text disables it, so clicks
            // on it are ignored while a countdown is shown.
            if (showRetry) {
                timerView.setText(getResources().getString(R.string.p_retry));
                timerView.setEnabled(true);
            } else {
                String text;
                if (!TextUtils.isEmpty(leftTime)) {
                    text = context.getString(R.string.p_time_show, leftTime);
                } else {
                    text = "";
                }
                timerView.setText(text);

                timerView.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p_title_close) {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        } else if (id == R.id.p_timer) {
            // The timer restarts only when a get-code listener is set, and only after that
            // listener has run.
            codeInput.requestFocus();
            if (getCodeListener != null) {
                getCodeListener.onClick(v);
                startTimer(context);
            }
        }
    }

    public interface InputListener {
        void onInput(boolean sendBackTel, String code);
    }

    public interface CloseListener {
        void onClick(View v);
    }

    public interface GetCodeListener {
        void onClick(View v);
    }

    public void reset() {
        visible = false;
        cancelTimer();
        // Clearing the input after stopping the timer also disables submit through the text
        // watcher.
        codeInput.setText("");
        setVisibility(GONE);
    }

    public void show() {
        visible = true;
        setVisibility(VISIBLE);

        // Each show restarts the countdown at the stored length and clears the input.
        startTimer(context);
    }

    public boolean isShowing() {
        return visible;
    }
}
