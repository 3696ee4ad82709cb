/*
 * Describes the request that uploads VV log data. It uses a fixed endpoint URL and method code 2,
 * and always sets String as the response type whatever type is requested. Post parameters pass
 * straight to the base class.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.content.Context;

import java.util.List;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;

class VVStatTask extends PlayerRequestImpl {
    private static final String VV_LOG_URI = "http://log.example/api/vvlog.jsp";

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public void setGenericType(Class clz) {
        super.setGenericType(String.class);
    }

    @Override
    public String buildRequestUrl(Context context, Object... objs) {
        return VV_LOG_URI;
    }

    @Override
    public void setPostParams(List postParams) {
        super.setPostParams(postParams);
    }
}
