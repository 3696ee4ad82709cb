package com.iqiyi.payment.parser;

import com.iqiyi.payment.model2.PayItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the titles and items of a pay result's "nodeLocation" block into PayItems.
 */
public class NodeLocationParser {

    /**
     * Null in, null out.
     */
    public static PayItem parseTitle(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PayItem item = new PayItem();
        item.name = jsonObject.optString("name");
        item.value = jsonObject.optString("value");
        item.unit = jsonObject.optString("unit");
        return item;
    }

    /**
     * Null for a missing array; entries that are not objects are skipped.
     */
    public static List<PayItem> parseItems(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<PayItem> items = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            PayItem item = parseTitle(jsonArray.optJSONObject(i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
