/*
 * Builds every plus transfer and upgrade request. post puts the user's authcookie and uid ahead of
 * the caller's parameters, and the result is returned unsent, so the caller decides when to send
 * it and can cancel it.
 */
package com.iqiyi.pay.plus.request;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.http.PayRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The plus recharge and withdraw requests to the wallet server, for the signed-in user. */
public class PlusApi {
    private static final String PLUS = "https://pay.example/plus/";

    public static <T> PayRequest<T> post(String path, Class<T> type, Map<String, String> params) {
        // The pairs are flattened into key, value order, with authcookie first, then uid, then the
        // map's entries in its iteration order. For example, {fee=100} gives [authcookie, cookie,
        // uid, id, fee, 100].
        List<String> pairs = new ArrayList<>();
        pairs.add("authcookie");
        pairs.add(BaseInfoUtils.getAuthCookie());
        pairs.add("uid");
        pairs.add(BaseInfoUtils.getUserId());
        for (Map.Entry<String, String> e : params.entrySet()) {
            pairs.add(e.getKey());
            pairs.add(e.getValue());
        }
        return PayRequest.post(PLUS + path, type, pairs.toArray(new String[0]));
    }
}
