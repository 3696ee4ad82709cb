/*
 * Lookups on org.json objects that accept null input: a null object, or a null, empty or "null"
 * key, returns the default string or null without reading the JSON.
 */
package com.iqiyi.basepay.util;

import org.json.JSONObject;

public class JsonUtil {
    public static String optString(JSONObject json, String key) {
        return optStringWithDefault(json, key, "");
    }
    
    public static String optStringWithDefault(JSONObject json, String key, String dvalue) {
        String rts = "";
        if(json == null || CommonUtil.isEmpty(key)){
            rts = dvalue;
        }else{
            rts = json.optString(key, dvalue);
        }
        return rts;
    }
    
    public static JSONObject optJsonObject(JSONObject json, String key){
        JSONObject jobj = null;
        if(json == null || CommonUtil.isEmpty(key)){
            return jobj;
        }
        
        // Also null when the key is absent or its value is not a JSONObject.
        jobj = json.optJSONObject(key);
        return jobj;
    }
}
