/*
 * Assembles the registry JSON string that RegistryJsonUtil.parse reads back into a RegistryBean. A
 * caller passes numeric ids to the constructor, chains the plugin and parameter setters that fill
 * four maps, then calls build. build flattens each map into an "&"-joined key=value string with
 * encoded values. It nests the four strings and the sub id in a "biz_params" object beside
 * "biz_id" and "biz_plugin".
 */
package org.velreren.video.router.registry;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.utils.LogUtils;
import org.velreren.video.router.utils.StringUtils;

public class RegistryJsonBuilder {
    private static final String TAG = "RegistryJsonBuilder";
    private String biz_id;
    private String biz_sub_id;
    private String biz_plugin;

    private Map<String, String> biz_params = new ArrayMap<>();
    private Map<String, String> biz_dynamic_params = new ArrayMap<>();
    private Map<String, String> biz_extend_params = new ArrayMap<>();
    private Map<String, String> biz_statistics = new ArrayMap<>();

    /**
     * Ids are stored as decimal text, so 12 becomes "12".
     */
    public RegistryJsonBuilder(int bizId, int bizSubId) {
        biz_id = String.valueOf(bizId);
        biz_sub_id = String.valueOf(bizSubId);
    }

    public RegistryJsonBuilder bizPlugin(String plugin) {
        biz_plugin = plugin;
        return this;
    }

    public RegistryJsonBuilder addBizParams(String key, String value) {
        biz_params.put(key, value);
        return this;
    }

    /**
     * putAll replaces the values of keys that were already added.
     */
    public RegistryJsonBuilder addBizParams(Map<String, String> params) {
        biz_params.putAll(params);
        return this;
    }

    public RegistryJsonBuilder addBizDynamicParams(String key, String value) {
        biz_dynamic_params.put(key, value);
        return this;
    }

    public RegistryJsonBuilder addBizExtendParams(String key, String value) {
        biz_extend_params.put(key, value);
        return this;
    }

    public RegistryJsonBuilder addBizStatistics(String key, String value) {
        biz_statistics.put(key, value);
        return this;
    }


    /**
     * Keys are written as given and only values pass through StringUtils.encode; entries follow
     * the map's iteration order, and an empty map gives "". For entries a→1 and b→2 the result is
     * "a=" plus encoded "1", then "&", then "b=" plus encoded "2".
     */
    private String buildParamStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A separator goes before each entry except the first, which is detected by the text
            // still being empty.
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(StringUtils.encode(entry.getValue()));
        }
        return sb.toString();
    }

    public String build() {
        try {
            JSONObject json = new JSONObject();
            json.put("biz_id", biz_id);
            // A null or empty plugin is written as "", so the key is present in every built JSON.
            json.put("biz_plugin", TextUtils.isEmpty(biz_plugin) ? "" : biz_plugin);
            JSONObject paramJson = new JSONObject();
            paramJson.put("biz_sub_id", biz_sub_id);
            paramJson.put("biz_params", buildParamStr(biz_params));
            paramJson.put("biz_dynamic_params", buildParamStr(biz_dynamic_params));
            paramJson.put("biz_extend_params", buildParamStr(biz_extend_params));
            paramJson.put("biz_statistics", buildParamStr(biz_statistics));
            json.put("biz_params", paramJson);
            return json.toString();
        } catch (JSONException e) {
            // Debug builds fail loudly, while release builds log the error and fall through to
            // return "".
            if (LogUtils.isDebug()) {
                throw new RuntimeException(e);
            }
            LogUtils.e(TAG, "error=" + e);
        }
        return "";
    }
}
