/*
 * Reads the registry JSON written by RegistryJsonBuilder back into a RegistryBean, and offers
 * accessors that return "" for a null bean. parse keeps the raw "&"-joined strings from the nested
 * "biz_params" object. It also splits each one into the bean's matching map through parseParams,
 * which decodes values. Errors rethrow in debug builds; otherwise they are logged and null is
 * returned. The deprecated helpers work on a bare parameter string instead of a bean.
 */
package org.velreren.video.router.registry;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;
import org.velreren.video.router.utils.RouterLog;
import org.velreren.video.router.utils.StringUtils;

public class RegistryJsonUtil {

    /**
     * Extras key under which ActivityRouter finds this JSON in a QYIntent.
     */
    public static final String KEY = "reg_key";

    private RegistryJsonUtil() {
    }

    /**
     * 利用json字符串初始化RegistryBean
     *
     * @param jsonStr
     * @return
     */
    public static RegistryBean parse(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                RegistryBean bean = new RegistryBean();
                bean.biz_id = json.optString("biz_id");  //业务前缀
                bean.biz_plugin = json.optString("biz_plugin");   //业务插件名
                // When "biz_params" is absent or is not an object, the bean keeps only biz_id and
                // biz_plugin; its raw strings stay null and its maps stay empty.
                JSONObject paramJson = json.optJSONObject("biz_params");
                if (paramJson != null) {
                    // 业务的子类型
                    bean.biz_sub_id = paramJson.optString("biz_sub_id");
                    // 业务参数
                    bean.biz_params = paramJson.optString("biz_params");
                    parseParams(bean.biz_params, bean.bizParamsMap);
                    // 动态参数
                    bean.biz_dynamic_params = paramJson.optString("biz_dynamic_params");
                    parseParams(bean.biz_dynamic_params, bean.bizDynamicParams);
                    // 扩展参数
                    bean.biz_extend_params = paramJson.optString("biz_extend_params");
                    parseParams(bean.biz_extend_params, bean.bizExtendParams);
                    // 统计参数
                    bean.biz_statistics = paramJson.optString("biz_statistics");
                    parseParams(bean.biz_statistics, bean.bizStatistics);
                }
                // optString yields "" for a missing "biz_id", and ActivityRouter treats such a
                // bean as not being in registry mode.
                return bean;
            } catch (Exception e) {
                if (RouterLog.isDebug()) {
                    throw new RuntimeException(e);
                }
                RouterLog.e("error=%s", e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取业务ID
     *
     * @param bean
     * @return
     */
    public static String getBizId(RegistryBean bean) {
        return bean != null ? bean.biz_id : "";
    }

    /**
     * 获取业务子ID
     *
     * @param bean
     * @return
     */
    public static String getBizSubId(RegistryBean bean) {
        // This can still return null when the bean came from JSON without a "biz_params" object.
        return bean != null ? bean.biz_sub_id : "";
    }

    /**
     * 获取业务参数
     *
     * @param bean
     * @return
     */
    public static String getBizParams(RegistryBean bean) {
        return bean != null ? bean.biz_params : "";
    }

    /**
     * 从业务参数段中取某个key的参数值， 迁移代码使用
     *
     * @deprecated
     * @param paramStr
     * @param key
     * @return
     */
    @Deprecated
    public static String getBizParamByKey(String paramStr, String key) {
        String value = null;
        if (TextUtils.isEmpty(paramStr) || TextUtils.isEmpty(key)) {
            // Returns null, not "", for an empty string or key, and also when no entry matches.
            return value;
        }

        try {
            String[] params = paramStr.split("&");
            for (String param : params) {
                // Matching on the key plus "=" means key "id" picks "id=5" but not "idx=5". The
                // first match wins, unlike parseParams, where a later duplicate overwrites an
                // earlier one.
                if (!TextUtils.isEmpty(param) && param.startsWith(key + "=")) {
                    return StringUtils.decode(param.substring(key.length() + 1));  // 参数长度 + 1是等号长度
                }
            }
        } catch (Exception e) {
            if (RouterLog.isDebug()) {
                throw new RuntimeException(e);
            }
            RouterLog.e("error=%s", e.getMessage());
        }
        return value;
    }

    /**
     * 获取业务参数段的param map
     *
     * @deprecated
     * @param paramStr
     * @return
     */
    @Deprecated
    public static Map<String, String> getBizParamsMap(String paramStr) {

        Map<String, String> paramsMap = new ArrayMap<>();
        parseParams(paramStr, paramsMap);

        return paramsMap;
    }

    /**
     * parse param string
     *
     * @param paramStr
     * @param paramsMap
     */
    private static void parseParams(String paramStr, Map<String, String> paramsMap) {
        if (!TextUtils.isEmpty(paramStr)) {
            String[] params = paramStr.split("&");
            for (String param : params) {
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                // The -1 limit keeps a trailing empty part, so "k=" yields ["k", ""] and is stored
                // as "". "k" alone, or "=v" with its empty key, is skipped.
                String[] kv = param.split("=", -1);
                if (kv.length > 1 && !TextUtils.isEmpty(kv[0])) {
                    String key = kv[0];
                    String value = kv[1];
                    if (TextUtils.isEmpty(value)) {
                        paramsMap.put(key, "");
                    } else {
                        paramsMap.put(key, StringUtils.decode(value));
                    }
                }
            }
        }
    }
}
