package com.iqiyi.passportsdk.external.http;

import org.json.JSONObject;

/**
 * Turns a reply's JSON into the request's entity. Must accept null.
 */
public interface IParser<T> {
    T parse(JSONObject jsonObject);
}
