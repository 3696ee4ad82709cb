/*
 * Helpers that prepare HttpRequest2 builders. addParams copies map entries into a builder as
 * request parameters, and applyTimeouts sets fixed read, connect and write timeouts and turns
 * caching off before the request is built.
 */
package com.velreren.financesdk.forpay.base.request;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.bean.NamedBean;
import com.velreren.net.request.HttpRequest2;

import java.util.Map;

public abstract class RequestHelper {
    /**
     * A null map adds nothing, and any entry whose value is null or empty is skipped, so {a=1,
     * b=""} adds only a.
     */
    protected static void addParams(Map<String, String> params, HttpRequest2.Builder<? extends NamedBean> requestBuilder) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()){
                if (!TextUtils.isEmpty(entry.getValue())) {
                    requestBuilder.addParam(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static <T extends NamedBean> HttpRequest2.Builder<T> applyTimeouts(HttpRequest2.Builder<T> builder) {
        return builder.setReadTimeout(20000).setRetryCount(20000).setConnectTimeout(20000).setCacheable(false).setWriteTimeout(20000);
    }
}
