/*
 * Builds the request that uses a video-on-demand coupon. The URL carries the album id, a platform
 * chosen by area mode and package, and an optional version; the header carries the auth cookie.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.baselib.util.StringUtils2;

import java.util.Hashtable;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.ApkInfoUtil;

public class IfacePlayerUseTickTask extends PlayerRequestImpl {
    private static final String URL = "https://serv.vip.example/services/use_vodcoupon.action";

    @Override
    public String buildRequestUrl(Context context, Object... args) {
        // Returns "" without an album id.
        if (StringUtils2.isArgsShorterThan(args, 1)) {
            return "";
        }

        String version = "";
        if (!StringUtils2.isArgsShorterThan(args, 2)) {
            // version is the string form of args[1]; it stays "" when there is no second argument,
            // and a null second argument gives "null".
            version += args[1];
        }

        String platform = "";
        // The platform value is one of four, chosen by TW area mode and by whether this is the
        // main package.
        if (Utility.getAreaMode() == AreaMode.Mode.TW) {
            boolean isQiyiPackage = ApkInfoUtil.isQiyiPackage(context);
            platform = isQiyiPackage ? "<PLATFORM_ID_TW_MAIN>" : "<PLATFORM_ID_TW_LITE>";
        } else {
            boolean isQiyiPackage = ApkInfoUtil.isQiyiPackage(context);
            platform = isQiyiPackage ? "<PLATFORM_ID_MAIN>" : "<PLATFORM_ID_LITE>";
        }

        // No '&' precedes the first parameter here, so the query starts "?aid=".
        StringBuffer sb = new StringBuffer(URL).append('?');
        sb.append("aid").append('=').append(args[0]);//@NonNull
        sb.append('&').append("platform").append('=').append(platform);
        sb.append('&').append("version").append('=').append(version);

        String requestUrl = sb.toString();
        // Logged only when DebugLog.isDebug() is true; the URL holds no cookie, so it is logged as
        // built.
        if (DebugLog.isDebug()) {
        	DebugLog.log("ad_log", "IfaceUseTicketTask", "requestUrl = " + requestUrl);
        }

        return requestUrl;
    }

    @Override
    public Map<String, String> getRequestHeader() {
        // A new map is made on each call. String concatenation turns a null auth cookie into
        // "P00001=null;".
        Map<String, String> map = new Hashtable<String, String>();
        map.put("Cookie", "P00001=" + PlayerPassportUtils.getAuthCookie() + ";");
        return map;
    }

}
