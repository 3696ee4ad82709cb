/*
 * Turns a React Native ReadableMap into an org.json JSONObject by walking its keys and switching
 * on each value's bridge type. Nested maps and arrays recurse through convertMapToJson and
 * convertArrayToJson, which call each other, so a tree of any depth is copied into new JSON
 * objects.
 */
package com.velreren.qyreact.utils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS maps as JSON.
 */
public class ReactJsonUtil {

    /**
     * A null map yields an empty object rather than null. Numbers always go in as doubles through
     * getDouble, so a JS 3 comes out as 3.0 in the JSON. A type not listed falls to default, and
     * that key is left out.
     */
    public static JSONObject convertMapToJson(ReadableMap map) throws JSONException {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        ReadableMapKeySetIterator keys = map.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            switch (map.getType(key)) {
                case Null:
                    json.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    json.put(key, map.getBoolean(key));
                    break;
                case Number:
                    json.put(key, map.getDouble(key));
                    break;
                case String:
                    json.put(key, map.getString(key));
                    break;
                case Map:
                    json.put(key, convertMapToJson(map.getMap(key)));
                    break;
                case Array:
                    json.put(key, convertArrayToJson(map.getArray(key)));
                    break;
                default:
                    break;
            }
        }
        return json;
    }

    /**
     * Uses the same type switch as convertMapToJson, appending in index order so positions match
     * the JS array. An unlisted type is skipped, which moves each later element down by one.
     * Unlike the map method, it has no null check on array.
     */
    private static JSONArray convertArrayToJson(ReadableArray array) throws JSONException {
        JSONArray json = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    json.put(JSONObject.NULL);
                    break;
                case Boolean:
                    json.put(array.getBoolean(i));
                    break;
                case Number:
                    json.put(array.getDouble(i));
                    break;
                case String:
                    json.put(array.getString(i));
                    break;
                case Map:
                    json.put(convertMapToJson(array.getMap(i)));
                    break;
                case Array:
                    json.put(convertArrayToJson(array.getArray(i)));
                    break;
                default:
                    break;
            }
        }
        return json;
    }
}
