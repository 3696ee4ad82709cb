/*
 * Sets the library up with baseline components. It first registers the default collector url and
 * the parameter appenders in the shared registry. It then builds a PingbackInitializer with
 * logger, network-type delegate, interceptor, exception reporter and QoS monitoring, and runs
 * init; failures there are logged rather than thrown.
 */
package org.velreren.android.pingback;

import android.content.Context;

import com.velreren.baselib.net.NetworkInfoUtils;

import org.velreren.android.bizexception.SimpleExceptionReporter;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.baseline.interceptor.BaselineInterceptor;
import org.velreren.android.pingback.baseline.logger.BaselinePingbackLogger;
import org.velreren.android.pingback.baseline.params.LongyuanActCommonParameter;
import org.velreren.android.pingback.baseline.params.NetworkSecurityParameters;
import org.velreren.android.pingback.bizreport.IBizExceptionReporter;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextBaselineImpl;
import org.velreren.android.pingback.nettype.NetworkTypeDelegate;

public class PingbackInitHelper {

    private PingbackInitHelper() {

    }

    public static void initPingbackManager(Context context) {
        initPingbackManager(context, null);
    }

    public static void initPingbackManager(Context context, PingbackContext pingbackContext) {
        // Adapts the library's reporter callback to SimpleExceptionReporter under the "analytics"
        // module, with the proportion given against a base of 100.
        IBizExceptionReporter bizExceptionReporter = new IBizExceptionReporter() {
            @Override
            public void report(String tag, String message, Throwable throwable, boolean obfuscate, int proportion) {
                SimpleExceptionReporter.prepare()
                        .setModule("analytics")
                        .setLevel(2)
                        .setTag(tag)
                        .setProportion(proportion, 100)
                        .setDetail(message)
                        .setThrowable(throwable, obfuscate)
                        .report();
            }
        };

        // One instance serves as the default appender and for both act paths, so all of them share
        // the same common parameters.
        final LongyuanActCommonParameter parameter = new LongyuanActCommonParameter();

        final PingbackParameterRegistry registry = PingbackParameterRegistry.getInstance();
        registry.registerDefaultUrl("http://collector.example/v5/alt/act");
        registry.registerDefaultCommonParameterAppender(parameter);
        registry.registerNetworkSecurityParameterAppender(new NetworkSecurityParameters());

        registry.registerCommonParameterAppender("/v5/alt/act", parameter);
        registry.registerCommonParameterAppender("/v5/mbd/act", parameter);

        // A null context falls back to the baseline implementation, which is what the one-argument
        // overload gets.
        if (pingbackContext == null) {
            pingbackContext = new PingbackContextBaselineImpl();
        }

        // init throws on a second call or when the application context is null, and a null context
        // makes the constructor throw; catching here turns these into a log entry. The registry
        // calls above sit outside the try and run again on every call.
        try {
            final PingbackInitializer initializer = new PingbackInitializer(context)
                    .setPingbackContext(pingbackContext)
                    .setLogger(new BaselinePingbackLogger())
                    .setNetworkTypeDelegate(new BaselineNetworkTypeUtils())
                    .setDebugMode(DebugLog.isDebug())
                    .addInterceptor(new BaselineInterceptor())
                    .setBizExceptionReporter(bizExceptionReporter)
                    .setMonitorQos(true);

            initializer.init();

        } catch (Exception e) {
            DebugLog.e("PingbackInitHelper", e);
        }
    }

    /**
     * Passes each query straight to NetworkInfoUtils with the given context.
     */
    private static class BaselineNetworkTypeUtils implements NetworkTypeDelegate {

        @Override
        public boolean isNetAvailable(Context context) {
            return NetworkInfoUtils.isNetAvailable(context);
        }

        @Override
        public String getNetworkType(Context context) {
            return NetworkInfoUtils.getNetworkType(context);
        }

        @Override
        public String getWifiMac(Context context) {
            return NetworkInfoUtils.getWifiMac(context);
        }
    }

}
