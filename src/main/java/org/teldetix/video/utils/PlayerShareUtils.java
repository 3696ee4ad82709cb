/*
 * Builds and sends share requests for the player. getShareBean and setPlayerObj assemble a
 * ShareBean's share URL from a base url, fixed query parameters and the bean's own ids. The
 * doShareAction methods mark a caller's bean as coming from the player and hand it to
 * ModuleManager's share module. The ping-back pair round-trips feed details through a JSON string:
 * contructFeedSharePingBackExtParam writes the keys that doShareResultPingBack reads back to build
 * an rseat tagged by platform and share type. The public static fields are shared, mutable and
 * start with fixed defaults.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Stack;

import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.context.constants.AppConstants;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayerShareUtils {
    public static final int FROM_TYPE_SUB_WEIXIN = 1;
    public static final int FROM_TYPE_WEIXIN = 27;
    private static final String TAG = "PlayerShareUtils";
    public static final String WEIXIN_PARAM_MSRC = "3_31_56";
    public static String actionURL = "";
    /**
     * Starts null, so code that pushes onto it must create the Stack first.
     */
    public static Stack<String> actionURLStack = null;
    public static String bitmapUrl = "http://partner.vip.example/mobact2rd/public/img/default.jpg";
    public static String desc = "";
    public static String imgSrc = "";
    public static String title = "";

    /**
     * Rewrites each name=value pair in url: a non-empty token replaces the value, and an empty one
     * deletes the whole pair. Example: "p?a=1&tk=old" with names {"tk"} gives "p?a=1&tk=new" for
     * token "new", and "p?a=1&" for an empty token, leaving the separator. An empty url is
     * returned as is.
     */
    public static String replaceAccessTokenReg(String url, String[] names, String accessToken) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        for (String accessTokenName : names) {
            if (StringUtils.isEmpty(accessToken)) {
                // Names go into the pattern unescaped, so they are read as regular expressions.
                // [^&]* stops each match at the next parameter.
                url = url.replaceAll("(" + accessTokenName + "=[^&]*)", "");
            } else {
                url = url.replaceAll("(" + accessTokenName + "=[^&]*)", accessTokenName + "=" + accessToken);
            }
        }
        return url;
    }

    /**
     * Reads web_url and t_pc from the vipParams JSON and rebuilds shareBean's url from them. Empty
     * or malformed JSON leaves both "", so the url starts at "?key=".
     */
    public static void setPlayerObj(ShareBean shareBean, String vipParams) {
        String webUrl = "";
        String tPc = "";
        if (!TextUtils.isEmpty(vipParams)) {
            try {
                JSONObject jSONObject = new JSONObject(vipParams);
                webUrl = jSONObject.optString("web_url", "");
                tPc = jSONObject.optString("t_pc", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StringBuilder stringBuilder = new StringBuilder(100);
        stringBuilder.append(TextUtils.isEmpty(webUrl) ? "" : webUrl);
        // 63 is the character code of '?', so a '?' is added only when the base has none yet.
        if (stringBuilder.toString().indexOf(63) < 0) {
            stringBuilder.append('?');
        }
        stringBuilder.append("key=").append(AppConstants.param_mkey_phone);
        stringBuilder.append('&').append("msrc=").append(WEIXIN_PARAM_MSRC);
        // aid, tvid, cid and vip_pc come from the bean's current getters, so they must be set on
        // shareBean before this call.
        stringBuilder.append('&').append("aid=").append(shareBean.getR());
        stringBuilder.append('&').append("tvid=").append(shareBean.getTvid());
        stringBuilder.append('&').append("cid=").append(shareBean.getC1());
        stringBuilder.append('&').append("identifier=").append("weixinv1");
        stringBuilder.append('&').append("ftype=").append(27);
        stringBuilder.append('&').append("subtype=").append(1);
        stringBuilder.append('&').append("vip_pc=").append(shareBean.get_pc());
        stringBuilder.append('&').append("vip_tpc=").append(tPc);
        stringBuilder.append('&').append("isrd=").append(1);
        shareBean.setUrl(stringBuilder.toString());
    }

    /**
     * Both share entry points set the context and player flags on the caller's bean and send it.
     * This one keeps the bean's existing share type, while doShareActionFeeds forces type 1.
     */
    public static void doShareActionPanelPiecemeal(Context mContext, ShareBean mShareBean) {
        mShareBean.context = mContext;
        mShareBean.setShowPaopao(true);
        mShareBean.setFromPlayerVideo(true);
        ModuleManager.getInstance().getShareModule().sendDataToModule(mShareBean);
    }

    public static void doShareActionFeeds(Context mContext, ShareBean mShareBean) {
        mShareBean.context = mContext;
        mShareBean.setFromPlayerVideo(true);
        mShareBean.setShareType(1);
        mShareBean.setShowPaopao(true);
        ModuleManager.getInstance().getShareModule().sendDataToModule(mShareBean);
    }

    /**
     * Sends a feed or topic share ping-back only when extParam is non-empty, valid JSON. Otherwise
     * nothing is sent, and a parse error is only logged. Example: rseat "btn", platform "qq" and
     * shareType 2 give "btn_qq_0". An unknown platform adds no platform suffix, and any share type
     * other than 1 or 2 ends in "_2".
     */
    public static void doShareResultPingBack(int shareType, String platform, String extParam) {
        String rseat;
        String tvId;
        String cId;
        if (!TextUtils.isEmpty(extParam)) {
            try {
                JSONObject jsonObject = new JSONObject(extParam);
                String feedId = jsonObject.optString("feedId", "");
                String rpage = jsonObject.optString("rpage", "");
                rseat = jsonObject.optString("rseat", "");
                String albumId = jsonObject.optString("albumId", "");
                tvId = jsonObject.optString("tvId", "");
                cId = jsonObject.optString("cId", "");
                if ("paopao".equals(platform)) {
                    rseat = rseat + "_pp";
                } else if ("wechat".equals(platform)) {
                    rseat = rseat + "_wchat";
                } else if ("wechatpyq".equals(platform)) {
                    rseat = rseat + "_wfd";
                } else if ("qq".equals(platform)) {
                    rseat = rseat + "_qq";
                } else if ("qqsp".equals(platform)) {
                    rseat = rseat + "_qzone";
                } else if ("xlwb".equals(platform)) {
                    rseat = rseat + "_wb";
                } else if ("link".equals(platform)) {
                    rseat = rseat + "_cpurl";
                }
                if (1 == shareType) {
                    rseat = rseat + "_1";
                } else if (2 == shareType) {
                    rseat = rseat + "_0";
                } else {
                    rseat = rseat + "_2";
                }
                QYPlayerSDKPingBackTool.onLongyuanFeedOrTopicShareClick(cId, tvId, albumId, feedId, rpage, rseat);
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(TAG, e);
            }
        }
    }

    /**
     * Produces the JSON string that doShareResultPingBack parses, using the same key names. A null
     * rseat is stored as "", so the suffixes there append to an empty string. Returns "" if a put
     * fails.
     */
    public static String contructFeedSharePingBackExtParam(String feedId, String pingBackRpage, String pingBackRseat, String albumId, String tvId, String cid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feedId", feedId);
            jsonObject.put("rpage", pingBackRpage);
            jsonObject.put("rseat", pingBackRseat == null ? "" : pingBackRseat);
            jsonObject.put("albumId", albumId);
            jsonObject.put("tvId", tvId);
            jsonObject.put("cId", cid);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Only the "link" channel counts as invalid; any other value, null included, returns true.
     */
    public static boolean isValidShare(String channel) {
        return !TextUtils.equals("link", channel);
    }

    /**
     * Builds a portrait share bean with a fixed channel list and a url shaped like setPlayerObj's,
     * but with an empty vip_tpc. The title, desc and bitmapUrl parameters shadow the static fields
     * of the same names, so those fields are neither read nor changed. rpage, block and rseat are
     * set only when non-empty.
     */
    public static ShareBean getShareBean(String albumId, String tvId, String title, String url, String desc, String rpage, String block, String rseat, String c1, String ctype, String bitmapUrl, String miniProgramPath) {
        ShareBean shareBean = new ShareBean();
        shareBean.setShrtp("1");
        shareBean.setLandscape(false);
        if (!TextUtils.isEmpty(rpage)) {
            shareBean.setRpage(rpage);
        }
        if (!TextUtils.isEmpty(block)) {
            shareBean.setBlock(block);
        }
        if (!TextUtils.isEmpty(rseat)) {
            shareBean.setRseat(rseat);
        }
        shareBean.setCustomizedSharedItems("paopao", "wechat", "wechatpyq", "qq", "qqsp", "xlwb", "zfb", "fb", "line", "link");
        shareBean.setR(albumId);
        shareBean.setIs_zb(0);
        shareBean.setCtype("0");
        shareBean.set_t(title);
        shareBean.setTitle(title);
        shareBean.setDes(desc);
        shareBean.setBitmapUrl(bitmapUrl);
        shareBean.setTvid(tvId);
        StringBuilder stringBuilder = new StringBuilder(100);
        stringBuilder.append(TextUtils.isEmpty(url) ? "" : url);
        if (stringBuilder.toString().indexOf(63) < 0) {
            stringBuilder.append('?');
        }
        stringBuilder.append("key=").append(AppConstants.param_mkey_phone);
        stringBuilder.append('&').append("msrc=").append(WEIXIN_PARAM_MSRC);
        // aid and tvid read back the values set just above, so the url follows setR and setTvid.
        stringBuilder.append('&').append("aid=").append(shareBean.getR());
        stringBuilder.append('&').append("tvid=").append(shareBean.getTvid());
        stringBuilder.append('&').append("cid=").append(shareBean.getC1());
        stringBuilder.append('&').append("identifier=").append("weixinv1");
        stringBuilder.append('&').append("ftype=").append(27);
        stringBuilder.append('&').append("subtype=").append(1);
        stringBuilder.append('&').append("vip_pc=").append(shareBean.get_pc());
        stringBuilder.append('&').append("vip_tpc=");
        stringBuilder.append('&').append("isrd=").append(1);
        shareBean.setUrl(stringBuilder.toString());
        Bundle bundle = new Bundle();
        // miniPath is put even when null, but mini_app_image only when a bitmap url is given.
        bundle.putString("miniPath", miniProgramPath);
        if (!TextUtils.isEmpty(bitmapUrl)) {
            bundle.putString("mini_app_image", bitmapUrl);
        }
        shareBean.setMiniAppBundle(bundle);
        shareBean.setShareType(5);
        shareBean.setMode(1);
        return shareBean;
    }
}
