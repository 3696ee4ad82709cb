package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.http.AbsParser;

import org.json.JSONObject;

/**
 * The server's time of an echo-time reply ("data"), or null for another reply.
 */
public class TimeParser extends AbsParser<String> {

    @Override
    public String parse(JSONObject jsonObject) {
        return "A00000".equals(readString(jsonObject, "code")) ? readString(jsonObject, "data", null) : null;
    }
}
