/*
 * Handles clicks on the mobile-network tip layer: each click is first reported to the event
 * dispatcher with code 101, then the button type picks closing, opening the data-plan purchase
 * page, or continuing playback. Continuing checks the current network, logs a timestamped event to
 * a file on a background job when not on WiFi, sends a statistics pingback, disables the flag
 * controller and retries playback at most once per second. The retry rebuilds play data from the
 * current player info when the player state is before both prepared and stopped, and otherwise
 * sends a user play request. On mobile networks a data tip is shown again two seconds later on the
 * activity's main looper.
 */
package com.iqiyi.videoview.action;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.QYAPPStatus;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.jobquequ.JobManagerUtils;

import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;
import com.iqiyi.videoview.state.FlagListener;
import com.iqiyi.videoview.util.MobileDataTips;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;
import com.velreren.baselib.util.ui.ActivityUtils;

/**
 * Mobile network tip action.
 */
public class MobileNetworkTipAction extends BaseMaskLayerListener {
    /**
     * Flag listener taken from the player's controller in the constructor; continueMobilePlay
     * disables it and onNetworkRetry makes it visible again on WiFi.
     */
    private FlagListener controller;
    /**
     * Time in milliseconds of the last accepted retry; it starts at 0, so the first retry always
     * passes the one-second check.
     */
    private long lastRetryTime;

    public MobileNetworkTipAction(Context context, PlayerApi player, PlayerSizeListener sizeListenrt) {
        super(context, player, sizeListenrt);
        // The player is dereferenced here, so it must be non-null; the controller is fetched once
        // and reused for every click.
        controller = player.getPlayerController();
    }

    @Override
    public void onClickEvent(int buttonType) {
        if (eventDispatcher != null) {
            eventDispatcher.onSizeChanged(101,  buttonType);
        }

        // Button types 10 and 27 both continue playback; types not listed here are only reported
        // above.
        switch (buttonType) {
            case 1:
                onClose();
                break;
            case 8:
                onStopAction();
                break;
            case 9:
                openFlowOrderPage();
                break;
            case 10:
                continueMobilePlay();
                break;
            case 26:
                onPauseAction();
                break;
            case 27:
                continueMobilePlay();
                break;
        }
    }

    @Override
    protected void onClose() {
        super.onClose();
    }

    private void onPauseAction() {
    }


    private void onStopAction() {
    }

    private void openFlowOrderPage() {
        // The pingback is sent before the URL lookup, so it is recorded even if opening the page
        // fails.
        QYPlayerSDKPingBackTool.onStatisticNetDataSizeClickBuyNetData(ActivityUtils.isActivityValid(context));
        String url;
        // Any exception from fetching the URL or opening the web view is printed and swallowed,
        // leaving the layer as it is.
        try {
            url = VideoTrafficUtil.getInstance().getFlowOrderPageUrlForPlayer("player");
            WebviewTool.openWebviewContainer(context, url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void continueMobilePlay() {
        NetworkType netType = NetworkInfoUtils.getNetworkState(context);
        // Only WiFi or a mobile network lets playback continue; with any other network state, such
        // as no connection, the click does nothing.
        if (netType == NetworkType.WIFI || NetworkInfoUtils.isMobileNetwork(netType)){
            // Only the mobile path writes the continue event to the log file.
            if (netType != NetworkType.WIFI){
                saveMobilePlayEventToFile("PanelMsgLayerImplNetwork >>> The player is showing mobile network tips now ,and User has clicked continue to play !");
            }
            // The pingback flag mirrors whether the context's activity is still valid.
            if (ActivityUtils.isActivityValid(context)) {
                QYPlayerSDKPingBackTool.onStatisticNetDataSizeClickPlay(true);
            } else {
                QYPlayerSDKPingBackTool.onStatisticNetDataSizeClickPlay(false);
            }
            controller.setEnabled(false);

            // The app-wide mobile traffic tip flag is set only on mobile networks; WiFi leaves it
            // unchanged.
            if (NetworkInfoUtils.isMobileNetwork(netType)) {
                QYAPPStatus.getInstance().setShowMobileTrafficTip(true);
            }
            // The retry gets true for mobile data and false for WiFi, which decides whether the
            // controller is made visible.
            onNetworkRetry(NetworkInfoUtils.isMobileNetwork(netType));
            // Runs even when the retry is throttled; it only posts work on mobile networks.
            scheduleDelayedRefresh(netType);
        }
    }

    private void scheduleDelayedRefresh(final NetworkType netType) {
        // Without an activity there is no main looper to post on, so nothing is scheduled.
        if(activity != null) {
            Handler handler = new Handler(activity.getMainLooper());
            if (NetworkInfoUtils.isMobileNetwork(netType)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The player is checked when the task runs two seconds later, not when it
                        // is posted.
                        if(player != null) {
                            MobileDataTips.getInstance().showMobileDataTip(activity,
                                    player, 2, true);
                        }
                    }
                }, 2000);
            }
        }
    }

    private void saveMobilePlayEventToFile(final String eventContent) {

        // File writing runs as a named background job, so the click handler does not wait on I/O.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new formatter is created per job because SimpleDateFormat is not
                    // thread-safe.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
                    Date curDate = new Date();
                    String strDate = formatter.format(curDate);

                    StringBuilder contentBuilder = new StringBuilder();
                    // An empty event still reaches the file writer, as an empty string.
                    if (!TextUtils.isEmpty(eventContent)) {
                        contentBuilder.append(strDate + "--" + eventContent + "\n");
                    }

                    // Any failure in formatting or writing is printed and dropped.
                    FileUtils.mobilePlayEventToFile(context, contentBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "mobilePlayEventSaveToFile");
    }

    /**
     * 网络可用后点击重试
     */
    private void onNetworkRetry(boolean is3G) {
        // Ignore retries within one second of the previous one
        if(System.currentTimeMillis() - lastRetryTime >= 1000) {
            // The timestamp updates only for accepted retries, so a click 1500 ms after the last
            // accepted one passes while one at 800 ms is ignored.
            lastRetryTime = System.currentTimeMillis();

            // The cast assumes the player state is a BaseState; any other type throws
            // ClassCastException.
            BaseState mPlayerState = (BaseState) player.getPlayerState();
            // On WiFi the controller is shown again after continueMobilePlay disabled it.
            if (!is3G) {
                controller.setVisible(true);
            }

            DebugLog.v("qiyippsplay", "3G/wifi", "点击重试  is3G = ", is3G);
            // The not-WiFi line is logged when on mobile data at or past prepare, or whenever the
            // state is at or past stop, even on WiFi.
            if((is3G && mPlayerState.isOnOrAfterPrepared()) || mPlayerState.isOnOrAfterStopped()){
                saveMobilePlayEventToFile("PanelMsgLayerImplNetwork >>> The player is now playing in not wifi state !");
            }
            // Before both prepare and stop the play data is rebuilt; otherwise a user request goes
            // through the priority path.
            if (!mPlayerState.isOnOrAfterPrepared() && !mPlayerState.isOnOrAfterStopped()){
                playBigCoreVideo();
            } else {
                player.requestPlayByPriority(RequestParamFactory.createUserRequest());
            }
        }
    }

    /**
     * Does nothing unless one of the three cores is active, and also when the player has no player
     * info.
     */
    private void playBigCoreVideo(){
        // The video is reloaded from the pre-request's player info on the big core, the simplified
        // big core and the system core alike.
        if (DLController.getInstance().checkIsBigCore() || DLController.getInstance().checkIsSimplifiedBigCore()
                || DLController.getInstance().checkIsSystemCore()) {
            PlayerInfo playerInfo = player.getPlayerInfo();
            if (playerInfo != null) {
                PlayData.Builder builder = new PlayData.Builder();

                PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();

                PlayerStatistics playerStatistics = playerInfo.getStatistics();

                // Statistics are copied from the current info when present so the new play data
                // keeps them; otherwise empty statistics are built.
                PlayerStatistics.Builder statisticsBuilder = (playerStatistics != null
                        ? new PlayerStatistics
                        .Builder()
                        .copyFrom(playerStatistics)
                        : new PlayerStatistics.Builder());

                // A missing extra info gives an empty address and zeros for address type and
                // source; segment videos add the cut_video=1 extend parameter, others an empty
                // one.
                builder.albumId(PlayerInfoUtils.getAlbumId(playerInfo))
                        .tvId(PlayerInfoUtils.getTvId(playerInfo))
                        .ctype(playerInfo.getAlbumInfo().getCtype())
                        .playAddr(extraInfo == null ? "" : extraInfo.getPlayAddress())
                        .playAddressType(extraInfo == null ? 0 : extraInfo.getPlayAddressType())
                        .playerStatistics(statisticsBuilder.build())
                        .playSource(extraInfo == null ? 0 : extraInfo.getCupidSource())
                        .extendParam(PlayerInfoUtils.isSegmentVideo(playerInfo) ? "cut_video=1" : "");

                QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder().build();
                new QYPlayerConfig.Builder().controlConfig(controlConfig);

                player.setPlayData(builder.build());
            }


        }
    }
}
