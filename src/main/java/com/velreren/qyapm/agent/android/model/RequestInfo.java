/*
 * Value holder for one HTTP request's url, method, body, host and headers, plus the AppInfo fields
 * captured when it is built.
 */
package com.velreren.qyapm.agent.android.model;

import java.util.Map;

public class RequestInfo extends AppInfo {

    private final String url;
    private final String method;
    private final String body;
    private final String host;
    private final Map<String, String> headers;

    public RequestInfo(String url, String method, String body, String host, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.host = host;
        // The headers map is kept by reference, so later changes by the caller show through
        // getHeaders.
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public String getHost() {
        return host;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
