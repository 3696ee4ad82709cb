/*
 * Discards every pingback: the base class still builds the maps, but nothing is sent; installing
 * it through PlayerPingbackController.setPingbackImpl silences statistics.
 */
package org.teldetix.video.statistic;

import java.util.HashMap;

public class EmptyPingbackImpl extends AbstractPingbackAdapter
{
  @Override
  public void sendPingback(AbstractPingbackAdapter.PingbackUrlType type, HashMap<String, String> params)
  {
  }
}
