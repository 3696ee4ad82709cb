/*
 * Broadcast receiver that dispatches push intents by action. For any intent with an action, it
 * reads the msg extra and normalizes the type extra with PushSdkType, then routes message,
 * arrived, clicked, token, IM and PEC actions. Clicked and IM messages with a non-empty push id
 * also go to the PushNotifier singleton before the matching hook runs, and tokens go straight to
 * PushTokenReporter. The public on* hooks only log here, and a subclass can override them.
 */
package com.iqiyi.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.pushsdk.log.PushLogger;
import com.iqiyi.pushsdk.message.PushMessage;
import com.iqiyi.pushsdk.message.PushNotifier;
import com.iqiyi.pushsdk.token.PushTokenReporter;

public class UniPushMessageReceiver extends BroadcastReceiver{

	public static final String ACTION_PUSH_MSG = "com.iqiyi.pushsdk.PUSH_MSG";
	public static final String ACTION_PUSH_MSG_NOTIFICATION_ARRIVED = "com.iqiyi.pushsdk.PUSH_MSG.notification_arrived";
	public static final String ACTION_PUSH_MSG_NOTIFICATION_CLICK = "com.iqiyi.pushsdk.PUSH_MSG.notification_click";
	public static final String ACTION_TOKEN = "com.iqiyi.pushsdk.TOKEN_MSG";		// Action to get Token
	public static final String ACTION_IM_PUSH = "com.iqiyi.pushsdk.IM_PUSH_MSG";	// Action for IM Push
	public static final String ACTION_PEC_PUSH = "com.iqiyi.pushsdk.PEC_MSG";		// Action for PEC message
	
	public static final String KEY_MSG = "msg";
	public static final String KEY_SDK_TYPE = "type";	// sdk type
	public static final String KEY_IM_APPID = "im_push_appid";
	public static final String KEY_IM_MSGID = "im_push_msgid";
	public static final String KEY_PEC_CUSTOM_TYPE = "pec_custom_type";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The VdsAgent hook runs before the null check, so it sees every broadcast, including
		// intents without an action.
		VdsAgent.onBroadcastReceiver(this, context, intent);
        if (null == intent || null == intent.getAction()) {
            return;
        }
        String msg = intent.getStringExtra(KEY_MSG);
        String type = PushSdkType.normalizeType(intent.getStringExtra(KEY_SDK_TYPE));
        PushLogger.log("UniPushMessageReceiver", " onReceive msg = " + msg);
        PushLogger.log("UniPushMessageReceiver", " onReceive sdkType = " + type);
        if (ACTION_PUSH_MSG.equals(intent.getAction())) {
        	Log.d("UniPushMessageReceiver", "on message = "+ msg);                
        	onMessage(context, msg, type);
        }else if(ACTION_PUSH_MSG_NOTIFICATION_ARRIVED.equals(intent.getAction())) {
        	Log.d("UniPushMessageReceiver", "onNotificationArrived msg = "+ msg);                
        	onNotificationArrived(context, msg, type);
        }else if (ACTION_PUSH_MSG_NOTIFICATION_CLICK.equals(intent.getAction())) {
        	Log.d("UniPushMessageReceiver", "onNotificationClicked msg = "+ msg);                
			// The click reaches PushNotifier only when getPushId finds an id in msg, but
			// onNotificationClicked is called either way.
			String pushId = PushNotifier.getPushId(msg);
			if(!TextUtils.isEmpty(pushId)) {
				PushMessage message = new PushMessage(pushId, type, msg);
				PushNotifier.getInstance().onNotificationClicked(context, message);
			}
        	onNotificationClicked(context, msg, type);
		} else if (ACTION_TOKEN.equals(intent.getAction())) {
			Log.d("UniPushMessageReceiver", "get token success, sdkType is: "+ type);
			// The token arrives in msg and is URI-encoded before reporting, with the sdk type
			// mapped to a token type and extra by PushSdkType; no on* hook is called for tokens.
			PushTokenReporter.reportToken(context, PushSdkType.getTokenType(type), Uri.encode(msg), false, PushSdkType.getTokenExtra(type));
		} else if (ACTION_IM_PUSH.equals(intent.getAction())) {
			Log.d("UniPushMessageReceiver", "on IMPush, message is: " + msg);
			// Missing IM extras default to 0 for both the app id and the message id.
			int appId = intent.getIntExtra(KEY_IM_APPID, 0);
			long msgId = intent.getLongExtra(KEY_IM_MSGID, 0);
			String pushId = PushNotifier.getPushId(msg);
			if (!TextUtils.isEmpty(pushId)) {
				// IM messages are tagged with type "1" whatever the normalized type extra says.
				PushMessage message = new PushMessage(pushId, "1", msg);
				PushNotifier.getInstance().onImPushReceived(context, message);
			}
			onImPush(context, appId, msg, msgId);
		} else if(ACTION_PEC_PUSH.equals(intent.getAction())) {
			// The PEC custom type is read only for this action and passed on as is; an action
			// matching no branch is only logged above.
			String pecType = intent.getStringExtra(KEY_PEC_CUSTOM_TYPE); 
			Log.d("UniPushMessageReceiver", "on PEC message: " + msg + " ,pecType is: " + pecType);
			onPecMessage(context, msg, pecType);
		}
    
	}
	   /**
     * 消息接收方法，到达的消息会放到这里
     * */
    public void onMessage(Context context, String message, String type) {
    	// The default hook only logs; message is null if the intent carried no msg extra.
    	PushLogger.log("UniPushMessageReceiver", "onMessage = "+ message);    	    
    }
    
    /**
     * 通知到达时回调该方法
     * */
	public void onNotificationArrived(Context context, String message, String type) {
		PushLogger.log("UniPushMessageReceiver", "onNotificationArrived = "+ message);    	
    }
    
    /**
     * 通知被用户点击时回调该方法
     * */
	public void onNotificationClicked(Context context, String message, String type) {
		PushLogger.log("UniPushMessageReceiver", "onNotificationClicked = "+ message);    	
    }

	/**
	 * 接收PEC消息
	 * */
	public void onPecMessage(Context context, String message, String pecType){
		PushLogger.log("UniPushMessageReceiver", "onPECMsgReceived = "+ message);
	}

    /**
     * 接收IM Push消息
     * */
	public void onImPush(Context context, int appId, String message, long msgId){
		PushLogger.log("UniPushMessageReceiver", "onIMPush, message is: " + message);
	}
}
