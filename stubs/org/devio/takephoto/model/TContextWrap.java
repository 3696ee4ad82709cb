/*
 * Stand-in for the TakePhoto library (org.devio.takephoto, not served by the registry): the members the
 * app calls, written from its caller (ticket rn/RnActivity, which picks a gallery photo for an RN page).
 */
package org.devio.takephoto.model;

import android.app.Activity;

/** The screen a pick runs in. */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
