/*
 * Holds static bookkeeping keyed by apk path: which components count as loaded, and one pending
 * InstallCallback per path. ArrayMap does no locking of its own, so callers hold lock around these
 * calls, as ComponentRecoveryActivity does.
 */
package com.iqiyi.dynamic.component.installer;

import android.support.v4.util.ArrayMap;

import com.iqiyi.dynamic.component.model.PluginInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ComponentRegistry {
    /**
     * Threads are named ComponentAutoLoadService_1, _2 and _3 as the pool creates them.
     */
    private static ExecutorService loadExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {

        private int threadCount;
        @Override
        public Thread newThread(Runnable r) {
            threadCount++;
            Thread t = new Thread(r);
            t.setName("ComponentAutoLoadService_" + threadCount);
            return t;
        }
    });
    static final Object lock = new Object();
    private static Map<String, PluginInfo> loadedComponents = new ArrayMap<>();
    private static Map<String, InstallCallback> pendingCallbacks = new ArrayMap<>();

    static boolean isLoaded(String apkPath) {
        return loadedComponents.containsKey(apkPath);
    }
    /**
     * A second callback for the same path replaces the first.
     */
    static void registerCallback(String apkPath, InstallCallback callback) {
        pendingCallbacks.put(apkPath, callback);
    }
    public interface InstallCallback {

    }
}
