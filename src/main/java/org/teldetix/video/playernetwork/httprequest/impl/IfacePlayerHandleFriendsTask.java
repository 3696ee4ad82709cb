/*
 * Builds the handleFriends request URL from fixed client parameters plus the optional fields of a
 * HandleFriendshipRequestParamWarp passed as args[0]. Each optional field is appended only when it
 * is set. The "add" operation also pulls in three position and display fields. The auth cookie is
 * sent as the cookie query parameter and replaced by *** in the logged copy.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.HandleFriendshipRequestParamWarp;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;

public class IfacePlayerHandleFriendsTask extends PlayerRequestImpl {

    /**
     * args[0] is read without a length check, so an empty args throws
     * ArrayIndexOutOfBoundsException. A null wrapper returns null.
     */
    @Override
    public String buildRequestUrl(Context context, Object... args) {
        StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
        // '?' is followed by '&' on the first parameter, so the query begins "?&key=".
        sb.append("handleFriends").append('?');
        sb.append('&').append("key").append('=').append(AppConstants.param_mkey_phone);
        sb.append('&').append("version").append('=')
                .append(QyContext.getClientVersion(context));
        sb.append('&').append("id").append('=')
                .append(StringUtils2.encodeUrl(QyContext.getIMEI(context)));
        sb.append('&').append("os").append('=').append(UserAgentUtils.getOsName());
        sb.append('&').append("ua").append('=')
                .append(StringUtils2.encodeUrl(UserAgentUtils.getUserAgent()));
        sb.append('&').append("type").append('=').append("json");
        sb.append('&').append("timeline_type").append('=').append("ugc");
        String authCookie = PlayerPassportUtils.getAuthCookie();
        sb.append('&').append("cookie").append('=').append(authCookie);
        sb.append('&').append("qyid").append('=').append(QyContext.getQiyiId(context));

        // The fixed parameters are built before this point, so that work is thrown away when paras
        // is null; an argument of another type throws ClassCastException.
        HandleFriendshipRequestParamWarp paras = (HandleFriendshipRequestParamWarp) args[0];

        if (paras == null) {
            return null;
        }

        // Empty strings are left out just like nulls, so uids of "" adds nothing.
        if (paras.openudid != null && !StringUtils2.isEmpty(paras.openudid)) {
            sb.append('&').append("openudid").append('=').append(paras.openudid);
        }
        if (paras.myuid != null && !StringUtils2.isEmpty(paras.myuid)) {
            sb.append('&').append("myuid").append('=').append(paras.myuid);
        }
        if (paras.uids != null && !StringUtils2.isEmpty(paras.uids)) {
            sb.append('&').append("uids").append('=').append(paras.uids);
        }
        if (paras.types != null && !StringUtils2.isEmpty(paras.types)) {
            sb.append('&').append("types").append('=').append(paras.types);
        }
        if (paras.ftype != null && !StringUtils2.isEmpty(paras.ftype)) {
            sb.append('&').append("ftype").append('=').append(paras.ftype);
        }
        if (paras.source != null && !StringUtils2.isEmpty(paras.source)) {
            sb.append('&').append("source").append('=').append(paras.source);
        }

        // When op equals "add", case-sensitively, pos, show_type and sub_showtype are appended as
        // they are, without any emptiness check. "ADD" or any other op sends op alone.
        if (paras.op != null && !StringUtils2.isEmpty(paras.op)) {
            sb.append('&').append("op").append('=').append(paras.op);
            if (paras.op.equals("add")) {
                sb.append('&').append("p").append('=').append(paras.pos);
                sb.append('&').append("t").append('=').append(paras.show_type);
                sb.append('&').append("st").append('=').append(paras.sub_showtype);
            }
        }
        // dsc_tp is appended unless StringUtils2.isUnset reports it unset.
        if (!StringUtils2.isUnset(paras.dsc_tp)) {
            sb.append('&').append("dsc_tp").append('=').append(paras.dsc_tp);
        }

        // the auth cookie is masked in the log
        DebugLog.log("IfaceHandleFriendsTask", "req==",
                sb.toString().replace("cookie=" + authCookie, "cookie=***"));

        return sb.toString();
    }

}
