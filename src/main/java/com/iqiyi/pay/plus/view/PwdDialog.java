/*
 * A popup for entering a six-digit payment password on a custom keyboard. show makes the popup
 * visible with its animation, wires the back image and the hint text to close it, and calls
 * setupKeyboard, which opens the keyboard on the password field. Key presses accumulate in
 * pwdBuilder. When the keyboard is dismissed with exactly six characters, the registered
 * PasswordCallback receives them. The hint text also starts the password activity with request
 * code 1002.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.pay.finance.R;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;
import com.velreren.financesdk.forpay.pwd.PayPwdHelper;

public class PwdDialog extends BasePopDialog{
    private View transparentLayout;
    private View rootView;
    private ImageView backImage;
    private LinearLayout keyboardLayout;
    private EditText pwdInput;
    /**
     * Holds the digits typed so far. It is created fresh each time the keyboard shows or the input
     * is cleared, so it is null until one of those happens.
     */
    private StringBuilder pwdBuilder;
    private TextView pwdHint;
    private PasswordCallback verifyCallback;
    public interface PasswordCallback {
        void onComplete(String pwd);
    }

    /**
     * Must be set before the keyboard is dismissed with six digits, since onDismiss calls it
     * unconditionally.
     */
    public void setOnVerifyPwdCallback(PasswordCallback callback) {
        this.verifyCallback = callback;
    }

    public PwdDialog(Context context) {
        super(context);
        initViews();
    }

    public PwdDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PwdDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PwdDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        rootView =  LayoutInflater.from(this.getContext()).inflate(R.layout.p_plus_verify_pwd_dialog, this);
        transparentLayout = rootView.findViewById(R.id.transparent_layout);
        backImage = (ImageView) rootView.findViewById(R.id.phoneTopBack);
        keyboardLayout = rootView.findViewById(R.id.w_keyb_layout);
        pwdInput = rootView.findViewById(R.id.edt_pwdinput);
        pwdHint = rootView.findViewById(R.id.pwd_hint2);
    }

    public void hide(){
        // Returning early when the view is already gone keeps the hide animation from running
        // twice.
        if(getVisibility() == GONE) return;
        setVisibility(GONE);
        hidePopAnimation(transparentLayout,rootView);
    }

    public void show(){
        setVisibility(VISIBLE);
        showPopAnimation(transparentLayout,rootView);
        // Listeners are set again on each show; each one replaces the previous, so repeated shows
        // do not stack handlers.
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setVisibility(GONE);
                hidePopAnimation(transparentLayout,rootView);
                KeyboardManager.dismissKeyboard();
            }
        });
        pwdHint.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setVisibility(GONE);
                hidePopAnimation(transparentLayout,rootView);
                KeyboardManager.dismissKeyboard();
                PayPwdHelper.startPwdActivity(getContext(), 1002);
            }
        });
        setupKeyboard();
    }

    /**
     * Empties both the field and the digit buffer, then redraws the boxes so they show no digits.
     */
    public void clearInput(){
        if(pwdInput != null){
            pwdInput.setText("");
            pwdBuilder = new StringBuilder();
            KeyboardManager.updateBoxes(keyboardLayout, pwdBuilder);
        }
    }


    public void setupKeyboard(){
        if(pwdInput != null && keyboardLayout != null){
            // The 6 passed here matches the length checked in onDismiss.
            KeyboardManager.showKeyboard(getContext(), pwdInput, false, 6, new KeyboardListener() {
                @Override
                public void onInput(int keyType, Object value) {
                    KeyboardManager.handleKeyInput(keyboardLayout, pwdBuilder, keyType, value);
                }

                @Override
                public void onShow() {
                    // Resetting on every show drops the digits from a previous entry.
                    pwdBuilder = new StringBuilder();
                    KeyboardManager.updateBoxes(keyboardLayout, pwdBuilder);
                }

                @Override
                public void onDismiss() {
                    // Dismissing with fewer or more than six characters, or before any show, calls
                    // no callback.
                    if(pwdBuilder != null && pwdBuilder.length() == 6){
                        verifyCallback.onComplete(pwdBuilder.toString());
                    }

                }
            });

            pwdInput.requestFocus();
        }
    }

}
