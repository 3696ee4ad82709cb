/*
 * Receives playback events from the player core and relays them to the owning QYMediaPlayer. Along
 * the way it turns raw core values into SDK models: core bit-rate codes become PlayerRate,
 * audio-track languages become AudioTrack, subtitle ids become Subtitle and snapshot bytes become
 * a Bitmap. Almost every event callback first checks the volatile released flag set by dispose()
 * and then the player reference, so events arriving after disposal are dropped; onReleaseFinish
 * skips the flag check. The init-finish, prepared, MPS-completion and release-finish events
 * consult the player's current BaseState and are forwarded only in the matching lifecycle window.
 * Generic core messages are routed by type code, and two codes go through a JSON check that
 * decides whether to raise a concurrency tip.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.TrackInfoFactory;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerRateUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.ImageUtils;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;

import java.util.List;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.BitRateConstants;
import org.teldetix.video.mode.PlayerRate;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 实现Player承载内核播放回调。
 */
public class PlayerCoreCallbackImpl implements IDisposable, IPlayCoreCallback {

    private static final String TAG = "PlayerCoreCallbackImpl";

    /**
     * Player that receives every relayed event. Most callbacks skip forwarding when it is null,
     * but the getter-style methods further down dereference it directly.
     */
    private QYMediaPlayer mQYMediaPlayer;
    /**
     * Set by dispose() and read by callbacks that may run on core threads; volatile so those
     * threads see a disposal without locking. Nothing here sets it back to false.
     */
    private volatile boolean mIsReleased;
    /**
     * Lazily cached copy of the player's task scheduler, filled on the first
     * getScheduledAsyncTask() call that gets a non-null result.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;

    public PlayerCoreCallbackImpl(QYMediaPlayer mQYMediaPlayer) {
        this.mQYMediaPlayer = mQYMediaPlayer;
    }

    @Override
    public void onInitFinish() {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            BaseState baseState = mQYMediaPlayer.getCurrentState();
            // An init-finish that arrives after the player has left the initing and preparing
            // states is ignored, so listeners only hear it while setup is still under way.
            if (baseState.isOnIniting() || baseState.isOnPreparing()) {
                mQYMediaPlayer.dispatchInitFinishCallback();
            }
        }
    }

    @Override
    public void onSetDataSourceFinish() {

    }

    @Override
    public void onPrepared() {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            BaseState baseState = mQYMediaPlayer.getCurrentState();
            DebugLog.d("PLAY_SDK", TAG + ", onPrepared. current = " + baseState);
            // Forwarded only while the state lies between preparing and stopped, so a prepared
            // signal that races with a stop or release is not delivered.
            if (baseState.isOnOrAfterPreparing()
                    && baseState.isBeforeStopped()) {
                mQYMediaPlayer.dispatchPreparedCallback();
            }
        }
    }

    @Override
    public void onAdCallback(int type, final String data) {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onAdCallback; type = " + type + "; data = " + data);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchAdCallback(type, data);
        }
    }

    @Override
    public void onMovieStart() {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG, " onMovieStart.");
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchMovieStartCallback();
        }
    }

    @Override
    public void onBufferingUpdate(boolean isStarted) {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onBufferingUpdate; isBuffering = " + isStarted);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchBufferCallback(isStarted);
        }
    }

    @Override
    public void onSeekComplete(long target) {
        if (mIsReleased) {
            return;
        }
        // The seek target is only logged; the dispatched callback carries no position.
        DebugLog.d("PLAY_SDK", TAG + ", onSeekComplete; target msec = " + target);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchSeekCompletionCallback();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onVideoSizeChanged; width = " + width + ", height = " + height);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchVideoSizeChangedCallback(width, height);
        }
    }

    @Override
    public void onCompletion() {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onCompletion.");
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchCompletionCallback();
        }
    }

    @Override
    public void onError(PlayerError error) {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onError; error = " + error);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchErrorCallback(error);
        }
    }

    @Override
    public void onErrorV2(PlayerErrorV2 error) {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onErrorV2; error = " + error);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchErrorV2Callback(error);
        }
    }

    @Override
    public void onRateChange(boolean isChanged, int fromV, int toV) {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            // Stays null when the player has no bit-rate info yet, and is then passed as-is to the
            // lookups below.
            List<PlayerRate> allBitrts = null;
            BitRateInfo bitRateInfo = mQYMediaPlayer.getNullableBitRateInfo();
            if (bitRateInfo != null) {
                allBitrts = bitRateInfo.getAllBitRates();
            }
            // The core reports its own rate codes. Each is first mapped to the codec rate value
            // the SDK uses, then matched against the known bit rates, so the dispatched PlayerRate
            // carries full details when a match exists.
            int sourceV = BitRateConstants.BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.get(fromV);
            PlayerRate fromRate = PlayerRateUtils.retrievePlayerRate(sourceV, allBitrts);
            // When the lookup yields null, a bare PlayerRate is built from the mapped code, so the
            // listener receives a non-null source rate.
            if (fromRate == null) {
                fromRate = new PlayerRate(sourceV);
            }
            int targetV = BitRateConstants.BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.get(toV);
            PlayerRate toRate = PlayerRateUtils.retrievePlayerRate(targetV, allBitrts);
            // Same fallback for the target rate, built from the same mapped code.
            if (toRate == null) {
                toRate = new PlayerRate(BitRateConstants.BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.get(toV));
            }
            DebugLog.d("PLAY_SDK", TAG, ", onRateChange; isChanged=", isChanged,
                    ", from = ", fromRate, ", to = ", toRate);
            mQYMediaPlayer.dispatchRateChangeCallback(isChanged, fromRate, toRate);
        }
    }

    @Override
    public void onAudioTrackChange(boolean changeFinish, MctoPlayerAudioTrackLanguage from, MctoPlayerAudioTrackLanguage to) {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            // Core language objects are converted to SDK AudioTrack models before dispatch.
            AudioTrack fromAudioTrack = TrackInfoFactory.convert(from);
            AudioTrack toAudioTrack = TrackInfoFactory.convert(to);
            DebugLog.d("PLAY_SDK", TAG + ", onAudioTrackChange; changeFinish=", changeFinish,
                    ", from=" + fromAudioTrack + ", to=" + toAudioTrack);
            mQYMediaPlayer.dispatchAudioTrackChangeCallback(changeFinish, fromAudioTrack, toAudioTrack);
        }
    }

    @Override
    public void onSubtitleChanged(int subtitleId) {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            // Only the id is reported here, so the Subtitle is built from that bare id.
            Subtitle subtitle = new Subtitle(subtitleId);
            DebugLog.d("PLAY_SDK", TAG + ", onSubtitleChanged; target subtitle = " + subtitle.getLanguage());
            mQYMediaPlayer.dispatchSubtitleChangedCallback(subtitle);
        }
    }


    /**
     * 剧集更新消息
     */
    @Override
    public void onEpisodeMessage(int event, String param) {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onEpisodeMessage; data = " + param);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchEpisodeMessageCallback(event, param);
        }
    }

    @Override
    public void onShowSubtitle(String subtitle) {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onShowSubtitle; text = " + subtitle);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchShowSubtitle(subtitle);
        }
    }

    @Override
    public void onTrialWatching(int event, long time, long duration, String data) {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onFreeTrail; data = " + data);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchTrialWatchingCallback(event, time, duration, data);
        }
    }

    @Override
    public void onQYPlayerCallback(int type, String info) {
        if (mIsReleased) {
            return;
        }
        DebugLog.log("PLAY_SDK_CORE", TAG, " onQYPlayerCallback command = ", type, " data = ", info);
        if (mQYMediaPlayer != null) {
            // Types 7, 8, 12, 13, 15, 16, 17, 18, 19, 21 and 22 are forwarded unchanged as
            // business-logic events. Types 3 and 6 go only through the concurrency-tip check and
            // are not forwarded as business events. Any other type is dropped.
            switch (type) {
                case 21:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 18:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 17:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 13:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 22:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 3:
                case 6:
                    checkIsNeedShowConcurrentTip(info);
                    break;
                case 15:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 16:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 7:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 8:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 12:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                case 19:
                    mQYMediaPlayer.dispatchBusinessLogicEvent(type, info);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads a nested "server_json" string out of info, parses it as its own JSON object and takes
     * its "code" field. A JSONException at either level is printed and leaves code empty, as does
     * an empty server_json; an empty code matches no branch, so nothing is dispatched. Five codes
     * dispatch a tip with true, one code dispatches it with false, and any other code dispatches
     * nothing. The unparsed info string is passed along in both dispatches.
     */
    private void checkIsNeedShowConcurrentTip(String info) {
        String code = "";
        try {
            JSONObject data = new JSONObject(info);
            String serverJson = data.optString("server_json");
            if (!TextUtils.isEmpty(serverJson)) {
                JSONObject jsonObject = new JSONObject(serverJson);
                code = jsonObject.optString("code");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        if (code.equals("Q00311") || code.equals("Q00312")
                || code.equals("A10004") || code.equals("A10002") || code.equals("Q00501")) {
            mQYMediaPlayer.dispatchConcurrentTipCallback(true, info);
        } else if (code.equals("A10001")) {
            mQYMediaPlayer.dispatchConcurrentTipCallback(false, info);
        }
    }

    @Override
    public void onAdPrepared() {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchAdPreparedCallback();
        }
    }

    @Override
    public void onSnapShot(byte[] data, int w, int h, int fcc) {
        if (mIsReleased) {
            return;
        }
        // The debug check means the format string and the FourCC text are built only when logging
        // is on.
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK", String.format(
                    TAG + "; on capture picture callback, w=%d, h=%d, fcc=%s.", w, h, convertFcc(fcc)));
        }
        // The pixel layout comes from the FourCC: RGB and BGR data decode as RGB_565, anything
        // else as ARGB_8888. Decoding runs before the player null check.
        Bitmap bitmap = ImageUtils.bytes2Bitmap(data, w, h, confirmBitmapConfig(fcc));
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchCapturePictureCallback(bitmap);
        }
    }

    @Override
    public void onGotAudioData(int type, byte[] data, int num, double sampleRate, double time) {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchGetAudioData(type, data, num, sampleRate, time);
        }
    }

    @Override
    public void onGotCommonUserData(int type, byte[] data, int length, String pts) {
        if (mIsReleased) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK", TAG + ", onGotCommonUserData " + type, data, length, pts);
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchGotCommonUserData(type, data, length, pts);
        }
    }

    @Override
    public void onLiveStreamCallback(int type, String info) {
        if (mIsReleased) {
            return;
        }
        DebugLog.d("PLAY_SDK", TAG + ", onLiveStreamCallback; command = " + type + ", status = " + info);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchLiveStreamCallback(type, info);
        }
    }

    /**
     * This method and getNullablePlayerInfo delegate without the released or null checks that
     * guard the event callbacks, so they require a non-null player.
     */
    @Override
    public IDebugInfoStatistics getNonNullDebugInfoStatistics() {
        return mQYMediaPlayer.getNonNullDebugInfoStatistics();
    }

    @Override
    public PlayerInfo getNullablePlayerInfo() {
        return mQYMediaPlayer.getNullablePlayerInfo();
    }

    @Override
    public void onMpsCompleted() {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer == null) {
            return;
        }
        BaseState baseState = mQYMediaPlayer.getCurrentState();
        // An MPS completion is ignored until the player has at least begun preparing.
        if (!baseState.isOnOrAfterPreparing()) {
            return;
        }
        // When the player does not consume the event as a preload success (the call returns
        // false), it is treated as the end of playback and dispatched as a normal completion.
        if (!mQYMediaPlayer.dispatchPreloadSuccessIfNeeded()) {
            DebugLog.d("PLAY_SDK", TAG + ", onCompletion.");
            mQYMediaPlayer.dispatchCompletionCallback();
        }
    }

    @Override
    public IScheduledAsyncTask getScheduledAsyncTask() {
        // Only a non-null result is kept, so if the player returns null it is asked again on the
        // next call.
        if (mScheduledAsyncTask == null) {
            mScheduledAsyncTask = mQYMediaPlayer.getScheduledAsyncTask();
        }
        return mScheduledAsyncTask;
    }

    /**
     * There is no released-flag check, so release-finish still reaches the player after dispose().
     * It is forwarded only while the state is core-releasing or released.
     */
    @Override
    public void onReleaseFinish() {
        if (mQYMediaPlayer == null) {
            return;
        }
        BaseState baseState = mQYMediaPlayer.getCurrentState();
        if (baseState.isOnCoreReleaseingOrReleased()) {
            mQYMediaPlayer.dispatchReleaseFinishCallback();
        }
    }

    @Override
    public void onSurfaceCreate() {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchOnSurfaceCreate();
        }
    }

    @Override
    public void onSurfaceChanged() {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchOnSurfaceChanged();
        }
    }

    @Override
    public void onSurfaceDestroy() {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchOnSurfaceDestroy();
        }
    }

    @Override
    public void dispose() {
        // One-way switch: once set, every callback guarded by the flag becomes a no-op for the
        // life of this object.
        mIsReleased = true;
    }

    @Override
    public boolean isDisposed() {
        return mIsReleased;
    }

    /**
     * The RGB and BGR FourCCs (each ending in a space) select the 16-bit RGB_565 config; every
     * other code, including unknown ones, gets ARGB_8888.
     */
    private Bitmap.Config confirmBitmapConfig(int fcc) {
        if (fcc == makeFourCC('R', 'G', 'B', ' ') ||
                fcc == makeFourCC('B', 'G', 'R', ' ')) {
            return Bitmap.Config.RGB_565;
        } else {
            return Bitmap.Config.ARGB_8888;
        }
    }

    /**
     * Packs four characters with the first in the low byte. For example 'R','G','B',' ' (0x52,
     * 0x47, 0x42, 0x20) gives 0x20424752.
     */
    private int makeFourCC(int c0, int c1, int c2, int c3) {
        return (c0) | (c1 << 8) | (c2 << 16) | (c3 << 24);
    }

    /**
     * Inverse of makeFourCC, used for logging: it reads bytes from low to high, so 0x20424752
     * prints as "RGB ". The unsigned shift of the masked top byte yields 0 to 255 even when fcc is
     * negative.
     */
    private String convertFcc(int fcc) {
        final StringBuilder sb = new StringBuilder();
        sb.append((char) (fcc & 0xff))
                .append((char) ((fcc & 0xff00) >>> 8))
                .append((char) ((fcc & 0xff0000) >>> 16))
                .append((char) ((fcc & 0xff000000) >>> 24));
        return sb.toString();
    }

    @Override
    public void onSendPingback(int type, long callTime) {
        if (mIsReleased) {
            return;
        }
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchOnSendPingback(type, callTime);
        }
    }

}
