package com.norvabex.cupid;

import android.content.Context;

import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidMemberParam;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native ad engine's Java wrapper (JNI over libcupid.so, the maker's, can't be
 * had): no native library can load here, so every load reports failure and the player goes on with
 * the system core; the other calls have nothing to talk to and do nothing. An ad episode gets a new
 * id each time; delegates may register for its slots, but no slot ever gets an ad, so no delegate
 * is called and no ad shows.
 */
public class Cupid {

    private static final AtomicInteger sLastVvId = new AtomicInteger();

    public static boolean loadLibCurl(String path) {
        return false;
    }

    public static boolean loadAllLibCupid(Map<String, String> paths) {
        return false;
    }

    /** the engine's exported log: this stand-in runs no engine, so it has none */
    public static String getExportLog() {
        return "";
    }

    public static void initialise(Context context) {
    }

    public static void createCupid(CupidInitParam param) {
    }

    public static boolean setMemberStatus(CupidMemberParam param) {
        return false;
    }

    public static void setSdkStatus(String status) {
    }

    public static String getSdkVersion() {
        return "";
    }

    public static int initCupidEpisode(CupidEpisodeParam param) {
        return sLastVvId.incrementAndGet();
    }

    public static void shutDownCupidEpisode(int vvId) {
    }

    public static void registerJsonDelegate(int vvId, int slotType, IAdJsonDelegate delegate) {
    }

    public static void deregisterJsonDelegate(int vvId, int slotType, IAdJsonDelegate delegate) {
    }

    public static void registerObjectAppDelegate(int vvId, int slotType, IAdObjectAppDelegate delegate) {
    }

    public static void deregisterObjectAppDelegate(int vvId, int slotType, IAdObjectAppDelegate delegate) {
    }

    public static void onVVEvent(int vvId, int event) {
    }

    public static void onAdEvent(int adId, int event) {
    }

    public static void onAdEvent(int adId, int event, String properties) {
    }

    public static void onCreativeEvent(int adId, int event, int index, String url) {
    }

    /** an ad's data: no ad is ever served here, so there is none */
    public static String getAdExtraInfo(int adId) {
        return "";
    }

    public static boolean isAdDomainMapped() {
        return false;
    }
}
