package org.velreren.android.network.share.ipv6.common;

/** A connect listener that can tell whether a host's connect failures stay within the allowed rate. */
public interface ICommonConnectListener {
    boolean isFailRateReasonable(String host);
}
