/*
 * Turns the vivo push service on or off through the vivo PushClient and logs the result code that
 * each callback reports. startWork initializes the client before it asks for push to be turned on,
 * and init does nothing.
 */
package com.iqiyi.vivopush.manager;

import android.content.Context;

import com.iqiyi.pushsdk.log.PushLogger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushServiceManager {
    public static void init(){

    }

    public static void startWork(Context context){
        PushLogger.debug("VivoPushServiceManager", "startWork");

        // A null context skips both initialization and turning push on.
        if (context != null) {
            PushClient.getInstance(context).initialize();
            PushLogger.debug("VivoPushServiceManager", " 现在执行到Vivo PushManager.register()");

            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // 根据返回码进行相应的处理。
                    if (state != 0) {
                        // State 0 means success; any other code is only logged and nothing
                        // retries.
                        PushLogger.debug("VivoPushServiceManager", "打开vivo push异常[" + state + "]");
                    } else {
                        PushLogger.debug("VivoPushServiceManager", "打开vivo push成功");
                    }
                }
            });

        }

    }
    public static void stopWork(Context context){
        PushLogger.debug("VivoPushServiceManager", "stopWork");
        PushLogger.debug("VivoPushServiceManager", " 现在执行到Vivo PushManager.unRegister()。。。");
        // As with turnOnPush, the outcome is only logged, and state 0 means success.
        if (PushClient.getInstance(context)!= null) {
            PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // 根据返回码进行相应的处理。
                    if (state != 0) {
                        PushLogger.debug("VivoPushServiceManager", "关闭vivo push异常[" + state + "]");
                    } else {
                        PushLogger.debug("VivoPushServiceManager", "关闭vivo push成功");
                    }
                }
            });
        }
    }
}
