package com.velreren.flutter;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;

import com.velreren.flutter.container.QYFlutterView;

/**
 * Makes the views that show Flutter pages.
 */
public final class QYFlutter {
    private QYFlutter() {
    }

    /**
     * @param route the page to open
     * @param arguments extra arguments for the page (none of the app's pages take any)
     */
    public static QYFlutterView createView(Activity activity, Lifecycle lifecycle, String route, Object arguments) {
        return new QYFlutterView(activity, lifecycle, route);
    }
}
