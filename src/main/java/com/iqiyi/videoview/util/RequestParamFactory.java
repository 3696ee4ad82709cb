/*
 * Named shortcuts that each build a new RequestParam. User and default requests use SOURCE_DEFAULT
 * with priority 5 and 0; the source variants take the caller's source with priority 0 or 1.
 */
package com.iqiyi.videoview.util;

public class RequestParamFactory {

    public static RequestParam createUserRequest() {
        return new RequestParam(RequestParam.SOURCE_DEFAULT, RequestParam.PRIORITY_USER_REQUEST);
    }

    public static RequestParam createDefaultRequest() {
        return new RequestParam(RequestParam.SOURCE_DEFAULT);
    }

    public static RequestParam createSourceRequest(int source) {
        return new RequestParam(source);
    }

    public static RequestParam createLowPriorityRequest(int source) {
        return new RequestParam(source, RequestParam.PRIORITY_LOW);
    }
}
