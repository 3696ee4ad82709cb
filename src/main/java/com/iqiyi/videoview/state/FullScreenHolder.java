package com.iqiyi.videoview.state;

import com.iqiyi.videoview.util.RequestParam;

/**
 * Holds the force-pause flag and the request that paused playback.
 */
public interface FullScreenHolder {

    void setForcePause(boolean fullScreen);

    boolean isForcePause();

    void setPauseRequest(RequestParam validator);

    RequestParam getPauseRequest();
}
