package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import org.json.JSONObject;

/**
 * Parses app-related render ads; the creative stays the JSON that the render template reads.
 */
public class AppRelateADParser extends CupidJsonParser<JSONObject> {

    @Override
    public JSONObject getCreativeObject(JSONObject root) {
        return root;
    }
}
