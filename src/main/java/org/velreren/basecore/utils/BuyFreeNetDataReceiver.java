/*
 * Relays the app-defined traffic status broadcast to a callback, passing the current network
 * status from NetWorkTypeUtils. register stores the application context, registers this receiver
 * for that single action and then stores the callback. unRegister unregisters through the same
 * stored context.
 */
package org.velreren.basecore.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.velreren.basecore.iface.AbsNetworkChangeCallback;

/**
 * 运营商流量包订购状态变化广播，这个类只负责监听广播，并通过回调通知当前网络状态
 */
public class BuyFreeNetDataReceiver extends BroadcastReceiver {
    private static String BUY_FREE_NET_DATA_ACTION = "org.velreren.video.traffic.status_change";

    private Context mContext;
    private AbsNetworkChangeCallback mCallBack;

    @Override public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // Broadcasts that arrive before register has stored a context are ignored.
        if (intent == null || mContext == null) return;
        String action = StringUtils.toStr(intent.getAction(), "");
        if(BUY_FREE_NET_DATA_ACTION.equals(action) && mCallBack != null && mContext != null){
            mCallBack.onNetworkChange(NetWorkTypeUtils.getNetworkStatus(mContext));
        }
    }

    public void register(Context context, AbsNetworkChangeCallback callBack) {
        if (context == null || callBack == null) return;
        try {
            mContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BUY_FREE_NET_DATA_ACTION);
            mContext.registerReceiver(this, filter);
            // The callback is stored after registration, so a broadcast arriving in between finds
            // it null and is skipped by the check in onReceive.
            mCallBack = callBack;
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    public void unRegister() {
        try {
            // Unregistering a receiver that is not registered makes the platform throw
            // IllegalArgumentException, which is printed here. mContext is not cleared, so
            // repeated calls take this path.
            if (mContext != null) mContext.unregisterReceiver(this);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

}
