package com.iqiyi.passportsdk.interflow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.callback.GetInterflowTokenCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

/**
 * Signing in through the main app of the same account system ("interflow"): an app installed
 * on the phone that answers the token request broadcast hands over a one-time token of its
 * logged-in account.
 */
public class InterflowSdk {

    public static final String ACTION_GET_TOKEN = "com.iqiyi.passportsdk.interflow.GET_TOKEN";

    /**
     * True when another app on the phone answers the token request.
     */
    public static boolean isIqiyiSupport(Context context) {
        Intent request = new Intent(ACTION_GET_TOKEN);
        for (android.content.pm.ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(request, 0)) {
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the main app for a one-time token; its answer is the broadcast's result data.
     */
    public static void getInterflowToken(final GetInterflowTokenCallback callback) {
        Context context = Passport.getApplicationContext();
        context.sendOrderedBroadcast(new Intent(ACTION_GET_TOKEN), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String token = getResultData();
                if (getResultCode() == Activity.RESULT_OK && PsdkUtils.isNotEmpty(token)) {
                    callback.onGetInterflowToken(token);
                } else {
                    callback.onFail();
                }
            }
        }, null, Activity.RESULT_CANCELED, null, null);
    }

    /**
     * Logged out here but in the main app: sign in with its account, without a screen.
     */
    public static void silentLogin() {
        Context context = Passport.getApplicationContext();
        if (Passport.isLogin() || context == null || !isIqiyiSupport(context)) {
            return;
        }
        getInterflowToken(new GetInterflowTokenCallback() {
            @Override
            public void onGetInterflowToken(String token) {
                InterflowApi.opt_login(token, null);
            }

            @Override
            public void onFail() {
                PassportLog.d("InterflowSdk", "silentLogin: no token");
            }
        });
    }
}
