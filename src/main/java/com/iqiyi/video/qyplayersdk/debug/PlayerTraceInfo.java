/*
 * Acts as a static stopwatch for player startup stages. Each begin method stores System.nanoTime
 * unconditionally, and the matching end method turns the gap into milliseconds and logs it only in
 * debug builds. doPlayBegin, prepareMovie and then adStart or movieStart form a chain whose
 * timestamps printSpendTimeLog later combines into one tab-separated row. All state is static and
 * unsynchronized, so calls are expected on one thread in stage order. A zero timestamp means the
 * stage was not recorded.
 */
package com.iqiyi.video.qyplayersdk.debug;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 播放器开播时长统计：
 * 按 count、有广告开播总耗时、无广告开播总耗时、onCreate、onResume、initPlayer、
 * onCreate2setVideoPath、moviePrepare2hideloading、moviePrepare2preparing、
 * moviePrepare2AdStart、moviePrepare2onStart 各列输出耗时（ms）。
 */

public class PlayerTraceInfo {
    private static final String TAG = "PlayerTraceInfo";
    private PlayerTraceInfo(){}
    /**
     * Integer division truncates, so 1,999,999 ns counts as 1 ms.
     */
    private static long NS_PER_MS = 1000000;
    /**
     * Holds the row number printed in each row. clear resets it to 0 once it passes 9, so the
     * header is printed again before every tenth-plus-one row.
     */
    private static int count = 0;

    /**
     * Begin stamps are in nanoseconds and the derived values are in milliseconds; 0 doubles as the
     * "not recorded" sentinel.
     */
    private static long sOnCreateBegin = 0;
    private static long sOnCreate = 0;

    private static long sOnResumeBegin = 0;
    private static long sOnResume = 0;

    private static long sInitBegin = 0;
    private static long sInit = 0;

    private static long sDoPlayBegin = 0;
    private static long sPrepareMovie = 0;
    private static long sOnAdStart = 0;
    private static long sOnMovieStart = 0;

    private static long sSetWindowBegin = 0;
    private static long sSetWindow = 0;

    private static long sReleaseBegin = 0;
    private static long sRelease = 0;


    ////////////////////////////////////////////////////////////////
    ////////////////////////// 开播时长统计 //////////////////////////
    ////////////////////////////////////////////////////////////////
    public static void onCreateBegin(){
        // The stamp is taken even when debug is off, so enabling debug before onCreateEnd still
        // yields a real interval.
        sOnCreateBegin = System.nanoTime();
    }
    public static void onCreateEnd(){
        if (DebugLog.isDebug()) {
            // The interval is measured from the latest onCreateBegin stamp, so that call must come
            // first.
            sOnCreate = (System.nanoTime() - sOnCreateBegin) / NS_PER_MS;
            DebugLog.i("PLAY_SDK", TAG + "; onCreate use time: " + sOnCreate + "ms.");
        }
    }

    public static void onResumeBegin(){
        sOnResumeBegin = System.nanoTime();
    }
    public static void onResumeEnd(){
        if (DebugLog.isDebug()) {
            sOnResume = (System.nanoTime() - sOnResumeBegin) / NS_PER_MS;
            DebugLog.i("PLAY_SDK", TAG + "; onResume use time: " + sOnResume + "ms.");
        }
    }

    public static void initBegin() {
        sInitBegin = System.nanoTime();
    }

    public static void initEnd() {
        if (DebugLog.isDebug()) {
            sInit = (System.nanoTime() - sInitBegin) / NS_PER_MS;
            DebugLog.i("PLAY_SDK", TAG + "; init bigCore use time: " + sInit + "ms.");
        }
    }

    public static void doPlayBegin(){
        sDoPlayBegin = System.nanoTime();
        DebugLog.i("PLAY_SDK", TAG + "; ------------ doPlay begin ------------");
    }
    public static void prepareMovie(){
        if (DebugLog.isDebug()) {
            sPrepareMovie = System.nanoTime();
            // Prints 0 instead of a huge bogus value when doPlayBegin was never stamped.
            long spend = sDoPlayBegin != 0 ? (sPrepareMovie - sDoPlayBegin) / NS_PER_MS : 0;
            DebugLog.i("PLAY_SDK", TAG + "; doPlay-->prepareMovie use time: " + spend + "ms.");
        }
    }
    public static void movieStart(){
        if (DebugLog.isDebug()) {
            sOnMovieStart = System.nanoTime();
            // Reports two intervals that both end at movie start, one from prepareMovie and one
            // from doPlay; each is 0 if its start stamp is missing.
            long spend = sPrepareMovie == 0 ? 0 : (sOnMovieStart - sPrepareMovie) / NS_PER_MS;
            long spend2 = sDoPlayBegin != 0 ? (sOnMovieStart - sDoPlayBegin) / NS_PER_MS : 0;
            DebugLog.i("PLAY_SDK", TAG + "; prepareMovie-->movieStart use time: " + spend + "ms.");
            DebugLog.i("PLAY_SDK", TAG + "; doPlay-->movieStart use time: " + spend2 + "ms.");
        }
    }
    public static void adStart(){
        if (DebugLog.isDebug()) {
            // A nonzero ad stamp later makes constructSpendTime fill the with-ad columns instead
            // of the no-ad ones.
            sOnAdStart = System.nanoTime();
            long spend = sPrepareMovie == 0 ? 0 : (sOnAdStart - sPrepareMovie) / NS_PER_MS;
            long spend2 = sDoPlayBegin != 0 ? (sOnAdStart - sDoPlayBegin) / NS_PER_MS : 0;
            DebugLog.i("PLAY_SDK", TAG + "; prepareMovie-->adStart use time: " + spend + "ms.");
            DebugLog.i("PLAY_SDK", TAG + "; doPlay-->adStart use time: " + spend2 + "ms.");
        }
    }

    public static void releaseBegin(){
        sReleaseBegin = System.nanoTime();
    }
    public static void releaseEnd(){
        if (DebugLog.isDebug()) {
            sRelease = (System.nanoTime() - sReleaseBegin) / NS_PER_MS;
            DebugLog.i("PLAY_SDK", TAG + "; release bigCore use time: " + sRelease + "ms.");
        }
    }

    public static void setWindowBegin(){
        sSetWindowBegin = System.nanoTime();
    }
    public static void setWindowEnd(){
        if (DebugLog.isDebug()) {
            sSetWindow = (System.nanoTime() - sSetWindowBegin) / NS_PER_MS;
            DebugLog.i("PLAY_SDK", TAG + "; bigcore setWindwow use time: " + sSetWindow + "ms.");
        }
    }

    public static void printSpendTimeLog(){
        // Outside debug nothing is printed or cleared, so the stamps simply get overwritten by the
        // next playback.
        if (!DebugLog.isDebug()) return;
        if (count == 0) {
            outputTabName();
        }
        DebugLog.i("PLAY_SDK", TAG + "; spend = " + constructSpendTime());
        count++;
        // Clearing after each row keeps one playback's stamps from leaking into the next row's
        // intervals.
        clear();
    }

    /**
     * The column order must match the append order in constructSpendTime, or values land under the
     * wrong heading.
     */
    private static void outputTabName(){
        StringBuilder builder = new StringBuilder("player use time ")
                .append("播放器开播时长统计：")
                .append("start")
                .append("count")
                .append('\t')
                .append("有广告开播总耗时")
                .append('\t')
                .append("无广告开播总耗时")
                .append('\t')
                .append("onCreate")
                .append('\t')
                .append("onResume")
                .append('\t')
                .append("initPlayer")
                .append('\t')
                .append("onCreate2setVideoPath")
                .append('\t')
                .append("moviePrepare2hideloading")
                .append('\t')
                .append("moviePrepare2preparing")
                .append('\t')
                .append("moviePrepare2AdStart")
                .append('\t')
                .append("moviePrepare2onStart");
        DebugLog.i("PLAY_SDK", builder.toString());
    }

    private static String constructSpendTime(){
        // Measured up to the prepareMovie stamp: onCreateBegin at 1,000,000,000 ns and
        // prepareMovie at 1,350,000,000 ns give 350.
        long onCreate2setVideoPath = sOnCreateBegin == 0 ? 0 : (sPrepareMovie - sOnCreateBegin) / NS_PER_MS;

        long hasAd = 0;
        long noAd = 0;
        long moviePrepare2hideloading = 0;
        long moviePrepare2AdStart = 0;
        long moviePrepare2onStart = 0;
        // The ad stamp chooses the branch. With an ad at 1.8 s and prepare at 1.2 s, the with-ad
        // total runs from onCreateBegin to the ad and prepare-to-ad is 600 ms; the no-ad columns
        // stay 0 and print "-".
        if (sOnAdStart > 0) {
            hasAd = sOnCreateBegin == 0 ? 0 : (sOnAdStart - sOnCreateBegin) / NS_PER_MS;
            moviePrepare2AdStart = sPrepareMovie == 0 ? 0 : (sOnAdStart - sPrepareMovie) / NS_PER_MS;
        } else {
            noAd = sOnCreateBegin == 0 ? 0 : (sOnMovieStart - sOnCreateBegin) / NS_PER_MS;
            moviePrepare2onStart = sPrepareMovie == 0 ? 0 : (sOnMovieStart - sPrepareMovie) / NS_PER_MS;
        }

        // The four columns tested with "> 0" print "-" instead of a non-positive value, which
        // keeps a skipped stage apart from a measured one.
        StringBuilder builder = new StringBuilder(100)
                .append(count)
                .append('\t')
                .append(hasAd > 0 ? hasAd : "-")
                .append('\t')
                .append(noAd > 0 ? noAd : "-")
                .append('\t')
                .append(sOnCreate)
                .append('\t')
                .append(sOnResume)
                .append('\t')
                .append(sInit)
                .append('\t')
                .append(onCreate2setVideoPath)
                .append('\t')
                .append(moviePrepare2hideloading)
                .append('\t')
                .append(0)
                .append('\t')
                .append(moviePrepare2AdStart > 0 ? moviePrepare2AdStart : "-")
                .append('\t')
                .append(moviePrepare2onStart > 0 ? moviePrepare2onStart : "-")
                ;
        return builder.toString();
    }

    /**
     * Resets every stamp to the 0 sentinel so the zero guards work for the next playback.
     */
    private static void clear(){
        sOnCreateBegin = 0;
        sOnCreate = 0;

        sOnResumeBegin = 0;
        sOnResume = 0;

        sInitBegin = 0;
        sInit = 0;

        sDoPlayBegin = 0;
        sPrepareMovie = 0;
        sOnAdStart = 0;
        sOnMovieStart = 0;

        sSetWindowBegin = 0;
        sSetWindow = 0;

        sReleaseBegin = 0;
        sRelease = 0 ;
        if (count > 9) {
            count = 0;
        }
    }

}
