/*
 * Receives whether VR rendering was just turned on or off.
 */
package com.iqiyi.videoview.vr;

public interface VrStateListener {

    void onVrStateChanged(boolean enabled);

}
