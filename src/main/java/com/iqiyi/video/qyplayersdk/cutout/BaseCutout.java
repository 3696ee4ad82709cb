/*
 * No-op default for entering, exiting and clearing full-screen cutout display; subclasses override
 * each step.
 */
package com.iqiyi.video.qyplayersdk.cutout;

import android.app.Activity;

public class BaseCutout {

    public void enterFullScreenDisplay(Activity activity) {

    }

    public void exitFullScreenDisplay(Activity activity) {

    }

    public void clear(Activity activity) {

    }

}
