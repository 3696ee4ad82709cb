package com.iqiyi.passportsdk.interflow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.callback.GameRegisterSignCallback;
import com.iqiyi.passportsdk.interflow.callback.GetInterflowTokenCallback;
import com.iqiyi.passportsdk.interflow.callback.GetIqiyiUserInfoCallback;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.register.RequestCallback;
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
        String main = mainPackage(context);
        if (main == null) {
            callback.onFail();
            return;
        }
        context.sendOrderedBroadcast(new Intent(ACTION_GET_TOKEN).setPackage(main), null, new BroadcastReceiver() {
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

    private static final String TRANSFER_ACTIVITY = "org.velreren.android.video.ui.account.interflow.InterflowTransferActivity";
    private static final String INTERFLOW_ACTIVITY = "org.velreren.android.video.ui.account.interflow.InterflowActivity";
    public static final String ACTION_GET_USER_INFO = "com.iqiyi.passportsdk.interflow.GET_USER_INFO";

    /**
     * True when this app is itself the main app that other apps sign in through.
     */
    public static boolean isQiyiPackage(Context context) {
        Intent request = new Intent(ACTION_GET_TOKEN).setPackage(context.getPackageName());
        return !context.getPackageManager().queryBroadcastReceivers(request, 0).isEmpty();
    }

    private static String mainPackage(Context context) {
        for (android.content.pm.ResolveInfo info : context.getPackageManager()
                .queryBroadcastReceivers(new Intent(ACTION_GET_TOKEN), 0)) {
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }

    /**
     * The main app's account (KEY_INFO_ISLOGIN, KEY_INFO_UNAME, KEY_INFO_UICON).
     */
    public static void getIqiyiUserInfo(final GetIqiyiUserInfoCallback callback) {
        Context context = Passport.getApplicationContext();
        String main = mainPackage(context);
        if (main == null) {
            callback.onFail();
            return;
        }
        context.sendOrderedBroadcast(new Intent(ACTION_GET_USER_INFO).setPackage(main), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                android.os.Bundle info = getResultExtras(false);
                if (getResultCode() == Activity.RESULT_OK && info != null) {
                    callback.onGetIqiyiUserInfo(info);
                } else {
                    callback.onFail();
                }
            }
        }, null, Activity.RESULT_CANCELED, null, null);
    }

    /**
     * Opens the main app's sign-in for this app; its token comes back to InterflowActivity,
     * masked with key. Throws when the main app can't take the request.
     */
    public static void startIqiyiLoginActivity(Activity activity, long key) {
        startIqiyiLogin(activity, key, false);
    }

    /**
     * The same for a game, whose signature the main app checks with the server first.
     */
    public static void startIqiyiLoginActivityForGame(Activity activity, long key, String extra) {
        startIqiyiLogin(activity, key, true);
    }

    private static void startIqiyiLogin(Activity activity, long key, boolean game) {
        String main = mainPackage(activity);
        if (main == null) {
            throw new IllegalStateException("no main app");
        }
        Intent intent = new Intent().setClassName(main, TRANSFER_ACTIVITY)
                .putExtra(com.iqiyi.passportsdk.interflow.core.LoginUISession.EXTRA_INTERFLOW_PACKAGE, activity.getPackageName())
                .putExtra(com.iqiyi.passportsdk.interflow.core.LoginUISession.EXTRA_INTERFLOW_KEY, key);
        if (game) {
            intent.putExtra("EXTRA_INTERFLOW_BIZ", "BIZ_GAME");
        }
        activity.startActivity(intent);
    }

    /**
     * Hands the token (or TOKEN_FAILED, or null for a refusal) back to the app that asked, masked
     * with its key, and closes this side.
     */
    public static void sendInterflowToken(Activity activity, String token) {
        com.iqiyi.passportsdk.interflow.core.LoginUISession session =
                com.iqiyi.passportsdk.interflow.core.LoginUISession.getInstance();
        if (session.packageName != null) {
            com.iqiyi.passportsdk.interflow.core.InterflowObj obj = new com.iqiyi.passportsdk.interflow.core.InterflowObj();
            obj.interflowToken = token == null ? null
                    : com.iqiyi.passportsdk.interflow.safe.DataEncryptor.encrypt(token, session.requestKey);
            Intent reply = new Intent().setClassName(session.packageName, INTERFLOW_ACTIVITY)
                    .putExtra("EXTRA_INTERFLOW_OBJ", obj)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                activity.startActivity(reply);
            } catch (RuntimeException gone) {
                PassportLog.d("InterflowSdk", "asking app is gone");
            }
        }
        activity.finish();
    }

    /**
     * Registers this app's package and signature with the account server, so the main app lets
     * it use its sign-in.
     */
    public static void gameRegisterSign(final GameRegisterSignCallback callback) {
        Context context = Passport.getApplicationContext();
        String sign = SignChecker.getPackageSign(context, context.getPackageName());
        InterflowApi.verifyGameSign(context.getPackageName(), sign,
                new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        callback.onFail(msg);
                    }

                    @Override
                    public void onNetworkError() {
                        callback.onFail(null);
                    }
                });
    }
}
