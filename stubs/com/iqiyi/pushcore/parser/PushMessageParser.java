package com.iqiyi.pushcore.parser;

import com.iqiyi.pushcore.message.PushMessage;

import org.json.JSONObject;

/**
 * Stand-in for the push core's message parser (host SDK): a JSON object message whose text is the
 * payload; anything else gives an empty payload.
 */
public class PushMessageParser {

    public PushMessage parse(String content) {
        JSONObject object = null;
        try {
            object = new JSONObject(content);
        } catch (Exception e) {
            // not a JSON object
        }
        return parseJson(object);
    }

    protected PushMessage parseJson(JSONObject object) {
        return new PushMessage(object == null ? "" : object.toString());
    }
}
