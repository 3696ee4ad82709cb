/*
 * Request whose URL is fixed at construction; buildRequestUrl returns it unchanged and ignores the
 * context and extra arguments.
 */
package com.iqiyi.videoview.viewcomponent.greenmirror;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;

public class GreenMirrorDataRequest extends PlayerRequestImpl {

    private String url;

    public GreenMirrorDataRequest(String url) {
        this.url = url;
    }

    @Override
    public String buildRequestUrl(Context context, Object... objects) {
        return url;
    }
}
