/*
 * Told whether a list of pingbacks was sent, and why when it failed.
 */
package org.velreren.android.pingback.internal.sender;

import java.util.List;

import org.velreren.android.pingback.Pingback;

public interface SenderCallback {
    void onSuccess(List<Pingback> pingbacks);

    void onFailure(List<Pingback> pingbacks, Exception e);
}
