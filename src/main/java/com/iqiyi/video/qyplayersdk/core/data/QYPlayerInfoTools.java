/*
 * Converts app-side player objects into the Mcto player parameter types: the user's login and VIP
 * data, playback settings with a chosen decoder, and per-movie parameters. The movie parameters
 * include a vrs_param string assembled from key=value pairs. Every method is static and keeps no
 * state. Each one builds a new object from its argument plus the app context, stored preferences
 * and codec runtime status.
 */
package com.iqiyi.video.qyplayersdk.core.data;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.core.data.model.MctoPlayerSettingsExtend;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.util.HDCPParaUtil;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.mode.BitRateConstants;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.teldetix.video.util.FingerPrintUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;

/**
 * 用于提取用户信息和配置信息 builderUserInfo builderSetting
 */

public class QYPlayerInfoTools {
    /**
     * Key and separators used to assemble vrs_param as key=value pairs joined by &.
     */
    private final static String DFP = "dfp";
    private final static String AND = "&";
    private final static String EQ = "=";
    /**
     * Any colorBlindnessType above this sends builderSetting down the branch that asks for decoder
     * info with argument 0.
     */
    private final static int NOT_COLOR_BLINDNESS_TYPE  = 0;

    private QYPlayerInfoTools(){

    }

    /**
     * Only a logged-in user gets an id, cookie and VIP types; otherwise the returned object keeps
     * its defaults.
     */
    public static MctoPlayerUserInfo builderUserInfo(IPassportAdapter passportAdapter){
        boolean isLogin = passportAdapter.isLogin();
        MctoPlayerUserInfo userInfo =  new MctoPlayerUserInfo();

        if (isLogin){
            userInfo.passport_id = passportAdapter.getUserId();
            userInfo.passport_cookie = passportAdapter.getAuthCookie();

            // 设置VIP类型
            String allTypes = PlayerPassportUtils.getAllVipTypes();
            if (!TextUtils.isEmpty(allTypes)) {
                JSONArray jArrayTypes = new JSONArray();
                // Example: "1,4" becomes {"user_type":[1,4]}; each entry is parsed with a fallback
                // of 0.
                String[] types = allTypes.split(",");
                for (String type : types) {
                    jArrayTypes.put(StringUtils2.toInt((Object) type, 0));
                }
                JSONObject vipInfoObj = new JSONObject();
                try {
                    vipInfoObj.put("user_type", jArrayTypes);
                    userInfo.user_type = vipInfoObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return userInfo;
    }

    public static MctoPlayerSettingsExtend builderSetting(PlayerSetting playerSetting){
        MctoPlayerSettingsExtend mctoPlayerSettingsExtend = new MctoPlayerSettingsExtend();
        // Both skip flags come from the single titles-and-trails setting.
        mctoPlayerSettingsExtend.skip_titles    = playerSetting.isSkipTitlesAndTrails();
        mctoPlayerSettingsExtend.skip_trailer   = playerSetting.isSkipTitlesAndTrails();
        mctoPlayerSettingsExtend.subtitle_render= playerSetting.getSubtitleRender();
        mctoPlayerSettingsExtend.subtitle_lang  = playerSetting.getSubtitleLang();
        mctoPlayerSettingsExtend.extend_info    = playerSetting.getExtendInfo();
        mctoPlayerSettingsExtend.colorBlindnessType = playerSetting.getColorBlindnessType();
        // The stored preference defaults to -1 when absent, so only an explicit 0 selects this
        // branch.
        boolean isAutoCodecDebugMode = SharedPreferencesFactory.get(QyContext.sAppContext,
                "USER_DECODE_TYPE", -1) == 0;
        if (isAutoCodecDebugMode || mctoPlayerSettingsExtend.colorBlindnessType > NOT_COLOR_BLINDNESS_TYPE) {//设置软解码给大内核
            mctoPlayerSettingsExtend.decoder_type = DLController.getInstance().getCodecRuntimeStatus().getDecoderInfo(0);
            mctoPlayerSettingsExtend.forceCodecType = 0;
        } else { //按播放设置选择解码类型
            // -1 means automatic selection; any other value forces that codec and is passed
            // through as forceCodecType.
            if (playerSetting.getCodecType() == -1) {//自动自适应
                mctoPlayerSettingsExtend.decoder_type = DLController.getInstance().getCodecRuntimeStatus().getDecoderInfo();
                mctoPlayerSettingsExtend.forceCodecType = -1;
            } else {//强制设置的解码模式
                mctoPlayerSettingsExtend.decoder_type = DLController.getInstance().getCodecRuntimeStatus().getDecoderInfo(playerSetting.getCodecType());
                mctoPlayerSettingsExtend.forceCodecType = playerSetting.getCodecType();
            }
        }
        return mctoPlayerSettingsExtend;
    }

    public static MctoPlayerMovieParams builderMovieParams(QYPlayerMovie qyPlayerMovie){
        MctoPlayerMovieParams mctoPlayerMovieParams = new MctoPlayerMovieParams();
        mctoPlayerMovieParams.type = qyPlayerMovie.getType();
        mctoPlayerMovieParams.is_video_offline = qyPlayerMovie.isVideoOffline();
        // Key type 1 puts the id into tvid, and 2 puts the same getTvid value into vid; other
        // types leave both fields untouched.
        switch (qyPlayerMovie.getKeyType()){
            case 1:
                mctoPlayerMovieParams.tvid = qyPlayerMovie.getTvid();
                mctoPlayerMovieParams.vid = "";
                break;
            case 2:
                mctoPlayerMovieParams.vid = qyPlayerMovie.getTvid();
                mctoPlayerMovieParams.tvid = "";
                break;
            default:
                break;
        }
        mctoPlayerMovieParams.start_time = qyPlayerMovie.getStartime();
        mctoPlayerMovieParams.filename = qyPlayerMovie.getAddr();
        mctoPlayerMovieParams.cupid_vvid    = qyPlayerMovie.getCupidVVid();
        mctoPlayerMovieParams.extend_info   = qyPlayerMovie.getExtendInfo();
        int bitrate = qyPlayerMovie.getBitStream();
        // Zero or negative bitstreams fall back to 200; positive ones are mapped through the rate
        // table.
        if(bitrate <=0){
            bitrate = 200;
        }else{
            bitrate = BitRateConstants.V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.get(bitrate);
        }

        MctoPlayerMovieSetting mctoPlayerMovieSetting = new MctoPlayerMovieSetting();
        mctoPlayerMovieSetting.audiotrack_lang = new MctoPlayerAudioTrackLanguage(qyPlayerMovie.getAudioLang(), qyPlayerMovie.getAudioType(), qyPlayerMovie.getAudioChannelType(),"");
        mctoPlayerMovieSetting.bitstream = new MctoPlayerVideostream(bitrate, qyPlayerMovie.getHdrType(),"");
        mctoPlayerMovieParams.player_movie_setting = mctoPlayerMovieSetting;

        // Audio type 1 also records a statistics event.
        if (qyPlayerMovie.getAudioType() == 1) {//杜比音效自开
            QYPlayerSDKPingBackTool.onStatisticAutoOpenDolby();
        }

        String k_from = qyPlayerMovie.getK_from();
        String vrsParm = qyPlayerMovie.getVrsParam();
        // Example: vrsParam "a=1" with k_from "x" gives "a=1&k_from=x"; a null or empty vrsParam
        // gives "k_from=x".
        if (!TextUtils.isEmpty(k_from)){
            if (!TextUtils.isEmpty(vrsParm)){
                vrsParm += AND;
            } else {
                vrsParm = "";
            }
            vrsParm += "k_from" + EQ + k_from;
        }

        // Outside TW mode, dfp is appended unless already present. Example: "a=1" becomes
        // "a=1&dfp=" followed by the fingerprint.
        if (Utility.getAreaMode() != AreaMode.Mode.TW) {
            boolean needAppendDFP = false;
            if (vrsParm == null) {
                vrsParm = "";
                needAppendDFP = true;
            } else {
                //如果已存在扩展参数，则先检查是否已经存在dfp参数
                if (vrsParm.startsWith(DFP + EQ) || vrsParm.contains(AND + DFP + EQ)) {
                    //存在，则先不拼接
                } else {
                    //不存在，再看参数链最后是否为扩展参数连接符
                    if (!vrsParm.endsWith(AND)) {
                        //不是，先追加扩展参数连接符
                        vrsParm += AND;
                    }
                    needAppendDFP = true;
                }
            }
            if (needAppendDFP) {
                vrsParm += DFP + EQ;
                vrsParm += FingerPrintUtils.getDfp();
            }
        }

        //在vrsParam的末尾加上hdcp
        if (vrsParm == null) {
            vrsParm = "";
        }
        // Example: an empty string gets no separator and becomes "hdcp=" plus the version; "a=1"
        // becomes "a=1&hdcp=" plus the version.
        if(!TextUtils.isEmpty(vrsParm) && !vrsParm.endsWith(AND)){
            vrsParm += AND;
        }
        vrsParm += "hdcp" + EQ + HDCPParaUtil.generateHDCPVersion();

        mctoPlayerMovieParams.vrs_param = vrsParm;
        // Logged at error level on every build so the final parameters are always visible.
        DebugLog.e("PLAY_SDK_CORE"," builderMovieParams MctoPlayerMovieParams:",mctoPlayerMovieParams.tvid," "+mctoPlayerMovieParams.vid," "+mctoPlayerMovieParams.filename," "
                +mctoPlayerMovieParams.start_time," "+mctoPlayerMovieParams.type," "+mctoPlayerMovieParams.is_video_offline," "+mctoPlayerMovieParams.extend_info," "+mctoPlayerMovieParams.vrs_param,
                " bitstream " + (mctoPlayerMovieParams.player_movie_setting != null ? mctoPlayerMovieParams.player_movie_setting.bitstream : "null"),
                " "+mctoPlayerMovieParams.vrs_vd_data);
        return mctoPlayerMovieParams;
    }

    /**
     * Reads the platform code from the global application context.
     */
    public static String getPlatformCode(){
        return Utility.getPlatformCode(QyContext.sAppContext);
    }
}
