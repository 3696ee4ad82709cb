/*
 * Builds and extends the registration JSON passed to a plugin. The input either wraps business
 * parameters under "biz_params" already or is the bare parameter object; RegJsonParser turns both
 * forms into a root whose "biz_params" object can be edited in place. Errors are rethrown as
 * RuntimeException in debug builds and only logged otherwise.
 */
package com.velreren.baselib.util;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class RegJsonHelper {

    /**
     * 添加扩展参数
     * @param json json
     * @param extendParams  扩展参数
     * @return new json string
     */
    public static String appendExtendParams(String json, Map<String, String> extendParams) {
        // Null or empty json, or no extra parameters, returns json untouched without parsing it.
        if (!TextUtils.isEmpty(json) && (extendParams != null) && !extendParams.isEmpty()) {
            try {
                RegJsonParser parser = new RegJsonParser(json).parse();
                JSONObject defaultParams = parser.getBizParams();
                JSONObject root = parser.getRoot();
                /*
                在原有的biz_extend_params后拼接扩展参数
                格式：|k1|=|v1||k2|=|v2| ...
                 */
                String extendParamString = defaultParams.optString("biz_extend_params");
                StringBuilder builder = new StringBuilder(extendParamString);
                for (Map.Entry<String, String> entry : extendParams.entrySet()) {
                    // Each entry is appended as |key|=|value|. An existing "|a|=|1|" plus the
                    // entry b→2 becomes "|a|=|1||b|=|2|", and a null key or value appears as the
                    // text null.
                    builder.append("|").append(entry.getKey()).append("|")
                            .append("=")
                            .append("|").append(entry.getValue()).append("|");
                }
                // defaultParams is the same object held inside root, so this put changes what
                // root.toString() produces below.
                defaultParams.put("biz_extend_params", builder.toString());

                // The result is re-serialized from the parsed tree, so whitespace from the input
                // is not kept.
                return root.toString();
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    DebugLog.e("RegJsonHelper", "", e);
                }
            }
        }
        // Also reached in release builds after an error is logged, in which case the original
        // string is returned unchanged.
        return json;
    }

    /**
     * 生成插件使用的标准json，将bizParams放入到biz_params中
     * @param bizParams 解析好的业务参数
     * @return 标准json
     */
    public static JSONObject generateStandardRegJson(JSONObject bizParams) {
        if (bizParams == null) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("biz_params", bizParams);
            json.put("biz_plugin", "com.iqiyi.paopao");
            json.put("biz_id", "7");
        } catch (JSONException e) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException(e);
            } else {
                DebugLog.e("RegJsonHelper", "generateStandardRegJson", e);
            }
        }
        // json is null only when bizParams is null. After a JSONException in a release build, the
        // partly filled object is returned.
        return json;
    }

    private static class RegJsonParser {
        private String json;
        private JSONObject root;
        private JSONObject bizParams;

        public RegJsonParser(String json) {
            this.json = json;
        }

        public JSONObject getRoot() {
            return root;
        }

        public JSONObject getBizParams() {
            return bizParams;
        }

        /**
         * Must run before getRoot and getBizParams, which return null until then, and throws
         * JSONException on malformed input. If "biz_params" is missing or is not an object, the
         * whole input is treated as bare parameters and wrapped, so {"x":1} becomes a root whose
         * biz_params is {"x":1}, with biz_plugin and biz_id added.
         */
        public RegJsonParser parse() throws JSONException {
            root = new JSONObject(json);
            bizParams = root.optJSONObject("biz_params");
            if (bizParams == null) {
                bizParams = root;
                root = generateStandardRegJson(bizParams);
            }
            return this;
        }
    }
}
