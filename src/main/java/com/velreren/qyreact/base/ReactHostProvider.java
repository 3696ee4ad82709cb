/*
 * Keeps at most one React host warmed up in the background so a screen can take it instead of
 * building its own. init must run first to bind the Application and a main-thread handler, and
 * setPreloadEnable gates everything. A delayed message initializes ReactChoreographer on the main
 * thread and launches PrepareTask, which builds the host off the main thread and posts back to
 * start its context. The context listener then loads a preparse script and marks the host ready.
 * fetchPreloadedHost hands the host over once and schedules the next warm-up, so the state lives
 * in static fields shared by the main thread and the task.
 */
package com.velreren.qyreact.base;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.ReactChoreographer;
import com.velreren.qyreact.core.QYReactConstants;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.utils.QYReactLog;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public class ReactHostProvider {

    private static final int MSG_CREATE_REACT_CONTEXT = 1;
    private static final int MSG_REACT_CHOREOGRAGHER_INIT = 2;

    /**
     * Delay of 5000 ms, used for every automatic rescheduling of the warm-up.
     */
    private static final int DELAY_MILLIS_DEFAULT = 5 * 1000;

    private static final String TAG = "ReactHostProvider";

    private static Application application;
    private static UIHandler uiHandler;
    private static QYReactHost preloadedHost;
    private static boolean preloadEnable = false;

    private static String getBaseBundlePath() {
        return "assets://" + QYReactConstants.BUNDLE_BASE;
    }

    /**
     * Repeated calls replace the Application but keep the first handler, which stays bound to the
     * main looper.
     */
    public static void init(Application app) {
        application = app;
        if (uiHandler == null) {
            uiHandler = new UIHandler(application.getMainLooper());
        }
    }

    public static void setPreloadEnable(boolean enable) {
        preloadEnable = enable;
    }

    /**
     * Returns null when preloading is off or no host has been built yet. Otherwise the held host
     * is returned once and the field is cleared, so the next call gets null until a new warm-up
     * finishes. The pending context-start message is dropped because the caller now owns the host.
     */
    public static QYReactHost fetchPreloadedHost() {

        QYReactHost host = null;

        if (preloadEnable) {

            if (preloadedHost != null) {
                host = preloadedHost;
                preloadedHost = null;
                uiHandler.removeMessages(MSG_CREATE_REACT_CONTEXT);
            }

            // fetch之后需要在holdon后继续初始化新的Host
            prepareHostDelay(DELAY_MILLIS_DEFAULT);
        }

        return host;
    }

    /**
     * Removing the pending message first means repeated calls restart the timer instead of
     * queueing several warm-ups: calls at 0 s and 3 s with 5000 ms give one run at 8 s. Does
     * nothing before init or while preloading is off.
     */
    public static void prepareHostDelay(int delayMillis) {

        if (application == null || !preloadEnable) {
            return;
        }

        uiHandler.removeMessages(MSG_REACT_CHOREOGRAGHER_INIT);
        uiHandler.sendEmptyMessageDelayed(MSG_REACT_CHOREOGRAGHER_INIT, delayMillis);
    }

    public static boolean preloadHostEnable() {
        // Reads a stored mode flag. Only the exact string "1" counts as enabled, and a missing key
        // falls back to "0".
        boolean enable = TextUtils.equals(SharedPreferencesFactory.get(application, "sp_key_rn_bundle_load_mode", "0"), "1");
        QYReactLog.d(TAG, ", preloadHostEnable:" + enable);
        return enable;
    }


    public static boolean isHostReady() {
        // Status 2 is the value the context listener sets after initialization, so a host still at
        // 1 or unset is not ready.
        return preloadEnable && preloadedHost != null && preloadedHost.getLoadStatus() == 2;
    }

    private static class UIHandler extends Handler {

        public UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_REACT_CHOREOGRAGHER_INIT:

                    // Runs on the main looper, so ReactChoreographer is initialized on the main
                    // thread before the background task builds the host.
                    ReactChoreographer.initialize();
                    new PrepareTask().execute();
                    break;

                case MSG_CREATE_REACT_CONTEXT:

                    // The started check keeps createReactContextInBackground from running twice on
                    // the same manager. Status 1 marks that creation began.
                    if (preloadedHost != null && !preloadedHost.getReactInstanceManager().hasStartedCreatingInitialContext()) {
                        preloadedHost.getReactInstanceManager().createReactContextInBackground();

                        preloadedHost.setLoadStatus(1);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    private static class PrepareTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            //正在加载Host,继续holdon
            if (QYReactEnv.hasLoadingHost()) {
                // Another host is loading, so retry after the default delay rather than build a
                // competing one.
                prepareHostDelay(DELAY_MILLIS_DEFAULT);
                return null;
            }

            // A host already held is left as it is, so a rescheduled task adds nothing.
            if (preloadedHost == null) {

                QYReactLog.d(TAG, ", prepareHost start");

                final QYReactHost host = QYReactEnv.createNewHost(application, true);
                host.setBaseBundlePath(getBaseBundlePath());


                final ReactInstanceManager manager = host.getReactInstanceManager();

                manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext context) {
                        // The listener removes itself so the preparse and status update run only
                        // for the first initialized context.
                        manager.removeReactInstanceEventListener(this);

                        preparseBasebundle(host);
                        QYReactLog.d(TAG, ", prepareHost ready");
                        host.setLoadStatus(2);
                    }
                });

                // The field is set before the message is posted, so the handler finds the host
                // when it runs on the main thread.
                preloadedHost = host;

                uiHandler.sendEmptyMessage(MSG_CREATE_REACT_CONTEXT);
            }


            return null;
        }

        /**
         * Returns null when the manager is null, has no current context, or its catalyst instance
         * is a different implementation.
         */
        private CatalystInstanceImpl getCatalystInstanceImpl(ReactInstanceManager manager) {
            CatalystInstanceImpl catalystInstance = null;

            if (manager != null) {
                ReactContext reactContext = manager.getCurrentReactContext();
                if (reactContext != null && reactContext.getCatalystInstance() instanceof CatalystInstanceImpl) {
                    catalystInstance = (CatalystInstanceImpl) reactContext.getCatalystInstance();
                }
            }
            return catalystInstance;
        }

        private void preparseBasebundle(QYReactHost host) {

            ReactInstanceManager manager = host.getReactInstanceManager();

            final CatalystInstanceImpl catalystInstance = getCatalystInstanceImpl(manager);
            // Without a concrete catalyst instance the preparse step is skipped silently. Any
            // exception from loading is logged and swallowed, so the listener still goes on to
            // mark the host ready.
            if (catalystInstance != null) {

                try {
                    String parseScript = "assets://preparse.bundle";
                    //预解析base.bundle
                    JSBundleLoader.createAssetLoader(QYReactEnv.getContext(), parseScript, false).loadScript(catalystInstance);
                } catch (Exception e) {
                    QYReactLog.e("preparseBasebundlefail:", e.getMessage());
                }

            }
        }
    }
}
