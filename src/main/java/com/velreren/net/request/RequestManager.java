/*
 * Process-wide holder of the request executor and network config that HttpRequest2 uses.
 * getInstance creates the single instance lazily under a class lock. setConfig must come before
 * init, which marks the manager ready and initializes the config.
 */
package com.velreren.net.request;

import android.content.Context;

public class RequestManager {

    private static RequestManager instance = null;

    RequestExecutor executor = null;

    private NetConfig config = null;

    private boolean initialized = false;

    public static RequestManager getInstance() {
        if (RequestManager.instance == null) {
            synchronized (RequestManager.class) {
                if (RequestManager.instance == null) {
                    RequestManager.instance = new RequestManager();
                }
            }
        }
        return RequestManager.instance;
    }

    public RequestManager setExecutor(RequestExecutor ex) {
        executor = ex;
        return this;
    }

    public RequestManager setConfig(NetConfig config) {
        this.config = config;
        return this;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Requests check only this flag, so an executor must be set before init.
     */
    public void init(Context context) {
        initialized = true;
        if (config != null) {
            config.init(context);
        }
    }
}
