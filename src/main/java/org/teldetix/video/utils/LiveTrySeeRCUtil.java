package org.teldetix.video.utils;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Keeps how much of a live stream's free trial is left (ms), by stream (multi-resource id) and
 * episode, so a return to the stream goes on from there.
 */
public class LiveTrySeeRCUtil {

    private static final String SP_NAME = "live_try_see_rc";

    public static void saveLiveTrySeeRC(Context context, String multiResId, String tvId, long leftTime) {
        SharedPreferencesFactory.set(context, multiResId + "_" + tvId, leftTime, SP_NAME);
    }
}
