package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vivo push SDK (vendor host, not served): a clicked notification and its params.
 */
public class UPSNotificationMessage {
    private Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{params=" + params + "}";
    }
}
