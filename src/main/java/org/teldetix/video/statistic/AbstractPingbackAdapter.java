/*
 * Turns legacy pingback calls into parameter maps and hands them to the subclass's sendPingback,
 * the single point where sending happens. The three deprecated entry points differ only in the URL
 * type and in how rpage is normalised. All of them share sendLongyuanPingbackDefault, which stamps
 * the current time and the t code.
 */
package org.teldetix.video.statistic;

import java.util.HashMap;

import org.velreren.basecore.utils.StringUtils;

public abstract class AbstractPingbackAdapter
{
  @Deprecated
  public final void sendLongyuanAltPingback(int t, String position, String rpage, String block, String rseat, int ctype)
  {
    sendLongyuanPingbackDefault(PingbackUrlType.LONGYUAN_ALT, t, position, getRpage(rpage), block, rseat);
  }

  @Deprecated
  public final void sendLongyuanPingback(int t, String position, String rpage, String block, String rseat, int ctype)
  {
    sendLongyuanPingbackDefault(PingbackUrlType.LONGYUAN, t, position, getRpage(rpage), block, rseat);
  }

  @Deprecated
  public final void sendLongyuanPingbackNew(int t, String position, String rpage, String block, String rseat, int ctype)
  {
    sendLongyuanPingbackDefault(PingbackUrlType.LONGYUAN, t, position, getCtypeRpage(rpage, ctype), block, rseat);
  }

  /**
   * position and block are added only when non-null and rpage only when non-empty, but rseat is
   * always put, even as null; t and stime become decimal strings.
   */
  private final void sendLongyuanPingbackDefault(PingbackUrlType type, int t, String position, String rpage, String block, String rseat)
  {
    HashMap params = new HashMap();
    params.put("stime", "" + System.currentTimeMillis());
    if (position != null)
      params.put("position", position);
    if (!StringUtils.isEmpty(rpage))
      params.put("rpage", rpage);
    if (block != null)
      params.put("block", block);
    params.put("rseat", rseat);
    params.put("t", "" + t);
    sendPingback(type, params);
  }

  // For ctype 3 (live), player rpages are mapped to their live variants
  public String getCtypeRpage(String rpage, int ctype)
  {
    if (StringUtils.isEmpty(rpage))
      return "";
    if (ctype == 3)
    {
      if ("half_ply".equals(rpage))
        return "live_half_ply";
      if ("full_ply".equals(rpage))
        return "live_full_ply";
    }
    return rpage;
  }

  /**
   * Only turns null or empty into an empty string; every other rpage is returned unchanged.
   */
  public String getRpage(String rpage)
  {
    if (StringUtils.isEmpty(rpage))
      return "";
    return rpage;
  }

  /**
   * Receives the assembled map; each implementation decides whether and where it is sent.
   */
  public abstract void sendPingback(PingbackUrlType type, HashMap<String, String> params);

  /**
   * Selects the destination of a pingback; DefaultPingbackImpl switches on it.
   */
  public static enum PingbackUrlType
  {
    LONGYUAN,
    PAOPAO,
    OUTSITE,
    RECOMMEND,
    LONGYUAN_ALT,
    CAST,
    PLAY_ERROR
  }
}
