/*
 * A notification click is reduced to the notification's "data" parameter, and a registration id is
 * passed on as a token. Each one leaves as a broadcast that carries a "msg" extra and a "type"
 * extra, which holds the vivo push type value as a string.
 */
package com.iqiyi.vivopush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.pushsdk.log.PushLogger;
import com.iqiyi.pushservice.PushType;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

/**
 * Receives vivo push callbacks and forwards them as broadcasts to the app's own package.
 */
public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {


    private static final PushType pushType = PushType.VIVO_PUSH;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        PushLogger.debug("VivoPushMessageReceiver", "onNotificationMessageClicked is called. " + msg.toString());
        String content = extractData(context, msg);
        // Clicks without data send nothing, whether the params map is absent, lacks the key or
        // holds an empty value.
        if (!TextUtils.isEmpty(content)) {
            sendNotificationClick(context, content);
        }
    }
    @Deprecated
    @Override
    public void onReceiveRegId(Context context, String regid) {
        // Only whether the id is empty is logged and the id itself is masked, yet it is forwarded
        // even when empty.
        PushLogger.info("VivoPushMessageReceiver", "regId:" + (TextUtils.isEmpty(regid) ? "empty" : "***"));
        sendToken(context, regid);
    }

    private String extractData(Context context, UPSNotificationMessage msg) {
        Map<String, String> map = msg.getParams();
        String content = "";
        if (map != null) {
            // Yields null when the key is missing, which the caller treats like an empty string.
            content = map.get("data");
        }
        PushLogger.debug("VivoPushMessageReceiver", "vivo content is:" + content);
        return content;
    }



    public void sendNotificationClick(Context context, String notificationMsg) {
        PushLogger.debug("VivoPushMessageReceiver", "sendNotificationMsgClick = " + notificationMsg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", notificationMsg);
        intent.putExtra("type", String.valueOf(PushType.VIVO_PUSH.value()));
        // setPackage limits delivery to receivers inside this app's package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendToken(Context context, String token) {
        PushLogger.debug("VivoPushMessageReceiver", "sendToken = " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        // Receivers tell token broadcasts from click broadcasts by action, since both use the same
        // extra keys.
        intent.putExtra("msg", token);
        intent.putExtra("type", String.valueOf(PushType.VIVO_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
