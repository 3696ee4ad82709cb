package org.teldetix.video.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * feed show record
 */
public class FeedShowRecord {
    private static final String TAG = "FeedShowRecord";
    //feed is showing in foreground
    private boolean sRecording;
    //time when the current show record began
    private long sBeginShowTime;
    //total show time
    private long sTotalShowTime;

    /**
     * Used only inside synchronized methods, because SimpleDateFormat is not thread-safe.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");


    /**
     * A second call while recording is ignored, keeping the first start time.
     */
    public synchronized void beginRecordShowTime() {
        //if sRecording == true, it is showing in foreground already.
        if (sRecording)
            return;

        sBeginShowTime = System.currentTimeMillis();
        sRecording = true;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "begin record show time :", mDateFormat.format(new Date(sBeginShowTime)));
        }
    }

    public synchronized void endRecordShowTime() {
        //if sRecording != true, it is no showing in foreground before
        if (!sRecording)
            return;

        //calculate show time, unit is MILLISECONDS
        long endShowTime = System.currentTimeMillis();
        long duration = endShowTime - sBeginShowTime;

        // Accumulates across sessions until clearShowRecord.
        sTotalShowTime += duration;
        //reset begin show time
        sBeginShowTime = 0;
        //mark feed is not showing in foreground
        sRecording = false;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "end record show time :", mDateFormat.format(new Date(endShowTime)), " ; total show time :", sTotalShowTime);
        }
    }

    public long getTotalShowTime() {
        // Closes any open session, so recording stops until beginRecordShowTime is called again.
        // Integer division truncates: 1999 ms gives 1 s.
        endRecordShowTime();
        //unit changed from MILLISECONDS to SECONDS
        return sTotalShowTime / 1000;
    }

    public boolean isRecording() {
        return sRecording;
    }

    public synchronized void clearShowRecord() {
        DebugLog.d(TAG, "clear feed show record");
        sBeginShowTime = 0;
        sRecording = false;
        sTotalShowTime = 0;
    }

}
