/*
 * Keeps one process-wide holder for the objects the passport code gets from its host: a context
 * getter, an HTTP proxy, the client, a base core, a UI config and a map of HTTP API proxies. Each
 * getter except getClient checks its field first, and if the field is null it calls
 * getClient().initPassport() and then returns whatever the field holds. getClient is the entry
 * point for that lazy setup. It builds the client by reflection from a class name read from a
 * string resource, and if that resource is missing or empty it uses a built-in default name. The
 * setters and addHttpApi fill the fields, and nothing but the instance field is synchronized or
 * volatile.
 */
package com.iqiyi.passportsdk.internal;

import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.R;
import com.iqiyi.passportsdk.external.IBaseCore;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.passportsdk.external.IUIConfig;
import com.iqiyi.passportsdk.external.http.IHttpProxy;
import com.iqiyi.passportsdk.http.ApiProxyFactory;
import com.iqiyi.passportsdk.login.LoginManager;

import java.util.HashMap;

public class ClientDelegate {
    private static volatile ClientDelegate instance;
    private IContext getter;
    private IHttpProxy httpProxy;
    private IClient iClient;
    private HashMap<String, Object> httpApis;
    private IBaseCore iBaseCore;
    private IUIConfig iuiConfig;

    /**
     * Double-checked creation: the volatile field and the second null check inside the lock mean
     * that concurrent first calls build a single instance. The monitor used is LoginManager.class,
     * not this class.
     */
    public static ClientDelegate getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new ClientDelegate();
                }
            }
        }
        return instance;
    }

    /**
     * If initPassport does not call setGetter, this still returns null, because the field is read
     * again only once, with no retry.
     */
    public IContext getGetter() {
        if (getter == null) {
            getClient().initPassport();
        }
        return getter;
    }

    public void setGetter(IContext getter) {
        this.getter = getter;
    }

    public IHttpProxy getHttpProxy() {
        if (httpProxy == null) {
            getClient().initPassport();
        }
        return httpProxy;
    }

    public void setHttpProxy(IHttpProxy httpProxy) {
        this.httpProxy = httpProxy;
    }

    /**
     * Creates the client at most once per holder unless setClient replaces it. A client given
     * through setClient is returned as it is, with no reflection.
     */
    public IClient getClient() {
        if (iClient == null) {
            String iclientImplName = "";
            try {
                // The resource read is in its own try so that a missing resource or an unset
                // application context falls through to the default name instead of aborting.
                try {
                    iclientImplName = Passport.getApplicationContext().getString(R.string.psdk_passport_impl_iclient_class_name);
                } catch (Exception ignored) {
                    // fall back to the default implementation below
                }
                if (TextUtils.isEmpty(iclientImplName)) {
                    iclientImplName = "org.velreren.android.passport.GphoneClient";
                }
                // The class needs an accessible no-argument constructor. If the class is not an
                // IClient, the cast throws a ClassCastException, which none of these catches
                // handle, so it reaches the caller.
                Class iClientProxy = Class.forName(iclientImplName);
                iClient = (IClient) iClientProxy.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Each caught failure only prints its stack trace and leaves iClient null, so the
            // caller gets this RuntimeException, which names the class that was tried and the
            // current thread.
            if (iClient == null) {
                throw new RuntimeException("can't find " + iclientImplName + " [Thread is] " + Thread.currentThread());
            }
        }
        return iClient;
    }

    public void setClient(IClient iClient) {
        this.iClient = iClient;
    }

    /**
     * The key is the interface's full name, so registering the same interface twice replaces the
     * earlier proxy.
     */
    public void addHttpApi(Class clazz) {
        if (httpApis == null) {
            httpApis = new HashMap<>();
        }
        httpApis.put(clazz.getName(), ApiProxyFactory.create(clazz));
    }

    /**
     * The cast is unchecked. An interface that was never registered gives null.
     */
    public <T> T getHttpApi(Class<T> clazz) {
        if (httpApis == null) {
            getClient().initPassport();
        }
        return (T) httpApis.get(clazz.getName());
    }

    public void setBaseCore(IBaseCore target) {
        iBaseCore = target;
    }

    public IBaseCore getBaseCore() {
        if (iBaseCore == null) {
            getClient().initPassport();
        }
        return iBaseCore;
    }

    public IUIConfig getUIConfig() {
        if (iuiConfig == null) {
            getClient().initPassport();
        }
        return iuiConfig;
    }

    public void setUIConfig(IUIConfig uiConfig) {
        this.iuiConfig = uiConfig;
    }
}
