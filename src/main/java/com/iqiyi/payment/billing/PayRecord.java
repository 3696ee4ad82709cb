/*
 * Wraps one purchase reported by the billing service. It keeps the raw JSON text and signature as
 * given and parses the JSON once into a JSONObject. Each getter reads one key from that object on
 * demand, with a fallback value when the key is absent: "" for text, 0 or false for the other
 * types, unless the getter sets its own default.
 */
package com.iqiyi.payment.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it (its purchase JSON and signature), plus the
 * pay order it belongs to when the JSON carries it.
 */
public class PayRecord {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    /**
     * Parsed from originalJson in the constructor; the getters read only this object.
     */
    private final JSONObject json;

    public PayRecord(String itemType, String purchaseJson, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = purchaseJson;
        this.signature = signature;
        // Malformed JSON throws JSONException here, so no record exists without a parsed object.
        this.json = new JSONObject(purchaseJson);
    }

    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    /**
     * 0 purchased, 1 cancelled, 2 refunded.
     */
    public int getPurchaseState() {
        // Uses -1 when the key is missing, so a record with no state is neither purchased nor
        // active.
        return json.optInt("purchaseState", -1);
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getPurchaseToken() {
        // Falls back to the "token" key when "purchaseToken" is absent, and gives "" when both are
        // missing.
        return json.optString("purchaseToken", json.optString("token"));
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    /**
     * A purchase that stands: bought and neither cancelled nor refunded.
     */
    public boolean isActive() {
        return getPurchaseState() == 0;
    }

    public String getOrderCode() {
        return json.optString("orderCode");
    }

    public String getPartnerOrderNo() {
        return json.optString("partnerOrderNo");
    }

    public String getUid() {
        return json.optString("uid");
    }

    public long getAmount() {
        return json.optLong("amount");
    }

    public int getCount() {
        // Gives 1 when the key is absent.
        return json.optInt("count", 1);
    }

    public String getTime() {
        // Gives the purchase time in milliseconds as decimal text, or "0" when the key is missing.
        return String.valueOf(getPurchaseTime());
    }
}
