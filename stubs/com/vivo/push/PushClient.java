package com.vivo.push;

import android.content.Context;

/**
 * Stand-in for the vivo push SDK (vendor host, not served): the vendor service is not here, so
 * turning push on or off answers state 1 (failed).
 */
public class PushClient {
    public static final int STATE_NO_SERVICE = 1;
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NO_SERVICE);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NO_SERVICE);
    }
}
