/*
 * Times player phases with static System.nanoTime stamps and logs the results in milliseconds.
 * Each begin method records a start stamp, and the matching end method overwrites a field with the
 * elapsed nanoseconds, so a begin must come before its end. Dividing by 1,000,000 gives whole
 * milliseconds: a begin at 2,000,000,000 ns and an end at 2,035,400,000 ns log 35. The doPlay path
 * works differently: doPlayBegin, prepareMovie and onStart keep raw stamps and log the
 * differences, and useTime sums them up. All fields are static and shared by every caller in the
 * process.
 */
package org.velreren.android.coreplayer.utils;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * jni setwindow init prepareMovie 和onStart 消耗的时间
 */
public class PlayerSpendTime {

    private static final String TAG = "PlayerTraceInfo";
    private static long mIintBegin;
    private static long mInitEnd;
    private static long mVPlayBegin;
    private static long mVPlayEnd;
    private static long mDoPlayBegin;
    private static long mPrepareMovie;
    private static long mOnStart;

    private static long mSetWindowBegin;
    private static long mSetWindowEnd;

    private static long mInitDataBegin;
    private static long mInitDataEnd;

    private static long mReleaseBegin;
    private static long mReleaseEnd;

    public static void setWindowBegin() {
        mSetWindowBegin = System.nanoTime();
    }

    public static void setWindowEnd() {
        mSetWindowEnd = System.nanoTime() - mSetWindowBegin;
        DebugLog.i(TAG, "bigcore setWindwow use time:", mSetWindowEnd / 1000000);
    }

    public static void initBegin() {
        mIintBegin = System.nanoTime();
    }

    public static void initEnd() {
        mInitEnd = System.nanoTime() - mIintBegin;
        DebugLog.i(TAG, "bigcore init use time:", mInitEnd / 1000000);
    }
    
    static long getInitEnd(){
        return mInitEnd;
    }

    public static void beginVPlay() {
        mVPlayBegin = System.nanoTime();
        // Clearing the end value re-arms endVPlay, which records only the first end after each
        // begin.
        mVPlayEnd = 0;
        DebugLog.d(TAG, "beginVPlay:", mVPlayBegin);
    }

    public static void endVPlay() {
        if (mVPlayEnd > 0) return;
        // A zero start means beginVPlay never ran, so no duration is taken.
        if (mVPlayBegin > 0) {
            mVPlayEnd = System.nanoTime() - mVPlayBegin;
            DebugLog.d(TAG, "end vplay use time:", mVPlayEnd / 1000000);

        }
    }

    public static void beginInitData() {
        mInitDataBegin = System.nanoTime();
        DebugLog.d(TAG, "beginInitData:", mInitDataBegin);
    }

    public static void endInitData() {
        mInitDataEnd = System.nanoTime() - mInitDataBegin;
        DebugLog.d(TAG, "end initData use time:", mInitDataEnd / 1000000);
    }

    //------------下面操作跟do play 相关----------------

    public static void doPlayBegin() {
        DebugLog.i(TAG, "doPlay begin---------");
        mDoPlayBegin = System.nanoTime();
        // Resetting mOnStart lets onStart record once more for this play.
        mOnStart = 0;
    }

    public static void releaseBegin() {
        mReleaseBegin = System.nanoTime();
    }

    public static void releaseEnd() {
        mReleaseEnd = System.nanoTime() - mReleaseBegin;
        DebugLog.i(TAG, "mReleaseEnd use time:", mReleaseEnd / 1000000);
    }


    public static void prepareMovie() {
        mPrepareMovie = System.nanoTime();
        if (mDoPlayBegin > 0){
            DebugLog.i(TAG, "doPlay----prepareMove use time:", (mPrepareMovie - mDoPlayBegin) / 1000000);
        }
    }
    
    static long getPrepareMovie(){   
        return mPrepareMovie;  
    }

    public static void onStart() {
        // Only the first onStart after doPlayBegin is timed; repeat calls return early. The
        // prepare-to-start gap uses the last stamp that prepareMovie stored.
        if (mOnStart > 0) return;
        mOnStart = System.nanoTime();
        DebugLog.i(TAG, "prepareMove---onStart use time:", (mOnStart - mPrepareMovie) / 1000000);
        if (mDoPlayBegin > 0){   
            DebugLog.i(TAG, "doplay ---onStart use time :", (mOnStart - mDoPlayBegin) / 1000000);
        }
    }



    public static String useTime() {
        StringBuilder builder = new StringBuilder();
        // Each section appears only when its start value is set. Example: with prepare 120 ms and
        // onStart 300 ms after doPlayBegin, the summary shows begin2prepareMovie 120,
        // prepareMovie2onStart 180 and total 300.
        if (mIintBegin > 0) {
            builder.append("init pumaplayer:").append(mInitEnd / 1000000).append("ms");
        }
        if (mDoPlayBegin > 0){      
            builder.append(" begin2prepareMovie :").append((mPrepareMovie - mDoPlayBegin) / 1000000).append(" ms");
        }
        if (mOnStart > 0) {
            builder.append(" prepareMovie2onStart :").append((mOnStart - mPrepareMovie) / 1000000).append(" ms");
            builder.append(" total:").append((mOnStart - mDoPlayBegin) / 1000000).append(" ms");
        }
        // Only the init start is cleared, so the init figure is reported once until initBegin runs
        // again. The play stamps remain.
        mIintBegin = 0;
        return builder.toString();
    }
    
    static long getOnStart(){
        return mOnStart;
    }

}
