package com.iqiyi.payment.model;

import com.iqiyi.basepay.model.PayBaseModel;

import org.json.JSONObject;

public class OrderInfo extends PayBaseModel {
    public String orderCode;
    public String payUrl;
    public String payText;
    public PayObjectResponse payObject;

    public OrderInfo(JSONObject json) {
        this.orderCode = readString(json, "orderCode");
        this.payUrl = readString(json, "payUrl");
        this.payText = readString(json, "payText");

        // payObject stays null whenever readObj returns null, so callers must null-check it
        // before use.
        JSONObject jsonObject = readObj(json, "payObject");
        if (jsonObject != null) {
            payObject = new PayObjectResponse(jsonObject);
        }
    }
}
