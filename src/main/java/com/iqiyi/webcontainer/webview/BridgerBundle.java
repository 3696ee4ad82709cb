package com.iqiyi.webcontainer.webview;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS bridge handlers of one container page, by the name the page calls.
 */
public class BridgerBundle {
    private final Map<String, QYWebviewCoreBridger.BridgeHandler> handlers = new ConcurrentHashMap<>();

    public void register(String name, QYWebviewCoreBridger.BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public QYWebviewCoreBridger.BridgeHandler get(String name) {
        return name == null ? null : handlers.get(name);
    }
}
