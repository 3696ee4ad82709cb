/*
 * Asks the user to turn on app notifications when they are off, through a dialog queued with
 * DialogUtils. Both entry points first log the current permission state and return at once when
 * notifications are enabled. showNotificationDialog also waits seven days between showings,
 * stamping the time when the dialog actually appears. showNotificationPrompt has no such wait and
 * posts a SigninSwitchPush event when declined. In each dialog the settings button dismisses it
 * and opens the system notification settings, and exposure is reported as soon as the dialog is
 * enqueued.
 */
package com.velreren.android.ticket.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.SigninSwitchPush;
import com.velreren.android.ticket.view.GiftDialog;

import org.greenrobot.eventbus.EventBus;

public class NotificationDialogUtils {

    public static void showNotificationDialog(final Activity activity) {

        boolean enableNotification = isNotificationEnabled(activity);
        logNotificationPermission(enableNotification);
        if (enableNotification) {
            return;
        }

        long lastOpenTime = SpUtils.getLong("last_open_notification_time", 0);
        long now = System.currentTimeMillis();
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int, so the product does not
        // overflow before widening to long.
        long oneWeek = 7 * 24 * 60 * 60 * 1000;
        // A zero stamp means the dialog has never been shown, so it passes. Otherwise a stamp from
        // three days ago (about 259,200,000 ms) blocks it, while one from eight days ago lets it
        // through.
        if ((now - lastOpenTime) <= oneWeek && lastOpenTime != 0) {
            return;
        }

        final GiftDialog dialog = new GiftDialog(activity) {
            @Override
            public void show() {
                super.show();
                VdsAgent.showDialog((Dialog) this);
                // Stamping inside show rather than before enqueueing means a dialog that is queued
                // but never displayed does not start the seven-day wait.
                SpUtils.putLong("last_open_notification_time", System.currentTimeMillis());
            }
        };

        DialogUtils.DialogRequest request = new DialogUtils.DialogRequest(dialog);

        final View v = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.dialog_notification_prompt, null);

        v.findViewById(AppResources.IdRes.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                PingbackSender.getInstance().reportBlockClick(v.getContext(), PageTagTable.instance.getPushAlertB1R2());
            }
        });

        v.findViewById(AppResources.IdRes.dialog_notification_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
                openNotificationSettings(activity);
                PingbackSender.getInstance().reportBlockClick(view.getContext(), PageTagTable.instance.getPushAlertB1R1());
            }
        });


        // Back presses and outside taps cannot close it, so the user leaves through one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setDialogView(v);
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.enqueue(request);

        // The dialog is two 38 dp margins narrower than the screen: at density 3, 38 dp is 114 px,
        // so a 1080 px screen gives 852 px.
        v.getLayoutParams().width = UiUtils.getScreenWidth(activity) - UiUtils.dpToPxFloat(activity, 38) * 2;
        v.requestLayout();
        PingbackSender.getInstance().reportBlockExposure(activity, PageTagTable.instance.getPushAlertB1());
    }

    public static void showNotificationPrompt(final Activity activity) {

        boolean enableNotification = isNotificationEnabled(activity);
        logNotificationPermission(enableNotification);
        if (enableNotification) {
            return;
        }
        
        // A plain GiftDialog is used here, so showing it writes no timestamp and does not affect
        // the weekly limit of showNotificationDialog.
        final GiftDialog dialog = new GiftDialog(activity);
        DialogUtils.DialogRequest request = new DialogUtils.DialogRequest(dialog);

        final View v = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.dialog_notification_prompt, null);

        v.findViewById(AppResources.IdRes.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                EventBus.getDefault().post(new SigninSwitchPush());
                PingbackSender.getInstance().reportBlockClick(v.getContext(), PageTagTable.instance.getPushAlertB1R2());
            }
        });

        v.findViewById(AppResources.IdRes.dialog_notification_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
                openNotificationSettings(activity);
                PingbackSender.getInstance().reportBlockClick(view.getContext(), PageTagTable.instance.getPushAlertB1R1());
            }
        });


        dialog.setCancelable(false);
        dialog.setDialogView(v);
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.enqueue(request);

        v.getLayoutParams().width = UiUtils.getScreenWidth(activity) - UiUtils.dpToPxFloat(activity, 38) * 2;
        v.requestLayout();
        PingbackSender.getInstance().reportBlockExposure(activity, PageTagTable.instance.getPushAlertB1());
    }

    public static boolean isNotificationEnabled(Activity context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private static void openNotificationSettings(Activity activity) {
        try {
            // The package and uid go under both the android.provider and android.intent extra keys
            // and the app_package and app_uid keys, since different platform releases read
            // different ones.
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivityForResult(intent, 110);
        } catch (Exception e) {
            // If that screen cannot be started, the app details page is opened instead. Both use
            // request code 110, so the caller's onActivityResult sees the same code either way.
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 110);
        }

    }

    public static void logNotificationPermission(boolean enableNotification) {
        // Logged as a BIZLOG entry under fixed category and page labels, with the flag written as
        // true or false text.
        UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "",
                "TicketMainActivity", "", UserLogData.LogType.BIZLOG,
                "[permission] NotificationsEnabled:" + enableNotification);
    }
}
