package com.iqiyi.webcontainer.utils;


/**
 * Run by each container page before it builds: marks the container set up once per process.
 */
public final class ContainerInitializer {
    private static boolean initialized;

    private ContainerInitializer() {
    }

    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
        }
    }
}
