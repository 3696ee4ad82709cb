/*
 * Reads a payment-result reply that arrives in one of two shapes: wrapped as
 * {"response":{"header":...,"result":...}} or as the bare result object. In the wrapped shape the
 * header supplies respCode and reason, and both shapes then feed one result object through the
 * same field mapping. Several keys are tried under two spellings, and a subscription block is
 * built only for one pay type. The result fields use optString, so absent keys become empty
 * strings rather than errors.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.model2.PayResult;
import com.iqiyi.payment.model2.SubscriptionInfo2;

import org.json.JSONObject;

public class PayResultParser extends PayBaseParser {
    @Override
    public PayBaseModel parse(JSONObject jsonObject) {
        return parsePayResult(jsonObject);
    }

    public PayResult parsePayResult(JSONObject jsonObject) {
        PayResult payResult = new PayResult();
        JSONObject resultObject = null;
        // Only the presence of the "response" key selects the wrapped shape; a reply without it is
        // treated as the result itself.
        if (jsonObject.has("response")) {
            JSONObject response = jsonObject.optJSONObject("response");
            JSONObject header = response.optJSONObject("header");
            payResult.respCode = readStringOrDefault(header,"respcode","");
            payResult.reason = readStringOrDefault(header,"reason","");
            resultObject = response.optJSONObject("result");
        } else {
            resultObject = jsonObject;
        }
        if (resultObject != null) {
            payResult.code = resultObject.optString("code");
            payResult.message = resultObject.optString("message");
            if (CommonUtil.isEmpty(payResult.message)) {
                payResult.message = resultObject.optString("msg");
            }
            payResult.payType = resultObject.optString("payType");
            payResult.serviceCode = resultObject.optString("serviceCode");
            payResult.peopleId = resultObject.optString("peopleId");

            JSONObject data = resultObject.optJSONObject("data");
            if (data != null) {
                // optString returns the text form of any non-null value, so when content is an
                // object, content holds its JSON text, and the same object is then opened below to
                // read is_fp_open.
                payResult.content = data.optString("content");
                JSONObject contentObject = data.optJSONObject("content");
                if (contentObject != null) {
                    payResult.isFpOpen = contentObject.optString("is_fp_open");
                }

                payResult.orderCode = data.optString("orderCode");
                payResult.sign = data.optString("sign");
                payResult.timestamp = data.optString("timestamp");
                // Each pair like this accepts either spelling from the server: the first key is
                // read, and the second is tried only when the first gives an empty string, so
                // {"timeStamp":"1700"} leaves timestamp as "1700".
                if (CommonUtil.isEmpty(payResult.timestamp)) {
                    payResult.timestamp = data.optString("timeStamp");
                }

                payResult.nonceStr = data.optString("noncestr");
                if (CommonUtil.isEmpty(payResult.nonceStr)) {
                    payResult.nonceStr = data.optString("nonceNum");
                }

                payResult.packageValue = data.optString("package");
                payResult.partnerId = data.optString("partnerid");
                if (CommonUtil.isEmpty(payResult.partnerId)) {
                    payResult.partnerId = data.optString("partnerId");
                }

                payResult.prepayId = data.optString("prepayid");
                if (CommonUtil.isEmpty(payResult.prepayId)) {
                    payResult.prepayId = data.optString("prepayId");
                }

                // orderCodeAlt keeps the snake_case order_code as a separate value instead of
                // merging it into orderCode.
                payResult.orderCodeAlt = data.optString("order_code");
                payResult.orderCode = data.optString("orderCode");

                payResult.redirectUrl = data.optString("redirectUrl");
                payResult.orderId = data.optString("orderId", "");
                payResult.url = data.optString("url", "");

                // Subscription details are parsed only when the top-level payType is exactly the
                // string "70"; for any other value subscriptionInfo is left unset. Its fields are
                // read from the same data object as the fields above.
                if ("70".equals(payResult.payType)) {
                    payResult.subscriptionInfo = new SubscriptionInfo2();

                    payResult.subscriptionInfo.subNum = data.optString("subnum");
                    payResult.subscriptionInfo.orderCode = data.optString("orderCode");
                    payResult.subscriptionInfo.type = data.optString("type");
                    payResult.subscriptionInfo.companyName = data.optString("companyname");
                    payResult.subscriptionInfo.url = data.optString("url");
                    payResult.subscriptionInfo.unsubCode = data.optString("unsubcode");
                    payResult.subscriptionInfo.price = data.optString("price");
                    payResult.subscriptionInfo.subCode = data.optString("subcode");
                    payResult.subscriptionInfo.pName = data.optString("pname");
                    payResult.subscriptionInfo.unsubNum = data.optString("unsubnum");
                    payResult.subscriptionInfo.payType = data.optString("payType");
                    payResult.subscriptionInfo.originPrice = data.optString("originprice");
                    payResult.subscriptionInfo.mobile = data.optString("mobile");
                }
            }
        }
        return payResult;
    }
}
