/*
 * Fills an Intent with extras taken from a route. Path placeholders and query parameters come from
 * UrlUtils, and registry parameter maps are renamed and typed through a DynamicConfig mapping.
 * Each setter writes into the Intent it is given and returns that same Intent, so a caller can
 * chain them. Later writes under the same extra name replace earlier ones, so the order of the
 * calls decides which value wins.
 */
package org.velreren.video.router.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.registry.RegistryBean;

public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Pairs the segments of the route pattern with the segments of the actual path by position.
     * The path must have at least as many segments as the pattern. For example, pattern
     * "/user/:i{id}" and path "/user/42" put the int extra "id" = 42.
     */
    public static Intent setKeyValueInPath(String uri, String path, Intent intent) {
        List<String> keyList = UrlUtils.getPathSegments(uri);
        List<String> valueList = UrlUtils.getPathSegments(path);
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            // Only segments that start with ':' are placeholders. Literal segments are matched by
            // position and then skipped.
            if (!key.startsWith(":")) {
                continue;
            }
            // The extra name is the text between the braces, so a placeholder segment must contain
            // both '{' and '}'.
            String name = key.substring(key.indexOf('{') + 1, key.indexOf('}'));
            // The character right after ':' selects the type. For ":{name}" it is '{', which falls
            // to the default branch and stores a String.
            char type = key.charAt(1);
            String value = valueList.get(i);
            switch (type) {
                case 'i':
                    intent.putExtra(name, StringUtils.toInt(value, 0));
                    break;
                case 'l':
                    intent.putExtra(name, StringUtils.toLong(value, 0L));
                    break;
                case 'f':
                    intent.putExtra(name, StringUtils.toFloat(value, 0F));
                    break;
                case 'd':
                    intent.putExtra(name, StringUtils.toDouble(value, 0D));
                    break;
                case 'c':
                    // An empty segment stores a space char instead of failing on charAt(0).
                    intent.putExtra(name, TextUtils.isEmpty(value) ? ' ' : value.charAt(0));
                    break;
                default:
                    intent.putExtra(name, value);
            }
        }
        return intent;
    }

    public static Intent setOptionParams(String path, Intent intent) {
        Map<String, String> params = UrlUtils.getParameters(path);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }

    public static Intent setExtras(Bundle extras, Intent intent) {
        intent.putExtras(extras);
        return intent;
    }

    public static Intent setData(Uri data, Intent intent) {
        intent.setData(data);
        return intent;
    }

    /**
     * Copies the four registry maps in this order. If a name appears in more than one map, the
     * extra written last wins. A null registry or config leaves the intent unchanged.
     */
    public static Intent setRegistryParams(RegistryBean registry, DynamicConfig config, Intent intent) {
        if (registry != null && config != null) {
            putRegistryParams(registry.bizParamsMap, config.mapping, intent);
            putRegistryParams(registry.bizDynamicParams, config.mapping, intent);
            putRegistryParams(registry.bizExtendParams, config.mapping, intent);
            putRegistryParams(registry.bizStatistics, config.mapping, intent);
        }
        return intent;
    }

    /**
     * A key found in the mapping is written under the mapped intent name with the mapped type. A
     * key that is mapped to null is dropped. A key with no mapping is copied as a String under its
     * own name.
     */
    private static void putRegistryParams(Map<String, String> params, Map<String, DynamicConfig.ParamMapping> mapping, Intent intent) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (mapping != null && mapping.containsKey(key)) {
                DynamicConfig.ParamMapping paramMapping = mapping.get(key);
                if (paramMapping != null) {
                    putExtraByType(paramMapping.intent_param, entry.getValue(), paramMapping.type, intent);
                }
            } else {
                intent.putExtra(key, entry.getValue());
            }
        }
    }

    private static void putExtraByType(String name, String value, String paramType, Intent intent) {
        // If the mapping has no target name or no type, nothing is written for that key.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(paramType)) {
            return;
        }
        switch (paramType) {
            case "int":
                intent.putExtra(name, StringUtils.toInt(value, 0));
                break;
            case "long":
                intent.putExtra(name, StringUtils.toLong(value, 0L));
                break;
            case "boolean":
                intent.putExtra(name, StringUtils.toBoolean(value, false));
                break;
            case "float":
                intent.putExtra(name, StringUtils.toFloat(value, 0F));
                break;
            case "double":
                intent.putExtra(name, StringUtils.toDouble(value, 0D));
                break;
            // "string" and any type not listed here store the raw String value.
            case "string":
            default:
                intent.putExtra(name, value);
        }
    }

    /**
     * Any exception thrown while reading the extras is swallowed, so the method returns null
     * instead of throwing.
     */
    public static String getStringExtra(Intent intent, String name) {
        String result = null;
        try {
            result = intent.getStringExtra(name);
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

}
