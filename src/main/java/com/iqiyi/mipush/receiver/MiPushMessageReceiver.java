/*
 * Xiaomi push broadcast receiver that relays pass-through messages, notification arrivals and
 * clicks, and registration ids to the app. Each goes out as a broadcast limited to the app's own
 * package and tagged with the MI_PUSH type value. Pass-through messages and arrivals are first
 * parsed and offered to PushMessageHandler, and only payloads it does not consume are rebroadcast,
 * while clicks are always rebroadcast. Command results are only logged. A request for permissions
 * on API 23 and up opens PermissionActivity, which can restart Xiaomi push once a permission is
 * granted.
 */
package com.iqiyi.mipush.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.pushcore.PushSdk;
import com.iqiyi.pushcore.handler.PushMessageHandler;
import com.iqiyi.pushcore.protocol.PushProtocol;
import com.iqiyi.pushcore.message.PushMessage;
import com.iqiyi.pushsdk.log.PushLogger;
import com.iqiyi.mipush.PermissionActivity;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米消息接收广播
 */

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushMessageReceiver";
    private static final PushType pushType = PushType.MI_PUSH;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushLogger.log(TAG, "onReceivePassThroughMessage : " + message.toString());
        if (message != null) {
            PushSdk.INSTANCE.init(context, null);
            // PushSdk is initialised with this context before parsing, and the content is parsed
            // as a pass-through message.
            PushMessage pushMessage = PushTypeUtils.INSTANCE.parseMessage(message.getContent(), pushType, PushProtocol.MessageType.MESSAGE_TYPE_PASS_THROUGH);
            // Only a payload the handler declines is broadcast with the PUSH_MSG action.
            if (!PushMessageHandler.getInstance().handle(context, pushMessage.getPayload())) {
                sendPushMsg(context, message.getContent());
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // VdsAgent is notified of the click first.
        VdsAgent.onXiaoMiMessageClick(this, context, message);
        PushLogger.log(TAG, "onNotificationMessageClicked : " + message.toString());
        // Clicks are always broadcast, with no parsing and no handler check.
        sendNotificationMsgClick(context, message.getContent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        VdsAgent.onXiaoMiMessageArrived(this, context, message);
        PushLogger.log(TAG, "onNotificationMessageArrived : " + message.toString());
        if (message != null) {
            PushSdk.INSTANCE.init(context, null);
            // Same flow as pass-through messages, but parsed as a notification; declined payloads
            // go out with the notification_arrived action.
            PushMessage pushMessage = PushTypeUtils.INSTANCE.parseMessage(message.getContent(), pushType, PushProtocol.MessageType.MESSAGE_TYPE_NOTIFICATION);
            if (!PushMessageHandler.getInstance().handle(context, pushMessage.getPayload())) {
                sendNotificationMsgArrived(context, message.getContent());
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        PushLogger.log(TAG, "onCommandResult : " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First argument, or null when the argument list is null or empty; for a command that
        // succeeds, it is the value logged with it.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        PushLogger.log(TAG, "cmdArg1: ", cmdArg1);
        if ("register".equals(command)) {
            // A result code of 0 means success in every branch below; otherwise the reason is
            // logged.
            if (message.getResultCode() == 0L) {
                PushLogger.log(TAG, "COMMAND_REGISTER success: ", cmdArg1);
            } else {
                PushLogger.log(TAG, "COMMAND_REGISTER failed: ", message.getReason());
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.log(TAG, "COMMAND_SET_ALIAS success: ", cmdArg1);
            } else {
                PushLogger.log(TAG, "COMMAND_SET_ALIAS failed: ", message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.log(TAG, "COMMAND_UNSET_ALIAS success: ", cmdArg1);
            } else {
                PushLogger.log(TAG, "COMMAND_UNSET_ALIAS failed: ", message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.log(TAG, "COMMAND_SET_ACCOUNT success: ", cmdArg1);
            } else {
                PushLogger.log(TAG, "COMMAND_SET_ACCOUNT failed: ", message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.log(TAG, "COMMAND_UNSET_ACCOUNT success: ", cmdArg1);
            } else {
                PushLogger.log(TAG, "COMMAND_UNSET_ACCOUNT failed: ", message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.log(TAG, "COMMAND_SUBSCRIBE_TOPIC success: ", cmdArg1);
            } else {
                PushLogger.log(TAG, "COMMAND_SUBSCRIBE_TOPIC failed: ", message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushLogger.log(TAG, "COMMAND_UNSUBSCRIBE_TOPIC success: ", cmdArg1);
            } else {
                PushLogger.log(TAG, "COMMAND_UNSUBSCRIBE_TOPIC failed: ", message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time logs the first two arguments as a range, using null when the second
                // is absent.
                PushLogger.log(TAG, "COMMAND_SET_ACCEPT_TIME success: ", cmdArg1, "~", (arguments != null && arguments.size() > 1 ? arguments.get(1) : null));
            } else {
                PushLogger.log(TAG, "COMMAND_SET_ACCEPT_TIME failed: ", message.getReason());
            }
        } else {
            // Any command not listed above only has its reason logged.
            PushLogger.log(TAG, "else: ", message.getReason());
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        PushLogger.log(TAG, "onReceiveRegisterResult : " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only a successful register result produces a broadcast; other commands are ignored here.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                PushSdk.INSTANCE.init(context, null);
                PushLogger.log(TAG, "onReceiveRegisterResult success regId : " + cmdArg1);
                // The registration id from the first argument is sent as the token with the
                // TOKEN_MSG action.
                sendToken(context, cmdArg1);
            } else {
                PushLogger.log(TAG, "onReceiveRegisterResult failure");
            }
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        Log.e(TAG, "onRequirePermissions is called." + " need permission" + arrayToString(permissions));
        // Both the device and the app's target SDK must be API 23 or higher; otherwise only the
        // log line happens.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            // PermissionActivity reads this array from the permissions extra.
            intent.putExtra("permissions", permissions);
            // Points explicitly at PermissionActivity inside this app's package.
            intent.setComponent(new ComponentName(context.getPackageName(), PermissionActivity.class.getCanonicalName()));
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            intent.addFlags(276824064);
            // Starting an activity from a receiver's context needs the new-task flag set above.
            context.startActivity(intent);
        }
    }

    /**
     * Builds a space-separated list with a leading and a trailing space; for example, {"a","b"}
     * gives " a b ", and an empty array gives " ".
     */
    public String arrayToString(String[] array) {
        String result = " ";
        String[] items = array;
        int length = array.length;

        for(int i = 0; i < length; ++i) {
            String item = items[i];
            result = result + item + " ";
        }

        return result;
    }

    /**
     * Logged with PushLogger.log, unlike the other three senders, which use PushLogger.print.
     */
    public void sendToken(Context context, String msg) {
        PushLogger.log(TAG, "sendToken = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.MI_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Each sender sets the action, the msg extra and the MI_PUSH type extra, and limits delivery
     * to this app's package.
     */
    public void sendPushMsg(Context context, String msg) {
        PushLogger.print(TAG, "sendPushMsg = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.MI_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Action used only for arrivals the handler did not consume.
     */
    public void sendNotificationMsgArrived(Context context, String msg) {
        PushLogger.print(TAG, "sendNotificationMsgArrived = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_arrived");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.MI_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Same action as the Huawei receiver's click broadcast; the two are told apart by the type
     * extra.
     */
    public void sendNotificationMsgClick(Context context, String msg) {
        PushLogger.print(TAG, "sendNotificationMsgClick = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.MI_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
