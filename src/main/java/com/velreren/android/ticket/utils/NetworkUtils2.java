package com.velreren.android.ticket.utils;

import android.content.Context;

import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.context.QyContext;

/**
 * Network state for the ticket app. The no-argument forms ask about the application context that
 * the app's start stores in QyContext.sAppContext.
 */
public class NetworkUtils2 {

    public static boolean isNetworkAvailable() {
        return isNetworkConnected(QyContext.sAppContext);
    }

    public static boolean isNetworkConnected(Context context) {
        return context != null && NetWorkTypeUtils.isNetAvailable(context);
    }

    /** The network type code that pingbacks send as ntwk. */
    public static String getNetworkTypeCode(Context context) {
        return NetWorkTypeUtils.getNetWorkType(context);
    }

    public static NetworkStatus getNetworkType() {
        return NetWorkTypeUtils.getNetworkStatusFor4G(QyContext.sAppContext);
    }
}
