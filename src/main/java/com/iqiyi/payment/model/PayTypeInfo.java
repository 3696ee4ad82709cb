package com.iqiyi.payment.model;

import com.iqiyi.basepay.model.PayBaseModel;

import org.json.JSONObject;

public class PayTypeInfo extends PayBaseModel {
    public String payCode;
    public String contentType;
    public PayTypeMeta payTypeMeta;

    public PayTypeInfo(JSONObject json) {
        this.payCode = readString(json, "payCode");
        this.contentType = readString(json, "contentType");

        // payTypeMeta stays null whenever readObject returns null, so check it before calling
        // isNeedSign.
        JSONObject jsonObject = readObject(json, "payTypeMeta");
        if (jsonObject != null) {
            payTypeMeta = new PayTypeMeta(jsonObject);
        }
    }
}
