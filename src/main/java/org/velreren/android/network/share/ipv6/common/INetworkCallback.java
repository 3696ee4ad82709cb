/*
 * Result of an INetwork fetch: the response text or the failure.
 */
package org.velreren.android.network.share.ipv6.common;

public interface INetworkCallback {
    void onSuccess(String response);

    void onFail(Exception e);
}
