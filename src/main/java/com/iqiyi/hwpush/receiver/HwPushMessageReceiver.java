/*
 * Huawei push broadcast receiver that turns token, pass-through message and notification events
 * into in-app broadcasts. Tokens and unconsumed pass-through messages are re-sent with the
 * TOKEN_MSG or PUSH_MSG action. Opened notifications go out with the notification_click action.
 * Each broadcast is limited to the app's own package and tagged with the HW_PUSH type value.
 * Before a message is parsed, PushSdk is initialised with the receiving context, and pass-through
 * payloads are first offered to PushMessageHandler.
 */
package com.iqiyi.hwpush.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.iqiyi.pushcore.PushSdk;
import com.iqiyi.pushcore.handler.PushMessageHandler;
import com.iqiyi.pushcore.protocol.PushProtocol;
import com.iqiyi.pushcore.message.PushMessage;
import com.iqiyi.pushsdk.log.PushLogger;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

/**
 * 华为消息接收广播
 */

public class HwPushMessageReceiver extends PushEventReceiver {

    /**
     * Type passed to the parser for every message this receiver handles.
     */
    private static final PushType pushType = PushType.HW_PUSH;

    @Deprecated
    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        String belongId = bundle.getString("belongId");
        PushLogger.log("HwPushMessageReceiver", "onToken token = " + token + " belongId = " + belongId);
        // A null or empty token is logged but not broadcast.
        if (!TextUtils.isEmpty(token)) {
            sendToken(context, token);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        boolean retCode = false;
        try {
            PushLogger.log("HwPushMessageReceiver", "onPushMsg");
            // The bytes are decoded as UTF-8; any failure here or later is caught and printed, and
            // the result stays false.
            String content = new String(msg, "UTF-8");
            if (!TextUtils.isEmpty(content)) {
                PushLogger.log("HwPushMessageReceiver", "onPushMsg " + content);
                PushSdk.INSTANCE.init(context, null);
                PushMessage pushMessage = PushTypeUtils.INSTANCE.parseMessage(content, pushType, PushProtocol.MessageType.MESSAGE_TYPE_PASS_THROUGH);
                // The raw content is broadcast only when the handler reports that it did not
                // consume the payload.
                if (!PushMessageHandler.getInstance().handle(context, pushMessage.getPayload())) {
                    sendPushMsg(context, content);
                }
                // True once the content was non-empty and processing finished without an
                // exception, whether or not the handler consumed it.
                retCode = true;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return retCode;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Opening a notification and tapping one of its buttons are handled the same way.
        if(PushReceiver.Event.NOTIFICATION_OPENED.equals(event) ||
           PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {

            int notifyId = extras.getInt("pushNotifyId", 0);
            // An id of 0 stands for a missing pushNotifyId, so nothing is cancelled.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

            String message = extras.getString("pushMsg");
            PushLogger.log("HwPushMessageReceiver", "onEvent message " + message + " event = " + event);
            // No click broadcast is sent without a message, and this early return also skips
            // super.onEvent.
            if (TextUtils.isEmpty(message)) {
                return;
            } else {
                PushSdk.INSTANCE.init(context, null);
                PushTypeUtils.INSTANCE.parseMessage(message, pushType, PushProtocol.MessageType.MESSAGE_TYPE_NOTIFICATION);
                sendNotificationMsgClick(context, message);
            }

        } else if(PushReceiver.Event.PLUGINRSP.equals(event)) {
            // Missing keys fall back to -1 and false.
            int reportType = extras.getInt("reportType", -1);
            boolean isSuccess = extras.getBoolean("isReportSuccess", false);
            PushLogger.log("HwPushMessageReceiver", "onEvent receivePluginRsp reportType = " + reportType + " isSuccess = " + isSuccess);
            onPluginResponse(context, reportType, isSuccess);
        }
        // Reached for every event except an opened or clicked notification with an empty message.
        super.onEvent(context, event, extras);
    }

    public void onPluginResponse(Context context, int reportType, boolean isSuccess) {

    }

    /**
     * setPackage keeps the broadcast inside this app, and the type extra carries the HW_PUSH value
     * as a string.
     */
    public void sendToken(Context context, String msg) {
        PushLogger.print("HwPushMessageReceiver", "sendToken = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendPushMsg(Context context, String msg) {
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Unlike sendPushMsg, this method logs the message with PushLogger.print before broadcasting.
     */
    public static void sendNotificationMsgClick(Context context, String msg) {
        PushLogger.print("HwPushMessageReceiver", "sendNotificationMsgClick = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
