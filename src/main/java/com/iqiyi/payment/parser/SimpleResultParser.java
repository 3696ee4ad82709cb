/*
 * Reads only the top-level code and message of a reply into a PayLink, putting code in url and
 * message in title. A null reply gives null instead of a model.
 */
package com.iqiyi.payment.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.model2.PayLink;

import org.json.JSONObject;

public class SimpleResultParser extends PayBaseParser {
    @Override
    public PayBaseModel parse(JSONObject jsonObject) {
        return parseSimpleResult(jsonObject);
    }

    public PayLink parseSimpleResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PayLink result = new PayLink();
        result.url = readString(jsonObject, "code");
        result.title = readString(jsonObject, "message");
        return result;
    }
}
