/*
 * Reads the needSign flag from payTypeMeta JSON through JsonResponse.getBoolean.
 */
package com.iqiyi.payment.model;

import org.json.JSONObject;

public class PayTypeMeta extends JsonResponse {
    public PayTypeMeta(JSONObject json) {
        super(json);
    }

    public boolean isNeedSign() {
        return getBoolean("needSign");
    }
}
