/*
 * Builds intents for the plus pages and starts them: the transfer and upgrade pages as ACTION_VIEW
 * links held to this app's package, the product homes and the plus home as explicit activities.
 * Each start goes through withTask, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity; only the link starts catch and log a failure.
 */
package com.iqiyi.pay.plus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.pay.plus.activity.InterestHomeActivity;
import com.iqiyi.pay.plus.activity.ProfitHomeActivity;
import com.iqiyi.pay.plus.activity.WPlusHomeActivity;

/**
 * Opens the plus pages: the transfer (1 recharge, 2 withdraw) and upgrade pages by their iqiyi links, the product
 * homes (the interest plan's income page, the VIP profit plan's page).
 */
public class PlusNavigator {

    public static void toTransferPage(Context context, int type, String fcCode, String product) {
        // The query keeps page=recharge and adds v_fc, type and prod, each encoded by
        // appendQueryParameter.
        open(context, Uri.parse("iqiyi://plus/recharge?page=recharge").buildUpon().appendQueryParameter("v_fc", fcCode)
                .appendQueryParameter("type", String.valueOf(type)).appendQueryParameter("prod", product).build());
    }

    public static void toUpgrade(Activity activity, String fcCode, String upgradeUrl) {
        open(activity, Uri.parse(upgradeUrl).buildUpon().appendQueryParameter("v_fc", fcCode).build());
    }

    public static void toIncomePage(Context context, String fcCode) {
        context.startActivity(withTask(context, new Intent(context, InterestHomeActivity.class).putExtra("v_fc", fcCode)));
    }

    public static void toVipPage(Context context, String fcCode) {
        context.startActivity(withTask(context, new Intent(context, ProfitHomeActivity.class).putExtra("v_fc", fcCode)));
    }

    public static void openPlusHome(Context context) {
        context.startActivity(withTask(context, new Intent(context, WPlusHomeActivity.class)));
    }

    /** Leaves a transfer page for the plus home, which then loads the account afresh. */
    public static void goBack(Activity activity) {
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing plus home in the task;
        // this page then finishes as well.
        activity.startActivity(new Intent(activity, WPlusHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }

    private static void open(Context context, Uri uri) {
        // setPackage limits resolution to this app, so no other app answers the link; with no
        // match startActivity throws, and the exception is only logged.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        try {
            context.startActivity(withTask(context, intent));
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }

    private static Intent withTask(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
