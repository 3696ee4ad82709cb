package com.iqiyi.payment.model;

import com.iqiyi.basepay.model.PayBaseModel;

import org.json.JSONObject;

public class PayTypeInfo extends PayBaseModel {
    public String payCode;
    public String contentType;
    /**
     * The same content type ("object", "url" or "text"), under the name the branch steps read.
     */
    public String type;
    public PayTypeMeta payTypeMeta;

    public PayTypeInfo(JSONObject json) {
        this.payCode = readString(json, "payCode");
        this.contentType = readString(json, "contentType");
        this.type = contentType;

        // payTypeMeta stays null whenever readObj returns null, so check it before calling
        // isNeedSign.
        JSONObject jsonObject = readObj(json, "payTypeMeta");
        if (jsonObject != null) {
            payTypeMeta = new PayTypeMeta(jsonObject);
        }
    }
}
