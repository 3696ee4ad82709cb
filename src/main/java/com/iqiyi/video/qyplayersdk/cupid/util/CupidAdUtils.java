/*
 * Static helpers that connect player state to the Cupid ad engine. generateCupidVvId turns a
 * CupidEpisodeInitParam into a CupidEpisodeParam and registers the playback with Cupid to get a
 * vvid. Later pause and resume events are sent under that vvid. setMemberStatus pushes login and
 * VIP data to Cupid, and MapUrlClickType turns integer click codes into CupidClickThroughType
 * values. getAndSaveFV copies a URL's fv parameter into shared preferences with a save time. The
 * four screen-size fields are shared static state, filled lazily by initScreenSize the first time
 * a getter finds its value below 1.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidEpisodeInitParam;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.norvabex.cupid.constant.CupidPageType;
import com.norvabex.cupid.constant.CupidPlayAction;
import com.norvabex.cupid.constant.CupidPlaybackScene;
import com.norvabex.cupid.constant.VVEvent;
import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidMemberParam;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.tools.PlayerTools;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.android.coreplayer.utils.TraceUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * 广告播放时用到的一些工具方法
 */
public final class CupidAdUtils
{
    private static final String TAG = "CupidAdUtils";
    /**
     * Shared-preference keys: setLocalAdFv writes the latest fv under the first key and the moment
     * it was saved under the second.
     */
    private static final String AD_CUPID_FV = "AD_CUPID_FV";
    private static final String AD_CUPID_TIMESTAMP = "AD_CUPID_TIMESTAMP";

    private CupidAdUtils() {}

    /**
     * Cached screen sizes in pixels. They stay 0 until initScreenSize runs, and each getter treats
     * a value below 1 as not yet measured.
     */
    private static int mLandWidth = 0;
    private static int mLandHeight = 0;
    private static int mPortWidth = 0;
    private static int mPortHeight = 0;

    /**
     * Needs PlayerGlobalStatus.playerGlobalContext to be set first. On API 17 and later
     * getRealMetrics gives the full display size, including system decoration areas; older devices
     * fall back to getMetrics.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) PlayerGlobalStatus.playerGlobalContext
                .getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        // Taking max and min makes the result the same in either orientation. For example, metrics
        // of 1080x1920 or 1920x1080 both give landscape 1920x1080 and portrait 1080x1920.
        mLandWidth = Math.max(dm.widthPixels, dm.heightPixels);
        mPortHeight = mLandWidth;
        mLandHeight = Math.min(dm.widthPixels, dm.heightPixels);
        mPortWidth = mLandHeight;
    }

  // 绑定Cupid VVid
    public static int generateCupidVvId(CupidEpisodeInitParam initParam, int playAction)
    {
        TraceUtils.beginSection("CupidAdUtils.generateCupidVvId");
        DebugLog.log("PLAY_SDK_AD", "generateCupidVvId");
        long lastTime = 0;
        int scene;
        // Scene priority: a successful preload wins even if a resume time exists. CONTINUED is
        // used only when playTime is positive and saved time is not ignored. For example, playTime
        // 120000 with the ignore flag off gives CONTINUED with lastTime 120000. All other cases
        // are NORMAL with lastTime 0.
        if (initParam.isPreLoadSuccess())
        {
            scene = CupidPlaybackScene.PLAYBACK_SCENE_PRELOAD.value();
            lastTime = 0;
        }
        else if (initParam.getplayTime() > 0 && !initParam.isIgnoreFetchLastTimeSave())
        {
            scene = CupidPlaybackScene.PLAYBACK_SCENE_CONTINUED.value();
            lastTime = initParam.getplayTime();
        }
        else
        {
            scene = CupidPlaybackScene.PLAYBACK_SCENE_NORMAL.value();
            lastTime = 0;
        }
        // The last argument is the previous video's timestamp, forced to 0 when the
        // ignore-saved-time flag is set, so that flag clears both the resume time and this
        // timestamp.
        CupidEpisodeParam curContentInfo = new CupidEpisodeParam(CupidPageType.PAGE_TYPE_PLAY.value(),
                scene, initParam.getUserType(), initParam.isOfflineVideo(), initParam.isDownloading(),
                initParam.getEpisodeId(), lastTime, initParam.getVideoDefinition(),
                initParam.getFromSource(), initParam.isIgnoreFetchLastTimeSave() ? 0 : initParam.getLastVideoTimeStamp());

        int lastVvid = initParam.getLastVvId();
        // Only a positive previous vvid is passed on; 0 or a negative value leaves the field unset
        // on the episode param.
        if (lastVvid > 0) {
            DebugLog.log("PLAY_SDK_AD", "lastvvid:" + lastVvid);
            curContentInfo.setLastVideoVVId(initParam.getLastVvId());
        }

        /**
         * 透传外部接入层设置给的VVFromType and VVFromSubType
         */
        curContentInfo.setVVFromType(initParam.getVVFromType());
        curContentInfo.setVVFromSubType(initParam.getVVFromSubType());

        // Only playAction 1 marks the session as a player reboot; any other value leaves Cupid's
        // play action at its default.
        if (playAction == 1) {
            curContentInfo.setPlayAction(CupidPlayAction.PLAY_ACTION_REBOOT_PLAYER.value());
        }

        // Cupid assigns the vvid that identifies this playback; callers pass it back to
        // requestPauseAd and onResumePlayer.
        int vvid = Cupid.initCupidEpisode(curContentInfo);
        TraceUtils.endSection();
        return vvid;
    }

  // 获取并保存fv
    public static void getAndSaveFV(String baseUrl)
    {
        // A null or empty URL does nothing, and any parse failure is printed and swallowed, so the
        // stored fv keeps its old value.
        if (!TextUtils.isEmpty(baseUrl)) {
            try {
                Uri uri = Uri.parse(baseUrl);
                String paramFV = uri.getQueryParameter("fv");
                // getQueryParameter returns null when there is no fv parameter; setLocalAdFv then
                // returns early without saving.
                CupidAdUtils.setLocalAdFv(paramFV);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

  // 设置会员信息
    public static void setMemberStatus()
    {
        short userType = PlayerTools.getVipInfo();

        String passportId = null;
        String passportCookie = null;
        // The id and cookie are read only for a logged-in user; otherwise both stay null.
        if (PlayerPassportUtils.isLogin()) {
            passportId = PlayerPassportUtils.getUserId();
            passportCookie = PlayerPassportUtils.getAuthCookie();
        }
        // If login gave no cookie, the id is dropped too, so Cupid never gets a passport id
        // without its cookie.
        if (passportCookie == null) {
            passportId = null;
        }

        String vipTypes = PlayerPassportUtils.getAllVipTypes();
        // The user property is a JSON object holding vipTypes. If put fails, the empty object "{}"
        // is still sent.
        JSONObject userProperty = new JSONObject();
        try {
            userProperty.put("vipTypes", vipTypes);
        } catch(JSONException e) {
            DebugLog.d("PLAY_SDK_AD", TAG, "setUserProperty error");
        }

        DebugLog.d("PLAY_SDK_AD", TAG, "; setMemberStatus() ###  vip =", userType,
                " passport id = ", passportId, " passport cookie =", passportCookie,
                " userProperty =", userProperty.toString());

        CupidMemberParam param = new CupidMemberParam(userType, passportId, passportCookie, userProperty.toString());
        Cupid.setMemberStatus(param);
    }

  // clickType字段转化
    public static CupidClickThroughType MapUrlClickType(int clickType) {
        // Codes with no case, such as 8, 12, 13 or anything above 14 other than 67, fall through
        // to CLICK_THROUGH_TYPE_DEFAULT, as 0 does.
        CupidClickThroughType type = CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT;
        switch (clickType) {
            case 0:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT;
                break;
            case 1:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW;
                break;
            case 2:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_BROWSER;
                break;
            case 3:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_VIP;
                break;
            case 4:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD;
                break;
            case 5:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_VIDEO;
                break;
            case 6:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_PREDOWNLOAD;
                break;
            case 7:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_APP_CENTER;
                break;
            case 9:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_QIXIU;
                break;
            case 10:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_INNER_START;
                break;
            case 11:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD;
                break;
            case 14:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK;
                break;
            case 67:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_REGISTRATION;
                break;
            default:
                type = CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT;
                break;
        }
        return type;
    }

  // 保存fv
    private static void setLocalAdFv(String paramFV) {
        // An empty or null fv returns early and does not overwrite the fv and timestamp already
        // stored.
        if (TextUtils.isEmpty(paramFV)) {
            return;
        }
        // Time of saving in milliseconds since the epoch, stored next to the fv so readers can
        // tell how old it is.
        long fvTimestamp = System.currentTimeMillis();
        SharedPreferencesFactory.set(QyContext.sAppContext, AD_CUPID_FV, paramFV);
        SharedPreferencesFactory.set(QyContext.sAppContext, AD_CUPID_TIMESTAMP, fvTimestamp);
    }

  // 暂停广告
    public static void requestPauseAd(int vvId) {
        // Sends a pause VV event for the given vvid. onResumePlayer sends the matching resume
        // event.
        Cupid.onVVEvent(vvId, VVEvent.VV_EVENT_PAUSE.value());
    }

  // 恢复播放
    public static void onResumePlayer(int vvId) {
        Cupid.onVVEvent(vvId, VVEvent.VV_EVENT_RESUME.value());
    }

    /**
     * 横屏宽度 单位为像素
     */
    public static int getLandWidth() {
        // Measures on first use. If the display reported 0, the value stays below 1 and each later
        // call measures again.
        if (mLandWidth < 1) {
            initScreenSize();
        }
        return mLandWidth;
    }

    /**
     * 横屏高度 单位为像素
     */
    public static int getLandHeight() {
        if (mLandHeight < 1) {
            initScreenSize();
        }
        return mLandHeight;
    }

    /**
     * 竖屏宽度 单位为像素
     */
    public static int getPortWidth() {
        if (mPortWidth < 1) {
            initScreenSize();
        }
        return mPortWidth;
    }

    /**
     * 竖屏高度 单位为像素
     */
    public static int getPortHeight() {
        if (mPortHeight < 1) {
            initScreenSize();
        }
        return mPortHeight;
    }
}
