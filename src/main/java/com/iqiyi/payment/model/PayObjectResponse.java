/*
 * A JsonResponse subtype with no members of its own; OrderInfo wraps its payObject JSON in it.
 */
package com.iqiyi.payment.model;

import org.json.JSONObject;

public class PayObjectResponse extends JsonResponse {

    public PayObjectResponse(JSONObject json) {
        super(json);
    }
}
