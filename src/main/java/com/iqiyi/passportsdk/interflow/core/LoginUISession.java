package com.iqiyi.passportsdk.interflow.core;

import android.content.Intent;

import com.iqiyi.passportsdk.utils.PsdkUtils;

/**
 * The other app a sign-in was asked for (cross-app sign-in), while the account screens run.
 */
public class LoginUISession {

    public static final String EXTRA_INTERFLOW_PACKAGE = "EXTRA_INTERFLOW_PACKAGE";
    public static final String EXTRA_INTERFLOW_KEY = "EXTRA_INTERFLOW_KEY";
    private static final LoginUISession INSTANCE = new LoginUISession();

    /**
     * The asking app's package; null when the screens were not opened for another app.
     */
    public String packageName;
    /**
     * The key the asking app encrypts the token with.
     */
    public int requestKey;

    public static LoginUISession getInstance() {
        return INSTANCE;
    }

    /**
     * True when the intent asks for a sign-in for another app; keeps that app's package.
     */
    public boolean hasAndSetInterflowExtra(Intent intent) {
        String caller = PsdkUtils.getStringExtra(intent, EXTRA_INTERFLOW_PACKAGE);
        packageName = PsdkUtils.isEmpty(caller) ? null : caller;
        requestKey = PsdkUtils.getIntExtra(intent, EXTRA_INTERFLOW_KEY, 0);
        return packageName != null;
    }
}
