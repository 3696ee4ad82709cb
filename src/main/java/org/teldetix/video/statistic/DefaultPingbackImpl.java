/*
 * Sends pingbacks through the Pingback library, choosing the endpoint and options from the
 * PingbackUrlType. Parameter maps come from the base class or from the alt helpers here. Each map
 * has its control keys stripped, is copied into a Pingback one entry at a time and is then sent.
 * sendPingback edits the caller's map in place: t codes may be rewritten, force_send, delay and
 * batch removed and, for RECOMMEND, v added, so a map reused after a call is no longer as it was.
 */
package org.teldetix.video.statistic;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.utils.ApkUtil;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.context.constants.URLConstants;

class DefaultPingbackImpl extends AbstractPingbackAdapter
{
  public DefaultPingbackImpl()
  {
  }

  // Replaces the special negative "t" codes with their named event types
  private void adjust_t(int t, Map<String, String> params)
  {
    // A null map is left alone.
    if (params == null)
      return;
    // Other t values, including the 0 used when t is missing or unparsable, leave the map as it
    // is; e.g. t "-1" from the base class becomes ex_site_vv.
    if (-1 == t)
    {
      params.remove("t");
      params.put("t", "ex_site_vv");
    }
    else if (-2 == t)
    {
      params.remove("t");
      params.put("t", "2ndscreen_050909");
    }
  }

  /**
   * Copies each map entry into the pingback as a parameter; a null pingback or map adds nothing.
   */
  private void paresePingbackMap(Pingback pingback, HashMap<String, String> params)
  {
    if (pingback == null)
      return;
    if (params == null)
      return;
    for (Map.Entry<String, String> entry : params.entrySet())
    {
      pingback.addParam(entry.getKey(), entry.getValue());
    }
  }

  /**
   * The three alt helpers differ only in the t code they pass on: 20, 21 or 22.
   */
  public void sendLongYuanAltClickPingback(String rpage, String rseat, String block)
  {
    sendLongYuanAltPingbackImpl(20, rpage, rseat, block);
  }

  public void sendLongYuanAltDisPlayEventPingback(String rpage, String rseat, String block)
  {
    sendLongYuanAltPingbackImpl(22, rpage, rseat, block);
  }

  public void sendLongYuanAltDisPlayPingback(String rpage, String rseat, String block)
  {
    sendLongYuanAltPingbackImpl(21, rpage, rseat, block);
  }

  /**
   * Unlike the base-class path, empty rpage, rseat and block values are all left out and no stime
   * is added; the map always goes to LONGYUAN_ALT.
   */
  public void sendLongYuanAltPingbackImpl(int t, String rpage, String rseat, String block)
  {
    HashMap params = new HashMap();
    params.put("t", "" + t);
    if (!TextUtils.isEmpty(rpage))
      params.put("rpage", rpage);
    if (!TextUtils.isEmpty(rseat))
      params.put("rseat", rseat);
    if (!TextUtils.isEmpty(block))
      params.put("block", block);
    sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
  }

  @Override
  public void sendPingback(AbstractPingbackAdapter.PingbackUrlType type, HashMap<String, String> params)
  {
    switch (type)
    {
    case LONGYUAN:
    {
      // Negative t codes are rewritten before the control keys are read, so the sent map carries
      // the named event type.
      adjust_t(StringUtils.toInt(params.get("t"), 0), params);
      Pingback longyuanPingback = Pingback.instantPingback();
      // Guaranteed delivery is set only when the value is exactly true; the key is removed either
      // way so it is not sent as a parameter.
      if (params.containsKey("force_send"))
      {
        String forceSend = params.get("force_send");
        if ((!StringUtils.isEmptyStr(forceSend)) && (forceSend.equals("true")))
          longyuanPingback.setGuaranteed(true);
        params.remove("force_send");
      }
      // A zero, negative or unparsable delay sets nothing, while e.g. "5" delays sending by 5
      // seconds; the key is stripped either way.
      if (params.containsKey("delay"))
      {
        int delay = StringUtils.toInt(params.get("delay"), 0);
        if (delay > 0)
          longyuanPingback.setDelayTimeSeconds(delay);
        params.remove("delay");
      }
      // batch is dropped without any effect on this path.
      if (params.containsKey("batch"))
        params.remove("batch");
      paresePingbackMap(longyuanPingback, params);
      longyuanPingback.send();
      break;
    }
    case PAOPAO:
    {
      // PAOPAO uses a URL from URLConstants and sends its map unchanged, with no t rewriting.
      Pingback paopaoPingback = Pingback.instantPingback().initUrl(URLConstants.getPaopaoPingbackUrl());
      paresePingbackMap(paopaoPingback, params);
      paopaoPingback.send();
      break;
    }
    case OUTSITE:
    {
      // OUTSITE and CAST rewrite t but read no control keys, so any force_send or delay entries go
      // out as ordinary parameters.
      adjust_t(StringUtils.toInt(params.get("t"), 0), params);
      Pingback outsitePingback = Pingback.instantPingback().initUrl("http://msg.qy.net/v5/mbd/ex_vv");
      paresePingbackMap(outsitePingback, params);
      outsitePingback.send();
      break;
    }
    case RECOMMEND:
    {
      // RECOMMEND turns off the library's default parameters and adds the app version as v; it
      // handles force_send but not delay.
      Pingback recommendPingback = Pingback.instantPingback().initUrl("http://msg.video.velreren.com/tmpstats.gif").disableDefaultParams();
      params.put("v", ApkUtil.getVersionName(PlayerGlobalStatus.playerGlobalContext));
      if (params.containsKey("force_send"))
      {
        String forceSend = params.get("force_send");
        if ((!StringUtils.isEmptyStr(forceSend)) && ("true".equals(forceSend)))
          recommendPingback.setGuaranteed(true);
        params.remove("force_send");
      }
      paresePingbackMap(recommendPingback, params);
      recommendPingback.send();
      DebugLog.d("Pingback", new Object[] { "DefaultPingbackImpl 推荐pingback的URL：", "http://msg.video.velreren.com/tmpstats.gif" });
      break;
    }
    case LONGYUAN_ALT:
    {
      // Repeats the LONGYUAN handling of t, force_send, delay and batch against its own endpoint.
      adjust_t(StringUtils.toInt(params.get("t"), 0), params);
      Pingback altPingback = Pingback.instantPingback().initUrl("http://msg.qy.net/v5/alt/act?");
      if (params.containsKey("force_send"))
      {
        String forceSend = params.get("force_send");
        if ((!StringUtils.isEmptyStr(forceSend)) && ("true".equals(forceSend)))
          altPingback.setGuaranteed(true);
        params.remove("force_send");
      }
      if (params.containsKey("delay"))
      {
        int delay = StringUtils.toInt(params.get("delay"), 0);
        if (delay > 0)
          altPingback.setDelayTimeSeconds(delay);
        params.remove("delay");
      }
      if (params.containsKey("batch"))
        params.remove("batch");
      paresePingbackMap(altPingback, params);
      altPingback.send();
      break;
    }
    case CAST:
    {
      adjust_t(StringUtils.toInt(params.get("t"), 0), params);
      Pingback castPingback = Pingback.instantPingback().initUrl("http://msg.qy.net/v5/mbd/sjzs");
      paresePingbackMap(castPingback, params);
      castPingback.send();
      break;
    }
    case PLAY_ERROR:
    {
      // PLAY_ERROR sends the map as given.
      Pingback playErrorPingback = Pingback.instantPingback().initUrl("http://msg.qy.net/v5/mbd/g_play_error?");
      paresePingbackMap(playErrorPingback, params);
      playErrorPingback.send();
      break;
    }
    // Every current enum value has a case above.
    default:
      break;
    }
  }
}
