package com.iqiyi.finance.base;

import com.iqiyi.cable.util.StringUtils2;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * JSON解析基类，封装了一些常用的接口
 *
 */
@SuppressWarnings("serial")
public abstract class JsonBase implements Serializable {

    /**
     * Parsing string
     *
     * @param o   JSON
     * @param key string
     * @return string value
     */
    protected String getString(final JSONObject o, final String key) {
        return getString(o, key, "");
    }

    /**
     * Parsing string
     *
     * @param o            JSON
     * @param key          string
     * @param defaultValue default value
     * @return string value
     */
    protected String getString(final JSONObject o, final String key, final String defaultValue) {
        // o：JSON数据, isNullOrEmpty(key)：参数非空判断
        if (null == o || StringUtils2.isNullOrEmpty(key)) {
            // A null object or an empty key returns the default unchanged, even when that default
            // is null.
            return defaultValue;
        }
        String value = defaultValue;
        // A missing key yields the default, and any exception also leaves the default.
        try {
            // 解析并转化成字符串
            value = StringUtils2.nullToEmpty(o.optString(key, defaultValue));
        } catch (Exception e) {
        }
        return value;

    }

}
