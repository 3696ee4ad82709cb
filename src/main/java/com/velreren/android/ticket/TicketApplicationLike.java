package com.velreren.android.ticket;

import android.app.Application;
import android.content.Intent;

import com.velreren.android.ticket.hotfix.PatchManager;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The app as Tinker's patch loader sees it: when a Tinker application creates it, it hands itself
 * to the hot fix and loads the patch applied before. The app's own Application (MainApplication) is
 * no Tinker application, so on this app's start nothing creates it and no patch is loaded.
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
