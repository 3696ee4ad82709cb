/*
 * Builds parameter maps for statistics pings and hands them to one abstract sendPingback that
 * subclasses implement. The final Longyuan helpers normalise rpage and stamp the current time as
 * stime and the behaviour code as t. They then route through a private builder to sendPingback,
 * with a PingbackUrlType naming the destination. The three Alt hooks default to doing nothing, so
 * a subclass overrides only the ones it delivers.
 */
package org.teldetix.video.statistics;

import com.velreren.baselib.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPingbackAdapter {

  /**
   * Each constant selects a destination branch in the subclass's sendPingback, and a subclass may
   * ignore any of them.
   */
  public enum PingbackUrlType {
    // 播放页的pignback
    LONGYUAN,
    // 绚丽气泡的pingback
    PAOPAO,
    // 站外页的pingback
    OUTSITE,
    // 只负责发送顶踩的pingback
    RECOMMEND,
    // 顶部tab部分
    LONGYUAN_ALT,
    // 投屏部分
    CAST,
    PLAY_ERROR,
    // 下载或者分享评论
    DOWNLOAD_OR_SHARE_PINGBACK_URL
  };

  /**长源Alt的系统 t=20，点击Alt时发送
   * @param rpage
   * @param rseat
   * @param block
   */
  public void sendLongYuanAltClickPingback(String rpage, String rseat, String block) {
  }

  /**长源Alt的系统 t=21，详情曝光时发送
   * @param rpage
   * @param rseat
   * @param block
   */
  public void sendLongYuanAltAreaDisPlayPingback(String rpage, String rseat, String block) {
  }

  /**长源Alt的系统 t=22，页面曝光时发送
   * @param rpage
   * @param rseat
   * @param block
   */
  public void sendLongYuanAltPageDisPlayPingback(String rpage, String rseat, String block) {
  }

  // --------------------------------------不可重写的方法-----------------------------
  /**
   * @param rpage 页面ID
   * @param block 区域
   * @param rseat 位置
   * @param t  行为
   */
  @Deprecated
  public final void sendLongyuanPingback(int t, String fatherId, String rpage, String block,
      String rseat, int ctype) {
    // rpage passes through getRpage, which only turns an empty value into ""; ctype is not used on
    // this path.
    sendLongyuanPingbackDefault(PingbackUrlType.LONGYUAN, t, fatherId, getRpage(rpage), block,
        rseat);
  }

  /**
   * Always reports under LONGYUAN and adds tvid, aid and c1 to the usual click fields.
   */
  public void sendClickCollectPingback(int t, String fatherId, String rpage, String block,
      String rseat, String tvid, String aid, String c1) {
    sendClickCollectPingback(PingbackUrlType.LONGYUAN, t, fatherId, getRpage(rpage), block,
        rseat, tvid, aid, c1);
  }

  /**
   * @param rpage 页面ID
   * @param block 区域
   * @param rseat 位置
   * @param t     行为
   */
  @Deprecated
  public final void sendLongyuanPingbackNew(int t, String fatherId, String rpage, String block,
      String rseat, int ctype) {
    // getCtypeRpage renames rpage for live content: with ctype 3, "full_ply" is sent as
    // "live_full_ply", while with ctype 1 it stays "full_ply".
    sendLongyuanPingbackDefault(PingbackUrlType.LONGYUAN, t, fatherId, getCtypeRpage(rpage, ctype),
        block, rseat);
  }

  /**长源Alt的系统
   * @param rpage 页面ID
   * @param block 区域
   * @param rseat 位置
   * @param t  与以上三个参数一起能唯一确定一段内容
   */
  @Deprecated
  public final void sendLongyuanAltPingback(int t, String fatherId, String rpage, String block,
      String rseat, int ctype) {
    // Sends the same fields as sendLongyuanPingback but routes them as LONGYUAN_ALT.
    sendLongyuanPingbackDefault(PingbackUrlType.LONGYUAN_ALT, t, fatherId, getRpage(rpage), block,
        rseat);
  }

  private final void sendLongyuanPingbackDefault(PingbackUrlType type, int t, String fatherId,
      String rpage, String block, String rseat) {
    // A fresh map is built on every call, so the subclass may change it freely.
    HashMap<String, String> map = new HashMap<>();
    map.put("stime", System.currentTimeMillis() + "");

    // position, rpage and block are left out when absent, while rseat and t are always put, so
    // rseat may be stored as null. rpage is skipped when empty, not only when null, which drops
    // the "" that getRpage returns for missing input.
    if (fatherId != null) {
      map.put("position", fatherId);
    }

    if (!StringUtils2.isEmpty(rpage)) {
      map.put("rpage", rpage);
    }
    if (block != null) {
      map.put("block", block);
    }

    map.put("rseat", rseat);
    // t is stored as text, so 20 becomes "20", and subclasses parse it back.
    map.put("t", t + "");
    sendPingback(type, map);
  }

  private void sendClickCollectPingback(PingbackUrlType type, int t, String fatherId, String rpage,
      String block, String rseat, String tvid, String aid, String c1) {
    HashMap<String, String> map = new HashMap<>();
    map.put("stime", System.currentTimeMillis() + "");

    if (fatherId != null) {
      map.put("position", fatherId);
    }

    if (!StringUtils2.isEmpty(rpage)) {
      map.put("rpage", rpage);
    }
    if (block != null) {
      map.put("block", block);
    }

    map.put("rseat", rseat);
    map.put("t", t + "");
    // tvid, aid and c1 are put even when they are null.
    map.put("tvid", tvid);
    map.put("aid", aid);
    map.put("c1", c1);

    sendPingback(type, map);
  }

  /**
   * Returns "" when StringUtils2.isEmpty reports rpage empty. Otherwise it returns rpage, renamed
   * only when ctype is 3 and rpage is exactly "half_ply" or "full_ply".
   */
  public String getCtypeRpage(String rpage, int ctype) {
    String newRpage = "";
    if (StringUtils2.isEmpty(rpage)) {
      return newRpage;
    }
    newRpage = rpage;
    if (ctype == 3) {
      if ("half_ply".equals(rpage)) {
        // 直播半屏
        newRpage = "live_half_ply";
      } else if ("full_ply".equals(rpage)) {
        //直播全屏
        newRpage = "live_full_ply";
      }
    }

    return newRpage;
  }

  /**
   * Only turns an empty input into ""; any other value is returned as given.
   */
  public String getRpage(String rpage) {
    String newRpage = "";
    if (StringUtils2.isEmpty(rpage)) {
      return newRpage;
    }
    newRpage = rpage;
    return newRpage;
  }

  // --------------------------------------抽象方法-----------------------------
  // 整个Pingback的发送，交给子类去
  public abstract void sendPingback(PingbackUrlType type, Map<String, String> map);
}
