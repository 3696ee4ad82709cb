/*
 * Sends requests to the paopao module obtained from ModuleManager, mostly by filling a fresh
 * PaoPaoExBean whose constructor code picks the action and whose int, string and object slots
 * carry the arguments. Page jumps use code 117 and attach a PaopaoJumpPageDataBase holding album
 * id, tv id and an extras Bundle that the target page reads by key. onStartPaopao is the one path
 * that parses player JSON into those extras and remaps the page id through switchPageId.
 * cardTransferToPage skips the module and goes through ActivityRouter. The class itself keeps no
 * mutable state.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.corejar.player.PlayerCallback;
import org.velreren.basecore.utils.RegJsonHelper;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;
import org.velreren.video.module.paopao.exbean.PaopaoJumpPageDataBase;
import org.velreren.video.router.router.ActivityRouter;

public class PlayerPaopaoUtils {
    /**
     * Source tag sent as sValue1 by onStartPaopaoFromLandscape, and the starting value of source1
     * in onStartPaopao.
     */
    private static final String PLAYERJSON = "playerjson";

    /**
     * Opens a page through code 117 using values from the player JSON. A null or empty playerJson
     * skips parsing, so the jump goes out with empty ids, source1 "playerjson", empty source2 and
     * no extras.
     */
    public static void onStartPaopao(Context context, String playerJson, int pageId) {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(117);
        String tvId = "";
        String albumId = "";
        String source1 = PLAYERJSON;
        String source2 = "";
        PaopaoJumpPageDataBase paopaoJumpPageDataBase = new PaopaoJumpPageDataBase();
        if (!TextUtils.isEmpty(playerJson)) {
            try {
                JSONObject jSONObject = new JSONObject(playerJson);
                tvId = jSONObject.optString("tvid", "");
                albumId = jSONObject.optString("albumid", "");
                // Once the JSON parses, a missing key yields "" here, so the "playerjson" default
                // survives only empty input or a parse failure at the constructor.
                source1 = jSONObject.optString("source1", "");
                source2 = jSONObject.optString("source2", "");
                String isAutoPlay = jSONObject.optString("is_auto_play", "");
                if (!TextUtils.isEmpty(isAutoPlay)) {
                    paopaoJumpPageDataBase.getExtraData().putString("is_auto_play", isAutoPlay);
                }
                // Without a fallback argument Android's optString returns "" for a missing key. A
                // non-empty ppid is stored as a String and also blocks the pp_ext pp_id fallback
                // below.
                String ppid = jSONObject.optString("ppid");
                if (!TextUtils.isEmpty(ppid)) {
                    paopaoJumpPageDataBase.getExtraData().putString("ppid", ppid);
                }
                // starId, topicId and pp_ext w_id all write the same circle_id key, so the last
                // non-empty one wins. With starId "7" and topicId "9" the extra ends as "9", and a
                // non-empty w_id overrides both.
                String starId = jSONObject.optString("starId", "");
                if (!TextUtils.isEmpty(starId)) {
                    paopaoJumpPageDataBase.getExtraData().putString("circle_id", starId);
                }
                String topicId = jSONObject.optString("topicId", "");
                if (!TextUtils.isEmpty(topicId)) {
                    paopaoJumpPageDataBase.getExtraData().putString("circle_id", topicId);
                }
                // optJSONObject returns null when pp_ext is absent or not an object, which skips
                // the w_id, target_tab and pp_id handling.
                JSONObject ppExt = jSONObject.optJSONObject("pp_ext");
                if (ppExt != null) {
                    String wallId = ppExt.optString("w_id", "");
                    if (!TextUtils.isEmpty(wallId)) {
                        paopaoJumpPageDataBase.getExtraData().putString("circle_id", wallId);
                    }
                    String targetTab = ppExt.optString("target_tab", "");
                    if (!TextUtils.isEmpty(targetTab)) {
                        paopaoJumpPageDataBase.getExtraData().putString("target_tab", targetTab);
                    }
                    // The pp_ext fallback stores ppid as a long while the top-level value is a
                    // String, so readers of "ppid" meet either type. A missing or non-numeric
                    // pp_id makes Long.valueOf throw NumberFormatException. The catch below then
                    // ends parsing, keeping the ids, sources and extras already set.
                    if (TextUtils.isEmpty(ppid)) {
                        paopaoJumpPageDataBase.getExtraData().putLong("ppid", Long.valueOf(ppExt.optString("pp_id", "")).longValue());
                    }
                }
            } catch (Exception e) {
                // Any parse or conversion failure is printed and swallowed, and the jump is still
                // sent with whatever was read before the throw.
                e.printStackTrace();
            }
        }
        paopaoJumpPageDataBase.setTvId(tvId);
        paopaoJumpPageDataBase.setAlbumId(albumId);
        paoPaoExBean.obj1 = paopaoJumpPageDataBase;
        paoPaoExBean.mContext = context;
        paoPaoExBean.iValue1 = 536870913;
        // Example: pageId 27 becomes 268435458, and pageId 5 is sent as 5.
        paoPaoExBean.iValue2 = switchPageId(pageId);
        paoPaoExBean.sValue1 = source1;
        paoPaoExBean.sValue2 = source2;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
    }

    /**
     * Sends code 121 with the unparsed player JSON as sValue2 and the caller's type as iValue1,
     * leaving parsing to the module.
     */
    public static void onStartPaopaoFromLandscape(Context context, String playerJson, int type) {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(121);
        paoPaoExBean.mContext = context;
        paoPaoExBean.sValue1 = PLAYERJSON;
        paoPaoExBean.sValue2 = playerJson;
        paoPaoExBean.iValue1 = type;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
    }

    /**
     * Always adds album_id and tv_id. is_auto_play is added only when the first optional argument
     * is a String, so passing Boolean.TRUE adds nothing. The router receives the result of
     * RegJsonHelper.append on url and these params.
     */
    public static void cardTransferToPage(Context context, String url, String albumId, String tvId, Object... args) {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        params.put("tv_id", tvId);
        if (!StringUtils.isEmptyArray(args) && args[0] instanceof String) {
            params.put("is_auto_play", (String) args[0]);
        }
        ActivityRouter.getInstance().start(context, RegJsonHelper.append(url, params));
    }

    /**
     * register true sends code 122 with the callback in obj1. False sends code 123 with no
     * payload, so the cancel message names no specific callback.
     */
    public static void registerOrCancel(PlayerCallback playerCallback, boolean register) {
        PaoPaoExBean paoPaoExBean;
        if (register) {
            paoPaoExBean = new PaoPaoExBean(122);
            paoPaoExBean.obj1 = playerCallback;
        } else {
            paoPaoExBean = new PaoPaoExBean(123);
        }
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
    }

    /**
     * Jumps with code 117 to the page whose extras carry TabData "message", with the source
     * strings fixed to "playpg1" and "msgtab".
     */
    public static void doEnterUnreadPage(Context context, String albumId, String tvId) {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(117);
        paoPaoExBean.iValue1 = 536870913;
        paoPaoExBean.mContext = context;
        paoPaoExBean.iValue2 = 268435457;
        paoPaoExBean.sValue1 = "playpg1";
        paoPaoExBean.sValue2 = "msgtab";
        PaopaoJumpPageDataBase paopaoJumpPageDataBase = new PaopaoJumpPageDataBase();
        paopaoJumpPageDataBase.setAlbumId(albumId);
        paopaoJumpPageDataBase.setTvId(tvId);
        paopaoJumpPageDataBase.getExtraData().putString("TabData", "message");
        paoPaoExBean.obj1 = paopaoJumpPageDataBase;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
    }

    /**
     * Like the unread-page jump but with its own page id and source tag, passing ppJson through
     * unparsed under the "ppjson" extra.
     */
    public static void doEnterSmallVideoPage(Context context, String ppJson, String albumId, String tvId) {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(117);
        paoPaoExBean.iValue1 = 536870913;
        paoPaoExBean.mContext = context;
        paoPaoExBean.iValue2 = 268435473;
        paoPaoExBean.sValue1 = "playpg1";
        paoPaoExBean.sValue2 = "commcirl";
        PaopaoJumpPageDataBase paopaoJumpPageDataBase = new PaopaoJumpPageDataBase();
        paopaoJumpPageDataBase.setAlbumId(albumId);
        paopaoJumpPageDataBase.setTvId(tvId);
        paopaoJumpPageDataBase.getExtraData().putString("ppjson", ppJson);
        paoPaoExBean.obj1 = paopaoJumpPageDataBase;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
    }

    /**
     * Sends two messages in order: first the code 117 jump with the publish-page extras, then code
     * 124 with bValue true and the callback in obj1. Swapping them would deliver the callback
     * message before the jump request.
     */
    public static void doEnterPaopaoPublishPage(Context context, String ppJson, String qypid, int categoryId, String fromPage, String albumId, String tvId, PlayerCallback playerCallback) {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(117);
        paoPaoExBean.iValue1 = 536870913;
        paoPaoExBean.mContext = context;
        paoPaoExBean.iValue2 = 268435465;
        paoPaoExBean.sValue1 = "playpg1";
        paoPaoExBean.sValue2 = "commcirlnew";
        PaopaoJumpPageDataBase paopaoJumpPageDataBase = new PaopaoJumpPageDataBase();
        paopaoJumpPageDataBase.setAlbumId(albumId);
        paopaoJumpPageDataBase.setTvId(tvId);
        paopaoJumpPageDataBase.getExtraData().putString("ppjson", ppJson);
        paopaoJumpPageDataBase.getExtraData().putString("qypid", qypid);
        // The int is boxed and turned into text, for example 5 becomes "5".
        paopaoJumpPageDataBase.getExtraData().putString("categoryid", StringUtils.toStr(Integer.valueOf(categoryId), ""));
        paopaoJumpPageDataBase.getExtraData().putString("from_page", fromPage);
        paoPaoExBean.obj1 = paopaoJumpPageDataBase;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
        PaoPaoExBean callbackBean = new PaoPaoExBean(124);
        callbackBean.bValue = true;
        callbackBean.obj1 = playerCallback;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(callbackBean);
    }

    /**
     * Unlike the other jumps, this one uses its own iValue1 and takes both source strings from the
     * caller rather than fixed tags.
     */
    public static void doOpenCircleLiveChat(Context context, String extra, String circleId, String circleType, String source1, String source2, String albumId, String tvId) {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(117);
        paoPaoExBean.iValue1 = 536870915;
        paoPaoExBean.mContext = context;
        paoPaoExBean.iValue2 = 268435458;
        paoPaoExBean.sValue1 = source1;
        paoPaoExBean.sValue2 = source2;
        PaopaoJumpPageDataBase paopaoJumpPageDataBase = new PaopaoJumpPageDataBase();
        paopaoJumpPageDataBase.setTvId(tvId);
        paopaoJumpPageDataBase.setAlbumId(albumId);
        paopaoJumpPageDataBase.getExtraData().putCharSequence("circle_id", circleId);
        paopaoJumpPageDataBase.getExtraData().putCharSequence("circle_type", circleType);
        paoPaoExBean.obj1 = paopaoJumpPageDataBase;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
    }

    /**
     * Shares iValue1 and iValue2 with doEnterUnreadPage. Only sValue2 "commcirl" and TabData
     * "look" instead of "message" tell the two requests apart.
     */
    public static void doEnterMoreVideoRecommendPage(Context context, String albumId, String tvId) {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(117);
        paoPaoExBean.iValue1 = 536870913;
        paoPaoExBean.mContext = context;
        paoPaoExBean.iValue2 = 268435457;
        paoPaoExBean.sValue1 = "playpg1";
        paoPaoExBean.sValue2 = "commcirl";
        PaopaoJumpPageDataBase paopaoJumpPageDataBase = new PaopaoJumpPageDataBase();
        paopaoJumpPageDataBase.getExtraData().putString("TabData", "look");
        paopaoJumpPageDataBase.setAlbumId(albumId);
        paopaoJumpPageDataBase.setTvId(tvId);
        paoPaoExBean.obj1 = paopaoJumpPageDataBase;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
    }

    /**
     * Queries code 115 synchronously and casts the answer to String, so a non-String result raises
     * ClassCastException while null passes through as null.
     */
    public static String getDeviceId() {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(115);
        return (String) ModuleManager.getInstance().getPaoPaoModule().getDataFromModule(paoPaoExBean);
    }

    public static void onTouchEvent(int action) {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(113);
        paoPaoExBean.iValue1 = action;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
    }

    /**
     * Packs circle id, time and device id into a Bundle under fixed keys and sends it as obj1 with
     * code 126. Time is a string, so it arrives in whatever format the caller produced.
     */
    public static void sendPaopaoSeeRecord(Context context, String circleId, String deviceId, String time) {
        PaoPaoExBean paoPaoExBean = new PaoPaoExBean(126);
        Bundle bundle = new Bundle();
        bundle.putString("pp_view_circle_id", circleId);
        bundle.putString("pp_view_circle_time", time);
        bundle.putString("pp_view_circle_device_id", deviceId);
        paoPaoExBean.obj1 = bundle;
        paoPaoExBean.mContext = context;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
    }

    /**
     * Picks the channel by process: in the host process the module gets the bean directly, and
     * elsewhere it goes through sendDataToHostProcessModule.
     */
    private static void sendDataToPaoPaoModule(PaoPaoExBean paoPaoExBean) {
        if (ModuleManager.getInstance().isHostProcess()) {
            ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoPaoExBean);
            return;
        }
        ModuleManager.getInstance().getPaoPaoModule().sendDataToHostProcessModule(paoPaoExBean);
    }

    // Maps player page ids to paopao page ids; unknown ids pass through.
    private static int switchPageId(int pageId) {
        // Ids 13, 27 and 59 collapse to one target, and 14 and 64 to another.
        switch (pageId) {
            case 13:
            case 27:
            case 59:
                return 268435458;
            case 14:
            case 64:
                return 268435495;
            default:
                return pageId;
        }
    }
}
