/*
 * Bridges the native player's listener interfaces to the SDK's own callbacks. Most handlers wrap
 * the event in a Runnable for IScheduledAsyncTask.executeInWorkThread, and that Runnable forwards
 * it to IPlayCoreCallback, IPumaCallBack or both. The collaborator fields are read when the
 * Runnable runs, not when it is queued, so swapping them with the setters or clearing them with
 * release() redirects or drops events already queued. A few handlers work on the calling thread
 * first: they split stream-setting changes into bitrate or audio-track events, mask player states
 * and log errors. An optional BigCoreCallBackInterceptor can swallow buffering events in
 * OnWaiting.
 */
package com.iqiyi.video.qyplayersdk.core;

import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.norvabex.player.livecontroller.IMctoLiveHandler;
import com.norvabex.player.mctoplayer.IMctoPlayerDataListener;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAudioFormat;
import com.norvabex.player.mctoplayer.MctoPlayerAudioMeta;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerVideoPicture;

import org.teldetix.video.data.MctoPlayerErrorAdapter;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;

public class BigCoreCallBack implements IMctoLiveHandler, IMctoPlayerDataListener, IMctoPlayerHandler {
    
    private static final String TAG = "BigCoreCallBack";
    private static final String LOG_TAG = "PLAY_SDK_CORE";
    /**
     * Receives live-program, mute and audio-track calls. It is null after release(), and every use
     * checks for that.
     */
    private IPumaCallBack mPumaCallBack;
    /**
     * Main sink for playback events. Queued Runnables read it at run time, so a later
     * setCoreCallBack or release() changes who gets the event or drops it.
     */
    private IPlayCoreCallback mCoreCallBack;
    /**
     * Work-thread executor. While it is null, every handler that schedules drops its event without
     * queuing anything.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Optional. OnWaiting consults it, and release() leaves it in place.
     */
    private BigCoreCallBackInterceptor mInterceptor;
    
    /**
     * coreCallBack must be non-null, because its executor is taken from it here. The executor can
     * be replaced later through setScheduledAsyncTask.
     */
    public BigCoreCallBack(IPlayCoreCallback coreCallBack, IPumaCallBack pumaCallBack) {
        mCoreCallBack = coreCallBack;
        mPumaCallBack = pumaCallBack;
        mScheduledAsyncTask = coreCallBack.getScheduledAsyncTask();
    }
    
    public IPumaCallBack getPumaCallBack() {
        return mPumaCallBack;
    }
    
    public void setPumaCallBack(IPumaCallBack pumaCallBack) {
        mPumaCallBack = pumaCallBack;
    }
    
    public IPlayCoreCallback getCoreCallBack() {
        return mCoreCallBack;
    }
    
    public void setCoreCallBack(IPlayCoreCallback coreCallBack) {
        mCoreCallBack = coreCallBack;
    }
    
    public void setScheduledAsyncTask(IScheduledAsyncTask asyncTask) {
        mScheduledAsyncTask = asyncTask;
    }
    
    public IScheduledAsyncTask getScheduledAsyncTask() {
        return mScheduledAsyncTask;
    }
    
    public BigCoreCallBackInterceptor getInterceptor() {
        return mInterceptor;
    }
    
    /**
     * Installs the interceptor that OnWaiting asks before it forwards buffering changes. Passing
     * null turns interception off.
     */
    public void setStopInterceptor(BigCoreCallBackInterceptor interceptor) {
        mInterceptor = interceptor;
    }
    
    @Override
    public void OnEpisodeDataReady(final boolean can_play, final long start_play_time, final long program_start_time, final long program_end_time, final String vrs_vd_data) {
        // Each handler copies the field into a local before the null check. A concurrent release()
        // between the check and the call then cannot cause a NullPointerException on this thread.
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            // The arguments are final captures, so the worker sees the values the native side
            // passed even if it runs later.
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(LOG_TAG, "OnEpisodeDataReady", "can_play = ", can_play, " start_play_time=", start_play_time
                            , " program_start_time=", program_start_time, " proram_end_time=", program_end_time, " vrs_vd_data=", vrs_vd_data);
                    // Read inside run() rather than captured, so a callback replaced or released
                    // before the task runs is respected.
                    IPumaCallBack pumaCallBack = mPumaCallBack;
                    if (pumaCallBack != null) {
                        pumaCallBack.onLivePrepare(can_play, start_play_time, program_start_time, program_end_time, vrs_vd_data);
                    }
                }
            });
        }
    }

    @Override
    public void OnEpisodeMessage(final String message) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // The first argument is always the constant 4; only the message text
                        // varies.
                        coreCallback.onEpisodeMessage(4, message);
                    }
                }
            });
        }
    }

    @Override
    public void OnSeekSuccess(final long position) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // The position reaches onSeekComplete unchanged; this class does no unit
                        // conversion.
                        coreCallback.onSeekComplete(position);
                    }
                }
            });
        }
    }

    @Override
    public void OnWaiting(final boolean isWaiting) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(LOG_TAG, TAG, " OnWaiting isWaiting=", isWaiting);
                    // With the buffer flag set, waiting events never reach onBufferingUpdate.
                    // After resetInterceptor, OnWaiting(true) is swallowed, and so is
                    // OnWaiting(false), which also clears the flag. The next OnWaiting(true) is
                    // delivered.
                    BigCoreCallBackInterceptor interceptor = mInterceptor;
                    if (interceptor != null && interceptor.isNeedsInterceptBuffer()) {
                        // Only the end of a waiting period lifts interception. A start event
                        // leaves the flag set, so repeated starts stay hidden.
                        if (!isWaiting) {
                            interceptor.setNeedsInterceptBuffer(false);
                        }
                        return;
                    }
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onBufferingUpdate(isWaiting);
                    }
                }
            });
        }
    }

    @Override
    public void OnPlayerStateChanged(int to_state) {
        // Keeps only the low 16 bits and drops the upper bits. For example, 0x10020 becomes 0x20,
        // which is 32, so it is handled as completed.
        final int state = to_state & 0xFFFF;
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(LOG_TAG, TAG, "; OnPlayerStateChanged: ", convertMediaPlayState(state));
                    // Only the completed state (32) triggers a callback. Every other state, known
                    // or unknown, is just logged.
                    switch (state) {
                        case 32: // MPS_Completed
                            IPlayCoreCallback coreCallback = mCoreCallBack;
                            if (coreCallback != null) {
                                coreCallback.onMpsCompleted();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Only the video's own dimensions are forwarded. The first pair, width and height, is ignored.
     */
    @Override
    public void OnVideoSizeChanged(int width, int height, final int video_width, final int video_height) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onVideoSizeChanged(video_width, video_height);
                    }
                }
            });
        }
    }

    @Override
    public void OnGotVideoPicture(MctoPlayerVideoPicture picture) {
        
    }

    @Override
    public void OnGotAudioData(MctoPlayerAudioFormat format, MctoPlayerAudioMeta meta) {
        // Unpacks the native structs on the calling thread. decode_pts becomes pts and clock_pts
        // becomes video_pts. Both arguments are dereferenced without a check.
        OnGotAudioData(format.type, format.data, format.size, 
                meta.decode_pts, meta.clock_pts);
    }
    
    /**
     * Public overload that the struct version funnels into. The byte array is handed to the worker
     * as is and is not copied here.
     */
    public void OnGotAudioData(final int type, final byte[] data, final int size, final double pts, final double video_pts){
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onGotAudioData(type, data, size, pts, video_pts);
                    }
                }
            });
        }
    }

    @Override
    public void OnNotifyStreamState(int changeType, MctoPlayerMovieSetting oldSetting, MctoPlayerMovieSetting newSetting) {
        // 0: changing, 1: changed
        if (changeType == 0) {
            // A change counts as an audio-track change only when both the bitstream and hdr_type
            // are the same. For example, old bitstream 4 with hdr 0 and new bitstream 4 with hdr 1
            // goes to the bitrate path as 4 to 4.
            if ((oldSetting.bitstream.bitstream == newSetting.bitstream.bitstream) && (oldSetting.bitstream.hdr_type == newSetting.bitstream.hdr_type)) {
                OnAudioTrackChanging(oldSetting.audiotrack_lang, newSetting.audiotrack_lang, -1);
            } else {
                OnBitStreamChanging(oldSetting.bitstream.bitstream, newSetting.bitstream.bitstream, -1);
            }
        } else if (changeType == 1) {
            if ((oldSetting.bitstream.bitstream == newSetting.bitstream.bitstream) && (oldSetting.bitstream.hdr_type == newSetting.bitstream.hdr_type)) {
                OnAudioTrackChanged(oldSetting.audiotrack_lang, newSetting.audiotrack_lang);
            } else {
                OnBitStreamChanged(oldSetting.bitstream.bitstream, newSetting.bitstream.bitstream);
            }
        }
    }
    
    /**
     * The extra argument is -1 from every caller here and is not forwarded. Phase false means the
     * switch is still in progress.
     */
    private void OnBitStreamChanging(final int from, final int to, final int extra){
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onRateChange(false, from, to);
                    }
                }
            });
        }
    }
    
    private void OnBitStreamChanged(final int from, final int to){
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // true marks a finished switch, mirroring the false passed by
                        // OnBitStreamChanging.
                        coreCallback.onRateChange(true, from, to);
                    }
                }
            });
        }
    }

    @Override
    public void OnTrialWatching(final int type, final long start_time, final long end_time, final String json) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onTrialWatching(type, start_time, end_time, json);
                    }
                }
            });
        }
    }

    @Override
    public void OnShowSubtitle(final String subtitle) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onShowSubtitle(subtitle);
                    }
                }
            });
        }
    }

    @Override
    public void OnSubtitleLanguageChanged(final int language) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onSubtitleChanged(language);
                    }
                }
            });
        }
    }

    @Override
    public void OnStart() {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(LOG_TAG, TAG, ", OnStart");
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // The movie-start notification goes out before the mute and audio-track
                        // resets, so listeners see the start first.
                        coreCallback.onMovieStart();
                    }
                    IPumaCallBack pumaCallBack = mPumaCallBack;
                    if (pumaCallBack != null) {
                        // Mute tag 0 undoes any ad muting set in OnAdPrepared once the movie
                        // itself starts. The Dolby-related track state is then reset.
                        pumaCallBack.setMute(0);
                        pumaCallBack.resetNoDoblyAudioTrack();
                    }
                }
            });
        }
    }

    @Override
    public void OnError(final MctoPlayerError qyPlayerError) {
        // Logging happens at once on the calling thread. Delivery happens later on the work
        // thread.
        if(qyPlayerError != null){
            DebugLog.d(LOG_TAG, "onError: type=", qyPlayerError.type, " business=", qyPlayerError.business 
                    , " detail=", qyPlayerError.details, " ext=", qyPlayerError.extend_info);
        }
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    // A null error is logged nowhere and delivered nowhere. The task still runs
                    // but does nothing.
                    if (coreCallback != null && qyPlayerError != null) {
                        // Builds a 'business-type-details' summary. For example, business 1, type
                        // 2 and details "x" give "1-2-x".
                        String swsAndErrorInfo = qyPlayerError.business + 
                                "-" + qyPlayerError.type + 
                                "-" + qyPlayerError.details;
                        PlayerError playerError = 
                                new PlayerError(MctoPlayerErrorAdapter.transform(qyPlayerError), swsAndErrorInfo);
                        // Each error is reported twice, first in the legacy form with the adapted
                        // code, then as PlayerErrorV2 wrapping the raw error.
                        coreCallback.onError(playerError);
                        coreCallback.onErrorV2(new PlayerErrorV2(qyPlayerError));
                    }
                }
            });
        }
    }

    @Override
    public void OnSendPingback(final int type, final long param) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onSendPingback(type, param);
                    }
                }
            });
        }
    }
    
    @Override
    public void OnLiveStreamCallback(final int command, final String status) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    // The live-stream command reaches the puma callback before the core callback,
                    // and each is skipped independently if null.
                    IPumaCallBack pumaCallBack = mPumaCallBack;
                    if (pumaCallBack != null) {
                        pumaCallBack.onLiveStreamCallback(command, status);
                    }
                    IPlayCoreCallback coreCallBack = mCoreCallBack;
                    if (coreCallBack != null) {
                        coreCallBack.onLiveStreamCallback(command, status);
                    }
                }
            });
        }
    }
    
    /**
     * The extra argument is -1 from every caller here and is not forwarded. Phase false means the
     * track switch is still in progress.
     */
    private void OnAudioTrackChanging(final MctoPlayerAudioTrackLanguage from, final MctoPlayerAudioTrackLanguage to, final int extra){
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onAudioTrackChange(false, from, to);
                    }
                }
            });
        }
    }
    
    private void OnAudioTrackChanged(final MctoPlayerAudioTrackLanguage from, final MctoPlayerAudioTrackLanguage to){
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // true marks a finished track switch, after the matching false from
                        // OnAudioTrackChanging.
                        coreCallback.onAudioTrackChange(true, from, to);
                    }
                }
            });
        }
    }

    @Override
    public void OnAdPrepared() {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(LOG_TAG, TAG, "; OnAdPrepared.");
                    IPumaCallBack pumaCallBack = mPumaCallBack;
                    if (pumaCallBack != null) {
                        // Reads the saved ads-silence preference each time an ad is prepared. Mute
                        // tag 1 is used when it is set and 0 when it is not. This happens before
                        // onAdPrepared is sent.
                        pumaCallBack.setMute(PlayerSPUtility.isAdsSilenceStatus(PlayerGlobalStatus.playerGlobalContext) ? 1 : 0);
                    }
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        coreCallback.onAdPrepared();
                    }
                }
            });
        }
    }

    @Override
    public void OnPrepared() {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // Called with no arguments; any prepared-state detail has to be queried
                        // from the core.
                        coreCallback.onPrepared();
                    }
                }
            });
        }
    }

    @Override
    public void OnAdCallback(final int command, final String data) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // The command code and data string are passed through unparsed;
                        // interpreting them is left to the core callback.
                        coreCallback.onAdCallback(command, data);
                    }
                }
            });
        }
    }

    @Override
    public void OnMctoPlayerCallback(final int command, final String data) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(LOG_TAG, TAG, ", OnMctoPlayerCallback command=", command, " data=", data);
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // Player-level commands are logged with their data and then forwarded as
                        // onQYPlayerCallback, with the same command and data.
                        coreCallback.onQYPlayerCallback(command, data);
                    }
                }
            });
        }
    }
    
    @Override
    public void OnGotCommonUserData(final int type, final byte[] data, final int dataSize, final String desc) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // dataSize is forwarded beside the array rather than derived from it, so
                        // the receiver must use it and not data.length.
                        coreCallback.onGotCommonUserData(type, data, dataSize, desc);
                    }
                }
            });
        }
    }
    
    @Override
    public void OnSnapShot(final byte[] bytes, final int width, final int height, final int fc) {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if(asyncTask != null){
            asyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    IPlayCoreCallback coreCallback = mCoreCallBack;
                    if (coreCallback != null) {
                        // The snapshot buffer and its dimensions and fc pass through untouched; no
                        // copy or decode happens here.
                        coreCallback.onSnapShot(bytes, width, height, fc);
                    }
                }
            });
        }
    }
    
    /**
     * Used only for log text. A value with no case, such as 3, yields the empty string instead of
     * failing.
     */
    private String convertMediaPlayState(int state) {
        String strState = "";
        switch (state) {
            case 32:
                strState = "MPS_Completed";
                break;
            case 8:
                strState = "MPS_ADPlaying";
                break;
            case 64:
                strState = "MPS_Error";
                break;
            case 0:
                strState = "MPS_Idle";
                break;
            case 1:
                strState = "MPS_Initialized";
                break;
            case 16:
                strState = "MPS_MoviePlaying";
                break;
            case 4:
                strState = "MPS_Prepared";
                break;
            case 2:
                strState = "MPS_Preparing";
                break;
            case 128:
                strState = "MPS_End";
                break;
        }
        return strState;
    }
    
    /**
     * Clears the three collaborators. New native events are then dropped because the executor is
     * null, and tasks already queued find null callbacks and skip delivery. The interceptor is
     * kept.
     */
    public void release (){
        mPumaCallBack = null;
        mCoreCallBack = null;
        mScheduledAsyncTask = null;
    }

}
