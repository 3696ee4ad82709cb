/*
 * Collects playback milestone events and turns pairs of them into millisecond durations for logs
 * and a summary. onEvent stores the first event of each type in a concurrent map, then logs that
 * phase's duration right away when the event closes a phase. Each calculation looks up a begin
 * event and an end event, and reports a reason or a negative code when either is missing.
 * Otherwise it divides the nanosecond difference by NS_PER_MS. clearStatistics empties the map;
 * until then, later events of a type already seen do not change any timing.
 */
package com.iqiyi.video.qyplayersdk.debug;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.debug.DebugLog;

public class DebugInfoStatisticsImpl implements IDebugInfoStatistics {
    private static final String TAG = "DebugInfoStatisticsImpl";
    /**
     * Nanoseconds per millisecond; integer division by it truncates, so 2,999,999 ns is reported
     * as 2ms.
     */
    public static final int NS_PER_MS = 1000000;
    public static final String TAB = "\t";
    public static final char NEW_LINE = '\n';

    /**
     * Maps each event type to the first recorded event of that type. ConcurrentHashMap allows
     * reads and writes from several threads without external locking.
     */
    private Map<Integer, DebugEvent> mDebugEvents = new ConcurrentHashMap<>();

    @Override
    public void onEvent(DebugEvent event) {
        if (event == null) {
            return;
        }
        // Only the first event per type is kept: if BEGIN_PLAY arrives at 100 ms and again at 300
        // ms, durations still start from 100 ms until clearStatistics. The event goes to
        // handleEvent either way, so a repeated end event logs the same stored duration again.
        if (!mDebugEvents.containsKey(event.getEventType())) {
            mDebugEvents.put(event.getEventType(), event);
        }
        handleEvent(event);
    }

    /**
     * Only end-of-phase types produce log output: INIT_END, SET_WINDOW_END, PREPARE_MOVIE, START
     * (two lines), RELEASE_END and DOPLAY_STOP_PLAY_BACK_END. Any other type is only stored.
     */
    private void handleEvent(DebugEvent event) {
        int eventType = event.getEventType();
        if (eventType == DebugEvent.EVENT_INIT_END) {
            DebugLog.i("PLAY_SDK",  TAG,  "; bigCore init spend Time: ", calculateInitSpendTime());
        } else if (eventType == DebugEvent.EVENT_SET_WINDOW_END) {
            DebugLog.i("PLAY_SDK",  TAG,  "; bigCore setWindow spend Time: ", calculateSetWindowSpendTime());
        }  else if (eventType == DebugEvent.EVENT_PREPARE_MOVIE) {
            DebugLog.i("PLAY_SDK",  TAG,  "; doPlay----prepareMove spend time:" , calculateBeginPlay2PrepareMovieSpendTime());
        } else if (eventType == DebugEvent.EVENT_START) {
            DebugLog.i("PLAY_SDK",  TAG,  "; prepareMove----onStart spend time:", calculatePrepareMovie2StartSpendTime());
            DebugLog.i("PLAY_SDK",  TAG,  "; doPlay----onStart spend time:" , calculateBeginPlay2StartSpendTime());
        }  else if (eventType == DebugEvent.EVENT_RELEASE_END) {
            DebugLog.i("PLAY_SDK",  TAG,  "; bigCore release spend time:", calculateReleaseSpendTime());
        } else if (eventType == DebugEvent.EVENT_DOPLAY_STOP_PLAY_BACK_END) {
            DebugLog.i("PLAY_SDK",  TAG,  "; stopplayback before doPlay spend time:", calculateStopPlaybackBeforeDoPlaySpendTime());
        }
    }

    /**
     * Returns the init duration as text; for example, a begin at 5,000,000 ns and an end at
     * 47,000,000 ns give "42ms.". A missing begin is checked first, so with both missing the
     * reason names InitBegin.
     */
    private String calculateInitSpendTime() {
        DebugEvent initBegin = mDebugEvents.get(DebugEvent.EVENT_INIT_BEGIN);
        DebugEvent initEnd = mDebugEvents.get(DebugEvent.EVENT_INIT_END);
        String result = "";
        if (initBegin == null) {
            result = "-1ms(Reason: InitBegin=null).";
        } else if (initEnd == null) {
            result = "-1ms(Reason: InitEnd=null).";
        } else {
            result = ((initEnd.getEventTimeNs() - initBegin.getEventTimeNs()) / NS_PER_MS) + "ms.";
        }
        return result;
    }

    private String calculateSetWindowSpendTime() {
        DebugEvent setWindowBegin = mDebugEvents.get(DebugEvent.EVENT_SET_WINDOW_BEGIN);
        DebugEvent startWindowEnd = mDebugEvents.get(DebugEvent.EVENT_SET_WINDOW_END);
        String result = "";
        if (setWindowBegin == null) {
            result = "-1ms(Reason: SetWindowBegin=null).";
        } else if (startWindowEnd == null) {
            result = "-1ms(Reason: SetWindowEnd=null).";
        } else {
            result = ((startWindowEnd.getEventTimeNs() - setWindowBegin.getEventTimeNs()) / NS_PER_MS) + "ms.";
        }
        return result;
    }

    private String calculateBeginPlay2PrepareMovieSpendTime() {
        DebugEvent beginPlayEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent prepareMovieEvent = mDebugEvents.get(DebugEvent.EVENT_PREPARE_MOVIE);
        String result = "";
        if (beginPlayEvent == null) {
            result = "-1ms(Reason: BeginPlayEvent=null)";
        } else if (prepareMovieEvent == null) {
            result = "-1ms(Reason: PrepareMoveEvent=null)";
        } else {
            result = ((prepareMovieEvent.getEventTimeNs() - beginPlayEvent.getEventTimeNs()) / NS_PER_MS) + "ms";
        }
        return result;
    }

    /**
     * Numeric form for callers: -1 when BEGIN_PLAY is missing, -2 when only PREPARE_MOVIE is
     * missing, and otherwise the whole milliseconds between them.
     */
    @Override
    public long calculateBeginPlay2PrepareMovieSpendTimeLong() {
        DebugEvent beginPlayEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent prepareMovieEvent = mDebugEvents.get(DebugEvent.EVENT_PREPARE_MOVIE);
        if (beginPlayEvent == null) {
            return -1;
        } else if (prepareMovieEvent == null) {
            return -2;
        } else {
            return (prepareMovieEvent.getEventTimeNs() - beginPlayEvent.getEventTimeNs()) / NS_PER_MS;
        }
    }

    /**
     * Measures the time from prepare to core begin-play; it appears only inside the bracket of
     * calculatePrepareMovie2StartSpendTime.
     */
    private String calculatePrepareMove2CoreBeginPlaySpendTime() {
        DebugEvent prepareMovieEvent = mDebugEvents.get(DebugEvent.EVENT_PREPARE_MOVIE);
        DebugEvent coreBeginPlayEvent = mDebugEvents.get(DebugEvent.EVENT_CORE_BEGIN_PLAY);
        String result = "";
        if (prepareMovieEvent == null) {
            result = "-1ms(Reason: PrepareMoveEvent=null).";
        } else if (coreBeginPlayEvent == null) {
            result = "-1ms(Reason: CoreBeginPlay=null).";
        } else {
            result = ((coreBeginPlayEvent.getEventTimeNs() - prepareMovieEvent.getEventTimeNs()) / NS_PER_MS) + "ms";
        }
        return result;
    }

    /**
     * Combines the begin-play-to-prepare time with the stop-playback time in brackets, for example
     * "120ms[15ms]".
     */
    private String calculateSDKSpendTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(calculateBeginPlay2PrepareMovieSpendTime())
          .append('[')
          .append(calculateStopPlaybackBeforeDoPlaySpendTime())
          .append(']');
        return sb.toString();
    }

    private String calculatePrepareMovie2StartSpendTime() {
        DebugEvent prepareMovieEvent = mDebugEvents.get(DebugEvent.EVENT_PREPARE_MOVIE);
        DebugEvent startEvent = mDebugEvents.get(DebugEvent.EVENT_START);
        String result = "";
        if (prepareMovieEvent == null) {
            result = "-1ms(Reason: PrepareMoveEvent=null).";
        } else if (startEvent == null) {
            result = "-1ms(Reason: StartEvent=null).";
        } else {
            // The core begin-play sub-time is appended only when both PREPARE_MOVIE and START
            // exist, giving for example "300ms[80ms]". The bracket itself carries a reason if
            // CORE_BEGIN_PLAY was never reported.
            result = ((startEvent.getEventTimeNs() - prepareMovieEvent.getEventTimeNs()) / NS_PER_MS) + "ms[" + calculatePrepareMove2CoreBeginPlaySpendTime() + "]";
        }
        return result;
    }

    private String calculateBeginPlay2StartSpendTime() {
        DebugEvent beginPlayEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent startEvent = mDebugEvents.get(DebugEvent.EVENT_START);
        String result = "";
        if (beginPlayEvent == null) {
            result = "-1ms(Reason: BeginPlayEvent=null).";
        } else if (startEvent == null) {
            result = "-1ms(Reason: StartEvent=null).";
        } else {
            result = ((startEvent.getEventTimeNs() - beginPlayEvent.getEventTimeNs()) / NS_PER_MS) + "ms.";
        }
        return result;
    }

    /**
     * Uses the same codes as the prepare variant: -1 without BEGIN_PLAY and -2 without START. The
     * initial -1 is always overwritten by one of the branches.
     */
    @Override
    public long calculateBeginPlay2StartSpendTimeLong() {
        DebugEvent beginPlayEvent = mDebugEvents.get(DebugEvent.EVENT_BEGIN_PLAY);
        DebugEvent startEvent = mDebugEvents.get(DebugEvent.EVENT_START);
        long result = -1;
        if (beginPlayEvent == null) {
            result = -1L;
        } else if (startEvent == null) {
            result = -2L;
        } else {
            result = (startEvent.getEventTimeNs() - beginPlayEvent.getEventTimeNs()) / NS_PER_MS;
        }
        return result;
    }

    private String calculateReleaseSpendTime() {
        DebugEvent releaseBeginEvent = mDebugEvents.get(DebugEvent.EVENT_RELEASE_BEGIN);
        DebugEvent releaseEndEvent = mDebugEvents.get(DebugEvent.EVENT_RELEASE_END);
        String result = "";
        if (releaseBeginEvent == null) {
            result = "-1ms(Reason: ReleaseBeginEvent=null).";
        } else if (releaseEndEvent == null) {
            result = "-1ms(Reason: ReleaseEndEvent=null).";
        } else {
            result = ((releaseEndEvent.getEventTimeNs() - releaseBeginEvent.getEventTimeNs()) / NS_PER_MS) + "ms.";
        }
        return result;
    }

    /**
     * Unlike the other text forms, this one carries only codes: "-1ms" without the start event and
     * "-2ms" without the end event. That keeps it short inside the sdk_cost bracket.
     */
    private String calculateStopPlaybackBeforeDoPlaySpendTime() {
        DebugEvent stopPlaybackStartEvent = mDebugEvents.get(DebugEvent.EVENT_DOPLAY_STOP_PLAY_BACK_START);
        DebugEvent stopPlaybackEndEvent = mDebugEvents.get(DebugEvent.EVENT_DOPLAY_STOP_PLAY_BACK_END);
        String result = "";
        if (stopPlaybackStartEvent == null) {
            result = "-1ms";
        } else if (stopPlaybackEndEvent == null) {
            result = "-2ms";
        } else {
            result = ((stopPlaybackEndEvent.getEventTimeNs() - stopPlaybackStartEvent.getEventTimeNs()) / NS_PER_MS) + "ms";
        }
        return result;
    }

    @Override
    public String retrieveAllEventSpendTime() {
        return retieveSdkAndCoreSpenTime();
    }

    /**
     * Builds four tab-separated lines, init_puma, sdk_cost, core_cost and total_cost, each holding
     * the value from the matching calculation, with no newline after the last line.
     */
    private String retieveSdkAndCoreSpenTime() {
        StringBuilder builder = new StringBuilder(200);
        builder.append("init_puma").append(TAB).append(calculateInitSpendTime()).append(NEW_LINE)
                .append("sdk_cost").append(TAB).append(calculateSDKSpendTime()).append(NEW_LINE)
                .append("core_cost").append(TAB).append(calculatePrepareMovie2StartSpendTime()).append(NEW_LINE)
                .append("total_cost").append(TAB).append(calculateBeginPlay2StartSpendTime());

        return builder.toString();
    }

    @Override
    public void clearStatistics() {
        // Clearing discards every stored first event, so later durations use only events reported
        // after this call.
        DebugLog.d("PLAY_SDK",  TAG,  "clearStatistics!");
        mDebugEvents.clear();
    }
}
