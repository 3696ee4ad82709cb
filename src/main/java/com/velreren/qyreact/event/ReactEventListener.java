package com.velreren.qyreact.event;

/**
 * Receives the in-process events ReactEventManager fans out.
 */
public interface ReactEventListener {
    void handleReactEvent(ReactEvent event);
}
