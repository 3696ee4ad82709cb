/*
 * Uses the first argument unchanged as the request URL, or "" when none is given.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * Image request
 */
public class ImageRequest extends PlayerRequestImpl {

    @Override
    public String buildRequestUrl(Context context, Object... objs) {
        String url = "";
        if (!StringUtils2.isArgsShorterThan(objs, 1)) {
            // A first argument that is not a String throws ClassCastException.
            url = (String) objs[0];
        }
        DebugLog.d("ImageRequest", "ImageRequest url = ", url);
        return url;
    }

}
