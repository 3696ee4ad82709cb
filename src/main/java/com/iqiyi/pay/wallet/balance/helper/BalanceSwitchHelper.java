package com.iqiyi.pay.wallet.balance.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Starts the wallet's balance screens: the balance page, the balance controller (1000 recharge,
 * 1001 withdraw, 1003 balance pay, with its "data" JSON) and the pay-password check that pays a
 * recharge or withdraw order.
 */
public class BalanceSwitchHelper {
    private static final String BALANCE_CLASS = "com.iqiyi.pay.wallet.balance.activities.WBalanceActivity";
    private static final String CONTROLLER_CLASS = "com.iqiyi.pay.wallet.balance.activities.WBalanceControllerActivity";
    private static final String VERIFY_PWD_CLASS = "com.iqiyi.pay.wallet.balance.activities.WPopVerifyPwdActivity";

    /** Opens the balance page; both balance types show the same page. */
    public static void open(Context context, boolean isBalanceType) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), BALANCE_CLASS));
        context.startActivity(intent);
    }

    public static void toWithdraw(Context context, String data) {
        start(context, 1001, data);
    }

    public static void start(Context context, int actionId, String data) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), CONTROLLER_CLASS));
        intent.putExtra("actionId", actionId);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /** Asks for the pay password, then pays the order; the result comes back to the fragment. */
    public static void startPay(Fragment fragment, String packageName, String fromPage, String cardId, String orderCode,
                                String fee, String isSetPwd, int requestCode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, VERIFY_PWD_CLASS));
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("cardId", cardId);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("fee", fee);
        intent.putExtra("is_wallet_pwd_set", isSetPwd);
        fragment.startActivityForResult(intent, requestCode);
    }
}
