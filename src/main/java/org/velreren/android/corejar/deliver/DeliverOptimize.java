package org.velreren.android.corejar.deliver;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * The switch of the optimised delivery (cached user data, pooled tasks), kept in the app's
 * preferences under KEY; off until "1" is stored.
 */
public class DeliverOptimize {

    public static final String KEY = "deliver_optimize_enable";

    public static boolean isDeliverOptimizeEnable() {
        return QyContext.sAppContext != null
                && "1".equals(SharedPreferencesFactory.get(QyContext.sAppContext, KEY, "0"));
    }
}
