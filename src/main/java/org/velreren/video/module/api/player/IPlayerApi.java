/*
 * Declares the player module's contract for cross-module calls: the playback entry points (play,
 * playNoPreload, playWithPreload, playUseActivity, the download-object and qimo variants), plus
 * preloading, pause and resume, state queries and commands, hardware-decode settings and platform
 * identifiers. Each method carries a @Method id and a MethodType. Every SEND method returns void,
 * so it can only act or report back through an argument such as a Callback. Every GET method
 * returns an object type, never a primitive, so a caller that unboxes a Boolean, Integer or Float
 * result has to allow for null. Many calls take a Bundle and a Context supplied by the caller.
 */
package org.velreren.video.module.api.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import c.a_2;

import java.util.Map;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * Module id 0x1400000 with the name "player" tags the whole interface. Method ids are declared out
 * of numeric order (105 comes before 101) and fall into blocks: 101–107, 201–225, 500–516,
 * 606–611, 700–704 and 801–823. No id repeats within this interface, and the highest in use is
 * 823.
 */
@ModuleApi(id = 0x1400000, name = "player")
public interface IPlayerApi {

    /**
     * 外露播放业务，当该方法不为空时，自行使用此业务播放.详情见mPlayer.playWithData
     *
     * @param exbean 统一播放数据对象
     */
    @Method(id = 105, type = MethodType.SEND)
    void play(PlayerExBean exbean);

    /**
     * 外露播放业务，当该方法不为空时，自行使用此业务播放.详情见mPlayer.playNoPreload
     *
     * @param exbean 统一预加载传输体
     */
    @Method(id = 107, type = MethodType.SEND)
    void playNoPreload(PlayerExBean exbean);

    /**
     * 外露播放业务，当该方法不为空时，自行使用此业务播放.详情见mPlayer.playWithData，详情见VideoApi
     *
     * @param exbean     统一播放数据对象
     */
    @Method(id = 103, type = MethodType.SEND)
    void playUseActivity(PlayerExBean exbean);

    /**
     * 使用下载对象播放
     *
     * @param array       下载对象
     * @param keyPress    keypress 用于上传pinback
     * @param activity    相关Activity
     * @param capabilitys 播放器能力
     * @param playPattern 播放拓展参数
     */
    @Method(id = 102, type = MethodType.SEND)
    void playWithDownloadObject(DownloadObject array, String keyPress, Context activity, Bundle byAuto, int albumId, String capabilitys, String playPattern);

    /**
     * 外露qimo的播放业务
     *
     * @param iqimo       艺奇接口
     * @param qimoJson    艺奇参数
     * @param activity    Activity对象
     * @param albumId     专辑ID
     * @param tv_id       剧集ID
     * @param capabilitys 播放器能力
     * @param playPattern 播放拓展参数
     */
    @Method(id = 101, type = MethodType.SEND)
    void playWithQimo(a_2 iqimo, String qimoJson, String capabilitys, Context activity, Bundle b, int albumId, String tv_id, String playPattern);

    /**
     * 外露播放业务，当该方法不为空时，自行使用此业务播放.详情见mPlayer.playWithData
     *
     * @param exbean 统一播放数据对象
     */
    @Method(id = 106, type = MethodType.SEND)
    void playWithPreload(PlayerExBean exbean);

    /**
     * 外露预加载的业务
     *
     * @param extra
     * @param chargeCode
     */
    @Method(id = 224, type = MethodType.SEND)
    void preload(Bundle extra, String chargeCode, String key, int tn, String movieId);

    /**
     * 外露热播预加载的业务
     *
     * @param parameters 扩展参数
     */
    @Method(id = 225, type = MethodType.SEND)
    void hotplayPreload(Bundle parameters);

    /**
     * 暂停播放
     */
    @Method(id = 223, type = MethodType.SEND)
    void pausePlayer();

    /**
     * 获取当前播放内核
     *
     * @return 当前播放内核
     */
    @Method(id = 204, type = MethodType.GET)
    String getCurrentCore();

    /**
     * 获取当前播放器版本
     *
     * @return 播放器版本
     */
    @Method(id = 202, type = MethodType.GET)
    String getCupidVersion();

    /**
     * 获取厂商ID
     *
     * @return 厂商ID
     */
    @Method(id = 207, type = MethodType.GET)
    String getThirdPartner_platform();

    /**
     * 获取厂商版本
     *
     * @return 版本数据
     */
    @Method(id = 206, type = MethodType.GET)
    String getThirdPartnerVersion();

    /**
     * 获取网络请求公共参数
     *
     * @return 公共参数
     */
    @Method(id = 203, type = MethodType.GET)
    String getNetworkCommonParams();

    /**
     * 是否支持硬解功能
     *
     * @return SupportHwdecode数据
     */
    @Method(id = 201, type = MethodType.GET)
    Boolean getIfSupportHwdecode();

    /**
     * 是否是三方合作
     *
     * @return 是否三方合作
     */
    @Method(id = 205, type = MethodType.GET)
    Boolean isThirdPartner();

    /**
     * 发送合作厂商的参数
     *
     * @return 参数
     */
    @Method(id = 208, type = MethodType.GET)
    String getThirdPartnerSecurityCodeOne();


    /**
     * 发送合作厂商的参数
     *
     * @return 参数
     */
    @Method(id = 209, type = MethodType.GET)
    String getThirdPartnerSecurityCodeTwo();

    /**
     * 用于调用小窗状态
     *
     * @return
     */
    @Method(id = 211, type = MethodType.GET)
    Boolean ifMiniPlayerShowing();

    /**
     * 播放器中播放状态通知
     */
    @Method(id = 700, type = MethodType.SEND)
    void initPlayerState(Bundle parameters, Context ctx);

    /**
     * 播放器中的播放状态
     *
     * @param arg
     * @return
     */
    @Method(id = 701, type = MethodType.GET)
    Object getInfoFromPlayer(Bundle arg, Context ctx);

    /**
     * 向播放器发送命令
     *
     * @param arg
     */
    @Method(id = 702, type = MethodType.SEND)
    void sendCommandToPlayer(Bundle arg, Context ctx);

    /**
     * 用于广告点击时解block操作
     */
    @Method(id = 703, type = MethodType.SEND)
    void registerBlock();

    /**
     * 用于切换横竖屏的锁
     *
     * @return
     */
    @Method(id = 704, type = MethodType.GET)
    Boolean isPlayLandscape();

    /**
     * 从answerView返回播放的标志
     */
    @Method(id = 214, type = MethodType.SEND)
    void sendFormPluginAcitity(Boolean isfrom);

    /**
     * GET 215 takes no arguments and returns a boxed Boolean. Assigning it straight to a boolean
     * throws NullPointerException if the result is null. It is a separate method and id from
     * isPlayLandscape (704), which has the same return type.
     */
    @Method(id = 215, type = MethodType.GET)
    Boolean getIsPlayLand();

    /**
     * Returns an Integer and takes no arguments, unlike getUserChosenRate (220), which reads with
     * a Bundle, and setUserChosenRate (221), which writes a String plus a Bundle. Check for null
     * before unboxing.
     */
    @Method(id = 213, type = MethodType.GET)
    Integer getLastBitStream();

    /**
     * 恢复播放
     */
    @Method(id = 212, type = MethodType.SEND)
    void resumePlayer();

    /**
     * rewardDialog dismiss时重新开始播放
     */
    @Method(id = 217, type = MethodType.SEND)
    void rewardDialogDismissResumePlayer();

    /**
     * 开始已观看数据上报计数
     */
    @Method(id = 218, type = MethodType.SEND)
    void startViewTimeCounting(Context context);

    /**
     * 停止已观看数据上报计数
     */
    @Method(id = 219, type = MethodType.SEND)
    void stopViewTimeCounting();

    /**
     * 获取清晰度
     *
     * @param albumId
     * @return
     */
    @Method(id = 220, type = MethodType.GET)
    Integer getUserChosenRate(Bundle albumId);


    /**
     * 设置播放清晰度
     *
     * @param fcurrentBit
     * @param albumId
     */
    @Method(id = 221, type = MethodType.SEND)
    void setUserChosenRate(String fcurrentBit, Bundle albumId);

    /**
     * 是否点击过跳过片头片尾
     */
    @Method(id = 222, type = MethodType.GET)
    Boolean isUserSkipHeadAndTail();

    /**
     * Part of the 501–508 block of argument-free getters. All of them return String except
     * getSecurityHeaderInfo (503), which returns a Map<String, String>.
     */
    @Method(id = 504, type = MethodType.GET)
    String getBossCode();

    /**
     * Its id, 505, is separate from getPlatformId (502) and getPlatformType (501), even though all
     * three return String with no arguments.
     */
    @Method(id = 505, type = MethodType.GET)
    String getPlatformCode();

    /**
     * 获取播放器id
     */
    @Method(id = 507, type = MethodType.GET)
    String getCupID();

    /**
     * 获取广告播放器id
     */
    @Method(id = 508, type = MethodType.GET)
    String getAdPlayerId();

    /**
     * 获取播放器平台Id
     */
    @Method(id = 502, type = MethodType.GET)
    String getPlatformId();

    /**
     * 获取播放器平台type
     */
    @Method(id = 501, type = MethodType.GET)
    String getPlatformType();

    /**
     * 获取播放api版本
     */
    @Method(id = 506, type = MethodType.GET)
    String getServerApiVersion();

    /**
     * 获取播放SecurityHeaderInfo
     */
    @Method(id = 503, type = MethodType.GET)
    Map<String, String> getSecurityHeaderInfo();

    /**
     * SEND 500 takes four Strings in the order fatherplayerId, videoType, tv_id, albumId. The
     * compiler cannot catch a swapped argument. Note that albumId is a String here but an int in
     * playWithDownloadObject and playWithQimo.
     */
    @Method(id = 500, type = MethodType.SEND)
    void doNewSearchData(String fatherplayerId, String videoType, String tv_id, String albumId);

    /**
     * 获取硬解开关
     *
     * @return SupportHwdecode数据
     */
    @Method(id = 513, type = MethodType.GET)
    Boolean getHardwareDecodeSwitch();

    /**
     * 是否支持硬解功能
     *
     * @return SupportHwdecode数据
     */
    @Method(id = 512, type = MethodType.GET)
    Boolean isSupportHardwareDecode();

    /**
     * 保存硬解开关
     */
    @Method(id = 514, type = MethodType.SEND)
    void setHardwareDecodeSwitch(String phoneBrandOs);

    /**
     * 获取播放内核信息
     */
    @Method(id = 510, type = MethodType.GET)
    String getPlayerCoreInfo();

    /**
     * 获取Mcto播放器信息
     */
    @Method(id = 511, type = MethodType.GET)
    String getMctoPlayerLog();

    /**
     * 获取硬解编码器
     */
    @Method(id = 516, type = MethodType.GET)
    String getCodecInfoFromSP();

    /**
     * 触发用户行为流量统计
     */
    @Method(id = 515, type = MethodType.SEND)
    void deliverUserActionTrafficStatistics(String msg);
    /**
     * 调用big core下载
     */
    @Method(id = 606, type = MethodType.SEND)
    void downloadBigCoreLib(Boolean bgStyle, Context activity);

    /**
     * 需要时下载big core
     */
    @Method(id = 608, type = MethodType.SEND)
    void downloadBigCoreIfNeed(Context activity);

    /**
     * big core下载是否成功
     */
    @Method(id = 607, type = MethodType.GET)
    Boolean isBigcoreDownloadSuccess();

    /**
     * 关闭小窗
     */
    @Method(id = 611, type = MethodType.SEND)
    void closeLastPipPlayerActivity();

    /**
     * 请求音频焦点
     */
    @Method(id = 808, type = MethodType.SEND)
    void requestAudioFocus();

    /**
     * 放弃音频焦点
     */
    @Method(id = 809, type = MethodType.SEND)
    void abandonAudioFocus(Bundle param);

    /**
     * 获取视频源
     */
    @Method(id = 801, type = MethodType.GET)
    Integer getViedoSoruce(int plyCtlSeqNo);
    /**
     * 跳转播放广告页
     */
    @Method(id = 810, type = MethodType.SEND)
    void jumpToAdActivity(Bundle videoInfo, Context context);
    /**
     * 设置videoview 播放时 ignore orientation 的开关
     */
    @Method(id = 802, type = MethodType.SEND)
    void setAllowChangeOrient(Bundle qyvideoView, int buyStatus);

    /**
     * Returns an android.util.Pair, read through its first and second fields. Both elements are
     * Integer objects, so unboxing one that is null throws. The Pair itself is also an object
     * return and can be null.
     */
    @Method(id = 804, type = MethodType.GET)
    Pair<Integer, Integer> getStatusWH();
    /**
     * 获取当前播放位置
     */
    @Method(id = 812, type = MethodType.GET)
    Integer getCurrentPlayPosition(int plyCtlSeqNo);

    /**
     * 更新当前视频信息
     */
    @Method(id = 813, type = MethodType.SEND)
    void updateVideoAndAlbumInfo(int pos);

    /**
     * Returns a Float and takes the int plyCtlSeqNo argument. getViedoSoruce (801),
     * getCurrentPlayPosition (812), getAdPlayStatus (821) and setQimoNull (811) take that same
     * argument.
     */
    @Method(id = 814, type = MethodType.GET)
    Float getCurrentBatteryPercent(int plyCtlSeqNo);

    /**
     * Unlike most neighbouring getters from 812 to 821, it takes no plyCtlSeqNo. It returns a
     * boxed Boolean that must be null-checked before unboxing.
     */
    @Method(id = 815, type = MethodType.GET)
    Boolean getCurrentVideoIsLive();

    /**
     * As a SEND method it returns void, so the raw Callback is the only way an outcome can reach
     * the caller. Being raw, it carries no type parameter to check what it delivers, unlike the
     * Callback<V> in IPlayRecordApi.
     */
    @Method(id = 816, type = MethodType.SEND)
    void saveCutVideo(Callback callback, Context context, String path);
    /**
     * 设置视频解析后的视频源信息
     */
    @Method(id = 807, type = MethodType.SEND)
    void updatePlayDataCenter(Bundle param, int status);

    /**
     * 获取视频播放状况
     */
    @Method(id = 819, type = MethodType.GET)
    Boolean callSeekWindow(Bundle param, Context context);

    /**
     * 获取视频广告播放状况
     */
    @Method(id = 821, type = MethodType.GET)
    Integer getAdPlayStatus(int plyCtlSeqNo);
    /**
     * 设置Qimo为空
     */
    @Method(id = 811, type = MethodType.SEND)
    void setQimoNull(int plyCtlSeqNo);
    /**
     * 直播打开webview 播放业务，当该方法不为空时，自行使用此业务播放.详情见mPlayer.playWithData
     */
    @Method(id = 823, type = MethodType.SEND)
    void openWebview(Bundle bundle, Context context);

}
