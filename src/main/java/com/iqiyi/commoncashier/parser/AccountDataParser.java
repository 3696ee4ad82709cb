/*
 * Turns the account/data JSON into an AccountDataResponse: code and message come from the top
 * level; url, user_id, items, coin rates and pay options come from the data object. Each list is
 * created even when data or its array is missing, so callers get empty lists, not null.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.AccountDataResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads account/data.action: the user id, pay items, coin rates and amount options.
 */
public class AccountDataParser extends PayBaseParser {

    @Override
    public PayBaseModel parse(JSONObject json) {
        AccountDataResponse response = new AccountDataResponse();
        response.code = readString(json, "code");
        response.message = readString(json, "message");
        JSONObject data = readObj(json, "data");
        response.url = readString(data, "url");
        response.userId = readString(data, "user_id");
        response.items = new ArrayList<>();
        // A missing data object or items array leaves the list empty; an entry that is not an
        // object still adds an Item.
        JSONArray items = data == null ? null : data.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            AccountDataResponse.Item item = new AccountDataResponse.Item();
            item.id = readString(items.optJSONObject(i), "id");
            response.items.add(item);
        }
        response.coinRates = new ArrayList<>();
        JSONArray rates = data == null ? null : data.optJSONArray("coin_rates");
        for (int i = 0; rates != null && i < rates.length(); i++) {
            AccountDataResponse.CoinRate rate = new AccountDataResponse.CoinRate();
            // An entry that is not an object gives rate 0; an object without a numeric rate gives
            // NaN, which is optDouble's default.
            rate.rate = rates.optJSONObject(i) == null ? 0 : rates.optJSONObject(i).optDouble("rate");
            response.coinRates.add(rate);
        }
        // Uses CashierInfoParser's option reader, so each option's index is its position among the
        // options that were kept.
        response.payOptions = CashierInfoParser.parseOptions(data == null ? null : data.optJSONArray("pay_options"));
        return response;
    }
}
