/*
 * Entry points for outside callers that forward bank card pay and controller launches to
 * BankCardNavigator, which keeps the given callback in its shared static field until clearCallback
 * empties it. Only startPayActivity logs its arguments first, so the raw data and extra JSON
 * strings appear in the info log.
 */
package com.velreren.financesdk.forpay;

import android.content.Context;

import com.velreren.financesdk.forpay.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.listener.BankCardCallback;
import com.velreren.financesdk.forpay.log.ErrorLogger;

public class ExternalJumpUtil {

    public static void startPayActivity(Context context, String dataJson, String extraJson,
                                        String fpOpenStatus, String from, BankCardCallback callback) {
        ErrorLogger.logInfo("FinanceExternalControlJumpUtilForPay", "data:" + dataJson + " extraData:" + extraJson + " fpOpenStatus:" + fpOpenStatus + " from：" + from);
        BankCardNavigator.startPayActivity(context, dataJson, extraJson, fpOpenStatus, from, callback);
    }

    public static void startControllerWithCallback(Context context, String data, BankCardCallback callback) {

        BankCardNavigator.startControllerWithCallback(context, data, callback);
    }

    public static void clearCallback() {
        BankCardNavigator.clearCallback();
    }
}
