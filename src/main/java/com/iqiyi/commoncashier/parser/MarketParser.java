/*
 * Turns the cashier/market JSON into an AdInfo: the top-level code plus one AdItem for each object
 * in the data array, with its texts, image URLs, colours and link targets copied field by field.
 */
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
        // data must be an array here; if it is missing or is an object, optJSONArray returns null
        // and the items list stays empty.
        JSONArray items = json.optJSONArray("data");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject itemJson = items.optJSONObject(i);
            // Entries that are not objects are skipped, so the item list can be shorter than the
            // array.
            if (itemJson == null) {
                continue;
            }
            AdItem item = new AdItem();
            item.type = readString(itemJson, "type");
            item.seatId = readString(itemJson, "seat_id");
            item.configId = readString(itemJson, "config_id");
            item.backgroundUrl = readString(itemJson, "background_url");
            item.iconUrl = readString(itemJson, "icon_url");
            item.buttonBgUrl = readString(itemJson, "button_bg_url");
            item.buttonText = readString(itemJson, "button_text");
            // Colour fields fall back to fixed values when absent: button text and first text to
            // "#333333", second text to "#999999".
            item.buttonTextColor = readStringOrDefault(itemJson, "button_text_color", "#333333");
            item.firstText = readString(itemJson, "first_text");
            item.firstColor = readStringOrDefault(itemJson, "first_color", "#333333");
            item.secondText = readString(itemJson, "second_text");
            item.secondColor = readStringOrDefault(itemJson, "second_color", "#999999");
            item.h5Url = readString(itemJson, "h5_url");
            item.deepLink = readString(itemJson, "deep_link");
            // AdInfo creates items up front, so adding needs no null check and an answer with no
            // entries still gives an empty list.
            info.items.add(item);
        }
        return info;
    }
}
