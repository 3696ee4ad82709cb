/*
 * Carries the state of one playback as a serializable set of fields: album, video, rate and
 * download objects, play addresses, resume-point (RC) settings, statistics, live data, subtitles
 * and audio tracks. Nearly every member is a plain getter/setter pair with no checks, so fields
 * can be set in any order and are read back as stored. setPlayAddr is the only setter that changes
 * its input. The copy constructor carries over only some fields, and the objects it copies are
 * shared with the source rather than duplicated.
 */
package org.teldetix.video.mode;

import b.a_2;

import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;

import java.io.Serializable;

import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.EpgLiveData;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Java serialization skips the transient languages and language fields, so a deserialized instance
 * has both null until they are set again.
 */
public class PlayerExtraObject implements Serializable {
    /**
     * Must stay the same for previously serialized instances to deserialize; changing it makes
     * reading them fail with an InvalidClassException.
     */
    private static final long serialVersionUID = -3321974799248680944L;
    /**
     * The copy constructor does not carry this over, so a copy starts at 0.
     */
    private int playSource;
    /**
     * Values for rcCheckPolicy, which defaults to TV_CHECK_RC; setRCCheckPolicy accepts any int
     * without checking it against these.
     */
    public static final int TV_CHECK_RC = 0;  // 正常校验rc 有内容
    public static final int ALBUM_CHECK_RC = 1;	//校验失败的话用专辑信息显示
    public static final int IGNORE_ALL_RC = 2;	//断点记忆只用本地的

    /**
     * 要播放的视频A对象
     */
    private PlayerAlbumInfo aObj;

    /**
     * 下一个视频的albumid
     */
    private String nextAlbumid;

    /**
     * The copy constructor does not carry this over.
     */
    private String event;

    /**
     * 下载信息对象
     */
    private DownloadObject dObj;

    /**
     * 视频信息V对象
     */
    private PlayerVideoInfo tObj;

    /**
     * 要播放的视频的清晰度等
     */
    private PlayerRate rObj;

    /**
     * 视频实际播放地址
     */
    private String mPlayAddr;

    /**
     * 视频播放地址类型
     */
    private int mPlayAddrType = -1;

    /**
     * 屏显
     */
    public int wallID = -1;
    /**
     * 勋章id
     */
    public int propid = -1;
    /**
     * 屏显
     */
    public String userLevel = "0";
    /**
     * 屏显
     */
    public String starNickname = "";
    /**
     * 屏显
     */
    public int paopaoLevel = 0;

    /**
     * 当前播放地址
     */
    private String mCurrentPlayAddr;

    /**
     * 视频名字
     */
    private String videoName;

    /**
     * 扩展信息
     */
    private String mExtendInfo;

    /**
     * 当前视频播放时的位置
     */
    private long playTime;

    /**
     * 最后保存播放记录时的时间
     */
    private long saveTime;

    /**
     * Stored and returned as given; the copy constructor does not carry it over.
     */
    private a_2 mQimo;

    /**
     * 统计信息类
     */
    private PlayerStatistics mForStatistics;

    /**
     * pingback id
     */
    private String mPingBackId;

    /**
     * f_c
     */
    private String fc = "";

    /**
     * 是否是直播
     */
    private boolean isLiving = false;

    /**
     * 当前播放器使用的视频类型
     */
    private int playerType;

    /**
     * 是否强制使用系统内核播放
     */
    private boolean forceUseSystemCore = false;

    /**
     * 是否是下载后播放的视频
     */
    private boolean isDownAndPlay = false;

    /**
     * 字幕id
     */
    public int currentSubtitle = -1;

    /**
     * pingback 用
     */
    public boolean isLocatePaoPao = false;

    /**
     * 是否是横屏模式
     */
    public boolean isLandscapeMode = false;

    /**
     * 3D视频
     */
    private boolean is3DSource = false;

    /**
     * 直播地址信息
     */
    public EpgLiveData mEpgLiveData;

    /**
     * The copy constructor carries over neither tm nor authKey, so on a copy both are null.
     */
    private String tm;

    private String authKey;

    /**
     * The copy constructor carries this over, unlike tm and authKey.
     */
    private int video_type;

    /**
     * 播放器分享地址
     */
    private String mPlayExtraShareUrl = "";

    /**u_t扩展信息*/
    private String url_extend;

    /**
     * The copy constructor carries this over together with t_pano, t_3d and outAppdes.
     */
    private String sub_load_img;

    /**全景视频标志1为全景，默认为0;*/
    private int t_pano = 0;

    /**
     * 3d开关
     */
    private int t_3d = 1;

    /**
     * 字幕开关信息
     */
    private int[] subtitleList;

    /**
     * 试看数据
     */
    private TrialWatchingData mTrialWatchingData;

    /**
     * 音轨list
     */
    private transient MctoPlayerAudioTrackLanguage[] languages;

    /**
     * 当前正在播放的音轨
     */
    private transient MctoPlayerAudioTrackLanguage language;

    /**
     * 是否保存断点
     */
    private boolean isSaveRC = true;

    /**
     * 是否上传vv pingback信息
     */
    private boolean isUploadVVLog = true;

    /**
     * 临时断点策略
     */
    private int rcCheckPolicy = TV_CHECK_RC;

    /**
     * 是否需要校验断点信息
     */
    private boolean isCheckRC;

    /**
     * 预览类型标识
     */
    private int previewType;

    /**
     * 预览时长或集数
     */
    private int previewTime;

    /**
     * UGC联播播放方法需要的参数
     */
    public String feedId;
    /**
     * atoken, fromPush and adid are public, have no accessors, and are not carried over by the
     * copy constructor.
     */
    public String atoken;
    public boolean fromPush;

    public int adid;

    /**
     * 是否来自其他第三方APP
     */
    public boolean outFromApp;
    /**
     * Written by setoutAppdes, with a lower-case o, and read by getOutAppdes; the copy constructor
     * carries it over.
     */
    private String outAppdes;

    /**
     * The copy constructor does not carry this over, so a copy starts at 0.
     */
    private int plt_episode;

    /**
     * 保存断点用的播放时间
     */
    private long playTimeForSaveRC;

    /**
     * 杜比免费看次数
     */
    private int dolby_try_time;

    /**
     * Public with no accessors, 0 until assigned, and not carried over by the copy constructor.
     */
    public int mVideoViewHashCode;

    /**
     * 本次播放的 k_from
     */
    private String k_from;

    /**
     * 加载图url
     */
    private String loadingImage;

    /**
     * 下一个视频的tvid
     */
    private String nextTvid;

    /**
     * The copy constructor does not carry this over, so a copy has no buy info.
     */
    private BuyInfo mBuyInfo;

    /**
     * 剧单Id
     */
    private String plist_id;

    /**
     * 设置当前音轨
     */
    public void setCurrentLanguage(MctoPlayerAudioTrackLanguage language) {
        // The field is transient, so this value does not survive serialization.
        this.language = language;
    }

    public MctoPlayerAudioTrackLanguage getCurrentLanguage() {
        return language;
    }

    /**
     * Fields keep their declared defaults: fc and the share url are "", userLevel is "0",
     * mPlayAddrType, wallID, propid and currentSubtitle are -1, t_3d is 1, isSaveRC and
     * isUploadVVLog are true, and rcCheckPolicy is TV_CHECK_RC.
     */
    public PlayerExtraObject() { }

    /**
     * 复制构造函数
     */
    public PlayerExtraObject(PlayerExtraObject target) {
        // target must be non-null, or this first access throws NullPointerException. Only the
        // fields assigned below are copied. Every other field, such as playSource, event, the RC
        // flags and policy, subtitles, trial data, buy info, previews and the public display
        // fields, keeps the defaults of a new object.
        this.nextAlbumid = target.nextAlbumid;
        // getA, getD, getR and getT return the stored references, so the copy and target share
        // these objects and a change made through either is seen by both.
        this.aObj = target.getA();
        this.dObj = target.getD();
        // target.fc may be null, which setFc allows.
        this.fc = target.fc;
        // The live flag is copied but mEpgLiveData is not, so a live copy has no live address
        // data.
        isDownAndPlay = target.isDownAndPlay;
        isLiving = target.isLiving;
        mCurrentPlayAddr = target.getmCurrentPlayAddr();
        mForStatistics = target.getForStatistics();
        mPingBackId = target.getPingBackId();
        // Assigned directly rather than through setPlayAddr, so the already stored address is not
        // run through Utility.playAddrAddSid a second time.
        mPlayAddr = target.getPlayAddr();
        mPlayAddrType = target.getPlayAddrType();
        // playTime and saveTime are copied, but playTimeForSaveRC is not and starts at 0.
        playTime = target.getPlayTime();
        rObj = target.getR();
        saveTime = target.getSaveTime();
        nextTvid = target.nextTvid;
        tObj = target.getT();
        videoName = target.getVideoName();
        video_type = target.getVideo_type();
        t_pano = target.getT_pano();
        t_3d = target.getT_3d();
        sub_load_img = target.getSub_load_img();
        outAppdes  = target.getOutAppdes();
        mPlayExtraShareUrl = target.getPlayExtraShareUrl();
        plist_id = target.getPlist_id();
    }

    public String getNextAlbumid() {
        return nextAlbumid;
    }

    public void setNextAlbumid(String nextAlbumid) {
        this.nextAlbumid = nextAlbumid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public PlayerAlbumInfo getA() {
        return aObj;
    }

    public void setA(PlayerAlbumInfo aObj) {
        this.aObj = aObj;
    }

    public PlayerVideoInfo getT() {
        return tObj;
    }

    public void setT(PlayerVideoInfo tObj) {
        this.tObj = tObj;
    }

    public PlayerRate getR() {
        return rObj;
    }

    public void setR(PlayerRate rObj) {
        this.rObj = rObj;
    }

    public String getPlayAddr() {
        return mPlayAddr;
    }

    public void setPlayAddr(String playAddr) {
        // Stores what Utility.playAddrAddSid returns for the argument, not the argument itself;
        // only this setter applies that step.
        this.mPlayAddr = Utility.playAddrAddSid(playAddr);
    }

    public int getPlayAddrType() {
        return mPlayAddrType;
    }

    public void setPlayAddrType(int playAddrType) {
        // Stays -1 until set; any int is accepted.
        this.mPlayAddrType = playAddrType;
    }

    public void setmExtendInfo(String infoExtend) {
        this.mExtendInfo = infoExtend;
    }

    public String getmExtendInfo() {
        return mExtendInfo;
    }

    public DownloadObject getD() {
        return dObj;
    }

    public void setD(DownloadObject dObj) {
        this.dObj = dObj;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setForStatistics(PlayerStatistics playerStatistics) {
        this.mForStatistics = playerStatistics;
    }

    public PlayerStatistics getForStatistics() {
        return mForStatistics;
    }

    public boolean ifNullDObject() {
        return dObj == null;
    }

    public boolean ifNullPlayAddr() {
        // Goes through StringUtils.isEmpty instead of a null comparison, unlike the other ifNull
        // checks.
        return StringUtils.isEmpty(mPlayAddr);
    }

    public boolean ifNullAObject() {
        return aObj == null;
    }

    public boolean ifNullTObject() {
        return tObj == null;
    }

    public boolean ifNullRObject() {
        return rObj == null;
    }

    public String getPingBackId() {
        return mPingBackId;
    }

    public void setPingBackId(String mPingBackId) {
        this.mPingBackId = mPingBackId;
    }

    public String getFc() {
        return fc;
    }

    /**
     * Overwrites the empty default. Null is accepted and copied as is by the copy constructor.
     */
    public void setFc(String frontCookie) {
        this.fc = frontCookie;
    }

    public void setIsLiving(boolean isLiving) {
        this.isLiving = isLiving;
    }

    public boolean getIsLiving() {
        return isLiving;
    }


    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public boolean isForceUseSystemCore() {
        return forceUseSystemCore;
    }

    public void setForceUseSystemCore(boolean forceUseSystemCore) {
        this.forceUseSystemCore = forceUseSystemCore;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public a_2 getQimo() {
        return mQimo;
    }

    public void setQimo(a_2 qimo) {
        this.mQimo = qimo;
    }

    public String getmCurrentPlayAddr() {
        return mCurrentPlayAddr;
    }

    /**
     * Kept apart from mPlayAddr and stored as passed, without going through
     * Utility.playAddrAddSid.
     */
    public void setmCurrentPlayAddr(String mCurrentPlayAddr) {
        this.mCurrentPlayAddr = mCurrentPlayAddr;
    }

    public boolean isDownAndPlay() {
        return isDownAndPlay;
    }

    public void setDownAndPlay(boolean isDownAndPlay) {
        this.isDownAndPlay = isDownAndPlay;
    }

    /**
     * The field is also public, so callers may write it without this setter.
     */
    public void setEpgLiveData(EpgLiveData epgLiveData) {
        this.mEpgLiveData = epgLiveData;
    }

    public EpgLiveData getEpgLiveData() {
        return mEpgLiveData;
    }

    public boolean is3DSource() {
        return is3DSource;
    }

    public void setIs3DSource(boolean is3DSource) {
        this.is3DSource = is3DSource;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type( int video_type) {
        this.video_type = video_type;
    }

    /**
     * Starts as "" rather than null, and the copy constructor carries it over.
     */
    public String getPlayExtraShareUrl() {
        return mPlayExtraShareUrl;
    }

    public void setPlayExtraShareUrl(String mPlayExtraShareUrl) {
        this.mPlayExtraShareUrl = mPlayExtraShareUrl;
    }

    public void setUrlExtend(String toolUrl) {
        this.url_extend = toolUrl;
    }

    public String getUrlExtend() {
        return url_extend;
    }

    public String getSub_load_img() {
        return sub_load_img;
    }

    public void setSub_load_img(String sub_load_img) {
        this.sub_load_img = sub_load_img;
    }

    public int getT_pano() {
        return t_pano;
    }

    public void setT_pano(int t_pano) {
        this.t_pano = t_pano;
    }

    public int getT_3d() {
    	return t_3d;
    }

    public void setT_3d(int t_3d) {
    	this.t_3d = t_3d;
    }

    public int[] getSubtitleList() {
        return subtitleList;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array change this object; a copy
     * does not get it.
     */
    public void setSubtitleList(int[] subtitleList) {
        this.subtitleList = subtitleList;
    }

    public TrialWatchingData getTrialWatchingData() {
       return mTrialWatchingData;
    }

    public void setTrialWatchingData(TrialWatchingData mTrialWatchingData) {
        this.mTrialWatchingData = mTrialWatchingData;
    }

    /**
     * Transient like language, so a deserialized instance returns null here until this is called
     * again.
     */
    public void setLanguages(MctoPlayerAudioTrackLanguage[] languages) {
        this.languages = languages;
    }

    public MctoPlayerAudioTrackLanguage[] getLanguages() {
        return languages;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getPreviewTime() {
        return previewTime;
    }

    public void setPreviewTime(int previewTime) {
        this.previewTime = previewTime;
    }

    public int getDolbyTryTime() {
        return dolby_try_time;
    }

    public void setDolbyTryTime(int time) {
        this.dolby_try_time = time;
    }

    public BuyInfo getBuyInfo() {
        return mBuyInfo;
    }

    public void setBuyInfo(BuyInfo mBuyInfo) {
        this.mBuyInfo = mBuyInfo;
    }

    public long getPlayTimeForSaveRC() {
        return playTimeForSaveRC;
    }

    /**
     * Kept apart from playTime; setPlayTime does not update this value, and the copy constructor
     * does not carry it over.
     */
    public void setPlayTimeForSaveRC(long playTimeForSaveRC) {
        this.playTimeForSaveRC = playTimeForSaveRC;
    }

    public boolean isSaveRC() {
        return isSaveRC;
    }

    /**
     * Defaults to true on a new object, and a copy gets true regardless of the source.
     */
    public void setSaveRC(boolean isSaveRC) {
        this.isSaveRC = isSaveRC;
    }

    public int getRCCheckPolicy() {
        return rcCheckPolicy;
    }

    public void setRCCheckPolicy(int policy) {
        this.rcCheckPolicy = policy;
    }

    /**
     * Independent of rcCheckPolicy; neither setter changes the other, and it starts false.
     */
    public void setIsCheckRC(boolean isCheckRC) {
        this.isCheckRC = isCheckRC;
    }

    public boolean isCheckRC() {
        return this.isCheckRC;
    }

    public boolean isUploadVVLog() {
        return isUploadVVLog;
    }

    /**
     * Defaults to true; a copy gets true regardless of the source.
     */
    public void setUploadVVLog(boolean uploadVVLog) {
        isUploadVVLog = uploadVVLog;
    }

    public int getPlt_episode() {
        return plt_episode;
    }

    public void setPlt_episode(int plt_episode) {
        this.plt_episode = plt_episode;
    }

    public String getLoadingImage() {
        return loadingImage;
    }

    public void setLoadingImage(String loadingImage) {
        this.loadingImage = loadingImage;
    }

    public String getNextTvid() {
        return nextTvid;
    }

    public void setNextTvid(String nextTvid) {
        this.nextTvid = nextTvid;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setoutAppdes(String outAppdes) {
        this.outAppdes = outAppdes;
    }

    public String getOutAppdes() {
        return this.outAppdes;
    }

    public String getK_from() {
        return k_from;
    }

    public void setK_from(String k_from) {
        this.k_from = k_from;
    }

    public String getPlist_id() {
        return this.plist_id;
    }

    public void setPlist_id(String plist_id) {
        this.plist_id = plist_id;
    }
}
