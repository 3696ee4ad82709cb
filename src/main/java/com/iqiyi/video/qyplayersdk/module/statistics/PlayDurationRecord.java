/*
 * Measures wall-clock time in milliseconds for five keys: pre-roll, mid-roll and post-roll ads,
 * the main video, and VR viewing. Player callbacks (playing, paused or stopped, by video type) and
 * ad callbacks (begin or end, by ad type) turn into recordBegin and recordEnd calls. A begin
 * stores a start timestamp if none is open; an end adds the elapsed span to that key's total and
 * closes it. The retrieve methods report closed totals plus any span still open, without closing
 * it. resetDurationWhilePrepared wipes everything. Every read or write of the two sparse arrays
 * happens while synchronized on the locks array.
 */
package com.iqiyi.video.qyplayersdk.module.statistics;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;

import org.velreren.android.corejar.debug.DebugLog;

/**
 *
 * 记录前贴、中插、后贴广告，正片及VR的播放时长
 * */
public class PlayDurationRecord {

    private static final String TAG = "{PlayDurationRecord}";

    /**
     * Sizes the locks array and the initial capacity of the sparse arrays. Keys 1 to 5 stay below
     * CAPACITY.
     */
    private static final int CAPACITY = 6;

    /**
     * Keys for both sparse arrays. They are not the same numbers as the player's videoType or the
     * ad's adType codes.
     */
    public static final int KEY_PRE_ROLL_AD = 1;
    public static final int KEY_MID_ROLL_AD = 2;
    public static final int KEY_POST_ROLL_AD = 3;
    public static final int KEY_VIDEO_DURATION = 4;
    public static final int KEY_VR_DURATION = 5;

    /**
     * Start timestamps from System.currentTimeMillis; a key is present only while its span is
     * open.
     */
    private SparseArray<Long> mBeginRecordTimes;
    /**
     * Closed totals in milliseconds per key; a key that was never recorded reads as 0.
     */
    private SparseIntArray mDurations;

    /**
     * The array itself guards both sparse arrays, since they are shared by all keys.
     */
    private Object[] locks;

    private IStatisticsInvoker mStatisticsInvoker;

    public PlayDurationRecord(IStatisticsInvoker statisticsInvoker) {
        mBeginRecordTimes = new SparseArray<>(CAPACITY);
        mDurations = new SparseIntArray(CAPACITY);
        locks = new Object[CAPACITY];
        this.mStatisticsInvoker = statisticsInvoker;

        for (int i = 0, size = locks.length; i < size; i++) {
            locks[i] = new Object();
        }
    }

    /**
     * Drops open spans as well as totals, so any time since an open begin is discarded rather than
     * added.
     */
    public void resetDurationWhilePrepared() {
        synchronized (locks) {
            mBeginRecordTimes.clear();
            mDurations.clear();
        }

        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", String.format("%s reset duration record; mBeginRecords=%d, durations=%d", TAG, mBeginRecordTimes.size(), mDurations.size()));
        }
    }

    /**
     * A begin on an already open key keeps its earlier timestamp, so calling this alongside a
     * movie playing callback does not restart the span.
     */
    public void recordOnMovieStart() {
        recordBegin(KEY_VIDEO_DURATION, "movieStart");
        recordVRTimeBegin("movieStart");
    }

    // videoType: 1 前贴广告, 2 中插广告, 3 正片, 4 后贴广告
    public void recordOnPlaying(Playing playing) {
        // videoType and key numbers differ: videoType 3 (movie) goes to KEY_VIDEO_DURATION, which
        // is 4, and videoType 4 (post-roll) goes to KEY_POST_ROLL_AD, which is 3. Any other
        // videoType is ignored.
        int videoType = playing.getVideoType();
        if (videoType == 1) {
            recordBegin(KEY_PRE_ROLL_AD, "preRollAdPlaying");
        } else if (videoType == 3) {
            recordBegin(KEY_VIDEO_DURATION, "moviePlaying");
            recordVRTimeBegin("moviePlaying");
        } else if (videoType == 2) {
            recordBegin(KEY_MID_ROLL_AD, "midRollAdPlaying");
        } else if (videoType == 4) {
            recordBegin(KEY_POST_ROLL_AD, "postRollAdPlaying");
        }
    }

    public void recordOnPaused(Pause pause) {
        // Movie pause also closes VR time without checking the render effect; recordEnd does
        // nothing when no VR span is open.
        int videoType = pause.getVideoType();
        if (videoType == 1) {
            recordEnd(KEY_PRE_ROLL_AD, "preRollAdPause");
        } else if (videoType == 3) {
            recordEnd(KEY_VIDEO_DURATION, "moviePause");
            recordVRTimeEnd("moviePause");
        } else if (videoType == 2) {
            recordEnd(KEY_MID_ROLL_AD, "midRollAdPause");
        } else if (videoType == 4) {
            recordEnd(KEY_POST_ROLL_AD, "postRollAdPause");
        }
    }

    public void recordOnStopped(Stopped stopped) {
        // Same mapping as pause. A stop closes the span, and playing again opens a new span that
        // adds to the same total.
        int videoType = stopped.getVideoType();
        if (videoType == 1) {
            recordEnd(KEY_PRE_ROLL_AD, "preRollAdStop");
        } else if (videoType == 3) {
            recordEnd(KEY_VIDEO_DURATION, "movieStop");
            recordVRTimeEnd("movieStop");
        } else if (videoType == 2) {
            recordEnd(KEY_MID_ROLL_AD, "midRollAdStop");
        } else if (videoType == 4) {
            recordEnd(KEY_POST_ROLL_AD, "postRollAdStop");
        }
    }

    // adType: 0 前贴, 2 中插, 4 后贴
    public void recordOnAdStateChange(CupidAdState adState) {
        if (adState == null) {
            return;
        }
        // Here pre-roll is adType 0, unlike videoType 1 in the playback callbacks. The ad's own
        // state value then picks begin or end.
        int adType = adState.getAdType();
        if (adType == 0) {
            recordOnPreRollAdState(adState);
        } else if (adType == 2) {
            recordOnMidRollAdState(adState);
        } else if (adType == 4) {
            recordOnPostRollAdState(adState);
        }
    }

    // adState: 1 开始, 0 结束
    private void recordOnPreRollAdState(CupidAdState adState) {
        int state = adState.getAdState();
        if (state == 1) {
            recordBegin(KEY_PRE_ROLL_AD, "preRollAdBegin");
        } else if (state == 0) {
            recordEnd(KEY_PRE_ROLL_AD, "preRollAdEnd");
        }
    }

    /**
     * Order matters: movie and VR time are closed before the ad span opens, and reopened only
     * after it closes, so the ad's time is not counted as movie time. Example: movie from 0 to 60
     * s, mid-roll from 60 to 75 s, then movie from 75 to 100 s gives KEY_VIDEO_DURATION 85000 ms
     * and KEY_MID_ROLL_AD 15000 ms.
     */
    private void recordOnMidRollAdState(CupidAdState adState) {
        int state = adState.getAdState();
        if (state == 1) {
            recordEnd(KEY_VIDEO_DURATION, "midRollAdBegin");
            recordVRTimeEnd("midRollAdBegin");
            recordBegin(KEY_MID_ROLL_AD, "midRollAdBegin");
        } else if (state == 0){
            recordEnd(KEY_MID_ROLL_AD, "midRollAdEnd");
            recordBegin(KEY_VIDEO_DURATION, "midRollAdEnd");
            recordVRTimeBegin("midRollAdEnd");
        }
    }

    /**
     * Unlike mid-roll, the end of a post-roll ad does not reopen movie or VR time.
     */
    private void recordOnPostRollAdState(CupidAdState adState) {
        int state = adState.getAdState();
        if (state == 1) {
            recordEnd(KEY_VIDEO_DURATION, "postRollAdBegin");
            recordVRTimeEnd("postRollAdBegin");
            recordBegin(KEY_POST_ROLL_AD, "postRollAdBegin");
        } else if (state == 0) {
            recordEnd(KEY_POST_ROLL_AD, "postRollAdEnd");
        }
    }

    /**
     * Opening VR here skips the render-effect check done in recordVRTimeBegin.
     */
    public void onToggleVRFunction(boolean isEnable) {
        if (isEnable) {
            recordBegin(KEY_VR_DURATION, "openVR");
        } else {
            recordEnd(KEY_VR_DURATION, "closeVR");
        }
    }

    // renderEffect 2 或 4 时为VR渲染
    private void recordVRTimeBegin(String source) {
        // The render effect is read fresh on each call, so the state at that moment decides
        // whether a VR span opens.
        int renderEffect = mStatisticsInvoker.getRenderAndPanoramaInfo().getRenderEffect();
        if (renderEffect == 2 || renderEffect == 4) {
            recordBegin(KEY_VR_DURATION, source);
        }
    }

    private void recordVRTimeEnd(String source) {
        recordEnd(KEY_VR_DURATION, source);
    }

    /**
     * A second begin while a span is open is ignored. This lets overlapping triggers, such as
     * movie start and movie playing, count the time once.
     */
    private void recordBegin(int key, String source) {
        synchronized (locks) {
            Long beginRecord = mBeginRecordTimes.get(key);
            if (beginRecord == null) {
                mBeginRecordTimes.put(key, System.currentTimeMillis());

                if (DebugLog.isDebug()) {
                    DebugLog.v("PLAY_SDK", new Object[] {TAG, String.format("record begin; key=%s, source=%s", keyToString(key), source)});
                }
            }
        }
    }

    private void recordEnd(int key, String source) {
        synchronized (locks) {
            Long beginTime = mBeginRecordTimes.get(key);
            if (beginTime != null) {
                // Example: begin 1000 and now 4500 give current 3500; with an earlier total of
                // 2000, the new total is 5500. The begin is deleted so the next recordBegin starts
                // a fresh span.
                int current = (int)(System.currentTimeMillis() - beginTime);

                mBeginRecordTimes.delete(key);
                int total = mDurations.get(key) + current;
                if (DebugLog.isDebug()) {
                    DebugLog.v("PLAY_SDK", new Object[] {TAG, String.format("record end; key=%s, current=%dms, total=%dms, source=%s", keyToString(key), current, total, source)});
                }
                mDurations.put(key, total);
            }
        }
    }

    public int retrievePlayDuration() {
        return retrieve(KEY_VIDEO_DURATION);
    }


    /**
     * Begin and total are read under one lock so they belong together, and an open span counts up
     * to now. Example: a total of 5000 with a span opened 2000 ms ago returns 7000.
     */
    private int retrieve(int key) {
        int recorded;
        int current;
        synchronized (locks) {
            Long begin = mBeginRecordTimes.get(key);
            recorded = mDurations.get(key);

            if (begin == null) {
                current = 0;
            } else {
                current = (int)(System.currentTimeMillis() - begin);
            }
        }

        int duration = recorded + current;

        if (DebugLog.isDebug()) {
            DebugLog.v("PLAY_SDK", new Object[] {TAG, String.format("retrieve key=%s, duration=%dms{%d+%d}", keyToString(key), duration, recorded, current)});
        }

        return duration;
    }

    /**
     * Sum of movie time and all three ad keys.
     */
    public int retrievePlayDurationWithAd() {
        // Each retrieve takes the lock separately, so the four parts are sampled at slightly
        // different moments.
        int video = retrieve(KEY_VIDEO_DURATION);
        int preRollAd = retrieve(KEY_PRE_ROLL_AD);
        int midRollAd = retrieve(KEY_MID_ROLL_AD);
        int postRollAd = retrieve(KEY_POST_ROLL_AD);

        int duration = preRollAd + midRollAd + postRollAd + video;

        if (DebugLog.isDebug()) {
            DebugLog.v("PLAY_SDK", new Object[] {TAG, String.format("play duration with ad, duration=%dms{preAd=%d,midAd=%d,postAd=%d,video=%d}", duration, preRollAd, midRollAd, postRollAd, video)});
        }

        return duration;
    }

    /**
     * 返回VR播放的时长
     * @return VR播放时长
     */
    public int retreveVRPlayDuration(){
        return retrieve(KEY_VR_DURATION);
    }

    /**
     * 返回带有广告时长的vr播放时长，其中广告指pre、mid、post
     * @return vr播放 + 广告播放时长
     */
    public int retrieveVRPlayDurationWithAd() {
        int vr = retreveVRPlayDuration();
        int preRollAd = retrieve(KEY_PRE_ROLL_AD);
        int midRollAd = retrieve(KEY_MID_ROLL_AD);
        int postRollAd = retrieve(KEY_POST_ROLL_AD);

        // Ad keys are counted the same way whether or not VR rendering was on during the ads.
        int duration = preRollAd + midRollAd + postRollAd + vr;

        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", new Object[] {TAG, String.format("play duration with ad, duration=%dms{preAd=%d,midAd=%d,postAd=%d,video=%d}", duration, preRollAd, midRollAd, postRollAd, vr)});
        }

        return duration;
    }

    /**
     * Used only for debug log text; an unknown key gives an empty string.
     */
    private String keyToString(int key) {
        String string = "";
        switch (key) {
        case KEY_PRE_ROLL_AD:string = "KEY_PRE_ROLL_AD"; break;
        case KEY_MID_ROLL_AD: string = "KEY_MID_ROLL_AD"; break;
        case KEY_POST_ROLL_AD:string = "KEY_POST_ROLL_AD"; break;
        case KEY_VIDEO_DURATION:string = "KEY_VIDEO_DURATION"; break;
        case KEY_VR_DURATION:string = "KEY_VR_DURATION"; break;
        }
        return string;
    }

}
