package com.norvabex.ads;

import android.content.Context;

/**
 * Stand-in for the native ad engine's client (the maker's, can't be had): it starts nothing.
 */
public class AdsClient {

    public static void initialise(Context context) {
    }
}
