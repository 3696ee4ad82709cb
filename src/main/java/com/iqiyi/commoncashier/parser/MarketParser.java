package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.AdInfo;
import com.iqiyi.commoncashier.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads cashier/market: the marketing entries of a result page.
 */
public class MarketParser extends PayBaseParser {

    @Override
    public PayBaseModel parse(JSONObject json) {
        AdInfo info = new AdInfo();
        info.code = readString(json, "code");
        JSONArray items = json.optJSONArray("data");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o == null) {
                continue;
            }
            AdItem item = new AdItem();
            item.type = readString(o, "type");
            item.seatId = readString(o, "seat_id");
            item.configId = readString(o, "config_id");
            item.backgroundUrl = readString(o, "background_url");
            item.iconUrl = readString(o, "icon_url");
            item.buttonBgUrl = readString(o, "button_bg_url");
            item.buttonText = readString(o, "button_text");
            item.buttonTextColor = readStringOrDefault(o, "button_text_color", "#333333");
            item.firstText = readString(o, "first_text");
            item.firstColor = readStringOrDefault(o, "first_color", "#333333");
            item.secondText = readString(o, "second_text");
            item.secondColor = readStringOrDefault(o, "second_color", "#999999");
            item.h5Url = readString(o, "h5_url");
            item.deepLink = readString(o, "deep_link");
            info.items.add(item);
        }
        return info;
    }
}
