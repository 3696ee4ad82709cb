package org.velreren.basecore.utils;

/**
 * The kind of network the device is connected through; OFF when there is none.
 */
public enum NetworkStatus {
    OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHER
}
