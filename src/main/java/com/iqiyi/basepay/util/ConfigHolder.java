/*
 * Process-wide parameter map holder, created lazily through the nested class on the first
 * getInstance call.
 */
package com.iqiyi.basepay.util;

import java.util.Map;

public class ConfigHolder {
    private Map params;

    public static ConfigHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final ConfigHolder INSTANCE = new ConfigHolder();
    }

    public void setParams(Map params) {
        // Null is ignored, so the current map survives; any other map is stored as the same
        // object.
        if (null != params) {
            this.params = params;
        }
    }

    public String getParam(String key) {
        if (null != params && params.containsKey(key)) {
            // A key mapped to null gives "null" through String.valueOf; a missing map or key gives
            // "".
            return String.valueOf(params.get(key));
        } else {
            return "";
        }
    }
}
