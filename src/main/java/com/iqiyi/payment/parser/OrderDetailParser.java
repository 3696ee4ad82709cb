/*
 * Turns an order-detail JSON reply into a PayResultParcel. Code and message come from the top
 * level, and order fields are copied from the nested "data" object when it is present. A new
 * parcel is returned even when "data" is absent, with only code and message filled.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model2.PayResultParcel;

import org.json.JSONObject;

public class OrderDetailParser extends PayBaseParser {
    @Override
    public PayBaseModel parse(JSONObject jsonObject) {
        return parseOrderDetail(jsonObject);
    }

    public PayResultParcel parseOrderDetail(JSONObject jsonObject) {
        PayResultParcel mData = new PayResultParcel();
        mData.setCode(readString(jsonObject, "code"));
        mData.setMessage(readString(jsonObject, "message"));
        // Unlike the other parsers here, "msg" replaces "message" whenever the key exists, even if
        // its value is empty; for {"message":"ok","msg":""} the parcel ends up with msg's value,
        // not "ok".
        if (jsonObject.has("msg")) {
            mData.setMessage(readString(jsonObject, "msg"));
        }

        JSONObject dataObject = readObj(jsonObject, "data");
        if (dataObject != null) {
            mData.setUid(readString(dataObject, "uid"));
            mData.setServiceId(readString(dataObject, "service_id"));
            mData.setSubject(readString(dataObject, "subject"));
            mData.setPid(readString(dataObject, "pid"));
            mData.setPayTime(readString(dataObject, "pay_time"));
            mData.setOrderCode(readString(dataObject, "order_code"));
            mData.setOrderStatus(readString(dataObject, "order_status"));
            mData.setFee(readString(dataObject, "fee"));
            mData.setBonus(readString(dataObject, "bonus"));
            mData.setUpdateTime(readString(dataObject, "update_time"));
            mData.setExtraCommonParam(readString(dataObject, "extra_common_param"));
            mData.setPayType(readString(dataObject, "pay_type"));
            mData.setTradeCode(readString(dataObject, "trade_code"));
            mData.setCreateTime(readString(dataObject, "create_time"));
            mData.setRealFee(readString(dataObject, "real_fee"));
            mData.setPartner(readString(dataObject, "partner"));
            mData.setPartnerOrderNo(readString(dataObject, "partner_order_no"));
            mData.setMobile(readString(dataObject, "mobile"));
            // market_display is the only field here read as a boolean rather than a string, and it
            // sets the parcel's show-result-page flag.
            mData.setShowResultPage(readBoolean(dataObject, "market_display"));
        }

        return mData;
    }
}
