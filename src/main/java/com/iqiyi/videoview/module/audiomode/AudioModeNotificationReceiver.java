/*
 * Turns broadcasts from the audio-mode notification buttons into Handler messages. An intent with
 * action "audio.mode.receiver" becomes message 581, and the message's obj carries the intent's
 * actionType extra; AudioModePanel sets that extra to play, pause, next or close.
 */
package com.iqiyi.videoview.module.audiomode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class AudioModeNotificationReceiver extends BroadcastReceiver {

    private Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook sees every broadcast, including ones this receiver then ignores.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (intent != null) {
            String action = intent.getAction();
            if ("audio.mode.receiver".equals(action)) {
                // Without a handler the broadcast is dropped silently.
                if (handler != null) {
                    String actionType = intent.getStringExtra("actionType");
                    Message message = handler.obtainMessage(581);
                    message.obj = actionType;
                    handler.sendMessage(message);
                }
            }
        }
    }

}
