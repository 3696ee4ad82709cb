package com.velreren.android.ticket.utils;

import android.content.Context;
import android.content.Intent;

import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.res.AppResources;

import org.velreren.android.video.pay.configuration.PayConfiguration;
import org.velreren.android.video.pay.router.QYPayTask;

/**
 * The ticket orders' way into the pay SDK's common cashier. The cashier answers the starting
 * screen's onActivityResult with request code 0x4201 and the extra PAY_RESULT_STATE (610001 paid).
 */
public final class PayUtils {

    public static final int REQUEST_CODE_CASHIER = 0x4201;
    private static final int STATE_PAID = 610001;

    private PayUtils() {
    }

    /** opens the cashier for the order; the pay SDK is set up first if it isn't yet */
    public static void startCashier(Context context, String orderId) {
        SdkInitializer.initPay();
        PayConfiguration configuration = new PayConfiguration.Builder()
                .setPartner(ApiParams.appId)
                .setPartnerOrderNo(orderId)
                .setCommonCashierType(PayConfiguration.COMMON_CASHIER_TYPE_DEFAULT)
                .setFromtype(REQUEST_CODE_CASHIER)
                .build();
        QYPayTask.toCommonCashier(context, configuration);
    }

    /** a cashier answer that the page didn't take as paid: tells the user the order is not paid */
    public static void handlePayResult(Context context, int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_CASHIER) {
            return;
        }
        int state = data == null ? 0 : data.getIntExtra("PAY_RESULT_STATE", 0);
        if (state != STATE_PAID) {
            ToastUtils2.showToastRes(context, AppResources.StringRes.tk_pay_not_done);
        }
    }
}
