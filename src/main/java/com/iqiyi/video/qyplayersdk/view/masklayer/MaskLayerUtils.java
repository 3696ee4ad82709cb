/*
 * Opens an ad page from a mask layer after stamping the click time into its URL. Nothing happens
 * when the URL is empty or the context is null.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.util.ADUITool;

import org.velreren.basecore.utils.StringUtils;

public class MaskLayerUtils {
    public static void lauchADActivityWithfilter(Context context, String clickThroughUrl, String channelId, String jumpUrl) {
        if (!TextUtils.isEmpty(clickThroughUrl) && context != null) {
            // Each [CUPID_CLTIME] placeholder is replaced with the current epoch time in
            // milliseconds, converted to text.
            if (clickThroughUrl.contains("[CUPID_CLTIME]")) {
                clickThroughUrl = clickThroughUrl.replace("[CUPID_CLTIME]", StringUtils.toStr(System.currentTimeMillis(), ""));
            }

            ADUITool.jump2ADActivity(context, clickThroughUrl, channelId, Integer.MIN_VALUE, Integer.MIN_VALUE, true, true, jumpUrl, false);
        }

    }


}
