package com.norvabex.ads;

import android.content.Context;

/**
 * Stand-in for the native ad engine's client (the maker's, can't be had): it starts nothing.
 */
public class AdsClient {

    public static void initialise(Context context) {
    }

    /** the engine's log for a feedback: this stand-in runs no engine, so it has none */
    public static String getFeedbackLog() {
        return "";
    }
}
