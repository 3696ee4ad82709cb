package com.iqiyi.pushcore.handler;

import android.content.Context;

/**
 * Stand-in for the push core's own-message handler (host SDK). The core consumes only messages of
 * its own channel, which this stand-in has none of, so every payload goes back to the app.
 */
public class PushMessageHandler {
    private static final PushMessageHandler INSTANCE = new PushMessageHandler();

    public static PushMessageHandler getInstance() {
        return INSTANCE;
    }

    public boolean handle(Context context, String payload) {
        return false;
    }
}
