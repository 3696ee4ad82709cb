/*
 * Turns a JSON array of scheme entries into DynamicConfig objects, one per element in array order,
 * each with an activity, a scheme, a list of biz_id/biz_sub_id pairs and a map of parameter
 * mappings keyed by registry_param. Missing string keys become "" through optString.
 */
package org.velreren.video.router.dynamic;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DynamicConfigParser {

    private DynamicConfigParser() {
    }

    public static List<DynamicConfig> parse(JSONArray schemes) {
        if (schemes == null) {
            // A null array gives an immutable empty list, so callers must not add to the result.
            return Collections.emptyList();
        }

        List<DynamicConfig> configs = new ArrayList<>();
        for (int i = 0; i < schemes.length(); ++i) {
            JSONObject scheme = schemes.optJSONObject(i);

            DynamicConfig config = new DynamicConfig();
            config.activity = scheme.optString("activity");
            config.scheme = scheme.optString("scheme");
            config.registry = parseRegistry(scheme.optJSONArray("registry"));
            config.mapping = parseMapping(scheme.optJSONArray("mapping"));

            configs.add(config);
        }

        return configs;
    }

    private static List<DynamicConfig.Registry> parseRegistry(JSONArray regs) {
        if (regs == null) {
            // A missing "registry" array gives an immutable empty list.
            return Collections.emptyList();
        }

        List<DynamicConfig.Registry> registries = new ArrayList<>();
        for (int i = 0; i < regs.length(); ++i) {
            JSONObject item = regs.optJSONObject(i);

            DynamicConfig.Registry registry = new DynamicConfig.Registry();
            registry.biz_id = item.optString("biz_id");
            registry.biz_sub_id = item.optString("biz_sub_id");

            registries.add(registry);
        }

        return registries;
    }

    private static Map<String, DynamicConfig.ParamMapping> parseMapping(JSONArray mapping) {
        if (mapping == null) {
            // Unlike parseRegistry, a missing "mapping" array yields null rather than an empty
            // map, so DynamicConfig.mapping may be null.
            return null;
        }

        // ArrayMap is a memory-light map suited to the small number of mappings per scheme.
        Map<String, DynamicConfig.ParamMapping> paramMapping = new ArrayMap<>();
        for (int i = 0; i < mapping.length(); ++i) {
            JSONObject item = mapping.optJSONObject(i);

            DynamicConfig.ParamMapping param = new DynamicConfig.ParamMapping();
            param.registry_param = item.optString("registry_param");
            param.intent_param = item.optString("intent_param");
            param.type = item.optString("type");

            // Entries with an empty registry_param are dropped, and on duplicate keys the later
            // one wins: two items both with "id" leave only the second.
            if (!TextUtils.isEmpty(param.registry_param)) {
                paramMapping.put(param.registry_param, param);
            }
        }

        return paramMapping;
    }
}
