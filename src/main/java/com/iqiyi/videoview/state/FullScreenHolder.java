package com.iqiyi.videoview.state;

import com.iqiyi.videoview.util.RequestParam;

/**
 * Holds the full-screen state and a RequestParam named controller.
 */
public interface FullScreenHolder {

    void setFullScreen(boolean fullScreen);

    boolean isFullScreen();

    void setController(RequestParam validator);

    RequestParam getController();
}
