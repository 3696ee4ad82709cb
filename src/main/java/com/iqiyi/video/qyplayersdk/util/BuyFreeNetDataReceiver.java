/*
 * Listens for one broadcast action about network traffic status and passes the current network
 * status to a registered callback. register must be called first: it stores the application
 * context, registers this receiver for the action and then stores the callback. unRegister removes
 * the registration.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.INetworkChangeCallback;
import com.velreren.baselib.net.NetworkInfoUtils;

import org.velreren.basecore.utils.ExceptionUtils;

public class BuyFreeNetDataReceiver extends BroadcastReceiver
{
  private static String BUY_FREE_NET_DATA_ACTION = "org.velreren.video.traffic.status_change";
  private INetworkChangeCallback mCallBack;
  private Context mContext;

  @Override
  public void onReceive(Context context, Intent intent) {
    VdsAgent.onBroadcastReceiver(this, context, intent);
    // Does nothing before a successful register, since mContext is only set there. Other actions
    // are ignored.
    if ((intent != null) && (mContext != null)) {
      String action = StringUtils2.toStr((Object) intent.getAction(), "");
      if ((BUY_FREE_NET_DATA_ACTION.equals(action)) && (mCallBack != null) && (mContext != null))
        mCallBack.onNetworkChange(NetworkInfoUtils.getNetworkStatus(mContext));
    }
  }

  public void register(Context context, INetworkChangeCallback callBack)
  {
    if ((context == null) || (callBack == null))
      return;
    try
    {
      // The application context is kept rather than the caller's, so the registration does not
      // hold an activity. If registerReceiver throws, the callback is never stored and broadcasts
      // are ignored.
      mContext = context.getApplicationContext();
      IntentFilter filter = new IntentFilter();
      filter.addAction(BUY_FREE_NET_DATA_ACTION);
      mContext.registerReceiver(this, filter);
      mCallBack = callBack;
    } catch (Exception e) {
      ExceptionUtils.printStackTrace(e);
    }
  }

  public void unRegister() {
    try {
      // mContext is not cleared, so a second call reaches unregisterReceiver again, and the
      // exception Android raises for an unregistered receiver is caught and printed.
      if (mContext != null)
        mContext.unregisterReceiver(this);
    } catch (Exception e) {
      ExceptionUtils.printStackTrace(e);
    }
  }
}
