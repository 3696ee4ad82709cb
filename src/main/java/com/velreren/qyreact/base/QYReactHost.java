/*
 * Extends ReactNativeHost to load a base bundle first and then a business bundle into the same JS
 * instance, tracking progress in loadStatus. createReactContext drives the sequence. From
 * STATUS_BEFORE_LOAD it starts the context in the background, then onReactContextInitialized marks
 * the base as loaded and starts LoadJSTask. The task's result moves the status to
 * STATUS_BIZ_BUNLDE_LOADED, or back to STATUS_BASE_BUNDLE_LOADED on failure. Each change made
 * through setLoadStatus is pushed to the registered HostStatusListeners. The task loads the file
 * path, asset name or inline JS configured through setBundlePath and setJsString.
 */
package com.velreren.qyreact.base;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.lottie.LottiePackage;
import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.view.gif.ReactGifViewPackage;
import com.velreren.qyreact.view.image.QYReactImagePackage;
import com.velreren.rntablayout.TabLayoutPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class QYReactHost extends ReactNativeHost implements ReactInstanceManager.ReactInstanceEventListener {
    private static final String TAG = QYReactHost.class.getSimpleName();
    private String bundlePath;
    private BundleInfo bundleInfo;
    private String jsBundleFile;
    private String jsBundleAssetName;
    private String jsString;
    private QYReactExceptionHandler handler = null;
    private boolean isDebug = false;
    private List<ReactPackage> qyReactPackages;
    /**
     * Defaults to true, so unless it is turned off, the instance manager starts from
     * baseBundlePath instead of the business bundle.
     */
    private boolean requireBaseBundle = true;
    private String baseBundlePath;

    public static final int STATUS_BEFORE_LOAD = 0;
    public static final int STATUS_BASE_BUNDLE_LOADING = 1;
    public static final int STATUS_BASE_BUNDLE_LOADED = 2;
    public static final int STATUS_BIZ_BUNDLE_LOADING = 3;
    public static final int STATUS_BIZ_BUNLDE_LOADED = 4;
    /**
     * Moves forward from 0 to 4. Only setLoadStatus and clear change it, and clear resets it to 0.
     */
    private int loadStatus = STATUS_BEFORE_LOAD;
    /**
     * A copy-on-write set lets listeners add or remove themselves inside onStatusChange without
     * disturbing the loop, and it keeps each listener only once.
     */
    private final CopyOnWriteArraySet<HostStatusListener> mHostStatusListeners = new CopyOnWriteArraySet<>();

    public QYReactHost(Application application) {
        super(application);
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        //base.bundle 加载完成调用
        QYReactLog.d("onReactContextInitialized");
        // Runs once the context holding the base bundle is ready. Removing itself afterwards means
        // later context events start no further load unless createReactContext registers it again.
        setLoadStatus(STATUS_BASE_BUNDLE_LOADED);
        loadBizBundle();
        getReactInstanceManager().removeReactInstanceEventListener(this);
    }

    public void setRequireBaseBundle(boolean requireBaseBundle) {
        this.requireBaseBundle = requireBaseBundle;
    }

    public void setBundleInfo(BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public BundleInfo getBundleInfo() {
        return bundleInfo;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int status) {
        // Listeners are told the new value only when it differs from the old one, so setting the
        // same status twice notifies only once.
        int oldStatus = loadStatus;
        this.loadStatus = status;
        if (this.loadStatus != oldStatus) {
            for (HostStatusListener item : mHostStatusListeners) {
                item.onStatusChange(status);
            }
        }
    }

    /**
     * 初始化方法
     *
     * @param app 应用实例
     */
    public synchronized static void init(Application app) {
        QYReactEnv.init(app);
    }

    /**
     * 清理无用的 ReactNativeHost
     */
    public synchronized static void clearUnusedReactNativeHost() {
        QYReactEnv.clearUnusedReactNativeHost();
    }

    public void setCustomPackages(List<ReactPackage> packages) {
        qyReactPackages = packages;
    }

    public void setBundlePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            bundlePath = path;
            if (bundlePath.startsWith("assets://")) {
                setJSBundle("");
                path = path.substring(9);
                setJsBundleAssetName(path);
            } else if (bundlePath.startsWith("file://")) {
                path = path.substring(7);
                setJSBundle(path);
                setJsBundleAssetName("");
            } else {
                // With any other prefix, bundlePath is still replaced, but the previous file and
                // asset values stay as they were.
                QYReactLog.e("file prefix error");
            }
        }
    }

    public String getBundlePath() {
        return bundlePath;
    }

    private void setJSBundle(String jsBundlePath) {
        jsBundleFile = jsBundlePath;
    }

    private void setJsBundleAssetName(String assetName) {
        jsBundleAssetName = assetName;
    }

    public void setExceptionHandler(QYReactExceptionHandler eh) {
        handler = eh;
    }

    public QYReactExceptionHandler getExceptionHandler() {
        return handler;
    }

    public void setUseDeveloperSupport(boolean dev){
        isDebug = dev;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return isDebug;
    }

    public boolean isRequireBaseBundle() {
        return requireBaseBundle;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // Six built-in packages come first, and custom packages are appended after them in their
        // list order.
        List<ReactPackage> reactPackagesList =  new ArrayList<ReactPackage>(
                Arrays.<ReactPackage>asList(
                        new MainReactPackage(),
                        new ReactGifViewPackage(),
                        new QYReactImagePackage(),
                        new LottiePackage(),
                        new QYReactPackage(),
                        new TabLayoutPackage()
                )
        );
        if (qyReactPackages != null && !qyReactPackages.isEmpty()) {
            for (ReactPackage packageItem : qyReactPackages) {
                reactPackagesList.add(packageItem);
            }
        }
        return reactPackagesList;
    }

    @Override
    public String getJSBundleFile() {
        // An empty path becomes null, which createReactInstanceManager checks before falling back
        // to the asset name.
        return TextUtils.isEmpty(jsBundleFile) ? null : jsBundleFile;
    }

    @Override
    public String getBundleAssetName() {
        return jsBundleAssetName;
    }

    public void setJsString(String jsString) {
        this.jsString = jsString;
    }

    public  String getJsString() {
        return this.jsString;
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

        // The handler is read only here, and ReactNativeHost creates the instance manager on first
        // getReactInstanceManager, so setExceptionHandler must be called before that.
        builder.setNativeModuleCallExceptionHandler(handler);

        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        String jsBundlePath = null;
        if (isRequireBaseBundle()) {
            jsBundlePath = getBaseBundlePath();
        } else {
            jsBundlePath = getJSBundleFile();
            if (jsBundlePath == null)
                jsBundlePath = "assets://" + getBundleAssetName();
        }
        // The path is null only when the base bundle is required and no base path was set; in that
        // case no bundle file is given to the builder.
        if (jsBundlePath != null) {
            QYReactLog.d(TAG, ", jsBundlePath:", jsBundlePath);
            builder.setJSBundleFile(jsBundlePath);
        }
        return builder.build();
    }

    private String getBaseBundlePath() {
        return baseBundlePath;
    }

    public void setBaseBundlePath(String baseBundlePath) {
        this.baseBundlePath = baseBundlePath;
    }

    public interface HostStatusListener {
        void onStatusChange(int status);
    }

    public void addHostStatusListener(HostStatusListener listener) {
        mHostStatusListeners.add(listener);
    }

    public void removeHostStatusListener(HostStatusListener listener) {
        mHostStatusListeners.remove(listener);
    }

    /**
     * Safe to call repeatedly, because the action depends on loadStatus. From STATUS_BEFORE_LOAD
     * it starts loading the base bundle, during base loading it only waits for the callback, once
     * the base is loaded it starts the business load, and in any later state it does nothing.
     */
    public void createReactContext() {
        final ReactInstanceManager reactInstanceManager = getReactInstanceManager();
        switch (loadStatus) {
            case STATUS_BEFORE_LOAD:
                // This guard prevents a second background creation when the manager has already
                // begun one.
                if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                    QYReactLog.d("createReactContextInBackground:");
                    reactInstanceManager.addReactInstanceEventListener(this);
                    reactInstanceManager.createReactContextInBackground();
                    setLoadStatus(STATUS_BASE_BUNDLE_LOADING);
                }
                break;
            // While the base bundle is still loading, only the listener is registered, so the
            // business load starts from onReactContextInitialized when the base finishes.
            case STATUS_BASE_BUNDLE_LOADING:
                //base开始加载，创建reactContext，但是base未加载完成
                reactInstanceManager.addReactInstanceEventListener(this);
                break;
            case STATUS_BASE_BUNDLE_LOADED:
                //base加载完成，加载biz.bundle
                loadBizBundle();
                break;
            // During or after the business load nothing is done, so repeated calls never start a
            // second task.
            default:
                break;
        }
    }

    private void loadBizBundle() {
        // The status moves to loading before the task starts, which makes createReactContext
        // ignore calls made while the task runs.
        setLoadStatus(STATUS_BIZ_BUNDLE_LOADING);
        mLoadJSTask = new LoadJSTask(this);
        // Runs on the shared thread pool instead of AsyncTask's default serial executor.
        mLoadJSTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private LoadJSTask mLoadJSTask;

    @Override
    public void clear() {
        // The status is assigned directly instead of through setLoadStatus, so listeners are not
        // told of this reset.
        loadStatus = STATUS_BEFORE_LOAD;
        if (mLoadJSTask != null) {
            // cancel(true) may interrupt a running load, and a cancelled task never reaches
            // onPostExecute, so the status stays at STATUS_BEFORE_LOAD.
            mLoadJSTask.cancel(true);
        }
        getReactInstanceManager().removeReactInstanceEventListener(this);
        super.clear();
    }

    /**
     * 加载JS异步任务
     */
    private static class LoadJSTask extends AsyncTask<Context, Boolean, Boolean> {
        WeakReference<QYReactHost> hostRef;

        public LoadJSTask(QYReactHost host) {
            hostRef = new WeakReference<>(host);
        }

        /**
         * Returns null when there is no manager, no current context, or a catalyst instance of
         * another type. In that case doInBackground loads nothing.
         */
        private CatalystInstanceImpl getCatalystInstanceImpl(ReactInstanceManager reactInstanceManager) {
            if (reactInstanceManager != null) {
                ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
                if (reactContext != null) {
                    if (reactContext.getCatalystInstance() instanceof CatalystInstanceImpl) {
                        return (CatalystInstanceImpl) reactContext.getCatalystInstance();
                    }
                }
            }
            return null;
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            boolean success = false;
            QYReactHost host = hostRef.get();
            if (host != null && !isCancelled()) {
                // In developer-support mode with dev support enabled, the JS comes from the dev
                // server, so the task reports success without loading any file.
                if (host.getUseDeveloperSupport()) {
                    ReactInstanceManager manager = host.getReactInstanceManager();
                    /*开发模式下使用 dev JS 时，直接视为加载成功*/
                    if (manager != null && manager.getDevSupportManager().getDevSupportEnabled()) {
                        return true;
                    }
                }
                // Sources are tried in order: file path, then asset name, then inline JS. The
                // first non-empty one is loaded, and only that one.
                String jsBundlePath = host.getJSBundleFile();
                CatalystInstanceImpl catalystInstanceImpl = getCatalystInstanceImpl(host.getReactInstanceManager());
                if (catalystInstanceImpl != null) {
                    try {
                        if (!TextUtils.isEmpty(jsBundlePath)) {
                            QYReactLog.d("load biz.bundle:", jsBundlePath);
                            JSBundleLoader bundleLoader = JSBundleLoader.createFileLoader(jsBundlePath);
                            bundleLoader.loadScript(catalystInstanceImpl);
                            success = true;
                        } else if (!TextUtils.isEmpty(host.getBundleAssetName())) {
                            jsBundlePath = ("assets://" + host.getBundleAssetName());
                            QYReactLog.d("load biz.bundle:", jsBundlePath);
                            JSBundleLoader bundleLoader = JSBundleLoader.createAssetLoader(QYReactEnv.getContext(), jsBundlePath, false);
                            bundleLoader.loadScript(catalystInstanceImpl);
                            success = true;
                        } else if (!TextUtils.isEmpty(host.getJsString())) {
                            // The inline JS is written as UTF-8 to a temporary file in the cache
                            // directory, then loaded as a file. The inner finally deletes the file
                            // once loadScript returns or throws.
                            File jsFile = File.createTempFile("biz", ".bundle", QYReactEnv.getContext().getCacheDir());
                            try {
                                FileOutputStream out = new FileOutputStream(jsFile);
                                try {
                                    out.write(host.getJsString().getBytes("UTF-8"));
                                } finally {
                                    out.close();
                                }
                                JSBundleLoader loader = JSBundleLoader.createFileLoader(jsFile.getPath());
                                loader.loadScript(catalystInstanceImpl);
                                success = true;
                            } finally {
                                jsFile.delete();
                            }
                        }

                    } catch (Exception e) {
                        // Any load failure is only logged, and success stays false.
                        QYReactLog.e("load biz bundle fail:", e.getMessage());
                    }
                }
                // In developer-support mode the result is true even when nothing was loaded.
                // Otherwise it is true only after a loadScript call returns, so a missing catalyst
                // instance gives false.
                return success || host.getUseDeveloperSupport();
            }
            // If the host was garbage-collected or the task was cancelled before it began, the
            // result is false.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            QYReactLog.d("biz bundle load end, startApp:", result);
            // A failed load returns status to STATUS_BASE_BUNDLE_LOADED so createReactContext can
            // retry. A cancelled task never reaches this method.
            QYReactHost host = hostRef.get();
            if (host != null) {
                host.setLoadStatus(result ? STATUS_BIZ_BUNLDE_LOADED : STATUS_BASE_BUNDLE_LOADED);
            }
        }
    }
}
