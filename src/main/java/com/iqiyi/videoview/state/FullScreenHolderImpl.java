package com.iqiyi.videoview.state;

import com.iqiyi.videoview.util.RequestParam;
import com.iqiyi.videoview.util.RequestParamFactory;

/**
 * Starts with a default RequestParam, so getController is not null before setController is called.
 * Full screen starts false.
 */
public class FullScreenHolderImpl implements FullScreenHolder {
    private RequestParam controller;
    private boolean fullScreen;

    public FullScreenHolderImpl() {
       this.controller = RequestParamFactory.createDefaultRequest();
    }

    @Override
    public void setController(RequestParam controller) {
        this.controller = controller;
    }

    @Override
    public RequestParam getController() {
        return controller;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }
}
