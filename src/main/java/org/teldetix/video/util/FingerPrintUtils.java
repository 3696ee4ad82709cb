package org.teldetix.video.util;

import org.velreren.android.pingback.context.PingbackParameters;
import org.velreren.context.QyContext;

/**
 * The device fingerprint (dfp) for the player core and the ad engine, from the fingerprint module.
 */
public class FingerPrintUtils {

    public static String getDfp() {
        return PingbackParameters.getDfp(QyContext.sAppContext);
    }
}
