/*
 * Parses a pay response JSON into its code, message and three nested models. Each nested object is
 * built only when its key holds an object; otherwise that field stays null.
 */
package com.iqiyi.payment.model2;

import org.json.JSONObject;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.payment.model.ExtraResponse;
import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.model.PayTypeInfo;

public class PayResponse2 extends PayBaseModel {

    public String code;
    public String message;
    public PayTypeInfo dataInfo;
    public ExtraResponse payMetaData;
    public OrderInfo payData;

    public PayResponse2(JSONObject o) {
        code = readString(o, "code");
        message = readString(o, "message");
        // The key read here is "dataType", although the result is stored in dataInfo.
        JSONObject jsonPayTypeInfo = readObj(o, "dataType");
        if (jsonPayTypeInfo != null) {
            dataInfo = new PayTypeInfo(jsonPayTypeInfo);
        }
        JSONObject jsonProductInfo = readObj(o, "payMetaData");
        if (jsonProductInfo != null) {
            payMetaData = new ExtraResponse(jsonProductInfo);
        }
        JSONObject dataObj = readObj(o, "data");
        if (dataObj != null) {
            payData = new OrderInfo(dataObj);
        }
    }
}
