/*
 * Hands out module objects. In the target process it returns a fresh instance of the
 * implementation class; elsewhere, or if instantiation fails, it returns a dynamic proxy whose
 * calls ProxyHandler forwards to that process. init must run first to store the Context and the
 * config, which getContext checks with Preconditions.
 */
package com.iqiyi.cable;

import android.content.Context;

import com.iqiyi.cable.process.CableLog;
import com.iqiyi.cable.process.Preconditions;
import com.iqiyi.cable.process.ProcessUtils;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cable {
    private static Context context;
    private static final Map<String, Object> proxyCache = new ConcurrentHashMap<>();

    public static <T> T getModule(Class<T> refClass, Class<? extends T> implClass, String processName) {
        Preconditions.checkModuleClasses(refClass, implClass);
        // If instantiation fails, for example because there is no public no-argument constructor,
        // the call falls back to a proxy.
        if (ProcessUtils.isCurrentProcess(getContext(), processName)) {
            T instance = instantiate(implClass);
            if (instance != null) {
                return instance;
            }
        }
        return createProxy(refClass, implClass.getName(), processName);
    }

    private static <T> T createProxy(Class<T> refClass, String implClass, String processName) {
        // The key joins the class name and the process name, so each pair shares one cached proxy.
        String key = implClass + processName;
        if (proxyCache.containsKey(key)) {
            Object instance = proxyCache.get(key);
            if (instance != null) {
                return (T) instance;
            }
        }
        T instance = (T) Proxy.newProxyInstance(refClass.getClassLoader(), new Class<?>[]{refClass}, new ProxyHandler(processName, implClass));
        proxyCache.put(key, instance);
        return instance;
    }

    private static <T> T instantiate(Class<? extends T> implClass) {
        T instance = null;
        try {
            instance = implClass.newInstance();
        } catch (Exception e) {
            CableLog.error("Cable", "newInstance err %s", e);
        }
        return instance;
    }

    public static <T> T getRemoteModule(Class<T> refClass, String implClass, String processName) {
        // Unlike getModule, this always returns a proxy, even in the target process, where it only
        // logs.
        if (ProcessUtils.isCurrentProcess(getContext(), processName)) {
            CableLog.debug("Cable", "getModule isCurrentProcess");
        }
        return createProxy(refClass, implClass, processName);
    }

    public static boolean isDebugMode() {
        return CableConfig.getInstance().isDebugMode();
    }

    public static Context getContext() {
        Preconditions.checkNotNull(context, "Cable not init");
        return context;
    }

    static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, CableConfig config) {
        // A null config is replaced by a default CableConfig.
        Cable.context = context;
        CableConfig.setConfig(config);
    }

}
