package org.velreren.android.coreplayer.utils;

import android.content.Context;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Opens the app's screens from the player through the scheme router.
 */
public class PlayerActivityRouterUtils {

    public static void doStartActivityWithIntent(Context context, QYIntent intent) {
        ActivityRouter.getInstance().start(context, intent);
    }
}
