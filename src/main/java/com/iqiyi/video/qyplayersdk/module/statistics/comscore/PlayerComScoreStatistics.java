/*
 * Observes player statistics events and turns them into comScore tracking calls. A begin-to-play
 * event creates a fresh ComScoreStatistics tracker and clears the played flag. Detail-fetch and
 * movie-start events store the current PlayerInfo. Movie start, mid-roll end and resumed content
 * start content tracking with labels built from album and video info. Ad starts report an ad type
 * chosen by roll position, while pauses, activity stop and end of playback call stop. The start
 * paths use the tracker without a null check, so event 200 must arrive before any of them.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.comscore;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.FetchVPlayDetailSuccessStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdStateChangeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPausedStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPlayingStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.Pause;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.statistics.ComScoreStatistics;
import org.velreren.basecore.utils.StringUtils;

public class PlayerComScoreStatistics implements IStatisticsEventObserver {

	private static final String TAG = "{PlayerComScoreStatistic}";

	/**
	 * Replaced on every begin-to-play event; stays null until the first one.
	 */
	private ComScoreStatistics mComScoreStatistics;// comScore统计工具
	/**
	 * Set by movie start and cleared by begin-to-play. It lets onPlaying restart content tracking
	 * only after the main content has begun.
	 */
	private boolean isVideoPlayed;
	private PlayerInfo mCurrentVideoInfo;

	@Override
	public void notifyStatisticsEvent(IStatisticsEvent statisticsEvent) {
		// Each code is cast to its matching event class, so an event carrying a code with the
		// wrong class throws ClassCastException. Unlisted codes are ignored.
		switch (statisticsEvent.getStatisticsEventType()) {
		case 200: // 开始播放视频
			onBeginToPlay();
			break;
		case 400: // 获取分集数据成功
			FetchVPlayDetailSuccessStatisticsEvent fetchVPlayDetailSuccessStatisticsEvent = (FetchVPlayDetailSuccessStatisticsEvent) statisticsEvent;
			onFetchVPlayDetailSuccess(fetchVPlayDetailSuccessStatisticsEvent.getPlayerInfo());
			break;
		case 800: // 影片开始播放
			OnMovieStartStatisticsEvent onMovieStartStatisticsEvent = (OnMovieStartStatisticsEvent) statisticsEvent;
			onMovieStart(onMovieStartStatisticsEvent.getPlayerInfo());
			break;
		case 1300: // 广告状态变化
			OnAdStateChangeStatisticsEvent adStateChangeStatisticsEvent = (OnAdStateChangeStatisticsEvent) statisticsEvent;
			onAdStateChange(adStateChangeStatisticsEvent.getAdState(), adStateChangeStatisticsEvent.getAdDuration());
			break;
		case 1000: // 暂停
			OnPausedStatisticsEvent onPausedStatisticsEvent = (OnPausedStatisticsEvent) statisticsEvent;
			onPaused(onPausedStatisticsEvent.getPauseState());
			break;
		case 1500: // Activity stop
			onActivityStop();
			break;
		case 2300: // 结束播放
			onEndPlayVideo();
			break;
		case 900: // 播放中
			OnPlayingStatisticsEvent onPlayingStatisticsEvent = (OnPlayingStatisticsEvent) statisticsEvent;
			onPlaying(onPlayingStatisticsEvent.getVideoType(), onPlayingStatisticsEvent.getAdDuration());
			break;
		default:
			break;
		}
	}

	/**
	 * 开始播放视频
	 */
	public void onBeginToPlay() {
		DebugLog.v("PLAY_SDK", TAG, "handle begin to play video statisticsEvent.");
		mComScoreStatistics = new ComScoreStatistics();
		isVideoPlayed = false;
	}

	/**
	 * 获取分集数据成功
	 * 
	 * @param playerInfo
	 */
	public void onFetchVPlayDetailSuccess(PlayerInfo playerInfo) {
		DebugLog.v("PLAY_SDK", TAG, "handle fetch VPlay detail statisticsEvent.");
		mCurrentVideoInfo = playerInfo;
	}

	/**
	 * 开始播放视频内容
	 * 
	 * @param playerInfo
	 */
	public void onMovieStart(PlayerInfo playerInfo) {
		DebugLog.v("PLAY_SDK", TAG, "handle movie start statisticsEvent.");
		mCurrentVideoInfo = playerInfo;
		isVideoPlayed = true;

		notifyComScoreVideoStart(mCurrentVideoInfo);
	}

	/**
	 * 广告状态变化回调，更新comScore统计信息
	 * 
	 * @param adState 广告状态，可能是广告开始和广告结束状态
	 * @param adDuration
	 */
	public void onAdStateChange(CupidAdState adState, int adDuration) {
		DebugLog.v("PLAY_SDK", TAG, "handle ad state change statisticsEvent.");
		if (adState == null) {
			DebugLog.w("PLAY_SDK", TAG, " comScore ignore current statistics, because adState=null.");
			return;
		}
		// 1.广告开始或结束时需要改变comScore的统计状态；
		// 2.comScore需要根据广告类型来设置adType
		int adType = adState.getAdType();
		// Ad types 0, 2 and 4 select pre-, mid- and post-roll; any other type is ignored. In every
		// handler, state 1 means the ad starts and 0 means it ends.
		if (adType == 0) { // 前贴
			onPreRollAdState(adState, adDuration);
		} else if (adType == 2) { // 中贴
			onMidRollAdState(adState, adDuration);
		} else if (adType == 4) { // 后贴
			onPostRollAdState(adState, adDuration);
		}
	}

	/**
	 * 前贴广告开始与结束处理
	 * 
	 * @param adState
	 */
	private void onPreRollAdState(CupidAdState adState, int adDuration) {
		int state = adState.getAdState();
		// No stop comes before a pre-roll ad, because content has not started yet. Content
		// tracking after the ad starts later through onMovieStart.
		if (state == 1) {
			notifyComScoreAdStart(adDuration, 211);
		} else if (state == 0) {
			notifyComScoreStop("preRollAdEnd");
		}
	}

	/**
	 * 中贴广告开始与结束处理
	 * 
	 * @param adState
	 */
	private void onMidRollAdState(CupidAdState adState, int adDuration) {
		int state = adState.getAdState();
		if (state == 1) {
			// Stops content tracking before switching to the ad, and after the ad resumes content
			// with the stored PlayerInfo.
			notifyComScoreStop("midRollAdBegin");
			notifyComScoreAdStart(adDuration, 212);
		} else if (state == 0) {
			notifyComScoreStop("midRollAdEnd");
			notifyComScoreVideoStart(mCurrentVideoInfo);
		}
	}

	/**
	 * 后贴广告开始与结束处理
	 * 
	 * @param adState
	 */
	private void onPostRollAdState(CupidAdState adState, int adDuration) {
		int state = adState.getAdState();
		if (state == 1) {
			// At post-roll end the handler only stops, because no content follows.
			notifyComScoreStop("postRollAdBegin");
			notifyComScoreAdStart(adDuration, 213);
		} else if (state == 0) {
			notifyComScoreStop("postRollAdEnd");
		}
	}

	/**
	 * 向comScore发送广告开始播放的统计
	 * 
	 * @param adDuration
	 * @param adtype
	 */
	private void notifyComScoreAdStart(int adDuration, int adtype) {
		// The ad labels carry only the clip length in milliseconds.
		Map<String, String> labels = constructAdMetaData(adDuration);

		if (DebugLog.isDebug()){
			DebugLog.i("PLAY_SDK", TAG, String.format("comScore begin to play ad, adType=%s, meta=%s",
					ComScoreStatisticsUtil.adTypeToString(adtype),
					labels));
		}

		mComScoreStatistics.playVideoAdvertisement(labels, adtype);
	}

	/**
	 * 向comScore发送影片开始播放的统计
	 * 
	 * @param videoInfo
	 */
	private void notifyComScoreVideoStart(PlayerInfo videoInfo) {
		Map<String, String> labels = constructVideoMetaData(videoInfo);
		int contentType = confirmContentType(videoInfo);

		if (DebugLog.isDebug()){
			DebugLog.i("PLAY_SDK", TAG, String.format("comScore begin to play video, contentType=%s, meta=%s",
					ComScoreStatisticsUtil.contentTypeToString(contentType),
					labels));
		}

		mComScoreStatistics.playVideoContentPart(labels, contentType);
	}

	/**
	 * 为影片构建metadata用于comScore统计
	 * 
	 * @param videoInfo
	 * @return
	 */
	private Map<String, String> constructVideoMetaData(PlayerInfo videoInfo) {
		Map<String, String> labels = new HashMap<String, String>();
		// Some keys are given null values on purpose, which HashMap accepts. PlayerInfoUtils
		// supplies the id values, and the null check on videoInfo below guards only the album and
		// video parts.
		labels.put("ns_st_ci", PlayerInfoUtils.getTvId(videoInfo));
		labels.put("ns_st_pu", null);
		labels.put("ns_st_tep", "");
		labels.put("ns_st_sn", null);
		labels.put("ns_st_ia", "0");
		labels.put("ns_st_st", "iqiyi");
		labels.put("c4", "" + PlayerInfoUtils.getCid(videoInfo));

		if (videoInfo != null) {
			PlayerAlbumInfo albumInfo = videoInfo.getAlbumInfo();
			if (albumInfo != null) {
				// The album duration is multiplied by 1000, so "1500" becomes "1500000"; a value
				// that does not parse becomes 0.
				labels.put("ns_st_cl", "" + (StringUtils.toLong(albumInfo.getDuration(), 0L) * 1000));
				String title = albumInfo.getTitle();
				labels.put("ns_st_pr", title == null ? "" : title);
				labels.put("ns_st_tpr", PlayerInfoUtils.getAlbumId(videoInfo));
				String tag = albumInfo.getTag();
				// Spaces in the tag become commas, so "a b c" becomes "a,b,c".
				labels.put("ns_st_ge", tag == null ? "" : tag.replace(" ", ","));
				labels.put("ns_st_ce", isFulllEpisode(albumInfo) ? "1" : "0");
			}

			PlayerVideoInfo videoSubInfo = videoInfo.getVideoInfo();
			if (videoSubInfo != null) {
				String subtitle = videoSubInfo.getSubtitle();
				labels.put("ns_st_ep", subtitle == null ? "" : subtitle);
				// The order is zero-padded to two digits, so 3 becomes "03" and 12 stays "12".
				labels.put("ns_st_en", String.format("%02d", videoSubInfo.getOrder()));
			}
		}
		return labels;
	}
	
	/**
	 * An album with at most one item always counts as complete. Otherwise ps must equal the total:
	 * 24 of 24 is true and 10 of 24 is false.
	 */
	private boolean isFulllEpisode(final PlayerAlbumInfo playerAlbumInfo){
		int total = playerAlbumInfo.getTotalTvs();
		if(total>1){
			int currentEposode = playerAlbumInfo.getPs();
			return total == currentEposode ? true : false;
		}else{
			return true;
		}
	}

	/**
	 * 确认影片类型，直播为LIVE，点播需要判断时长（>=10分钟为LONG_FORM_ON_DEMAND）
	 * 
	 * @param videoInfo
	 * @return
	 */
	private int confirmContentType(PlayerInfo videoInfo) {
		// Live content returns 113 whatever its duration.
		if (PlayerInfoUtils.isLive(videoInfo)) {
			return 113;
		}

		long duration = -1;
		if (videoInfo != null) {
			PlayerAlbumInfo albumInfo = videoInfo.getAlbumInfo();
			if (albumInfo != null) {
				duration = StringUtils.toLong(albumInfo.getDuration(), -1L);
			}
		}
		// Missing info or an unparseable duration leaves -1, which gives 111. The boundary is 600:
		// 599 gives 111 and 600 gives 112.
		if (duration < 600) {
			return 111;
		} else {
			return 112;
		}
	}

	/**
	 * 为广告构建metadata用于comScore统计
	 * 
	 * @param adDuration
	 * @return
	 */
	private Map<String, String> constructAdMetaData(int adDuration) {
		Map<String, String> labels = new HashMap<String, String>();
		// Converts seconds to milliseconds in int arithmetic, so 15 gives "15000".
		labels.put("ns_st_cl", "" + (adDuration * 1000));
		return labels;
	}

	/**
	 * 开始播放
	 */
	public void onPlaying(int videoType, int adDuration) {
		DebugLog.v("PLAY_SDK", TAG, "handle onPlaying statisticsEvent.");
		// Only video type 3 restarts content tracking. Playing events before movie start, such as
		// during a pre-roll, are ignored.
		if (videoType == 3) {
			if (isVideoPlayed) {
				notifyComScoreVideoStart(mCurrentVideoInfo);
			} else {
				DebugLog.d("PLAY_SDK", TAG, "recieve video onPlaying, but the video doesn't start, ignore it.");
			}
		}
	}

	/**
	 * 暂停播放
	 * 
	 * @param pause
	 */
	public void onPaused(Pause pause) {
		// pause must be non-null, and only a pause of video type 3 stops tracking.
		if (pause.getVideoType() == 3) {
			notifyComScoreStop("onPaused");
		}
	}

	/**
	 * 点击home或host返回
	 */
	private void onActivityStop() {
		notifyComScoreStop("activityStop");
	}

	/**
	 * 完播行为
	 */
	public void onEndPlayVideo() {
		notifyComScoreStop("endPlayVideo");
	}

	/**
	 * 暂停或结束状态发送comScore结束统计
	 * 
	 * @param source
	 */
	private void notifyComScoreStop(String source) {
		// The null check makes a stop before any begin-to-play event a no-op.
		if (mComScoreStatistics != null) {
			DebugLog.i("PLAY_SDK", TAG, "comScore stop. source=", source);
			mComScoreStatistics.stop();
		}
	}

}
