package com.velreren.android.ticket;

import android.app.Application;
import android.content.Intent;

import com.velreren.android.ticket.hotfix.PatchManager;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The app as Tinker's patch loader sees it: the app's Tinker application (BaseApplication) creates
 * it at the start, and it hands itself to the hot fix and installs it.
 */
public class TicketApplicationLike extends DefaultApplicationLike {

    public TicketApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PatchManager.setAppContext(this);
        PatchManager.loadPatch();
    }
}
