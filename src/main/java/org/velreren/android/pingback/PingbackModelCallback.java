/*
 * Single-method callback interface; beforeSend takes the Pingback to act on.
 */
package org.velreren.android.pingback;

public interface PingbackModelCallback {
    void beforeSend(Pingback pingback);
}
