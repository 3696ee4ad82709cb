/*
 * Collects stall statistics for one playback into a Catonby and uploads it when playback ends.
 * Events are dispatched by type. Prepare creates the record unless the core type is 4, movie start
 * sets the rate, and ad state can mark the record as ad. Buffer events open and close buffering
 * episodes, and seek start and end toggle a flag under which buffer events are ignored. End of
 * playback stamps the position, serialises the record, drops it and queues the HTTP upload as a
 * job.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdStateChangeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnBufferStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPreparedStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UserSeekStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.Buffer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.teldetix.video.mode.PlayerRate;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * ClassName : CatonbyController
 * <p>
 * Description : 收集卡顿数据（{@link Catonby}）并在播放结束时上报
 */

public class CatonbyController implements IStatisticsEventObserver, ICatonby {
    private static final String TAG = "{CatonbyController}";
    /**
     * Null until a prepare event on a non-system core, and null again after upload; every handler
     * except the seek one returns early while it is null.
     */
    private Catonby mCatonby;
    // 缓冲是否由用户操作引起
    private boolean mIsBufferCauseByUser;

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent event) {
        // Each case casts to the event class matching its type code, so a mismatched event throws
        // ClassCastException.
        switch (event.getStatisticsEventType()) {
            case 700:
                OnPreparedStatisticsEvent onPreparedStatisticsEvent = (OnPreparedStatisticsEvent) event;
                // A second prepare replaces any record not yet uploaded, discarding what it had
                // collected.
                initCatonbyIfNeeded(onPreparedStatisticsEvent.getPlayerInfo(), onPreparedStatisticsEvent.getCurrentCoreType());
                break;
            case 800:
                OnMovieStartStatisticsEvent onMovieStartStatisticsEvent = (OnMovieStartStatisticsEvent) event;
                collectRate(onMovieStartStatisticsEvent.getBitRateInfo());
                break;
            case 1100:
                OnBufferStatisticsEvent onBufferStatisticsEvent = (OnBufferStatisticsEvent) event;
                collectNatureBufferData(onBufferStatisticsEvent.getBuffer());
                break;
            case 1300:
                OnAdStateChangeStatisticsEvent adStateChangeStatisticsEvent = (OnAdStateChangeStatisticsEvent) event;
                onAdStateChange(adStateChangeStatisticsEvent.getAdState());
                break;
            case 1200:
                UserSeekStatisticsEvent userSeekStatisticsEvent = (UserSeekStatisticsEvent) event;
                handleUserSeekEvent(userSeekStatisticsEvent);
                break;
            case 2300:
                EndPlayVideoStatisticsEvent endPlayVideoStatisticsEvent = (EndPlayVideoStatisticsEvent) event;
                uploadCatonbyIfNeeded(endPlayVideoStatisticsEvent.getCurrentPlayPosition());
                break;
            default:
                break;
        }
    }

    private void initCatonbyIfNeeded(PlayerInfo playerInfo, int currentCoreType) {
        // 4: system core
        if (currentCoreType == 4) {
            DebugLog.i("PLAY_SDK_ST", TAG, "doesn't need init catonby, because current is systemCore.");
            return;
        }
        DebugLog.i("PLAY_SDK_ST", TAG, " init Catonby.");
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        mCatonby = new Catonby(albumId, tvId);
        mCatonby.setMkey(AppConstants.param_mkey_phone);
        // A null PlayerInfo gives codec type 0, which is neither 3 nor 4, so the player column
        // ends in 2.
        int codecType = playerInfo != null ? playerInfo.getCodecType() : 0;
        mCatonby.setVideoPlayerType(currentCoreType, codecType);
    }


    private void onAdStateChange(CupidAdState adState) {
        if (mCatonby == null || null == adState) {
            return;
        }
        DebugLog.i("PLAY_SDK_ST", TAG, " setAd.");
        // Only ad state 1 marks the record, and no state clears the mark.
        if (adState.getAdState() == 1) {
            mCatonby.setAd();
        }
    }

    private void collectRate(BitRateInfo bitRateInfo) {
        if (mCatonby == null || bitRateInfo == null) {
            return;
        }
        PlayerRate rate = bitRateInfo.getCurrentBitRate();
        DebugLog.i("PLAY_SDK_ST", TAG, " collectRate; rate=", rate);
        // A null current rate leaves the previous rate, which is 0 by default.
        if (rate != null) {
            mCatonby.setResType(rate.getRate());
        }
    }

    private void collectNatureBufferData(Buffer buffer) {
        // During a seek every buffer event is dropped, starts and finishes alike; an episode
        // opened before the seek stays open until a finish arrives after the seek ends.
        if (mIsBufferCauseByUser || mCatonby == null) {
            return;
        }
        DebugLog.v("PLAY_SDK_ST", TAG, "  handle bufferStatisticsEvent, buffer=", buffer);
        // Video type 3 closes the episode as feature buffering and any other type closes it as ad
        // buffering; both feed the same buffer count.
        if (buffer.isBuffering()) {
            mCatonby.onBufferStart();
        } else if (buffer.getVideoType() == 3) {
            //影片卡顿
            mCatonby.onBufferFinish();
        } else {
            //贴片（广告<非影片>）才需要单独统计
            mCatonby.updateAdBufferCount();
        }
    }

    private void handleUserSeekEvent(UserSeekStatisticsEvent userSeekStatisticsEvent) {
        // 过滤掉用户拖动进度条引起的缓冲事件
        DebugLog.v("PLAY_SDK_ST", TAG, "handle user seek statisticsevnt.");
        // A seek start sets the flag and any other seek event clears it.
        if (userSeekStatisticsEvent.isSeekStart()) {
            mIsBufferCauseByUser = true;
        } else {
            mIsBufferCauseByUser = false;
        }
    }

    private void uploadCatonbyIfNeeded(long duration) {
        if (mCatonby != null) {
            // The end event's current play position, not the video duration, fills the
            // play-duration column.
            mCatonby.setPlayDuration(duration);
            // The string is built on the calling thread, so the job sends a snapshot. The record
            // is cleared afterwards, so a later end event does not send it again.
            final String catonbyString = mCatonby.toString();
            mCatonby = null;
            DebugLog.v("PLAY_SDK_ST", TAG, "catonby data=", catonbyString);
            if (!TextUtils.isEmpty(catonbyString)) {
                // The send is handed to JobManagerUtils as a runnable, so the POST happens when
                // that job runs, using only the string captured above.
                JobManagerUtils.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        doPostForKDB(catonbyString);
                    }
                }, "PushSdkUtils");
            }
        }
    }

    public void doPostForKDB(String content) {
        // doing post
        Request.Builder builder = new Request.Builder<String>()
                .url(URLConstants.getKDB_LOG_URI())
                .method(Request.Method.POST);
        if (!TextUtils.isEmpty(content)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("kdb",
                    content));
            if (params != null) {
                for (NameValuePair param : params) {
                    if (param != null) {
                        builder.addParam(param.getName(),
                                param.getValue());
                    }
                }
            }
        }
        // Both callbacks are empty, so the response and any HttpException are ignored, and the
        // record is neither retried nor kept.
        builder.build(String.class).sendRequest(new IHttpCallback<String>() {

            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
            }
        });
    }

}
