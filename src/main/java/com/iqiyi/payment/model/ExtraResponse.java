/*
 * A JsonResponse subtype with nothing added; values are read through the inherited getters.
 */
package com.iqiyi.payment.model;

import org.json.JSONObject;

public class ExtraResponse extends JsonResponse {
    public ExtraResponse(JSONObject json) {
        super(json);
    }
}
