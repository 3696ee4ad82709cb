package org.velreren.video.router.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.registry.RegistryJsonUtil;
import org.velreren.video.router.utils.IntentUtils;
import org.velreren.video.router.utils.UrlUtils;
import org.velreren.video.router.view.TransitionActivity;

/**
 * The route tables and their lookups: a scheme or registry JSON becomes a QYIntent, and a QYIntent
 * becomes the Intent of its Activity. Static tables come from the RouterTableInitializer* classes,
 * dynamic ones from the server (DynamicSchemeFetcher).
 */
public class RouteControlCenter {

    private static final RouteControlCenter INSTANCE = new RouteControlCenter();

    /** scheme (path segments may be ":x{name}" placeholders) to Activity class name */
    private final Map<String, String> mRouteTable = new ConcurrentHashMap<>();
    /** "bizId_subId" to the path under ActivityRouter.DEFAULT_REGISTER */
    private final Map<String, String> mMappingTable = new ConcurrentHashMap<>();
    private final List<DynamicConfig> mDynamicConfigs = new ArrayList<>();

    public static RouteControlCenter getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getRouteTable() {
        return mRouteTable;
    }

    public Map<String, String> getMappingTable() {
        return mMappingTable;
    }

    public synchronized void initDynamicConfigs(Context context, List<DynamicConfig> configs) {
        mDynamicConfigs.clear();
        addDynamicConfigs(configs);
    }

    public synchronized void addDynamicConfigs(List<DynamicConfig> configs) {
        if (configs != null) {
            mDynamicConfigs.addAll(configs);
        }
    }

    /**
     * A registry JSON goes, in this order, to its mapped route, its dynamic route or, when it names
     * a business plugin, the biz routers (type 1); its text stays in the "reg_key" extra. Any other
     * string is the route url itself.
     */
    public QYIntent getQYIntent(Context context, String scheme) {
        RouterLazyInitializer.init();
        PPRouterLazyInitializer.init();
        RegistryBean bean = null;
        if (scheme != null && scheme.trim().startsWith("{")) {
            bean = RegistryJsonUtil.parse(scheme);
        }
        if (bean == null || TextUtils.isEmpty(bean.biz_id)) {
            return new QYIntent(scheme);
        }
        String path = mMappingTable.get(registryKey(bean.biz_id, bean.biz_sub_id));
        DynamicConfig config = findByRegistry(registryKey(bean.biz_id, bean.biz_sub_id));
        QYIntent qyIntent;
        if (!TextUtils.isEmpty(path)) {
            qyIntent = new QYIntent(ActivityRouter.DEFAULT_REGISTER + path);
        } else if (config != null) {
            qyIntent = new QYIntent(config.scheme);
        } else {
            // A registry naming a business plugin goes to the biz routers (whose check may act at
            // once, so it is left to ActivityRouter); any other is an Activity route still unknown.
            qyIntent = new QYIntent(scheme);
            if (!TextUtils.isEmpty(bean.biz_plugin)) {
                qyIntent.setType(1);
            }
        }
        qyIntent.getExtras().putString(RegistryJsonUtil.KEY, scheme);
        return qyIntent;
    }

    /**
     * The dynamic route of a registry key that TransitionActivity fetched, or null if the server
     * has none either.
     */
    public QYIntent getQYIntentFromCloud(String key, String json) {
        DynamicConfig config = findByRegistry(key);
        if (config == null || TextUtils.isEmpty(config.scheme)) {
            return null;
        }
        QYIntent qyIntent = new QYIntent(config.scheme);
        qyIntent.getExtras().putString(RegistryJsonUtil.KEY, json);
        return qyIntent;
    }

    /**
     * The Intent that opens qyIntent's Activity, with path placeholders, query parameters, extras
     * and mapped registry parameters as extras. An unknown registry route opens TransitionActivity
     * while a dynamic router is set; otherwise null.
     */
    public Intent queryIntent(Context context, QYIntent qyIntent) {
        String url = qyIntent.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        Bundle extras = qyIntent.getExtras();
        String rule = findRule(path);
        String className = rule != null ? mRouteTable.get(rule) : null;
        DynamicConfig config = null;
        if (className == null) {
            config = findByScheme(path);
            if (config != null) {
                rule = config.scheme;
                className = config.activity;
            }
        }
        String regJson = extras.getString(RegistryJsonUtil.KEY);
        if (TextUtils.isEmpty(className)) {
            RegistryBean bean = RegistryJsonUtil.parse(regJson);
            if (bean == null || !ActivityRouter.getInstance().isDynamicRouterEnable()) {
                return null;
            }
            Intent intent = new Intent(context, TransitionActivity.class);
            intent.putExtra(TransitionActivity.PARAM_REGISTRY_ID, registryKey(bean.biz_id, bean.biz_sub_id));
            intent.putExtra(TransitionActivity.PARAM_REGISTRY_JSON, regJson);
            return intent;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        IntentUtils.setData(Uri.parse(url), intent);
        IntentUtils.setKeyValueInPath(rule, path, intent);
        IntentUtils.setOptionParams(url, intent);
        IntentUtils.setExtras(extras, intent);
        IntentUtils.setRegistryParams(RegistryJsonUtil.parse(regJson), config, intent);
        return intent;
    }

    private static String registryKey(String bizId, String bizSubId) {
        return bizId + "_" + (bizSubId == null ? "" : bizSubId);
    }

    /** The route table key equal to path, or a placeholder key whose other segments match it. */
    private String findRule(String path) {
        if (mRouteTable.containsKey(path)) {
            return path;
        }
        for (String rule : mRouteTable.keySet()) {
            if (rule.contains("/:") && matches(rule, path)) {
                return rule;
            }
        }
        return null;
    }

    private static boolean matches(String rule, String path) {
        if (!TextUtils.equals(UrlUtils.getScheme(rule), UrlUtils.getScheme(path))
                || !TextUtils.equals(UrlUtils.getHost(rule), UrlUtils.getHost(path))) {
            return false;
        }
        List<String> keys = UrlUtils.getPathSegments(rule);
        List<String> values = UrlUtils.getPathSegments(path);
        if (keys.size() != values.size()) {
            return false;
        }
        for (int i = 0; i < keys.size(); i++) {
            if (!keys.get(i).startsWith(":") && !keys.get(i).equals(values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private synchronized DynamicConfig findByScheme(String scheme) {
        for (DynamicConfig config : mDynamicConfigs) {
            if (TextUtils.equals(config.scheme, scheme)) {
                return config;
            }
        }
        return null;
    }

    private synchronized DynamicConfig findByRegistry(String key) {
        for (DynamicConfig config : mDynamicConfigs) {
            if (config.registry == null) {
                continue;
            }
            for (DynamicConfig.Registry registry : config.registry) {
                if (TextUtils.equals(registryKey(registry.biz_id, registry.biz_sub_id), key)) {
                    return config;
                }
            }
        }
        return null;
    }
}
