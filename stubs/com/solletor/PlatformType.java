package com.solletor;

/**
 * Stand-in for the network doctor's platform ids (see SolleTorConnector).
 */
public class PlatformType {
    public static final int TYPE_ANDROID = 1;
}
