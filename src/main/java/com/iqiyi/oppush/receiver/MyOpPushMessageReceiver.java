/*
 * Subclasses the mcssdk PushService and overrides its three a overloads so that each incoming
 * message is re-sent as a broadcast inside this app. Every override first hands the message to the
 * superclass, then, when the message is not null, broadcasts its toString() text through
 * sendPushBroadcast. sendNotificationClickBroadcast builds the same intent under a different
 * action.
 */
package com.iqiyi.oppush.receiver;

import android.content.Context;
import android.content.Intent;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.d_2;
import com.iqiyi.pushsdk.log.PushLogger;
import com.iqiyi.pushservice.PushType;

/**
 * OP推送信息接收器类,负责接收OP推送消息
 */

public class MyOpPushMessageReceiver extends PushService {

    private static final PushType pushType = PushType.OP_PUSH;

    @Override
    public void a(Context context, b_2 message) {
        super.a(context, message);
        if(message != null) {
            sendPushBroadcast(context, message.toString());
        }
    }

    @Override
    public void a(Context context, com.coloros.mcssdk.e.a_2 message) {
        super.a(context, message);
        if(message != null) {
            message.a();
            sendPushBroadcast(context, message.toString());
        }
    }

    @Override
    public void a(Context context, d_2 message) {
        // Only this override passes the application context to the superclass; the broadcast below
        // still uses the context given to the method.
        super.a(context.getApplicationContext(), message);
        if(message != null) {
            message.a();
            sendPushBroadcast(context, message.toString());
        }
    }

    public static void sendPushBroadcast(Context context, String message){
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", message);
        intent.putExtra("type", String.valueOf(PushType.OP_PUSH.value()));
        // setPackage limits delivery to receivers inside this app's own package, and type is sent
        // as the OP_PUSH value converted to a string, not as an int extra.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendNotificationClickBroadcast(Context context, String message){
        PushLogger.logTag("MyOpPushMessageReceiver", "sendNotificationMsgClick = "+ message);
        Intent intent = new Intent();
        // The action is the push message action with a suffix appended, so click events go to a
        // separate action while keeping the same msg and type extras.
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG" + ".notification_click");
        intent.putExtra("msg", message);
        intent.putExtra("type", String.valueOf(PushType.OP_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
