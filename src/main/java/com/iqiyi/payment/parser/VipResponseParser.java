/*
 * Builds a PayDetail from a VIP reply, storing code in id, app_lm in title, message in desc and
 * lang in price, then hands the "data" object to a fresh VipInfoParser. A null reply gives null.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model2.PayDetail;
import com.iqiyi.payment.model2.VipInfo;

import org.json.JSONObject;

public class VipResponseParser extends PayBaseParser {
    @Override
    public PayBaseModel parse(JSONObject jsonObject) {
        return parseVipResponse(jsonObject);
    }

    public PayDetail parseVipResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PayDetail response = new PayDetail();
        response.id = readString(jsonObject, "code");
        response.title = readString(jsonObject, "app_lm");
        response.desc = readString(jsonObject, "message");
        response.price = readString(jsonObject, "lang");
        JSONObject dataObj = readObj(jsonObject, "data");
        VipInfoParser parser = new VipInfoParser();
        // If readObj yields null for "data", parseVipInfo returns null and payItem stays null.
        VipInfo payItem = parser.parseVipInfo(dataObj);
        response.payItem = payItem;
        return response;
    }
}
