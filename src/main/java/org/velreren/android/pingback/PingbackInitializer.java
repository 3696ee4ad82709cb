/*
 * Collects configuration through chained setters and applies it once to the library's global state
 * in init. init adds the interceptors to the internal manager, then sets the application context,
 * logger, network delegate, debug mode, QoS switch and exception reporter, and finally initializes
 * the manager. A static flag rejects a second init from any instance, and start begins sending
 * only after init has succeeded.
 */
package org.velreren.android.pingback;

import android.content.Context;

import java.util.ArrayList;

import org.velreren.android.pingback.bizreport.IBizExceptionReporter;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextEmptyImpl;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.logger.IPingbackLogger;
import org.velreren.android.pingback.nettype.NetworkTypeDelegate;

public final class PingbackInitializer {

    private Context mContext; // Make sure TO use application context to prevent memory leaks!
    private IPingbackLogger mLogger;
    private NetworkTypeDelegate mNetworkTypeDelegate;
    private PingbackContext mPingbackContext;
    private boolean mDebugMode = false;
    private boolean mMonitorQos = true;
    private IBizExceptionReporter mBizExceptionReporter;

    private PingbackManagerInternal mPingbackManagerInternal;
    private ArrayList<PingbackInterceptor> mPingbackInterceptors;

    /**
     * Static, so it is shared by every initializer instance; it becomes true only as the last step
     * of a successful init.
     */
    private static boolean sInitialized = false;

    public PingbackInitializer(Context context) {
        // Keeps only the application context, so an Activity passed in is not held; a null context
        // throws here, before init can check it.
        this.mContext = context.getApplicationContext();
    }

    private static void setInitialized(boolean initialized) {
        sInitialized = initialized;
    }

    public synchronized void init() {
        // The flag is set last, so an exception thrown earlier in init leaves it false and init
        // can be tried again.
        if (sInitialized) {
            throw new AlreadyInitializedException();
        } else {
            // getApplicationContext can return null, and that is the case rejected here.
            if (mContext == null) {
                throw new MissingNecessaryComponentException("Context");
            }

            if (mPingbackContext == null) {
                mPingbackContext = PingbackContextEmptyImpl.getInstance();
            }

            mPingbackManagerInternal = PingbackManagerInternal.getInstance();

            // Interceptors are registered in the order they were added, before the manager is
            // initialized.
            if (mPingbackInterceptors != null && !mPingbackInterceptors.isEmpty()) {
                for (int i = 0; i < mPingbackInterceptors.size(); i++) {
                    mPingbackManagerInternal.addInterceptor(mPingbackInterceptors.get(i));
                }
            }

            PingbackContextHolder.setContext(mContext);
            // The logger and network delegate replace the library defaults only when set, while
            // the exception reporter below is passed even when null.
            if (mLogger != null) {
                PingbackLog.setLogger(mLogger);
            }
            if (mNetworkTypeDelegate != null) {
                PingbackNetworkUtils.setDelegate(mNetworkTypeDelegate);
            }
            PingbackLog.setDebugMode(mDebugMode);
            QosMonitor.getInstance().setEnabled(mMonitorQos);
            PingbackBizExceptionUtils.setReporter(mBizExceptionReporter);
            // Called only after every global helper above is configured.
            PingbackManagerInternal.init(mContext, mPingbackContext);

            setInitialized(true);
        }
    }

    public PingbackInitializer setPingbackContext(PingbackContext pingbackContext) {
        this.mPingbackContext = pingbackContext;
        return this;
    }

    public PingbackInitializer setBizExceptionReporter(IBizExceptionReporter reporter) {
        this.mBizExceptionReporter = reporter;
        return this;
    }

    public PingbackInitializer setLogger(IPingbackLogger logger) {
        this.mLogger = logger;
        return this;
    }

    public PingbackInitializer setNetworkTypeDelegate(NetworkTypeDelegate networkTypeDelegate) {
        this.mNetworkTypeDelegate = networkTypeDelegate;
        return this;
    }

    public PingbackInitializer setDebugMode(boolean debugMode) {
        this.mDebugMode = debugMode;
        return this;
    }

    public PingbackInitializer setMonitorQos(boolean enable) {
        this.mMonitorQos = enable;
        return this;
    }

    public PingbackInitializer addInterceptor(PingbackInterceptor interceptor) {
        // The list is created on first use, and every interceptor passed in is appended as given,
        // nulls included.
        if (mPingbackInterceptors == null) {
            mPingbackInterceptors = new ArrayList<>(5);
        }

        mPingbackInterceptors.add(interceptor);

        return this;
    }

    public void start() {
        // Does nothing until init has run, and uses mPingbackManagerInternal, which only this
        // instance's init assigns.
        if (sInitialized) {
            mPingbackManagerInternal.startPingback();
        }
    }

    static class AlreadyInitializedException extends PingbackRuntimeException {
        private static final String MSG = "PingbackManager is already initialized.";

        public AlreadyInitializedException() {
            super(MSG);
        }
    }

    static class MissingNecessaryComponentException extends PingbackRuntimeException {
        private static final String MSG_FORMAT = "Failed to initialize PingbackManager, %s is Missing";

        public MissingNecessaryComponentException(String component) {
            // The component name fills the %s, for example "Context".
            super(String.format(MSG_FORMAT, component));
        }
    }
}
