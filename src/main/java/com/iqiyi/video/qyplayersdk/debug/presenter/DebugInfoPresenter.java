/*
 * Builds plain-text debug reports about the current playback and shows them in overlay views
 * attached to one parent ViewGroup. The core report is made of "key\tvalue" lines from either a
 * system-core or a big-core path, chosen by a force flag or the DLController check. The SDK list
 * uses "name = value" lines, including live-net parameters fetched from the player with JSON
 * commands. Views are created lazily and, except for the SDK list, shown on the main thread
 * through the IScheduledAsyncTask. Once the core view is shown, a heartbeat runnable rebuilds its
 * text every 1000 ms until a stop or preload-success state reaches the subscribed observer, or
 * release runs.
 */
package com.iqiyi.video.qyplayersdk.debug.presenter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.core.PumaPlayerDecorator;
import com.iqiyi.video.qyplayersdk.debug.DebugSetting;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoInvoker;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.debug.view.CoreDebugInfoView;
import com.iqiyi.video.qyplayersdk.debug.view.DebugInfoEntryView;
import com.iqiyi.video.qyplayersdk.debug.view.DebugInfosListView;
import com.iqiyi.video.qyplayersdk.debug.view.ScreenRecordEndView;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.BasePlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;
import com.norvabex.cupid.Cupid;
import com.norvabex.player.mctoplayer.PumaPlayer;

import org.teldetix.video.mode.PlayerRate;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

/**
 * 调试信息Presenter
 */
public class DebugInfoPresenter implements IDebugInfoContracts.IPresenter {

    /**
     * The core report separates lines with NEW_LINE and each key from its value with TAB.
     */
    public static final char NEW_LINE = '\n';
    public static final String TAB = "\t";
    private static final String TAG = "DebugInfoPresenter";

    private ViewGroup mParent;
    private final IDebugInfoInvoker mInvokerQYMediaPlayer;
    /**
     * Posts work to the main thread, at once or after a delay; after release nulls it, every show
     * method except showSdkDebugInfos does nothing and the heartbeat stops rescheduling.
     */
    private IScheduledAsyncTask mAsyncTask;

    private IDebugInfoContracts.IView mCoreDebugInfoView;
    private IDebugInfoContracts.IView mSDKDebugInfosView;
    private IDebugInfoContracts.IView mDebugInfoEntryView;
    private IDebugInfoContracts.IView mScreenRecordEndView;

    /**
     * Kept so that release can unsubscribe the observer.
     */
    private IPlayStateObservable mStateObservable;

    // 强制使用系统内核，默认关闭
    private boolean mForceUseSystemCore = false;

    /**
     * Field initializers run before this body, so mPlayStateObserver already exists when it is
     * subscribed; a null observable throws at that call.
     */
    public DebugInfoPresenter(ViewGroup parent, IDebugInfoInvoker invoker,
                              IScheduledAsyncTask asyncTask,
                              IPlayStateObservable observable) {
        mParent = parent;
        mInvokerQYMediaPlayer = invoker;
        mAsyncTask = asyncTask;

        // 订阅
        observable.subscribe(mPlayStateObserver);
        mStateObservable = observable;
    }

    /**
     * 显示core调试信息
     */
    @Override
    public void showCoreDebugInfo() {
        // Held in a local so that the posted runnable keeps using the same task even if release
        // nulls the field later.
        final IScheduledAsyncTask asyncTask = mAsyncTask;
        if (asyncTask != null) {
            // The report is built on the calling thread; only view creation, display and
            // scheduling run on the main thread.
            final String debugInfo = constructCoreDebugInfo();
            asyncTask.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mCoreDebugInfoView == null) {
                        mCoreDebugInfoView = new CoreDebugInfoView(mParent);
                    }
                    // Every call shows the latest text and posts a first heartbeat tick 1000 ms
                    // later; from then on the tick reschedules itself.
                    mCoreDebugInfoView.show(debugInfo);

                    // 启动心跳
                    asyncTask.executeInMainThread(mUpdateDebugInfoRunnable, 1000);
                }
            });
        }
    }

    /**
     * 构建core调试信息
     */
    private String constructCoreDebugInfo() {

        IDebugInfoInvoker invoker = mInvokerQYMediaPlayer;
        // Without an invoker the report is empty, and later heartbeat ticks keep showing empty
        // text.
        if (invoker == null) {
            DebugLog.w("PLAY_SDK", TAG, "; construct core debug info, but IDebugInfoInvoker = null.");
            return "";
        }

        String debugInfo = "";
        // The force flag wins over the runtime check, so updateForceUseSystemCore(true) switches
        // this report and every later heartbeat tick to the short system-core form.
        if (mForceUseSystemCore || DLController.getInstance().checkIsSystemCore()) {
            debugInfo = constructSystemCoreDebugInfo(invoker);
        } else {
            debugInfo = constructBigCoreDebugInfo(invoker);
        }
        return debugInfo;
    }

    /**
     * 构建系统内核调试信息
     */
    private String constructSystemCoreDebugInfo(IDebugInfoInvoker invoker) {

        StringBuilder builder = new StringBuilder(200);
        // Only the core_type line is written here; when statistics are absent, the report is that
        // single line.
        builder.append("core_type")
                .append(TAB)
                .append("SystemCore")
                .append(NEW_LINE);

        // 系统内核只输出事件耗时
        IDebugInfoStatistics statistics = invoker.getDebugInfoStatistics();
        if (statistics != null) {
            builder.append(statistics.retrieveAllEventSpendTime());
        }
        return builder.toString();
    }

    /**
     * 构建大内核调试信息
     */
    private String constructBigCoreDebugInfo(IDebugInfoInvoker invoker) {
        StringBuilder builder = new StringBuilder(200);

        // 内核类型
        String coreType = DLController.getInstance().checkIsBigCore() ? "BigCore" : "BigSimpleCore";
        // Any core that DLController does not report as the big core is labeled BigSimpleCore.
        builder.append("core_type")
                .append(TAB)
                .append(coreType)
                .append(NEW_LINE);

        // 播放器版本号
        String versionInfo = PumaPlayer.GetMctoPlayerVersion();
        // The version string is parsed as JSON; if it is empty or fails to parse, the three
        // version lines are left out. A key missing from valid JSON prints as "null", because opt
        // returns null.
        if (!TextUtils.isEmpty(versionInfo)) {
            JSONObject object = null;
            try {
                object = new JSONObject(versionInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (object != null) {
                builder.append("puma_version").append(TAB).append(object.opt("puma_version")).append(NEW_LINE)
                        .append("hcdn_version").append(TAB).append(object.opt("hcdn_version")).append(NEW_LINE)
                        .append("livenet_version").append(TAB).append(object.opt("livenet_version")).append(NEW_LINE);
            }
        }
        // The cupid_version line is written whether or not the player version could be read.
        builder.append("cupid_version").append(TAB).append(Cupid.getSdkVersion()).append(NEW_LINE);

        // 解码类型
        if (invoker.getPlayerInfo() != null) {
            int decodeType = invoker.getPlayerInfo().getCodecType();
            builder.append("codec_type").append(TAB).append(decodeType).append(NEW_LINE);
        }

        QYVideoInfo videoInfo = invoker.getQYVideoInfo();
        if (videoInfo != null) {
            // 视频类型
            int videoType = videoInfo.getStreamType();
            // A stream type that generateDesc does not list leaves this line with only its key and
            // tab.
            builder.append("stream_type").append(TAB).append(generateDesc(videoType)).append(NEW_LINE);
            // 分辨率
            builder.append("original_resolution").append(TAB).append(videoInfo.getWidth()).append("X").append(videoInfo.getHeight()).append(NEW_LINE);
            // 帧率
            builder.append("frameRate").append(TAB).append(videoInfo.getFrameRate()).append("fps").append(NEW_LINE);
            // 丢帧数
            builder.append("droppedFrames").append(TAB).append(videoInfo.getDroppedFrames()).append("fps").append(NEW_LINE);
            // 即时速度
            String speedDesc = getSpeedDesc(videoInfo.getSpeed());
            builder.append("speed").append(TAB).append(speedDesc).append(NEW_LINE);
            // 平均速度
            String aveSpeedDesc = getSpeedDesc(videoInfo.getAverageSpeed());
            builder.append("averageSpeed").append(TAB).append(aveSpeedDesc).append(NEW_LINE);

            // 音频声道
            AudioTrack audioTrack = invoker.getCurrentAudioTrack();
            // A missing audio track defaults to 1. Type 2 gives "5.1", 3 gives "7.1" and 4 a fixed
            // label, while 1 and every other value take the last fixed label.
            int channelType = audioTrack == null ? 1 : audioTrack.getSoundChannel();
            String channelDesc;
            if (channelType == 2) {
                channelDesc = "5.1";
            } else if (channelType == 3) {
                channelDesc = "7.1";
            } else if (channelType == 4) {
                channelDesc = "\u5168\u666f\u58f0";
            } else {
                channelDesc = "\u7acb\u4f53\u58f0";
            }
            builder.append("channel_type").append(TAB).append(channelDesc).append(NEW_LINE);
        }

        // 缓存长度
        int bufferedLength = invoker.getBufferLength();
        // The buffer length line is written even when no video info is available.
        builder.append("bufferedLength").append(TAB).append(bufferedLength).append("ms").append(NEW_LINE);

        // The event timings come last, after all key/value lines.
        IDebugInfoStatistics dataFlowDebugInfo = invoker.getDebugInfoStatistics();
        if (dataFlowDebugInfo != null) {
            builder.append(dataFlowDebugInfo.retrieveAllEventSpendTime());
        }

        return builder.toString();
    }

    /**
     * Maps stream type codes to display labels; an unlisted code, such as 1, returns an empty
     * string.
     */
    private String generateDesc(int type) {

        switch (type) {
            case 9:
                return "QSV4";
            case 8:
                return "MP4";
            case 22:
                return "DRM encrypt by f4v";
            case 0:
                return "f4v";

            case 20:
                return "encrypt MP4";
            case 2:
                return "local file";
            case 10:
                return "p2p live";
            case 11:
                return "RTMP live";
            case 12:
                return "HLS live";
            case 23:
                return "265TS";
            case 24:
                return "264TS";
            case 25:
                return "Irdeto DRM";
            case 21:
                return "Intertrust DRM";
            case 26:
                return "drmq-h264";
            case 27:
                return "h265-hdr10";
            case 28:
                return "drmq-h265";
            case 31:
                return "local-offline-265TS-QSV";
            case 32:
                return "cloud-offline-265TS-QSV";

            case 33:
                return "drmt-hdr10";
            case 34:
                return "drmq-hdr10";
            case 29:
                return "Dolby Vision";
            case 30:
                return "drmt-h265";
            case 7:
                return "mobile pfv";
            default:
                return "";
        }
    }

    /**
     * 速度描述
     */
    private String getSpeedDesc(int speedValue) {
        // Integer division truncates: 2048 gives "2kb/s" and 1023 gives "0kb/s".
        return String.valueOf(speedValue / 1024) + "kb/s";
    }

    /**
     * 显示sdk debug入口
     */
    @Override
    public void showSdkDebugEntry() {
        if (mAsyncTask != null) {
            mAsyncTask.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Created once; later calls reuse the same view and only show it again.
                    if (mDebugInfoEntryView == null) {
                        mDebugInfoEntryView = new DebugInfoEntryView(mParent);
                        mDebugInfoEntryView.setPresenter(DebugInfoPresenter.this);
                    }
                    mDebugInfoEntryView.show(null);
                }
            });
        }
    }

    /**
     * 显示sdk调试信息
     */
    @Override
    public void showSdkDebugInfos() {
        // Unlike the other show methods, this one creates and shows its view on the calling
        // thread, without going through the async task.
        if (mSDKDebugInfosView == null) {
            mSDKDebugInfosView = new DebugInfosListView(mParent);
            mSDKDebugInfosView.setPresenter(DebugInfoPresenter.this);
        }
        String debugInfo = constructDebugInfos();
        mSDKDebugInfosView.show(debugInfo);
    }

    private String constructDebugInfos() {
        // The ids and ctype are always written, while the playRate line appears only when both the
        // player info and its bit rate info exist.
        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getPlayerInfo();
        String aid = PlayerInfoUtils.getAlbumId(playerInfo);
        String vid = PlayerInfoUtils.getTvId(playerInfo);
        int ctype = PlayerInfoUtils.getCtype(playerInfo);
        StringBuilder builder = new StringBuilder(300);
        builder.append("albumId = ").append(aid).append(NEW_LINE)
                .append("tvId = ").append(vid).append(NEW_LINE)
                .append("ctype = ").append(ctype).append(NEW_LINE);
        if (playerInfo != null && playerInfo.getBitRateInfo() != null) {
            PlayerRate currentPlayRate = playerInfo.getBitRateInfo().getCurrentBitRate();
            builder.append("playRate = ").append(currentPlayRate).append(NEW_LINE);
        }
        builder.append(constructBigCoreLiveNetInfo());
        return builder.toString();
    }

    private String constructBigCoreLiveNetInfo() {
        StringBuilder builder = new StringBuilder(100);

        // Each parameter is a separate query to the player; the lines are then written in the
        // order clear_cache, live_info, live_detail, whatever the query order.
        String liveNetInfo = getBigCoreLiveNetInfo("live_info");
        String clearCacheInfo = getBigCoreLiveNetInfo("clear_cache");
        String liveDetailInfo = getBigCoreLiveNetInfo("live_detail");

        builder.append("clear_cache = ").append(clearCacheInfo).append(NEW_LINE)
                .append("live_info = ").append(liveNetInfo).append(NEW_LINE)
                .append("live_detail = ").append(liveDetailInfo).append(NEW_LINE);

        return builder.toString();
    }

    private String getBigCoreLiveNetInfo(String param) {
        // Builds a command such as {"cmd":"GET_LIVENET_PARAMS","value":"clear_cache"} and sends
        // its string form to the player.
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", "GET_LIVENET_PARAMS");
            object.put("value", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The player's reply is logged and returned unparsed.
        String result = PumaPlayerDecorator.GetMctoPlayerInfo(object.toString());

        DebugLog.i("PLAY_SDK", TAG, "; get bigcore livenet info, params=", param, ", result=", result);
        return result;
    }

    /**
     * 显示录屏结束浮标
     */
    @Override
    public void showScreenRecordEndView() {
        // The float shows only while the static DebugSetting switch is on; otherwise the call does
        // nothing.
        if (DebugSetting.sIsShowScreenRecordEndIcon && mAsyncTask != null) {
            mAsyncTask.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mScreenRecordEndView == null) {
                        mScreenRecordEndView = new ScreenRecordEndView(mParent);
                    }
                    mScreenRecordEndView.show(null);
                }
            });
        }
    }

    // 开关：强制使用系统内核
    @Override
    public void updateForceUseSystemCore(boolean forceUseSystemCore) {
        // Read on every constructCoreDebugInfo call, so the change takes effect at the next
        // heartbeat tick.
        mForceUseSystemCore = forceUseSystemCore;
    }

    /**
     * 释放
     */
    @Override
    public void release() {
        // Each view is released and nulled; a heartbeat tick already posted still runs once, finds
        // mCoreDebugInfoView null and does not reschedule.
        if (mCoreDebugInfoView != null) {
            mCoreDebugInfoView.release();
            mCoreDebugInfoView = null;
        }
        if (mSDKDebugInfosView != null) {
            mSDKDebugInfosView.release();
            mSDKDebugInfosView = null;
        }
        if (mDebugInfoEntryView != null) {
            mDebugInfoEntryView.release();
            mDebugInfoEntryView = null;
        }
        if (mScreenRecordEndView != null) {
            mScreenRecordEndView.release();
            mScreenRecordEndView = null;
        }
        if (mStateObservable != null) {
            // Nulling the observer makes any later release skip unsubscribing.
            if (mPlayStateObserver != null) {
                mStateObservable.unsubscribe(mPlayStateObserver);
                mPlayStateObserver = null;
            }
            mStateObservable = null;
        }
        mParent = null;
        // With mAsyncTask cleared, the show methods that post through it do nothing after release.
        mAsyncTask = null;
    }

    // 心跳Runnable
    private final Runnable mUpdateDebugInfoRunnable = new Runnable() {
        // Runs on the main thread: it rebuilds the whole core report, shows it, then posts itself
        // again after 1000 ms. The chain ends once the core view or the async task has been
        // released, or when the observer cancels the pending post.
        @Override
        public void run() {
            DebugLog.i("PLAY_SDK", TAG, "updateBufferLength");
            if (mCoreDebugInfoView != null) {
                String coreDebugInfo = constructCoreDebugInfo();
                mCoreDebugInfoView.show(coreDebugInfo);

                if (mAsyncTask != null) {
                    mAsyncTask.executeInMainThread(this, 1000);
                }
            }
        }
    };

    /**
     * Reports interest only in stopped and preload-success states. Both cancel the pending
     * heartbeat, so updates restart only when showCoreDebugInfo is called again.
     */
    private IPlayStateObserver mPlayStateObserver = new BasePlayStateObserver() {

        @Override
        public boolean isCareState(BaseState state) {
            state.getStateType();
            return state.isOnStopped() || state.isOnPreloadSuccess();
        }

        @Override
        public void onStop(Stopped state) {
            cancelUpdateRunnable();
        }

        @Override
        public void onPreloadSuccess() {
            cancelUpdateRunnable();
        }

        // The cancel names the same runnable instance that the heartbeat reposts as this, so the
        // pending tick can be matched and removed.
        private void cancelUpdateRunnable() {
            if (mAsyncTask != null) {
                mAsyncTask.cancelInMainThread(mUpdateDebugInfoRunnable);
            }
        }

        @Override
        public String getModule() {
            return "STATE_OBSERVER_DEBUGINFO";
        }
    };

}
