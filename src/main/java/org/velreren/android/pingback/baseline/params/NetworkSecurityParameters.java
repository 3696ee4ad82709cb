/*
 * Adds MAC, language and GPS fields from the shared pingback context to a pingback, and returns
 * false with no changes when no context exists.
 */
package org.velreren.android.pingback.baseline.params;

import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.params.PingbackParameterAppender;

/**
 * network security related parameters
 */
public final class NetworkSecurityParameters implements PingbackParameterAppender {
    @Override
    public boolean appendParameter(Pingback pingback) {
        PingbackContext pingbackContext = PingbackManager.getPingbackContext();
        if (pingbackContext == null) {
            return false;
        }

        String mac = pingbackContext.getMacAddress();
        // A MAC such as "aa:bb:cc:dd:ee:ff" is sent as "AA-BB-CC-DD-EE-FF"; a null or empty MAC
        // adds no field.
        if (!TextUtils.isEmpty(mac)) {
            pingback.addParamIfNotContains("n_mac", mac.replaceAll(":", "-").toUpperCase());
        }
        // Language and GPS are added without the emptiness check applied to the MAC.
        pingback.addParamIfNotContains("n_lang", pingbackContext.getLang());
        pingback.addParamIfNotContains("n_gps", pingbackContext.getGpsString());

        return true;
    }
}
