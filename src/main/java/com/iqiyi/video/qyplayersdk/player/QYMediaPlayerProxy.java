/*
 * Sits between the SDK player and a playback core. It turns a PlayData request into a play call on
 * the core and keeps the current PlayerInfo, ads, statistics, preload, content-buy and play-record
 * helpers in step. playback() first enriches the request with the saved bit rate, play record and
 * downloaded copy, then builds a fresh PlayerInfo and sigt. It then either reuses a matching
 * preloaded video or chooses a path: play at once, fetch VPlay data first, play first and fetch
 * afterwards, or, for core type 4, fetch an MP4 real address. Async results return through the
 * static callback classes, which hold the proxy weakly; the VPlay callbacks drop any result whose
 * sigt no longer matches the current one. mPlayerInfo is replaced through builders rather than
 * changed in place, and each replacement except the clearing in release() is followed by
 * notifyPlayerInfoChanged.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.adapter.DeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.DownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IDownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.data.QYPlayerInfoTools;
import com.iqiyi.video.qyplayersdk.core.data.model.BigCoreBitRate;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.data.model.RenderAndPanoramaInfo;
import com.iqiyi.video.qyplayersdk.core.data.utils.QYPlayerMovieUtils;
import com.iqiyi.video.qyplayersdk.cupid.IQYAd;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidEpisodeInitParam;
import com.iqiyi.video.qyplayersdk.cupid.util.AdDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoInvoker;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.debug.presenter.DebugInfoPresenter;
import com.iqiyi.video.qyplayersdk.interceptor.IDoPlayInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerDownloadConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatistics;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerADConfigObserver;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerDownloadConfigObserver;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerRecordConfigObserver;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.data.parser.EPGLiveDataParser;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerRateUtils;
import com.iqiyi.video.qyplayersdk.player.listener.IFeedPreloadListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.preload.IPreload;
import com.iqiyi.video.qyplayersdk.preload.PreLoadConfig;
import com.iqiyi.video.qyplayersdk.request.mp4address.MP4RealAddrHolder;
import com.iqiyi.video.qyplayersdk.util.QYPlayerRateUtils;
import com.iqiyi.video.qyplayersdk.util.SigtUtils;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayHelper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

import org.teldetix.video.data.PlayErrorMessageMgr;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.util.NetworkUtils;
import org.teldetix.video.utils.LiveTrySeeRCUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.utils.PlayerExceptionTools;
import org.velreren.android.coreplayer.utils.PlayerTrafficeTool;
import org.velreren.android.coreplayer.utils.TraceUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.module.playrecord.exbean.RC;

public class QYMediaPlayerProxy implements IQYPlayerADConfigObserver, IQYPlayerCtrlConfigObserver,
        IQYPlayerDownloadConfigObserver, IQYPlayerRecordConfigObserver {
    private static final String TAG = "QYMediaPlayerProxy";
    private Context mContext;
    private IPlayerCore mPlayerCore;
    private IQYAd mAd;
    private IStatistics mStatistics;
    private IPreload mPreload;
    private IContentBuy mContentBuy;
    /**
     * Taken from the invoker once, at construction. It runs the worker-thread record saves, the
     * deferred VPlay request and the debug toast. release() cancels its queued tasks and then
     * nulls it, after which the async record save and the play-first VPlay fetch skip their work.
     */
    private IScheduledAsyncTask mTaskExecutor;
    /**
     * Latest live-episode data from parseEpisodeMessage. When it is present and the video's ctype
     * is 3, seekTo, getDuration and getCurrentPosition work relative to its start time and live
     * duration instead of the core's raw clock.
     */
    private EPGLiveData mEPGLiveData;
    /**
     * Built once with the core type the invoker reports at construction. updatePlayerCore replaces
     * the core but keeps this helper. Each VPlay request here calls cancel() first, except the
     * follow-up full-info request in BigCoreVPlayCondition.
     */
    private VPlayHelper mVPlayHelper;
    final IPassportAdapter mPassportAdapter;
    /**
     * These adapters are created lazily by playback() and checkRcIfRcStrategyNeeded when still
     * null, and release() sets them back to null.
     */
    IDownloadAdapter mDownloadAdapter;
    IPlayerRecordAdapter mPlayerRecordAdapter;
    IDeviceInfoAdapter mDeviceInfoAdapter;
    IDoPlayInterceptor mDoPlayInterceptor;
    /**
     * Holds the trial-watching data and state. seekTo uses it to refuse seeks past the trial end,
     * savePlayerRecord passes its end time to isSaveRC, and stopPlayback saves the live trial
     * record from it and then resets it.
     */
    final TrialWatchingManager mTrialWatchingManager;
    IFeedPreloadListener mFeedPreloadListener;

    private IProxyInvoker mInvokerQYMediaPlayer;
    /**
     * Snapshot of what is being played. Every change builds a new PlayerInfo and assigns it here.
     * Async callbacks and helpers read this field at the moment they run, so they see whatever
     * playback is current then.
     */
    private PlayerInfo mPlayerInfo;
    /**
     * Token for the current playback: new for each playback(), taken from the preloader when a
     * preloaded video is adopted, and null after stopPlayback(). VPlay callbacks and the
     * play-first worker task compare their captured copy with this value and ignore results that
     * belong to an earlier playback.
     */
    private String mSigt;
    private IPlayerInfoChangeListener mPlayerInfoChangeListener;
    /**
     * Each of the four configs starts from its default and is replaced only by the matching
     * notifyConfigChanged, and only when the new config is not equal to the current one.
     */
    QYPlayerControlConfig mControlConfig = QYPlayerControlConfig.getDefault();
    QYPlayerADConfig mADConfig = QYPlayerADConfig.getDefault();
    QYPlayerDownloadConfig mDownloadConfig = QYPlayerDownloadConfig.getDefault();
    QYPlayerRecordConfig mPlayerRecordConfig = QYPlayerRecordConfig.getDefault();
    /**
     * Copied from the PlayData in playback(), and set to 1 when a preloaded next video starts
     * seamlessly. It is passed to isSaveRC when deciding whether to save a play record.
     */
    private int mPlayType = 0;

    /**
     * Created on the first showDebugInfo call and released in release().
     */
    private IDebugInfoContracts.IPresenter mDebugPresenter;

    /**
     * Only the executor and the core type are read from the invoker here. The VPlay helper is
     * bound to the core type current at this moment, while playback() asks the invoker for the
     * core type again on every call.
     */
    public QYMediaPlayerProxy(Context context, IQYAd ad, IPlayerCore playerCore,
                       IPreload preload, IStatistics statistics, IContentBuy contentBuy,
                       IPassportAdapter passportAdapter, IDoPlayInterceptor doPlayInterceptor,
                       IProxyInvoker invoker) {
        this.mContext = context;
        this.mAd = ad;
        this.mPlayerCore = playerCore;
        this.mStatistics = statistics;
        this.mPreload = preload;
        this.mContentBuy = contentBuy;
        this.mTaskExecutor = invoker.getScheduledAsyncTask();
        this.mVPlayHelper = new VPlayHelper(invoker.getCurrentCoreType());
        this.mPassportAdapter = passportAdapter;
        this.mDoPlayInterceptor = doPlayInterceptor;
        this.mTrialWatchingManager = new TrialWatchingManager(invoker);
        this.mInvokerQYMediaPlayer = invoker;
    }

    /**
     * 切换内核时，需要更新PlayerCore情况
     */
    void updatePlayerCore(IPlayerCore playerCore) {
        // Only the core reference changes. mVPlayHelper keeps the core type it was built with, and
        // nothing is rebuilt or re-logged-in here.
        this.mPlayerCore = playerCore;
    }

    public void init() {
        // Codec, title-skip, color-blindness and extend settings are read from mControlConfig at
        // this moment, so a control config that arrives later does not rebuild the player. User
        // info comes from the passport adapter.
        PlayerSetting setting = new PlayerSetting.Builder(mControlConfig.getCodecType())
                .skipTitlesAndTrails(mControlConfig.isAutoSkipTitleAndTrailer())
                .colorBlindnessType(mControlConfig.getColorBlindnessType())
                .extendInfo(mControlConfig.getExtendInfo())
                .build();
        mPlayerCore.buildPlayer(setting, QYPlayerInfoTools.builderUserInfo(mPassportAdapter));
    }

    /**
     * The order matters. The request is enriched first (rate, play record, download), then
     * PlayerInfo and sigt are rebuilt and listeners notified, then the core-specific path starts,
     * and only then do statistics mark the start and buy info get cleared.
     */
    public void playback(PlayData playData) {
        TraceUtils.beginSection("QYMediaPlayerProxy.playback");
        DebugLog.d("PLAY_SDK", TAG, " playback(); SDK user playData=", playData);
        // The download adapter must exist before the preloader gets it and before the download
        // check further down uses it.
        if (mDownloadAdapter == null) {
            mDownloadAdapter = new DownloadAdapter();
        }
        if (mDeviceInfoAdapter == null) {
            mDeviceInfoAdapter = new DeviceInfoAdapter();
        }
        mPreload.setDownloadAdapter(mDownloadAdapter);
        // bitRate -1 is resolved to the saved rate before anything else reads the rate.
        playData = updatePlayDataRate(playData);
        if (playData != null) {
            DebugLog.d("PLAY_SDK", "rcCheckPolicy " + playData.getRCCheckPolicy());
        }
        // The play record is merged before the download check, so a downloaded copy replaces data
        // that already includes the resume position.
        playData = checkRcIfRcStrategyNeeded(playData);
        // Runs only when the download config asks for it; otherwise an online request stays as it
        // is even if a local copy exists.
        if (mDownloadConfig.isCheckDownload()) {
            playData = mDownloadAdapter.checkDownloadAndUpdate(playData);
        }
        DebugLog.d("PLAY_SDK", TAG, " playback(); after check download and RC, playData=", playData);
        mPlayerInfo = PlayerInfoUtils.createFrom(playData);
        // isSavePlayerRecord from this request overrides the current record config, and all its
        // other fields are copied unchanged.
        mPlayerRecordConfig = new QYPlayerRecordConfig.Builder().copyFrom(mPlayerRecordConfig)
                .isSavePlayerRecord(playData.isSaveRc()).build();
        // A new sigt is issued before any VPlay or address request, so callbacks created from here
        // on carry it and callbacks from earlier playbacks no longer match.
        mSigt = SigtUtils.initSgti();
        mPlayType = playData.getPlayType();
        notifyPlayerInfoChanged();
        login();
        CupidAdUtils.setMemberStatus();
        // Core type 4 takes the MP4 real-address path; any other type goes through the big-core
        // strategy selection.
        if (mInvokerQYMediaPlayer.getCurrentCoreType() == 4) {
            prepareSystemCorePlayback(playData);
        } else {
            prepareBigCorePlayback(playData);
        }
        mStatistics.sendNotYetUploadStatisticsIfNecessary();
        // false marks a normal start; onPrepareNextVideoStart passes true for the seamless
        // next-video start.
        mStatistics.onBeginPlayVideo(false);
        mContentBuy.clearBuyInfo();
        TraceUtils.endSection();
    }

    private PlayData updatePlayDataRate(PlayData playData) {
        // Example: bitRate -1 with player type T reads the rate saved for T through
        // getSavedCodeRate and copies it into a new PlayData. Any other value, 0 included, returns
        // the request unchanged.
        if (playData.getBitRate() == -1) {
            int playType = mControlConfig.getPlayerType();
            int rate = QYPlayerRateUtils.getSavedCodeRate(mContext, playType);

            playData = new PlayData.Builder()
                    .copyFrom(playData)
                    .bitRate(rate)
                    .build();
        }
        return playData;
    }

    /**
     * Fills the play record into the play data when the RC check policy is 0 or 1.
     */
    private PlayData checkRcIfRcStrategyNeeded(PlayData playData) {
        // A null request passes through unchanged. Otherwise policy 0 or 1 looks up the saved
        // record and merges it into a new PlayData, while 2 or any other value leaves the request
        // as it is. The record adapter is created here if it does not exist yet.
        if (playData != null) {
            int checkRC = playData.getRCCheckPolicy();
            if (mPlayerRecordAdapter == null) {
                mPlayerRecordAdapter = new PlayerRecordAdapter();
            }
            if (checkRC != 2 && (checkRC == 1 || checkRC == 0)) {
                RC rc = mPlayerRecordAdapter.retrievePlayerRecord(playData);
                playData = PlayDataUtils.updateRC2PlayData(playData, rc);
            }
        }
        return playData;
    }

    private void prepareSystemCorePlayback(PlayData playData) {
        // When the preloader already holds this exact album and tv id, its PlayerInfo, sigt and
        // player config are adopted, and only the real address is requested.
        if (isPreloadSuccessfully(playData)) {
            mPlayerInfo = new PlayerInfo.Builder()
                    .copyFrom(mPreload.getNextVideoInfo())
                    .build();
            mSigt = mPreload.getNextSigt();
            notifyPlayerInfoChanged();
            // The preloaded config is pushed to the invoker before the preloaded entry is cleared;
            // after the clear, getNextVideoPlayerConfig may no longer return it.
            mInvokerQYMediaPlayer.updateQYPlayerConfig(mPreload.getNextVideoPlayerConfig());
            mPreload.clearNextVideoInfo();
            MP4RealAddrHolder addrHolder = new MP4RealAddrHolder();
            // The bit rate is confirmed against the adopted video info and the request. The
            // address callback then plays the request with the returned address filled in.
            PlayerRate currentRate = addrHolder.confirmRequestBitRate(mPlayerInfo.getVideoInfo(), playData);
            addrHolder.requestRealAddress(PlayerInfoUtils.getTvId(mPlayerInfo), currentRate.getVid(),
                    currentRate.getRate(), new MP4RealAddressCallback(this, playData));
            mStatistics.onBeginRequestPlayAddress();
        } else {
            // The preloaded entry is cleared on both branches, so a stale preload cannot be
            // matched by a later playback.
            mPreload.clearNextVideoInfo();
            // Decided on the mPlayerInfo that playback() built from this request.
            if (isNeedRequestVPlaySystemCore()) {
                mVPlayHelper.cancel();
                VPlayParam vPlayParam = PlayDataUtils.constructVPlayParam(playData, "1,2,3", mPassportAdapter);
                mVPlayHelper.requestVPlay(mContext, vPlayParam, new SystemCoreVPlayInfo(this, playData, mSigt));
                mStatistics.onBeginRequestVPlayDetail();
            } else {
                performSystemCorePlayback(playData);
            }
        }
    }

    /**
     * Both ids must match the request. With no preloaded info the result is false, and a preload
     * of a different episode of the same album also gives false.
     */
    private boolean isPreloadSuccessfully(PlayData playData) {
        PlayerInfo playerInfo = mPreload.getNextVideoInfo();
        boolean isPreloadSuccessfully = false;
        if (playerInfo != null) {
            String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
            String tvId = PlayerInfoUtils.getTvId(playerInfo);
            boolean isSameAlbumId = albumId.equals(playData.getAlbumId());
            boolean isSameTVId = tvId.equals(playData.getTvId());
            isPreloadSuccessfully = (isSameAlbumId && isSameTVId);
        }
        DebugLog.d("PLAY_SDK", TAG, ", checkout preload successfully; success = ", isPreloadSuccessfully);
        return isPreloadSuccessfully;
    }

    /**
     * VPlay is requested only for an online video that has no play address.
     */
    private boolean isNeedRequestVPlaySystemCore() {
        // Example: an address video returns false and plays directly. Otherwise an online video
        // returns true, and any other video returns false.
        return PlayerInfoUtils.isPlayerAddressVideo(mPlayerInfo)
                ? false
                : PlayerInfoUtils.isOnlineVideo(mPlayerInfo);
    }

    private void performSystemCorePlayback(PlayData playData) {
        // The system core is given cupid vv id 0 and no extra params, so no ad vv id is generated
        // on this path.
        QYPlayerMovie playMovie = QYPlayerMovieUtils.bulidPlayerMovie(mSigt, 0,
                playData, mPlayerInfo, "", mControlConfig);
        mPlayerCore.setVideoPath(playMovie);
        mPlayerCore.resetInterceptor();
    }

    private void prepareBigCorePlayback(PlayData playData) {
        TraceUtils.beginSection("QYMediaPlayerProxy.prepareBigCorePlayback");
        // Same preload match as the system-core path, but the adopted info is copied into the
        // request and played straight away, with no VPlay request.
        if (isPreloadSuccessfully(playData)) {
            mPlayerInfo = new PlayerInfo.Builder()
                    .copyFrom(mPreload.getNextVideoInfo())
                    .build();
            mSigt = mPreload.getNextSigt();
            notifyPlayerInfoChanged();
            mInvokerQYMediaPlayer.updateQYPlayerConfig(mPreload.getNextVideoPlayerConfig());
            mPreload.clearNextVideoInfo();
            // Copies the adopted PlayerInfo into the request, so the movie built in
            // performBigCorePlayback agrees with the info the listeners were just given.
            playData = PlayDataUtils.updatePlayerInfo2PlayData(mPlayerInfo, playData);
            performBigCorePlayback(playData, mPlayerInfo);
        } else {
            mPreload.clearNextVideoInfo();
            // 1 plays at once with the current info. 2 requests the play condition first, 3
            // requests full info first, and 4 plays first and fetches full info afterwards. Any
            // other value starts nothing.
            int strategy = PlayerInfoUtils.confirmVPlayStrategyBigCore(playData,
                    mContext, mControlConfig.isAsyncPlayInMobileNetwork());
            switch (strategy) {
                case 1:
                    performBigCorePlayback(playData);
                    break;
                case 2:
                    doVPlayBeforePlay(playData);
                    break;
                case 3:
                    doVPlayFullBeforePlay(playData);
                    break;
                case 4:
                    doVPlayAfterPlay(playData);
                    break;

            }
        }
        TraceUtils.endSection();
    }

    private void doVPlayFullBeforePlay(PlayData playData) {
        // Full info is fetched before playing. MobileNetworkBigCoreVPlayInfo plays on success and
        // falls back to doVPlayAfterPlay on failure, so playback still starts when the request
        // fails.
        mVPlayHelper.cancel();
        VPlayParam vPlayParam = PlayDataUtils.constructVPlayParam(playData,
                "1,2,3", mPassportAdapter);
        mVPlayHelper.requestVPlay(mContext, vPlayParam,
                new MobileNetworkBigCoreVPlayInfo(this, playData, mSigt));
        mStatistics.onBeginRequestVPlayDetail();
    }

    private void doVPlayBeforePlay(PlayData playData) {
        // Requests only the "1,2" content types. BigCoreVPlayCondition plays as soon as they
        // arrive and then asks for the full "1,2,3" data.
        VPlayParam vPlayParam = PlayDataUtils.constructVPlayParam(playData,
                "1,2", mPassportAdapter);
        mVPlayHelper.cancel();
        mVPlayHelper.requestVPlay(mContext, vPlayParam,
                new BigCoreVPlayCondition(this, playData, mSigt));

    }

    private void doVPlayAfterPlay(final PlayData playData) {
        // Playback starts with the info at hand; the full VPlay data follows later on a worker
        // thread.
        performBigCorePlayback(playData);
        if (null != mTaskExecutor) {
            // The sigt is captured now because the task runs later. If another playback or
            // stopPlayback has changed mSigt by then, the request is skipped.
            final String sigt = mSigt;
            mTaskExecutor.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(sigt, mSigt)) {
                        requestVplayInfo(playData);
                    }
                }
            });
        }
    }

    private void requestVplayInfo(PlayData playData) {
        // Runs on a worker thread. After release the statistics field may be null or already
        // released, so both are checked before counting the request.
        if (mVPlayHelper != null) {
            mVPlayHelper.cancel();
            VPlayParam vPlayParam = PlayDataUtils.constructVPlayParam(playData,
                    "1,2,3", mPassportAdapter);
            mVPlayHelper.requestVPlay(mContext, vPlayParam, new BigCoreVPlayInfo(this, playData, mSigt));
            if (mStatistics != null && !mStatistics.isReleased()) {
                mStatistics.onBeginRequestVPlayDetail();
            }
        }
    }

    private void performBigCorePlayback(PlayData playData) {
        performBigCorePlayback(playData, mPlayerInfo);
    }

    private void performBigCorePlayback(PlayData playData, PlayerInfo playerInfo) {
        performBigCorePlayback(playData, playerInfo, "");
    }

    /**
     * The two shorter overloads end here, with the current mPlayerInfo and with "" as extra
     * params. The order is: intercept check, ad vv id, movie build, PlayerInfo refresh with the
     * movie's sigt, offline check, and only then the core's setVideoPath.
     */
    private void performBigCorePlayback(PlayData playData, PlayerInfo playerInfo, String extraParams) {
        // An interceptor that claims this PlayerInfo stops playback here, and the invoker is told
        // instead.
        if (mDoPlayInterceptor != null && mDoPlayInterceptor.intercept(playerInfo)) {
            DebugLog.d("PLAY_SDK", TAG, "DoPlayInterceptor is intercept!");
            if(mInvokerQYMediaPlayer != null) {
                mInvokerQYMediaPlayer.onDoPlayInterceptor();
            }
        } else {
            // Nothing is played when mPlayerInfo has been cleared, even though the work below uses
            // the playerInfo argument.
            if(mPlayerInfo != null) {
                TraceUtils.beginSection("QYMediaPlayerProxy.performBigCorePlayback");
                int cupidVvId = 0;
                // Filtered videos keep cupid vv id 0 and do not update the ad module's current vv
                // id.
                if (!PlayerInfoUtils.filterAdVideo(playerInfo)) {
                    CupidEpisodeInitParam convert = AdDataUtils.convert(playData, playerInfo,
                            mDownloadAdapter, false, mPlayerRecordAdapter, 0);
                    convert.setIgnoreFetchLastTimeSave(isIgnoreFetchLastTimeSave());
                    cupidVvId = CupidAdUtils.generateCupidVvId(convert, playData != null ? playData.getPlayScene() : -1);
                    if (mAd != null) {
                        mAd.updateCurrentVvId(cupidVvId);
                    }
                }

                QYPlayerMovie playMovie = QYPlayerMovieUtils.bulidPlayerMovie(mSigt, cupidVvId, playData, playerInfo,
                        extraParams, mControlConfig);
                DebugLog.d("PLAY_SDK", TAG, " performBigCorePlayback QYPlayerMovie=", playMovie);
                PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
                // mPlayerInfo takes the movie's sigt and listeners are notified before the core
                // receives the movie, so they already see the sigt the core will use.
                PlayerExtraInfo newExtraInfo = new PlayerExtraInfo.Builder().copyFrom(extraInfo).sigt(playMovie.getSigt()).build();
                mPlayerInfo = new PlayerInfo.Builder()
                        .copyFrom(playerInfo)
                        .extraInfo(newExtraInfo)
                        .build();
                notifyPlayerInfoChanged();
                // When the device is offline and the video is online, the invoker has already been
                // given an error and the core is not started.
                if (!isNeedNetworkInterceptor(playerInfo)) {
                    // A request with no address and a tv id that is empty or "0" is still played,
                    // but it is reported with a description of the PlayData.
                    if(TextUtils.isEmpty(playData.getPlayAddress()) &&
                            (TextUtils.isEmpty(playData.getTvId()) || "0".equals(playData.getTvId()))) {
                        PlayerExceptionTools.report(0, 0.1f, "1", PlayDataUtils.generatePlayDataExceptionDescription(playData));
                    }
                    mPlayerCore.setVideoPath(playMovie);
                    mPlayerCore.resetInterceptor();
                }
                TraceUtils.endSection();
            }
        }
    }

    private boolean isIgnoreFetchLastTimeSave() {
        return mADConfig.isIgnoreFetchLastTimeSave();
    }

    private int getErrorCodeVersion() {
        // A missing control config falls back to version 1.
        return mControlConfig != null ? mControlConfig.getErrorCodeVersion() : 1;
    }

    private boolean isNeedNetworkInterceptor(PlayerInfo playerInfo) {
        boolean needIntercept = false;
        if(ignoreNetworkInterceptByUA()) {
            DebugLog.d("PLAY_SDK", TAG, "ignoreNetworkInterceptByUA ");
        } else {
            boolean isOffNetWork = NetworkUtils.isOffNetWork(mContext);
            boolean isOnLineVideo = PlayerInfoUtils.isOnlineVideo(playerInfo);
            // Only error code versions 1 and 2 block playback, each with its own error type and
            // code 900400. With any other version the offline online video is still handed to the
            // core.
            if (isOffNetWork && isOnLineVideo) {
                int errorCodeVer = getErrorCodeVersion();
                DebugLog.d("PLAY_SDK", TAG, "isNeedNetworkInterceptor isOffNetWork = ", isOffNetWork,
                        " isOnLineVideo = ", isOnLineVideo, " errorCodeVer = " + errorCodeVer);
                if (1 == errorCodeVer) {
                    needIntercept = true;
                    PlayerError error = PlayerError.createCustomError(900400,
                            "current network is offline, but you want to play online video");
                    mInvokerQYMediaPlayer.onError(error);
                } else if (errorCodeVer == 2) {
                    needIntercept = true;
                    PlayerErrorV2 playerErrorV2 = PlayerErrorV2.createCustomError();
                    playerErrorV2.setDetails(String.valueOf(900400));
                    playerErrorV2.setDesc("current network is offline, but you want to play online video");
                    mInvokerQYMediaPlayer.onErrorV2(playerErrorV2);
                }
            }
        }
        return needIntercept;
    }

    private boolean ignoreNetworkInterceptByUA() {
        // For any of these three model strings the offline check is skipped, and playback goes
        // ahead whatever the network state.
        String userAgent = UserAgentUtils.getMobileModel();
        return "MI 5".equalsIgnoreCase(userAgent)
                || "MIX 2S".equalsIgnoreCase(userAgent)
                || "MI 5s Plus".equalsIgnoreCase(userAgent);
    }

    void showDebugInfo(ViewGroup viewGroup, IDebugInfoInvoker debugInfoInvoker,
                       IPlayStateObservable playStateObservable) {
        // The presenter is built once, so later calls keep the first viewGroup, invoker and
        // observable and only refresh what is shown.
        if (mDebugPresenter == null) {
            mDebugPresenter = new DebugInfoPresenter(viewGroup, debugInfoInvoker, mTaskExecutor, playStateObservable);
        }
        mDebugPresenter.updateForceUseSystemCore(mControlConfig.isForceUseSystemCore());
        mDebugPresenter.showScreenRecordEndView();
        mDebugPresenter.showCoreDebugInfo();
        mDebugPresenter.showSdkDebugEntry();
    }

    public void start() {
        // In debug builds a missing core throws here; in other builds the check returns and the
        // null guard below skips the call.
        checkNullPointException(mPlayerCore, "mPlayerCore");
        if (mPlayerCore != null) {
            mPlayerCore.start();
            PlayerTrafficeTool.deliverJniActionTrafficeStatistics(PlayerInfoUtils.getTvId(mPlayerInfo), "resume");
        }
    }

    public void pause() {
        checkNullPointException(mPlayerCore, "mPlayerCore");
        if (mPlayerCore != null) {
            mPlayerCore.pause();
            PlayerTrafficeTool.deliverJniActionTrafficeStatistics(PlayerInfoUtils.getTvId(mPlayerInfo), "pause");
        }
    }

    boolean seekTo(long msec) {
        // The EPG branch applies only when the ctype is 3 and EPG data exists. All other videos go
        // through the trial-watching check.
        if (!(PlayerInfoUtils.getCtype(mPlayerInfo) == 3 && mEPGLiveData != null)) {
            TrialWatchingData trialWatchingData = mTrialWatchingManager.getTrialWatchingData();
            // Example: with trysee_endtime 360000 and msec 400000, the trial ends and false is
            // returned without seeking. msec 300000 falls through and seeks normally.
            if (mTrialWatchingManager.isInTrialWatchingState()
                    && trialWatchingData != null
                    && msec >= trialWatchingData.trysee_endtime) {
                //试看状态下
                //跳转时间超过试看截止时间时，不跳转，按试看结束处理
                mTrialWatchingManager.onTrialWatchingEnd();
                return false;
            }
        } else if (msec != -1) {
            // The EPG server time caps the target, and the result is shifted by the episode start.
            // Example: start 100000, server time 3000, msec 5000 gives 103000, while msec 2000
            // gives 102000. A msec of -1 is passed through unshifted.
            long duration = getEPGServerTime();
            if (msec > duration) {
                msec = duration + mEPGLiveData.getStartTime();
            } else {
                msec += mEPGLiveData.getStartTime();
            }
        }

        if (mPlayerCore != null) {
            mPlayerCore.seekTo(msec);
        }
        return true;
    }

    void onMovieStart() {
        // Only core type 4 skips the title here; the other cores get skipTitlesAndTrails through
        // the settings in init().
        if (mInvokerQYMediaPlayer.getCurrentCoreType() == 4) {
            skipTitleIfUserSetted();
        }

        if (null != mPlayerCore) {
            DebugLog.d("PLAY_SDK", TAG, "currentBit " + mPlayerCore.getCurrentBitRate());
        }
        PlayerInfo curPlayerInfo = this.mPlayerInfo;
        if (curPlayerInfo != null && curPlayerInfo.getVideoInfo() != null) {
            PlayerVideoInfo videoInfo = curPlayerInfo.getVideoInfo();
            String durationStr = curPlayerInfo.getVideoInfo().getDuration();
            long duration = 0;
            PlayerVideoInfo.Builder builder = new PlayerVideoInfo.Builder().copyFrom(videoInfo);
            // Only an empty or "0" duration is filled in from the core, converted from
            // milliseconds to seconds. Example: 90500 ms is stored as "90".
            if (TextUtils.isEmpty(durationStr) || "0".equals(durationStr)) {
                duration = getDuration() / 1000;
                builder.duration(duration + "");
            }
            updateAlbumInfoAndVideoInfo(null, builder.build());
        }
        updateWaterMarkInfo(curPlayerInfo);
    }

    private void updateWaterMarkInfo(PlayerInfo playerInfo) {
        // The null and online checks return early, so local videos never take watermark fields
        // from the core.
        if (playerInfo == null || playerInfo.getAlbumInfo() == null) {
            return;
        }
        if (!PlayerInfoUtils.isOnlineVideo(mPlayerInfo)) {
            return;
        }
        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        PlayerAlbumInfo.Builder builder = new PlayerAlbumInfo.Builder().from(albumInfo);
        if (mPlayerCore != null && mPlayerCore.getWaterMarkInfo() != null) {
            builder.logoHiddenList(mPlayerCore.getWaterMarkInfo().getLogoHiddenList());
            // A watermark position of -1 means no watermark is shown; any other position sets
            // isShowWaterMark to true.
            builder.isShowWaterMark(mPlayerCore.getWaterMarkInfo().getWMarkPos() != -1);
            builder.isQiyiPro(mPlayerCore.getWaterMarkInfo().isQiyiPro());
            builder.isExclusivePlay(mPlayerCore.getWaterMarkInfo().isExclusivePlay());
            updateAlbumInfoAndVideoInfo(builder.build(), null);
        }
    }

    private void skipTitleIfUserSetted() {
        if (mControlConfig.isAutoSkipTitleAndTrailer()) {
            // The seek goes through seekTo, so the trial-end and EPG rules apply to the title skip
            // as well.
            seekTo(PlayerInfoUtils.getTitleTime(null, mPlayerInfo));
        }
    }

    public QYVideoInfo getVideoInfo() {
        return mPlayerCore != null ? mPlayerCore.getVideoInfo() : null;
    }

    int getBufferLength() {
        return mPlayerCore == null ? 0 : mPlayerCore.getBufferLength();
    }

    void setMute(int playerId) {
        if (mPlayerCore != null) {
            mPlayerCore.setMute(playerId);
        }
    }

    public void setAdMute(boolean mute, boolean resetVolume) {
        if(mAd != null) mAd.setAdMute(mute, resetVolume);
    }

    void setVolume(int leftPercent, int rightPercent) {
        if (mPlayerCore != null) {
            mPlayerCore.setVolume(leftPercent, rightPercent);
        }
    }

    void login() {
        if (null != mPlayerCore && mPassportAdapter != null) {
            // The user info is rebuilt from the passport adapter on every call, so playback() and
            // onActivityResume push the current login state to the core.
            MctoPlayerUserInfo userInfo = QYPlayerInfoTools.builderUserInfo(mPassportAdapter);
            mPlayerCore.login(userInfo);
        }
    }

    public long getDuration() {
        // For ctype 3 with EPG data the live duration is returned; otherwise the core's duration,
        // or 0 with no core.
        return (mPlayerInfo != null && PlayerInfoUtils.getCtype(mPlayerInfo) == 3 && mEPGLiveData != null)
                ? mEPGLiveData.getLiveDuration()
                : (mPlayerCore == null ? 0 : mPlayerCore.getDuration());
    }

    public long getCurrentPosition() {
        long time = 0;
        if (mPlayerCore != null) {
            if (mPlayerInfo != null && PlayerInfoUtils.getCtype(mPlayerInfo) == 3 && mEPGLiveData != null) {
                // Example: core position 130000 and episode start 100000 give 30000. With a live
                // duration of 20000 that is capped to 20000, and a core position before the start
                // is clamped to 0.
                time = mPlayerCore.getCurrentPosition() - mEPGLiveData.getStartTime();
                if (DebugLog.isDebug()) {
                    DebugLog.v("PLAY_SDK", TAG, " getTime form PlayCore :"
                            + mPlayerCore.getCurrentPosition() + " getStartTime from EPGLiveData :"
                            + mEPGLiveData.getStartTime() + "; position = " + StringUtils2.formatTime(time));
                }
                if (time > mEPGLiveData.getLiveDuration()) {
                    time = mEPGLiveData.getLiveDuration();
                }
                time = time < 0 ? 0 : time;
            } else {
                time = mPlayerCore.getCurrentPosition();
                DebugLog.v("PLAY_SDK", TAG, " getCurrentPositon = ", StringUtils2.formatTime(time));
            }
        }
        return time;
    }

    long getEPGServerTime() {
        return mPlayerCore == null ? 0 : mPlayerCore.getEPGServerTime();
    }

    public void releasePlayerCore() {
        if (mPlayerCore != null) {
            mPlayerCore.release();
        }
    }

    public void stopPlayback() {
        // The pending VPlay request is cancelled first, so no VPlay callback for this playback
        // arrives after the stop.
        if (mVPlayHelper != null) {
            mVPlayHelper.cancel();
        }
        if (null != mTrialWatchingManager) {
            //if live trial watching, save the live trial record
            if (PlayerInfoUtils.isLive(mPlayerInfo)) {
                // A negative live trial time left is saved as 0.
                LiveTrySeeRCUtil.saveLiveTrySeeRC(PlayerGlobalStatus.playerGlobalContext, mTrialWatchingManager.getMultiResId(), PlayerInfoUtils.getTvId(mPlayerInfo), mTrialWatchingManager.getLiveTrialWatchingLeftTime() >= 0 ? mTrialWatchingManager.getLiveTrialWatchingLeftTime() : 0);
            }
            mTrialWatchingManager.reset();
        }
        // The position is read before the core is stopped, and the record save below uses this
        // captured value.
        final long currentPosition = getCurrentPosition();
        // Video type 1 is the same value savePlayerRecord treats as a local video, so no record
        // save is queued for it.
        if (mInvokerQYMediaPlayer.getCurrentStateVideoType() != 1) {
            savePlayerRecordAsyn(currentPosition);
        }
        if (mPlayerCore != null) {
            mStatistics.onEndPlayVideo();
            mPlayerCore.stop();
        }
        // Clearing the sigt makes every VPlay callback still carrying the old value fail its sigt
        // comparison.
        resetData();
    }

    private void resetData() {
        mSigt = null;
    }

    private void savePlayerRecordSync(long currentPosition) {
        // Runs on the calling thread; onActivityPause uses it so the record is written before the
        // pause returns.
        savePlayerRecord(currentPosition, mPlayerInfo);
    }

    private void savePlayerRecordAsyn(final long currentPosition) {
        if (null != mTaskExecutor) {
            // PlayerInfo is captured now, so the record belongs to the video being left even if
            // mPlayerInfo changes before the worker runs. With no executor nothing is saved.
            final PlayerInfo playerInfo = mPlayerInfo;
            mTaskExecutor.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    savePlayerRecord(currentPosition, playerInfo);
                }
            });
        }
    }

    private void savePlayerRecord(long currentPosition, PlayerInfo playerInfo) {
        // A record is considered only when a record adapter exists, the video is not type 1, and
        // the state is on or after playing. isSaveRC then has the final say.
        boolean isLocalVideo = mInvokerQYMediaPlayer != null
                && mInvokerQYMediaPlayer.getCurrentStateVideoType() == 1;
        boolean isPlaying = mInvokerQYMediaPlayer != null
                && mInvokerQYMediaPlayer.getCurrentState() != null
                && mInvokerQYMediaPlayer.getCurrentState().isOnOrAfterPlaying();
        IPlayerRecordAdapter playerRecordAdapter = mPlayerRecordAdapter;
        TrialWatchingManager trialWatchingManager = mTrialWatchingManager;
        IPassportAdapter passportAdapter = mPassportAdapter;
        DebugLog.i("PLAY_SDK_VV", TAG, "; begin to retrieve real time from save player record.");
        String playerResolution = mStatistics == null ? "0" : mStatistics.retrieveStatistics(43);
        IPreload preload = mPreload;
        if (playerRecordAdapter != null && !isLocalVideo && isPlaying) {
            // With no trial data, 0 is passed as the trial end time.
            boolean isSaveRc = playerRecordAdapter.isSaveRC(playerInfo, currentPosition, playerResolution,
                    (trialWatchingManager != null && null != trialWatchingManager.getTrialWatchingData())
                            ? trialWatchingManager.getTrialWatchingData().trysee_endtime
                            : 0,
                    mPlayerRecordConfig, mPlayType);
            if (isSaveRc == false) {
                DebugLog.i("PLAY_SDK_VV", TAG, "; isSaveRC() = ", isSaveRc);
            } else {
                // A missing passport adapter or user id is saved as "". The next tv id comes from
                // the preloader when it exists.
                String userId = (passportAdapter != null && passportAdapter.getUserId() != null)
                        ? passportAdapter.getUserId() : "";
                String nextTvId = null != preload ? preload.getNextTvId() : "";
                playerRecordAdapter.savePlayerRecord(userId, playerInfo, currentPosition, getVideoInfo(), nextTvId);
            }
        }
    }

    int getSurfaceHeight() {
        return mPlayerCore == null ? 0 : mPlayerCore.getSurfaceHeight();
    }

    int getSurfaceWidth() {
        return mPlayerCore == null ? 0 : mPlayerCore.getSurfaceWidth();
    }

    void capturePicture() {
        if (null != mPlayerCore) {
            mPlayerCore.capturePicture();
        }
    }

    void setCodecType(String json) {
        PlayerInfo playerInfo = this.mPlayerInfo;
        // Example: {"decoder_type":2} has no media_type, which reads as 0, so the codec type
        // becomes 2. A non-zero media_type changes nothing, and invalid JSON is only logged.
        if (!TextUtils.isEmpty(json) && playerInfo != null) {
            try {
                JSONObject object = new JSONObject(json);
                int mediaType = object.optInt("media_type", 0);
                if (mediaType == 0) {
                    int codecType = object.optInt("decoder_type");
                    mPlayerInfo = new PlayerInfo.Builder().copyFrom(playerInfo).codecType(codecType).build();
                    notifyPlayerInfoChanged();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    void setParentView(ViewGroup parentView, Context context) {
        if (null != mPlayerCore) {
            mPlayerCore.setParentView(parentView, context);
        }
    }

    public BitRateInfo getNullableBitRateInfo(boolean isReset) {
        if (mInvokerQYMediaPlayer == null) {
            return null;
        }

        // Local videos are checked first, then core type 4, then the big core, so a local video
        // never asks the core for rates.
        if (PlayerInfoUtils.isLocalVideo(mPlayerInfo)) {
            return getLocalBitRateInfo();
        }

        if (mInvokerQYMediaPlayer.getCurrentCoreType() == 4) {
            return getSystemBitRateInfo();
        }

        return getBigCoreBitRateInfo(isReset);
    }

    private BitRateInfo getLocalBitRateInfo() {
        BitRateInfo bitRateInfo = null;
        // Cached rate info is reused. Otherwise a local rate info is created and stored into
        // mPlayerInfo so later calls return it directly.
        if (mPlayerInfo != null && mPlayerInfo.getBitRateInfo() != null) {
            bitRateInfo = mPlayerInfo.getBitRateInfo();
        } else {
            bitRateInfo = PlayerRateUtils.createLocalBitRateInfo(mContext);
            if (mPlayerInfo != null) {
                mPlayerInfo = new PlayerInfo.Builder()
                        .copyFrom(mPlayerInfo)
                        .bitRateInfo(bitRateInfo)
                        .build();
                notifyPlayerInfoChanged();
            }
        }
        return bitRateInfo;
    }

    private BitRateInfo getSystemBitRateInfo() {
        return mPlayerInfo != null ? mPlayerInfo.getBitRateInfo() : null;
    }

    private BitRateInfo getBigCoreBitRateInfo(boolean isReset) {
        BitRateInfo bitRateInfo = null;
        // isReset forces a rebuild from the core even when cached info exists. A null result is
        // stored too, so the next call tries again.
        if (mPlayerInfo != null && mPlayerInfo.getBitRateInfo() != null && !isReset) {
            bitRateInfo = mPlayerInfo.getBitRateInfo();
        } else {
            bitRateInfo = constructBitRateInfo();
            if (mPlayerInfo != null) {
                mPlayerInfo = new PlayerInfo.Builder()
                        .copyFrom(mPlayerInfo)
                        .bitRateInfo(bitRateInfo)
                        .build();
                notifyPlayerInfoChanged();
            }
        }
        return bitRateInfo;
    }

    private BitRateInfo constructBitRateInfo() {
        if (mPlayerCore == null) {
            DebugLog.w("PLAY_SDK", TAG, "; mPlayerCore has released; bitRateInfo = null.");
            return null;
        }
        // Rates reported by the core get their data sizes from mPlayerInfo before the current rate
        // is looked up among them.
        List<PlayerRate> allRates = mPlayerCore.getAllBitRates();
        QYVideoInfo qyVideoInfo = mPlayerCore.getVideoInfo();
        boolean isOpenHdr = qyVideoInfo != null && qyVideoInfo.isHDR10();
        boolean isDolbyVision = qyVideoInfo != null && qyVideoInfo.isDolbyVision();
        PlayerRateUtils.updateVideoDataSize2PlayRate(mPlayerInfo, allRates);
        // The current rate is the entry among the core's rates that matches its current bit rate,
        // and its HDR and vision flags come from the core's current video info.
        PlayerRate currentRate = PlayerRateUtils.retrievePlayerRate(
                mPlayerCore.getCurrentBitRate(),
                allRates);
        if (currentRate != null) {
            currentRate.setIsOpenHdr(isOpenHdr);
            currentRate.setDolbyVisionOpen(isDolbyVision);
        }
        // Returns null if the current rate is not among the reported rates or the core reports
        // none.
        if (currentRate == null || allRates.isEmpty()) {
            DebugLog.w("PLAY_SDK", TAG, "; construct BitRateInfo, but currentRate ==null || allRates.isEmpty().");
            return null;
        } else {
            BitRateInfo bitRateInfo = new BitRateInfo(currentRate, allRates);
            // The live rate list and live support flag are added only when the PlayerInfo carries
            // EPG live data.
            if (mPlayerInfo != null && mPlayerInfo.getEPGLiveData() != null) {
                bitRateInfo.setLiveDolbyRates(mPlayerCore.getLiveDolbyList());
                bitRateInfo.setSupportDolbyForLive(mPlayerCore.isSupportDolbyForLive());
            }
            return bitRateInfo;
        }
    }

    void changeBigCoreBitRate(PlayerRate playerRate) {
        if (playerRate != null && mPlayerCore != null) {
            // A rate that cannot be converted to a core bit rate is ignored and no change is
            // requested.
            BigCoreBitRate bigCoreBitRate = PlayerRateUtils.convert(playerRate);
            if (bigCoreBitRate != null) {
                mPlayerCore.changeRate(bigCoreBitRate);
            }
        }
    }

    void rePlaybackCauseBySystemCoreChangeBitRate(PlayerRate playerRate) {
        if (playerRate == null) {
            DebugLog.v("PLAY_SDK", TAG, " ; replayback because user want to change system core bit rate, but rate == null.");
        } else {
            // The system core changes rate by playing again: a PlayData is rebuilt from
            // mPlayerInfo at the current position, and the address for the chosen rate is
            // requested. The address callback restarts playback once the address arrives.
            PlayData playData = PlayDataUtils.convert(mPlayerInfo, (int) getCurrentPosition());
            MP4RealAddrHolder mp4RealAddrHolder = new MP4RealAddrHolder();
            mp4RealAddrHolder.requestRealAddress(PlayerInfoUtils.getTvId(mPlayerInfo),
                    playerRate.getVid(), playerRate.getRate(), new MP4RealAddressCallback(this, playData));
            //统计码率切换
            onBitRateChange(true, playerRate);
        }
    }

    public SubtitleInfo getNullableSubtitleInfo() {
        return mPlayerCore != null ? mPlayerCore.getSubtitleInfo() : null;
    }

    void changeSubtite(Subtitle subtitle) {
        if (mPlayerCore != null) {
            mPlayerCore.changeSubtitle(subtitle);
        }
    }

    public void changeVideoSpeed(int speed) {
        if (mPlayerCore != null) {
            mPlayerCore.changeVideoSpeed(speed);
        }
        if (null != mStatistics) {
            // Speed is stored as a multiplier: 150 becomes "1.5" and 100 becomes "1.0". This is
            // recorded even when there is no core.
            String message = speed / 100.0 + "";
            mStatistics.updateStatistics(77, message);
        }

    }

    public AudioTrackInfo getNullableAudioTrackInfo() {
        return mPlayerCore != null ? mPlayerCore.getAudioTrackInfo() : null;
    }

    /**
     * 获取当前音轨信息
     * @return 当前音轨信息
     */
    public AudioTrack getCurrentAudioTrack() {
        return mPlayerCore != null ? mPlayerCore.getCurrentAudioTrack() : null;
    }

    void changeAudioTrack(AudioTrack audioTrack) {
        if (mPlayerCore != null) {
            mPlayerCore.changeAudioTrack(audioTrack);
        }
    }

    void setLiveMessage(int type, String msg) {
        if (mPlayerCore != null) {
            mPlayerCore.setLiveMessage(type, msg);
        }
    }

    @Deprecated
    boolean currentIsAutoRate() {
        return false;
    }

    String invokeQYPlayerCommand(int cmd, String params) {
        if (mPlayerCore == null) {
            return "";
        }
        String ret = mPlayerCore.invokeQYPlayerCommand(cmd, params);
        // Only command 2002 has a side effect here. It is sent to the core first, then the same
        // params decide whether statistics and ads switch VR on.
        if (2002 == cmd) {
            JSONObject paramsJson = null;
            try {
                paramsJson = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != paramsJson) {
                int renderEffect = paramsJson.optInt("render_effect");
                // render_effect 2 or 4 turns VR on. Any other value, including a missing key read
                // as 0, turns it off. Params that are not valid JSON change neither.
                if (renderEffect == 2 || renderEffect == 4) {
                    if (null != mStatistics) {
                        mStatistics.onToggleVR(true);
                    }
                    if (null != mAd) {
                        mAd.changeToVrMode(true);
                    }
                } else {
                    if (null != mStatistics) {
                        mStatistics.onToggleVR(false);
                    }
                    if (null != mAd) {
                        mAd.changeToVrMode(false);
                    }
                }
            }
        }
        return ret;
    }

    String invokeQYPlayerAdCommand(int cmd, String args) {
        return mPlayerCore == null ? "" : mPlayerCore.invokeQYPlayerAdCommand(cmd, args);
    }

    RenderAndPanoramaInfo getRenderAndPanoramaInfo() {
        // Without a core, an empty string is parsed into the info object.
        String result = mPlayerCore != null ? mPlayerCore.invokeQYPlayerCommand(2010, "{}") : "";
        return new RenderAndPanoramaInfo(result);
    }

    void videoSizeChanged(int videoWidth, int videoHeight) {
        if (null != mPlayerCore) {
            mPlayerCore.videoSizeChanged(videoWidth, videoHeight);
        }
    }

    void setVideoSize(int videoWidth, int videoHeight, int isNeedResetSurFaceSize, int scaleType, boolean needUserRawVideoSize) {
        if (mAd != null) {
            // The ad module is told to reset its size only when the flag equals 2, and it is told
            // before the core changes size.
            mAd.changeVideoSize(isNeedResetSurFaceSize == 2, videoWidth, videoHeight);
        }
        if (mPlayerCore != null) {
            mPlayerCore.setVideoSize(videoWidth, videoHeight, isNeedResetSurFaceSize, scaleType, needUserRawVideoSize);
            DebugLog.d("PLAY_SDK", TAG, "getVideoScaleType :" + mPlayerCore.getScaleType());
        }
    }

    int getScaleType() {
        return mPlayerCore != null ? mPlayerCore.getScaleType() : 0;
    }

    int getAdDuration() {
        return mPlayerCore == null ? 0 : mPlayerCore.getAdsTimeLength();
    }

    PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    void updateAlbumInfoAndVideoInfo(PlayerAlbumInfo albumInfo, PlayerVideoInfo videoInfo) {
        if (null != mPlayerInfo) {
            // Only non-null parts replace those in the current info. Nothing happens before the
            // first playback, when there is no info to update.
            mPlayerInfo = PlayerInfoUtils.updateIfNonNull(mPlayerInfo, albumInfo, videoInfo);
            notifyPlayerInfoChanged();
        }
    }

    String fetchAdData(int type) {
        checkNullPointException(mAd, "mAd");
        // In debug builds a missing ad module throws; otherwise "" is returned.
        return mAd == null ? "" : mAd.fetchAdData(type);
    }

    void updateStatistics(int key, String message) {
        if (mStatistics != null) {
            mStatistics.updateStatistics(key, message);
        }
    }

    String retrieveStatistics(int key) {
        return mStatistics == null ? "" : mStatistics.retrieveStatistics(key);
    }

    void onError(PlayerError error) {
        // The core is stopped before the error is recorded under statistics key 24 and checked for
        // a DRM cause.
        if(mPlayerCore != null){
            mPlayerCore.stop();
        }
        if(mStatistics != null) {
            mStatistics.updateStatistics(24, "0");
        }
        checkDrmError(error);
    }

    void onErrorV2(PlayerErrorV2 error) {
        if(mPlayerCore != null){
            mPlayerCore.stop();
        }
        if(mStatistics != null) {
            mStatistics.updateStatistics(24, "0");
        }
        checkDrmErrorV2(error);
    }

    /**
     * 大内核drm错误检测
     * Reports a DRM failure with business 32, 33 or 34 and detail "401".
     */
    private void checkDrmError(PlayerError error) {
        // Example: a business of 33 with details "401" is reported as "drm_bigcore" when the core
        // type is 1, and as "drm_simple_bigcore" otherwise. A business of 35, or details other
        // than "401", reports nothing.
        String v2Code = error.getV2ErrorCode();
        int bussiness = PlayErrorMessageMgr.getBusinessFromErrorCode(v2Code);
        String subErrCode = PlayErrorMessageMgr.getDetailsFromErrorCode(v2Code);
        boolean isBusinessValid = bussiness == 32 || bussiness == 33 || bussiness == 34;
        if (isBusinessValid && TextUtils.equals("401", subErrCode)) {
            PlayerExceptionTools.report(0, 1.0f,
                    ((mInvokerQYMediaPlayer.getCurrentCoreType() == 1) ? "drm_bigcore" : "drm_simple_bigcore"),
                    "want to play drm rate video, but drm Sdk doesn't exist.");
        }
    }

    private void checkDrmErrorV2(PlayerErrorV2 error) {
        // Same DRM check as checkDrmError, reading the virtual error code of the V2 error.
        String v2Code = error.getVirtualErrorCode();
        int bussiness = PlayErrorMessageMgr.getBusinessFromErrorCode(v2Code);
        String subErrCode = PlayErrorMessageMgr.getDetailsFromErrorCode(v2Code);
        boolean isBusinessValid = bussiness == 32 || bussiness == 33 || bussiness == 34;
        if (isBusinessValid && TextUtils.equals("401", subErrCode)) {
            PlayerExceptionTools.report(0, 1.0f,
                    ((mInvokerQYMediaPlayer.getCurrentCoreType() == 1) ? "drm_bigcore" : "drm_simple_bigcore"),
                    "want to play drm rate video, but drm Sdk doesn't exist.");
        }
    }

    void setVVCollector(IVVCollector vvCollector) {
        if (null != mStatistics) {
            mStatistics.setVVCollector(vvCollector);
        }
    }

    void onAdCallback(int adType, String result) {
        if(mAd != null) {
            mAd.onAdCallBack(adType, result);
        }
    }

    int getCurrentVvId() {
        checkNullPointException(mAd, "mAd");
        return mAd == null ? 0 : mAd.getCurrentVvId();
    }

    void addEmbeddedView(View view, RelativeLayout.LayoutParams params) {
        if (mAd != null) {
            mAd.addEmbeddedView(view, params);
        }
    }

    void notifyPreAdDownloadStatus(String tunnels) {
        if(mAd != null) {
            mAd.notifyPreAdDownloadStatus(tunnels);
        }
    }

    public void showViewPointView() {
        if (mAd != null) {
            mAd.showViewPointView();
        }
    }

    public void hidePauseView() {
        if (mAd != null) {
            mAd.hidePauseView();
        }
    }

    public void onSharkEvent() {
        if (mAd != null) {
            mAd.onShakeEvent();
        }
    }

    public void notifyAdViewVisible() {
        if (mAd != null) {
            mAd.notifyAdViewVisible();
        }
    }

    public void notifyAdViewInvisible() {
        if (mAd != null) {
            mAd.notifyAdViewInvisible();
        }
    }

    private void onFetchVPlayInfoSuccess(PlayerInfo playerInfo) {
        // The fetched info replaces mPlayerInfo, keeping the watermark fields already held. The
        // stored EPG data is then attached again before the invoker and statistics are told.
        mPlayerInfo = mergeWaterMarkInfo(playerInfo);
        notifyPlayerInfoChanged();
        updateEPGLiveData2PlayerInfo(mEPGLiveData);
        mInvokerQYMediaPlayer.onFetchVPlayInfoSuccess(mPlayerInfo);
        if (mStatistics != null) {
            mStatistics.onFetchVPlayDetailSuccess(mPlayerInfo);
        }
    }

    private PlayerInfo mergeWaterMarkInfo(PlayerInfo playerInfo) {
        // The fetched info would otherwise overwrite the watermark fields that updateWaterMarkInfo
        // or onBitRateChange took from the core. They are copied only for an online video whose
        // current info has album info.
        if(playerInfo != null && mPlayerInfo != null && mPlayerInfo.getAlbumInfo() != null && PlayerInfoUtils.isOnlineVideo(mPlayerInfo)) {
            PlayerInfo.Builder builder = new PlayerInfo.Builder().copyFrom(playerInfo);
            PlayerAlbumInfo.Builder albumBuilder = new PlayerAlbumInfo.Builder().from(playerInfo.getAlbumInfo());
            albumBuilder.logoHiddenList(mPlayerInfo.getAlbumInfo().getLogo_hidden());
            albumBuilder.isShowWaterMark(mPlayerInfo.getAlbumInfo().isShowWaterMark());
            albumBuilder.isQiyiPro(mPlayerInfo.getAlbumInfo().isQiyiPro());
            albumBuilder.isExclusivePlay(mPlayerInfo.getAlbumInfo().isExclusivePlay());
            builder.albumInfo(albumBuilder.build());
            playerInfo = builder.build();
        }
        return playerInfo;
    }

    private void onFetchVPlayInfoFail(int code, String msg) {
        if (null != mInvokerQYMediaPlayer) {
            mInvokerQYMediaPlayer.onFetchVPlayInfoFail(code, msg);
        }
    }

    private void onFetchVPlayConditionSuccess(PlayerInfo playerInfo) {
        // The whole PlayerInfo is replaced by the condition result without merging watermark or
        // EPG fields.
        this.mPlayerInfo = playerInfo;
        notifyPlayerInfoChanged();
        if (mInvokerQYMediaPlayer != null) {
            mInvokerQYMediaPlayer.onFetchVPlayConditionSuccess(playerInfo);
        }
    }

    private void onFetchVPlayConditionFail(int code, String msg) {
        if (null != this.mInvokerQYMediaPlayer) {
            this.mInvokerQYMediaPlayer.onFetchVPlayConditionFail(code, msg);
        }
    }

    EPGLiveData parseEpisodeMessage(String message) {
        EPGLiveDataParser parser = new EPGLiveDataParser();
        EPGLiveData newData = parser.parse(message);
        if (newData != null) {
            EPGLiveData oldData = mEPGLiveData;
            // A stop message keeps the held episode and only updates its message type and qd. It
            // becomes the held data itself when none was held. Any other message replaces the held
            // data and moves the PlayerInfo to its tv id.
            if ("eposideStopPlay".equals(newData.getMsgType())) {
                if (oldData == null) {
                    oldData = newData;
                } else {
                    oldData = new EPGLiveData.Builder()
                            .copyFrom(oldData)
                            .msgType("eposideStopPlay")
                            .qd(newData.getQd())
                            .build();
                }
                mEPGLiveData = oldData;
            } else {
                mEPGLiveData = newData;
                updateTvIdToPlayerInfo(newData.getTvId());
            }
            // The PlayerInfo always gets the newly parsed data, even for a stop message, where
            // mEPGLiveData holds the merged copy.
            updateEPGLiveData2PlayerInfo(newData);
            return newData;
        }
        return null;
    }

    private void updateTvIdToPlayerInfo(String tvId) {
        if (null != mPlayerInfo) {
            PlayerVideoInfo videoInfo = mPlayerInfo.getVideoInfo();
            PlayerVideoInfo newVideoInfo = new PlayerVideoInfo.Builder()
                    .copyFrom(videoInfo)
                    .tvId(tvId)
                    .build();
            mPlayerInfo = new PlayerInfo.Builder().copyFrom(mPlayerInfo).videoInfo(newVideoInfo).build();
            notifyPlayerInfoChanged();
        }
    }

    private void notifyPlayerInfoChanged() {
        // The listener gets the whole current snapshot each time, so it must not rely on seeing
        // only the part that changed.
        if (mPlayerInfoChangeListener != null) {
            mPlayerInfoChangeListener.onPlayerInfoChanged(mPlayerInfo);
        }
    }

    private void updateEPGLiveData2PlayerInfo(EPGLiveData epgLiveData) {
        if (this.mPlayerInfo != null) {
            PlayerInfo oldPlayerInfo = this.mPlayerInfo;
            this.mPlayerInfo = new PlayerInfo.Builder().copyFrom(oldPlayerInfo).epgLiveData(epgLiveData).build();
            notifyPlayerInfoChanged();
        }
    }

    boolean ignoreThisTime(TrialWatchingData trialWatchingData) {
        return mTrialWatchingManager.ignoreThisTime(trialWatchingData);
    }

    void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
        mTrialWatchingManager.onTrialWatchingStart(trialWatchingData);
        if (mStatistics != null) {
            // Statistics key 58 is set to "1" whenever a trial starts.
            mStatistics.updateStatistics(58, "1");
        }
    }

    void onBitRateChange(boolean isSuccess, PlayerRate code) {
        // A failed change does nothing at all: the cache, the rate info, the watermark and the
        // statistics stay as they are.
        if (isSuccess) {
            mPlayerCore.releaseCacheData();//切换码率时释放播放时缓存的视频数据

            //动态更新当前选中码率信息
            BitRateInfo oldBitRateInfo = null;
            if (mPlayerInfo != null && mPlayerInfo.getBitRateInfo() != null) {
                oldBitRateInfo = mPlayerInfo.getBitRateInfo();
                // The chosen rate becomes current while the rate list and the live rate fields are
                // carried over from the old info. Without old rate info this step is skipped.
                BitRateInfo newBitRateInfo = new BitRateInfo(code, oldBitRateInfo.getAllBitRates());
                newBitRateInfo.setLiveDolbyRates(oldBitRateInfo.getLiveDolbyRates()).setSupportDolbyForLive(oldBitRateInfo.isSupportDolbyForLive());
                PlayerInfo oldPlayerInfo = mPlayerInfo;
                mPlayerInfo = new PlayerInfo.Builder()
                        .copyFrom(oldPlayerInfo)
                        .bitRateInfo(newBitRateInfo)
                        .build();
                notifyPlayerInfoChanged();
            }
            PlayerInfo playerInfo = mPlayerInfo;
            // Watermark fields are read again from the core after a rate change and written into
            // the album info.
            if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
                PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
                PlayerAlbumInfo.Builder builder = new PlayerAlbumInfo.Builder().from(albumInfo);
                builder.logoHiddenList(mPlayerCore.getWaterMarkInfo().getLogoHiddenList());
                builder.isShowWaterMark(mPlayerCore.getWaterMarkInfo().getWMarkPos() != -1);
                builder.isQiyiPro(mPlayerCore.getWaterMarkInfo().isQiyiPro());
                builder.isExclusivePlay(mPlayerCore.getWaterMarkInfo().isExclusivePlay());
                updateAlbumInfoAndVideoInfo(builder.build(), null);
            }
            if (mStatistics != null) {
                mStatistics.onBitRateChanged(code);
            }
        }
    }

    void onAudioTrackChange(boolean isSuccess, AudioTrack audioTrack) {
        if (mStatistics != null) {
            if (isSuccess) {
                // Only a successful switch to a type 1 track is counted, as statistics key 59 set
                // to "1".
                switch (audioTrack.getType()) {
                    case 1:
                        mStatistics.updateStatistics(59, "1");
                        break;
                }
            }
        }
    }

    void onPlayDoblyEndCallback(String lang) {
        AudioTrackInfo audioTrackInfo = getNullableAudioTrackInfo();
        if (audioTrackInfo != null) {
            AudioTrack currentAudioTrack = audioTrackInfo.getCurrentAudioTrack();
            List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();
            // When the current track is type 1, the first track with the same language value and
            // another type is sent to the core as command 4. Its language, type, channel and
            // extend info are sent as JSON, and the search stops there.
            if (currentAudioTrack.getType() == 1 && audioTrackList != null && !audioTrackList.isEmpty()) {
                for (int i = 0, len = audioTrackList.size(); i < len; i++) {
                    AudioTrack energy_audio = audioTrackList.get(i);
                    if (energy_audio != null
                            && energy_audio.getLanguage() == currentAudioTrack.getLanguage()
                            && energy_audio.getType() != 1) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("lang", energy_audio.getLanguage());
                            json.put("type", energy_audio.getType());
                            json.put("channel_type", energy_audio.getSoundChannel());
                            json.put("extend_info", energy_audio.getExtendInfo());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mPlayerCore.invokeQYPlayerCommand(4, json.toString());
                        return;
                    }
                }
            }
        }
    }

    boolean isPreloadSuccessfully() {
        // Unlike the overload used by playback(), this only checks that some next video is held,
        // without comparing ids.
        return mPreload.getNextVideoInfo() != null;
    }

    void onPreloadSuccess() {
        // The previous video must be finished first. Its record save captures the old mPlayerInfo
        // before onPrepareNextVideoStart replaces it with the preloaded one.
        onPreviousVideoCompletion();
        onPrepareNextVideoStart();
    }

    /**
     * 统一处理前一个视频正常完成时的播放功能
     */
    private void onPreviousVideoCompletion() {
        // The play end is counted, the record saved asynchronously and the core's saved position
        // cleared, so the next video does not resume at the old position.
        mStatistics.onEndPlayVideo();
        savePlayerRecordAsyn(getCurrentPosition());
        if (mPlayerCore != null) {
            mPlayerCore.clearSavePosition();
        }
    }

    private void onPrepareNextVideoStart() {
        if (mPreload != null) {
            // The preloaded info becomes current and is also kept in a local for the debug toast,
            // which runs later on the main thread.
            final PlayerInfo playerInfo = mPlayerInfo = mPreload.getNextVideoInfo();
            mSigt = mPreload.getNextSigt();
            // Play type 1 marks a seamless next-video start, and later record decisions see this
            // value.
            mPlayType = 1;
            notifyPlayerInfoChanged();
            mInvokerQYMediaPlayer.updateQYPlayerConfig(mPreload.getNextVideoPlayerConfig());
            if (DebugLog.isDebug()) {
                mTaskExecutor.executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = "无缝续播, tvid=" + PlayerInfoUtils.getTvId(playerInfo);
                        ToastUtils.defaultToast(mContext, message, 0);
                    }
                }, 0);
            }
            if (mStatistics != null) {
                mStatistics.onBeginPlayVideo(true);
            }
        }
    }

    void onPreloadFeedHit(String url) {
        if (null != mFeedPreloadListener) {
            mFeedPreloadListener.onFeedCacheHit(url);
        }
    }

    void onPreloadFeedDelete(String url) {
        if (null != mFeedPreloadListener) {
            mFeedPreloadListener.onFeedDeletByBigCore(url);
        }
    }

    void setPreloadFunction(IFetchNextVideoInfo fetchNextVideoInfo, PreLoadConfig config) {
        mPreload.setFetchNextVideoInfo(fetchNextVideoInfo);
        mPreload.setPreLoadConfig(config);
    }

    void setPreLoadConfig(PreLoadConfig config) {
        mPreload.setPreLoadConfig(config);
    }

    void setNextMovieInfo(PlayData playData) {
        if(!(mPlayerCore == null || mPreload == null)) {
            PlayerInfo playerInfo = mPreload.getNextVideoInfo();
            CupidEpisodeInitParam convert = AdDataUtils.convert(playData, playerInfo,
                    mDownloadAdapter, true, mPlayerRecordAdapter, getCurrentVvId());
            int playScene = playData != null ? playData.getPlayScene() : -1;
            int cupidVvId = CupidAdUtils.generateCupidVvId(convert, playScene);

            if (mAd != null) {
                mAd.updateNextVvId(cupidVvId);
            }
            // The movie uses the preloader's next sigt, not mSigt, because mSigt still belongs to
            // the video that is playing.
            QYPlayerMovie playMovie = QYPlayerMovieUtils.bulidPlayerMovie(mPreload.getNextSigt(), cupidVvId, playData, playerInfo,
                    "", mControlConfig);
            DebugLog.d("PLAY_SDK", TAG, " setNextMovieInfo QYPlayerMovie=", playMovie);
            if (mPlayerCore != null) {
                if(TextUtils.isEmpty(playData.getPlayAddress()) &&
                        (TextUtils.isEmpty(playData.getTvId()) || "0".equals(playData.getTvId()))) {
                    PlayerExceptionTools.report(0, 0.1f, "1", PlayDataUtils.generatePlayDataExceptionDescription(playData));
                }
                mPlayerCore.setNextMovieInfo(playMovie);
            }
        }
    }

    boolean startNextMovie() {
        return mPlayerCore != null ? mPlayerCore.startNextMovie() : false;
    }

    void updateViewPointAdLocation(int location) {
        if (mAd != null) {
            mAd.updateViewPointAdLocation(location);
        }
    }

    //设置直播试看剩余时间
    public void setLiveTrialWatchingLeftTime(long time) {
        mTrialWatchingManager.setLiveTrialWatchingLeftTime(time);
    }

    public void setMultiResId(String id) {
        mTrialWatchingManager.setMultiResId(id);
    }

    void doReplayLive(PlayData playData) {
        if (null != mPlayerInfo.getEPGLiveData()) {
            // An EPG end time of 0 adds "playback=1" to the movie's extra params, and any other
            // end time adds nothing. Without EPG data nothing is played.
            String playback = (mPlayerInfo.getEPGLiveData().getEndTime() == 0)
                    ? "playback=1"
                    : "";
            performBigCorePlayback(playData, mPlayerInfo, playback);
        }
    }

    long getDolbyTrialWatchingEndTime() {
        return mTrialWatchingManager.getDolbyTrialWatchingEndTime();
    }

    void onVideoProgressChanged(long msec) {
        if (mTrialWatchingManager != null) {
            // Each progress tick is passed on, so the manager can detect the trial end during
            // normal playback and not only on seeks.
            mTrialWatchingManager.checkTrialWatchingEnd(msec);
        }
    }

    void onTrialWatchingEnd() {
        mContentBuy.onTrialWatchingEnd();
    }

    BuyInfo getNullableBuyInfo() {
        return mContentBuy.getBuyInfo();
    }

    void useSameSurfaceTexture(boolean userSame) {
        checkNullPointException(mPlayerCore, "mPlayerCore");
        if (null != mPlayerCore) {
            mPlayerCore.useSameSurfaceTexture(userSame);
        }
    }

    void release() {
        // Each collaborator is released and then nulled. Later calls then see null and, where the
        // methods check for it, do nothing.
        if (mPlayerCore != null) {
            mPlayerCore.release();
            mPlayerCore = null;
        }
        if (mAd != null) {
            mAd.release();
            mAd = null;
        }
        if (mPreload != null) {
            mPreload.release();
            mPreload = null;
        }
        if (mStatistics != null) {
            mStatistics.release();
            mStatistics = null;
        }
        if(mContentBuy != null) {
            mContentBuy.release();
            mContentBuy = null;
        }
        mContext = null;
        mDownloadAdapter = null;
        mPlayerRecordAdapter = null;
        mDeviceInfoAdapter = null;
        mPlayerInfo = null;
        if(mTaskExecutor != null) {
            // Queued tasks are cancelled before the executor is dropped, so a pending record save
            // or deferred VPlay request does not run after release.
            mTaskExecutor.cancelAllMainThreadTasks();
            mTaskExecutor.cancelAllWorkThreadTasks();
        }
        if(mDebugPresenter != null){
            mDebugPresenter.release();
            mDebugPresenter = null;
        }
        mTaskExecutor = null;
        mFeedPreloadListener = null;
    }

    String getMovieJson() {
        return mPlayerCore.getMovieJSON();
    }

    void stopLoad() {
        mPlayerCore.stopLoad();
        PlayerTrafficeTool.deliverJniActionTrafficeStatistics(PlayerInfoUtils.getTvId(mPlayerInfo), "stopLoad");
    }

    void startLoad() {
        mPlayerCore.startLoad();
        PlayerTrafficeTool.deliverJniActionTrafficeStatistics(PlayerInfoUtils.getTvId(mPlayerInfo), "startLoad");
    }

    void setTrialWatchingData(TrialWatchingData data) {
        mTrialWatchingManager.setTrialWatchingData(data);
    }

    int getAdUIStrategy() {
        return mADConfig.getAdUIStrategy();
    }

    QYPlayerADConfig getADConfig() {
        return mADConfig;
    }

    void onActivityResume(boolean hasNetWork) {
        // The user may have logged in while paused, so login state is pushed to the core and the
        // ad module before replay is decided.
        login();
        CupidAdUtils.setMemberStatus();
        checkIsNeedReplayback(hasNetWork);
    }

    private void checkIsNeedReplayback(boolean hasNetWork) {
        BaseState currentState = mInvokerQYMediaPlayer.getCurrentState();
        // A state that is neither idle nor on or after stopped means a video was already active
        // before resume. Only VIP users then trigger the ad module's cookie refresh.
        if (!(currentState.isOnIdle()
                || currentState.isOnOrAfterStopped()
        )) {
            //当前onresume之前， 处于已经播放视频的状态
            if(null != mPassportAdapter && (mPassportAdapter.isVip()
                    || mPassportAdapter.isSilverVip())) {
                DebugLog.i("PLAY_SDK", "current user info is VIP.");
                if (null != mAd) {
                    mAd.onUserAuthCookieChanged();
                }
            }
        } else if (hasNetWork) {
            // With the network back and playback idle or stopped, loading is shown. A replay is
            // requested only when there is PlayerInfo to replay.
            mInvokerQYMediaPlayer.showOrHideLoading(true);
            if (mPlayerInfo != null) {
                mInvokerQYMediaPlayer.rePlayback(mPlayerInfo);
            }

        }
    }

    void onActivityPause() {
        // Video type 1 is skipped, the same value savePlayerRecord treats as local. Others are
        // saved synchronously so the record is written before the activity pauses.
        if (!(mInvokerQYMediaPlayer.getCurrentStateVideoType() == 1)) {
            savePlayerRecordSync(getCurrentPosition());
        }
    }

    void requestContentBuyInfo(IPlayerRequestCallBack<BuyInfo> callBack) {
        if (mContentBuy != null) {
            mContentBuy.requestBuyInfo(callBack);
        }
    }

    public boolean isSupportAudioMode() {
        checkNullPointException(mPlayerCore, "mPlayerCore");
        return mPlayerCore != null ? mPlayerCore.isSupportAudioMode() : false;

    }

    public boolean isHdcpLimit() {
        checkNullPointException(mPlayerCore, "mPlayerCore");
        return mPlayerCore != null ? mPlayerCore.isHdcpLimit() : false;
    }

    public AudioTrack switchAudioMode(int audioMode) {
        checkNullPointException(mPlayerCore, "mPlayerCore");
        if (mStatistics != null) {
            // Audio mode 1 is counted as statistics key 79 set to "1" before the core is asked,
            // even when the core is missing.
            if (audioMode == 1) {
                mStatistics.updateStatistics(79, "1");
            }
        }
        return mPlayerCore != null ? mPlayerCore.switchAudioMode(audioMode) : null;
    }

    public void setMuteWithIntercept(int playerId) {
        checkNullPointException(mPlayerCore, "mPlayerCore");
        if (null != mPlayerCore) {
            mPlayerCore.setMuteWithIntercept(playerId);
        }
    }

    public void updatePlayCostStatistics() {
        if (mInvokerQYMediaPlayer == null) {
            return;
        }
        IDebugInfoStatistics debugInfoStatistics = mInvokerQYMediaPlayer.getDebugInfoStatistics();
        if (debugInfoStatistics == null) {
            return;
        }
        if (mStatistics != null) {
            String prepareSpendTime = mStatistics.retrieveStatistics(20);
            // Example: an empty or "0" stored prepare time is treated as not yet set, so keys 20
            // and 23 are filled from the debug timings. Any positive value keeps both keys as they
            // are.
            long spendTime = (TextUtils.isEmpty(prepareSpendTime)) ? 0 : Long.parseLong(prepareSpendTime);
            if (spendTime <= 0) {
                mStatistics.updateStatistics(20, debugInfoStatistics.calculateBeginPlay2PrepareMovieSpendTimeLong() + "");
                mStatistics.updateStatistics(23, debugInfoStatistics.calculateBeginPlay2StartSpendTimeLong() + "");
            }
        }
    }

    public void setPlayerInfoChangeListener(IPlayerInfoChangeListener playerInfoChangeListener) {
        this.mPlayerInfoChangeListener = playerInfoChangeListener;
    }

    public void releaseCoreCallback() {
        if(mPlayerCore != null) {
            mPlayerCore.releaseCoreCallback();
        }
    }

    public void unregisterCtrlConfigObserver() {
        // The core is unregistered only when it implements the control-config observer; other
        // cores are left alone.
        if(mInvokerQYMediaPlayer != null && mPlayerCore != null &&
                (mPlayerCore instanceof IQYPlayerCtrlConfigObserver)) {
            mInvokerQYMediaPlayer.unregisterCtrlConfigObserver((IQYPlayerCtrlConfigObserver) mPlayerCore);
        }
    }

    @Override
    public void notifyConfigChanged(QYPlayerADConfig newADConfig) {
        // Equal configs are ignored, so the ad module hears only real changes.
        if(!(this.mADConfig.equals(newADConfig))) {
            this.mADConfig = newADConfig;
            mAd.onQYPlayerConfigChanged(newADConfig);
        }
    }

    @Override
    public void notifyConfigChanged(QYPlayerControlConfig newControlConfig) {
        if(!(mControlConfig.equals(newControlConfig))) {
            // A real control change is stored first and then pushed to the core's surface-texture
            // setting and to the preloader.
            mControlConfig = newControlConfig;
            useSameSurfaceTexture(newControlConfig.isUseSameSurfaceTexture());
            mPreload.onQYPlayerCtrlConfigChanged(newControlConfig);
        }
    }

    @Override
    public void notifyConfigChanged(QYPlayerDownloadConfig newDownloadConfig) {
        if(!(mDownloadConfig.equals(newDownloadConfig))) {
            mDownloadConfig = newDownloadConfig;
        }
    }

    public void skipSlide(boolean skipSlide) {
        mPlayerCore.skipSlide(skipSlide);
    }

    /**
     * 检验对象是否为null  DebugLog.isDebug == true 时检查。
     * @param objects 需要被检查的变量
     * @param message 变量名
     */
    private void checkNullPointException(Object objects, String message) {
        // Outside debug builds this always returns, so every caller keeps its own null guard.
        if(!DebugLog.isDebug()) {
            return;
        }
        if(objects == null) {
            throw new RuntimeException(message + " is null !" );
        }
    }

    public boolean isVRSrouce() {
        boolean result = false;
        QYVideoInfo qYVideoInfo = getVideoInfo();
        if (null != qYVideoInfo) {
            int mPanoramaType = qYVideoInfo.getPanoramaType();
            // Panorama types 0 and 1 count as non-VR, and any other type as VR. Example: type 2
            // returns true. Without video info the result is false.
            if (!(1 == mPanoramaType || 0 == mPanoramaType)) {
                result = true;
            }
        }
        return result;
    }

    public void showOrHideAdView(int code, boolean isShow) {
        if (null != mAd) {
            mAd.showOrHideAdView(code, isShow);
        }
    }

    public void switchToPip(boolean supportPIP, int playerId, int coreType) {
        if (null != mAd) {
            mAd.switchToPip(supportPIP, playerId, coreType);
        }
    }

    public void rePreloadNextVideo() {
        if(mPreload != null) {
            mPreload.rePreloadNextVideo();
        }
    }

    public VideoWaterMarkInfo getNullableCurrentWaterMarkInfo() {
        return mPlayerCore != null ? mPlayerCore.getWaterMarkInfo() : null;
    }

    @Override
    public void notifyConfigChanged(QYPlayerRecordConfig newPlayerRecordConfig) {
        if(!this.mPlayerRecordConfig.equals(newPlayerRecordConfig)) {
            this.mPlayerRecordConfig = newPlayerRecordConfig;
        }
    }

    private String getSigt() {
        // The callback classes read the sigt through this method to tell whether their result
        // still belongs to the current playback.
        return mSigt;
    }

    public void doPreload(PlayData playData, boolean inPipStatusFlag) {
        if(mPreload != null) {
            mPreload.doPreload(playData, inPipStatusFlag);
        }
    }

    /**
     * Handles the "1,2" condition request of strategy 2. On success it plays with the merged info
     * and then asks for the full data, which BigCoreVPlayInfo applies under the same sigt.
     */
    private static class BigCoreVPlayCondition implements IVPlay.IVPlayCallback {
        private WeakReference<QYMediaPlayerProxy> mQYMediaPlayerProxy;
        private PlayData mPlayData;
        private String mSigt;

        public BigCoreVPlayCondition(QYMediaPlayerProxy invoker, PlayData playData, String sigt) {
            mQYMediaPlayerProxy = new WeakReference<QYMediaPlayerProxy>(invoker);
            mPlayData = playData;
            mSigt = sigt;
        }

        @Override
        public void onSuccess(VPlayResponse data) {
            QYMediaPlayerProxy invoker = mQYMediaPlayerProxy.get();
            // The result is dropped if the proxy is gone, there is no response, the info has been
            // cleared, or a newer playback has changed the sigt.
            if (invoker != null && data != null
                    && invoker.getPlayerInfo() != null
                    && TextUtils.equals(mSigt, invoker.getSigt())) {
                DebugLog.i("PLAY_SDK", TAG, ", request vPlay condition success.");
                PlayData newPlayData = PlayDataUtils.updateVPlayRespone2PlayData(data, mPlayData);
                PlayerInfo newPlayerInfo = PlayerInfoUtils.merge(data, mPlayData);
                // A response that still leaves the tv id empty or "0" is reported, but playback
                // goes on.
                if(TextUtils.isEmpty(newPlayData.getTvId()) || TextUtils.equals("0", newPlayData.getTvId())) {
                    PlayerExceptionTools.report(0, 0.1f, "3", PlayDataUtils.generatePlayDataExceptionDescription(newPlayData));
                }
                // Listeners get the condition info before the core is started with it.
                invoker.onFetchVPlayConditionSuccess(newPlayerInfo);
                invoker.performBigCorePlayback(newPlayData, newPlayerInfo);
                // The follow-up request takes its album and tv ids from the response rather than
                // the original request and asks for all three content types.
                VPlayParam oppVplayParam = new VPlayParam.Builder()
                        .albumId(data.getPlayerAlbumInfo().getId())
                        .tvId(data.getPlayerVideoInfo().getId())
                        .contentType("1,2,3")
                        .needCommonParam(true)
                        .passportAdapter(invoker.mPassportAdapter)
                        .adId(newPlayData.getAdid())
                        .build();
                if (invoker.mVPlayHelper != null) {
                    invoker.mVPlayHelper.requestVPlay(invoker.mContext, oppVplayParam,
                            new BigCoreVPlayInfo(invoker, mPlayData, mSigt));
                }
            }
        }

        @Override
        public void onFail(int code, Object obj) {
            DebugLog.i("PLAY_SDK", TAG, ", request vPlay condition fail. obj = ", obj);
            QYMediaPlayerProxy invoker = mQYMediaPlayerProxy.get();
            // Failures are passed on only while the same playback is current.
            if (invoker != null && invoker.getPlayerInfo() != null
                    && TextUtils.equals(mSigt, invoker.getSigt())) {
                invoker.onFetchVPlayConditionFail(code, obj == null ? "null" : obj.toString());
            }
        }
    }

    /**
     * Applies full VPlay data to a playback that is already running or about to run; it never
     * starts the core itself.
     */
    private static class BigCoreVPlayInfo implements IVPlay.IVPlayCallback {
        protected WeakReference<QYMediaPlayerProxy> mQYMediaPlayerProxy;
        protected PlayData mPlayData;
        protected String mSigt;

        public BigCoreVPlayInfo(QYMediaPlayerProxy invoker, PlayData playData, String sigt) {
            mQYMediaPlayerProxy = new WeakReference<QYMediaPlayerProxy>(invoker);
            mPlayData = playData;
            mSigt = sigt;
        }

        @Override
        public void onSuccess(VPlayResponse data) {
            QYMediaPlayerProxy invoker = mQYMediaPlayerProxy.get();
            // Statistics must also still exist, so a response arriving after release is dropped.
            if (invoker != null && data != null && invoker.mStatistics != null
                    && invoker.getPlayerInfo() != null
                    && TextUtils.equals(mSigt, invoker.getSigt())) {
                DebugLog.i("PLAY_SDK", TAG, ", big core request vPlay all info success.");
                invoker.onFetchVPlayInfoSuccess(PlayerInfoUtils.merge(data, mPlayData));//统一处理下VPlay的数据合并
                if (invoker.mStatistics != null) {
                    invoker.mStatistics.updateStatistics(21, "1");
                    invoker.mStatistics.updateStatistics(28, "1");
                }
            }
        }

        @Override
        public void onFail(int code, Object obj) {
            DebugLog.i("PLAY_SDK", TAG, ", big core request vPlay all info fail, reason = " + obj);
            QYMediaPlayerProxy invoker = mQYMediaPlayerProxy.get();
            if (invoker != null
                    && invoker.getPlayerInfo() != null
                    && TextUtils.equals(mSigt, invoker.getSigt())) {
                invoker.onFetchVPlayInfoFail(code, obj == null ? "null" : obj.toString());
            }
        }
    }

    /**
     * Used by strategy 3, which plays only after the full data arrives, and falls back to playing
     * first when the request fails.
     */
    private static class MobileNetworkBigCoreVPlayInfo extends BigCoreVPlayInfo {
        public MobileNetworkBigCoreVPlayInfo(QYMediaPlayerProxy invoker, PlayData playData, String sigt) {
            super(invoker, playData, sigt);
        }

        @Override
        public void onSuccess(VPlayResponse data) {
            // The parent merges the data into mPlayerInfo first. The same checks are then repeated
            // here before playing with a PlayData updated from the response.
            super.onSuccess(data);
            QYMediaPlayerProxy invoker = mQYMediaPlayerProxy.get();
            if (invoker != null && data != null
                    && invoker.getPlayerInfo() != null
                    && TextUtils.equals(mSigt, invoker.getSigt())) {
                if (invoker != null) {
                    PlayerInfo newPlayerInfo = PlayerInfoUtils.merge(data, mPlayData);
                    invoker.performBigCorePlayback(PlayDataUtils.updateVPlayRespone2PlayData(data, mPlayData),
                            newPlayerInfo);
                }
            }
        }

        @Override
        public void onFail(int code, Object obj) {
            QYMediaPlayerProxy invoker = mQYMediaPlayerProxy.get();
            if (invoker != null && invoker.getPlayerInfo() != null
                    && TextUtils.equals(mSigt, invoker.getSigt())) {
                // On failure playback is not abandoned: it starts with the data at hand, and the
                // full info is fetched again afterwards.
                invoker.doVPlayAfterPlay(mPlayData);
            }
        }
    }

    /**
     * Handles full VPlay data for core type 4. The rate is confirmed, the MP4 address requested,
     * and only the address callback starts the core.
     */
    private static class SystemCoreVPlayInfo implements IVPlay.IVPlayCallback {
        private WeakReference<QYMediaPlayerProxy> mQYMediaPlayerProxy;
        private PlayData mPlayData;
        private MP4RealAddrHolder mAddrHolder;
        private String mSigt;

        public SystemCoreVPlayInfo(QYMediaPlayerProxy invoker, PlayData playData, String sigt) {
            mQYMediaPlayerProxy = new WeakReference<QYMediaPlayerProxy>(invoker);
            mPlayData = playData;
            mSigt = sigt;
        }

        @Override
        public void onSuccess(VPlayResponse data) {
            QYMediaPlayerProxy invoker = mQYMediaPlayerProxy.get();
            // Unlike the big-core callbacks, the current PlayerInfo is not required here; only the
            // proxy, the response, statistics and a matching sigt are.
            if (invoker != null && data != null && invoker.mStatistics != null
                    && TextUtils.equals(mSigt, invoker.getSigt())) {
                DebugLog.i("PLAY_SDK", TAG, ", system core request vPlay all info success.");
                mAddrHolder = new MP4RealAddrHolder();
                PlayerVideoInfo playerVideoInfo = data.getPlayerVideoInfo();
                // The rate is confirmed against the response's video info, and the same rate is
                // later merged into the PlayerInfo.
                PlayerRate compile = mAddrHolder.confirmRequestBitRate(playerVideoInfo, mPlayData);
                String videoId = playerVideoInfo == null ? "" : playerVideoInfo.getId();
                mAddrHolder.requestRealAddress(videoId, compile.getVid(), compile.getRate(),
                        new MP4RealAddressCallback(invoker, mPlayData));
                invoker.onFetchVPlayInfoSuccess(PlayerInfoUtils.merge(data, mPlayData, compile));
                // Trial data in the response is passed to the invoker right away.
                if (data.getTrialWatchingData() != null) {
                    invoker.mInvokerQYMediaPlayer.onTrialWatching(data.getTrialWatchingData());
                }
                invoker.mStatistics.onBeginRequestPlayAddress();
            }
        }

        @Override
        public void onFail(int code, Object obj) {
            DebugLog.i("PLAY_SDK", TAG, ", system core request vPlay all info fail.");
            QYMediaPlayerProxy invoker = mQYMediaPlayerProxy.get();
            if (invoker != null && TextUtils.equals(mSigt, invoker.getSigt())) {
                invoker.onFetchVPlayInfoFail(code, obj == null ? "null" : obj.toString());
                // Without its play info the system core has nothing to play: the playback ends in error,
                // whose text shows the error code, the play server's own (its answer's "code") or else the request's.
                PlayerError error = PlayerError.createCustomError(code, obj == null ? "null" : obj.toString());
                try {
                    error.setV2ErrorCode(new JSONObject(error.getDesc()).optString("code", String.valueOf(code)));
                } catch (JSONException e) {
                    // Example: a plain-text description is not JSON, so the request code is stored
                    // as a string, for instance 504 becomes "504".
                    error.setV2ErrorCode(String.valueOf(code));
                }
                invoker.mInvokerQYMediaPlayer.onError(error);
            }
        }

        /**
         * Cancels only the address request this callback has started; before a successful response
         * there is nothing to cancel.
         */
        public void cancel() {
            if (null != mAddrHolder) {
                mAddrHolder.cancelRequest();
            }
        }
    }

    /**
     * Starts the system core once a real address arrives, both for new playbacks and for bit-rate
     * changes. Unlike the VPlay callbacks it holds no sigt to compare.
     */
    private static class MP4RealAddressCallback implements IPlayerRequestCallBack<String> {
        private WeakReference<QYMediaPlayerProxy> mQYMediaPlayerProxy;
        private PlayData mPlayData;

        public MP4RealAddressCallback(QYMediaPlayerProxy invoker, PlayData playData) {
            mQYMediaPlayerProxy = new WeakReference<QYMediaPlayerProxy>(invoker);
            mPlayData = playData;
        }

        @Override
        public void onSuccess(int code, String result) {
            QYMediaPlayerProxy invoker = mQYMediaPlayerProxy.get();
            // An empty address, a collected proxy or released statistics ends the flow with no
            // playback and no error.
            if (invoker != null && !TextUtils.isEmpty(result) && invoker.mStatistics != null) {
                DebugLog.i("PLAY_SDK", TAG, ", system core request real address success.");
                PlayData newPlayData = new PlayData.Builder()
                        .copyFrom(mPlayData)
                        .playAddr(result)
                        .build();
                invoker.performSystemCorePlayback(newPlayData);
                invoker.mStatistics.updateStatistics(21, "1");
                // Example: an address containing ".MP4" lowercases to ".mp4", which matches, so
                // key 28 is "1". An address with only ".flv" keeps "3".
                String fileName = result.toLowerCase();
                String fileType = "3";
                if (fileName.matches(".*(\\.mp4|\\.m3u|\\.php|\\.pfv).*")) {
                    fileType = "1";
                }
                invoker.mStatistics.updateStatistics(28, fileType);
                invoker.mStatistics.onFetchRealAddressSuccess(result);
            }
        }

        @Override
        public void onFail(int code, Object obj) {
            // A failed address request is only logged: no error reaches the invoker and the core
            // is not started.
            DebugLog.i("PLAY_SDK", TAG, ", system core request vPlay all info fail.");
        }
    }
}
