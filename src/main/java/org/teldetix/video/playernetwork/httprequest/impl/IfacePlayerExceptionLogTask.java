/*
 * Builds the URL that reports a player exception to the iface endpoint elog.jsp. The caller passes
 * the exception text, the tv id and the album id as the first three arguments, plus an optional ip
 * as a fourth. Everything else comes from the client version, user agent, network type and device
 * identifiers.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.QyContext;
import org.velreren.context.constants.URLConstants;

public class IfacePlayerExceptionLogTask extends PlayerRequestImpl {

    /**
     * Returns null, not "", when fewer than three arguments are given. args[0] is URL-encoded and
     * sent as both key and exception, while tvId and albumId are appended unencoded in their
     * string form.
     */
    @Override
    public String buildRequestUrl(Context context, Object... args) {
        if (StringUtils2.isArgsShorterThan(args, 3)) {
            return null;
        }
        StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
        sb.append("elog.jsp").append('?');
        sb.append("key").append('=').append(StringUtils2.encodeUrl((String) args[0]));
        // did is always sent with an empty value.
        sb.append('&').append("did").append('=').append("");
        sb.append('&').append("version").append('=')
                .append(QyContext.getClientVersion(context));
        sb.append('&').append("ua").append('=')
                .append(StringUtils2.encodeUrl(UserAgentUtils.getUserAgent()));
        sb.append('&').append("os").append('=').append(UserAgentUtils.getOsName());
        sb.append('&').append("network").append('=')
                .append(NetworkInfoUtils.getNetworkType(context));
        sb.append('&').append("exception").append('=')
                .append(StringUtils2.encodeUrl((String) args[0]));
        sb.append('&').append("tvId").append('=').append(args[1]);// @NonNull
        sb.append('&').append("albumId").append('=').append(args[2]);// @NonNull
        sb.append('&').append("device_id")
                .append('=')
                .append(StringUtils2
                        .encodeUrl(QyContext.getQiyiId(context)));
        // The fourth argument is cast to String, so a value of another type throws
        // ClassCastException; without it, ip is sent empty.
        sb.append('&').append("ip").append('=').append(args.length > 3 ? (String) args[3] : "");
        // udid and openudid carry the same value.
        sb.append('&').append("udid").append('=').append(QyContext.getOpenUDID(context));
        sb.append('&').append("openudid").append('=').append(QyContext.getOpenUDID(context));
        sb.append('&').append("uniqid").append('=').append(QyContext.getEncodedMacAddress(context));
        DebugLog.log("IfacePlayerExceptionLogTask", "url = ", sb.toString());
        return sb.toString();
    }

}
