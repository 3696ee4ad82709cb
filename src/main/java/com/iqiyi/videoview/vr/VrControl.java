/*
 * Controls VR mode: support and rendering queries, enable and reset, screen-mode changes, a
 * gravity listener, and release.
 */
package com.iqiyi.videoview.vr;

import com.iqiyi.videoview.module.GravityDetector;

public interface VrControl {

    void setModuleListener(GravityDetector listener);

    void setVrEnabled(boolean enabled);

    boolean isVrSupported();

    void onScreenModeChanged(boolean isFullScreen);

    boolean isVrRendering();

    void resetVr();

    void release();

}
