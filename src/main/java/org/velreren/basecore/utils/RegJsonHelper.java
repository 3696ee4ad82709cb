/*
 * Builds and edits registration JSON strings whose payload sits under a biz_params object.
 * RegJsonProvider parses the input and, if biz_params is absent, wraps the whole object as
 * biz_params in a standard envelope. Both append overloads then extend the biz_extend_params
 * string inside that payload and serialize the outer object. Failures throw in debug builds;
 * otherwise they are logged and the input is returned unchanged.
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class RegJsonHelper
{
    public static final String TAG = "RegJsonHelper";

    /**
     * Adds one pair in the form |key|=|value|; for example, with an empty biz_extend_params, key a
     * and value 1 give |a|=|1|. An empty regJson is returned as is.
     */
    public static String append(String regJson, String key, String value)
    {
        if (TextUtils.isEmpty(regJson)) {
            return regJson;
        }
        try {
            RegJsonProvider regJsonProvider = new RegJsonProvider(regJson).invoke();
            JSONObject subJO = regJsonProvider.getSubJO();
            JSONObject regJO = regJsonProvider.getRegJO();
            String bizExtendParams = subJO.optString("biz_extend_params");
            StringBuilder sb = new StringBuilder(bizExtendParams);
            sb.append("|").append(key).append("|").append("=").append("|").append(value).append("|");
            subJO.put("biz_extend_params", sb.toString());
            // regJO is the outer object and holds subJO, so the returned text carries the updated
            // payload.
            return regJO.toString();
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException(e);
            }
            DebugLog.e(TAG, "", e);
        }
        return regJson;
    }

    /**
     * Uses the same encoding as the single-pair overload, appending each map entry in the map's
     * iteration order; a null or empty map leaves regJson untouched.
     */
    public static String append(String regJson, Map<String, String> params)
    {
        if (TextUtils.isEmpty(regJson) || params == null || params.isEmpty()) {
            return regJson;
        }
        try {
            RegJsonProvider regJsonProvider = new RegJsonProvider(regJson).invoke();
            JSONObject subJO = regJsonProvider.getSubJO();
            JSONObject regJO = regJsonProvider.getRegJO();
            String bizExtendParams = subJO.optString("biz_extend_params");
            StringBuilder sb = new StringBuilder(bizExtendParams);
            for (Map.Entry<String, String> entry: params.entrySet()) {
                sb.append("|").append(entry.getKey()).append("|").append("=").append("|").append(entry.getValue()).append("|");
            }
            subJO.put("biz_extend_params", sb.toString());
            return regJO.toString();
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException(e);
            }
            DebugLog.e(TAG, "", e);
        }
        return regJson;
    }

    /**
     * Wraps the parsed bizParamsJson as biz_params with fixed biz_plugin and biz_id values. Empty
     * input gives an empty string. Invalid JSON throws in debug mode; otherwise it is logged and
     * the result is {}, because parsing fails before any put.
     */
    public static String generateStandardRegJsonStr(String bizParamsJson)
    {
        if (TextUtils.isEmpty(bizParamsJson)) {
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONObject bizParams = new JSONObject(bizParamsJson);
            jsonObject.put("biz_params", bizParams);
            jsonObject.put("biz_plugin", "com.iqiyi.paopao");
            jsonObject.put("biz_id", "7");
        } catch (JSONException e) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException(e);
            }
            DebugLog.e(TAG, "generateStandardRegJson", e);
        }
        return jsonObject.toString();
    }

    /**
     * Object form of the same envelope; the given object is stored in it by reference, and null
     * input returns null.
     */
    public static JSONObject generateStandardRegJsonObj(JSONObject bizParamsJObj)
    {
        if (bizParamsJObj == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("biz_params", bizParamsJObj);
            jsonObject.put("biz_plugin", "com.iqiyi.paopao");
            jsonObject.put("biz_id", "7");
        } catch (JSONException e) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException(e);
            }
            DebugLog.e(TAG, "generateStandardRegJson", e);
        }
        return jsonObject;
    }

    private static class RegJsonProvider
    {
        private String mRegJson;
        private JSONObject mRegJO;
        private JSONObject mSubJO;

        public RegJsonProvider(String regJson)
        {
            mRegJson = regJson;
        }

        public JSONObject getRegJO()
        {
            return mRegJO;
        }

        public JSONObject getSubJO()
        {
            return mSubJO;
        }

        /**
         * Must be called before the getters, which return null until then. Given {"a":1} with no
         * biz_params, mSubJO becomes that object and mRegJO becomes the envelope holding it under
         * biz_params.
         */
        public RegJsonProvider invoke() throws JSONException
        {
            mRegJO = new JSONObject(mRegJson);
            mSubJO = mRegJO.optJSONObject("biz_params");
            if (mSubJO == null) {
                mSubJO = mRegJO;
                mRegJO = RegJsonHelper.generateStandardRegJsonObj(mRegJO);
            }
            return this;
        }
    }
}
