package com.iqiyi.video.qyplayersdk.util;

import android.text.TextUtils;

/**
 * Builds VV statistics values.
 */
public class VVDataUtils {

    /**
     * The VV resolution field: screen and video resolution joined by a comma, "null" for a part
     * that is unknown (e.g. "1080*1920,1920*1080").
     */
    public static String constructResolution(String screenResolution, String videoResolution) {
        return (TextUtils.isEmpty(screenResolution) ? "null" : screenResolution) + ","
                + (TextUtils.isEmpty(videoResolution) ? "null" : videoResolution);
    }
}
