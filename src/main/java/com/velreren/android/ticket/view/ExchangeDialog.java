/*
 * Asks the user to confirm exchanging a gift-package coupon, showing the constructor's tip, source
 * price and resulting value, and reports the outcome through ExchangeListener. Close reports
 * onCancel. Confirm sends the exchange request through the hosting activity's network api, then
 * reports onSuccess with the returned id or onError with the code, message and request id. No path
 * here dismisses the dialog; each callback receives it so the listener can close it.
 */
package com.velreren.android.ticket.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.databinding.DialogGiftPackExchangeBinding;
import com.velreren.android.ticket.network.bean.me.ExchangeGiftPackData;
import com.velreren.android.ticket.network.callback.BaseCallback;

/**
 * Asks before a gift-package coupon is exchanged: shows the server's tip, the package coupon's price
 * given up and the coupon's value got. Confirm posts the exchange (app/v2/gp/exchange) through the
 * screen's network api and reports the new discount id, or the error; close cancels.
 */
public class ExchangeDialog extends Dialog {

    public interface ExchangeListener {
        void onCancel(Dialog dialog);

        void onSuccess(Dialog dialog, String discountId);

        /**
         * error carries the server's code string exactly as handleError received it.
         */
        void onError(Dialog dialog, String error, String msg, String requestId);
    }

    public ExchangeDialog(final Context context, final int couponPriceSrc, int couponValue, final String exchangeDestId,
                          String exchangeTip, final ExchangeListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_pack_exchange, null);
        DialogGiftPackExchangeBinding binding = new DialogGiftPackExchangeBinding(null, view);
        setContentView(view);
        binding.contentText.setText(exchangeTip);
        binding.originText.setText(String.valueOf(couponPriceSrc));
        binding.resultText.setText(String.valueOf(couponValue));
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(ExchangeDialog.this);
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm requires the dialog's context to be a TkBaseActivity; with any other
                // context this cast throws ClassCastException.
                TkBaseActivity activity = (TkBaseActivity) context;
                // The request carries couponPriceSrc and exchangeDestId. Every tap of confirm
                // sends a fresh request, since the button stays enabled.
                activity.subscribe(activity.getNetworkApi().exchangeGiftPack(couponPriceSrc, exchangeDestId), new BaseCallback<ExchangeGiftPackData>() {
                    @Override
                    protected void handleData(ExchangeGiftPackData data) {
                        // The string inside the response is passed on as the new discount id.
                        listener.onSuccess(ExchangeDialog.this, data.getData());
                    }

                    @Override
                    protected void handleError(String code, String msg, String requestId) {
                        listener.onError(ExchangeDialog.this, code, msg, requestId);
                    }
                });
            }
        });
    }
}
