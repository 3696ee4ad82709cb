package com.velreren.android.ticket;

import android.app.Application;
import android.content.Context;

/**
 * The hot fix's hold on the running app, set by PatchManager.setAppContext from the Tinker
 * application-like that the patch loader creates.
 */
public class AppContext {

    public static TicketApplicationLike applicationLike;

    public static Application application;

    public static Context context;
}
