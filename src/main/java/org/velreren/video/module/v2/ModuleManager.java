package org.velreren.video.module.v2;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.icommunication.ipc.ProcessUtil;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.internal.ModuleCenter;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

/**
 * MM v2 facade: modules register a typed API object by name, and callers in the same process get
 * it back as that API type. Module-to-process bindings are shared with the app's other processes
 * through DispatcherReceiver broadcasts; cross-process calls go through DispatcherProvider.
 */
@Keep
public final class ModuleManager {
    private static final String TAG = "MMV2_ModuleManager";

    private static Context sContext;
    private static String sProcessName;
    private static boolean sEnableCable;

    private ModuleManager() {
    }

    /**
     * Stores the context and process name, then asks the other processes for their module map.
     */
    public static void init(Application application, String processName) {
        sContext = application.getApplicationContext();
        sProcessName = processName;
        DispatcherReceiver.notifyToSync();
    }

    public static void initCable(boolean enable) {
        sEnableCable = enable;
    }

    public static boolean isCableEnabled() {
        return sEnableCable;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getCurrentProcessName() {
        if (TextUtils.isEmpty(sProcessName)) {
            sProcessName = ProcessUtil.getProcessNameInner();
        }
        return sProcessName;
    }

    public static void registerModule(String moduleName, Object module) {
        ModuleCenter.getInstance().registerModule(moduleName, module);
    }

    public static void unregisterModule(String moduleName) {
        ModuleCenter.getInstance().unregisterModule(moduleName);
    }

    /**
     * The module registered under this name in this process, else the instance a registration
     * class recorded for it, as the given API type; null when there is none or it has another type.
     */
    public static <T> T getModule(String moduleName, Class<T> api) {
        Object module = ModuleCenter.getInstance().getModule(moduleName);
        if (module == null && !TextUtils.isEmpty(moduleName)) {
            String impl = ModuleCenter.getInstance().getModuleImpl(moduleName);
            module = impl != null ? ModuleCenter.getInstance().getModuleInstance(impl) : null;
        }
        if (api.isInstance(module)) {
            return api.cast(module);
        }
        LogUtils.w(TAG, "getModule: no ", api.getName(), " for ", moduleName, ", found ", module);
        return null;
    }

    public static IDownloadApi getDownloadModule() {
        return getModule("download", IDownloadApi.class);
    }

    public static IQYPageApi getQYPageModel() {
        return getModule("qypage", IQYPageApi.class);
    }
}
