/*
 * Turns player UI events into analytics calls through static methods only; the class has no fields
 * and keeps no state of its own. Most methods pass their arguments unchanged to StatisticOnPlayer
 * or StatisticOnPortrait. A group of seek, gesture, ad-skip and auto-skip methods first checks
 * QYProperties.isClientPad(). On a pad they build the pingback here with
 * PlayerPingbackController.getInstance().sendLongyuanPingback, usually picking the full-play or
 * half-play rpage from ScreenOrienUtils.isLandscapeForPad(). onInitPingbackImpl installs the
 * adapter on the controller, and nothing in this class checks that it ran before a direct send.
 */
package org.teldetix.video.statistic;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;

import java.util.HashMap;

import org.teldetix.video.constants.LongyuanPingbackConstants;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PlayerPingbackController;
import org.teldetix.video.constants.VIDEO_TYPE;
import org.velreren.basecore.properties.QYProperties;

/**
 * 统计转发入口，转发到 StatisticOnPlayer / StatisticOnPortrait，pad 部分统计单独处理
 */
@Deprecated
public class StatisticsAnchorTool {
    public static void onInitPingbackImpl(AbstractPingbackAdapter pingbackAdapter) {
        // Hands the adapter to the controller's static setter and keeps no reference to it here.
        // What a second call or a null adapter does depends on the setter.
        PlayerPingbackController.setPingbackImpl(pingbackAdapter);
    }


    /**
     * 拖动进度条快进，pad竖屏单独处理
     */
    public static void onStatisticsDragSeekBarForwardVideoPlay(boolean isLandscape, int play_time, int forward_time) {
        // The direct send runs only when the client is a pad and ScreenOrienUtils says it is not
        // in landscape. A pad in landscape fails the second test and takes the else branch, so it
        // is counted the same way as a phone. Example: phone → isClientPad() false →
        // StatisticOnPlayer; pad in portrait → both tests pass → direct half-play send; pad in
        // landscape → second test fails → StatisticOnPlayer.
        if (QYProperties.isClientPad() && !ScreenOrienUtils.isLandscapeForPad()) {
            // On this path the reported value is forward_time, not play_time, and the caller's
            // isLandscape is not read. The rpage is fixed to half-play because only pad portrait
            // reaches here. The leading 20 and null match every other direct send in this class.
            PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                            null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                            "bokonglan1", "half_ply_wqtd", forward_time);
        } else {
            // Phones and landscape pads pass all three values through, including the caller's own
            // isLandscape flag.
            StatisticOnPlayer.onLongyuanDragSeekBarForwardVideoPlay(isLandscape, play_time, forward_time);
        }
    }


    /**
     * @Title: onStatisticsClickChangeToLandButton
     * @Description: 统计\"切横屏栏\"整体展示情况（阻塞式页面-横屏 展示点），点击横屏播放按钮
     */
    public static void onStatisticsClickChangeToLandButton() {
        // No pad branch and no arguments, so pads and phones report this event the same way.
        StatisticOnPlayer.onLongyuanChangetoLand();
    }

    /**
     * 统计数据\"上滑老节目单面板\"
     *
     * @param cid
     * @param screenType
     * @param nowTime
     */
    public static void onStatisticsSlipUpOldProgramPanel(String cid, boolean screenType, int nowTime) {
        // Passed straight to StatisticOnPortrait. The boolean is named screenType here rather than
        // isLandscape, so check the target's signature before renaming it.
        StatisticOnPortrait.onLongyuanSlipUpOldProgramPanel(cid, screenType, nowTime);
    }

    /**
     * 统计数据\"下滑老节目单面板\"
     *
     * @param cid
     * @param screenType
     * @param nowTime
     */
    public static void onStatisticsSlipDownOldProgramPanel(String cid, boolean screenType, int nowTime) {
        // Same three arguments in the same order as the slip-up relay; only the target method
        // differs.
        StatisticOnPortrait.onLongyuanSlipDownOldProgramPanel(cid, screenType, nowTime);
    }

    /**
     * 统计数据\"左滑选集面板\"
     */
    public static void onStatisticsSlipLeftEpisodePanel(boolean isLandscape, int play_time) {
        // Unlike the seek and gesture methods, this pad branch does not look at orientation. Any
        // pad, in landscape or portrait, is recorded against the half-play rpage with a null block
        // and play_time as the value, and isLandscape is used only on the phone path. Example: pad
        // held in landscape → isClientPad() true → half-play pingback, never full-play.
        if (QYProperties.isClientPad()) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                            null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                            null, "hp1_xjzhtab", play_time);
        } else {
            // Phones pass both the caller's isLandscape and play_time on to StatisticOnPortrait.
            StatisticOnPortrait.onLongyuanSlipLeftEpisodePanel(isLandscape, play_time);
        }
    }

    /**
     * 统计数据\"左滑竖屏选集面板\"
     *
     * @param isLandscape
     * @param play_time
     */
    public static void onStatisticsSlipLeftPortraitEpisode(boolean isLandscape, int play_time) {
        // No pad branch; pads and phones both reach StatisticOnPortrait with the orientation the
        // caller supplies.
        StatisticOnPortrait.onLongyuanSlipLeftPortraitEpisode(isLandscape, play_time);
    }

    /**
     * 统计数据\"点击竖屏选集面板选集tab\"
     *
     * @param isLandscape
     * @param play_time
     */
    public static void onStatisticsClickPanelEpisodeTab(boolean isLandscape, int play_time) {
        // Both arguments are forwarded unchanged, in the same shape as the old-program tab relay
        // that follows.
        StatisticOnPortrait.onLongyuanClickPanelEpisodeTab(isLandscape, play_time);
    }

    /**
     * 统计数据\"点击竖屏选集面板老节目单tab\"
     *
     * @param isLandscape
     * @param play_time
     */
    public static void onStatisticsClickPanelOldProgramTab(boolean isLandscape, int play_time) {
        // Counterpart of the episode-tab click; only the target method differs.
        StatisticOnPortrait.onLongyuanClickPanelOldProgramTab(isLandscape, play_time);
    }

    /**
     * 统计数据\"广播模式，点击关闭下一集tip\"，仅pad统计
     *
     * @param play_time
     */
    public static void onStatisticsClickCloseNextTvTip(boolean isLandscape, int play_time) {
        // Non-pad clients fail the outer test and send nothing at all. isLandscape is never read;
        // orientation comes from ScreenOrienUtils.isLandscapeForPad() instead. Example: phone → no
        // work done; pad in landscape → full-play rpage with a null block; pad in portrait →
        // half-play rpage with block "lbtips". The rseat and play_time are the same in both pad
        // cases.
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                                null, "half_ply_gblb", play_time);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                                "lbtips", "half_ply_gblb", play_time);
            }
        }
    }

    /**
     * 统计数据\"展示‘更多’选项\"
     */
    public static void onStatisticsClickLandMore() {
        // Takes no arguments, so the caller supplies no orientation or playback time for this
        // event.
        StatisticOnPlayer.onLongyuanClickLandMore();
    }

    /**
     * 统计数据\"点击横屏音轨入口\"
     */
    public static void onStatisticsClickLandScapeAudioTrackDoor() {
        // Argument-free relay. The target uses the onLongyuan prefix while the forwarder uses
        // onStatistics, so search by the target name when tracing.
        StatisticOnPlayer.onLongyuanClickLandScapeAudioTrackDoor();
    }

    /**
     * 点击了横屏字幕入口
     */
    public static void onStatisticClickSubtitleDoor() {
        // Forwarder and target share a name here, as they do for the next two subtitle relays.
        StatisticOnPlayer.onStatisticClickSubtitleDoor();
    }

    /**
     * 显示了字幕列表
     */
    public static void onStatisticShowSubtitlePanel() {
        // No pad branch; the panel display is reported the same way on every client.
        StatisticOnPlayer.onStatisticShowSubtitlePanel();
    }

    /**
     * 点击切换了字幕
     */
    public static void onStatisticClickChangeSubtitle(){
        StatisticOnPlayer.onStatisticClickChangeSubtitle();
    }

    /**
     * 完成切换Hdr模式
     */
    public static void onStatisticOpenOrCloseHdr(boolean isOpenHdr) {
        // The HDR flag travels unchanged; the current HDR state is not checked here before
        // reporting.
        StatisticOnPlayer.onStatisticOpenOrCloseHdr(isOpenHdr);
    }

    /**
     * 统计数据\"点击横屏下超清_1080\"
     */
    public static void onStatisticsClickLandscapeRateChaoqing1080P() {
        // Unlike the 720P, gaoqing, liuchang, jisu and bendi relays below, the 1080P, 2K and 4K
        // relays take no orientation or play time. Their targets also drop the Chaoqing part of
        // the name.
        StatisticOnPlayer.onLongyuanClickLandscapeRate1080P();
    }

    /**
     * 统计数据\"点击横屏下超清_2k\"
     */
    public static void onStatisticsClickLandscapeRateChaoqing2K() {
        // Same argument-free shape as the 1080P relay; the target name is
        // onLongyuanClickLandscapeRate2K.
        StatisticOnPlayer.onLongyuanClickLandscapeRate2K();
    }

    /**
     * 统计数据\"点击横屏下超清_4K\"
     */
    public static void onStatisticsClickLandscapeRateChaoqing4K() {
        // Third of the argument-free high-resolution relays, with Chaoqing dropped from the target
        // name again.
        StatisticOnPlayer.onLongyuanClickLandscapeRate4K();
    }

    /**
     * 统计数据\"点击横屏下超清_720P\"
     */
    public static void onStatisticsClickLandscapeRateChaoqing720P(boolean isLandscape, int playTime) {
        // Carries isLandscape and playTime, like the remaining rate relays and unlike the 1080P,
        // 2K and 4K ones.
        StatisticOnPlayer.onLongyuanClickLandscapeRateChaoqing720P(isLandscape, playTime);
    }

    /**
     * 统计数据\"点击横屏下_高清\"
     */
    public static void onStatisticsClickLandscapeRateGaoqing(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onLongyuanClickLandscapeRateGaoqing(isLandscape, playTime);
    }

    /**
     * 统计数据\"点击横屏下_流畅\"
     */
    public static void onStatisticsClickLandscapeRateLiuchang(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onLongyuanClickLandscapeRateLiuchang(isLandscape, playTime);
    }

    /**
     * 统计数据\"点击横屏下_急速\"
     */
    public static void onStatisticsClickLandscapeRateJisu(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onLongyuanClickLandscapeRateJisu(isLandscape, playTime);
    }

    /**
     * 统计数据\"点击横屏下_本地播放\"
     */
    public static void onStatisticsClickLandscapeRateBendi(boolean isLandscape, int playTime) {
        // Last of the parameterised rate relays; all five forward isLandscape and then playTime,
        // in that order.
        StatisticOnPlayer.onLongyuanClickLandscapeRateBendi(isLandscape, playTime);
    }

    /**
     * No pad branch and no arguments. Forwarder and target share the name, as they do for the two
     * tip relays that follow.
     */
    public static void onStatisticsClickLandscapeAutoRate() {
        StatisticOnPlayer.onStatisticsClickLandscapeAutoRate();
    }

    public static void onStatisticsClickLandscapeAutoRateTip() {
        StatisticOnPlayer.onStatisticsClickLandscapeAutoRateTip();
    }

    /**
     * Shares its name with the StatisticOnPlayer target, like the two auto-rate relays above.
     */
    public static void onStatisticShowKadunAutoRateTip() {
        StatisticOnPlayer.onStatisticShowKadunAutoRateTip();
    }

    /**
     * 统计数据\"上滑横屏高清选集面板\"
     */
    public static void onStatisticsSlipUpRightLandscapeEpisode(int play_time) {
        // Takes only play_time and no orientation flag, unlike the portrait episode relays above.
        StatisticOnPortrait.onLongyuanSlipUpRightLandscapeEpisode(play_time);
    }

    /**
     * 统计数据\"下滑横屏高清选集面板\"
     */
    public static void onStatisticsSlipDownRightLandscapeEpisode(int play_time) {
        // Same single play_time argument as the slip-up relay for this panel.
        StatisticOnPortrait.onLongyuanSlipDownRightLandscapeEpisode(play_time);
    }

    /**
     * 统计数据\"下滑竖屏高清选集面板\"
     */
    public static void onStatisticsSlipDownEpisodePanel(String cid) {
        // Calls the New-suffixed slip-down method on StatisticOnPortrait and passes only cid.
        StatisticOnPortrait.onLongyuanSlipDownEpisodePanelNew(cid);
    }

    /**
     * 点击横屏集数\"（集数大大小）
     */
    public static void onStatisticsClickEpisodeNumberRightLandscapeEpisode(int play_time) {
        // Only play_time is passed; the landscape episode relays in this group carry no
        // orientation flag.
        StatisticOnPortrait.onLongyuanClickEpisodeNumberRightLandscapeEpisode(play_time);
    }

    /**
     * 统计数据\"出现离线看模式的引导框\"
     */
    public static void onStatisticsShowOfflineReplay(boolean isLandscape, int playTime) {
        // The show, click and return relays for the offline prompt all forward isLandscape and
        // then playTime to StatisticOnPlayer.
        StatisticOnPlayer.onLongyuanShowOfflineReplay(isLandscape, playTime);
    }

    /**
     * 统计数据\"点击离线看模式的引导框\"
     */
    public static void onStatisticsClickOfflineReplay(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onLongyuanClickOfflineReplay(isLandscape, playTime);
    }

    /**
     * 统计数据\"点击离线看模式的返回\"
     */
    public static void onStatisticsClickOfflineReturn(boolean isLandscape, int playTime) {
        // Same argument order as the show and click relays above it.
        StatisticOnPlayer.onLongyuanClickOfflineReturn(isLandscape, playTime);
    }

    /**
     * 统计数据\"点击区分竖屏直播热门推荐位下一个\"
     */
    public static void onStatisticsClickPortraitLiveHotRecommendedItem(boolean isEntrance, String tvId, int albumId, int videoId) {
        // tvId is a String while albumId and videoId are ints. The types are passed through as
        // given, so a caller holding string ids must convert them before calling.
        StatisticOnPortrait.onLongyuanClickPortraitLiveHotRecommendedItem(isEntrance, tvId, albumId, videoId);
    }

    /**
     * 统计数据\"点击区分竖屏Ugc直播Ta的视频下一个\"
     */
    public static void onStatisticsClickPortraitUgcLiveTaVideoItem(boolean isEntrance, String tvId, int albumId, int videoId) {
        // Same argument types and order as the hot-recommendation relay, sent to the UGC-specific
        // target.
        StatisticOnPortrait.onLongyuanClickPortraitUgcLiveTaVideoItem(isEntrance, tvId, albumId, videoId);
    }

    /**
     * 横竖屏服务器统计接口
     *
     * @param isGpsLimit
     */
    public static void onStatisticsShowPortrait(boolean isGpsLimit) {
        // Goes to StatisticOnPortrait, the same class that receives the landscape-page relay
        // below.
        StatisticOnPortrait.onLongyuanShowPortraitPage(isGpsLimit);
    }

    public static void onStatisticsShowLand(boolean isGpsLimit) {
        // Although it reports the landscape page, this relay targets StatisticOnPortrait rather
        // than StatisticOnPlayer. Keep that in mind when moving page events between the two
        // classes.
        StatisticOnPortrait.onLongyuanShowLandPage(isGpsLimit);
    }

    /**
     * The portrait variant carries cid, albumId and videoId, while the landscape variant after it
     * carries only isGpsLimit.
     */
    public static void onStatisticShowVideoPortrait(String cid, String albumId, String videoId,
            boolean isGpsLimit) {
        StatisticOnPlayer.onLongyuanShowVideo(cid, albumId, videoId, isGpsLimit);
    }

    public static void onStatisticShowVideoLand(boolean isGpsLimit) {
        // Only the GPS flag is sent; no ids are passed for the landscape video display.
        StatisticOnPlayer.onLongyuanShowVideoLand(isGpsLimit);
    }

    public static void onStatisticShowControl(String cid, String albumId, String videoId) {
        // The portrait control relay passes three ids, and its landscape counterpart below takes
        // none.
        StatisticOnPlayer.onLongyuanControlShow(cid, albumId, videoId);
    }

    public static void onStatisticShowControlLand() {
        // Target name is onLongyuanControlLandShow, with Land placed before Show.
        StatisticOnPlayer.onLongyuanControlLandShow();
    }

    public static void onStatisticShowLandMore() {
        StatisticOnPlayer.onLongyuanLandMoreShow();
    }

    public static void onStatisticLandEpisodeShow() {
        // Argument-free relay. Target and forwarder differ only in prefix, onLongyuan against
        // onStatistic.
        StatisticOnPlayer.onLongyuanLandEpisodeShow();
    }

    public static void onStatisticLandBitstreamShow() {
        // The target name adds Ui before Show: onLongyuanLandBitstreamUiShow.
        StatisticOnPlayer.onLongyuanLandBitstreamUiShow();
    }
    
    public static void onStatisticLandRatePanelHdrShow() {
        // Forwarder and target share the name, unlike the bitstream and audio-track display relays
        // beside it.
        StatisticOnPlayer.onStatisticLandRatePanelHdrShow();
    }
    
    public static void onStatisticLandAudioTrackShow() {
        // Like the bitstream relay, the target name inserts Ui: onLongyuanLandAudioTrackUiShow.
        StatisticOnPlayer.onLongyuanLandAudioTrackUiShow();
    }

    public static void onStatisticShowTip(String cid, String albumId, String videoId) {
        // Routes to the Portrait-suffixed tip method; the landscape counterpart below takes no
        // ids.
        StatisticOnPlayer.onLongyuanTipShowPortrait(cid, albumId, videoId);
    }

    public static void onStatisticShowTipLand() {
        // The landscape tip relay carries no ids, unlike its portrait counterpart.
        StatisticOnPlayer.onLongyuanTipShowLand();
    }

    public static void onStatisticShowTipRate(boolean isGpsLimit) {
        // The target is spelled onLandyuan rather than onLongyuan, as are the language and
        // subtitle tip relays. Use these exact names when searching.
        StatisticOnPlayer.onLandyuanTipShowRate(isGpsLimit);
    }

    public static void onStatisticShowTipLanguage(boolean isGpsLimit) {
        // Same onLandyuan spelling and single isGpsLimit argument as the rate tip relay.
        StatisticOnPlayer.onLandyuanTipShowLanguage(isGpsLimit);
    }

    public static void onStatisticShowTipSubtitle(boolean isGpsLimit) {
        StatisticOnPlayer.onLandyuanTipShowSubtitle(isGpsLimit);
    }

    public static void onStatisticShowFoucusDetail(String cid, String albumId, String videoId,
            String wallId) {
        // Forwarder and target share the Foucus spelling; keep it when searching.
        StatisticOnPortrait.onLongyuanFoucusDetailShow(cid, albumId, videoId, wallId);
    }

    public static void onStatisticsClickUgcPanelToClosePanel(boolean isLandscape, int play_time) {
        // Goes to StatisticOnPlayer, while every wall and feed relay from here through the comment
        // panel relay goes to StatisticOnPortrait.
        StatisticOnPlayer.onStatisticsClickUgcPanelToClosePanel(isLandscape, play_time);
    }

    public static void onStatisticsShowPublishCard(String wallId) {
        StatisticOnPortrait.onLongyuanShowPublishCard(wallId);
    }

    public static void onStatisticsClickPublishClick(int type) {
        // The int type argument is passed unchanged. This method does not check its allowed
        // values.
        StatisticOnPortrait.onLongyuanClickPublishClick(type);
    }

    public static void onStatisticsClickMetaEnterPaopao(int type) {
        // Same single int type argument as the publish click relay.
        StatisticOnPortrait.onLongyuanClickMetaEnterPaopao(type);
    }

    public static void onStatisticsClickFeedMsg(int type) {
        // The type value is forwarded without any check, as in the other feed relays in this
        // group.
        StatisticOnPortrait.onLongyuanClickFeedMsg(type);
    }

    public static void onStatisticsClickFeedDetailFlayerClose(int type) {
        StatisticOnPortrait.onLongyuanClickFeedDetailFlayerClose(type);
    }

    public static void onStatisticsShowFeedSubjectShow(String wallId, int type) {
        // The target begins with a capital O, OnLongyuanShowFeedSubjectCard, unlike most targets
        // in this class.
        StatisticOnPortrait.OnLongyuanShowFeedSubjectCard(wallId, type);
    }

    public static void onStatisticsShowFeedVideoShow(String wallId, int type) {
        // Target is onLongyuanVideoShowCard, with the words in a different order from the
        // forwarder's name.
        StatisticOnPortrait.onLongyuanVideoShowCard(wallId, type);
    }

    public static void onStatisticsShowShareCard(String wallId, int type) {
        // The target OnLongyuanShowFeedShare also starts with a capital O.
        StatisticOnPortrait.OnLongyuanShowFeedShare(wallId, type);
    }

    public static void onStatisticsClickFeedPicPanel(String wallId) {
        // Target is onLongyuanPicPanelClick; only wallId is passed.
        StatisticOnPortrait.onLongyuanPicPanelClick(wallId);
    }

    public static void onStatisticsClickFeedCircleInto(String wallId) {
        StatisticOnPortrait.onLongyuanIntoCircleClick(wallId);
    }

    public static void onStatisticsClickFeedEventWords() {
        // Argument-free relay to onLongyuanClickEventWords.
        StatisticOnPortrait.onLongyuanClickEventWords();
    }

    public static void onStatisticsRefreshFeedDetail() {
        // The target drops the Feed word: onLongyuanRefreshDetail.
        StatisticOnPortrait.onLongyuanRefreshDetail();
    }

    public static void onStatisticsClickLandPaopao() {
        // Target is onLongyuanLandPaopaoIconClick; the Icon word appears only in the target name.
        StatisticOnPortrait.onLongyuanLandPaopaoIconClick();
    }

    public static void onStatisticsShowLandPaopao() {
        StatisticOnPortrait.onLongyuanShowLandPaopao();
    }

    public static void onStatisticsShowCircles(String cid, String aid, String vid,
            String circleIds) {
        // This four-argument call and the argument-free call in onStatisticsShowPaopaoGuide both
        // use the name onLongyuanDetailCircleShow. The argument list decides which overload runs.
        StatisticOnPortrait.onLongyuanDetailCircleShow(cid, aid, vid, circleIds);
    }

    public static void onStatisticsShowVoiceCard(String voiceIds) {
        // voiceIds goes through as one String; any splitting of the ids is not done here.
        StatisticOnPortrait.onLongyuanVoiceCardShow(voiceIds);
    }

    public static void onStatisticsCircleClick(String circleIds) {
        // Target is onLongyuanClickDetailCircle and takes the same circleIds string.
        StatisticOnPortrait.onLongyuanClickDetailCircle(circleIds);
    }

    public static void onStatisticsVoiceClick(String voiceIds, String voiceId) {
        // Both the id list and the single chosen id are passed, in that order.
        StatisticOnPortrait.onLongyuanClickVoiceClick(voiceIds, voiceId);
    }

    public static void onStatisticsShowPaopaoGuide() {
        // Calls the zero-argument onLongyuanDetailCircleShow. This guide event reaches the same
        // method name as onStatisticsShowCircles but carries no ids.
        StatisticOnPortrait.onLongyuanDetailCircleShow();
    }

    public static void onLongyuanShowFeedCircle(String cid, String albumId, String videoId,
            String wallId) {
        // Same four-argument order as the relate-circle and topic relays: cid, albumId, videoId,
        // wallId.
        StatisticOnPortrait.onLongyuanShowFeedCircle(cid, albumId, videoId, wallId);
    }

    /**
     * The forwarder starts with a capital O while the target starts in lower case; the other
     * topic-entrance relays below follow the same pattern.
     */
    public static void OnLongyuanShowTopicEntranceFeed() {
        StatisticOnPortrait.onLongyuanShowTopicEntranceFeed();
    }

    public static void OnLongyuanShowTopicEntranceNew(String cid, String aid, String vid,
            String topicId) {
        // The ids are passed as cid, aid, vid, topicId.
        StatisticOnPortrait.onLongyuanShowTopicEntranceNew(cid, aid, vid, topicId);
    }

    public static void onLongyuanShowFeedRelateCircle(String cid, String albumId, String videoId,
            String wallId) {
        // The target is spelled onLongyuanShowRelateCirle; keep that spelling exactly when
        // searching.
        StatisticOnPortrait.onLongyuanShowRelateCirle(cid, albumId, videoId, wallId);
    }

    public static void OnLongyuanClickTopicEntranceFeed() {
        StatisticOnPortrait.onLongyuanClickTopicEntranceFeed();
    }

    public static void onLongyuanNewClickTopicItem(String cid, String albumId, String videoId,
            String wallId) {
        // The New word sits in a different place in the target name,
        // onLongyuanClickNewTopicEntranceFeed.
        StatisticOnPortrait.onLongyuanClickNewTopicEntranceFeed(cid, albumId, videoId, wallId);
    }

    public static void onStatisticsShowFeedDetailComment(String cid, String albumId, String videoId,
            String wallId) {
        // Comment and publish display relays for the feed detail share the cid, albumId, videoId,
        // wallId signature.
        StatisticOnPortrait.onLongyuanShowFeedDetailComment(cid, albumId, videoId, wallId);
    }

    public static void onStatisticsShowFeedDetailPublish(String cid, String albumId, String videoId,
            String wallId) {
        StatisticOnPortrait.onLongyuanShowFeedDetailPublish(cid, albumId, videoId, wallId);
    }

    public static void onStatisticsShowComment(String cid, String albumId, String videoId) {
        // Comment display and comment panel display take the same three ids; only the target
        // differs.
        StatisticOnPortrait.onLongyuanShowComment(cid, albumId, videoId);
    }

    public static void onStatisticsShowCommentPanel(String cid, String albumId, String videoId) {
        StatisticOnPortrait.onLongyuanShowCommentPanel(cid, albumId, videoId);
    }

    /**
     * 统计影院票券不足提示框展示次数
     *
     */
    public static void onStatisticsShowTicketNotice(int playTime) {
        // Only the play time is carried; no orientation flag is passed for the ticket notice.
        StatisticOnPlayer.onStatisticsShowTicketNotice(playTime);
    }

    /**
     * 统计点击影院"去使用"次数
     *
     */
    public static void onStatisticsClickUseTicket(int playTime) {
        // Same single playTime argument as the ticket notice relay.
        StatisticOnPlayer.onStatisticsClickUseTicket(playTime);
    }

    // 流量包点击
    public static void onStatisticsClickFlowOrder(boolean isLandscape, int playTime) {
        // Passes isLandscape and then playTime, unlike the ticket relays above, which take only
        // playTime.
        StatisticOnPlayer.onStatisticsClickFlowOrder(isLandscape, playTime);
    }

    /**
     * @param pingbackDataMap
     * 异地云新pingback 横屏展示,页面展示时传递此map
     */
    public static void onStatisticsNewPingbackNativeLandPlay(HashMap<String, String> pingbackDataMap) {
        // The map is handed over as is. This method neither copies it nor checks it for null.
        StatisticOnPortrait.onLongyuanNewPingbackOutSiteLandPlayShow(pingbackDataMap);
    }

    /**
     * @param pingbackDataMap
     * 异地云新pingback 横屏展示,点击传递的map
     */
    public static void onStatisticsNewPingbackClickNativeEpisodeItem(HashMap<String, String> pingbackDataMap) {
        // Same map handling as the display relay: passed through unchanged, with no null check.
        StatisticOnPortrait.onLongyuanNewPingbackOutSiteLandPlayClick(pingbackDataMap);
    }

    /**
     * 统计观点内容展示次数
     *
     */
    public static void onStatisticsViewPointShow(int play_time) {
        // In this viewpoint group the display relays take only play_time, while the click relays
        // add isLandscape first.
        StatisticOnPlayer.onLongyuanViewPointShow(play_time);
    }

    /**
     * 统计点击观点内容次数
     *
     */
    public static void onStatisticsViewPointClick(boolean isLandscape, int play_time) {
        StatisticOnPlayer.onLongyuanViewPointClick(isLandscape, play_time);
    }

    /**
     * 统计观点内容广告展示提示次数
     *
     */
    public static void onStatisticsViewPointBottomAdTipShow(int play_time) {
        StatisticOnPlayer.onLongyuanViewPointBottomAdTipShow(play_time);
    }

    /**
     * 统计\"点击观点内容广告\"
     */
    public static void onStatisticsViewPointBottomAdClick(boolean isLandscape, int play_time) {
        StatisticOnPlayer.onLongyuanViewPointBottomAdClick(isLandscape, play_time);
    }

    /**
     * 统计tv投屏第一个引导提示展示
     *
     * @param playTime
     * @param from
     */
    public static void onStatisticsCastGuideShow(int playTime, String from) {
        // playTime comes first and the source string second. The target name adds First:
        // onLongyuanCastFirstGuideShow.
        StatisticOnPlayer.onLongyuanCastFirstGuideShow(playTime, from);
    }

    /**
     * 统计tv投屏按钮展示
     *
     * @param playTime
     * @param from
     */
    public static void onStatisticsCastButtonShow(int playTime, String from) {
        StatisticOnPlayer.onLongyuanCastButtonShow(playTime, from);
    }

    /**
     * 统计tv投屏pop展示次数
     *
     */
    public static void onStatisticsCastPopShow(int playTime) {
        // Carries only playTime and no source string, unlike the guide and button relays above.
        StatisticOnPlayer.onLongyuanCastPopShow(playTime);
    }

    /**
     * 统计tv点击了选集
     *
     * @param playTime
     * @param tvid
     * @param aid
     * @param vid
     */
    public static void onStatisticsCastClickEpisode(int playTime, String tvid, String aid,
            String vid) {
        // The ids arrive as Strings in tvid, aid, vid order and are passed on in the same order.
        StatisticOnPlayer.onLongyuanCastClickEpisode(playTime, tvid, aid, vid);
    }
    

    /**
     * 统计点击竖屏选集面板集数按钮
     * 
     */
    public static void onStatisticsClickEpisodeNumber() {
        // Takes no arguments, unlike the portrait episode relays above, which carry play time.
        StatisticOnPortrait.onLongyuanClickEpisodeNumber();
    }

    /**
     * 统计tv投屏点击item次数
     *
     * @param playTime
     * @param tvid
     * @param aid
     * @param vid
     */
    public static void onStatisticsCastClickItem(int playTime, String tvid, String aid, String vid) {
        StatisticOnPlayer.onLongyuanCastClickItem(playTime, tvid, aid, vid);
    }

    /**
     * 统计tv投屏Vip用户时退出Vip会员试看卡退出按钮曝光
     *
     * @param playTime
     * @param tvid
     * @param aid
     * @param vid
     */
    public static void onStatisticsCastVipExitShow(int playTime, String tvid, String aid,
            String vid) {
        // Same playTime, tvid, aid, vid signature as the other cast VIP relays nearby.
        StatisticOnPlayer.onLongyuanCastVipExitShow(playTime, tvid, aid, vid);
    }

    // 流量包Toast曝光
    public static void onStatisticsFlowOrderShow(boolean isLandscape, String vtype) {
        // vtype is a String here, not the VIDEO_TYPE enum used by the download relays.
        StatisticOnPlayer.onLongyuanFlowOrderShow(isLandscape, vtype);
    }

    /**
     * 统计tv投屏Vip用户点击Vip会员试看卡退出按钮次数
     *
     * @param playTime
     * @param tvid
     * @param aid
     * @param vid
     */
    public static void onStatisticsCastClickVipExitBtn(int playTime, String tvid, String aid,
            String vid) {
        // The target is onLongyuanCastClickVipExit, without the Btn suffix.
        StatisticOnPlayer.onLongyuanCastClickVipExit(playTime, tvid, aid, vid);
    }

    /**
     * 统计tv投屏点击VIP用户试看卡
     *
     * @param playTime
     * @param tvid
     * @param aid
     * @param vid
     */
    public static void onStatisticsCastClickVipMember(int playTime, String tvid, String aid,
            String vid) {
        // Same four-argument order as the VIP exit relays above.
        StatisticOnPlayer.onLongyuanCastClickVipMember(playTime, tvid, aid, vid);
    }

    //统计点击直播预约按钮
    public static void onStatistcClickLiveAddReserveButton(boolean isLandscape, int playTime) {
        // The forwarder is spelled onStatistc, without an i; callers must use that spelling, as
        // they must for the cancel relay below.
        StatisticOnPlayer.onLongyuanClickLiveAddReserveButton(isLandscape, playTime);
    }

    //统计点击取消预约按钮
    public static void onStatistcClickLiveCancelReserveButton(boolean isLandscape, int playTime) {
        // Shares the onStatistc spelling and the isLandscape, playTime order with the
        // add-reservation relay.
        StatisticOnPlayer.onLongyuanClickLiveCancelReserveButton(isLandscape, playTime);
    }

    /**
     * 扶摇广告跳过按钮点击，pad需求，单独处理
     */
    public static void onStatisticAdSkipClick(boolean isLandscape, int playTime, int adJumpTime) {
        // Pads build the pingback here, and other clients go to StatisticOnPlayer with all three
        // values. On a pad only adJumpTime is reported; isLandscape and playTime are not used, and
        // orientation is read from ScreenOrienUtils. Example: pad in landscape → full-play rpage;
        // pad in portrait → half-play rpage. Block "qtgg1" and the rseat are the same in both.
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                                "qtgg1", "half_ply_ggmgg", adJumpTime);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                                "qtgg1", "half_ply_ggmgg", adJumpTime);
            }
        } else {
            // Non-pad clients keep the caller's orientation and both time values.
            StatisticOnPlayer.onStatisticAdSkipClick(isLandscape, playTime, adJumpTime);
        }
    }
    
    /**
     * 七陌推荐统计
     */
    public static void onStatisticQimoPushClick(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onStatisticQimoPushClick(isLandscape, playTime);
    }
    
    /**
     * 柱状曲线点击添加收藏的pingback
     */
    public static void onStatisticAddCollectionSuccess(boolean isLandscape, int playTime){
        // Success and failure of adding a collection are separate relays with identical arguments.
        // Call the one that matches the outcome.
        StatisticOnPlayer.onStatisticAddCollectionSuccess(isLandscape, playTime);
    }
    
    /**
     * 柱状曲线点击添加收藏的pingback--添加收藏失败
     */
    public static void onStatisticAddCollectionFail(boolean isLandscape, int playTime){
        StatisticOnPlayer.onStatisticAddCollectionFail(isLandscape, playTime);
    }
    
    /**
     * 柱状曲线点击取消收藏的pingback
     */
    public static void onStatisticCancelCollection(boolean isLandscape, int playTime){
        // Same isLandscape, playTime signature as the two add-collection relays.
        StatisticOnPlayer.onStatisticCancelCollection(isLandscape, playTime);
    }
    
    /**
     * 下一集按钮点击统计
     */
    public static void onStatisticNextVideoClick(int playTime){
        // Takes playTime only; there is no orientation flag for the next-video click.
        StatisticOnPlayer.onStatisticNextVideoClick(playTime);
    }
    
    /**
     * 点击立即关闭
     */
    public static void onStatisticTimerFinishQuitTimer(int playTime){
        // Takes playTime only, while the timer dialog relays that follow also carry isLandscape.
        StatisticOnPlayer.onStatisticTimerFinishQuitTimer(playTime);
    }
    
    /**
     * 弹窗无操作自动消失
     */
    public static void onStatisticTimerFinishDialogAutoQuit(boolean isLandscape, int playTime){
        // The dialog relays from here through the back-press one all forward isLandscape and then
        // playTime.
        StatisticOnPlayer.onStatisticTimerFinishDialogAutoQuit(isLandscape, playTime);
    }
    
    /**
     * 点击不再观看
     */
    public static void onStatisticTimerFinishDialogClosePlayerClick(boolean isLandscape, int playTime){
        StatisticOnPlayer.onStatisticTimerFinishDialogClosePlayerClick(isLandscape, playTime);
    }
    
    /**
     * 点击继续观看
     */
    public static void onStatisticTimerFinishDialogContinuePlayClick(boolean isLandscape, int playTime){
        StatisticOnPlayer.onStatisticTimerFinishDialogContinuePlayClick(isLandscape, playTime);
    }
    
    /**
     * 弹窗时点击back
     */
    public static void onStatisticTimerFinishDialogClickBackContinuePlay(boolean isLandscape, int playTime){
        StatisticOnPlayer.onStatisticTimerFinishDialogClickBackContinuePlay(isLandscape, playTime);
    }
    
    /**
     * 全屏退出时点击返回键
     */
    public static void onStatisticFullScreenBackButtonClick(String tv_id,String album_id,String vid){
        // The ids are passed in tv_id, album_id, vid order.
        StatisticOnPlayer.onStatisticFullScreenBackButtonClick(tv_id, album_id, vid);
    }
    
    /**
     * 疑似误点锁屏
     */
    public static void onStatisticQimoChangeToPortraitClickBack(int playTime){
        // Only playTime is carried for this event.
        StatisticOnPlayer.onStatisticQimoChangeToPortraitClickBack(playTime);
    }
    
    /**
     * 点击添加地址
     */
    public static void onStatisticAddressClick(String cid, String albumId, String videoId){
        // This click relay passes cid, albumId and videoId; the display relay below drops videoId.
        StatisticOnPlayer.onStatisticAddressClick(cid, albumId, videoId);
    }
    
    /**
     * 展示添加地址
     */
    public static void onStatisticAddressDisplay(String cid, String albumId ){
        // Takes only cid and albumId, one id fewer than the click relay.
        StatisticOnPlayer.onStatisticAddressDisplay(cid, albumId);
    }
    
    /**
     * 滑动屏幕上方调节亮度，上滑调亮
     */
    public static void onStatisticSlipScreenUpBrightVideoPlay(boolean isLandscape, int play_time){
        // Pads report here with play_time as the value. isLandscape is ignored and orientation is
        // read from ScreenOrienUtils instead. Example: pad in landscape → full-play rpage, null
        // block, rseat starting full_ply; pad in portrait → half-play rpage, block "bofangqi1",
        // rseat starting half_ply. Non-pad clients forward both arguments.
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                                null, "full_ply_pmwshdld", play_time);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                                "bofangqi1", "half_ply_pmwshdld", play_time);
            }
            
        }else{
            StatisticOnPlayer.onStatisticSlipScreenUpBrightVideoPlay(isLandscape, play_time);
        }
        
    }
    
    /**
     * 滑动屏幕上方调节亮度，下滑调暗
     */
    public static void onStatisticSlipScreenDownBrightVideoPlay(boolean isLandscape, int play_time){
        // Same layout as the upward brightness method: orientation from ScreenOrienUtils, a null
        // block in landscape, "bofangqi1" in portrait, and an rseat prefix that follows the rpage.
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                                null, "full_ply_pmwxhdld", play_time);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                                "bofangqi1", "half_ply_pmwxhdld", play_time);
            }
        }else{
            StatisticOnPlayer.onStatisticSlipScreenDownBrightVideoPlay(isLandscape, play_time);
        }
    }
    
    /**
     * 滑动屏幕下方调节音量，上滑调大
     */
    public static void onStatisticSlipScreenUpVolumeVideoPlay(boolean isLandscape, int play_time){
        // In this volume method the rseat text is the same in both pad orientations. Only the
        // rpage constant and the block change between landscape and portrait. Non-pad clients
        // forward isLandscape and play_time unchanged.
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                                null, "half_ply_pmwshdyl", play_time);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                                "bofangqi1", "half_ply_pmwshdyl", play_time);
            }
        }else{
            StatisticOnPlayer.onStatisticSlipScreenUpVolumeVideoPlay(isLandscape, play_time);
        }
    }
    
    /**
     * 滑动屏幕下方调节音量，下滑调小
     */
    public static void onStatisticSlipScreenDownVolumeVideoPlay(boolean isLandscape, int play_time){
        // Mirrors the upward volume method: one rseat string for both pad orientations, with rpage
        // and block chosen by orientation.
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                                null, "half_ply_pmwxhdyl", play_time);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                                "bofangqi1", "half_ply_pmwxhdyl", play_time);
            }
        }else{
            StatisticOnPlayer.onStatisticSlipScreenDownVolumeVideoPlay(isLandscape, play_time);
        }
    }
    
    /**
     * 滑动屏幕中心左右滑动快退
     */
    public static void onStatisticSlipScreenBackwardVideoPlay(boolean isLandscape, int play_time, int back_time){
        // On a pad the reported value is back_time and play_time is dropped, while non-pad clients
        // receive all three values. Unlike the volume methods, landscape and portrait use distinct
        // rseat strings, so the two orientations differ by rseat as well as by rpage.
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                                null, "half_ply_pmwhhd", back_time);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                                "bofangqi1", "half_ply_pmwhtd", back_time);
            }
        }else{
            StatisticOnPlayer.onStatisticSlipScreenBackwardVideoPlay(isLandscape, play_time, back_time);
        }
        
    }
    
    /**
     * 滑动屏幕中心左右滑动快进
     */
    public static void onStatisticSlipScreenForwardVideoPlay(boolean isLandscape, int play_time, int forward_time){
        // On pad, forward_time is the reported time. As in the backward event, the landscape and
        // portrait rseat suffixes are different strings.
        if (QYProperties.isClientPad()) {
            // Orientation is read from ScreenOrienUtils, not from isLandscape. isLandscape reaches
            // StatisticOnPlayer only on non-pad clients.
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                                null, "half_ply_pmwqhd", forward_time);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                                null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                                "bofangqi1", "half_ply_pmwqtd", forward_time);
            }
        }else{
            StatisticOnPlayer.onStatisticSlipScreenForwardVideoPlay(isLandscape, play_time, forward_time);
        }
    }
    
    /**
     * 离线缓存成功统计
     */
    public static void OnStatisticQimoOfflineCacheSuccess(){
        // Forwarder and target both start with a capital O, as does the cache-failure relay after
        // it.
        StatisticOnPlayer.OnStatisticQimoOfflineCacheSuccess();
    }
    /**
     * 离线缓存失败统计
     */
    public static void OnStatisticQimoOfflineCacheFail(){
        StatisticOnPlayer.OnStatisticQimoOfflineCacheFail();
    }
    
    /**
     * 应用升级提示浮层展现统计
     * @param playTime
     */
    public static void onStatisticAppstoreDownloadSuccessTipShow(int playTime){
    	// Only playTime is carried, the same as for the click relay below.
    	StatisticOnPlayer.onStatisticAppstoreDownloadSuccessTipShow(playTime);
    }
    
    /**
     * 应用升级提示浮层点击统计
     * @param playTime
     */
    public static void onStatisticAppstoreDownloadSuccessTipClick(int playTime){
    	StatisticOnPlayer.onStatisticAppstoreDownloadSuccessTipClick(playTime);
    }
    
    
    /**
     * 当发生杜比转换时，出现开通VIP送杜比效果按钮点击
     */
    public static void onStatisticChangeDolbyBuyVipClick(String cid, String aid, String vid) {
        // Takes the three ids for the buy-VIP click, while the close relay below takes only
        // isLandscape.
        StatisticOnPlayer.onStatisticChangeDolbyBuyVipClick(cid, aid, vid);
    }
    
    /**
     * 当发生杜比转换时，出现关闭按钮时点击统计
     */
    public static void onStatisticChangeDolbyCloseClick(boolean isLandscape){
        StatisticOnPlayer.onStatisticChangeDolbyCloseClick(isLandscape);
    }
    
    /**
     * 当字幕发生转换时，出现关闭按钮时点击统计
     */
    public static void onStatisticChangeSubtitleCloseClick(boolean isLandscape){
        // The subtitle and language close relays share the isLandscape-only shape of the Dolby
        // close relay.
        StatisticOnPlayer.onStatisticChangeSubtitleCloseClick(isLandscape);
    }

    /**
     * 当语言发生转换时，出现关闭按钮时点击统计
     */
    public static void onStatisticChangeLanguageCloseClick(boolean isLandscape){
        StatisticOnPlayer.onStatisticChangeLanguageCloseClick(isLandscape);
    }
    
    /**
     * 统计“定时关闭” -> “立即关闭”
     * @param playTime
     */
    public static void onStatisticTimerCloseTipClickUse(int playTime){
        StatisticOnPlayer.onStatisticTimerCloseTipClickUse(playTime);
    }
    
    /**
     * 统计“定时关闭” -> “立即关闭” -> “不再看”
     * @param playTime
     */
    public static void onStatisticTimerCloseTipClickClose(int playTime){
        // Same single playTime argument as the timer-close use relay above.
        StatisticOnPlayer.onStatisticTimerCloseTipClickClose(playTime);
    }
    
    /**
     * 统计点击右竖屏清晰度按钮
     * @param playtime
     */
    public static void onStatisticRightLandRateClick(String cid, String aid, int playtime){
        // cid and aid are Strings and playtime is an int, passed in that order.
        StatisticOnPlayer.onStatisticRightLandRateClick(cid, aid, playtime);
    }

    /**
     * 统计VIP用户免费看请求券成功出现VIP会员类型（没有买、买了VIP、买单点）抵用券与试用券成功
     * @param isLandscape
     * @param playTime
     * @param vip_type
     */
    public static void onStatisticVipPanelShow(boolean isLandscape, int playTime, String vip_type) {
        // vip_type is a free String passed through unchanged; its value is not checked here.
        StatisticOnPlayer.onStatisticVipPanelShow(isLandscape, playTime, vip_type);
    }

    /**
     * 统计点击Vip购买面板购买VIP按钮
     * @param isLandscape
     * @param playTime
     */
    public static void onStatisticBuyinfoPanelBuyVipClick(boolean isLandscape, int playTime) {
        // Every buy-info relay from here through the sub-link video relay forwards isLandscape and
        // then playTime.
        StatisticOnPlayer.onStatisticBuyinfoPanelBuyVipClick(isLandscape, playTime);
    }

    /**
     * 统计点击Vip购买面板购买该视频按钮
     * @param isLandscape
     * @param playTime
     */
    public static void onStatisticBuyinfoPanelBuyVideoClick(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onStatisticBuyinfoPanelBuyVideoClick(isLandscape, playTime);
    }

    /**
     * 统计点击Vip购买面板购买套餐按钮
     * @param isLandscape
     * @param playTime
     */
    public static void onStatisticBuyinfoPanelBuyPackageClick(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onStatisticBuyinfoPanelBuyPackageClick(isLandscape, playTime);
    }

    /**
     * 统计Vip购买面板副链购买VIP按钮
     * @param isLandscape
     * @param playTime
     */
    public static void onStatisticBuyinfoPanelSubLinkBuyVipClick(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onStatisticBuyinfoPanelSubLinkBuyVipClick(isLandscape, playTime);
    }

    /**
     * 统计点击Vip购买面板副链购买该视频按钮
     * @param isLandscape
     * @param playTime
     */
    public static void onStatisticBuyinfoPanelSubLinkBuyVideoClick(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onStatisticBuyinfoPanelSubLinkBuyVideoClick(isLandscape, playTime);
    }

    /**
     * 统计横屏点击选集入口
     */
    public static void onStatisticLandscapeEpisodeClick(int playTime) {
        StatisticOnPlayer.onStatisticLandscapeEpisodeClick(playTime);
    }
    
    //锁屏点击
    public static void onStatisticLandLockScreenClick(){
        // The target is onLongyuanLockButtonClick; the forwarder's LandLockScreen naming does not
        // carry over.
        StatisticOnPlayer.onLongyuanLockButtonClick();
    }
    
    //暂停点击
    public static void onStatisticLandPauseOrPlay(){
        StatisticOnPlayer.onLongyuanLandPauseOrPlayClick();
    }
    
    //下一集点击
    public static void onStatisticLandNextButtonClick(){
        StatisticOnPlayer.onLongyuanNextButtonClick();
    }
    
    //下一集tip点击
    public static void onStatisticNextTipButtonClick(boolean isGpsLimit){
        // The only relay in this landscape-control group that carries an argument, isGpsLimit.
        StatisticOnPlayer.onLongyuanNextTipButtonClick(isGpsLimit);
    }
    
    //点击清晰度
    public static void onStatisticLandRateClick(){
        StatisticOnPlayer.onLongyuanRateButtonClick();
    }
    
    //点击全集点击
    public static void onStatisticLandEpisodeClick(){
        // Target is onLongyuanLandEpisodeButtonClick, adding Button to the name.
        StatisticOnPlayer.onLongyuanLandEpisodeButtonClick();
    }
    
    
  //点击视图大小/满屏
    public static void onStatisticonLandSettingPlayerSizeFullClick(){
        // These forwarder names start with onStatisticon, with on repeated. Callers must use that
        // exact spelling for all five player-size relays.
        StatisticOnPlayer.onLongyuanLandSettingPlayerSizeFullClick();
    }
    
    
  //点击视图大小/100
    public static void onStatisticonLandSettingPlayerSize100Click(){
        StatisticOnPlayer.onLongyuanLandSettingPlayerSize100Click();
    }
    
    
  //点击视图大小/75
    public static void onStatisticonLandSettingPlayerSize75Click(){
        // Argument-free, like the other player-size relays.
        StatisticOnPlayer.onLongyuanLandSettingPlayerSize75Click();
    }
    
    
  //点击视图大小/50
    public static void onStatisticonLandSettingPlayerSize50Click(){
        StatisticOnPlayer.onLongyuanLandSettingPlayerSize50Click();
    }
    
    
  //点击视图大小/跳转
    public static void onStatisticonLandSettingPlayerJumpClick(){
        StatisticOnPlayer.onLongyuanLandSettingPlayerJumpClick();
    }

  //下载——播放端展现杜比弹屏
    public static void onStatisticLandDownloadPlayerShowDolby(boolean isLandscape) {
        // The show and click Dolby relays for downloads both take only isLandscape.
        StatisticOnPlayer.onLongyuanLandDownloadPlayerShowDolby(isLandscape);
    }
    
  //下载——播放端杜比点击
    public static void onStatisticLandDownloadPlayerClickDolby(boolean isLandscape) {
        StatisticOnPlayer.onLongyuanLandDownloadPlayerClickDolby(isLandscape);
    }
    
  //点击字幕
    public static void onStatisticLandSettingPlayerSubtitleClick() {
        // Argument-free; the target keeps the onLongyuan prefix.
        StatisticOnPlayer.onLongyuanLandSettingPlayerSubtitleClick();
    }

    /**
     * 点击了音轨入口
     */
    public static void onStatisticLandPlayerAudioTrackClick() {
        // The target is onLongyuanLandPlayerAudioTrackClick, a different event name from the
        // argument-free onLongyuanClickLandScapeAudioTrackDoor relay above.
        StatisticOnPlayer.onLongyuanLandPlayerAudioTrackClick();
    }

    
    //点击片尾自动跳过展开按钮
    public static void onStatisticLandscapeAutoSkipSlideOpenClick(int play_time) {
        // On a pad this reports against the full-play rpage with a null block whatever the
        // orientation. There is no ScreenOrienUtils check here, unlike the gesture methods.
        // Non-pad clients pass play_time to StatisticOnPlayer.
        if (QYProperties.isClientPad()) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                            null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                            null, "full_ply_tgptw", play_time);
        }else{
            StatisticOnPlayer.onStatisticLandscapeAutoSkipSlideOpenClick(play_time);
        }
        
    }
    
    //点击片尾自动跳过折叠按钮
    public static void onStatisticLandscapeAutoSkipSlideCloseClick(int play_time) {
        // Same pad handling as the expand relay; only the rseat differs.
        if (QYProperties.isClientPad()) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20,
                                            null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                                            null, "full_ply_gbtgptw", play_time);
        }else{
            StatisticOnPlayer.onStatisticLandscapeAutoSkipSlideCloseClick(play_time);
        }
    }
    
    //竖屏/半屏，拖动手势
    public static void onStatisticGyroClick1(String cid){
        // The 1 suffix sets this relay apart from onStatisticGyroClick below; both take only cid.
        StatisticOnPlayer.onStatisticGyroClick1(cid);
    }
    
    //半屏/满屏，拖动手势
    public static void onStatisticGyroClick(String cid){
        StatisticOnPlayer.onStatisticGyroClick(cid);
    }
    
    //半屏  拖动双指手势
    public static void onStatisticGestureHalf(){
        // Target is onStatisticGestureClick, while the full-screen counterpart calls
        // onStatisticGestureClickFull.
        StatisticOnPlayer.onStatisticGestureClick();
    }
    //全屏  拖动双指手势
    public static void onStatisticGestureFull(){
        StatisticOnPlayer.onStatisticGestureClickFull();
    }

    
    //影院横屏点击3D按钮
    public static void onStatisticLandVrClick(String cid) {
        // Only cid is passed for the 3D button click.
        StatisticOnPlayer.onStatisticLandVrClick(cid);
    }
    
    /**
     * 统计右竖屏亮度调节seekbar拖动
     */
    public static void onStatisticDragRightLandscapeSettingBrightSeekBarNew(){
        // The target ends in a lowercase new, unlike the forwarder's New. The left-side relay
        // below has the same difference.
        StatisticOnPlayer.onStatisticDragRightLandscapeSettingBrightSeekBarnew();
    }
    
    /**
     * 统计左竖屏亮度调节seekbar拖动
     */
    public static void onStatisticDragLeftLandscapeSettingBrightSeekBarNew(){
        StatisticOnPlayer.onStatisticDragLeftLandscapeSettingBrightSeekBarnew();
    }
    
    // 定时关闭—档次选择
    public static void onStatisticTimerCloseVideoEnd(int playTime) {
        // Every timer-choice relay from here through the 90-minute one passes only playTime, and
        // the target names keep the Minites spelling.
        StatisticOnPlayer.onStatisticTimerCloseVideoEnd(playTime);
    }
    
    public static void onStatisticTimerClose30Minites(int playTime) {
        StatisticOnPlayer.onStatisticTimerClose30Minites(playTime);
    }
    
    public static void onStatisticTimerClose60Minites(int playTime) {
        StatisticOnPlayer.onStatisticTimerClose60Minites(playTime);
    }
    
    public static void onStatisticTimerClose90Minites(int playTime) {
        StatisticOnPlayer.onStatisticTimerClose90Minites(playTime);
    }

    /**
     * 统计定时关闭点击临时关闭统计
     */
    public static void onStatisticTimerClosePlayer(){
        StatisticOnPlayer.onStatisticTimerClosePlayer();
    }

    // 点击倍速
    public static void onStatisticClickSpeed(String cid) {
        // Only cid is passed; no current speed value is sent through this relay.
        StatisticOnPlayer.onStatisticClickSpeed(cid);
    }

    // 三十分钟任务，已完成次数统计
    public static void onStatisticSendPlayerScorePlayTime(String task_type, long playTime, int task_code, int is_login){
        // playTime is a long here, unlike the int play times elsewhere in this class. task_code
        // and is_login are ints passed after the task type string.
        StatisticOnPlayer.onStatisticSendPlayerScorePlayTime(task_type, playTime, task_code, is_login);
    }
    // 统计未登录用户880弹出dialog show次数
    public static void onStatisticNotloginPlayerScore30minCompeletToastShow(int wait_time){
        // The target name lacks Compelet: onStatisticNotloginPlayerScore30minToastShow. The
        // logged-in relay below keeps Compelet.
        StatisticOnPlayer.onStatisticNotloginPlayerScore30minToastShow(wait_time);
    }
    //   统计登录用户880弹出dialog show次数
    public static void onStatisticLoginPlayerScore30minCompeletToastShow(int wait_time){
        StatisticOnPlayer.onStatisticLoginPlayerScore30minCompeletToastShow(wait_time);
    }

    // 统计点击dialog去登录按钮
    public static void onStatisticPlayerScore30minCompeletClickToLogin(int wait_time){
        // The 30-minute and share relays from here take a single int wait_time.
        StatisticOnPlayer.onStatisticPlayerScore30minCompeletClickToLogin(wait_time);
    }

    // 统计登录页面show 次数
    public static void onStatisticPlayerScore30minCompeletLoginViewShow(int wait_time){
        StatisticOnPlayer.onStatisticPlayerScore30minCompeletLoginViewShow(wait_time);
    }

    // 统计未登录dialog分享页面show次数
    public static void onStatisticNotloginPlayerScoreSharePanelShow(int wait_time){
        StatisticOnPlayer.onStatisticNotloginPlayerScoreSharePanelShow(wait_time);
    }

    // 统计未登录dialog分享页面点击分享按钮次数
    public static void onStatisticNotloginPlayerScoreSharePanelButtonClick(int wait_time){
        StatisticOnPlayer.onStatisticNotloginPlayerScoreSharePanelButtonClick(wait_time);
    }

    // 统计登入用户分享成功播放界面toast展示次数
    public static void onStatisticLoginPlayerScoreShareToastShow(int wait_time){
        StatisticOnPlayer.onStatisticLoginPlayerScoreShareToastShow(wait_time);
    }

    // 分享任务完成，即领取积分成功提示
    public static void onStatisticPlayerScoreShareTaskHaveDone(int task_code){
        // Takes task_code rather than wait_time, like the 30-minute completion relay after it.
        StatisticOnPlayer.onStatisticPlayerScoreShareTaskHaveDone(task_code);
    }

    // 30分钟任务完成提示，即领取积分成功提示
    public static void onStatisticPlayerScore30minTaskHaveDone(int task_code){
        StatisticOnPlayer.onStatisticPlayerScore30minTaskHaveDone(task_code);
    }
    /**
     * 统计竖屏不喜欢该视频
     * @param playTime
     */
    public static void onStatisticDislikeVideo(int playTime) {
        // The dislike, like and download relays here go to StatisticOnPortrait rather than
        // StatisticOnPlayer.
        StatisticOnPortrait.onStatisticDislikeVideo(playTime);
    }
    /**
     * 统计竖屏喜欢
     * @param playTime
     */
    public static void onStatisticLikeVideo(int playTime) {
        StatisticOnPortrait.onStatisticLikeVideo(playTime);
    }
    /**
     * 统计竖屏下载
     * @param playTime
     */
    public static void onStatisticDownloadVideo(boolean isPortrait,VIDEO_TYPE type, int playTime) {
        // The VIDEO_TYPE value sits between isPortrait and playTime. This flag means portrait, the
        // reverse sense of the isLandscape flags used elsewhere.
        StatisticOnPortrait.onStatisticDownloadVideo(isPortrait,type, playTime);
    }
    /**
     * 统计教育包购买点击
     * @param cid
     * @param aid
     * @param ta
     * @param banner
     * @param palytime
     */
    public static void onStatisticEducationPackageBuyClick(String cid,String aid,String ta,String banner,int palytime){
        // The parameter keeps the palytime spelling. The five values go through in cid, aid, ta,
        // banner, palytime order.
        StatisticOnPortrait.onStatisticEducationPackageBuyClick(cid, aid, ta, banner, palytime);
    }

    /**
     * 统计卡片点击查看全部按钮
     * @param id (教育包id)
     * @param cid
     * @param aid
     * @param ta
     * @param palytime
     */

    public static void onStatisticCardSeeMoreClick(String id,String cid,String aid,String ta,int palytime){
        // The education package id comes first, followed by cid, aid, ta and palytime.
        StatisticOnPortrait.onStatisticCardSeeMoreClick( id, cid, aid, ta, palytime);
    }

    /**
     * 统计竖屏点击tag选集
     * @param playTime
     */
    public static void onStatisticPortraitEpisodeScrollDragTag(int playTime){
        StatisticOnPortrait.onStatisticPortraitEpisodeScrollDragTag(playTime);
    }
    
    public static void onStatisticEducationPanelShow(String cid, String aid, int playTime) {
        // cid and aid are Strings and playTime is an int, passed in that order.
        StatisticOnPortrait.onStatisticEducationPanelShow(cid, aid, playTime);
    }
    
    public static void onStatisticEpisodePanelScrollDragTag(int playTime) {
        StatisticOnPortrait.onStatisticEpisodePanelScrollDragTag(playTime);
    }

    public static void onStatisticEpisodeUserScrollTag(int playTime) {
        StatisticOnPortrait.onStatisticEpisodeUserScrollTag(playTime);
    }
    
    public static void onStatisticEpisodeUserClickTagChange(int playTime) {
        StatisticOnPortrait.onStatisticEpisodeUserClickTagChange(playTime);
    }

    public static void onStatisticDownloadPanelVideo(boolean isPortrait, VIDEO_TYPE type, int playTime) {
        // Panel download uses the same isPortrait, VIDEO_TYPE, playTime order as
        // onStatisticDownloadVideo.
        StatisticOnPortrait.onStatisticDownloadPanelVideo(isPortrait, type, playTime);
    }

    public static void onStatisticShowVVGraph(int playTime) {
        StatisticOnPortrait.onStatisticShowVVGraph(playTime);
    }

    /**
     * 统计显示下载弹窗
     */
    public static void onStatisticShowDownloadDialog(boolean isLandscape, CouponsData couponData, boolean isDubai) {
        // The CouponsData object is handed over without a null check, together with the two flags,
        // in the order received.
        StatisticOnPlayer.onStatisticShowDownloadDialog(isLandscape, couponData, isDubai);
    }

    /**
     * 统计点击下载弹窗
     */
    public static void onStatisticClickDownloadDialog(boolean isLandscape, CouponsData couponData, boolean isDubai) {
        // Same three arguments as the display relay, so both calls can share the caller's values.
        StatisticOnPlayer.onStatisticClickDownloadDialog(isLandscape, couponData, isDubai);
    }

    /**
     * 统计打开杜比
     */
    public static void onStatisticDolbyOnClick(int playTime) {
        StatisticOnPlayer.onStatisticDolbyOnClick(playTime);
    }

    /**
     * 统计关闭杜比
     */
    public static void onStatisticDolbyOffClick(int playTime) {
        StatisticOnPlayer.onStatisticDolbyOffClick(playTime);
    }

    /**
     * 统计杜比无效点击
     */
    public static void onStatisticInvalidDolbyClick(int playTime) {
        // Only playTime is passed; no Dolby state is sent with the invalid click.
        StatisticOnPlayer.onStatisticInvalidDolbyClick(playTime);
    }
    /**
     * 统计杜比按钮展示
     */
    public static void onStatisticDolbyButtonShow(int playTime) {
        StatisticOnPlayer.onStatisticDolbyButtonShow(playTime);
    }

    /**
     * 统计杜比自动打开
     */
    public static void onStatisticAutoOpenDolby() {
        // Argument-free, unlike the other Dolby relays nearby, which pass playTime.
        StatisticOnPlayer.onStatisticAutoOpenDolby();
    }

    /**
     * 统计下载按钮展示
     */
    public static void onStatisticDownloadButtonShow(String cid) {
        // The target is spelled onStatisticDownloadButtomShow, on StatisticOnPortrait.
        StatisticOnPortrait.onStatisticDownloadButtomShow(cid);
    }

    public static void onStatisticRateTipCloseClick(boolean isLandscape) {
        // The target is onLongyuanClickRateTipClose, and only the orientation flag is sent.
        StatisticOnPlayer.onLongyuanClickRateTipClose(isLandscape);
    }

    public static void OnSaveVIPPreADTimeTipsShow() {
        // The forwarder starts with a capital O, and the target changes AD to Ad:
        // onLongyuanSaveVIPPreAdTimeTipsShow.
        StatisticOnPlayer.onLongyuanSaveVIPPreAdTimeTipsShow();
    }

    //第一次进入拍摄页面点击云加入二创按钮统计
    public static void onStatisticFirstCaptureVideoCircleIconClick(){
        StatisticOnPlayer.onStatisticFirstCaptureVideoCircleIconClick();
    }

    //拍摄点击投票icon展示
    public static void onStatisticLandVoteIconClick(String cid, String aid, String vid){
        // Passes cid, aid and vid in that order; the share relay below uses the same three.
        StatisticOnPlayer.onStatisticLandVoteIconClick(cid, aid, vid);
    }
    //点击拍摄按钮
    public static void onStatisticCaptureIconClick(){
        StatisticOnPlayer.onStatisticCaptureIconClick();
    }

    //拍摄点击吐在ICON展示
    public static void onStatisticShareCaptureClick(String cid, String aid,  String vid){
        StatisticOnPlayer.onStatisticShareCaptureClick(cid, aid, vid);
    }

    //整体曝光
    public static void onStatisticCaptureViewShow(){
        // The capture relays from here through the not-logged-in tip all take no arguments.
        StatisticOnPlayer.onStatisticCaptureViewShow();
    }
    //点击取消按钮次数
    public static void onStatisticCaptureViewClickCancel(){
        StatisticOnPlayer.onStatisticCaptureViewClickCancel();
    }

    //倒计时关闭按钮
    public static void onStatisticCaptureCountTimeCloseClick(){
        StatisticOnPlayer.onStatisticCaptureCountTimeCloseClick();
    }

    //预览关闭按钮
    public static void onStatisticCapturePreViewVideoCloseClick(){
        StatisticOnPlayer.onStatisticCapturePreViewVideoCloseClick();
    }

    //录制点击结束按钮次数
    public static void onStatisticCaptureVideoClickStopButton(){
        StatisticOnPlayer.onStatisticCaptureVideoClickStopButton();
    }

    //点击填写标题按钮
    public static void onStatisticCaptureVideoEditTitleClick(){
        StatisticOnPlayer.onStatisticCaptureVideoEditTitleClick();
    }

    //确认提交次数
    public static void onStatisticCaptureVideoEditTitleSubmit(){
        // Submit and submit-success are separate argument-free relays, and each has to be called
        // at its own point.
        StatisticOnPlayer.onStatisticCaptureVideoEditTitleSubmit();
    }

    //标题提交成功
    public static void onStatisticCaptureVideoEditTitleSubmitSuccess(){
        StatisticOnPlayer.onStatisticCaptureVideoEditTitleSubmitSuccess();
    }

    //取消次数
    public static void onStatisticCaptureVideoEditTitleCancel(){
        StatisticOnPlayer.onStatisticCaptureVideoEditTitleCancel();
    }
    //继续编辑按钮
    public static void onStatisticCaptureVideoEditTitleContinue(){
        StatisticOnPlayer.onStatisticCaptureVideoEditTitleContinue();
    }

    //结果页整体曝光
    public static void onStatisticCaptureVideoResultPageShow(){
        StatisticOnPlayer.onStatisticCaptureVideoResultPageShow();
    }

    //已登陆用户曝光"获得共享IP"
    public static void onStatisticCaptureVideoHasLoginUserToGetScoreTipShow(){
        StatisticOnPlayer.onStatisticCaptureVideoHasLoginUserToGetScoreTipShow();
    }

    //未登录用户曝光  “登录后获取共享积分”
    public static void onStatisticCaptureVideoNotLoginUserToGetScoreTipShow(){
        StatisticOnPlayer.onStatisticCaptureVideoNotLoginUserToGetScoreTipShow();
    }
    

    /**
     * 统计试看
     */
    public static void onStatisticTrysee(String cid) {
        StatisticOnPlayer.onStatisticTrysee(cid);
    }

    /**
     * 统计无网弹窗展现
     */
    public static void onStatisticNetDataSizeShow(boolean isLandscape,boolean hasYet) {
        // hasYet is a second boolean passed after isLandscape; the play-click relay below takes
        // only isLandscape.
        StatisticOnPlayer.onStatisticNetDataSizeShow(isLandscape,hasYet);
    }

    /**
     * 统计无网弹窗点击播放
     */
    public static void onStatisticNetDataSizeClickPlay(boolean isLandscape) {
        StatisticOnPlayer.onStatisticNetDataSizeClickPlay(isLandscape);
    }


    /**
     * 播放器内容页“只看TA”
     */
    public static void onstatisticOnlyYouLayerShowPingback(String collectionId){
        // The four only-you relays share the collectionId argument, and the item-click one adds
        // vid. All four names begin with a lowercase onstatistic.
        StatisticOnPlayer.onstatisticOnlyYouLayerShowPingback(collectionId);
    }

    public static void onstatisticOnlyYouBtnClickPingback(String collectionId){
        StatisticOnPlayer.onstatisticOnlyYouBtnClickPingback(collectionId);
    }

    public static void onstatisticOnlyYouIconClickPingback(String collectionId){
        StatisticOnPlayer.onstatisticOnlyYouIconClickPingback(collectionId);
    }

    public static void onstatisticOnlyYouLayerItemClickPingback(String collectionId,String vid){
        StatisticOnPlayer.onstatisticOnlyYouLayerItemClickPingback(collectionId,vid);
    }
    /**
     * 统计竖屏点击进入体育赛事详情页
     */
    public static void onStatisticPortraitClickPKCard(String tvid){
        StatisticOnPlayer.onStatisticPortraitClickPKCard(tvid);
    }

    /**
     * 统计房贴晴雨表点击
     */
    public static void onStatisticClickAnimationTips() {
        StatisticOnPlayer.onStatisticClickAnimationTips();
    }

    /**
     * 关闭晴雨表
     */
    public static void onStatisticClickAnimationTipsClose() {
        StatisticOnPlayer.onStatisticClickAnimationTipsClose();
    }

    /**
     * 统计头条点击关闭流量
     * @param playTime
     */
    public static void onStatisticsClickFreeNetDataFullPlay(int playTime) {
        StatisticOnPlayer.onStatisticsClickFreeNetDataFullPlay(playTime);
    }
    /**
     * 曝光晴雨表
     * @param cid
     * @param aid
     * @param vid
     */

    public static void onStatisticAnimationTipsShow(String cid, String aid, int vid) {
        // vid is an int here while cid and aid are Strings.
        StatisticOnPlayer.onStatisticAnimationTipsShow(cid, aid, vid);
    }

    /**
     * 关闭竖屏分享弹窗
     */
    public static void onStatisticsClickPortraitSharePopupWindowClose(){
    	StatisticOnPlayer.onStatisticsClickPortraitSharePopupWindowClose();
    }
    
    
    /**
     * 竖屏分享弹窗点击跳转手q领取
     */
    public static void onStatisticsClickPortraitSharePopupWindowGet(){
    	StatisticOnPlayer.onStatisticsClickPortraitSharePopupWindowGet();
    }
    
    
    /**
     * 竖屏分享弹窗出现
     */
    public static void onStatisticsShowPortraitSharePopupWindow(){
    	StatisticOnPlayer.onStatisticsShowPortraitSharePopupWindow();
    }
    
    /**
     * 统计tv投屏pop点击
     */
    public static void onStatisticsCastPopClicked(int playUtc) {
    	// The argument is named playUtc here and is forwarded unchanged to
    	// onLongyuanCastPopClicked.
    	StatisticOnPlayer.onLongyuanCastPopClicked(playUtc);
    }

    /**
     * 综艺ABTest
     */
    public static void onStatisticsShowABLogic(boolean isLandscape, String abTestPingback){
        // TextUtils.isEmpty is true for both null and an empty string, so either input drops the
        // event and nothing is sent. Any non-empty string, even whitespace, is forwarded. Example:
        // null → skipped; "" → skipped; " " → forwarded with the caller's isLandscape.
        if(!TextUtils.isEmpty(abTestPingback)){
            StatisticOnPlayer.onStatisticsShowABLogic(isLandscape, abTestPingback);
        }
    }

    //点击拍摄
    public static void onStatisticCaptureVideoClick(boolean isLandscape){
        // Only this first capture click takes isLandscape; the login, finish, create and query
        // relays after it take nothing.
        StatisticOnPlayer.onStatisticCaptureVideoClick(isLandscape);
    }

    //拍摄登录提示点击确定
    public static void onStatisticCaptureVideoClickLoginOK(){
        StatisticOnPlayer.onStatisticCaptureVideoClickLoginOK();
    }

    //拍摄登录提示点击取消
    public static void onStatisticCaptureVideoClickLoginCancel(){
        StatisticOnPlayer.onStatisticCaptureVideoClickLoginCancel();
    }

    //拍摄点击完成按钮
    public static void onStatisticCaptureVideoFinishButtonClick(){
        StatisticOnPlayer.onStatisticCaptureVideoFinishButtonClick();
    }

    //拍摄生成成功
    public static void onStatisticCaptureVideoCreatSuccess(){
        StatisticOnPlayer.onStatisticCaptureVideoCreatSuccess();
    }

    //拍摄查询失败
    public static void onStatisticCaptureVideoQueryFail(){
        StatisticOnPlayer.onStatisticCaptureVideoQueryFail();
    }

    // 横屏影片评分入口展示
    public static void onShowLandMovieRatingEntrance(String cid, String albumId, String tvId, String extra) {
        // extra is the last String, after cid, albumId and tvId.
        StatisticOnPlayer.onShowLandMovieRatingEntrance(cid, albumId, tvId, extra);
    }

    // 横屏影片评分提交
    public static void onClickLandMovieRatingSubmit(String cid, String albumId, int score, String tvId,
            String block, String rseat) {
        // score is an int placed between albumId and tvId. block and rseat come last as strings
        // from the caller, unlike the pad methods above, which fix them in code.
        StatisticOnPlayer.onClickLandMovieRatingSubmit(cid, albumId, score, tvId, block, rseat);
    }

    // 横屏影片评分关闭
    public static void onClickLandMovieRatingClose(String cid) {
        StatisticOnPlayer.onClickLandMovieRatingClose(cid);
    }

    public static void onClickLandMovieScoreIcon() {
        StatisticOnPlayer.onClickLandMovieScoreIcon();
    }

    public static void onShowMovieRatingEntrance() {
        StatisticOnPlayer.onShowMovieRatingEntrance();
    }

    public static void onClickMovieRatingEntrance(boolean isLandscape) {
        StatisticOnPlayer.onClickMovieRatingEntrance(isLandscape);
    }

    public static void onClickMovieRatingSubmit() {
        StatisticOnPlayer.onClickMovieRatingSubmit();
    }

    public static void onClickMovieRatingSubmitRecommend(boolean isLandscape, int score, String cid,
            String albumId, String tvId) {
        // isLandscape and score come before the three ids in this recommend variant.
        StatisticOnPlayer.onClickMovieRatingSubmitRecommend(isLandscape, score, cid, albumId, tvId);
    }

    public static void onClickMovieRatingClose() {
        StatisticOnPlayer.onClickMovieRatingClose();
    }

    // 返回挽留浮层展示
    public static void onStatisticsShowBackPopLayer(String source) {
        // The target drops the Statistics word: onShowBackPopLayer, and likewise
        // onClickBackPopLayer below.
        StatisticOnPlayer.onShowBackPopLayer(source);
    }

    // 返回挽留浮层点击
    public static void onStatisticsClickBackPopLayer(String source) {
        StatisticOnPlayer.onClickBackPopLayer(source);
    }

    public static void onSegmentVideoEndShow(boolean isLandscape, int playTime) {
        StatisticOnPlayer.onSegmentVideoEndShow(isLandscape, playTime);
    }

    public static void onSegmentVideoClick(int playTime, String tvid, String aid, String vid) {
        // The ids are passed as tvid, aid, vid, after playTime.
        StatisticOnPlayer.onSegmentVideoClick(playTime, tvid, aid, vid);
    }

    public static void onStatisticFcOrFv(String value) {
        // value is passed through unchanged with no empty or null check, unlike the AB-test relay.
        StatisticOnPlayer.onStatisticFcOrFv(value);
    }

    // 全屏面板点击音频图标
    public static void onStatisticFullPanelAudioIconClick(boolean isAudioMode) {
        // The single boolean is passed as received; the portrait panel relay below has the same
        // signature.
        StatisticOnPlayer.onStatisticFullPanelAudioIconClick(isAudioMode);
    }

    // 竖屏面板点击音频图标
    public static void onStatisticPortraitPanelAudioIconClick(boolean isAudioMode) {
        StatisticOnPlayer.onStatisticPortraitPanelAudioIconClick(isAudioMode);
    }

    public static void onStatisticFullAudioPanelBackToVideoClick() {
        StatisticOnPlayer.onStatisticFullAudioPanelBackToVideoClick();
    }

    public static void onStatisticPortraitAudioPanelBackToVideoClick() {
        StatisticOnPlayer.onStatisticPortraitAudioPanelBackToVideoClick();
    }

    public static void onStatisticAudioWifiToMobileContinuePlay(boolean isLandscape) {
        StatisticOnPlayer.onStatisticAudioWifiToMobileContinuePlay(isLandscape);
    }

    public static void onStatisticAudioToVideoLoadingShow(boolean isLandscape, String cid, String aid, String vid) {
        // The loading, support, error and tip relays from here through
        // onStatisticSwitchToAudioShow share the isLandscape, cid, aid, vid signature.
        StatisticOnPlayer.onStatisticAudioToVideoLoadingShow(isLandscape, cid, aid, vid);
    }

    public static void onStatisticVideoToAudioLoadingShow(boolean isLandscape, String cid, String aid, String vid) {
        StatisticOnPlayer.onStatisticVideoToAudioLoadingShow(isLandscape, cid, aid, vid);
    }

    public static void onStatisticVideoNotSupportToAudio(boolean isLandscape, String cid, String aid, String vid) {
        StatisticOnPlayer.onStatisticVideoNotSupportToAudio(isLandscape, cid, aid, vid);
    }

    public static void onStatisticAudioPlayError(boolean isLandscape, String cid, String aid, String vid) {
        StatisticOnPlayer.onStatisticAudioPlayError(isLandscape, cid, aid, vid);
    }

    public static void onStatisticMobileToAudioTipShow(boolean isLandscape, String cid, String aid, String vid) {
        StatisticOnPlayer.onStatisticMobileToAudioTipShow(isLandscape, cid, aid, vid);
    }

    public static void onStatisticBackToVideoShow(boolean isLandscape, String cid, String aid, String vid) {
        StatisticOnPlayer.onStatisticBackToVideoShow(isLandscape, cid, aid, vid);
    }

    public static void onStatisticSwitchToAudioShow(boolean isLandscape, String cid, String aid, String vid) {
        StatisticOnPlayer.onStatisticSwitchToAudioShow(isLandscape, cid, aid, vid);
    }

    public static void onStatisticAudioModePanelClick(boolean isLandscape) {
        StatisticOnPlayer.onStatisticAudioModePanelClick(isLandscape);
    }

    public static void segmentVideoChangetoLand() {
        // The only method in this class whose name does not start with on or On.
        StatisticOnPlayer.segmentVideoChangetoLand();
    }

    // VIP遮罩中的投屏按钮展示
    public static void onCastBtnInVipMaskShow() {
        StatisticOnPlayer.onCastBtnInVipMaskShow();
    }

    // VIP遮罩中的投屏按钮点击
    public static void onCastBtnInVipMaskClick() {
        StatisticOnPlayer.onCastBtnInVipMaskClick();
    }

    public static void onClickVipGiveIconPingback() {
        // The VIP-give relays from here through the network-error one take no arguments, except
        // onClickVipGiveQuDaoItemPingback, which takes a position.
        StatisticOnPlayer.onClickVipGiveIconPingback();
    }

    public static void onShowVipGiveIconPingback() {
        StatisticOnPlayer.onShowVipGiveIconPingback();
    }

    public static void onClickVipGiveTabPingback() {
        StatisticOnPlayer.onClickVipGiveTabPingback();
    }

    public static void onShowVipGiveTabPingback() {
        StatisticOnPlayer.onShowVipGiveTabPingback();
    }

    public static void onShowVipGiveTipsNoConsumePingback() {
        StatisticOnPlayer.onShowVipGiveTipsNoConsumePingback();
    }

    public static void onShowVipGiveTipsConsumePingback() {
        StatisticOnPlayer.onShowVipGiveTipsConsumePingback();
    }

    public static void onClickVipGiveTipsNoConsumePingback() {
        StatisticOnPlayer.onClickVipGiveTipsNoConsumePingback();
    }

    public static void onClickVipGiveTipsConsumePingback() {
        StatisticOnPlayer.onClickVipGiveTipsConsumePingback();
    }

    public static void onClickVipGiveQuDaoItemPingback(int position) {
        // position is an int forwarded unchanged. No range check happens here, so any value
        // reaches the target as is.
        StatisticOnPlayer.onClickVipGiveQuDaoItemPingback(position);
    }

    public static void onClickVipGiveDialogBuyVipPingback() {
        StatisticOnPlayer.onClickVipGiveDialogBuyVipPingback();
    }

    public static void onClickVipGiveDialogLoginOrBuyPingback() {
        StatisticOnPlayer.onClickVipGiveDialogLoginOrBuyPingback();
    }

    public static void onShowVipGiveUsingCouponPingback() {
        StatisticOnPlayer.onShowVipGiveUsingCouponPingback();
    }

    public static void onShowVipGiveBuyVideoPingback() {
        StatisticOnPlayer.onShowVipGiveBuyVideoPingback();
    }

    public static void onShowVipGiveNoSendTimesPingback() {
        StatisticOnPlayer.onShowVipGiveNoSendTimesPingback();
    }

    public static void onShowVipGiveUnloginPingback() {
        StatisticOnPlayer.onShowVipGiveUnloginPingback();
    }

    public static void onClickVipGiveNoSendTimesCancelBtnPingback() {
        StatisticOnPlayer.onClickVipGiveNoSendTimesCancelBtnPingback();
    }

    public static void onClickVipGiveUnloginCancelBtnPingback() {
        StatisticOnPlayer.onClickVipGiveUnloginCancelBtnPingback();
    }

    public static void onClickVipGiveCloseIconPingback() {
        StatisticOnPlayer.onClickVipGiveCloseIconPingback();
    }

    public static void onClickVipGiveUsingCouponPingback() {
        StatisticOnPlayer.onClickVipGiveUsingCouponPingback();
    }

    public static void onClickVipGiveTipsUsingCouponPingback() {
        StatisticOnPlayer.onClickVipGiveTipsUsingCouponPingback();
    }

    public static void onClickVipGiveTipsBuyVideoPingback() {
        StatisticOnPlayer.onClickVipGiveTipsBuyVideoPingback();
    }

    public static void onClickVipGiveBuyVideoPingback() {
        StatisticOnPlayer.onClickVipGiveBuyVideoPingback();
    }

    public static void onClickVipGiveBuyVipPingback() {
        StatisticOnPlayer.onClickVipGiveBuyVipPingback();
    }

    public static void onShowVipGiveNetworkErrorPingback() {
        StatisticOnPlayer.onShowVipGiveNetworkErrorPingback();
    }

	/**
	* 统计杜比tips展示
	* @param tv_id
	* @param album_id
	* @param vid
	* @param cid
	*/
	public static void onDolbyTipsShowPingback(String tv_id, String album_id, String vid, String cid){
	    // The argument order is tv_id, album_id, vid, cid, with cid last, unlike the relays that
	    // put cid first.
	    StatisticOnPlayer.onDolbyTipsShowPingback(tv_id, album_id, vid, cid);
	}
	/**
	 * 统计杜比tips点击
	 * @param tv_id
	 * @param album_id
	 */
	public static void onDolbyTipsClickPingback(String tv_id, String album_id){
	    StatisticOnPlayer.onDolbyTipsClickPingback(tv_id, album_id);
	}
	
	/**
	 * 统计赞赏vip弹框展示
	 * @param position 弹窗位置
	 */
	public static void onShareLimitVipShowPingback(String position){
	    // position is a String here, unlike the int position of the VIP-give item relay.
	    StatisticOnPlayer.onShareLimitVipShowPingback(position);
	}
	
	/**
	 * 统计赞赏vip弹框点击
	 * @param position 弹窗位置
	 */
	public static void onShareLimitVipClickPingback(String position){
	    StatisticOnPlayer.onShareLimitVipClickPingback(position);
	}
	 
	
	/* ------------------------------------------------------竖屏横屏新样式-start-------------------------------------------------  */
	/**
	* 竖屏top banner展现pingback
	*/
	public static void onStatisticPortraitTopBannerShow() {
	    StatisticOnPlayer.onStatisticPortraitTopBannerShow();
	}
	/**
	* 点击竖屏 播放/暂停按钮
	*/
	public static void onStatisticPortraitTopBannerPlayClick() {
	    StatisticOnPlayer.onStatisticPortraitTopBannerPlayClick();
	}
	
	/**
	* 点击竖屏 返回按钮
	*/
	public static void onStatisticPortraitTopBannerBackClick() {
	    StatisticOnPlayer.onStatisticPortraitTopBannerBackClick();
	}
	
	/**
	 * 统计点击播放器定时关闭航标（竖屏&横屏） 
	 */
	public static void onStatisticAudioModeShowTimingPanelClick(){
	    StatisticOnPlayer.onStatisticAudioModeShowTimingPanelClick();
	}
	
	/**
	 * 音频模式下，统计定时关闭面板点击
	 */
	public static void onStatisticAudioModeTimingCloseClick(){
	    StatisticOnPlayer.onStatisticAudioModeTimingCloseClick();
	}
	
	/**
	 * 音频模式下，统计播放完成关闭
	 */
	public static void onStatisticAudioModeTimingVideoCompleteClick(){
	    StatisticOnPlayer.onStatisticAudioModeTimingVideoCompleteClick();
	}
	
	/**
	 * 音频模式下，统计30分钟以后关闭
	 */
	public static void onStatisticAudioModeTiming30MinClick(){
	    // The 30, 60 and 90 minute audio-mode timer relays take no play time, unlike the video
	    // timer relays earlier, which pass playTime.
	    StatisticOnPlayer.onStatisticAudioModeTiming30MinClick();
	}
	/**
	 * 音频模式下，统计60分钟以后关闭
	 */
	public static void onStatisticAudioModeTiming60MinClick(){
	    StatisticOnPlayer.onStatisticAudioModeTiming60MinClick();
	}
	/**
	 * 音频模式下，统计90分钟以后关闭
	 */
	public static void onStatisticAudioModeTiming90MinClick(){
	    StatisticOnPlayer.onStatisticAudioModeTiming90MinClick();
	}
	/**
	 * 媒体离线提示框
	 * @param rTime
	 */
	public static void onOfflineToastShow(String rTime){
	    // rTime is a String and is passed on unchanged.
	    StatisticOnPlayer.onOfflineToastShow(rTime);
	}
	/**
	* 网络弹窗点击音频播放统计接口
	*/
	public static void onStatisticNetworkPanelClickAudioMode(boolean isLandscape) {
	    // Carries only isLandscape, in the same single-flag shape as the close-tip relays above.
	    StatisticOnPlayer.onStatisticNetworkPanelClickAudioMode(isLandscape);
	}
	
	/* ------------------------------------------------------竖屏横屏新样式-end-------------------------------------------------  */
}
