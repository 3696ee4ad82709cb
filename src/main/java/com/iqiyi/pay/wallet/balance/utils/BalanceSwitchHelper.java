package com.iqiyi.pay.wallet.balance.utils;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.basepay.log.PayLog;

/** Opens the wallet's balance home (the tree has one, WBalanceActivity, for either balance type). */
public class BalanceSwitchHelper {

    public static void open(Activity activity, boolean newBalance) {
        try {
            activity.startActivity(new Intent().setClassName(activity, "com.iqiyi.pay.wallet.balance.activities.WBalanceActivity"));
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }
}
