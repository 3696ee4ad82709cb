package org.velreren.context.constants;

import org.velreren.context.property.QYProperties;

/**
 * App-wide constants. param_mkey_phone is the channel (export) key that QYProperties.init sets
 * from the app's properties.
 */
public class AppConstants {

    public static String param_mkey_phone = "";

    public enum PLATFORM_TYPE {
        GPHONE, GPAD
    }

    /** The client's platform, by the client mode that QYProperties holds. */
    public static PLATFORM_TYPE getPlatformType() {
        return QYProperties.isClientPad() ? PLATFORM_TYPE.GPAD : PLATFORM_TYPE.GPHONE;
    }
}
