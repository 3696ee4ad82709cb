/*
 * Keeps process-wide player settings in one shared instance: callers fetch it through getInstance,
 * write flags and limits through setters and read them back through getters. The client type
 * stored here drives isSdkPlayer, and ServerControlStrategy reads isThirdPartner from this same
 * instance. initJson separately parses a JSON string into mHasMap, a table from name to URL. The
 * fields have no synchronization, so a value written on one thread is not guaranteed to be visible
 * on another without outside coordination.
 */
package org.velreren.android.corejar.strategy;

import com.velreren.baselib.util.StringUtils2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器策略单例
 * 
 */
public class PlayerStrategy {

    private PlayerStrategy() {

    }

    /**
     * Null until initJson runs; each call replaces it with a new map, so references taken earlier
     * keep the old contents.
     */
    public HashMap<String, String> mHasMap;
    /**
     * Public, mutable and static, starting as the empty string; any code in the process can
     * reassign it.
     */
    public static String THIRD_COORPERATION_PACKAGE = "";
    public static final String PARTNER_KAIXUN = "GPhone_trd_kaixun";
    public static final String PARTNER_OPPO = "GPhone_sdk_oppo";
    public static final String PARTNER_COMIC = "GPhone_comic";
    public static final String PARTNER_XIAOMI_APK = "GPhone_player_apk_xiaomi";
    public static final String PARTNER_BOTAIVEHI = "GPhone_trd_botaivehi";
    public static final String PARTNER_SJBAIDU_APK = "GPhone_player_apk_baidu";
    public static final String PARTNER_2345_YINGSHI = "GPhone_player_apk_yingshi";
    public static final String CLIENT_CARTOON = "GPhone_client_cartoon";
    private static final String KEY_IMAGE_AD_DISPLAY_COUNT = "imageAdDisplayCount";

    /**
     * The JVM initialises the holder's static field once, under its class-initialisation lock,
     * when the holder class is first used, so the first getInstance call creates the instance.
     */
    static class SinglerHolder {
        static PlayerStrategy instance = new PlayerStrategy();
    }

    /**
     * Returns true only for the nine listed client types; every other type, including BASELINE and
     * each PLUGIN_ type, returns false. Example: setIQIYIClientType(19) gives CLIENT_QYKNOWLEDGE
     * and true, while setIQIYIClientType(18) gives PLUGIN_QYKNOWLEDGE and false.
     */
    public boolean isSdkPlayer() {
        switch (mIQIYIClientType) {
            case ANIME:
            case CLIENT_A71_TVGUO:
            case CLIENT_DONGHUAWU:
            case CLIENT_QIXIU:
            case CLIENT_TOUTIAO:
            case GAMELIVE:
            case PAOPAO:
            case MOVIE_TICKET_APP:
            case CLIENT_QYKNOWLEDGE:
                return true;
            default:
                return false;
        }
    }

    /**
     * 获取单例
     */
    public static PlayerStrategy getInstance() {

        // The holder field is not final, so if something in the package has cleared it, a fresh
        // instance is built and stored; otherwise the existing one is returned.
        if (SinglerHolder.instance == null) {
            SinglerHolder.instance = new PlayerStrategy();
        }

        return SinglerHolder.instance;
    }

    /**
     * 客户端类型
     */
    private IQIYIClientType mIQIYIClientType = IQIYIClientType.getClientType(IQIYIClientType.BASELINE.getValue());

    /**
     * 功能说明：设置客户端类型
     * @param iQIYIClientType
     * 
     */
    public void setIQIYIClientType(int iQIYIClientType) {
        // The field's initial value is getClientType(0), which is BASELINE. This setter also goes
        // through getClientType, so an unknown code stores BASELINE rather than failing, and the
        // field never receives null from it.
        mIQIYIClientType = IQIYIClientType.getClientType(iQIYIClientType);
    }

    /**
     * 功能说明：获取客户端类型
     */
    public IQIYIClientType getIQIYIClientType() {
        return mIQIYIClientType;
    }
    
    /**
     * 逻辑：是否支持dlna
     */
    private boolean isEnableDlan = false;
    public boolean isEnableDlan() {
        return isEnableDlan;
    }
    public void setEnableDlan(boolean isEnableDlan) {
        this.isEnableDlan = isEnableDlan;
    }
    
    /**
     * 逻辑：是否是第三方合作渠道使用合作播放器版本.
     */
    private boolean isThirdPartner = false;
    public boolean isThirdPartner() {
        return isThirdPartner;
    }
    
    public void setThirdPartner(boolean isThirdPartner) {
        this.isThirdPartner = isThirdPartner;
    }
    
    private int volumeStrategy = 0;
    public int getVolumeStrategy() {
        return volumeStrategy;
    }
    public void setVolumeStrategy(int volumeStrategy) {
        this.volumeStrategy = volumeStrategy;
    }
   
    /**
     * 逻辑：广告的加载策略
     */
    private int advertisingStrategy = 0;
    public int getAdvertisingStrategy() {
        return advertisingStrategy;
    }
    public void setAdvertisingStrategy(int advertisingStrategy) {
        this.advertisingStrategy = advertisingStrategy;
    }
    
    /**
     * 逻辑:APKUI,是否禁止下载
     */
    private boolean isDisableDownloadForAPKUI = false;
    public boolean isDisableDownloadForAPKUI() {
        return isDisableDownloadForAPKUI;
    }
    public void setDisableDownloadForAPKUI(boolean isDisableDownloadForAPKUI) {
        this.isDisableDownloadForAPKUI = isDisableDownloadForAPKUI;
    }
    
    /**
     * 逻辑:APKUI,是否禁止上下集按钮
     */
    private boolean isDisableUpDownForAPKUI = false;

    public boolean isDisableUpDownForAPKUI() {
        return isDisableUpDownForAPKUI;
    }
    public void setDisableUpDownForAPKUI(boolean isDisableUpDownForAPKUI) {
        this.isDisableUpDownForAPKUI = isDisableUpDownForAPKUI;
    }

    /**
     * 逻辑: 可支持的码率限制.
     */
    private int resTypeLimit = -1;
    public int getResTypeLimit() {
        return resTypeLimit;
    }
    public void setResTypeLimit(int resTypeLimit) {
        this.resTypeLimit = resTypeLimit;
    }
    
    /**
     * 逻辑: 是否禁止下载.
     */
    private boolean isDisableDownload = false;
    public boolean isDisableDownload() {
        return isDisableDownload;
    }
    public void setDisableDownload(boolean isDisableDownload) {
        this.isDisableDownload = isDisableDownload;
    }
    
    private String  imageAdUrl = null;
    public String getImageAdUrl() {
        return imageAdUrl;
    }
    public void setImageAdUrl(String imageAdUrl) {
        this.imageAdUrl = imageAdUrl;
    }
    
    /**
     * Starts at -1, like resTypeLimit; the value is stored and returned unchanged, with no range
     * check.
     */
    private int imageAdDisplayTimesEveryDay = -1;
    public int getImageAdDisplayTimesEveryDay() {
        return imageAdDisplayTimesEveryDay;
    }
    public void setImageAdDisplayTimesEveryDay(int imageAdDisplayTimesEveryDay) {
        this.imageAdDisplayTimesEveryDay = imageAdDisplayTimesEveryDay;
    }
    
    /**
     * 逻辑：是否禁止选择下载码流.
     */
    private boolean isDisableChoiceDownloadRes = false;
    public boolean isDisableChoiceDownloadRes() {
        return isDisableChoiceDownloadRes;
    }

    public void setDisableChoiceDownloadRes(boolean disableChoiceDownloadRes) {
        this.isDisableChoiceDownloadRes = disableChoiceDownloadRes;
    }
    
    /**
     * 逻辑：是否显示跳过广告按钮
     */
    private boolean isNeedShowJumpAd = false;
    public boolean isNeedShowJumpAd() {
        return isNeedShowJumpAd;
    }

    public void setNeedShowJumpAd(boolean isNeedShowJumpAd) {
        this.isNeedShowJumpAd = isNeedShowJumpAd;
    }
    
    /**
     * Starts at 0 while imageAdUrl starts null; the image-ad settings are set independently, and
     * nothing here checks them against each other.
     */
    private int imageAdDisplayTime = 0;
    
    public int getImageAdDisplayTime() {
        return imageAdDisplayTime;
    }
    public void setImageAdDisplayTime(int imageAdDisplayTime) {
        this.imageAdDisplayTime = imageAdDisplayTime;
    }
    
    
    private boolean isOtherProcessPlay = false;
    public void setOtherProcessPlay(boolean isOtherProcessPlay) {
        this.isOtherProcessPlay = isOtherProcessPlay;
    }
    public boolean isOtherProcessPlay() {
        return isOtherProcessPlay;
    }

    private boolean noNeedCheckImageAd = false;
    
    /**
     * 逻辑：是否提供 我的收藏 的功能
     */
    private boolean isEnableFavor = true;
    public void setEnableFavor(boolean isEnableFavor){
        this.isEnableFavor = isEnableFavor;
    }
    public boolean isEnableFavor(){
        return this.isEnableFavor;
    }
    
    /**
     * 逻辑：是否播完自动播放下一个
     */
    private boolean autoPlayNextOnComplete = true;    
    public void setAutoPlayNextOnComplete(boolean autoPlayNextOnComplete){
        this.autoPlayNextOnComplete = autoPlayNextOnComplete;
    }
    public boolean isAutoPlayNextOnComplete(){
        return this.autoPlayNextOnComplete;
    }

    /**
     * Replaces mHasMap with a new empty map before parsing, so a failed parse leaves it empty or
     * partly filled rather than holding the previous table.
     */
    public void initJson(String mJson) {
        mHasMap = new HashMap<String, String>();

        final String OS_ARRAY = "os_array";
        final String SO_NAME = "so_name";
        final String SO_URL = "so_url";

        try {
            JSONObject mJsObject = new JSONObject(mJson);
            // getJSONArray throws JSONException when os_array is missing or is not an array; the
            // catch below logs it, and mHasMap stays empty.
            JSONArray mJSONArray = mJsObject.getJSONArray(OS_ARRAY);

            if (mJSONArray != null) {
                for (int i = 0; i < mJSONArray.length(); i++) {
                    JSONObject mJSONObject = mJSONArray.getJSONObject(i);
                    if (mJSONObject != null) {
                        // getString throws when so_name or so_url is absent, which ends the whole
                        // loop; entries added before that element stay in the map.
                        String mSo_name = mJSONObject.getString(SO_NAME);
                        String mSo_url = mJSONObject.getString(SO_URL);
                        // Entries whose name or URL StringUtils2 reports as empty are skipped
                        // rather than stored.
                        if (StringUtils2.isEmpty(mSo_name) || StringUtils2.isEmpty(mSo_url)) {
                            continue;
                        }
                        // A repeated so_name overwrites the earlier URL: two elements named "a"
                        // with URLs "u1" then "u2" leave a mapped to "u2".
                        mHasMap.put(mSo_name, mSo_url);
                    }
                }
            }

        } catch (JSONException e) {
            // Parse errors are only printed; the method returns normally, and the caller gets no
            // sign of failure.
            e.printStackTrace();
        }
    }

}
