/*
 * Hands a NetworkPerformanceEntity to a listener when a request ends.
 */
package org.velreren.net.performance;

public interface INetworkPerformanceCallback {
    void onRequestEnd(NetworkPerformanceEntity entity);
}
