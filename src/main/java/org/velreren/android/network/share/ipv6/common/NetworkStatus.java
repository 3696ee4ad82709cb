/*
 * Kind of the active connection: none, Wi-Fi, mobile generation or other.
 */
package org.velreren.android.network.share.ipv6.common;

public enum NetworkStatus {
    OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHER
}
