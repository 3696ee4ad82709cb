/*
 * Parses a product-listing reply into a PayProduct and accepts either a
 * {"response":{"result":...}} wrapper or the bare result. From the result's "data" object it maps
 * product and price fields, a sorted list of named gifts, an optional red-layer block, and a
 * "nodeLocation" section of titles and item lists. Two private helpers build the RedLayer and the
 * LocationItem lists, while the node titles and third list are delegated to NodeLocationParser.
 * Each nested part is optional, and an absent part leaves its fields unset.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.model2.LocationItem;
import com.iqiyi.payment.model2.PayProduct;
import com.iqiyi.payment.model2.RedLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListParser extends PayBaseParser {
    @Override
    public PayBaseModel parse(JSONObject jsonObject) {
        return parseProductList(jsonObject);
    }

    public PayProduct parseProductList(JSONObject jsonObject) {
        PayProduct response = new PayProduct();

        JSONObject resultObject = null;
        if (jsonObject.has("response")) {
            resultObject = jsonObject.optJSONObject("response").optJSONObject("result");
        } else {
            resultObject = jsonObject;
        }

        if (resultObject != null) {
            response.code = resultObject.optString("code");
            response.message = resultObject.optString("message");
            // "msg" stands in only when "message" is empty or missing.
            if (CommonUtil.isEmpty(response.message)) {
                response.message = resultObject.optString("msg");
            }
            response.payType = resultObject.optString("payType");
            JSONObject dataObject = resultObject.optJSONObject("data");
            if (dataObject != null) {
                response.name = dataObject.optString("name");
                response.amount = dataObject.optString("amount");
                response.pid = dataObject.optString("pid");
                response.deadline = dataObject.optString("deadline");
                response.unit = dataObject.optString("unit");
                response.orderCode = dataObject.optString("orderCode");
                response.orderId = dataObject.optString("orderId", "");

                // The price fields use optInt, which gives 0 for an absent or non-numeric value
                // and converts numeric strings, so "fee":"1990" becomes 1990.
                response.fee = dataObject.optInt("fee");
                response.originalPrice = dataObject.optInt("originalPrice");
                response.prompts = dataObject.optString("prompts");
                response.monetaryUnit = dataObject.optString("monetaryUnit");
                response.vodPrice = dataObject.optInt("vodPrice");
                response.vodName = dataObject.optString("vodName");
                response.vodDeadline = dataObject.optString("vodDeadline");

                if (dataObject.has("gifts")) {
                    JSONArray jGifts = dataObject.optJSONArray("gifts");
                    // amountList stays unset for a missing or empty array, but becomes an empty
                    // list when every entry is a non-object or has no name.
                    if (jGifts != null && jGifts.length() > 0) {
                        ArrayList<PayProduct.PriceItem> giftsList = new ArrayList<>(jGifts.length());
                        for (int i = 0, size = jGifts.length(); i < size; i++) {
                            JSONObject jGiftsObj = jGifts.optJSONObject(i);
                            if (jGiftsObj != null) {
                                PayProduct.PriceItem giftItem = new PayProduct.PriceItem(jGiftsObj);
                                // Gift entries without a name are dropped before sorting, so the
                                // list holds only named items, in the order that PriceItem's
                                // comparison defines.
                                if (giftItem.hasName()) {
                                    giftsList.add(giftItem);
                                }
                            }
                        }
                        Collections.sort(giftsList);
                        response.amountList = giftsList;
                    }
                }

                // The red layer is optional: parseRedLayer returns null when data has no
                // "redLayer" object, which leaves account null.
                response.account = parseRedLayer(dataObject);

                response.vipType = dataObject.optString("vipType", "");

                JSONObject nodeObject = dataObject.optJSONObject("nodeLocation");
                if (nodeObject != null) {
                    // Titles one and two and location three come from NodeLocationParser, while
                    // locations one and two are built here by parseLocationItems.
                    response.defaultItem = NodeLocationParser.parseTitle(nodeObject.optJSONObject("payResultLocationTitleOne"));
                    response.selectedItem = NodeLocationParser.parseTitle(nodeObject.optJSONObject("payResultLocationTitleTwo"));
                    response.items = NodeLocationParser.parseItems(nodeObject.optJSONArray("payResultLocationThree"));

                    JSONArray jArray = nodeObject.optJSONArray("payResultLocationOne");
                    // Because of the length check, an empty array leaves productList or priceList
                    // unset rather than set to an empty list.
                    if (jArray != null && jArray.length() > 0) {
                        response.productList = parseLocationItems(jArray);
                    }
                    jArray = nodeObject.optJSONArray("payResultLocationTwo");
                    if (jArray != null && jArray.length() > 0) {
                        response.priceList = parseLocationItems(jArray);
                    }
                }
            }
        }

        return response;
    }

    /**
     * Builds a RedLayer from the "redLayer" object inside the given data. A null argument, or a
     * missing or non-object "redLayer", gives null, and each text field becomes an empty string
     * when its key is absent.
     */
    private RedLayer parseRedLayer(JSONObject jsonObj) {
        if (null == jsonObj) {
            return null;
        }

        JSONObject redObj = jsonObj.optJSONObject("redLayer");
        if (null == redObj) {
            return null;
        }
        RedLayer account = new RedLayer();
        account.redIcon = redObj.optString("redIcon");
        account.redTitle = redObj.optString("redTitle");
        account.redDesc = redObj.optString("redDesc");
        account.redButtonName = redObj.optString("redButtonName");
        account.redShareLink = redObj.optString("redShareLink");
        account.redShareTitle = redObj.optString("redShareTitle");
        account.redShareDesc = redObj.optString("redShareDesc");
        account.redShareIcon = redObj.optString("redShareIcon");
        return account;
    }

    /**
     * Maps each object in the array to a LocationItem and skips non-object entries such as strings
     * or nulls, so [{"text":"a"}, 5] yields one item. A null or empty array gives null, while an
     * array that holds no objects gives an empty list.
     */
    private List<LocationItem> parseLocationItems(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<LocationItem> items = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                LocationItem item = new LocationItem();
                item.icon = jsonObject.optString("icon");
                item.text = jsonObject.optString("text");
                item.url = jsonObject.optString("url");
                item.subheading = jsonObject.optString("subheading");
                item.urlType = jsonObject.optString("urlType");
                item.marketingText = jsonObject.optString("marketingText");
                item.fc = jsonObject.optString("fc");
                item.phone = jsonObject.optString("phone");
                item.needPhone = jsonObject.optString("needPhone");
                item.buttonStyle = jsonObject.optString("buttonStyle");
                item.buttonText = jsonObject.optString("buttonText");
                item.targetVipType = jsonObject.optString("targetVipType");
                item.pingBack = jsonObject.optString("pingBack");
                items.add(item);
            }
        }

        return items;
    }
}
