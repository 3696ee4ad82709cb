package com.norvabex.player.mctoplayer;

import android.content.Context;

/**
 * Stand-in for the native player core's Java wrapper (JNI, the maker's, can't be had): the core
 * never starts here (init answers a failure code), so the player keeps the system core; state
 * pushed to it goes nowhere and it reports no version or log.
 */
public class PumaPlayer {

    public static int InitializeMctoPlayer(MctoPlayerParams params, Context context) {
        return -1;
    }

    public static void UnInitializeMctoPlayer() {
    }

    public static boolean InitializeMctoP2PModule(MctoPlayerP2PParams params, Context context) {
        return false;
    }

    public static void UninitializeMctoP2PModule(int module) {
    }

    public static void SetMctoPlayerState(String json) {
    }

    public static String GetMctoPlayerVersion() {
        return "";
    }

    public static String GetMctoPlayerLog() {
        return "";
    }
}
