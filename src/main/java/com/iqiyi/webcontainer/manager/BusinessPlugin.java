package com.iqiyi.webcontainer.manager;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

/**
 * A business's hooks into a container page's life: created, resumed, paused, destroyed.
 */
public abstract class BusinessPlugin {
    public void onContainerCreate(QYWebContainer container) {
    }

    public void onContainerResume(QYWebContainer container) {
    }

    public void onContainerPause(QYWebContainer container) {
    }

    public void onContainerDestroy(QYWebContainer container) {
    }
}
