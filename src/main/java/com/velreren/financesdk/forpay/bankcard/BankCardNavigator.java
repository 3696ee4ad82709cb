/*
 * Builds explicit intents for the bank card screens and holds one process-wide BankCardCallback in
 * a static field. startPayActivity and startControllerWithCallback overwrite that field before
 * launching, clearCallback sets it to null, and BankCardPresenter reads it when a payment
 * succeeds. Only one listener is held at a time, so a second launch replaces the first one's
 * callback.
 */
package com.velreren.financesdk.forpay.bankcard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velreren.financesdk.forpay.listener.BankCardCallback;

public class BankCardNavigator {
    /**
     * Components are built with the caller's package name, so these class names must resolve
     * inside the host application.
     */
    private static final String CONTROLLER_CLASS = "com.iqiyi.pay.wallet.bankcard.activities.WBankCardControllerActivity";
    public static final String POP_BANK_CARD_LIST_CLASS = "com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity";
    private static final String PAY_CLASS = "com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity";
    /**
     * Public and static so the payment flow can report a result without a reference to the
     * launcher; it may be null.
     */
    public static BankCardCallback callback;
    /**
     * The extra keys do not follow the parameter names: action goes under "fromPage", memberId
     * under "cardId", memberName under "isSetPwd", isDecrypted under "orderCode" and payChannel
     * under "partner". The target uses the passed packageName, not the fragment's own package, and
     * the result returns to the fragment under requestCode.
     */
    public static void startPopBankCardList(Fragment fragment, String packageName, String action, String memberId, String memberName,
                                            String isDecrypted, String payChannel, int requestCode) {

        Intent intent = new Intent();
        intent.putExtra("fromPage",action);
        intent.putExtra("cardId",memberId);
        intent.putExtra("isSetPwd",memberName);
        intent.putExtra("orderCode",isDecrypted);
        intent.putExtra("partner",payChannel);
        intent.setComponent(new ComponentName(packageName, POP_BANK_CARD_LIST_CLASS));
        fragment.startActivityForResult(intent, requestCode);

    }
    /**
     * Sends any actionId to the controller without touching the static callback, so any listener
     * stored by an earlier launch stays in place.
     */
    public static void startControllerAction(Activity activity, int action, String data) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(),
                CONTROLLER_CLASS));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", action);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    public static void startControllerWithCallback(Context context, String data, BankCardCallback callback) {
        BankCardNavigator.callback = callback;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(),
                CONTROLLER_CLASS));
        Bundle bundle = new Bundle();
        // Action 1001 marks a controller launch with a callback; startPayActivity uses 1000.
        bundle.putInt("actionId", 1001);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startPayActivity(Context context, String data, String extraData,
                                        String fpOpenStatus, String from,BankCardCallback callback){
        // Stored before startActivity so the callback is in place when the pay screen begins its
        // flow.
        BankCardNavigator.callback = callback;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(),PAY_CLASS));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", 1000);
        bundle.putString("data", data);
        bundle.putString("extraData", extraData);
        bundle.putString("fpOpenStatus", fpOpenStatus);
        bundle.putString("from",from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void clearCallback() {
        BankCardNavigator.callback = null;
    }
}
