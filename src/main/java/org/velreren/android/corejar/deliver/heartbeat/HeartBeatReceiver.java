/*
 * Receives broadcasts and only forwards the receiver, context and intent to
 * VdsAgent.onBroadcastReceiver; the intent is not otherwise read.
 */
package org.velreren.android.corejar.deliver.heartbeat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;

/*
 * 心跳包接收者
 */
public class HeartBeatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
    }

}
