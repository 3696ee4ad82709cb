/*
 * Forwards network-change callbacks to a Handler as a message whose arg1 is the new status's
 * ordinal, so the handling runs on the handler's thread.
 */
package org.teldetix.video.receiver;

import android.os.Handler;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.iface.AbsNetworkChangeCallback;
import org.velreren.basecore.utils.NetworkStatus;

public class PlayNetWorkReciever extends AbsNetworkChangeCallback
{
  private final Handler mHandler;

  public PlayNetWorkReciever(Handler handler)
  {
    this.mHandler = handler;
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public void onNetworkChange(NetworkStatus status)
  {
    DebugLog.d("PLAY_SDK", "PlayNetWorkReciever", "currentStatus = ", status);
    // With no handler the change is only logged; the message's receiver can recover the status
    // through NetworkStatus.values()[arg1].
    if (this.mHandler != null)
      this.mHandler.obtainMessage(534, status.ordinal(), 0).sendToTarget();
  }
}
