/*
 * Delivers pings through the Pingback library, choosing a collector for each PingbackUrlType. Maps
 * from the base class or the Alt hooks reach sendPingback. For most types it rewrites special
 * negative t codes through adjust_t and turns control keys such as force_send and delay into
 * settings on the Pingback object. It then copies the remaining entries as query parameters
 * through paresePingbackMap and sends. The caller's map is changed in place, so its control keys
 * are gone after the call.
 */
package org.teldetix.video.statistics;

import android.text.TextUtils;

import com.velreren.baselib.util.app.VersionUtils;
import com.velreren.baselib.util.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.Pingback;
import org.velreren.context.constants.URLConstants;

/**
 * 默认的pingback发送实现代码
 */
class DefaultPingbackImpl extends AbstractPingbackAdapter {

    public DefaultPingbackImpl() {}

    @Override
    public void sendLongYuanAltClickPingback(String rpage, String rseat, String block) {
        sendLongYuanAltPingbackImpl(20, rpage, rseat, block);
    }

    @Override
    public void sendLongYuanAltAreaDisPlayPingback(String rpage, String rseat, String block) {
        sendLongYuanAltPingbackImpl(21, rpage, rseat, block);
    }

    @Override
    public void sendLongYuanAltPageDisPlayPingback(String rpage, String rseat, String block) {
        sendLongYuanAltPingbackImpl(22, rpage, rseat, block);
    }

    /**
     * Builds a smaller map than the base class, with no stime or position. rpage, rseat and block
     * are each dropped when empty, so only t is certain to be present, and the result always goes
     * out as LONGYUAN_ALT.
     */
    public void sendLongYuanAltPingbackImpl(int t, String rpage, String rseat, String block) {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", t + "");
        if (!TextUtils.isEmpty(rpage)) {
            map.put("rpage", rpage);
        }
        if (!TextUtils.isEmpty(rseat)) {
            map.put("rseat", rseat);
        }
        if (!TextUtils.isEmpty(block)) {
            map.put("block", block);
        }

        sendPingback(PingbackUrlType.LONGYUAN_ALT, map);
    }

    @Override
    public void sendPingback(PingbackUrlType type, Map<String, String> map) {
        switch (type) {
            case LONGYUAN:
                // adjust_t rewrites only the t values -1 and -2; any other value stays as the
                // original string.
                int t = StringUtils2.parseInt(map.get("t"), 0);
                adjust_t(t, map);
                // No initUrl is called in this branch, unlike the other branches.
                Pingback pingback = Pingback.instantPingback();
                // force_send turns on guaranteed delivery only when it is exactly "true". The key
                // is removed either way, so it is never sent as a parameter.
                if (map.containsKey("force_send")) {
                    String forceSend = map.get("force_send");
                    if (!StringUtils2.isEmptyString(forceSend) &&
                            forceSend.equals("true")) {
                        pingback.setGuaranteed(true);
                    }

                    map.remove("force_send");
                }
                // delay is in seconds, and only a positive value is applied: "5" sets a
                // five-second delay, while "0" or "-3" is ignored.
                if (map.containsKey("delay")) {
                    int delay = StringUtils2.parseInt(map.get("delay"), 0);
                    if (delay > 0) {
                        pingback.setDelayTimeSeconds(delay);
                    }
                    map.remove("delay");
                }
                // batch is removed without any effect on delivery.
                if (map.containsKey("batch")) {
                    map.remove("batch");
                }
                // Parameters are copied after the control keys are removed, so those keys never
                // appear in the query.
                paresePingbackMap(pingback, map);
                pingback.send();

                break;
            case PAOPAO:
                // Paopao maps are sent as given, with no adjust_t and no control-key handling, so
                // a force_send key would go out as a plain parameter.
                Pingback PingbackTemp = Pingback.instantPingback().initUrl(URLConstants.getPaopaoPingbackUrl());
                paresePingbackMap(PingbackTemp, map);
                PingbackTemp.send();
                break;
            case OUTSITE:
                // OUTSITE applies adjust_t but handles no control keys.
                adjust_t(StringUtils2.parseInt(map.get("t"), 0), map);
                Pingback pingbackTemp = Pingback.instantPingback().initUrl("http://msg.stats.example/v5/mbd/ex_vv");
                paresePingbackMap(pingbackTemp, map);
                pingbackTemp.send();
                break;
            case RECOMMEND:
                // Default parameters are disabled for this collector, and an explicit v holding
                // the app's version name is put in their place, overwriting any v the caller
                // supplied.
                Pingback ratePingback = Pingback.instantPingback().initUrl("http://msg.recommend.example/tmpstats.gif").disableDefaultParams();
                map.put("v", VersionUtils.getVersionName(PlayerGlobalStatus.playerGlobalContext));
                if (map.containsKey("force_send")) {
                    String forceSend = map.get("force_send");
                    if (!StringUtils2.isEmptyString(forceSend) &&
                            "true".equals(forceSend)) {
                        ratePingback.setGuaranteed(true);
                    }

                    map.remove("force_send");
                }
                paresePingbackMap(ratePingback, map);
                ratePingback.send();
                DebugLog.d("Pingback", "DefaultPingbackImpl 推荐pingback的URL：", "http://msg.recommend.example/tmpstats.gif");
                break;
            case LONGYUAN_ALT:
                // Alt and download/share pings share the full control-key handling in
                // adjustPingBackParam.
                Pingback longyuanAltPingback = Pingback.instantPingback().initUrl("http://msg.stats.example/v5/alt/act?");
                adjustPingBackParam(longyuanAltPingback, map);
                break;
            case DOWNLOAD_OR_SHARE_PINGBACK_URL:
                Pingback pingback1 = Pingback.instantPingback().initUrl("http://msg.stats.example/b?");
                adjustPingBackParam(pingback1, map);
                break;
            case CAST:
                // CAST reuses the t and pingback locals declared in the LONGYUAN case, since all
                // switch cases share one scope in Java, and assigns both before using them.
                t = StringUtils2.parseInt(map.get("t"), 0);
                adjust_t(t, map);
                pingback = Pingback.instantPingback().initUrl("http://msg.stats.example/v5/mbd/sjzs");
                paresePingbackMap(pingback, map);
                pingback.send();
                break;
            case PLAY_ERROR:
                // PLAY_ERROR sends the map as it is, without adjust_t.
                pingback = Pingback.instantPingback().initUrl("http://msg.stats.example/v5/mbd/g_play_error?");
                paresePingbackMap(pingback, map);
                pingback.send();
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same order as the LONGYUAN branch: adjust t, apply force_send and delay, drop
     * batch, then copy and send.
     */
    private void adjustPingBackParam(Pingback pingback, Map<String, String> map) {
        int t = StringUtils2.parseInt(map.get("t"), 0);
        adjust_t(t, map);
        if (map.containsKey("force_send")) {
            String forceSend = map.get("force_send");
            if (!StringUtils2.isEmptyString(forceSend) &&
                    "true".equals(forceSend)) {
                pingback.setGuaranteed(true);
            }

            map.remove("force_send");
        }
        if (map.containsKey("delay")) {
            int delay = StringUtils2.parseInt(map.get("delay"), 0);
            if (delay > 0) {
                pingback.setDelayTimeSeconds(delay);
            }
            map.remove("delay");
        }
        if (map.containsKey("batch")) {
            map.remove("batch");
        }
        paresePingbackMap(pingback, map);
        pingback.send();
    }

    /**
     * Replaces t in place only for -1 and -2; a null map is left alone.
     */
    private void adjust_t(int t, Map<String, String> map) {
        if (map != null) {
            // 特殊的负数t值替换为对应的字符串
            if (-1 == t) {
                map.remove("t");
                map.put("t", "ex_site_vv");
            } else if (-2 == t) {
                map.remove("t");
                map.put("t", "2ndscreen_050909");
            }
        }
    }

    /**
     * Copies every entry as a parameter in the map's iteration order, including null values. A
     * null Pingback or map returns before any addParam call.
     */
    private void paresePingbackMap(Pingback pingbackTemp, Map<String, String> map) {
        if (pingbackTemp == null || map == null) {
            return;
        }

        Iterator<Map.Entry<String, String>> entry = map.entrySet().iterator();
        while (entry.hasNext()) {
            Map.Entry<String, String> temp = entry.next();
            pingbackTemp.addParam(temp.getKey(), temp.getValue());
        }
    }
}
