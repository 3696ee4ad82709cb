package org.velreren.context.constants;

/**
 * App-wide constants. param_mkey_phone is the channel (export) key that QYProperties.init sets
 * from the app's properties.
 */
public class AppConstants {

    public static String param_mkey_phone = "";
}
