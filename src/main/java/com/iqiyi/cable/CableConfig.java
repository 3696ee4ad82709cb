/*
 * Holds process-wide settings: the active config instance, plus optional static hooks for looking
 * up modules and converting callbacks. Subclasses can override the instance methods to change
 * logging, the call mode, the thread callbacks run on, one-way calls, a size limit, and the values
 * returned when a call can't complete.
 */
package com.iqiyi.cable;

import com.iqiyi.cable.process.CableLog;
import com.iqiyi.cable.process.Preconditions;

import java.lang.reflect.Array;

public class CableConfig {
    private static CableConfig config;
    private static ModuleProvider moduleProvider;
    private static Swapper swapper;

    public static void setConfig(CableConfig c) {
        if (c == null) {
            config = createDefault();
        } else {
            config = c;
        }
    }

    private static CableConfig createDefault() {
        return new CableConfig();
    }

    public static CableConfig getInstance() {
        Preconditions.checkNotNull(config, "Cable not init");
        return config;
    }

    public static void setModuleProvider(CableConfig.ModuleProvider provider) {
        moduleProvider = provider;
    }

    public static ModuleProvider getModuleProvider() {
        return moduleProvider;
    }

    public static Swapper getSwapper() {
        return swapper;
    }

    public static void setSwapper(Swapper swapper) {
        CableConfig.swapper = swapper;
    }

    public LogListener createLogListener() {
        return new CableLog.DefaultLogListener();
    }

    public boolean isDebugMode() {
        return false;
    }

    /**
     * Read by ProxyHandler.shouldUseRemote. Mode 0 or any unknown value always skips the
     * process-alive check. Mode 1 skips it only for the main package process, mode 2 only for
     * other processes, and mode 3 never skips it.
     */
    public int getCallMode() {
        return 0;
    }

    public boolean isCallbackOnMain() {
        return true;
    }

    public boolean isOneway() {
        return false;
    }

    public int getMaxParcelSize() {
        return 800 * 1024;
    }

    /**
     * Gives the fallback result when a call can't produce one: false for boolean, 0 for other
     * non-void primitives, "" for String, an empty array of the component type (e.g. new int[0]
     * for int[]), and null otherwise.
     */
    public Object getDefaultValue(Class<?> returnType) {
        Object value = null;
        if (returnType.isPrimitive()) {
            if (returnType != Void.TYPE) {
                if (returnType == Boolean.TYPE) {
                    value = Boolean.FALSE;
                } else {
                    value = 0;
                }
            }
        } else if (returnType == String.class) {
            value = "";
        } else if (returnType.isArray()) {
            value = Array.newInstance(returnType.getComponentType(), 0);
        }
        return value;
    }

    public interface Swapper {
        ResultCallback swap(Object callback);

        Object swapBack(ResultCallback callback);
    }

    public interface ModuleProvider {
        Object getModule(String implClass);
    }

    public interface LogListener {
        void onInfo(String tag, String msg);

        void onDebug(String tag, String msg);

        void onError(String tag, String msg);
    }
}
