/*
 * Hands the whole reply to the PayResponse2 constructor, so all field mapping for pay-info replies
 * lives in that model rather than in this parser.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model2.PayResponse2;

import org.json.JSONObject;

public class PayInfoParser extends PayBaseParser {
    @Override
    public PayBaseModel parse(JSONObject jsonObject) {
        return parsePayInfo(jsonObject);
    }

    public PayResponse2 parsePayInfo(JSONObject jsonObject) {
        return new PayResponse2(jsonObject);
    }
}
