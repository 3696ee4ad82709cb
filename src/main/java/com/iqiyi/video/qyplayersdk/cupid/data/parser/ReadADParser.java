package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import org.json.JSONObject;

/**
 * Parses reading render ads; the creative stays the JSON that the render template reads.
 */
public class ReadADParser extends CupidJsonParser<JSONObject> {

    @Override
    public JSONObject getCreativeObject(JSONObject root) {
        return root;
    }
}
