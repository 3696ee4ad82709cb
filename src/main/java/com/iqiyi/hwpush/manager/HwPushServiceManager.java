/*
 * Static front for Huawei push in which every static call goes through one eagerly created private
 * instance. startWork logs and, given a non-null context, asks the Huawei PushManager for a token.
 */
package com.iqiyi.hwpush.manager;

import android.content.Context;

import com.huawei.android.pushagent.api.PushManager;
import com.iqiyi.pushsdk.log.PushLogger;

public class HwPushServiceManager {

    private static HwPushServiceManager instance = new HwPushServiceManager();
    private HwPushServiceManager() {
    }

    public static void init() {
        instance.setup();
    }

    private void setup() {

    }

    public static void startWork(Context context) {
        PushLogger.log("HwPushServiceManager", "startWork");
        instance.startPush(context);
    }

    public static void stopWork(Context context) {
        PushLogger.log("HwPushServiceManager", "stopWork");
        instance.stopPush(context);
    }

    /**
     * Returns false only when the context is null, and in that case no token request is made.
     */
    private boolean startPush(Context context) {
        boolean rst = true;
        if (null != context) {
            PushLogger.log("HwPushServiceManager", "requestToken");
            PushManager.requestToken(context);
        } else {
            rst = false;
        }
        return rst;
    }

    private void stopPush(Context context) {

    }

}
