/*
 * Delivers player events, posted as Messages from any thread, to registered listener interfaces on
 * the main thread. sendMessageAtTime holds every message in a local deque until
 * setMovieStartListener receives a non-null listener. That call flushes the held messages, in
 * deque order, into the looper, and later messages go straight to the looper. A business event
 * whose pair key is 7 jumps ahead in both modes. handleMessage switches on the what code, unpacks
 * obj as a value, Pair or Change, and calls a private notify method; each one calls its listener
 * only if that listener is non-null.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.core.data.model.AudioData;
import com.iqiyi.video.qyplayersdk.core.data.model.CommonUserData;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.listener.IAdBusinessListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IBusinessLogicListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICupidAdStateListener;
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
import com.iqiyi.video.qyplayersdk.player.listener.IPreloadSuccessListener;
import com.iqiyi.video.qyplayersdk.player.listener.ISurfaceListener;
import com.iqiyi.video.qyplayersdk.player.listener.ITrialWatchingListener;
import com.iqiyi.video.qyplayersdk.player.listener.IVideoProgressListener;

import java.util.concurrent.LinkedBlockingDeque;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * Extending Handler lets this class override sendMessageAtTime, which sendMessage,
 * sendMessageDelayed, sendEmptyMessage and Message.sendToTarget all funnel into.
 * sendMessageAtFrontOfQueue does not pass through it, so it bypasses the hold.
 */
public class NotifyListenerHandler extends Handler {

    /**
     * Each constant is a Message.what code that handleMessage switches on. The values 1 to 48 are
     * distinct, and each code fixes the type that msg.obj must carry.
     */
    public static final int MSG_AD_STATE_CHANGE = 1;
    public static final int MSG_TRAIL_WATCHING = 2;
    public static final int MSG_LIVE_EPISODE_MESSAGE = 3;
    public static final int MSG_LIVE_STREAM_CALLBACK = 4;
    public static final int MSG_BUFFERING_UPDATE = 5;
    public static final int MSG_COMPLETION = 6;
    public static final int MSG_ERROR = 7;
    public static final int MSG_MOVIE_START = 8;
    public static final int MSG_PREPARED = 9;
    public static final int MSG_SEEK_BEGIN = 10;
    public static final int MSG_SEEK_COMPLETE = 11;
    public static final int MSG_VIDEO_SIZE_CHANGED = 12;
    public static final int MSG_PRELOAD_PREVIOUS_VIDEO_COMPLETION = 13;
    public static final int MSG_PRELOAD_NEXT_VIDEO_START = 14;
    public static final int MSG_TRACK_INFO_BIT_RATE_CHANGE = 15;
    public static final int MSG_TRACK_INFO_SUBTITLE_CHANGE = 16;
    public static final int MSG_TRACK_INFO_SHOW_SUBTITLE = 17;
    public static final int MSG_TRACK_INFO_AUDIO_CHANGE = 18;
    public static final int MSG_AD_DATASOURCE_READY = 19;
    public static final int MSG_VIDEO_PROGRESS_CHANGE = 20;
    public static final int MSG_CONCURRENT_TIP = 21;
    /**
     * obj must be a Pair<Integer, String> with a non-null first element, because sendMessageAtTime
     * unboxes it to test for event 7 before dispatch.
     */
    public static final int MSG_BUSINESS_EVENT = 22;
    public static final int MSG_SHOW_OR_HIDE_LOADING = 23;
    public static final int MSG_TRAIL_WATCHING_END = 24;
    public static final int MSG_SHOW_LIVE_TRAIL_WATCHING_COUNTDOWN = 25;
    public static final int MSG_STATE_PLAYING = 26;
    public static final int MSG_STATE_PAUSED = 27;
    public static final int MSG_SHOW_LIVING_TIP = 28;
    public static final int MSG_SHOW_VIP_TIP = 29;
    public static final int MSG_GET_AUDIO_DATA = 30;
    public static final int MSG_PLAYER_CUPID_AD_STATE_CHANGE = 31;
    public static final int MSG_GOT_COMMON_USER_DATA = 32;
    public static final int MSG_GET_NEXT_PLAY_DETAIL_SUCESS = 33;
    public static final int MSG_GET_NEXT_PLAY_DETAIL_FAIL = 34;
    public static final int MSG_GET_PLAY_DETAIL_SUCESS = 35;
    public static final int MSG_GET_PLAY_DETAIL_FAIL = 36;
    public static final int MSG_GET_PLAY_CONDITION_SUCESS = 37;
    public static final int MSG_GET_PLAY_CONDITION_FAIL = 38;
    public static final int MSG_STATE_STOPPED = 39;
    public static final int MSG_AD_MAYBE_BLOCKED = 40;
    public static final int MSG_CAPTURE_PICTURE = 41;
    public static final int MSG_SURFACE_CREATE = 42;
    public static final int MSG_SURFACE_CHANGED = 43;
    public static final int MSG_SURFACE_DESTROY = 44;
    public static final int MSG_SET_NEXT_MOVIE_INFO = 45;
    public static final int MSG_ERROR_V2 = 46;
    public static final int MSG_INIT_FINISH = 47;
    public static final int MSG_ON_SEND_PING_BACK = 48;

    /**
     * Listener fields without a modifier are package-private and are assigned from elsewhere in
     * the package. They are read on the main thread when messages are handled, and release() sets
     * each one to null.
     */
    ISurfaceListener mSurfaceListener;
    IPlayStateListener mPlayStateListener;
    IAdStateListener mAdStateListener;
    ICupidAdStateListener mCupidAdStateListener;
    ITrialWatchingListener mFreeTrialWatchingListener;
    ILiveListener mLiveListener;
    IOnBufferingUpdateListener mBufferingUpdateListener;
    IOnCompletionListener mCompletionListener;
    IOnErrorListener mErrorListener;
    /**
     * Private, unlike most listeners, because it may only be set through setMovieStartListener,
     * which also ends the hold.
     */
    private IOnMovieStartListener mMovieStartListener;
    IOnPreparedListener mPreparedListener;
    IOnSeekListener mSeekListener;
    IOnVideoSizeChangedListener mVideoSizeChangedListener;
    IPreloadSuccessListener mPreloadSuccessListener;
    IOnTrackInfoUpdateListener mTrackInfoListener;
    IAdBusinessListener mAdBusinessListener;
    IVideoProgressListener mVideoProgressListener;
    IBusinessLogicListener mBusinessLogicListener;

    IPlayDataListener mPlayDataListener;

    IOnInitListener mInitListener;

    IContentBuyListener mContentBuyListener;

    ICapturePictureListener mCapturePictureListener;

    /**
     * Receives both the direct notifyFetchVPlayInfo calls and the detail or condition messages
     * dispatched through handleMessage.
     */
    private IFetchPlayInfoCallback mFetchPlayInfoCallback;

    /**
     * Holds messages while mHangup is true. It is also the monitor that sendMessageAtTime and
     * hangup lock, so a send cannot slip between flipping the flag and draining the queue.
     */
    private LinkedBlockingDeque<Message> mHangMessageQuenue = new LinkedBlockingDeque<Message>();
    // 挂起时消息先缓存，设置了 movie start 监听后再统一发送
    private volatile boolean mHangup = true;

    /**
     * Binding to the main looper makes handleMessage, and therefore every listener call routed
     * through messages, run on the main thread whatever thread sent the message.
     */
    public NotifyListenerHandler() {
        super(Looper.getMainLooper());
    }

    public void setFetchPlayInfoCallback(IFetchPlayInfoCallback callback) {
        mFetchPlayInfoCallback = callback;
    }

    /**
     * Clears every listener and callback, empties the held queue and removes all pending looper
     * messages of this handler. mHangup is not reset, so if the hold had already ended, new
     * messages keep going straight to the looper.
     */
    public void release() {
        mPreparedListener = null;
        mFetchPlayInfoCallback = null;
        mBufferingUpdateListener = null;
        mCompletionListener = null;
        mErrorListener = null;
        mSeekListener = null;
        mVideoSizeChangedListener = null;
        mFreeTrialWatchingListener = null;
        mLiveListener = null;
        mTrackInfoListener = null;
        mAdStateListener = null;
        mAdBusinessListener = null;
        mMovieStartListener = null;
        mPreloadSuccessListener = null;
        mVideoProgressListener = null;
        mBusinessLogicListener = null;
        mPlayStateListener = null;
        mPlayDataListener = null;
        mInitListener = null;
        mContentBuyListener = null;
        mSurfaceListener = null;
        mCupidAdStateListener = null;
        mCapturePictureListener = null;

        mHangMessageQuenue.clear();
        removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the caller's thread at once, without passing through the hold or the looper, unlike
     * the MSG_GET_PLAY_DETAIL messages that reach the same callback.
     */
    public void notifyFetchVPlayInfoSuccess(PlayerInfo playerInfoBean) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayDetailSuccess(playerInfoBean);
        }
    }

    public void notifyFetchVPlayInfoFail(int code, String msg) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayDetailFail(code, msg);
        }
    }

    /**
     * Every funnelled send lands here. While held, the message is buffered and the returned
     * boolean reports the deque insertion. Otherwise it is passed to Handler's real enqueue.
     */
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        boolean result;

        // The flag is checked under the queue's lock, so this decision is atomic with a concurrent
        // flush in hangup.
        synchronized (mHangMessageQuenue) {
        // Example while held: the queue is [A(what 5), B(what 22, key 3)]. Then C(what 22, key 7)
        // is inserted at the head, giving [C, A, B].
        if (mHangup) {
            if (msg.what == MSG_BUSINESS_EVENT) {
                // The cast and unboxing throw if obj is not a Pair or its first element is null,
                // so senders of MSG_BUSINESS_EVENT must always supply a keyed Pair.
                if (((Pair<Integer, String>) msg.obj).first == 7) {
                    // 事件 7 需要把 MSG_BUSINESS_EVENT 放到消息队列的头部
                    result = this.mHangMessageQuenue.offerFirst(msg);
                } else {
                    // The deque is created without a capacity bound, so offer only fails if it
                    // somehow reaches Integer.MAX_VALUE entries.
                    result = mHangMessageQuenue.offer(msg);
                }
            } else
                result = mHangMessageQuenue.offer(msg);
        } else {
            if (msg.what == MSG_BUSINESS_EVENT) {
                // Passing time 0 makes the looper place the message ahead of every message with a
                // positive due time, so event 7 is handled before already-queued events.
                if (((Pair<Integer, String>) msg.obj).first == 7) {
                    // 事件 7 需要把 MSG_BUSINESS_EVENT 放到消息队列的头部
                    result = super.sendMessageAtTime(msg, 0);
                } else {
                    // Other business events keep the caller's due time, so delays requested
                    // through sendMessageDelayed still apply once the hold is over.
                    result = super.sendMessageAtTime(msg, uptimeMillis);
                }
            } else {
                result = super.sendMessageAtTime(msg, uptimeMillis);
            }
        }

        }

        // While held, a true result means only that the message was buffered, not that it is
        // scheduled.
        return result;
    }

    /**
     * Cancels a pending event by what code in whichever place it currently waits. While held, only
     * the first matching message is removed, because the loop breaks on the first match. Once the
     * hold is over, removeMessages drops every matching message from the looper.
     */
    public void removeMessagesAndHangMessageQuenue(int what) {
        if (mHangup) {
            Message targetMsg = null;
            // The deque's iterator tolerates concurrent inserts, so iterating while other threads
            // send does not throw.
            for (Message msg : mHangMessageQuenue) {
                if (msg.what == what) {
                    targetMsg = msg;
                    break;
                }
            }
            if (targetMsg != null) {
                mHangMessageQuenue.remove(targetMsg);
            }
        } else {
            // This branch also covers messages that were flushed from the held queue, since by
            // then they sit in the looper.
            removeMessages(what);
        }
    }

    /**
     * Only false does anything beyond setting the flag: it drains the queue head first. Passing
     * true would start holding again but flush nothing.
     */
    private void hangup(boolean v) {
        synchronized (mHangMessageQuenue) {
        mHangup = v;
        if (!mHangup) {
            Message msg = null;
            // sendToTarget re-enters sendMessageAtTime on this same thread. The synchronized lock
            // is reentrant and the flag is already false, so each message goes to the looper. Held
            // messages lose their original delay and are re-timed to now. Event-7 messages get
            // time 0 again, so in the example above C lands at the looper head, then A and B at
            // the current uptime.
            while ((msg = mHangMessageQuenue.poll()) != null) {
                msg.sendToTarget();
            }
        }
        }
    }

    /**
     * Runs on the main thread. Each case casts obj to the type its sender must use. Cases that
     * pass it to a primitive parameter, such as Boolean, Long or Integer, unbox it and so need a
     * non-null value. A code with no case, such as MSG_GET_NEXT_PLAY_DETAIL_FAIL, is consumed
     * without reaching any listener.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AD_STATE_CHANGE:
                notifyAdStateChange((CupidAdState) msg.obj);
                break;
            case MSG_TRAIL_WATCHING:
                notifyTrialWatching((TrialWatchingData) msg.obj);
                break;
            case MSG_LIVE_EPISODE_MESSAGE:
                notifyLiveEpisodeMessage(msg.arg1, (String) msg.obj);
                break;
            // The pair carries the result code first and the data string second.
            case MSG_LIVE_STREAM_CALLBACK: {
                Pair<Integer, String> pair = (Pair<Integer, String>) msg.obj;
                notifyLiveStreamCallback(pair.first, pair.second);
                break;
            }
            case MSG_BUFFERING_UPDATE:
                notifyBufferingUpdate((Boolean) msg.obj);
                break;
            case MSG_COMPLETION:
                notifyCompletion();
                break;
            case MSG_ERROR:
                notifyError((PlayerError) msg.obj);
                break;
            case MSG_MOVIE_START:
                notifyMovieStart();
                break;
            case MSG_PREPARED:
                notifyPrepared();
                break;
            case MSG_SEEK_BEGIN:
                notifySeekBegin();
                break;
            case MSG_SEEK_COMPLETE:
                notifySeekComplete();
                break;
            case MSG_VIDEO_SIZE_CHANGED: {
                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) msg.obj;
                notifyVideoSizeChanged(pair.first, pair.second);
                break;
            }
            case MSG_PRELOAD_PREVIOUS_VIDEO_COMPLETION:
                notifyPreloadPreviousCompletion();
                break;
            case MSG_PRELOAD_NEXT_VIDEO_START:
                notifyPreloadNextVideoStart();
                break;
            case MSG_TRACK_INFO_BIT_RATE_CHANGE: {
                // Change bundles the old and new rate with a flag telling whether the switch has
                // finished, so a single obj can carry all three arguments.
                Change<PlayerRate> change = (Change<PlayerRate>) msg.obj;
                notifyBitRateChange(change.isChangedFinish, change.from, change.to);
                break;
            }
            case MSG_TRACK_INFO_SUBTITLE_CHANGE:
                notifySubtitleChange((Subtitle) msg.obj);
                break;
            case MSG_TRACK_INFO_SHOW_SUBTITLE:
                notifyShowSubtitle((String) msg.obj);
                break;
            case MSG_TRACK_INFO_AUDIO_CHANGE: {
                Change<AudioTrack> change = (Change<AudioTrack>) msg.obj;
                notifyAudioTrackChange(change.isChangedFinish, change.from, change.to);
                break;
            }
            case MSG_AD_DATASOURCE_READY:
                notifyAdDatasoureReady((QYAdDataSource) msg.obj);
                break;
            case MSG_VIDEO_PROGRESS_CHANGE:
                notifyVideoProgressChange((Long) msg.obj);
                break;
            case MSG_CONCURRENT_TIP: {
                Pair<Boolean, String> pair = (Pair<Boolean, String>) msg.obj;
                notifyConcurrentTip(pair.first, pair.second);
                break;
            }
            // The same Pair that sendMessageAtTime inspected for key 7 is unpacked here, and its
            // key becomes the event code passed on.
            case MSG_BUSINESS_EVENT: {
                Pair<Integer, String> pair = (Pair<Integer, String>) msg.obj;
                notifyBusinessEvent(pair.first, pair.second);
                break;
            }
            case MSG_SHOW_OR_HIDE_LOADING:
                notifyShowOrHideLoading((Boolean) msg.obj);
                break;
            case MSG_TRAIL_WATCHING_END:
                notifyTrialWatchingEnd();
                break;
            case MSG_SHOW_LIVE_TRAIL_WATCHING_COUNTDOWN:
                notifyShowLiveTrialWatchingCountdown();
                break;
            case MSG_STATE_PLAYING:
                notifyPlayingState();
                break;
            case MSG_STATE_PAUSED:
                notifyPausedState();
                break;
            case MSG_SHOW_LIVING_TIP:
                notifyShowLivingTip((Integer) msg.obj);
                break;
            case MSG_SHOW_VIP_TIP:
                notifyShowVipTip((BuyInfo) msg.obj);
                break;
            case MSG_GET_AUDIO_DATA:
                notifyGetAudioData((AudioData) msg.obj);
                break;
            case MSG_PLAYER_CUPID_AD_STATE_CHANGE:
                notifyPlayerCupidAdStateChange((CupidAdState) msg.obj);
                break;
            case MSG_GOT_COMMON_USER_DATA:
                notifyGotCommonUserData((CommonUserData) msg.obj);
                break;
            // The next-detail success goes to its own callback method, while the current detail
            // and condition messages below share fetchCurrentPlayDetail callbacks.
            case MSG_GET_NEXT_PLAY_DETAIL_SUCESS:
                notifyGetNextPlayDetailSucess((PlayerInfo) msg.obj);
                break;
            case MSG_GET_PLAY_DETAIL_SUCESS:
                notifyGetPlayDetailSucess((PlayerInfo) msg.obj);
                break;
            // The failure pair carries an error code first and a message second, and is forwarded
            // unchanged.
            case MSG_GET_PLAY_DETAIL_FAIL:
                Pair<Integer, String> pairDetail = (Pair<Integer, String>) msg.obj;
                notifyGetPlayDetailFail(pairDetail.first, pairDetail.second);
                break;
            // Condition success and failure reuse the current-detail callbacks, so the receiver
            // cannot tell them apart from detail results.
            case MSG_GET_PLAY_CONDITION_SUCESS:
                notifyGetPlayConditionSucess((PlayerInfo) msg.obj);
                break;
            case MSG_GET_PLAY_CONDITION_FAIL:
                Pair<Integer, String> pairCondition = (Pair<Integer, String>) msg.obj;
                notifyGetPlayConditionFail(pairCondition.first, pairCondition.second);
                break;
            case MSG_STATE_STOPPED:
                notifyStoppedState();
                break;
            case MSG_AD_MAYBE_BLOCKED:
                notifyAdMaybeBlocked((Integer) msg.obj);
                break;
            case MSG_CAPTURE_PICTURE:
                notifyCapturePicture((Bitmap) msg.obj);
                break;
            case MSG_SURFACE_CREATE:
                notifySurfaceCreate();
                break;
            case MSG_SURFACE_CHANGED:
                notifySurfaceChanged();
                break;
            case MSG_SURFACE_DESTROY:
                notifySurfaceDestroy();
                break;
            case MSG_SET_NEXT_MOVIE_INFO:
                notifySetNextMovieInfo();
                break;
            case MSG_ERROR_V2:
                notifyErrorV2((PlayerErrorV2) msg.obj);
                break;
            case MSG_INIT_FINISH:
                notifyInitFinish();
                break;
            // A raw Pair cast: obj must hold two Integers, which the two Integer arguments of the
            // pingback call then receive.
            case MSG_ON_SEND_PING_BACK:
                Pair<Integer, Integer> pair = (Pair) msg.obj;
                notifySendPingback(pair.first, pair.second);
                break;

        }
    }

    /**
     * Passes both Integers straight to the business logic listener, which is shared with the
     * loading, business event and concurrent tip notifications.
     */
    private void notifySendPingback(Integer first, Integer second) {
        if (mBusinessLogicListener != null) {
            mBusinessLogicListener.onSendPingback(first, second);
        }
    }

    /**
     * The three surface notifications share one listener and carry no arguments.
     */
    private void notifySurfaceDestroy() {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceDestroy();
        }
    }

    private void notifySurfaceChanged() {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceChanged();
        }
    }

    private void notifySurfaceCreate() {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceCreate();
        }
    }

    /**
     * The Integer from msg.obj is unboxed at the call in handleMessage, so a null obj throws
     * before reaching this method.
     */
    private void notifyAdMaybeBlocked(int processType) {
        if (mAdBusinessListener != null) {
            mAdBusinessListener.onAdMayBeBlocked(processType);
        }
    }

    private void notifyGetPlayDetailFail(Integer first, String second) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayDetailFail(first, second);
        }
    }

    /**
     * Same callback as notifyFetchVPlayInfoSuccess, but reached on the main thread through the
     * message queue.
     */
    private void notifyGetPlayDetailSucess(PlayerInfo playerInfo) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayDetailSuccess(playerInfo);
        }
    }

    private void notifyGetNextPlayDetailSucess(PlayerInfo nextPlayerInfo) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchNextPlayDetailSuccess(nextPlayerInfo);
        }
    }

    /**
     * Shares the preload listener with the next-video-start and previous-completion notifications.
     */
    private void notifySetNextMovieInfo() {
        if (mPreloadSuccessListener != null) {
            mPreloadSuccessListener.onSetNextMovie();
        }
    }

    private void notifyGetPlayConditionSucess(PlayerInfo playerInfo) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayDetailSuccess(playerInfo);
        }
    }

    private void notifyGetPlayConditionFail(Integer first, String second) {
        if (mFetchPlayInfoCallback != null) {
            mFetchPlayInfoCallback.fetchCurrentPlayDetailFail(first, second);
        }
    }

    /**
     * A one-shot listener: it is nulled after each delivery, even when it was already null. Each
     * new capture therefore needs the listener assigned again before its result arrives.
     */
    private void notifyCapturePicture(Bitmap bitmap) {
        if (mCapturePictureListener != null) {
            mCapturePictureListener.onCapturePicture(bitmap);
        }
        mCapturePictureListener = null;
    }

    private void notifyGotCommonUserData(CommonUserData commonUserData) {
        if (mPlayDataListener != null) {
            mPlayDataListener.onGotCommonUserData(commonUserData);
        }
    }

    /**
     * Unpacks the five AudioData fields into separate arguments. A null AudioData throws here, so
     * MSG_GET_AUDIO_DATA must carry a real object.
     */
    private void notifyGetAudioData(AudioData audioData) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onGetAudioData(audioData.getType(), audioData.getData(), audioData.getLength(),
                    audioData.getTps(), audioData.getVideoTps());
        }
    }

    /**
     * The buy listener serves both the VIP tip and the living tip, and each is a no-op when it is
     * unset.
     */
    private void notifyShowVipTip(BuyInfo buyInfo) {
        if (mContentBuyListener != null) {
            mContentBuyListener.showVipTip(buyInfo);
        }
    }

    private void notifyShowLivingTip(int bookPlayCount) {
        if (mContentBuyListener != null) {
            mContentBuyListener.showLivingTip(bookPlayCount);
        }
    }

    /**
     * The paused, playing and stopped states all go to one play-state listener.
     */
    private void notifyPausedState() {
        if (mPlayStateListener != null) {
            mPlayStateListener.onPaused();
        }
    }

    private void notifyPlayingState() {
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlaying();
        }
    }

    private void notifyStoppedState() {
        if (mPlayStateListener != null) {
            mPlayStateListener.onStopped();
        }
    }

    /**
     * Shares the trial listener with trial start and trial end.
     */
    private void notifyShowLiveTrialWatchingCountdown() {
        if (mFreeTrialWatchingListener != null) {
            mFreeTrialWatchingListener.showLiveTrialWatchingCountdown();
        }
    }

    private void notifyTrialWatchingEnd() {
        if (mFreeTrialWatchingListener != null) {
            mFreeTrialWatchingListener.onTrialWatchingEnd();
        }
    }

    private void notifyShowOrHideLoading(boolean isShow) {
        if (mBusinessLogicListener != null) {
            mBusinessLogicListener.showOrHideLoading(isShow);
        }
    }

    /**
     * The event code reaching here may be 7, which was given priority on send. No special handling
     * is applied at delivery.
     */
    private void notifyBusinessEvent(int what, String msg) {
        if (mBusinessLogicListener != null) {
            mBusinessLogicListener.onBusinessEvent(what, msg);
        }
    }

    private void notifyConcurrentTip(boolean isError, String msg) {
        if (mBusinessLogicListener != null) {
            mBusinessLogicListener.onConcurrentTip(isError, msg);
        }
    }

    /**
     * The Long from msg.obj is unboxed in handleMessage and forwarded unchanged.
     */
    private void notifyVideoProgressChange(long duration) {
        if (mVideoProgressListener != null) {
            mVideoProgressListener.onProgressChanged(duration);
        }
    }

    private void notifyAdDatasoureReady(QYAdDataSource source) {
        if (mAdBusinessListener != null) {
            mAdBusinessListener.onAdDataSourceReady(source);
        }
    }

    /**
     * The isChangedFinish flag, from and to come straight from the Change built by the sender.
     */
    private void notifyAudioTrackChange(boolean isChangedFinish, AudioTrack from, AudioTrack to) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onAudioTrackChange(isChangedFinish, from, to);
        }
    }

    private void notifyShowSubtitle(String msg) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onShowSubtitle(msg);
        }
    }

    private void notifySubtitleChange(Subtitle subtitle) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onSubtitleChanged(subtitle);
        }
    }

    /**
     * Rate changes, subtitle changes, subtitle text, audio track changes and audio data all share
     * the track-info listener.
     */
    private void notifyBitRateChange(boolean isChangedFinish, PlayerRate from, PlayerRate to) {
        if (mTrackInfoListener != null) {
            mTrackInfoListener.onRateChange(isChangedFinish, from, to);
        }
    }

    private void notifyPreloadNextVideoStart() {
        if (mPreloadSuccessListener != null) {
            mPreloadSuccessListener.onNextVideoPrepareStart();
        }
    }

    private void notifyPreloadPreviousCompletion() {
        if (mPreloadSuccessListener != null) {
            mPreloadSuccessListener.onPreviousVideoCompletion();
        }
    }

    private void notifyVideoSizeChanged(int width, int height) {
        if (mVideoSizeChangedListener != null) {
            mVideoSizeChangedListener.onVideoSizeChanged(width, height);
        }
    }

    private void notifySeekComplete() {
        if (mSeekListener != null) {
            mSeekListener.onSeekComplete();
        }
    }

    private void notifySeekBegin() {
        if (mSeekListener != null) {
            mSeekListener.onSeekBegin();
        }
    }

    private void notifyPrepared() {
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared();
        }
    }

    /**
     * This is the only call that ends the hold. A non-null listener flushes the held messages
     * through hangup(false). A null listener leaves the hold state as it is, so holding does not
     * resume once released.
     */
    public void setMovieStartListener(IOnMovieStartListener listener) {
        this.mMovieStartListener = listener;
        if (this.mMovieStartListener != null) {
            hangup(false);
        }
    }

    /**
     * MSG_MOVIE_START can be held like any other message, so it is only delivered after this
     * listener is set.
     */
    private void notifyMovieStart() {
        if (mMovieStartListener != null) {
            mMovieStartListener.onMovieStart();
        }
    }

    private void notifyError(PlayerError error) {
        if (mErrorListener != null) {
            mErrorListener.onError(error);
        }
    }

    /**
     * The second error form goes to the same error listener through onErrorV2, so one listener
     * handles both error codes.
     */
    private void notifyErrorV2(PlayerErrorV2 error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorV2(error);
        }
    }

    private void notifyCompletion() {
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion();
        }
    }

    private void notifyBufferingUpdate(boolean isBuffering) {
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(isBuffering);
        }
    }

    private void notifyLiveStreamCallback(int resultCode, String data) {
        if (mLiveListener != null) {
            mLiveListener.onLiveStreamCallback(resultCode, data);
        }
    }

    private void notifyLiveEpisodeMessage(int liveStatus, String msg) {
        if (mLiveListener != null) {
            mLiveListener.onEpisodeMessage(liveStatus, msg);
        }
    }

    private void notifyTrialWatching(TrialWatchingData data) {
        if (mFreeTrialWatchingListener != null) {
            mFreeTrialWatchingListener.onTrialWatchingStart(data);
        }
    }

    /**
     * Unlike the other notifications, this one also skips a null payload, and it forwards only the
     * extracted state rather than the whole object.
     */
    private void notifyAdStateChange(CupidAdState adInfo) {
        if (mAdStateListener != null && adInfo != null) {
            mAdStateListener.onAdStateChange(adInfo.getAdState());
        }
    }

    /**
     * Forwards the whole CupidAdState, including a null one, to a separate listener from
     * notifyAdStateChange.
     */
    private void notifyPlayerCupidAdStateChange(CupidAdState adInfo) {
        if (mCupidAdStateListener != null) {
            mCupidAdStateListener.onPlayerCupidAdStateChange(adInfo);
        }
    }

    private void notifyInitFinish() {
        if (mInitListener != null) {
            mInitListener.onInitFinish();
        }
    }

    /**
     * An immutable triple sent as obj for MSG_TRACK_INFO_BIT_RATE_CHANGE and
     * MSG_TRACK_INFO_AUDIO_CHANGE. It is package-private so that senders in this package can build
     * it, with T as PlayerRate or AudioTrack to match the cast in handleMessage.
     */
    static class Change<T> {
        final boolean isChangedFinish;
        final T from;
        final T to;

        public Change(boolean isChangedFinish, T from, T to) {
            this.isChangedFinish = isChangedFinish;
            this.from = from;
            this.to = to;
        }
    }
}
