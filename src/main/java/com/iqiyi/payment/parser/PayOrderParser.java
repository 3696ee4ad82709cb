/*
 * Builds a PayOrder from an order reply in three stages: top-level code and message, then order
 * and channel fields from "data", then signing fields from "data.business_data". Both nested
 * objects are also kept as raw JSON text in dataJson and businessDataJson, so keys not mapped here
 * stay reachable. A missing level of nesting leaves all fields below it unset.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.model2.PayOrder;

import org.json.JSONObject;

public class PayOrderParser extends PayBaseParser {
    @Override
    public PayBaseModel parse(JSONObject jsonObject) {
        return parseOrder(jsonObject);
    }

    public PayOrder parseOrder(JSONObject jsonObject) {
        PayOrder order = new PayOrder();

        order.code = readString(jsonObject, "code");
        order.message = readString(jsonObject, "message");
        // "msg" is only a fallback here: it is read when "message" comes back empty, so
        // {"message":"","msg":"busy"} yields "busy", while a non-empty message wins.
        if (CommonUtil.isEmpty(order.message)) {
            order.message = readString(jsonObject, "msg");
        }

        JSONObject dataObject = readObj(jsonObject, "data");
        if (dataObject != null) {
            order.dataJson = dataObject.toString();
            order.partnerOrderNo = readString(dataObject, "partner_order_no");
            order.payType = readString(dataObject, "pay_type");
            order.createTime = readString(dataObject, "create_time");
            order.orderCode = readString(dataObject, "order_code");
            order.partner = readString(dataObject, "partner");
            order.key = readString(dataObject, "key");
            order.payCenterOrderCode = readString(dataObject, "pay_center_order_code");
            order.status = readString(dataObject, "status");
            order.content = readString(dataObject, "content");

            // channel data
            order.channelCode = readString(dataObject, "channel_code");
            order.channelData = readString(dataObject, "channel_data");
            order.channelMsg = readString(dataObject, "channel_msg");
            order.url = readString(dataObject, "url");

            // business_data is looked up inside data, not at the top level. Without data or
            // business_data, the signing fields such as appid, prepayid and sign all stay unset.
            JSONObject businessDataObject = readObj(dataObject, "business_data");
            if (businessDataObject != null) {
                order.businessDataJson = businessDataObject.toString();
                order.appId = readString(businessDataObject, "appid");
                order.packageValue = readString(businessDataObject, "package");
                order.prepayId = readString(businessDataObject, "prepayid");
                order.partnerId = readString(businessDataObject, "partnerid");
                order.nonceStr = readString(businessDataObject, "noncestr");
                order.timeStamp = readString(businessDataObject, "timestamp");
                order.sign = readString(businessDataObject, "sign");
                order.sigType = readString(businessDataObject, "sigtype");
            }
        }

        return order;
    }
}
