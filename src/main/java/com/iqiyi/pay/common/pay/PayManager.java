/*
 * Holds a Context and parses a query string of order parameters into a PayRequest for the pay
 * engine. Each known key is copied into the matching request field; keys that are absent stay
 * null, and amount falls back to 0.
 */
package com.iqiyi.pay.common.pay;

import android.content.Context;
import android.net.Uri;

import com.iqiyi.payment.model2.PayRequest;

/** Turns the VIP cashier's order parameters into the pay engine's order request. */
public class PayManager {
    private final Context context;

    public PayManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** params is a query such as "pid=...&amount=12&payAutoRenew=3&fc=...". */
    public PayRequest toRequest(String payType, String params) {
        // Prefixing "?" lets Uri read the bare pairs as a query. With null params the text is just
        // "?", so every field stays null and amount becomes 0.
        Uri uri = Uri.parse("?" + (params == null ? "" : params));
        PayRequest request = new PayRequest();
        request.payType = payType;
        request.pid = uri.getQueryParameter("pid");
        request.payAutoRenew = uri.getQueryParameter("payAutoRenew");
        request.serviceCode = uri.getQueryParameter("serviceCode");
        request.aid = uri.getQueryParameter("aid");
        request.fr = uri.getQueryParameter("fr");
        request.fc = uri.getQueryParameter("fc");
        request.fv = uri.getQueryParameter("fv");
        request.coupon = uri.getQueryParameter("coupon");
        try {
            // getQueryParameter returns the decoded value, so "amount=12" gives 12. A missing or
            // non-numeric amount such as "12.5" makes parseInt throw, and amount falls back to 0.
            request.amount = Integer.parseInt(uri.getQueryParameter("amount"));
        } catch (Exception e) {
            request.amount = 0;
        }
        return request;
    }
}
