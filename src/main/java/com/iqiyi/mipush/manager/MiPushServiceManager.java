/*
 * Holds Xiaomi push credentials in one eagerly created private instance and registers or
 * unregisters with MiPushClient through static calls. setCredentials must come before startWork,
 * because startPush gives up with a log line when either stored value is empty.
 */
package com.iqiyi.mipush.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.pushsdk.log.PushLogger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushServiceManager {

    private static MiPushServiceManager instance = new MiPushServiceManager();
    private String appId;
    private String appKey;

    private MiPushServiceManager() {
    }

    /**
     * Later calls overwrite earlier values; nothing is checked until startWork.
     */
    public static void setCredentials(String aid, String sk) {
        instance.storeCredentials(aid, sk);
    }

    private void storeCredentials(String aid, String sk) {
        this.appId = aid;
        this.appKey = sk;
    }

    public static void startWork(Context context) {
        PushLogger.log("MiPushServiceManager", "startWork");
        instance.startPush(context);
    }

    /**
     * A null context, or a null or empty id or key, stops here with a log line and no
     * registration.
     */
    private void startPush(Context context) {
        if (context == null) {
            PushLogger.log("MiPushServiceManager", "miStartWork context empty error");
            return;
        }

        String mid = this.appId;
        String mkey = this.appKey;
        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(mkey)) {
            PushLogger.log("MiPushServiceManager", "miStartWork param error");
            return;
        }
        MiPushClient.registerPush(context, mid, mkey);
    }

    public static void stopWork(Context context) {
        PushLogger.log("MiPushServiceManager", "stopWork");
        instance.stopPush(context);
    }

    /**
     * Unregisters whether or not startWork ever registered.
     */
    private void stopPush(Context context) {
        if (context == null) {
            PushLogger.log("MiPushServiceManager", "miStopWork context empty error");
            return;
        } else {
            MiPushClient.unregisterPush(context);
        }
    }
}
