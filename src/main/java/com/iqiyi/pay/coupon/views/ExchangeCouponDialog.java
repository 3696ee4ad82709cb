/*
 * A vertical LinearLayout, inflated from a layout resource, that acts as an in-page dialog by
 * switching between GONE and VISIBLE. The exchange button passes the trimmed code and password to
 * the callback. The cancel button hides the view and then tells the callback. resetInput empties
 * both fields, and because the form starts hidden a host must call showDialog before it appears.
 */
package com.iqiyi.pay.coupon.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.velreren.android.video.pay.R;

/** The coupon-code exchange form over the coupon list: the code, its password, exchange and cancel. */
public class ExchangeCouponDialog extends LinearLayout {

    public interface ExchangeCallback {
        void onExchange(String couponCode, String pwd);

        void onCancel();
    }

    /**
     * Found once in the constructor; the inflated layout must declare all four ids, since each
     * found view is used directly.
     */
    private final EditText codeInput;
    private final EditText pwdInput;
    private ExchangeCallback callback;

    public ExchangeCouponDialog(Context context) {
        this(context, null);
    }

    public ExchangeCouponDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.p_vip_coupon_exchange, this);
        codeInput = findViewById(R.id.p_vipcoupon_code_input);
        pwdInput = findViewById(R.id.p_vipcoupon_pwd_input);
        View exchange = findViewById(R.id.p_vipcoupon_exchange_btn);
        View cancel = findViewById(R.id.p_vipcoupon_cancel_btn);
        exchange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap on exchange does nothing. The inputs are only
                // trimmed and not checked here, so empty strings can reach onExchange.
                if (callback != null) {
                    callback.onExchange(codeInput.getText().toString().trim(), pwdInput.getText().toString().trim());
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form hides itself before the callback runs, so it is gone even if the
                // callback leaves the page open.
                hideDialog();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // The form stays hidden until showDialog is called.
        setVisibility(GONE);
    }

    public void setExchangeCallback(ExchangeCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        setVisibility(VISIBLE);
    }

    public void hideDialog() {
        setVisibility(GONE);
    }

    public void resetInput() {
        codeInput.setText("");
        pwdInput.setText("");
    }
}
