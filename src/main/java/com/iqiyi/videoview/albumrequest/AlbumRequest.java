/*
 * Builds the GET URL for an album request. The first request parameter becomes the aid query
 * value, and the auth cookie is attached only when the user is logged in. isValidCode checks a
 * response code against a fixed static set.
 */
package com.iqiyi.videoview.albumrequest;

import android.content.Context;

import com.velreren.baselib.util.ArrayUtils;

import java.util.HashSet;
import java.util.Set;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;

public class AlbumRequest extends PlayerRequestImpl {

    private static final Set<String> validCodes = new HashSet<>();
    static {
        validCodes.add("Q00302");
        validCodes.add("Q00304");
        validCodes.add("Q00305");
        validCodes.add("Q00310");
        validCodes.add("Q00508");
    }

    public static boolean isValidCode(String code) {
        return validCodes.contains(code);
    }

    @Override
    public String buildRequestUrl(Context context, Object... params) {
        // If ArrayUtils.isEmpty(params, 1) reports no usable argument, or params[0] is not a
        // String, aid is sent as an empty string.
        String albumId = ArrayUtils.isEmpty(params, 1) || !(params[0] instanceof String) ?
                "" : (String) params[0];

        StringBuilder url = new StringBuilder("https://api.vip.example/services/at.action");

        String authCookie = PlayerPassportUtils.isLogin() ?
                PlayerPassportUtils.getAuthCookie() : "";

        // Example: albumId "123" while logged out gives
        // ...at.action?aid=123&cid=YOUR_CLIENT_ID&P00001= with an empty cookie value.
        url.append('?')
                .append("aid").append('=').append(albumId)
                .append('&')
                .append("cid").append('=').append("YOUR_CLIENT_ID")
                .append('&')
                .append("P00001").append('=').append(authCookie);

        return url.toString();
    }

}
