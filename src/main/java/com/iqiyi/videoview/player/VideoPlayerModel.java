/*
 * Wraps one QYVideoView and exposes it to the UI through PlayerApi. The constructor builds the
 * view and registers this object as the view's player listener and play-info callback. Playback
 * events from the view arrive in the overridden callbacks below. Most of them go first to the
 * presenter (uiListener) and then to the PlayerStateListener (eventListener), and some also build
 * tip objects for the presenter to show. Play and pause are arbitrated by a priority-ranked
 * RequestParam kept in the FullScreenHolder: requestPlay records a pause request, and
 * requestPlayByPriority resumes only when the incoming request outranks or matches it.
 * Trial-watching tips, the latest ad state, the rate holder and a VolumeSettings value store are
 * shared state that callbacks write and query methods read.
 */
package com.iqiyi.videoview.player;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.adapter.DownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IDownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.parser.EPGLiveDataParser;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.QYVideoInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerInvoker;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayHelper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.iqiyi.videoview.ad.AdDataManager;
import com.iqiyi.videoview.state.DefaultFlagListener;
import com.iqiyi.videoview.state.FlagListener;
import com.iqiyi.videoview.state.FullScreenHolder;
import com.iqiyi.videoview.state.FullScreenHolderImpl;
import com.iqiyi.videoview.state.PlayerFlags;
import com.iqiyi.videoview.state.PlayerFlagsSource;
import com.iqiyi.videoview.state.PlayerRateHolder;
import com.iqiyi.videoview.state.PlayerRateHolderImpl;
import com.iqiyi.videoview.state.StarHolder;
import com.iqiyi.videoview.state.StarInfoHolder;
import com.iqiyi.videoview.albumrequest.AlbumRequest;
import com.iqiyi.videoview.albumrequest.AlbumRequestParams;
import com.iqiyi.videoview.albumrequest.AlbumRequestSender;
import com.iqiyi.videoview.albumrequest.PlayerAlbumRequestSender;
import com.iqiyi.videoview.action.MaskLayerInvoker;
import com.iqiyi.videoview.action.MaskLayerListenerFactory;
import com.iqiyi.videoview.tips.model.TipModel.ChangeRateTip;
import com.iqiyi.videoview.tips.model.TipModel.DolbyTip;
import com.iqiyi.videoview.tips.model.TipModel.LanguageTip;
import com.iqiyi.videoview.tips.model.TipModel.SpeedTip;
import com.iqiyi.videoview.tips.model.TipModel.SubtitleTip;
import com.iqiyi.videoview.tips.model.TipModel.TryWatchTip;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.util.RequestParam;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.util.ui.ActivityUtils;

import java.util.List;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.QYAPPStatus;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.tools.PlayerTools;
import org.teldetix.video.util.NetworkUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;

/**
 * The class is both the facade the UI calls and the listener the view calls back, so one instance
 * sits on both ends of every playback event. Callbacks that are not overridden here keep the
 * inherited PlayerDefaultListener behaviour.
 */
public class VideoPlayerModel extends PlayerDefaultListener implements PlayerApi {
    /**
     * Host activity. It supplies network checks, the keyguard service, screen size, the window for
     * FLAG_SECURE, runOnUiThread and the application context for the live auth request.
     */
    private Activity activity;
    /**
     * The wrapped player view. It is created in the constructor and can be replaced by
     * setVideoView. Many methods guard against null, but those that call it directly, such as
     * setVideoSize, seekTo, setBrightness and restoreAutoRate, need it to be set.
     */
    private QYVideoView videoView;
    /**
     * Receives mask-layer state changes. It is set by addUpdatable, handed to the listener factory
     * in showView, and told the layer type each time a layer is shown.
     */
    private PlayerSizeListener maskLayerCallback;
    /**
     * Target of sendMessage. It is set through addBatteryListener; messages are dropped while it
     * is null.
     */
    private PlayerEventListener eventCallback;
    /**
     * Second receiver of forwarded playback callbacks. Each callback notifies it after the
     * presenter, so the UI reacts first.
     */
    private PlayerStateListener eventListener;
    /**
     * Created once and handed to the view in createVideoView. The vplay success path stores the
     * merged PlayerInfo here before the presenter is asked to show layer 101.
     */
    private IMaskLayerInvoker maskLayerInvoker;
    /**
     * Presenter set through setPresenter. Most callbacks check it for null, but
     * showTrialWatchingTip, onRateChange, setLoop and the audio tips in onAudioTrackChange call it
     * directly, so it must be set before those paths run.
     */
    private PlayerContract.PlayerPresenter uiListener;
    private IDownloadAdapter downloadAdapter;

    /**
     * Created lazily on the first showView call and reused afterwards.
     */
    private MaskLayerListenerFactory maskLayerHelper;

    /**
     * Trial tip built in onTrialWatchingStart and shown by updateTrialMask when the movie starts.
     * It is cleared by new play data, reset and onStopped, so a tip never carries over to the next
     * video.
     */
    private TryWatchTip pendingRequest;
    private TrialWatchingData trialData = null;
    /**
     * Holds a saved PlayerRate and a rate-locked flag. onResume applies and clears the rate,
     * setLoop and onPrepared write the lock, and isCompleted reads it.
     */
    private PlayerRateHolder rateManager;
    /**
     * Only handed out through getPlayerController; this class does not read it.
     */
    private FlagListener settingsHelper;
    /**
     * Audio-only mode flags. setFullScreen writes them, and replayWithAudioMode reads isShowing to
     * choose the onlyPlayAudio config.
     */
    private PlayerFlagsSource audioModeManager;
    /**
     * Keeps the current pause RequestParam and the force-pause flag that requestPlay and
     * requestPlayByPriority compare each new request against.
     */
    private FullScreenHolder requestManager;

    /**
     * Sends the live auth request from onEpisodeMessage.
     */
    private AlbumRequestSender liveAuthRequester;
    private StarInfoHolder trackHelper;
    /**
     * Used as a plain value store. setSpeed writes maxValue and getRetryCount reads it.
     * setBrightness writes currentValue and getBufferPercent reads it. updatePanoramaType writes
     * lowBattery and isFullScreen reads it. setTouchEnabled writes charging and isPortrait reads
     * it.
     */
    private VolumeSettings playSettings;
    /**
     * Starts true. onStart sets it false and onResume sets it back to true. While it is false,
     * shouldInterceptPlay blocks every start attempted through requestPlayByPriority.
     */
    private boolean isForeground = true;
    /**
     * Flags taken from setPlayConfig. isCompleted reports false while this is null.
     */
    private ToggleState featureToggle;
    private AdDataManager adDataManager;
    /**
     * The most recent ad state pushed by the view, read by isPaused.
     */
    private CupidAdState adState;

    /**
     * Passing useTexture true selects surface type 2; false selects type 1.
     */
    public VideoPlayerModel(Activity activity, boolean useTexture) {
        initComponents(activity, useTexture);
    }

    /**
     * activity and maskLayerInvoker are assigned before createVideoView runs, because that method
     * passes the invoker to the new view. The remaining helpers are created only after the view
     * exists.
     */
    private void initComponents(Activity activity,boolean useTexture){
        final QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .surfaceType(useTexture ? 2 : 1)
                .build();
        final QYPlayerConfig playerConfig = new QYPlayerConfig.Builder()
                .controlConfig(controlConfig)
                .build();
        this.activity =activity;
        maskLayerInvoker=new MaskLayerInvoker();
        createVideoView(activity,playerConfig);

        playSettings=new VolumeSettings();
        downloadAdapter=new DownloadAdapter();
        requestManager=new FullScreenHolderImpl();
        settingsHelper=new DefaultFlagListener();
        rateManager=new PlayerRateHolderImpl();
        audioModeManager=new PlayerFlags();
        liveAuthRequester=new PlayerAlbumRequestSender();
        trackHelper =new StarHolder();
        adDataManager=new AdDataManager();
    }

    private void createVideoView(Activity activity,QYPlayerConfig playerConfig){
        videoView = new QYVideoView(activity, playerConfig);
        // Registering this object for both listener roles routes every playback event and
        // play-info result through the callbacks of this class.
        videoView.setPlayerListener(this);
        videoView.setFetchPlayInfoCallback(this);
        videoView.setMaskLayerInvoker(maskLayerInvoker);
    }

    @Override
    public void setBuyInterceptor(IContentBuyInterceptor buyInterceptor) {
        videoView.setContentBuyInterceptor(buyInterceptor);
    }

    /**
     * Intentionally empty; pausing is handled in onStop, and the background flag is set in
     * onStart.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // The flag is set before requestPlayByPriority, because shouldInterceptPlay rejects every
        // start while isForeground is false.
        isForeground=true;
        requestPlayByPriority(RequestParamFactory.createSourceRequest(RequestParam.SOURCE_ACTIVITY_LIFCYCLE));
        // Auto-play on resume is allowed when no presenter is set or when the presenter does not
        // ask to stay paused.
        boolean autoPlay=uiListener==null||!uiListener.shouldKeepPausedOnResume();
        videoView.onActivityResumed(autoPlay);
        // Runs after the view resumes, so a saved bit rate is applied to the resumed player.
        restoreAutoRate();
    }

    @Override
    public void onStop() {
        // getCurrentRate returns the view's current audio mode. For example, mode 0 records a
        // lifecycle-sourced pause request through requestPlay before the activity pause, while
        // mode 1 skips it.
        if(getCurrentRate()!=1){
            requestPlay(RequestParamFactory.createSourceRequest(RequestParam.SOURCE_ACTIVITY_LIFCYCLE));
        }
        videoView.onActivityPaused();
    }

    @Override
    public void onConcurrentTip(boolean isStop, String stopedMsg) {
        if (uiListener != null) {
            uiListener.checkVipPlay(isStop, stopedMsg);
        }
    }

    @Override
    public void showVipTip(BuyInfo buyInfo) {
        if (uiListener != null) {
            uiListener.onBuyInfoReceived(buyInfo);
        }
    }

    @Override
    public void onStart() {
        // Marks the model as not in the foreground, so requestPlayByPriority refuses to start
        // until onResume clears the flag.
        isForeground=false;
        videoView.onActivityStop();
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.onActivityDestroyed();
        }
    }

    @Override
    public void attachLayout(RelativeLayout parent) {
        videoView.setParentAnchor(parent);
    }

    @Override
    public void setPlayData(PlayData data) {
        setPlayDataWithConfig(data,null);
    }

    @Override
    public void setPlayDataWithConfig(PlayData data, QYPlayerConfig config) {
        // Ad data, the pending trial tip and the trial data belong to the previous video and are
        // dropped before the new play request starts.
        if (adDataManager != null) {
            adDataManager.clearAdData();
        }
        clearPendingRequest();
        trialData = null;
        if (shouldShowNetworkLayer()) {   //当且移动网络且无流量时 需要vplay flag = 1  处理maclayer 提示图层问题
            requestVPlayThenPlay(data,config);
        } else {
            videoView.doPlay(data, config);
        }
    }

    /**
     * Runs a vplay request first and does not start playback on success. It merges the response
     * with playData into PlayerInfo, stores it in the mask layer invoker, and asks the presenter
     * on the UI thread to show layer 101. On failure it falls back to playing the data directly
     * with the same config.
     */
    private void  requestVPlayThenPlay(final PlayData playData,final QYPlayerConfig config) {
        IVPlay.IVPlayCallback callback = new IVPlay.IVPlayCallback() {
            @Override
            public void onSuccess(VPlayResponse data) {
                PlayerInfo playerInfo = PlayerInfoUtils.merge(data,playData);
                maskLayerInvoker.setPlayerInfo(playerInfo);
                // Posted with runOnUiThread so the presenter is touched on the activity's UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uiListener != null) {
                            uiListener.onMaskLayerChanged(101, true);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, Object data) {
                videoView.doPlay(playData,config);
            }
        };

        VPlayHelper vPlay = new VPlayHelper(1);
        // The request carries the album and tv ids from the play data, along with the fixed
        // content types and common parameters that VPlayHelper sends.
        VPlayParam param = new VPlayParam.Builder()
                .albumId(playData.getAlbumId())
                .tvId(playData.getTvId())
                .contentType("1,2,3")
                .needCommonParam(true)
                .passportAdapter(new PassportAdapter()).build();
        vPlay.requestVPlay(activity,param,callback);
    }

    /**
     * All three conditions must hold: the device is on a mobile network, no mobile data flow is
     * available, and the app status asks for the network layer. If any one is false,
     * setPlayDataWithConfig plays directly.
     */
    private boolean shouldShowNetworkLayer(){
        boolean isMobileNetWork = NetworkUtils.isMobileNetWork(activity);
        boolean isExistFlow = VideoTrafficUtil.getInstance().isMobileFlowAvailable();
        boolean needShowMobileLayer = QYAPPStatus.getInstance().isNeedShowNetLayer();
        return isMobileNetWork && !isExistFlow && needShowMobileLayer;
    }

    @Override
    public void setVideoSize(int width, int height, int style) {
        // Style 2 ignores width and height. It re-applies setBrightness with the value
        // getBufferPercent returns, which is the value setBrightness stored last. Other styles go
        // straight to the view with 0 as the extra argument.
        if(style==2){
            setBrightness(getBufferPercent());
            return;
        }
        videoView.doChangeVideoSize(width, height, style,0);
    }

    @Override
    public void setPresenter(PlayerContract.PlayerPresenter uiPresenter) {
        this.uiListener = uiPresenter;
    }

    @Override
    public void startPlayback() {
        videoView.start();
    }

    @Override
    public void pausePlayback() {
        videoView.pause();
    }

    /**
     * Decides whether a request should pause playback, and records the winning request. It returns
     * false when the param or holder is null. A force-pause state or a user-priority request
     * replaces the stored request with a fresh user request and pauses. Otherwise the param is
     * stored and playback paused when any of these holds: no request is stored yet, the param
     * outranks the stored one, the prepared-state rule in shouldStartOnPrepared allows it, or the
     * view is playing. In every other case nothing changes and the method returns false.
     */
    @Override
    public boolean requestPlay(RequestParam param) {
        if(param==null||requestManager==null){
            return false;
        }
        boolean isLocked=requestManager.isForcePause()||param.getPriority()==RequestParam.PRIORITY_USER_REQUEST;
        if(isLocked){
            RequestParam unlockRequest=RequestParamFactory.createUserRequest();
            requestManager.setPauseRequest(unlockRequest);
            videoView.pause();
            return true;
        }
        boolean isPlaying=videoView!=null&&videoView.isPlaying();
        // Example: with a default request stored and a lifecycle param of higher priority, this is
        // true, so the param becomes the stored pause request.
        boolean isLTAutho = requestManager==null||requestManager.getPauseRequest()==null ||param.getPriority()>requestManager.getPauseRequest().getPriority();
        // Evaluation stops at isLTAutho when it is true. So shouldStartOnPrepared runs only after
        // a stored request is known to exist, and its dereference of getPauseRequest depends on
        // that.
        boolean shouldPendingForPlaying=isLTAutho || shouldStartOnPrepared(param) || isPlaying;
        if (shouldPendingForPlaying) {
            requestManager.setPauseRequest(param);
            if(videoView!=null){
                videoView.pause();
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns false unless the view's current state reports it is prepared. The state is cast to
     * BaseState, so the state object must be one. When prepared, it returns true if the param's
     * priority is at least PRIORITY_LOW, or if the stored request came from SOURCE_DEFAULT.
     */
    private boolean shouldStartOnPrepared(RequestParam param) {
        if (videoView == null || !((BaseState) videoView.getCurrentState()).isOnPrepared()) {
            return false;
        }
        return param.getPriority()>=RequestParam.PRIORITY_LOW || requestManager.getPauseRequest().getSource()==RequestParam.SOURCE_DEFAULT;
    }

    /**
     * Resumes playback only when the new request may override the stored pause request. It refuses
     * when there is no param or no stored request, or when shouldInterceptPlay says no. A higher
     * priority always starts playback. At equal priority with a stored PRIORITY_DEFAULT request,
     * it starts only if the stored source is SOURCE_DEFAULT or matches the param's source. At any
     * other equal priority, it starts only if the sources match. A lower priority never starts
     * playback. requestManager must be non-null here.
     */
    @Override
    public boolean requestPlayByPriority(RequestParam param) {
        boolean started=false;
        if (param == null || requestManager.getPauseRequest() == null) {
            started = false;
        } else if (shouldInterceptPlay()){
            DebugLog.i("VideoPlayerModel",", reuqest play, but need intercept. requestParam=",param);
            started = false;
        } else if(param.getPriority()>requestManager.getPauseRequest().getPriority()){
            DebugLog.i("VideoPlayerModel","; start successfully cause by priority. param=",param);
            startPlayback2();
            started = true;
        } else if(param.getPriority()==requestManager.getPauseRequest().getPriority()){
            RequestParam lastParam=requestManager.getPauseRequest();
            if(lastParam.getPriority()==RequestParam.PRIORITY_DEFAULT){
                // Example: the stored request is default priority from the lifecycle source and
                // the new request is default priority from the same source. The sources match, so
                // playback starts.
                boolean isActiveSource=lastParam.getSource()==RequestParam.SOURCE_DEFAULT||lastParam.getSource()==param.getSource();
                if(isActiveSource){
                    DebugLog.i("VideoPlayerModel","; start successfully, last pause priority is defalut. param=",param);
                    startPlayback2();
                    started = true;
                }
            }else if(param.getSource()==requestManager.getPauseRequest().getSource()){
                DebugLog.i("VideoPlayerModel","; start successfully cause by same source. param=",param);
                startPlayback2();
                started = true;
            }
        }
        return started;
    }

    /**
     * Resets the stored request to the default and clears force-pause before starting. That way
     * the next requestPlay compares against the lowest baseline, not against the request that was
     * just overridden.
     */
    private void startPlayback2() {
        requestManager.setPauseRequest(RequestParamFactory.createDefaultRequest());
        requestManager.setForcePause(false);
        videoView.start();
    }

    @Override
    public boolean isPreparing() {
        // The result is the view's isPlaying state.
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public void setAdEnabled(boolean disableAd) {
        // The flag is passed straight to the view's mute setting.
        videoView.setMute(disableAd);
    }

    @Override
    public void seekTo(int position) {
        // The value is forwarded to the view's doChangeCodeRate, not to a seek.
        videoView.doChangeCodeRate(position);
    }

    @Override
    public long getCurrentTime() {
        // Returns the view's total duration.
        return videoView.getDuration();
    }

    @Override
    public long getBufferedTime() {
        // Returns the buffered length reported by the view.
        return videoView.getBufferLength();
    }

    @Override
    public long getElapsedTime() {
        // Returns the current playback position. replayWithAudioMode uses it as the restart point.
        return videoView.getCurrentPosition();
    }

    @Override
    public void setVolume(int volume) {
        // Seeks the view to the given value and then reports the same value to the presenter as a
        // seek.
        videoView.seekTo(volume);
        if (uiListener != null) {
            uiListener.onSeekTo(volume);
        }
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        if (videoView != null) {
            // Null when the view has not fetched play info yet.
            return videoView.getNullablePlayerInfo();
        } else {
            return null;
        }
    }

    public String getAlbumId() {
        // Null when there is no PlayerInfo or it has no album info. onTrialWatchingStart snapshots
        // this value.
        return getPlayerInfo() != null && getPlayerInfo().getAlbumInfo() != null ? getPlayerInfo().getAlbumInfo().getId() : null;
    }

    public String getVideoId() {
        return getPlayerInfo() != null && getPlayerInfo().getVideoInfo() != null ? getPlayerInfo().getVideoInfo().getId() : null;
    }

    @Override
    public String getTitle2() {
        return getPlayerInfo() != null && getPlayerInfo().getVideoInfo() != null ? getPlayerInfo().getVideoInfo().getTitle() : null;
    }

    @Override
    public BitRateInfo getBitRateInfo() {
        return videoView != null ? videoView.getCurrentCodeRates() : null;
    }

    @Override
    public void requestBuyInfo(IPlayerRequestCallBack<BuyInfo> callBack) {
        if (videoView != null) {
            videoView.doRequestContentBuy(callBack);
        }
    }

    @Override
    public void reset() {
        // Stops playback with the locked flag set and then clears the trial state, so a later play
        // starts without a stale trial tip.
        setLocked(true);
        clearPendingRequest();
        trialData = null;
    }

    @Override
    public void setLocked(boolean locked) {
        if(videoView != null){
            // The flag is passed straight to the view's stopPlayback.
            videoView.stopPlayback(locked);
        }
    }


    /**
     * Needs both a presenter and a pending trial tip. It hides the bottom tips before showing the
     * trial tip, so the two do not overlap.
     */
    public void updateTrialMask() {
        if (uiListener != null && pendingRequest != null) {
            uiListener.showOrHideBottomTips(false);
            uiListener.onTipShown(pendingRequest);
        }
    }

    /**
     * The listener factory is created once, but its event dispatcher is refreshed on every call,
     * because addUpdatable can change the callback in between. The click listener is chosen by
     * layer type. The callback hears about the type only when a layer is being shown, not hidden.
     */
    @Override
    public void showView(int type, ViewGroup viewGroup, boolean show) {
        if (videoView != null) {
            if(maskLayerHelper == null){
                maskLayerHelper = new MaskLayerListenerFactory(activity,this);
            }
            if (maskLayerCallback != null) {
                maskLayerHelper.setEventDispatcher(maskLayerCallback);
            }
            IMaskLayerEventClickListener listener = maskLayerHelper.getListener(type);
            videoView.showPlayerMaskLayer(type, viewGroup, show, listener, null);
            if (show && maskLayerCallback != null) {
                maskLayerCallback.onStateChanged(type);
            }
        }
    }

    public void updateMaskLayer(int type){
        // Asks the view to refresh the mask layer of the given type. fetchCurrentPlayDetailSuccess
        // uses it for type 101 once play details arrive.
        if (videoView != null) {
            videoView.updatePlayerMaskLayer(type);
        }
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        // Null without a view.
        return videoView != null ? videoView.getAudioTruckInfo() : null;
    }

    @Override
    public void selectAudioTrack(AudioTrack audioTrack) {
        if (videoView != null) {
            videoView.changeAudioTrack(audioTrack);
        }
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        return videoView != null ? videoView.getNullableSubtitleInfo() : null;
    }

    @Override
    public void selectSubtitle(Subtitle subtitle) {
        if (videoView != null) {
            videoView.changeSubtitle(subtitle);
        }
    }

    @Override
    public void onShowSubtitle(String text) {
        if (uiListener != null) {
            uiListener.onSubtitleChanged(text);
        }
    }

    /**
     * True only inside the window just before the trial end. The end time must be non-zero, the
     * user must not be a VIP, and the position must lie in [endTime - 12000, endTime). Example:
     * endTime 60000 and position 50000 gives true. Position 47000 is too early, and position 60000
     * belongs to isError instead.
     */
    @Override
    public boolean isReady() {
        if (videoView != null) {
            long endTime = videoView.getDolbyTrialWatchingEndTime();
            if (endTime != 0 && !PlayerPassportUtils.isVip()
                    && videoView.getCurrentPosition() < endTime
                    && videoView.getCurrentPosition() >= endTime - 12000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once the position reaches a non-zero trial end for a non-VIP user. Example: endTime
     * 60000 and position 60000 gives true.
     */
    @Override
    public boolean isError() {
        if (videoView != null) {
            long endTime = videoView.getDolbyTrialWatchingEndTime();
            if (endTime != 0 && !PlayerPassportUtils.isVip()
                    && videoView.getCurrentPosition() >= endTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when there is no track info, no current track, or an empty track list.
     * Otherwise AudioTrackUtils picks a track relative to the current one: type 1 when the flag is
     * set, or a track of another kind when it is not. The log records only whether the result was
     * null.
     */
    @Override
    public AudioTrack getAudioTrack(boolean isDobly) {
        AudioTrack audioTrack = null;
        AudioTrackInfo info = getAudioTrackInfo();
        if (info != null) {
            AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
            List<AudioTrack> allAudioTracks = info.getAllAudioTracks();
            if (currentAudioTrack != null && allAudioTracks != null && !allAudioTracks.isEmpty()) {
                if (isDobly) {
                    audioTrack = AudioTrackUtils.getAudioTrack(allAudioTracks, currentAudioTrack, 1);
                } else {
                    audioTrack = AudioTrackUtils.getNotDolbyTrack(allAudioTracks,currentAudioTrack);
                }
            }
        }
        DebugLog.d("audioTrack", "get one audio track! audioTrackLanguage :", audioTrack == null);
        return audioTrack;
    }

    @Override
    public long getDurationMs() {
        // Returns the trial-watching end time, or 0 without a view.
        return videoView != null ? videoView.getDolbyTrialWatchingEndTime() : 0;
    }

    /**
     * Past the trial end for a non-VIP user, it shows the trial tip instead of switching.
     * Otherwise it stamps the track as not audio-only and switches to it. A null track passes
     * through applyAudioModeExtend as null and nothing changes.
     */
    @Override
    public void setAudioTrackDefault(AudioTrack audioTrack) {
        if (videoView != null) {
            final long endTime = videoView.getDolbyTrialWatchingEndTime();
            if (endTime != 0 && !PlayerPassportUtils.isVip()
                    && videoView.getCurrentPosition() >= endTime) {
                showTrialWatchingTip();
            } else {
                AudioTrack extendAudioTrack = applyAudioModeExtend(audioTrack);
                DebugLog.d("VideoPlayerModel", "AudioMode: ", "change dolby target track = ", extendAudioTrack);
                if (extendAudioTrack != null) {
                    videoView.changeAudioTrack(extendAudioTrack);
                }
            }
        }
    }

    /**
     * Builds a 6000-duration tip with from and to types 0 and the trial end time as its trial
     * duration. uiListener is used without a null check, so a presenter must be set.
     */
    private void showTrialWatchingTip() {
        final long endTime = videoView.getDolbyTrialWatchingEndTime();
        DolbyTip dolbyTip = new DolbyTip() {

            @Override
            public long getDuration() {
                return 6000;
            }

            @Override
            public boolean isOpening() {
                return false;
            }

            @Override
            public int getFromType() {
                return 0;
            }

            @Override
            public int getToType() {
                return 0;
            }

            @Override
            public long getTrialDuration() {
                return endTime;
            }
        };
        uiListener.onTipShown(dolbyTip);
    }

    @Override
    public void setPlayerListener(PlayerStateListener playerListener) {
        eventListener = playerListener;
    }

    @Override
    public QYVideoView getVideoView() {
        // Returns the view or null, the same as returning the field directly.
        return videoView != null ? videoView : null;
    }

    /**
     * Passing the same instance does nothing. A new non-null view gets this object as its player
     * listener and play-info callback. Passing null is accepted and leaves the model without a
     * view.
     */
    @Override
    public void setVideoView(QYVideoView videoView) {
        if (this.videoView != videoView) {
            this.videoView = videoView;
            if (this.videoView != null) {
                this.videoView.setPlayerListener(this);
                // 设置此播放器获取playinfo的监听
                this.videoView.setFetchPlayInfoCallback(this);
            }
        }
    }

    @Override
    public BuyInfo getBuyInfo() {
        return this.videoView != null ? this.videoView.getBuyInfo() : null;
    }

    @Override
    public IState getPlayerState() {
        return this.videoView != null ? this.videoView.getCurrentState() : null;
    }

    /**
     * Returns false whatever the view's trial state; the result of the isInTrialWatchingState call
     * is not used.
     */
    @Override
    public boolean isFinished() {
        if (this.videoView != null) {
            this.videoView.isInTrialWatchingState();
        }
        return false;
    }

    @Override
    public void addUpdatable(PlayerSizeListener callback) {
        // Only one callback is held; a later call replaces the earlier one.
        this.maskLayerCallback = callback;
    }

    /**
     * The speed reaches the view, and is stored as playSettings' maxValue for getRetryCount, only
     * when a view exists. The presenter is told about the new speed whenever it is set. The
     * 2000-duration speed tip is shown only in landscape.
     */
    @Override
    public void setSpeed(int newRate) {
        if (this.videoView != null) {
            this.videoView.changeVideoSpeed(newRate);
            this.playSettings.setMaxValue(newRate);
        }
        if (this.uiListener != null) {
            uiListener.onSpeedChanged(newRate);
            SpeedTip tip = new SpeedTip() {

                @Override
                public long getDuration() {
                    return 2000;
                }

                @Override
                public int getSpeed() {
                    return newRate;
                }

            };

            if (PlayTools.isLandscape(activity)) {
                uiListener.onTipShown(tip);
            }

        }
    }

    @Override
    public int getRetryCount() {
        // Returns the value setSpeed stored last.
        return playSettings.getMaxValue();
    }

    @Override
    public int getBufferPercent() {
        // Returns the value setBrightness stored last.
        return playSettings.getCurrentValue();
    }

    @Override
    public boolean isPlaybackLocked() {
        // Reads the auto-skip flag from the view's control config, so it needs a view with a
        // config.
        return videoView.getPlayerConfig().getControlConfig().isAutoSkipTitleAndTrailer();
    }

    @Override
    public void setSubtitleVisible(boolean visible) {
        // The flag is passed straight to the view's skipSlide.
        videoView.skipSlide(visible);
    }

    @Override
    public void setPlayUrl(int type, String url) {
        // Forwards the type and URL to the view's statistics update.
        videoView.updateStatistics(type, url);
    }

    /**
     * True only when the last ad state has ad type 0, 2 or 4 and the state value is 101. Example:
     * type 2 with state 101 gives true, while type 1 gives false whatever its state. Without any
     * ad state it returns false.
     */
    @Override
    public boolean isPaused() {
        boolean isPaused = false;
        if (adState != null) {
            int adType = adState.getAdType();
            if (adType == 0 || adType == 2 || adType == 4) {
                isPaused = adState.getAdState() == 101;
            }
        }
        return isPaused;
    }

    @Override
    public int getVideoType() {

        if (videoView != null) {
            // The mask layer type currently shown by the view, or 0 without a view.
            return videoView.getCurrentMaskLayerType();
        }

        return 0;
    }

    @Override
    public FlagListener getPlayerController() {
        return settingsHelper;
    }

    @Override
    public PlayerFlagsSource getAdController() {
        return audioModeManager;
    }

    @Override
    public StarInfoHolder getTrackController() {
        return this.trackHelper;
    }

    @Override
    public void setPlayerRate(PlayerRate playerRate) {
        if(rateManager!=null){
            rateManager.setPlayerRate(playerRate);
        }
    }

    /**
     * The flags are stored whenever the config is non-null, even when they are null. The mask
     * layer config reaches the view only if it is present.
     */
    @Override
    public void setPlayConfig(ComponentConfig config) {
        if (config != null) {
            featureToggle = config.getFlags();
            if (config.getMaskLayerConfig() != null) {
                videoView.configureMaskLayer(config.getMaskLayerConfig());
            }
        }
    }

    @Override
    public void setMaskLayerConfig(QYPlayerMaskLayerConfig config) {
        if (config != null) {
            videoView.configureMaskLayer(config);
        }
    }

    @Override
    public void addBatteryListener(PlayerEventListener listener) {
        eventCallback = listener;
    }

    @Override
    public void sendMessage(int msgWhat, Object value) {
        // Forwards the message and value as one event, or drops them when no listener is set.
        if (eventCallback != null) {
            eventCallback.onEventWithData(msgWhat, value);
        }
    }

    @Override
    public void release() {
        if (videoView != null) {
            // Calls the view's startLoad.
            videoView.startLoad();
        }
    }

    @Override
    public void showOverlay(int type, boolean isOverlay, ViewGroup parentContainer, RelativeLayout layout) {
        if (videoView != null) {
            videoView.addCustomMaskLayerOnPlayer(type, isOverlay, parentContainer, layout);
        }
    }

    @Override
    public void setVVCollector(IVVCollector vvCollector) {
        if (videoView != null) {
            videoView.setVVCollector(vvCollector);
        }
    }

    @Override
    public boolean isLive() {
        // Reports whether the view supports audio mode; false without a view.
        return videoView != null ? videoView.isSurpportAudioMode() : false;
    }

    /**
     * Stores the value for getBufferPercent and sizes the video from the screen. Value 101 uses
     * three quarters of the screen, 100 uses half, and any other value uses the full screen.
     * Example: on a 1080x1920 screen, 101 gives 810x1440 and 100 gives 540x960. Integer division
     * rounds down. The size goes to the view with style 2 and then to the presenter.
     */
    @Override
    public void setBrightness(int brightness) {
        playSettings.setCurrentValue(brightness);
        int screenWidth = ActivityUtils.getScreenWidth(activity);
        int screenHeight = ActivityUtils.getScreenHeight(activity);

        if (brightness == 101) {
            screenWidth = (screenWidth * 3) / 4;
            screenHeight = (screenHeight * 3) / 4;
        }else if(brightness == 100){
            screenWidth = (screenWidth / 2);
            screenHeight = (screenHeight / 2);
        }
        videoView.doChangeVideoSize(screenWidth, screenHeight, 2,brightness);

        if (uiListener != null) {
            uiListener.onViewSizeChanged(screenWidth, screenHeight, brightness);
        }
    }

    /**
     * Overwrites the track's extend info with a JSON object whose only_play_audio is 0, changing
     * the passed track itself. parseOnlyPlayAudio later reads this key to tell audio-only tracks
     * apart.
     */
    private AudioTrack applyAudioModeExtend(AudioTrack audioTrack) {
        if(audioTrack==null){
            return null;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("only_play_audio", 0);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        audioTrack.setExtendInfo(jo.toString());
        DebugLog.d("VideoPlayerModel", "AudioMode: ", "change language and dolby ,track = ", audioTrack);
        return audioTrack;
    }

    @Override
    public void onCompletion() {
        // The presenter hears about the stop before the bottom tips are hidden, and the listener
        // is notified last.
        if (uiListener != null) {
            uiListener.onPlaybackStop();
        }
        if (uiListener != null) {
            uiListener.showOrHideBottomTips(false);
        }

        if (eventListener != null) {
            eventListener.onCompletion();
        }
    }

    @Override
    public void onError(PlayerError error) {
        if (uiListener != null) {
            uiListener.onPlayerError(error);
        }

        if (eventListener != null) {
            eventListener.onError(error);
        }
    }

    @Override
    public void onErrorV2(PlayerErrorV2 error) {
        if (uiListener != null) {
            uiListener.onPlayerError(error);
        }

        if (eventListener != null) {
            eventListener.onErrorV2(error);
        }
    }

    @Override
    public void onInitFinish() {
        if (uiListener != null) {
            uiListener.onInitFinish();
        }
    }

    /**
     * The order matters. The presenter is notified first, with the mobile-network signal before
     * the general ready signal, and then the listener. stopPlayback then sets the auto-rate range
     * before auto-rate mode is decided. If the saved preference is on and the view supports it,
     * setLoop(true) locks the rate and shows the tips; otherwise the rate is unlocked. DRM streams
     * get FLAG_SECURE, which onStopped and onPreviousVideoCompletion clear.
     */
    @Override
    public void onPrepared() {
        if (uiListener != null) {
            if (NetworkUtils.isMobileNetWork(activity)) {
                uiListener.onMobileNetworkPrepared();
            }
            uiListener.onPlaybackReady();
        }

        if (eventListener != null) {
            eventListener.onPrepared();
        }

        stopPlayback();

        if (PlayerSPUtility.getAutoRateMode() && videoView.isSupportAutoRate()) {
            setLoop(true);
        }else if(rateManager!=null){
            rateManager.setRateLocked(false);
        }

        if (isDrmVideo()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Refreshes the lowBattery flag from the new video's panorama type.
        updatePanoramaType();
    }

    /**
     * Hides any mask layer, tells the presenter, and shows the pending trial tip if one was stored
     * by onTrialWatchingStart. It then recomputes the auto-rate range for the stream that started.
     */
    @Override
    public void onMovieStart() {
        super.onMovieStart();
        if (videoView != null) {
            videoView.hidePlayerMaskLayer();
        }
        if (uiListener != null) {
            uiListener.onStartMovie();
            updateTrialMask();
        }

        stopPlayback();

        if (eventListener != null) {
            eventListener.onMovieStart();
        }
    }

    @Override
    public void onBusinessEvent(int code, String value) {
        // Only code 7 has an effect here, and it hides the mask layer; every other code is
        // ignored.
        switch (code) {
            case 7:
                if (videoView != null) {
                    videoView.hidePlayerMaskLayer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeekComplete() {
        if (uiListener != null) {
            uiListener.onSeekComplete();
        }

        if (eventListener != null) {
            eventListener.onSeekComplete();
        }
    }

    @Override
    public void onProgressChanged(long value) {
        if (uiListener != null) {
            uiListener.onPosition(value);
        }

        if (eventListener != null) {
            eventListener.onProgressChanged(value);
        }
    }

    @Override
    public void onBufferingUpdate(boolean isSwitching) {
        if (uiListener != null) {
            uiListener.onLoadingChanged(isSwitching);
        }

        if (eventListener != null) {
            eventListener.onBufferingUpdate(isSwitching);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (uiListener != null) {
            uiListener.onVideoSizeChanged(width, height);
        }

        if (eventListener != null) {
            eventListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onAdStateChange(int adState) {
        // The presenter is notified only for state 1, with false. The listener receives every
        // state.
        if (uiListener != null && adState == 1) {
            this.uiListener.onAdStateChanged(false);
        }

        if (eventListener != null) {
            eventListener.onAdStateChange(adState);
        }
    }

    @Override
    public void onPlayerCupidAdStateChange(CupidAdState cupidAdState) {
        if (uiListener != null) {
            uiListener.onAdStateChanged(cupidAdState);
        }
        // Stored after the presenter is notified, for isPaused to read later.
        adState = cupidAdState;
        if (eventListener != null){
            eventListener.onPlayerCupidAdStateChange(cupidAdState);
        }
    }

    @Override
    public void onAdDataSourceReady(QYAdDataSource adDataSource) {
        // Null data sources are ignored.
        DebugLog.i("VideoPlayerModelbitStreamAD", "onAdDataSourceReady: ");
        if (adDataManager != null && adDataSource != null) {
            adDataManager.onAdDataSourceReady(adDataSource);
        }
    }

    @Override
    public void showOrHideLoading(boolean showOrHide) {
        super.showOrHideLoading(showOrHide);
        if (eventListener != null) {
            eventListener.showOrHideLoading(showOrHide);
        }
    }

    @Override
    public void fetchCurrentPlayDetailSuccess(PlayerInfo info) {
        if (uiListener != null) {
            uiListener.onFetchPlayDetailSuccess();
        }
        if (eventListener != null) {
            eventListener.fetchCurrentPlayDetailSuccess(info);
        }
        // Refreshes mask layer 101 with the details just fetched. The download check that follows
        // is limited by the wifi-only setting.
        updateMaskLayer(101);
        DLController.getInstance().tryToDownloadDLUpdate(PlayerTools.isOnlyWifiAllow(QyContext.sAppContext));
    }

    @Override
    public void onTrialWatchingEnd() {
        super.onTrialWatchingEnd();
        // Requests buy info after the trial ends. Success hands it to the presenter, and failure
        // is ignored.
        videoView.doRequestContentBuy(new IPlayerRequestCallBack<BuyInfo>() {
            @Override
            public void onSuccess(int i, BuyInfo data) {
                if (uiListener != null) {
                    uiListener.onBuyInfoReceived(data);
                }

            }

            @Override
            public void onFail(int i, Object data) {
            }

        });
        if (eventListener != null) {
            eventListener.onTrialWatchingEnd();
        }
    }

    /**
     * An automatic change shows a secondary tip for 2000. A manual change shows a main tip with
     * duration -1. newRate and the presenter must be non-null, because neither is checked.
     */
    @Override
    public void onRateChange(final boolean isAuto, final PlayerRate oldRate,
                             final PlayerRate newRate) {
        super.onRateChange(isAuto, oldRate, newRate);
        final String rateStr = newRate.getDescription();
        ChangeRateTip tip = new ChangeRateTip() {

            @Override
            public long getDuration() {
                return isAuto ? 2000 : -1;
            }

            @Override
            public boolean isAutoRate() {
                return isAuto;
            }

            @Override
            public PlayerRate getFromRate() {
                return oldRate;
            }

            @Override
            public PlayerRate getToRate() {
                return newRate;
            }

            @Override
            public int getReason() {
                return 0;
            }

        };

        if (isAuto) {
            uiListener.showSecondaryTip(tip);
        } else {
            uiListener.onTipShown(tip);
        }
    }

    @Override
    public void onAudioTrackChange(final boolean isAuto, final AudioTrack oldTrack,
                                   final AudioTrack newTrack) {
        // Both tracks must be present. Missing or malformed extend info counts as 0, meaning not
        // audio-only.
        int oldOnlyAudio=parseOnlyPlayAudio(oldTrack.getExtendInfo());
        int newOnlyAudio=parseOnlyPlayAudio(newTrack.getExtendInfo());
        // When the audio-only flag changed automatically, mask layer 100 is hidden and the mode
        // change is reported. Ad views 32, 17 and 21 are hidden when audio-only turned on and
        // shown otherwise. Example: old 0 and new 1 gives onlyAudioOpen true, so the ads are
        // hidden. A manual change shows mask layer 100 instead.
        if (oldOnlyAudio != newOnlyAudio) {
            if (isAuto) {
                if (uiListener != null) {
                    boolean onlyAudioOpen = oldOnlyAudio == 0 && newOnlyAudio == 1;
                    uiListener.onMaskLayerChanged(100, false);
                    uiListener.onAudioModeChanged(onlyAudioOpen);
                    if (videoView!=null){
                        videoView.showOrHideAdView(32,!onlyAudioOpen);
                        videoView.showOrHideAdView(17,!onlyAudioOpen);
                        videoView.showOrHideAdView(21,!onlyAudioOpen);
                    }
                }
            } else {
                if (uiListener != null) {
                    uiListener.onMaskLayerChanged(100, true);
                }
            }
        } else if(oldOnlyAudio==oldOnlyAudio){
            if (oldTrack.getLanguage() != newTrack.getLanguage()) {
                final int audioTrackLanguage = newTrack.getLanguage();
                LanguageTip tip = new LanguageTip() {

                    @Override
                    public long getDuration() {
                        return isAuto ? 2000 : -1;
                    }

                    @Override
                    public boolean isChanging() {
                        return !isAuto;
                    }

                    @Override
                    public int getLanguageId() {
                        return audioTrackLanguage;
                    }

                };
                if (isAuto) {
                    uiListener.showSecondaryTip(tip);
                } else {
                    uiListener.onTipShown(tip);
                }

            } else if (oldOnlyAudio== newOnlyAudio && oldTrack.getType() != newTrack.getType()) {
                // The tip records the old and new track types and the current trial end time. As
                // with the other tips, automatic changes use a 2000 secondary tip and manual ones
                // a -1 main tip.
                final int audioTrackType = oldTrack.getType();
                final int newAudioTrackType = newTrack.getType();
                final long endTime = videoView.getDolbyTrialWatchingEndTime();
                DolbyTip dolbTip = new DolbyTip() {

                    @Override
                    public long getDuration() {
                        return isAuto ? 2000 : -1;
                    }

                    @Override
                    public boolean isOpening() {
                        return !isAuto;
                    }

                    @Override
                    public int getFromType() {
                        return audioTrackType;
                    }

                    @Override
                    public int getToType() {
                        return newAudioTrackType;
                    }

                    @Override
                    public long getTrialDuration() {
                        return endTime;
                    }

                };
                if (isAuto) {
                    uiListener.showSecondaryTip(dolbTip);
                } else {
                    uiListener.onTipShown(dolbTip);
                }
            }
        }
    }

    @Override
    public void onSubtitleChanged(Subtitle subtitle) {
        super.onSubtitleChanged(subtitle);
        // A fixed 2000-duration tip, shown only when a presenter is set.
        SubtitleTip tip = new SubtitleTip() {

            @Override
            public long getDuration() {
                return 2000;
            }
        };
        if (uiListener != null) {
            uiListener.onTipShown(tip);
        }
    }

    @Override
    public void onPlaying() {
        if (uiListener != null) {
            uiListener.onPlayStateChanged(true);
        }

        if (eventListener != null) {
            eventListener.onPlaying();
        }
    }

    @Override
    public void onPaused() {
        if (uiListener != null) {
            uiListener.onPlayStateChanged(false);
        }

        if (eventListener != null) {
            eventListener.onPaused();
        }
    }

    @Override
    public boolean isNeedRequestPauseAds() {
        // True only when the stored pause request has user priority. Only requestPlay's locked
        // branch stores such a request in the shown code.
        return requestManager!=null&&requestManager.getPauseRequest() != null && requestManager.getPauseRequest().getPriority() == RequestParam.PRIORITY_USER_REQUEST;
    }

    @Override
    public void onStopped() {
        // Trial state is cleared before the listeners run, so neither receiver sees a stale trial
        // tip.
        pendingRequest = null;
        trialData = null;
        if (eventListener != null) {
            eventListener.onStopped();
        }
        if (uiListener != null) {
            uiListener.onPlayerStopped();
        }
        if (isDrmVideo()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public boolean onAdUIEvent(int type, PlayerCupidAdParams cupidAdParams) {
        // The presenter gets the first chance. The listener is asked only if the presenter did not
        // handle the event, and the result is true if either handled it.
        boolean handled = uiListener != null && uiListener.handleCupidAction(type, cupidAdParams);
        return handled || this.eventListener != null && this.eventListener.onAdUIEvent(type, cupidAdParams);
    }

    @Override
    public void onPreviousVideoCompletion() {
        if (uiListener != null) {
            uiListener.onPreviousVideoCompletion();
        }

        if (eventListener != null) {
            eventListener.onPreviousVideoCompletion();
        }

        if (isDrmVideo()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onNextVideoPrepareStart() {
        // Ad data is cleared here as well as in setPlayDataWithConfig, because the next video can
        // start without new play data being set.
        if (adDataManager != null) {
            //播放器在播放下一个视频时 判断是否上一集结束时保存的广告数据需要清除掉
            adDataManager.clearAdData();
        }
        if (eventListener != null) {
            eventListener.onNextVideoPrepareStart();
        }
    }

    /**
     * Takes the title and the video and album ids as they are now, in final locals, so the tip
     * keeps them even after PlayerInfo changes. The tip hides itself, has duration -1, and returns
     * fixed strings for getFc and getFr. It is shown later by updateTrialMask, when the movie
     * starts.
     */
    @Override
    public void onTrialWatchingStart(TrialWatchingData data) {
        super.onTrialWatchingStart(data);
        final TrialWatchingData messageData = data;
        this.trialData = data;
        final String tivtle = getTitle2();
        final String vid = getVideoId();
        final String aid = getAlbumId();

        pendingRequest = new TryWatchTip() {
            @Override
            public String getTitle() {
                return tivtle;
            }

            @Override
            public String getAlbumId() {
                return aid;
            }

            @Override
            public String getFc() {
                return "9598a412ec1e16f9";
            }

            @Override
            public String getFr() {
                return "P-VIP-0001";
            }

            @Override
            public TrialWatchingData getTrialWatchingData() {
                return messageData;
            }

            @Override
            public boolean isAutoHide() {
                return true;
            }

            @Override
            public long getDuration() {
                return -1;
            }

        };

        if (eventListener != null) {
            eventListener.onTrialWatchingStart(data);
        }
    }


    /**
     * In the background it always intercepts. In the foreground it intercepts only when the
     * keyguard restricts input and isAdShowing is false. Example: on a locked screen with audio
     * mode 1, playback is allowed; with any other mode, it is blocked.
     */
    private boolean shouldInterceptPlay(){
        if (isForeground) {
            KeyguardManager kgMgr = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            boolean lockScreen = kgMgr.inKeyguardRestrictedInputMode();
            boolean needInterceptPlay = lockScreen;
            if (needInterceptPlay) {
                needInterceptPlay = !isAdShowing();
            }
            return needInterceptPlay;
        }
        return true;
    }

    @Override
    public boolean isAdShowing() {
        // True only with a view whose current audio mode is 1.
        boolean isAdRunning = videoView != null;
        if (isAdRunning) {
            isAdRunning = videoView.getCurrentAudioMode() == 1;
        }
        return isAdRunning;
    }

    @Override
    public String getPlayerProperty(int property, String data
    ){
        // Returns an empty string without a view; otherwise it returns the command result for the
        // property.
        return videoView!=null ? videoView.invokeQYPlayerCommand(property,data):"";
    }

    private void clearPendingRequest(){
        pendingRequest=null;
    }

    /**
     * Returns the only_play_audio value, or 0 when the key is missing. A parse failure is logged
     * and also gives 0. Example: "{\"only_play_audio\":1}" gives 1, and "{}" gives 0.
     */
    private int parseOnlyPlayAudio(String extendInfo) {
        int onlyPlayAudio=0;
        try {
            onlyPlayAudio=new JSONObject(extendInfo).optInt("only_play_audio",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return onlyPlayAudio;
    }

    @Override
    public int getCurrentRate() {
        // Returns the view's audio mode, or 0 without a view. onStop compares it with 1.
        return videoView!=null ? videoView.getCurrentAudioMode() :0;
    }

    @Override
    public void setQuality(int type) {
        if(videoView!=null){
            // Hides the view's mask layer of the given type.
            videoView.hidePlayerMaskLayer(type);
        }
    }

    @Override
    public boolean isDownloaded() {
        // Reports whether the view supports auto rate; false without a view.
        return videoView!=null ? videoView.isSupportAutoRate():false;
    }

    /**
     * Switches the view's auto-rate mode and the rate lock together. When switching on, the same
     * reason-1, 5000-duration tip is sent to both the main and the secondary tip area. This needs
     * a presenter.
     */
    @Override
    public void setLoop(boolean isLooping) {
        if(videoView!=null){
            videoView.openOrCloseAutoRateMode(isLooping);
        }
        if(rateManager!=null){
            rateManager.setRateLocked(isLooping);
        }
        if(isLooping){
            ChangeRateTip tip = new ChangeRateTip() {
                @Override
                public long getDuration() {
                    return 5000;
                }

                @Override
                public boolean isAutoRate() {
                    return true;
                }

                @Override
                public PlayerRate getFromRate() {
                    return null;
                }

                @Override
                public PlayerRate getToRate() {
                    return null;
                }

                @Override
                public int getReason() {
                    return 1;
                }

            };
            uiListener.onTipShown(tip);
            uiListener.showSecondaryTip(tip);
        }
    }

    @Override
    public boolean isCompleted() {
        // True only when both holders exist, the rate is locked, and the stored flags report full
        // screen.
        return rateManager!=null
                && featureToggle!=null
                && rateManager.isRateLocked()
                && featureToggle.isFullScreen();
    }

    @Override
    public BitRateInfo getSelectedBitRate() {
        return videoView!=null ? videoView.getCurrentBitRateInfoAtRealTime():null;
    }

    /**
     * Recomputes the auto-rate range and does nothing to playback itself. At least two rates are
     * required. The first entry's rate is the upper bound, replaced by 4 on a mobile network with
     * no flow, and the last entry's rate is the lower bound. Example: rates whose first entry has
     * rate 16 and last has 2 give (2, 16) on wifi and (2, 4) on mobile without flow.
     */
    @Override
    public void stopPlayback() {
        DebugLog.d("VideoPlayerModel", "update auto rate range");
        boolean isMobileAndNotFlow=NetworkInfoUtils.isMobileNetwork(activity ) && !VideoTrafficUtil.getInstance().isMobileFlowAvailable();
        if (this.videoView != null) {
            BitRateInfo playerBitRateInfo = this.videoView.getCurrentCodeRates();
            if (playerBitRateInfo != null) {
                List<PlayerRate> rates = playerBitRateInfo.getAllBitRates();
                if (rates != null && rates.size() > 1) {
                    int maxRate = isMobileAndNotFlow ? 4 : rates.get(0).getRate();
                    int minRate = rates.get(rates.size() - 1).getRate();
                    DebugLog.d("VideoPlayerModel", "update auto rate range minRate = ", minRate, " ; maxRate = ", maxRate, " ; isMobileAndNotFlow = ", isMobileAndNotFlow);
                    videoView.setAutoRateRange(minRate,maxRate);
                }
            }
        }
    }

    @Override
    public AdDataManager getAdPresenter() {
       // Shares the single ad data manager whose data this class clears on new play data and on
       // next-video preparation.
       return adDataManager;
    }

    @Override
    public QYVideoInfo getVideoInfo2() {
        return videoView != null ? videoView.getVideoInfo() : null;
    }

    @Override
    public int getVideoWidth() {
        return videoView != null ? videoView.getSurfaceWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return videoView != null ? videoView.getSurfaceHeight() : 0;
    }

    @Override
    public boolean isFullScreen() {
        // Returns the flag that updatePanoramaType set.
        return playSettings.isLowBattery();
    }

    @Override
    public boolean isPortrait() {
        // Returns the flag that setTouchEnabled set.
        return playSettings.isCharging();
    }

    @Override
    public void setTouchEnabled(boolean touchEnabled) {
        playSettings.setCharging(touchEnabled);
    }

    /**
     * Sends the key to the player as JSON {"ta_id": key} through command 12. Nothing is sent
     * without a view or with an empty key, and exceptions are only logged.
     */
    @Override
    public void setUserAgent(String key) {
        if (videoView != null && !TextUtils.isEmpty(key)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("ta_id", key);
                videoView.invokeQYPlayerCommand(12, jo.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing without both a view and a presenter. It returns early when the audio track
     * check fails and the trial has ended (isError). Turning on marks the mode muted and switches
     * the view to audio mode 1. Turning off clears isShowing first. If the mode is locked, it
     * switches back to mode 0. Otherwise it stops playback and replays, and because isShowing is
     * now false, the replay uses onlyPlayAudio 0.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (videoView != null && uiListener !=null) {
            uiListener.onAudioModeSwitchStart();
            boolean hasDolbyAudioTrack = AudioTrackUtils.hasNotDolbyIndependentTrack(videoView.getAudioTruckInfo());
            boolean cannotSwitchAudioMode = isError();
            if(!hasDolbyAudioTrack && cannotSwitchAudioMode){
                return;
            }
            if (isFullScreen) {
                audioModeManager.setMuted(isFullScreen);
                videoView.switchAudioMode(isFullScreen ? 1 : 0);
            } else {
                audioModeManager.setShowing(isFullScreen);
                if(audioModeManager.isLocked()){
                    audioModeManager.setMuted(isFullScreen);
                    videoView.switchAudioMode(isFullScreen ? 1 : 0);
                }else{
                    videoView.stopPlayback(false);
                    replayWithAudioMode();
                }
            }
        }
    }

    /**
     * Rebuilds play data from the current PlayerInfo and restarts at the current position.
     * Statistics are copied with fromType reset to 0, and missing extra info falls back to empty
     * or zero values. Segment videos keep their cut_video marker. The new config carries the
     * audio-only choice from isShowing and the view's existing function config. Album info must be
     * present, because getCtype is called on it.
     */
    private void replayWithAudioMode(){
        PlayerInfo playerInfo = getPlayerInfo();
        if(playerInfo != null){
            int replayTime = (int)getElapsedTime();
            DebugLog.i("VideoPlayerModel", "AudioMode: ", "replay position = ", replayTime);
            PlayData.Builder playDataBuilder = new PlayData.Builder();
            PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
            PlayerStatistics oldPlayerStatistics = playerInfo.getStatistics();
            PlayerStatistics playerStatistics = oldPlayerStatistics != null
                    ? new PlayerStatistics.Builder().copyFrom(oldPlayerStatistics).fromType(0).build()
                    : new PlayerStatistics.Builder().fromType(0).build();
            playDataBuilder.albumId(PlayerInfoUtils.getAlbumId(playerInfo))
                    .tvId(PlayerInfoUtils.getTvId(playerInfo))
                    .ctype(playerInfo.getAlbumInfo().getCtype())
                    .playAddr(extraInfo == null ? "" : extraInfo.getPlayAddress())
                    .playAddressType(extraInfo == null ? 0 : extraInfo.getPlayAddressType())
                    .playerStatistics(playerStatistics)
                    .playSource(extraInfo == null ? 0 : extraInfo.getCupidSource())
                    .extendParam(PlayerInfoUtils.isSegmentVideo(playerInfo) ? "cut_video=1" : "")
                    .playTime(replayTime)
                    .rcCheckPolicy(2);

            boolean isOnlyPlayAudio = audioModeManager.isShowing();
            QYPlayerControlConfig playerControlConfig = new QYPlayerControlConfig.Builder()
                    .onlyPlayAudio(isOnlyPlayAudio ? 1 : 0).build();
            QYPlayerConfig.Builder playerConfigBuilder = new QYPlayerConfig.Builder();
            QYPlayerConfig playerConfig = playerConfigBuilder.adConfig(new QYPlayerADConfig.Builder()
                    .ignoreFetchLastTimeSave(true).build())
                    .controlConfig(playerControlConfig)
                    .functionConfig(videoView.getPlayerConfig().getFunctionConfig()).build();
            videoView.doPlay(playDataBuilder.build(), playerConfig);
        }
    }


    /**
     * The saved rate is re-applied only for a valid-area VIP user. It is cleared in every case, so
     * a saved rate is applied at most once.
     */
    private void restoreAutoRate() {
        if (PlayerPassportUtils.isAreaValidVip(ModeContext.isTaiwanMode())) {
            PlayerRate currentRate = rateManager.getPlayerRate();
            if (currentRate != null) {
                videoView.changeBitRate(currentRate);
            }
        }
        rateManager.setPlayerRate(null);
    }

    @Override
    public void onEpisodeMessage(int cr, String episodeString) {
        super.onEpisodeMessage(cr, episodeString);
        EPGLiveData mEpgLiveData = new EPGLiveDataParser().parse(episodeString);
        String msgType = mEpgLiveData.getMsgType();
        String failType = mEpgLiveData.getFailType();

        // Only an episode that cannot play because it has not begun triggers the auth request;
        // every other message is only forwarded.
        if ("cannotPlayEposide".equals(msgType) && "eposideNotBegin".equals(failType)) {
            AlbumRequestParams params = new AlbumRequestParams();
            // Hides mask layer 100 on any parseable reply. A valid code continues playback through
            // onTrySeeCompletion; any other code shows mask layer 106. Non-string data becomes an
            // empty string, so parsing fails and the failure is only logged. Request failures are
            // ignored.
            IPlayerRequestCallBack responseCallback = new IPlayerRequestCallBack() {
                @Override
                public void onSuccess(int code, Object data) {
                    String validCode = "";
                    String resultString = data instanceof String ? ((String) data) : "";
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        validCode = jsonObject.optString("code", "");
                        DebugLog.d("liveauth", "live video auth callback : " + jsonObject.toString());

                        if (uiListener != null) {
                            uiListener.onMaskLayerChanged(100, false);
                        }

                        if (AlbumRequest.isValidCode(validCode)) {
                            if (videoView != null) {
                                videoView.onTrySeeCompletion();
                            }
                        } else {
                            if (uiListener != null) {
                                uiListener.onMaskLayerChanged(106, true);
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.e("JSONException", e.getMessage());
                    }
                }

                @Override
                public void onFail(int i, Object data) {
                }

            };

            //请求鉴权
            String liveType = PlayerInfoUtils.getLiveType(getPlayerInfo());
            // UGC_TYPE and PPC_TYPE live content is authorized by tv id; every other live type
            // uses the album id.
            params.setAlbumId("UGC_TYPE".equals(liveType) || "PPC_TYPE".equals(liveType) ?
                    PlayerInfoUtils.getTvId(getPlayerInfo()) : PlayerInfoUtils.getAlbumId(getPlayerInfo()));
            liveAuthRequester.send(activity.getApplicationContext(), params, responseCallback);
        }
        if (eventListener != null) {
            eventListener.onEpisodeMessage(cr, episodeString);
        }
    }

    private boolean isDrmVideo() {
        // False without a view.
        return videoView == null ? false : QYVideoInfoUtils.isDRMStreamVideo(videoView.getVideoInfo());
    }

    /**
     * The flag is true for any panorama type other than 0 or 1, and false without video info.
     * Example: type 2 gives true. isFullScreen reads the flag.
     */
    private void updatePanoramaType() {
        boolean needLowBattery;
        QYVideoInfo videoInfo = getVideoInfo2();
        if (videoInfo != null) {
            int panoramaType = videoInfo.getPanoramaType();
            needLowBattery = !(panoramaType == 1
                    || panoramaType == 0);
        } else {
            needLowBattery = false;
        }
        playSettings.setLowBattery(needLowBattery);
    }

    /**
     * Always stops playback without locking first. Only with the big core or the simplified big
     * core loaded does it rebuild the play data from the current PlayerInfo, with statistics
     * copied unchanged and no play time, and restart it through setPlayData. That call clears ad
     * and trial state and may go through the vplay step.
     */
    @Override
    public void resumePlayback() {
        setLocked(false);
        if (DLController.getInstance().checkIsBigCore()
                || DLController.getInstance().checkIsSimplifiedBigCore()) {
            PlayerInfo playerInfo = getPlayerInfo();
            if (playerInfo != null) {
                PlayData.Builder playDataBuilder = new PlayData.Builder();
                PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
                PlayerStatistics oldPlayerStatistics = playerInfo.getStatistics();
                PlayerStatistics playerStatistics = oldPlayerStatistics != null
                        ? new PlayerStatistics.Builder().copyFrom(oldPlayerStatistics).build()
                        : new PlayerStatistics.Builder().build();
                playDataBuilder.albumId(PlayerInfoUtils.getAlbumId(playerInfo))
                        .tvId(PlayerInfoUtils.getTvId(playerInfo))
                        .ctype(playerInfo.getAlbumInfo().getCtype())
                        .playAddr(extraInfo == null ? "" : extraInfo.getPlayAddress())
                        .playAddressType(extraInfo == null ? 0 : extraInfo.getPlayAddressType())
                        .playerStatistics(playerStatistics)
                        .playSource(extraInfo == null ? 0 : extraInfo.getCupidSource())
                        .extendParam(PlayerInfoUtils.isSegmentVideo(playerInfo) ? "cut_video=1" : "");
                //配置启动参数：
                new QYPlayerControlConfig.Builder().build();
                setPlayData(playDataBuilder.build());
            }
        }
    }

}
