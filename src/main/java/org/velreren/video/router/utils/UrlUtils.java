/*
 * Static helpers that parse a URL string with android.net.Uri and return one part of it (path
 * segments, scheme, port, host or query parameters), plus one that returns the URL with a query
 * parameter appended. Each getter logs null or empty input and returns an empty value (an empty
 * list or map, null, or -1) without parsing.
 */
package org.velreren.video.router.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 *     desc   : Url解析工具类
 * </pre>
 */
public final class UrlUtils {
    private static final String TAG = "ActivityRouter_UrlUtils";

    private UrlUtils() {
    }

    /**
     * 获取URI中的每一段path
     *
     * @param url URL地址
     * @return path列表
     */
    public static List<String> getPathSegments(String url) {
        List<String> pathSegments;
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "UrlUtils->getPathSegments url is empty!");
            pathSegments = new ArrayList<>();
        } else {
            Uri uri = Uri.parse(url);
            pathSegments = uri.getPathSegments();
        }
        return pathSegments;
    }

    /**
     * 获取URI中的scheme
     *
     * @param url URL地址
     * @return scheme字符串
     */
    public static String getScheme(String url) {
        // Also null for a relative URL such as "/a/b", which has no scheme.
        String scheme = null;
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "UrlUtils->getScheme url is empty!");
        } else {
            Uri uri = Uri.parse(url);
            scheme = uri.getScheme();
        }
        return scheme;
    }

    /**
     * 获取URI中的port
     *
     * @param url URL地址
     * @return port值，url为空时返回-1
     */
    public static int getPort(String url) {
        int port = -1;
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "UrlUtils->getPort url is empty!");
        } else {
            Uri uri = Uri.parse(url);
            port = uri.getPort();
        }
        return port;
    }

    /**
     * 获取URI中的host
     *
     * @param url URL地址
     * @return host地址
     */
    public static String getHost(String url) {
        String host = null;
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "UrlUtils->getHost url is empty!");
        } else {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
        }
        return host;
    }

    /**
     * 获取URI中的参数
     *
     * @param url URL地址
     * @return key-value形式的参数列表
     */
    public static HashMap<String, String> getParameters(String url) {
        // Never returns null, so callers can look up keys without a null check.
        HashMap<String, String> paramsMap = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "UrlUtils->getParameters url is empty!");
            return paramsMap;
        }
        try {
            Uri uri = Uri.parse(url);
            // Each name appears once in the set, so for "?a=1&a=2&b=3" the map holds a=1 and b=3,
            // because getQueryParameter returns the first decoded value.
            Set<String> parameterNames = uri.getQueryParameterNames();
            if (parameterNames != null) {
                for (String parameterName : parameterNames) {
                    paramsMap.put(parameterName, uri.getQueryParameter(parameterName));
                }
            }
        } catch (Exception e) {
            // Opaque URIs such as "mailto:x?a=1" make Uri throw; the map is returned as filled so
            // far.
            LogUtils.e(TAG, "UrlUtils -> getParameters exception=" + e);
        }
        return paramsMap;
    }

    /**
     * 添加query参数到URL的末尾
     *
     * @param oldUrl 原始URL
     * @param key    参数key
     * @param value  参数value
     * @return 返回添加参数后的新链接
     */
    public static String addQueryParameters(String oldUrl, String key, String value) {
        // Starting from the input means any failure returns the URL unchanged.
        String newUrl = oldUrl;
        try {
            Uri uri = Uri.parse(oldUrl);
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter(key, value);
            newUrl = uriBuilder.build().toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "UrlUtils->addQueryParameters exception=" + e);
        }
        return newUrl;
    }

}
