/*
 * Builds a plain vertical dialog with a tip, a coupon value and two buttons. On confirm it sends
 * an exchange request, and the outcome reaches one of the three listener methods. The dialog never
 * closes itself after the request; each listener method gets the dialog, so the caller decides
 * whether to dismiss it.
 */
package com.velreren.android.ticket.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.me.ExchangeGiftPackData;
import com.velreren.android.ticket.network.callback.BaseCallback;

/**
 * Asks before a gift package's coupon is exchanged, then exchanges it (/app/v2/gp/exchange) and
 * tells the listener how it went.
 */
public class PackageExchangeDialog extends Dialog {

    public interface OnExchangeListener {
        void onSuccess(Dialog dialog, String couponStr);

        void onFailure(Dialog dialog, String apiMessage, String exception1, String exception2);

        void onError(Dialog dialog);
    }

    /**
     * Only couponPriceSrc and exchangeId go into the request; couponValue and exchangeTip are only
     * displayed. listener is called without a null check, so it must be non-null.
     */
    public PackageExchangeDialog(Context context, final int couponPriceSrc, String couponValue, final String exchangeId,
                                 String exchangeTip, final OnExchangeListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(context);
        tip.setText(exchangeTip);
        TextView value = new TextView(context);
        value.setText(couponValue);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("兑换");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxNetwork network = RxNetwork.getInstance();
                // Each tap on confirm sends a new request; the button is not disabled while one is
                // pending.
                network.applySchedulers(network.getApiService().exchangeGiftPack(couponPriceSrc, exchangeId))
                        .subscribe(new BaseCallback<ExchangeGiftPackData>() {
                            @Override
                            protected void handleData(ExchangeGiftPackData data) {
                                // The msg field of the reply is what the listener receives as
                                // couponStr.
                                listener.onSuccess(PackageExchangeDialog.this, data.getMsg());
                            }

                            @Override
                            protected void handleError(String code, String msg, String requestId) {
                                // Arguments are passed as message, code, request id, so exception1
                                // gets the server code and exception2 the request id.
                                listener.onFailure(PackageExchangeDialog.this, msg, code, requestId);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A thrown error reaches the listener with no detail passed on.
                                listener.onError(PackageExchangeDialog.this);
                            }
                        });
            }
        });
        // Children are stacked top to bottom in this order: tip, value, cancel, confirm.
        layout.addView(tip);
        layout.addView(value);
        layout.addView(cancel);
        layout.addView(confirm);
        setContentView(layout);
    }
}
