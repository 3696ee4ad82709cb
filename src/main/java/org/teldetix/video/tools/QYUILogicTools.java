/*
 * Static helpers that hand an ad URL to ADUITool.jump2ADActivity. Each returns early on a null
 * context, and the two URL-based overloads also return early on an empty URL. Those two replace
 * every [CUPID_CLTIME] placeholder with the current epoch milliseconds before forwarding. The
 * third overload passes the URL and CupidTransmitData through unchanged.
 */
package org.teldetix.video.tools;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.cupid.util.ADUITool;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidTransmitData;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.StringUtils;

public class QYUILogicTools {

    public static void lauchADActivity(Context context, String url, int canShowActionButton, String transfData) {
        if (StringUtils.isEmpty(url) || context == null) return;

        final String tag = "doTemplataADJump";

        if (url.contains("[CUPID_CLTIME]")) {
            url = url.replace("[CUPID_CLTIME]", StringUtils.toStr(System.currentTimeMillis(), ""));
        }

        DebugLog.log(tag, url);

        ADUITool.jump2ADActivity(context, url, null, canShowActionButton, Integer.MIN_VALUE, true, false, transfData, false);
    }

    public static void lauchADActivity(Context context, String url, String packageName, String transfData) {
        if (StringUtils.isEmpty(url) || context == null) return;

        if (url.contains("[CUPID_CLTIME]")) {
            url = url.replace("[CUPID_CLTIME]", StringUtils.toStr(System.currentTimeMillis(), ""));
        }

        // Unlike the first overload, which passes a null package and canShowActionButton, this one
        // passes packageName and Integer.MIN_VALUE in that int slot.
        ADUITool.jump2ADActivity(context, url, packageName, Integer.MIN_VALUE, Integer.MIN_VALUE, true, false, transfData, false);
    }

    public static void lauchADActivity(final Context context, final String url, CupidTransmitData cupidTD) {
        if (context == null)
            return;

        ADUITool.jump2ADActivity(context, url, cupidTD);
    }
}
