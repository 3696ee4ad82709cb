/*
 * Keeps one shared instance that holds the push app key and secret, and forwards the static start
 * and stop requests to the com.coloros.mcssdk classes. init must run before startWork, because
 * register reads the stored key and secret and gives up with only a log line if either is empty.
 */
package com.iqiyi.oppush.control;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.oppush.receiver.OpPushCallback;
import com.iqiyi.pushsdk.log.PushLogger;

/**
 * OPPO推送的封装
 */
public class OpPushController {

    private static final OpPushController instance = new OpPushController();

    private String appKey;
    private String appSecret;

    private OpPushController() {
    }

    private void setCredentials(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    private void register(Context context) {
        if (context == null) {
            PushLogger.log(OpPushController.class, "startOPush, context empty error");
            return;
        }
        String appKey = this.appKey;
        String appSecret = this.appSecret;
        // Both values come from init; if it was never called they are null, and TextUtils.isEmpty
        // treats null as empty, so registration is skipped.
        if (TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(appKey)) {
            PushLogger.log(OpPushController.class, "startOPush, param error");
            return;
        }
        com.coloros.mcssdk.a_2.c().a(context, appKey, appSecret, new OpPushCallback(context));
    }

    private void unregister() {
        com.coloros.mcssdk.a_2.c().e();
    }


    public static void init(String appKey, String appSecret) {
        instance.setCredentials(appKey, appSecret);
    }

    public static void startWork(Context context) {
        PushLogger.log(OpPushController.class, "startWork");
        instance.register(context);
    }

    public static void stopWork() {
        PushLogger.log(OpPushController.class, "stopWork");
        instance.unregister();
    }

}
