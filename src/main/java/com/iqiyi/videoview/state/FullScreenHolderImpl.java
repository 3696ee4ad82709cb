package com.iqiyi.videoview.state;

import com.iqiyi.videoview.util.RequestParam;
import com.iqiyi.videoview.util.RequestParamFactory;

/**
 * Starts with a default RequestParam, so getPauseRequest is not null before setPauseRequest is
 * called. Force pause starts false.
 */
public class FullScreenHolderImpl implements FullScreenHolder {
    private RequestParam controller;
    private boolean fullScreen;

    public FullScreenHolderImpl() {
       this.controller = RequestParamFactory.createDefaultRequest();
    }

    @Override
    public void setPauseRequest(RequestParam controller) {
        this.controller = controller;
    }

    @Override
    public RequestParam getPauseRequest() {
        return controller;
    }

    @Override
    public void setForcePause(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public boolean isForcePause() {
        return fullScreen;
    }
}
