package com.iqiyi.video.qyplayersdk.view;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PassportAdapter;
import com.iqiyi.video.qyplayersdk.core.PumaPlayerDecorator;
import com.iqiyi.video.qyplayersdk.debug.DebugEvent;
import com.iqiyi.video.qyplayersdk.debug.DebugInfoStatisticsImpl;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.interceptor.IDoPlayInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.player.IContentBuyListener;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.IFetchPlayInfoCallback;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayer;
import com.iqiyi.video.qyplayersdk.player.config.QYPlayerConfigRepertory;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.listener.IAdBusinessListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IBusinessLogicListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICupidAdStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IFeedPreloadListener;
import com.iqiyi.video.qyplayersdk.player.listener.ILiveListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnBufferingUpdateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnInitListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnSeekListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnTrackInfoUpdateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnVideoSizeChangedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayDataListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPreloadSuccessListener;
import com.iqiyi.video.qyplayersdk.player.listener.ISurfaceListener;
import com.iqiyi.video.qyplayersdk.player.listener.ITrialWatchingListener;
import com.iqiyi.video.qyplayersdk.player.listener.IVideoProgressListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.player.utils.StateFactory;
import com.iqiyi.video.qyplayersdk.preload.PreLoadConfig;
import com.iqiyi.video.qyplayersdk.snapshot.IConvertVideoListener;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.BuyFreeNetDataReceiver;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.util.QYPlayerRateUtils;
import com.iqiyi.video.qyplayersdk.util.SimpleNetWorkListener;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerInvoker;
import com.iqiyi.video.qyplayersdk.view.masklayer.MaskLayerDataRepository;
import com.iqiyi.video.qyplayersdk.view.masklayer.PlayerMaskLayerManager;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc.LiveHostInfo;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip.UgcCircle;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskLayer;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkChangeListener;
import com.velreren.baselib.net.NetworkStatus;
import com.velreren.baselib.net.NetworkType;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.mode.BitRateConstants;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.util.NetworkUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.utils.CupidAdTool;
import org.velreren.android.coreplayer.utils.PlayerTrafficeTool;
import org.velreren.android.coreplayer.utils.TraceUtils;
import org.velreren.basecore.jobquequ.AsyncJob;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * 视频播放view
 * <ul>
 * <li>在此view上显示对应功能</li>
 * <li>内部真正的播放类为{@link QYMediaPlayer}</li>
 * </ul>
 */
public class QYVideoView {
    private static final String TAG = "{QYVideoView}";

    private SimpleNetWorkListener mSimpleNetWorkListener;
    private AsyncJob mAsyncJob;

    private Context mContext;
    private BuyFreeNetDataReceiver mBuyFreeNetDataReceiver;

    /**
     * Created on the first doPlay through init and not rebuilt anywhere in this class. Until then
     * most calls below do nothing or return 0, null, "" or false. Listeners and adapters set
     * before that point are kept in the fields below and handed over by setMediaPlayerLisener, so
     * setters may be called before or after the first play.
     */
    private QYMediaPlayer mQYMediaPlayer;

    private IOnErrorListener mOnErrorListener;
    private IOnInitListener mOnInitListener;
    private IOnPreparedListener mOnPreparedListener;
    private IOnSeekListener mSeekListener;
    private IOnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IOnCompletionListener mOnCompletionListener;
    private IPlayStateListener mPlayStateListener;
    private IOnBufferingUpdateListener mOnBufferingUpdateListener;
    private PlayerDefaultListener mPlayerDefaultListener;
    private ISurfaceListener mSurfaceListener;

    private IFetchPlayInfoCallback mFetchPlayInfoCallback;
    private IPlayerRecordAdapter mPlayerRecordAdapter;
    private IDoPlayInterceptor mDoPlayInterceptor;
    private QYPlayerConfigRepertory mConfigManager;
    private IVVCollector mVVCollector;
    private IMaskLayerDataSource mMaskLayerDataSource;
    private IPlayDataListener mPlayDataListener;
    private ICapturePictureListener mCapturePictureListener;
    private IConvertVideoListener mIConvertVideoListener;

    private IDebugInfoStatistics mDebugInfoStatistics = new DebugInfoStatisticsImpl();
    private IAdStateListener mAdStateListener;
    private ICupidAdStateListener mCupidAdStateListener;
    private IAdBusinessListener mAdBusinessListener;
    private IMaskLayerInvoker mMaskLayerInvoker;
    private ILiveListener mLiveListener;
    private IFeedPreloadListener mFeedPreLoadListener;
    private ITrialWatchingListener mFreeTrialWatchingListener;
    private IOnTrackInfoUpdateListener mTrackInfoListener;
    private IPreloadSuccessListener mPreloadSuccessListener;
    private IVideoProgressListener mProgressChangeListener;
    private IOnMovieStartListener mOnMovieStartListener;

    private IPassportAdapter mPassportAdapter;
    private IContentBuyInterceptor mContentBuyInterceptor;
    private IContentBuyListener mContentBuyListener;
    private IBusinessLogicListener mIBusinessLogicListener;
    private PlayerMaskLayerManager mPlayerMaskLayerManager;

    private IPlayerInfoChangeListener mPlayerInfoChangeListener;

    private ViewGroup mParentView;

    public QYVideoView(Context context) {
        // The given context is replaced by ContextUtils.getOriginalContext before it is kept. The
        // player, the network receivers and the mask layer manager all use this replaced context.
        mContext = ContextUtils.getOriginalContext(context);
        mMaskLayerDataSource = new MaskLayerDataRepository();
        mConfigManager = new QYPlayerConfigRepertory();
    }

    public QYVideoView(final Context context, IPassportAdapter passportAdapter) {
        mContext = ContextUtils.getOriginalContext(context);
        mPassportAdapter = passportAdapter;
        mMaskLayerDataSource = new MaskLayerDataRepository();
        mConfigManager = new QYPlayerConfigRepertory();
    }

    public QYVideoView(Context context, QYPlayerConfig playerConfig) {
        // Delegating first ensures the config repository exists before the config is applied.
        this(context);
        mConfigManager.updateQYPlayerConfig(playerConfig);
    }

    public QYVideoView(Context context, IPassportAdapter passportAdapter, QYPlayerConfig playerConfig) {
        this(context, passportAdapter);
        mConfigManager.updateQYPlayerConfig(playerConfig);
    }

    /**
     * 是否打印调试日志
     */
    public static void setIsDebug(boolean isDebug) {
        DebugLog.setIsDebug(isDebug);
    }

    /**
     * 获取播放内核的log
     */
    public static String getPlayerLog() {
        return PumaPlayer.GetMctoPlayerLog();
    }

    /**
     * 设置播放内核状态
     */
    public static void setPlayerState(JSONObject jsonObject) {
        // jsonObject must be non-null; only its string form is passed on.
        PumaPlayerDecorator.setMctoPlayerState(jsonObject.toString());
    }

    /**
     * 是否开启mptcp
     */
    public static void openMptcp(boolean isEnable) {
        // Builds {"set_p2p_params":{"key":"mptcp","value":"1"}} for true and "0" for false. A
        // JSONException is only logged, and whatever was built so far is still sent to the core.
        JSONObject stateObject = new JSONObject();
        JSONObject mptcpSetting = new JSONObject();
        try {
            mptcpSetting.put("key", "mptcp");
            mptcpSetting.put("value", isEnable ? "1" : "0");
            stateObject.put("set_p2p_params", mptcpSetting);
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "openMptcp", stateObject.toString());
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }
        PumaPlayer.SetMctoPlayerState(stateObject.toString());
    }

    /**
     * 将网络状态同步到播放内核
     */
    public static void setNetworkState(NetworkStatus status) {
        BigCoreModuleManager.getInstance().setNetworkState(NetworkType.valueOf(status.name()));
    }

    /**
     * 初始化内核状态
     */
    public static void initPlayerState(Context context) {
        BigCoreModuleManager.getInstance().intPlayerState(context);
    }

    /**
     * 设置播放回调
     */
    public QYVideoView setPlayerListener(final PlayerDefaultListener listener) {
        mPlayerDefaultListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setPlayerListener(mPlayerDefaultListener);
        }
        return this;
    }

    /**
     * 获取doPlay拦截器
     */
    public IDoPlayInterceptor getDoPlayInterceptor() {
        return mDoPlayInterceptor;
    }

    /**
     * 设置doPlay拦截器，播放器已创建时同步设置给播放器
     */
    public QYVideoView setDoPlayInterceptor(final IDoPlayInterceptor doPlayInterceptor) {
        mDoPlayInterceptor = doPlayInterceptor;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setDoPlayIntercaptor(mDoPlayInterceptor);
        }
        return this;
    }


    /**
     * Read only by init, so a value set after the player exists does not reach it.
     */
    public void setContentBuyInterceptor(IContentBuyInterceptor contentBuyInterceptor) {
        mContentBuyInterceptor = contentBuyInterceptor;
    }

    /**
     * Unlike setPlayerListener, a null listener clears the stored field but is not forwarded, so
     * an existing player keeps its previous listener.
     */
    public void setNextPlayerListener(PlayerDefaultListener listener) {
        mPlayerDefaultListener = listener;
        if (mPlayerDefaultListener != null && mQYMediaPlayer != null) {
            mQYMediaPlayer.setPlayerListener(mPlayerDefaultListener);
        }
    }

    public QYVideoView setPlayDataListener(final IPlayDataListener listener) {
        mPlayDataListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setPlayDataListener(mPlayDataListener);
        }
        return this;
    }

    public QYVideoView setOnErrorListener(IOnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setOnErrorListener(mOnErrorListener);
        }
        return this;
    }

    public QYVideoView setOnInitListener(IOnInitListener onInitListener) {
        mOnInitListener = onInitListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setOnInitListener(mOnInitListener);
        }
        return this;
    }

    public QYVideoView setOnPreparedListener(IOnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        }
        return this;
    }

    public QYVideoView setOnMovieStartListener(IOnMovieStartListener onMovieStartListener) {
        mOnMovieStartListener = onMovieStartListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setOnMovieStartListener(mOnMovieStartListener);
        }
        return this;
    }

    public QYVideoView setPlayerRecordAdapter(IPlayerRecordAdapter adapter) {
        mPlayerRecordAdapter = adapter;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setPlayerRecordAdapter(mPlayerRecordAdapter);
        }
        return this;
    }

    public QYVideoView setOnVideoSizeChangedListener(IOnVideoSizeChangedListener onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        }
        return this;
    }

    public QYVideoView setOnSeekListener(IOnSeekListener onSeekListener) {
        mSeekListener = onSeekListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setOnSeekListener(mSeekListener);
        }
        return this;
    }

    public QYVideoView setFetchPlayInfoCallback(IFetchPlayInfoCallback fetchPlayInfoCallback) {
        mFetchPlayInfoCallback = fetchPlayInfoCallback;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setFetchPlayInfoCallback(mFetchPlayInfoCallback);
        }
        return this;
    }

    public QYVideoView setAdStateListener(IAdStateListener listener) {
        mAdStateListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setAdStateListener(mAdStateListener);
        }
        return this;
    }

    public QYVideoView setCupidAdStateListener(ICupidAdStateListener listener) {
        mCupidAdStateListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setCupidAdStateListener(mCupidAdStateListener);
        }
        return this;
    }

    public QYVideoView setAdBusinessListener(IAdBusinessListener listener) {
        mAdBusinessListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setAdBusinessListener(mAdBusinessListener);
        }
        return this;
    }

    public QYVideoView setOnCompletionListener(IOnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        }
        return this;
    }

    public QYVideoView setOnBufferingUpdateListener(IOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        }
        return this;
    }

    public QYVideoView setBusinessLogicListener(IBusinessLogicListener businessLogicListener) {
        mIBusinessLogicListener = businessLogicListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setBusinessLogicListener(mIBusinessLogicListener);
        }
        return this;
    }

    /**
     * Not forwarded. captureVideo reads it at call time, so it can be changed between captures.
     */
    public QYVideoView setConvertVideoListener(IConvertVideoListener convertVideoListener) {
        mIConvertVideoListener = convertVideoListener;
        return this;
    }

    public QYVideoView setCapturePictureListener(ICapturePictureListener capturePictureListener) {
        mCapturePictureListener = capturePictureListener;
        return this;
    }

    public QYVideoView setPlayStateListener(IPlayStateListener listener) {
        mPlayStateListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setPlayStateListener(mPlayStateListener);
        }
        return this;
    }

    public QYVideoView setSurfaceListener(ISurfaceListener listener) {
        mSurfaceListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setSurfaceListener(mSurfaceListener);
        }
        return this;
    }

    /**
     * 设置蒙层侧的交互对象
     */
    public QYVideoView setMaskLayerInvoker(IMaskLayerInvoker maskInvoke) {
        mMaskLayerInvoker = maskInvoke;
        return this;
    }


    public QYVideoView setParentAnchor(ViewGroup parentView) {
        mParentView = parentView;
        return this;
    }

    public ViewGroup getParentView() {
        return mParentView;
    }

    /**
     * 暴露给播放器外面接口  广告或者其他功能性媒资
     */
    public void addViewBelowAdUI(View view) {
        // A missing parent throws only when debug logging is on; otherwise the view is silently
        // not added.
        if (mParentView == null) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException("mParentView is null! ");
            }
        } else if (mParentView.getChildCount() > 0) {
            // When the first child is the video SurfaceView or TextureView, the view goes at index
            // 1. That is just above the video surface and under the other existing children.
            // Otherwise it goes at index 0, and an empty parent simply gets it appended.
            if (mParentView.getChildAt(0) instanceof SurfaceView
                    || mParentView.getChildAt(0) instanceof TextureView) {
                mParentView.addView(view, 1, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                mParentView.addView(view, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            mParentView.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeViewBelowAdUI(View view) {
        if (mParentView != null) {
            mParentView.removeView(view);
        }
    }

    /**
     * 设置统计需要的数据
     */
    public QYVideoView setVVCollector(IVVCollector vvCollector) {
        mVVCollector = vvCollector;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setVVCollector(mVVCollector);
        }
        return this;
    }

    public QYVideoView setQYPlayerConfig(QYPlayerConfig playerConfig) {
        mConfigManager.updateQYPlayerConfig(playerConfig);
        return this;
    }

    public IMaskLayerDataSource getMaskLayerDataSource() {
        return mMaskLayerDataSource;
    }

    /**
     * 设置蒙层数据源
     */
    public void setMaskLayerDataSource(IMaskLayerDataSource maskLayerDataSource) {
        mMaskLayerDataSource = maskLayerDataSource;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setMaskLayerDataSource(mMaskLayerDataSource);
        }
    }

    /**
     * Replays every stored listener onto a newly created player. Most are forwarded even when
     * null. The feed preload and default listeners are forwarded only when set. The capture and
     * convert listeners are not forwarded here, because capturePicture and captureVideo pass them
     * on each call.
     */
    private void setMediaPlayerLisener() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer
                    .setOnErrorListener(mOnErrorListener)
                    .setOnInitListener(mOnInitListener);
            mQYMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mQYMediaPlayer.setOnSeekListener(mSeekListener);
            mQYMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mQYMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mQYMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mQYMediaPlayer.setPlayStateListener(mPlayStateListener);
            mQYMediaPlayer.setLiveListener(mLiveListener);
            mQYMediaPlayer.setAdStateListener(mAdStateListener);
            mQYMediaPlayer.setCupidAdStateListener(mCupidAdStateListener);
            mQYMediaPlayer.setAdBusinessListener(mAdBusinessListener);
            mQYMediaPlayer.setFreeTrialWatchingListener(mFreeTrialWatchingListener);
            // 轨道切换
            mQYMediaPlayer.setTrackInfoListener(mTrackInfoListener);
            mQYMediaPlayer.setPreloadSuccessListener(mPreloadSuccessListener);
            mQYMediaPlayer.setVideoProgressChangeListener(mProgressChangeListener);
            mQYMediaPlayer.setContentBuyListener(mContentBuyListener);
            mQYMediaPlayer.setBusinessLogicListener(mIBusinessLogicListener);
            mQYMediaPlayer.setPlayerRecordAdapter(mPlayerRecordAdapter);
            mQYMediaPlayer.setPlayerInfoChangeListener(mPlayerInfoChangeListener);

            if (mFeedPreLoadListener != null) {
                mQYMediaPlayer.setFeedPreLoadListaner(mFeedPreLoadListener);
            }
            mQYMediaPlayer.setFetchPlayInfoCallback(mFetchPlayInfoCallback);
            mQYMediaPlayer.setVVCollector(mVVCollector);
            mQYMediaPlayer.setMaskLayerDataSource(mMaskLayerDataSource);

            mQYMediaPlayer.setPlayDataListener(mPlayDataListener);
            mQYMediaPlayer.setOnMovieStartListener(mOnMovieStartListener);
            if (mPlayerDefaultListener != null) {
                mQYMediaPlayer.setPlayerListener(mPlayerDefaultListener);
            }
        }
    }

    private void init() {
        PreconditionUtils.requireNonNull(mParentView, " mParentView== null; you should setParentAnchor() first.");
        TraceUtils.beginSection("QYVideoView.init");
        // A default PassportAdapter is created only when no adapter came through the constructor.
        if (mPassportAdapter == null) {
            mPassportAdapter = new PassportAdapter();
        }
        // Interceptors and the config repository are handed over at construction.
        // mContentBuyInterceptor is read only here, so setContentBuyInterceptor has an effect only
        // before the first doPlay.
        mQYMediaPlayer = new QYMediaPlayer(mContext, mParentView, mDebugInfoStatistics
                , mPassportAdapter, mDoPlayInterceptor, mContentBuyInterceptor, mConfigManager);
        setMediaPlayerLisener();
        // Runs once per player creation. The null checks inside registerNetWorkListener keep a
        // second call from registering the receivers again.
        registerNetWorkListener();
        TraceUtils.endSection();
    }

    /**
     * 音轨信息
     */
    public AudioTrackInfo getNullableAudioTrackInfo() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getNullableAudioTrackInfo() : null;
    }

    /**
     * 字幕信息
     */
    public SubtitleInfo getNullableSubtitleInfo() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getNullableSubtitleInfo() : null;
    }

    public int getSurfaceHeight() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getSurfaceHeight() : 0;
    }

    public int getSurfaceWidth() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getSurfaceWidth() : 0;
    }

    /**
     * 获取当前视频的播放总时长
     *
     * @return 总时长, 播放器未创建时返回0
     */
    public long getDuration() {
        if (mQYMediaPlayer != null) {
            return mQYMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前视频播放进度
     *
     * @return 当前播放时间, 播放器未创建时为0
     */
    public long getCurrentPosition() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 获取缓冲长度
     */
    public int getBufferLength() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getBufferLength() : 0;
    }

    /**
     * 切换音轨
     *
     * @param audioTrack 音轨对象
     */
    public void changeAudioTrack(AudioTrack audioTrack) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.changeAudioTrack(audioTrack);
        }
    }

    public AudioTrackInfo getAudioTruckInfo() {
        if (mQYMediaPlayer != null) {
            return mQYMediaPlayer.getNullableAudioTrackInfo();
        }
        return null;
    }

    /**
     * 设置倍速
     */
    public void changeVideoSpeed(int rate) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.changeVideoSpeed(rate);
        }
    }

    /**
     * 切换字幕
     * <ul>
     * <li>通过{@link #getNullableSubtitleInfo()}获得字幕列表</li>
     * </ul>
     */
    public void changeSubtitle(Subtitle subtitle) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.changeSubtitle(subtitle);
        }
    }

    /**
     * 当前音轨
     */
    public AudioTrack getCurrentAudioTrack() {
        if (mQYMediaPlayer != null) {
            AudioTrackInfo audioTrackInfo = mQYMediaPlayer.getNullableAudioTrackInfo();
            if (audioTrackInfo != null) {
                return audioTrackInfo.getCurrentAudioTrack();
            }
        }
        return null;
    }

    /**
     * 返回当前视频对应的视频信息
     *
     * @return 视频信息
     */
    public QYVideoInfo getVideoInfo() {
        if (mQYMediaPlayer != null) {
            return mQYMediaPlayer.getVideoInfo();
        }
        return null;
    }

    /**
     * 切换视频码率，并保存当前码率类型
     *
     * @param rate 码率对象
     */
    public void changeBitRate(PlayerRate rate) {
        if (mQYMediaPlayer != null) {
            // The new rate is also saved under the player type from the current control config,
            // and getSavedBitRate reads it back. With no player, neither the switch nor the save
            // happens.
            mQYMediaPlayer.changeBitRate(rate);
            int curPlayControl = mConfigManager.getQYPlayerConfig().getControlConfig().getPlayerType();
            QYPlayerRateUtils.saveCurrentRateType(mContext, curPlayControl, rate);
        }
    }

    public int getSavedBitRate(int playerType) {
        return QYPlayerRateUtils.getSavedCodeRate(mContext, playerType);
    }

    /**
     * 播放器跳转
     */
    public void seekTo(long msec) {
        DebugLog.d("PLAY_SDK_API", TAG, " --seekTo-- " + msec);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.seekTo(msec);
        }
    }

    /**
     * 播放
     */
    public void start() {
        DebugLog.d("PLAY_SDK_API", TAG, " --start--.");
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.start();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        DebugLog.d("PLAY_SDK_API", TAG, " --pause--.");
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.pause();
        }
    }

    /**
     * 停止
     */
    public void stopPlayback(boolean isReleaseSurfaceCache) {
        DebugLog.d("PLAY_SDK_API", TAG, " --stopPlayback--, isRelease=", isReleaseSurfaceCache);
        // The mask layer's player info is cleared first, so getNullablePlayerInfo has no fallback
        // left after a stop.
        if (mMaskLayerInvoker != null) {
            mMaskLayerInvoker.setPlayerInfo(null);
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.stopPlayback();
            // With false only stopPlayback runs; true additionally releases the player core.
            if (isReleaseSurfaceCache) {
                mQYMediaPlayer.releasePlayerCore();
            }
        }
    }

    /**
     * 播放视频
     */
    public void doPlay(final PlayData playData) {
        DebugLog.d("PLAY_SDK_API", TAG, " --doPlay--. ", playData);

        TraceUtils.beginSection("doPlay");
        // playData must be non-null. When it asks not to upload VV, the statistics config is
        // rebuilt with isNeedUploadVV(false) and written back to mConfigManager. Nothing here
        // turns it back on, so later plays keep it off until another config replaces it.
        if (!playData.isUploadVV()) {
            QYPlayerConfig playerConfig = mConfigManager.getQYPlayerConfig();
            QYPlayerStatisticsConfig statisticsConfig = new QYPlayerStatisticsConfig.Builder()
                    .copyFrom(playerConfig.getStatisticsConfig())
                    .isNeedUploadVV(false)
                    .build();
            QYPlayerConfig newPlayerConfig = new QYPlayerConfig.Builder()
                    .copyFrom(playerConfig)
                    .statisticsConfig(statisticsConfig)
                    .build();
            mConfigManager.updateQYPlayerConfig(newPlayerConfig);
        }

        // Debug statistics are reset for each play, so the events recorded below belong to this
        // play only.
        mDebugInfoStatistics.clearStatistics();
        mDebugInfoStatistics.onEvent(new DebugEvent(1));

        // The player is built lazily here. init checks mParentView first, so setParentAnchor must
        // have been called before the first doPlay.
        if (mQYMediaPlayer == null) {
            init();
        }
        // Keeps the player's interceptor in step with mDoPlayInterceptor before every playback.
        updateInterceptor();

        // A player that is prepared or playing but not yet stopped is stopped before the new
        // playback. Players still before the prepared state go straight to playback.
        BaseState currentState = mQYMediaPlayer.getCurrentState();
        if (currentState.isOnOrAfterPrepared() && currentState.isBeforeStopped()) {
            // 如果当前已经播放了,doPlay前要stopPlayback
            mDebugInfoStatistics.onEvent(new DebugEvent(12));
            mQYMediaPlayer.stopPlayback();
            mDebugInfoStatistics.onEvent(new DebugEvent(13));
        }

        mQYMediaPlayer.playback(playData);

        TraceUtils.endSection();
    }

    private void updateInterceptor() {
        mQYMediaPlayer.setDoPlayIntercaptor(mDoPlayInterceptor);
    }

    /**
     * 支持动态更新播放相关配置
     */
    public void updatePlayerConfig(QYPlayerConfig playerConfig) {
        mConfigManager.updateQYPlayerConfig(playerConfig);
    }

    /**
     * 播放视频
     */
    public void doPlay(PlayData playData, QYPlayerConfig playerConfig) {
        DebugLog.d("PLAY_SDK_API", TAG, " --doPlay--, with config.");
        mConfigManager.updateQYPlayerConfig(playerConfig);
        doPlay(playData);
    }

    /**
     * 需在Activity.onResume()中调用
     */
    public void onActivityResumed(boolean canplay) {
        DebugLog.d("PLAY_SDK_API", TAG, " --onActivityResumed--, isNeedReplay=", canplay);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.onActivityResume(canplay);
        }
    }

    /**
     * 需在Activity.onPause()中调用
     */
    public void onActivityPaused() {
        DebugLog.d("PLAY_SDK_API", TAG, " --onActivityPaused--.");
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.onActivityPause();
        }
    }

    /**
     * 需在Activity.onStop()中调用
     */
    public void onActivityStop() {
        DebugLog.d("PLAY_SDK_API", TAG, " --onActivityStop--.");
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.onActivityStop();
        }
    }

    /**
     * 需在Activity.onDestroy()中调用
     */
    public void onActivityDestroyed() {
        DebugLog.d("PLAY_SDK_API", TAG, " --onActivityDestroyed--.");
        // Network listeners and any pending network job are dropped first, so no further network
        // change is pushed to the core through this view. The player and the mask layer manager
        // are released after that.
        unRegisterNetWorkListener();
        if (mAsyncJob != null) {
            mAsyncJob.cancel();
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.onActivityDestroyed();
        }

        if (mPlayerMaskLayerManager != null) {
            mPlayerMaskLayerManager.release();
        }
    }

    /**
     * 调整视频显示尺寸
     */
    public void doChangeVideoSize(int width, int height, int orientation, int scaleType) {
        doChangeVideoSize(width, height, orientation, scaleType, false);
    }

    /**
     * 调整视频显示尺寸
     */
    public void doChangeVideoSize(int width, int height, int orientation, int scaleType, boolean animation) {
        DebugLog.d("PLAY_SDK_API", TAG, " --doChangeVideoSize--, width = " + width,
                ", height = " + height, ", orientation = " + orientation, ", scaleType = " + scaleType,
                ", needAnimator =", animation);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setVideoSize(width, height, orientation, scaleType, animation);
            CupidAdTool.setScreenOrientation(orientation);
            // Only ORIENTATION_LANDSCAPE counts as landscape; portrait and undefined are both
            // passed as false. The mask layer is told only when a player exists.
            if (mPlayerMaskLayerManager != null) {
                // 通知蒙层屏幕方向变化
                mPlayerMaskLayerManager.onScreenChanged(orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE, width, height);
            }
        }
    }

    public String getCoreVersion() {
        // With the system core, PumaPlayer is not called and an empty string is returned.
        if (DLController.getInstance().checkIsSystemCore()) {
            // 系统内核时不调用 PumaPlayer 接口
            return "";
        } else {
            return PumaPlayer.GetMctoPlayerVersion();
        }
    }

    public void doChangeCodeRate(int controlVideoRate) {
        DebugLog.d("PLAY_SDK_API", TAG, " --doChangeCodeRate--, rate=" + controlVideoRate);
        mQYMediaPlayer.changeBitRate(new PlayerRate(controlVideoRate));
        int curPlayControl = mConfigManager.getQYPlayerConfig().getControlConfig().getPlayerType();
        QYPlayerRateUtils.saveCurrentRateType(mContext, curPlayControl, new PlayerRate(controlVideoRate));
    }

    /**
     * 静音
     */
    public void setMute(boolean isMute) {
        DebugLog.d("PLAY_SDK_API", TAG, " --setMute--, isMute=", isMute);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setMute(isMute ? 3 : 0);
        }
    }

    /**
     * 设置广告静音
     */
    public void setAdMute(boolean isMute, boolean last) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setAdMute(isMute, last);
        }
    }

    /**
     * 通用接口
     */
    public String invokeQYPlayerCommand(int command, String json) {
        DebugLog.d("PLAY_SDK_API", TAG, " --invokeQYPlayerCommand--, command=", command, ", json =", json);
        // Returns "" without a player. isSupportAutoRate treats that as no answer.
        return mQYMediaPlayer != null ? mQYMediaPlayer.invokeQYPlayerCommand(command, json) : "";
    }

    /**
     * 获取码率
     */
    public BitRateInfo getCurrentCodeRates() {
        if (mQYMediaPlayer != null) {
            return mQYMediaPlayer.getNullableBitRateInfo();
        }
        return null;
    }

    /**
     * 获取实时码率等信息
     */
    public BitRateInfo getCurrentBitRateInfoAtRealTime() {
        if (mQYMediaPlayer != null) {
            return mQYMediaPlayer.getNullableBitRateInfoAtRealTime();
        }
        return null;
    }

    /**
     * 获取当前视频的水印信息
     *
     * @return VideoWaterMarkInfo, 可能为null
     */
    public VideoWaterMarkInfo getVideoWaterMarkInfo() {
        if (mQYMediaPlayer != null) {
            return mQYMediaPlayer.getNullableCurrentWaterMarkInfo();
        }
        return null;
    }

    private void registerNetWorkListener() {
        NetworkChangeListener networkChangeListener = new NetworkChangeListener() {
            @Override
            public void onNetworkChange(final NetworkStatus networkStatus) {
                onNetWorkStatusChange(networkStatus);
                PlayerTrafficeTool.deliverUserActionTrafficeStatistics("", "pl_network_change");
            }
        };
        // The same callback is registered with both receivers, so one network change can arrive
        // twice; onNetWorkStatusChange coalesces such repeats. The SimpleNetWorkListener
        // registration is keyed by hashCode(), and unRegisterNetWorkListener must use the same
        // key.
        if (mSimpleNetWorkListener == null) {
            mSimpleNetWorkListener = new SimpleNetWorkListener();
            mSimpleNetWorkListener.register(mContext, hashCode(), networkChangeListener);
        }
        if (mBuyFreeNetDataReceiver == null) {
            mBuyFreeNetDataReceiver = new BuyFreeNetDataReceiver();
            mBuyFreeNetDataReceiver.register(mContext, networkChangeListener);
        }
    }

    private void onNetWorkStatusChange(final NetworkStatus networkStatus) {
        // A job still pending for an earlier status is cancelled, so when changes arrive in quick
        // succession only the latest status is applied.
        if (mAsyncJob != null) {
            mAsyncJob.cancel();
        }

        mAsyncJob = JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                // A mobile network sets the flow network state to false and every other status
                // sets it to true. The status itself and the MPTCP state are then pushed to the
                // core.
                if (NetworkUtils.isMobileNetwork(networkStatus)) {
                    BigCoreModuleManager.getInstance().setFlowNetworkState(false);
                } else {
                    BigCoreModuleManager.getInstance().setFlowNetworkState(true);
                }
                BigCoreModuleManager.getInstance().setNetworkState(NetworkType.valueOf(networkStatus.name()));
                BigCoreModuleManager.getInstance().setMptcpState();
                CupidAdTool.setNetWorkAndGPSStatus(mContext.getApplicationContext());
            }
        }, TAG);
    }

    private void unRegisterNetWorkListener() {
        if (mSimpleNetWorkListener != null) {
            mSimpleNetWorkListener.unRegister(hashCode());
        }
        if (mBuyFreeNetDataReceiver != null) {
            mBuyFreeNetDataReceiver.unRegister();
        }
    }

    public void setLiveMessage(int code, String msg) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setLiveMessage(code, msg);
        }
    }

    /**
     * 重新播放直播
     */
    public void doReplayLive(PlayData playData) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.doReplayLive(playData);
        }
    }

    public void showOrHiddenVipLayer(final boolean isShow, final int screenOrientation, ViewGroup parentView) {

    }

    public void onActivityStart() {
    }

    /**
     * 获取当前视频的播放状态
     * 废弃，用{@link #getCurrentState()}替换
     *
     * @return 当前播放状态
     */
    @Deprecated
    public IState getCurrentSate() {
        return getCurrentState();
    }

    /**
     * 获取当前视频的播放状态
     *
     * @return 当前播放状态, 播放器未创建时为空闲状态
     */
    public IState getCurrentState() {
        // Never returns null: without a player a fresh idle state is returned.
        return mQYMediaPlayer != null ?
                mQYMediaPlayer.getCurrentState() : StateFactory.createIdleState();
    }

    public void setVolume(int leftVolume, int rightVolume) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public PlayerInfo getNullablePlayerInfo() {
        // Falls back to the info held by the mask layer invoker when the player has none, which
        // includes the time before the first play.
        PlayerInfo playerInfo = mQYMediaPlayer != null ? mQYMediaPlayer.getNullablePlayerInfo() : null;
        return playerInfo == null && mMaskLayerInvoker != null ? mMaskLayerInvoker.getPlayerInfo() : playerInfo;
    }

    /**
     * 更新新的视频信息
     */
    public void updateAlbumInfoAndVideoInfo(PlayerAlbumInfo albumInfo, PlayerVideoInfo videoInfo) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.updateAlbumInfoAndVideoInfo(albumInfo, videoInfo);
        }
    }

    /**
     * The arguments are not stored, so a call made before the first doPlay is dropped.
     * setPreloadConfig, setNextMovie and doPreload behave the same way.
     */
    public QYVideoView setPreloadFunction(IFetchNextVideoInfo cb, PreLoadConfig config) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setPreloadFunction(cb, config);
        }
        return this;
    }

    public void onActivityNewIntent(Intent intent) {
    }

    public int getCurrentCoreType() {
        return mQYMediaPlayer.getCurrentCoreType();
    }

    public void updateStatistics(int key, long value) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.updateStatistics(key, value);
        }
    }


    public String retrieveStatistics(int key) {
        return mQYMediaPlayer != null ? mQYMediaPlayer.retrieveStatistics(key) : "";
    }

    public void updateStatistics(int key, String value) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.updateStatistics(key, value);
        }
    }


    public String getMovieJson() {
        return mQYMediaPlayer.getMovieJson();
    }

    public QYVideoView setLiveListener(ILiveListener listener) {
        mLiveListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setLiveListener(mLiveListener);
        }
        return this;
    }

    public QYVideoView setFeedPreloadListener(IFeedPreloadListener listener) {
        mFeedPreLoadListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setFeedPreLoadListaner(mFeedPreLoadListener);
        }
        return this;
    }

    public QYVideoView setFreeTrialWatchingListener(ITrialWatchingListener freeTrialWatchingListener) {
        mFreeTrialWatchingListener = freeTrialWatchingListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setFreeTrialWatchingListener(mFreeTrialWatchingListener);
        }
        return this;
    }

    /**
     * 轨道切换回调
     */
    public QYVideoView setTrackInfoListener(IOnTrackInfoUpdateListener listenerTrack) {
        mTrackInfoListener = listenerTrack;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setTrackInfoListener(mTrackInfoListener);
        }
        return this;
    }

    public QYVideoView setPreloadSuccessListener(IPreloadSuccessListener preloadSuccessListener) {
        mPreloadSuccessListener = preloadSuccessListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setPreloadSuccessListener(mPreloadSuccessListener);
        }
        return this;
    }

    /**
     * 进度回调
     */
    public QYVideoView setVideoProgressChangeListener(IVideoProgressListener progressChangeListener) {
        mProgressChangeListener = progressChangeListener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setVideoProgressChangeListener(mProgressChangeListener);
        }
        return this;
    }

    /**
     * 暂停下载
     */
    public void stopLoad() {
        DebugLog.d("PLAY_SDK_API", TAG, " --stopLoad--.");
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.stopLoad();
        }
    }

    /**
     * 继续下载
     */
    public void startLoad() {
        DebugLog.d("PLAY_SDK_API", TAG, " --startLoad--.");
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.startLoad();
        }
    }

    /**
     * 广告UI上添加需要显示的view
     * 该接口添加view在广告UI之上
     */
    public void addEmbeddedViewOnAdUI(View view, RelativeLayout.LayoutParams params) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.addEmbeddedViewOnAdUI(view, params);
        }
    }

    /**
     * 通知前贴广告下载状态
     */
    public void notifyPreAdDownloadStatus(String errorMsg) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.notifyPreAdDownloadStatus(errorMsg);
        }
    }

    /**
     * 废弃，通过{@link #getCurrentState()} 来判断
     *
     * @return 当前视频是否在播放中
     */
    @Deprecated
    public boolean isPlaying() {
        return mQYMediaPlayer != null
                && mQYMediaPlayer.getCurrentState() != null
                && mQYMediaPlayer.getCurrentState().isOnPlaying();
    }

    public long getEPGServerTime() {
        return mQYMediaPlayer.getEPGServerTime();
    }

    public int getCurrentVvId() {
        return mQYMediaPlayer.getCurrentVvId();
    }

    /**
     * 截图功能
     */
    public void capturePicture() {
        if (mQYMediaPlayer != null) {
            // Falls back to the default listener when no dedicated capture listener is set;
            // captureVideo below does the same with the convert listener.
            mQYMediaPlayer.capturePicture(mCapturePictureListener == null
                    ? mPlayerDefaultListener : mCapturePictureListener);
        }
    }

    /**
     * 录制小视频
     */
    public void captureVideo(long startPos, long endPos) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.captureVideo(startPos, endPos, mIConvertVideoListener == null
                    ? mPlayerDefaultListener : mIConvertVideoListener);
        }
    }

    /**
     * 获取解码类型，无播放信息时为0
     */
    public int getDecodetype() {
        int decodeType = 0;
        if (mQYMediaPlayer != null) {
            PlayerInfo playerInfo = mQYMediaPlayer.getNullablePlayerInfo();
            if (playerInfo != null) {
                decodeType = playerInfo.getCodecType();
            }
        }
        return decodeType;
    }

    public void doRequestContentBuy(IPlayerRequestCallBack<BuyInfo> listener) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.requestContentBuyInfo(listener);
        }
    }

    public void showViewPointView() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.showViewPointView();
        }
    }

    public void hidePauseView() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.hidePauseView();
        }
    }

    public void notifyAdViewVisible() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.notifyAdViewVisible();
        }
    }

    public void notifyAdViewInvisible() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.notifyAdViewInvisible();
        }
    }

    public TrialWatchingData getTrialWatchingData() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getTrialWatchingData() : null;
    }

    public void clearTrySeeData() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.clearTrySeeData();
        }
    }

    public boolean isInTrialWatchingState() {
        return mQYMediaPlayer != null && mQYMediaPlayer.isInTrialWatchingState();
    }

    public long getLiveTrialWatchingLeftTime() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getLiveTrialWatchingLeftTime() : 0;
    }

    public void setLiveTrialWatchingLeftTime(long time) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setLiveTrialWatchingLeftTime(time);
        }
    }

    public void onSharkEvent() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.onSharkEvent();
        }
    }

    public void setMultiResId(String multiResId) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setMultiResId(multiResId);
        }
    }

    public void updateViewPointAdLocation(int location) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.updateViewPointAdLocation(location);
        }
    }

    public QYVideoView setContentBuyListener(IContentBuyListener listener) {
        mContentBuyListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setContentBuyListener(mContentBuyListener);
        }
        return this;
    }

    public BuyInfo getBuyInfo() {
        if (mQYMediaPlayer != null) {
            return mQYMediaPlayer.getBuyInfo();
        }
        return null;
    }

    public void setBuyInfo(BuyInfo buyInfo) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setBuyInfo(buyInfo);
        }
    }

    public void onTrySeeCompletion() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.onTrySeeCompletion();
        }
    }

    public long getDolbyTrialWatchingEndTime() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getDolbyTrialWatchingEndTime() : 0;
    }

    public void useSameSurfaceTexture(boolean enable) {
        // Copies the current control config with one field changed and stores it in
        // mConfigManager, the repository the player was built with. No direct call to the player
        // is made; backstagePlay and setForceSoftWare follow the same pattern.
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .copyFrom(mConfigManager.getQYPlayerConfig().getControlConfig())
                .useSameSurfaceTexture(enable)
                .build();
        mConfigManager.updateQYPlayerCtrlConfig(controlConfig);
    }

    public void backstagePlay(boolean enable) {
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .copyFrom(mConfigManager.getQYPlayerConfig().getControlConfig())
                .backstagePlay(enable)
                .build();
        mConfigManager.updateQYPlayerCtrlConfig(controlConfig);
    }

    /**
     * 显示各类蒙层
     *
     * @param listener 蒙层点击事件回调
     */
    public void showPlayerMaskLayer(int type, ViewGroup parentView, boolean showingViewPoint,
                                    IMaskLayerEventClickListener listener, AbsPlayerVipMaskLayer.ILandScapePolicy landScapePolicy) {
        // The mask layer manager is created on first use and is given this view.
        initMaskLayerManager();
        mPlayerMaskLayerManager.showPlayerMaskLayer(type, parentView, showingViewPoint, listener, landScapePolicy);
    }

    /**
     * 更新各类蒙层
     */
    public void updatePlayerMaskLayer(int type) {
        // Expects the manager to exist already. It is created by showPlayerMaskLayer,
        // configureMaskLayer, onPipModeChanged or addCustomMaskLayerOnPlayer.
        mPlayerMaskLayerManager.updatePlayerMaskLayer(type);
    }

    /**
     * 隐藏当前正在显示的蒙层
     */
    public void hidePlayerMaskLayer() {
        if (mPlayerMaskLayerManager != null) {
            mPlayerMaskLayerManager.hideMaskLayer();
        }
    }

    /**
     * 隐藏指定类型的蒙层
     */
    public void hidePlayerMaskLayer(int type) {
        if (mPlayerMaskLayerManager != null) {
            mPlayerMaskLayerManager.hideMaskLayer(type);
        }
    }

    /**
     * 重置蒙层类型列表
     */
    public void resetLayerTypeList() {
        if (mPlayerMaskLayerManager != null) {
            mPlayerMaskLayerManager.resetLayerTypeList();
        }
    }

    /**
     * 查询当前视频的播放样式
     */
    public void getPlayStyle() {
        if (mIBusinessLogicListener != null) {
            mIBusinessLogicListener.getPlayerStyle();
        }
    }

    /**
     * 是否强制忽略流量提示
     */
    public boolean isForceIgnoreFlow() {
        if (mIBusinessLogicListener != null) {
            return mIBusinessLogicListener.isForceIgnoreFlow();
        }
        return false;
    }

    /**
     * 返回当前展示蒙层类型，蒙层管理器未创建时为-99
     */
    public int getCurrentMaskLayerType() {
        return mPlayerMaskLayerManager != null ? mPlayerMaskLayerManager.getCurrentMaskLayerType()
                : -99;
    }

    /**
     * 蒙层是否正在显示
     */
    public boolean isMakerLayerShow() {
        return mPlayerMaskLayerManager != null && mPlayerMaskLayerManager.isMakerLayerShow();
    }

    public LiveHostInfo getLiveHostInf() {
        return mMaskLayerInvoker != null ? mMaskLayerInvoker.getLiveHostInfo() : null;
    }

    public UgcCircle getUgcCircle() {
        return mMaskLayerInvoker != null ? mMaskLayerInvoker.getUgcCircle() : null;
    }

    /**
     * 是否支持纯音频模式
     */
    public boolean isSurpportAudioMode() {
        return mQYMediaPlayer != null && mQYMediaPlayer.isSupportAudioMode();
    }

    /**
     * 当前是否受HDCP限制
     */
    public boolean isHdcpLimit() {
        return mQYMediaPlayer != null && mQYMediaPlayer.isHdcpLimit();
    }

    public int getCurrentAudioMode() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getCurrentAudioMode() : 0;
    }

    /**
     * 切换纯音频模式，并更新控制配置
     */
    public AudioTrack switchAudioMode(int modelType) {
        DebugLog.d("PLAY_SDK_API", TAG, " --switchAudioMode--, mode = " + modelType);
        // The control config is updated even when there is no player, in which case null is
        // returned.
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .copyFrom(mConfigManager.getQYPlayerConfig().getControlConfig())
                .onlyPlayAudio(modelType)
                .build();
        mConfigManager.updateQYPlayerCtrlConfig(controlConfig);
        return mQYMediaPlayer != null ? mQYMediaPlayer.switchAudioMode(modelType) : null;
    }


    /**
     * 按需创建蒙层管理器
     */
    private void initMaskLayerManager() {
        if (mPlayerMaskLayerManager == null) {
            mPlayerMaskLayerManager = new PlayerMaskLayerManager(mContext, this);
        }
    }

    public QYVideoView setPlayerInfoChangeListener(IPlayerInfoChangeListener listener) {
        mPlayerInfoChangeListener = listener;
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setPlayerInfoChangeListener(mPlayerInfoChangeListener);
        }
        return this;
    }

    /**
     * 当前支持杜比状态
     */
    public int getSupportDolbyStatus() {
        return AudioTrackUtils.getSupportDolbyStatus(getNullableAudioTrackInfo(), getNullablePlayerInfo());
    }

    /**
     * 打开/关闭杜比音效
     */
    public void switchDolby(boolean isOpen) {
        DebugLog.d("PLAY_SDK_API", TAG, " --switchDolby--, isOpenDolby=", isOpen);
        AudioTrackInfo audioTrackInfo = getNullableAudioTrackInfo();
        // Does nothing without track info. The target track is picked from all tracks with the
        // current track as reference; true and false are passed as 1 and 0.
        if (audioTrackInfo != null) {
            AudioTrack dolbyAudioTrack = AudioTrackUtils.getAudioTrack(audioTrackInfo.getAllAudioTracks(),
                    audioTrackInfo.getCurrentAudioTrack(), isOpen ? 1 : 0);
            changeAudioTrack(dolbyAudioTrack);
        }
    }

    /**
     * 直播下支持杜比的码率列表
     */
    public List<PlayerRate> getDolbyRateForLive() {
        BitRateInfo bitRateInfo = getCurrentCodeRates();
        // Never null: an empty list is returned when there is no bit-rate info.
        return bitRateInfo != null ? bitRateInfo.getLiveDolbyRates() : Collections.<PlayerRate>emptyList();
    }

    /**
     * 强制软解
     */
    public void setForceSoftWare() {
        DebugLog.d("PLAY_SDK_API", TAG, " --setForceSoftWare--.");
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .copyFrom(mConfigManager.getQYPlayerConfig().getControlConfig())
                .codecType(0)
                .build();
        mConfigManager.updateQYPlayerCtrlConfig(controlConfig);
    }

    /**
     * 在指定类型的蒙层上添加自定义view
     *
     * @param layerType    蒙层Type
     * @param view         要添加的View
     * @param layoutParams layoutParams
     */
    public void addCustomViewOnMaskLayer(int layerType,
                                         View view, RelativeLayout.LayoutParams layoutParams) {
        if (mPlayerMaskLayerManager != null) {
            mPlayerMaskLayerManager.addCustomViewOnMaskLayer(layerType, view, layoutParams);
        }
    }

    public QYPlayerConfig getPlayerConfig() {
        return mConfigManager.getQYPlayerConfig();
    }

    public void skipSlide(boolean skip) {
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .copyFrom(mConfigManager.getQYPlayerConfig().getControlConfig())
                .isAutoSkipTitleAndTrailer(skip)
                .build();
        mConfigManager.updateQYPlayerCtrlConfig(controlConfig);
        mQYMediaPlayer.skipSlide(skip);
    }

    public void dispatchTrialWatchingEnd() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchTrialWatchingEnd();
        }
    }

    public boolean isSupportAutoRate() {
        String result = "";
        if (mQYMediaPlayer != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The query {"get_abs_type":""} is sent as command 18.
                jsonObject.put("get_abs_type", "");
                result = mQYMediaPlayer.invokeQYPlayerCommand(18, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        DebugLog.i("PLAY_SDK", TAG, "from bigcore is support auto rate result = ", result);
        // An empty reply, a reply that is not JSON, or abs_type missing or 0 all give false. Any
        // other abs_type gives true; for example {"abs_type":2} gives true.
        if (!StringUtils2.isEmpty(result)) {
            try {
                int type = new JSONObject(result).optInt("abs_type", 0);
                if (type == 0) {
                    return false;
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void openOrCloseAutoRateMode(boolean isOpen) {
        if (mQYMediaPlayer != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Sends {"set_abs_open":1} to open and {"set_abs_open":0} to close, and only when
                // a player exists.
                jsonObject.put("set_abs_open", isOpen ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String command = jsonObject.toString();
            DebugLog.d("PLAY_SDK_API", TAG, " --openOrCloseAutoRateMode--, " +
                    "isopen = ", isOpen);
            if (!StringUtils2.isEmpty(command)) {
                mQYMediaPlayer.invokeQYPlayerCommand(18, command);
            }
        }
    }

    /*自动码率*/
    @Deprecated
    public boolean currentIsAutoRate() {
        return mQYMediaPlayer != null && mQYMediaPlayer.currentIsAutoRate();
    }

    public void setAutoRateRange(int minBid, int maxBid) {
        // minBid and maxBid are control rates and are mapped to core rates through
        // V_CTRL_CODEC_RATE_TO_BIGCORE_RATE. The result is sent as
        // {"set_bid_range":{"min_bid":…,"max_bid":…}} with command 18.
        int maxBigCoreRate = BitRateConstants.V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.get(maxBid);
        int minBigCoreRate = BitRateConstants.V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.get(minBid);

        JSONObject jsonObject = new JSONObject();
        JSONObject rangeJsonObject = new JSONObject();
        try {
            rangeJsonObject.put("min_bid", minBigCoreRate);
            rangeJsonObject.put("max_bid", maxBigCoreRate);
            jsonObject.put("set_bid_range", rangeJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String command = jsonObject.toString();
        DebugLog.i("PLAY_SDK", TAG, "auto rate range = ", command);
        if (!StringUtils2.isEmpty(command)) {
            mQYMediaPlayer.invokeQYPlayerCommand(18, command);
        }
    }

    public void configureMaskLayer(QYPlayerMaskLayerConfig maskLayerConfig) {
        initMaskLayerManager();
        if (mPlayerMaskLayerManager != null) {
            mPlayerMaskLayerManager.configureMaskLayer(maskLayerConfig);
        }
    }

    /**
     * 显示或隐藏广告view
     */
    public void showOrHideAdView(int visibility, boolean show) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.showOrHideAdView(visibility, show);
        }
    }

    public void onPipModeChanged(boolean isInPipMode) {
        initMaskLayerManager();
        if (mPlayerMaskLayerManager != null) {
            mPlayerMaskLayerManager.onPipModeChanged(isInPipMode);
        }
    }

    public void switchToPip(boolean isInPip, int rootWidth, int rootHeight) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.switchToPip(isInPip, rootWidth, rootHeight);
        }
    }

    public void addCustomMaskLayerOnPlayer(int customLayerType,
                                           boolean replaceWhenService, ViewGroup parentView, RelativeLayout customLayout) {
        initMaskLayerManager();
        mPlayerMaskLayerManager
                .addCustomMaskLayerOnPlayer(customLayerType, replaceWhenService, parentView, customLayout);
    }


    public void rePreloadNextVideo() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.rePreloadNextVideo();
        }
    }

    public void setVideoViewBackgroundColor(int color) {
        if (mParentView != null) {
            mParentView.setBackgroundColor(color);
        }
    }

    public void setPreloadConfig(PreLoadConfig config) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setPreloadConfig(config);
        }
    }

    public void setNextMovie(PlayData next) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.setNextMovie(next);
        }
    }

    public boolean startNextMovie() {
        return mQYMediaPlayer != null && mQYMediaPlayer.startNextMovie();
    }

    public void doPreload(PlayData next, boolean sync) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.doPreload(next, sync);
        }
    }

    public void startNextMovie(PlayData next) {
        if (mQYMediaPlayer != null) {
            // Preloads next without waiting (sync false) and then starts it on the existing
            // player. Nothing happens before the first doPlay.
            mQYMediaPlayer.doPreload(next, false);
            mQYMediaPlayer.startNextMovie();
        }
    }
}
