package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import org.json.JSONObject;

/**
 * Parses movie ticket render ads; the creative stays the JSON that the render template reads.
 */
public class MovieTicketADParser extends CupidJsonParser<JSONObject> {

    @Override
    public JSONObject getCreativeObject(JSONObject root) {
        return root;
    }
}
