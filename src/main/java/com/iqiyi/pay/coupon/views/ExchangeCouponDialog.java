package com.iqiyi.pay.coupon.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.android.video.pay.R;

/** The coupon-code exchange form over the coupon list: the code, its password, exchange and cancel. */
public class ExchangeCouponDialog extends LinearLayout {

    public interface ExchangeCallback {
        void onExchange(String couponCode, String pwd);

        void onCancel();
    }

    private final EditText codeInput;
    private final EditText pwdInput;
    private ExchangeCallback callback;

    public ExchangeCouponDialog(Context context) {
        this(context, null);
    }

    public ExchangeCouponDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        codeInput = new EditText(context);
        codeInput.setId(R.id.p_vipcoupon_code_input);
        pwdInput = new EditText(context);
        TextView exchange = new TextView(context);
        exchange.setId(R.id.p_vipcoupon_exchange_btn);
        exchange.setText(R.string.p_vip_ok);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.p_vip_cancel);
        addView(codeInput);
        addView(pwdInput);
        addView(exchange);
        addView(cancel);
        exchange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onExchange(codeInput.getText().toString().trim(), pwdInput.getText().toString().trim());
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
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
