/*
 * Holds the process-wide pingback adapter that callers obtain through getInstance.
 */
package org.teldetix.video.statistic;

import org.velreren.android.corejar.debug.DebugLog;

public class PlayerPingbackController
{
  private static final boolean mOpenStatistic = true;
  private static AbstractPingbackAdapter mPingbackImpl;

  public static AbstractPingbackAdapter getInstance()
  {
    // Creates DefaultPingbackImpl on first use, and again after setPingbackImpl(null), since null
    // counts as unset.
    if (mPingbackImpl == null)
      mPingbackImpl = new DefaultPingbackImpl();
    DebugLog.log("PlayerPingbackController", new Object[] { "get pingbackImpl = ", Integer.valueOf(mPingbackImpl.hashCode()) });
    return mPingbackImpl;
  }

  public static void setPingbackImpl(AbstractPingbackAdapter pingbackImpl)
  {
    // Replaces the adapter for all later getInstance calls, e.g. with EmptyPingbackImpl to drop
    // every pingback.
    mPingbackImpl = pingbackImpl;
    DebugLog.d("PlayerPingbackController", new Object[] { "set pingbackImpl = ", mPingbackImpl != null ? Integer.valueOf(mPingbackImpl.hashCode()) : "null" });
  }
}
