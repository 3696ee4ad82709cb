package com.iqiyi.passportsdk.model;

import android.content.Context;

/**
 * The application context the app hands to the SDK at start, before Passport.init has run.
 */
public class PsdkStatic {
    public static volatile Context sAppContext;
}
