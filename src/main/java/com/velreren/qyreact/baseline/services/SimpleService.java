package com.velreren.qyreact.baseline.services;

import com.velreren.qyreact.baseline.AbsBaseLineBridge;

/**
 * Base of the static service facades: holds the bridge the host app hands in at start.
 */
public class SimpleService {
    private static AbsBaseLineBridge bridge;

    public static void init(AbsBaseLineBridge baseLineBridge) {
        bridge = baseLineBridge;
    }

    public static AbsBaseLineBridge getBridge() {
        return bridge;
    }
}
