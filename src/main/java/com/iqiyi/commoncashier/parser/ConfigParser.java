/*
 * Reads only the top-level code and message of a gift-receiving answer into an AdReceiveResult;
 * any data block is ignored.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.AdReceiveResult;

import org.json.JSONObject;

/**
 * Reads the answer of receiving a marketing gift.
 */
public class ConfigParser extends PayBaseParser {

    @Override
    public PayBaseModel parse(JSONObject json) {
        AdReceiveResult result = new AdReceiveResult();
        result.code = readString(json, "code");
        result.message = readString(json, "message");
        return result;
    }
}
