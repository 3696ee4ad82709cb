/*
 * Keeps a process-wide registry that maps each bizId to one QYReactHost plus the set of view
 * unique IDs attached to it, and decides when a host is reused, rebuilt or discarded.
 * makeReactNativeHost is the entry point: for an unknown bizId it takes a preloaded host from
 * ReactHostProvider when the bundle needs the base bundle and debug is off, and otherwise builds
 * one with createNewHost followed by setHostParams. For a known bizId it rebuilds the host when
 * the debug mode, bundle path or liveness no longer fit. Views detach through
 * removeReactViewUniqueID, and clearUnusedReactNativeHost then clears and drops any host left with
 * no IDs. The registry and stored Application are static, and every public method that reads or
 * writes the registry is synchronized on the class.
 */
package com.velreren.qyreact.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.base.QYReactExceptionHandler;
import com.velreren.qyreact.base.QYReactHost;
import com.velreren.qyreact.base.ReactHostProvider;
import com.velreren.qyreact.exception.QYReactExceptionHandlerBaseImpl;
import com.velreren.qyreact.modules.IQYReactPackageProvider;
import com.velreren.qyreact.modules.QYReactPackageManager;
import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QYReactEnv {

    /**
     * Size threshold for the new-host path: only when more than this many hosts are registered
     * does makeReactNativeHost sweep unused hosts first, so with 3 entries the sweep runs and with
     * 2 it does not.
     */
    private static final int INITIAL_NUMBER = 2;

    public static final String BUNDLE_PATH = "bundlepath";
    public static final String BIZ_ID = "bizId";
    public static final String MAIN_COMPONENT_NAME = "mainComponentName";
    public static final String INIT_PROPS = "initprops";
    public static final String IS_DEBUG = "isdebug";

    /**
     * 全局ApplicationContext
     */
    private static Application mContext;

    /**
     * Read only inside createNewHost, where null falls back to QYReactExceptionHandlerBaseImpl, so
     * setting it later does not change hosts already built.
     */
    private static QYReactExceptionHandler.IQYReactExceptionHandler customReactExceptionHandler;

    /**
     * bizId -> Host 及其关联的 ReactView UniqueID
     */
    private static ArrayMap<String, HostValue> sReactHostMap = new ArrayMap<>();


    /**
     * A host counts as in use while its ID set is non-empty; being a HashSet, adding the same ID
     * twice counts once, so a single removal frees it.
     */
    public static class HostValue {
        public QYReactHost reactHost;
        public HashSet<String> reactviewUniqueIDList = new HashSet<>();

        public HostValue(QYReactHost reactHost, String uniqueID) {
            this.reactHost = reactHost;
            reactviewUniqueIDList.add(uniqueID);
        }

        public void addUniqueID(String uniqueID) {
            reactviewUniqueIDList.add(uniqueID);
        }

        public void removeUniqueID(String uniqueID) {
            reactviewUniqueIDList.remove(uniqueID);
        }

        public boolean isUsing() {
            return reactviewUniqueIDList.size() > 0;
        }

        /**
         * Nulling the reference after clear makes a repeated call do nothing.
         */
        public void clearHost() {
            if (reactHost != null) {
                reactHost.clear();
                reactHost = null;
            }
        }
    }

    /**
     * makeReactNativeHost also overwrites this Application whenever it is handed an Activity.
     */
    public static synchronized void init(Application application) {
        mContext = application;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Registers uniqueID against the host for the parcel's bizId, creating, reusing or rebuilding
     * that host; with a non-Activity context, init must already have stored the Application, since
     * it is passed to createNewHost and bundle parsing.
     */
    public static synchronized void makeReactNativeHost(Context context, HostParamsParcel parcelable,
                                                        String baseBundlePath, String uniqueID) {

        boolean requireBaseBundle;
        // Any other context type leaves the stored Application unchanged.
        if (context instanceof Activity) {
            mContext = ((Activity) context).getApplication();
        }
        /**
         * 检查该bizId是否已有Host
         */
        QYReactHost reactHostInstance = getReactHostByBizId(parcelable.getBizId());
        if (reactHostInstance == null) {
            requireBaseBundle = checkRequireBaseBundle(mContext, parcelable);
            // 如果该模块依赖基础框架包, 并且非Debug模式, 则直接使用ReactHostProvider的缓存
            QYReactHost reactHost = null;
            // The preload cache is used only for base-bundle modules outside debug mode;
            // fetchPreloadedHost may return null, which falls through to building a new host.
            if (requireBaseBundle && !parcelable.getDebugMode()) {
                reactHost = ReactHostProvider.fetchPreloadedHost();
                if (reactHost != null) {
                    setHostParams(reactHost, parcelable, baseBundlePath);
                }
            }
            // 未缓存的情况, 新建reactHost
            if (reactHost == null) {
                QYReactLog.d(" create new ReactNativeHost:", parcelable.getBizId(),
                        ", sReactHostMap.size:", sReactHostMap.size());
                reactHost = createNewHost(mContext, requireBaseBundle);
                setHostParams(reactHost, parcelable, baseBundlePath);
            }
            // 超过2个时清理未使用的Host
            if (sReactHostMap.size() > INITIAL_NUMBER) {
                clearUnusedReactNativeHost();
            }
            // A fresh HostValue starts its ID set with just this view.
            sReactHostMap.put(parcelable.getBizId(), new HostValue(reactHost, uniqueID));
        } else {
            // 如果现有的实例依赖的Debug 模式与参数不同,或者 参数存在bundlepath等的变化,或者实例已失效,就重新init,
            if (reactHostInstance.getUseDeveloperSupport() != parcelable.getDebugMode()
                    || (!TextUtils.isEmpty(reactHostInstance.getBundlePath())
                    && !TextUtils.equals(reactHostInstance.getBundlePath(), parcelable.getBundlePath())
                    && !hostIsUsing(parcelable.getBizId()))
                    || !isActive(reactHostInstance)) {
                // Reached when the debug flag differs, when the stored bundle path is non-empty,
                // differs from the requested one and no view is attached, or when isActive fails;
                // the old host is cleared and replaced like a first creation but without the
                // preload cache, and the new HostValue starts its ID set from uniqueID alone.
                reactHostInstance.clear();
                requireBaseBundle = checkRequireBaseBundle(mContext, parcelable);
                reactHostInstance = createNewHost(mContext, requireBaseBundle);
                setHostParams(reactHostInstance, parcelable, baseBundlePath);
                sReactHostMap.put(parcelable.getBizId(), new HostValue(reactHostInstance, uniqueID));
            }

            // With no BundleInfo from the caller, the host's own info, possibly from the rebuild
            // above, is copied onto the parcel so the view sees the same bundle metadata.
            if (parcelable.getBundleInfo() == null) {
                // 存在host的情况, 从host取bundleInfo传入view
                BundleInfo bundleInfo = reactHostInstance.getBundleInfo();
                parcelable.setBundleInfo(bundleInfo);
            }
            // Runs for both reuse and rebuild; after a rebuild the ID is already present and the
            // set ignores the duplicate.
            sReactHostMap.get(parcelable.getBizId()).addUniqueID(uniqueID);
            QYReactLog.d("current host:", parcelable.getBizId(), ", attach reactView count : " , sReactHostMap.get(parcelable.getBizId()).reactviewUniqueIDList.size());
            // Unlike the new-host branch this sweep has no size threshold, and it cannot drop this
            // bizId because uniqueID was just added.
            clearUnusedReactNativeHost();
        }

    }

    /**
     * False for a bizId with no entry.
     */
    private static boolean hostIsUsing(String bizID) {
        HostValue hostValue = sReactHostMap.get(bizID);
        return hostValue != null && hostValue.isUsing();
    }


    /**
     * 移除reactView对应的UniqueID
     */
    public static synchronized void removeReactViewUniqueID(String bizID, String viewUniqueID) {
        QYReactLog.d("removeReactViewUniqueID:", viewUniqueID, ",bizID:" , bizID);
        // Only the ID is removed; the host stays registered until a later
        // clearUnusedReactNativeHost sweeps it, and unknown bizIds or IDs are ignored.
        HostValue hostValue = sReactHostMap.get(bizID);
        if (hostValue != null) {
            hostValue.removeUniqueID(viewUniqueID);
        }
    }

    public static synchronized QYReactHost getReactHostByBizId(String bizId) {
        // Both lookups run under the class lock, so the entry cannot disappear between them.
        return sReactHostMap.get(bizId) == null ? null : sReactHostMap.get(bizId).reactHost;
    }

    /**
     * Matches by reference against each host's current context. Returns the first match, or null
     * if none matches. This method is synchronized, like the mutators.
     */
    public static synchronized String getReactContextBizId(ReactContext reactContext) {
        QYReactHost reactHost;
        for (int i = 0; i < sReactHostMap.size(); i++) {
            String bizId = sReactHostMap.keyAt(i);
            reactHost = sReactHostMap.get(sReactHostMap.keyAt(i)).reactHost;
            if (reactHost != null && reactHost.getReactInstanceManager() != null) {
                if (reactHost.getReactInstanceManager().getCurrentReactContext() == reactContext) {
                    return bizId;
                }
            }
        }

        return null;
    }

    /**
     * 是否需要加载基础框架包JS
     */
    private static boolean checkRequireBaseBundle(Application application, HostParamsParcel parcelable) {
        // Defaults to true; only bundle info reporting getSplited() == 0 marks the module as not
        // needing the base bundle.
        boolean requireBaseJSBundle = true;
        String bundlePath = parcelable.getBundlePath();
        // An inline JS string skips bundle parsing and keeps the default of true.
        if (TextUtils.isEmpty(parcelable.getJsString())) {
            BundleInfo bundleInfo = parcelable.getBundleInfo();
            if (bundleInfo == null) {
                // Parsed info is stored on the parcel, so setHostParams and the view reuse it; if
                // parsing returns null the default of true stands.
                bundleInfo = BundleInfo.parseBundle(application, bundlePath);
                parcelable.setBundleInfo(bundleInfo);
            }
            if (bundleInfo != null && bundleInfo.getSplited() == 0) {
                requireBaseJSBundle = false;
            }
        }
        return requireBaseJSBundle;
    }

    /**
     * Builds a host that is not yet pointed at any bundle; custom packages are set only when at
     * least one provider exists, providers returning null packages are skipped, and callers here
     * always follow with setHostParams.
     */
    public static QYReactHost createNewHost(Application application, boolean requireBaseBundle) {

        final QYReactHost reactHost = new QYReactHost(application);
        reactHost.setRequireBaseBundle(requireBaseBundle);
        // 此处处理ReactPackage
        final List<IQYReactPackageProvider> providers = QYReactPackageManager.getProvider();
        if (providers != null && providers.size() > 0) {
            List<ReactPackage> customReactPackageList = new ArrayList<>();
            for (IQYReactPackageProvider provider : providers) {
                if (provider.getPackages() != null) {
                    customReactPackageList.addAll(provider.getPackages());
                }
            }
            reactHost.setCustomPackages(customReactPackageList);
        }
        QYReactExceptionHandler exceptionHandler = new QYReactExceptionHandler();
        exceptionHandler.setHandler(
                customReactExceptionHandler == null ? new QYReactExceptionHandlerBaseImpl() : customReactExceptionHandler
        );
        reactHost.setExceptionHandler(exceptionHandler);
        return reactHost;
    }

    /**
     * Copies bundle path, debug flag, bundle info and JS string from the parcel, then tags the
     * exception handler with the bizId and, when bundle info exists, its version.
     */
    public static void setHostParams(QYReactHost reactHost, HostParamsParcel paramsParcel, String baseBundlePath) {

        reactHost.setBundlePath(paramsParcel.getBundlePath());
        reactHost.setBaseBundlePath(baseBundlePath);
        reactHost.setUseDeveloperSupport(paramsParcel.getDebugMode());
        reactHost.setBundleInfo(paramsParcel.getBundleInfo());
        reactHost.setJsString(paramsParcel.getJsString());
        QYReactExceptionHandler exceptionHandler = reactHost.getExceptionHandler();
        if (exceptionHandler != null) {
            exceptionHandler.setBizId(paramsParcel.getBizId());
            if (paramsParcel.getBundleInfo() != null) {
                exceptionHandler.setBundleVersion(String.valueOf(paramsParcel.getBundleInfo().getVersion()));
            }
        }
        // Kept last so the instance manager is created only after every setter above has run.
        reactHost.getReactInstanceManager(); // 初始化ReactInstanceManager
    }

    /**
     * 清理所有没有使用的Host
     */
    public static synchronized void clearUnusedReactNativeHost() {
        // Iterator.remove keeps removal legal mid-iteration; each dropped host is cleared before
        // its entry goes.
        Iterator<Map.Entry<String, HostValue>> iterator = sReactHostMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HostValue> entry = iterator.next();
            HostValue value = entry.getValue();

            if (!value.isUsing()) {
                QYReactLog.d("host unused,remove, bizId:", entry.getKey());
                value.clearHost();
                iterator.remove();
            }
        }
    }

    /**
     * True while the manager is still creating its first context, or once it holds a context with
     * an active catalyst instance; false for a null host or manager.
     */
    public static boolean isActive(ReactNativeHost reactNativeHost) {
        return reactNativeHost != null
                && reactNativeHost.getReactInstanceManager() != null
                && (
                // hasStartedCreatingInitialContext 中间状态, 表示正在加载
                reactNativeHost.getReactInstanceManager().hasStartedCreatingInitialContext()
                        ||
                        //getCurrentReactContext不为空 表示加载完成并无异常
                        reactNativeHost.getReactInstanceManager().getCurrentReactContext() != null
                                && reactNativeHost.getReactInstanceManager().getCurrentReactContext().hasActiveCatalystInstance()
        );
    }

    /**
     * 是否存在依赖基础包且加载状态不为4的Host
     */
    public static synchronized boolean hasLoadingHost() {
        QYReactHost reactHost;
        boolean reactNativeHostLoaded = false;
        for (int i = 0; i < sReactHostMap.size(); i++) {
            reactHost = sReactHostMap.get(sReactHostMap.keyAt(i)).reactHost;
            if (reactHost != null) {
                // Hosts without the base bundle never count; the first base-bundle host whose load
                // status is anything but 4 ends the loop with true.
                if (reactHost.isRequireBaseBundle() && reactHost.getLoadStatus() != 4) {
                    reactNativeHostLoaded = true;
                    break;
                }
            }
        }
        return reactNativeHostLoaded;
    }


    public static void setExceptionHandler(QYReactExceptionHandler.IQYReactExceptionHandler exceptionHandler) {
        customReactExceptionHandler = exceptionHandler;
    }
}
