/*
 * Maps a flat VIP-product object into a VipInfo, reading keys straight from the given object with
 * no "data" unwrapping, so callers pass the inner object. A null input returns null, which lets
 * VipResponseParser pass along a missing data object.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model2.VipInfo;

import org.json.JSONObject;

public class VipInfoParser extends PayBaseParser {
    @Override
    public PayBaseModel parse(JSONObject jsonObject) {
        return parseVipInfo(jsonObject);
    }

    public VipInfo parseVipInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        VipInfo payItem = new VipInfo();
        payItem.uid = readString(jsonObject, "uid");
        payItem.orderId = readString(jsonObject, "orderId");
        // fee and productType are the only fields read as ints; the rest are read as strings.
        payItem.fee = readInt(jsonObject, "fee");
        payItem.name = readString(jsonObject, "name");
        payItem.vipType = readString(jsonObject, "vipType");
        payItem.deadlineT = readString(jsonObject, "deadline_t");
        payItem.orderCode = readString(jsonObject, "orderCode");
        payItem.deadline = readString(jsonObject, "deadline");
        payItem.productType = readInt(jsonObject, "productType");
        return payItem;
    }
}
