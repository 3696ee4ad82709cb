/*
 * Opens an activity in the host app's own package, passing the order URI from
 * PayNavigator.buildOrderUrl and request code -1. A null context falls back to the context stored
 * in PayManager; if that is also null, nothing starts.
 */
package com.iqiyi.basepay.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.basepay.api.PayManager;

import org.velreren.android.video.pay.configuration.PayConfiguration;

public class GooglePayNavigator {

    public static void startGooglePay(Context mContext, PayConfiguration payConfiguration) {
        Context context = mContext;
        if (mContext == null) {
            context = PayManager.getInstance().context;
        }
        launchActivity("com.iqiyi.payment.google.GooglePayActivity", context, null, PayNavigator.buildOrderUrl(payConfiguration), -1);
    }

    /**
     * The component uses the context's own package name, so the named activity must be declared in
     * the calling app. An Activity starts it with startActivityForResult, where -1 means no result
     * is returned. The fragment is always null here. Any other context must add
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from outside an activity.
     */
    private static void launchActivity(String activityName, Context context, android.support.v4.app.Fragment fragment, String url, int requestCode) {
        Context contentFinal = null == context ? PayManager.getInstance().context : context;
        if (contentFinal == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(contentFinal.getPackageName(), activityName));
        intent.setData(Uri.parse(url));
        if (contentFinal instanceof Activity) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                ((Activity) contentFinal).startActivityForResult(intent, requestCode);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentFinal.startActivity(intent);
        }
    }
}
