package com.norvabex.cupid;

import android.content.Context;

import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidMemberParam;

import java.util.Map;

/**
 * Stand-in for the native ad engine's Java wrapper (JNI over libcupid.so, the maker's, can't be
 * had): no native library can load here, so every load reports failure and the player goes on with
 * the system core; the other calls have nothing to talk to and do nothing.
 */
public class Cupid {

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
}
