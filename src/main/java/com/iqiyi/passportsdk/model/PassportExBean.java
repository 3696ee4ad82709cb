package com.iqiyi.passportsdk.model;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pools;

import com.iqiyi.passportsdk.external.http.HttpRequest;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request to the "passport" module. Callers fill the public fields; the module's dispatcher
 * reads its arguments as "arg0".."arg4", which getArg answers from those fields by action code.
 */
public class PassportExBean extends ModuleBean {

    private static final int MODULE_PASSPORT = 0x800000;
    private static final Pools.SynchronizedPool<PassportExBean> sPool = new Pools.SynchronizedPool<>(5);

    public Context context;
    public String authcookie;
    public HttpRequest httpRequest;
    public UserInfo userInfo;
    public Bundle bundle;
    public boolean isStatic;
    public String bduid;
    public String bduss;
    public Object errResponse;

    private PassportExBean(int action) {
        mAction = withModule(action);
    }

    private static int withModule(int action) {
        return (action & ~0x3fffff) > 0 ? action : action | MODULE_PASSPORT;
    }

    public static PassportExBean obtain() {
        return obtain(0);
    }

    public static PassportExBean obtain(int action) {
        PassportExBean bean = sPool.acquire();
        if (bean == null) {
            return new PassportExBean(action);
        }
        bean.mAction = withModule(action);
        return bean;
    }

    /**
     * Clears the fields and returns the bean to the pool.
     */
    public static void release(PassportExBean bean) {
        if (bean == null) {
            return;
        }
        bean.context = null;
        bean.authcookie = null;
        bean.httpRequest = null;
        bean.userInfo = null;
        bean.bundle = null;
        bean.isStatic = false;
        bean.bduid = null;
        bean.bduss = null;
        bean.errResponse = null;
        try {
            sPool.release(bean);
        } catch (IllegalStateException alreadyInPool) {
            // released twice: keep the one pooled copy
        }
    }

    /**
     * The dispatcher's argument "argN" of this bean's action, taken from the field its callers
     * set; null for an argument the action has not.
     */
    public Object getArg(String key) {
        int index = key != null && key.startsWith("arg") ? key.charAt(3) - '0' : -1;
        switch (getAction() & 0x3fffff) {
            case 200:
            case 304:
            case 317:
                return index == 0 ? authcookie : null;
            case 214:
            case 226:
            case 267:
            case 268:
            case 269:
            case 274:
            case 311:
                return index == 0 ? context : null;
            case 120:
            case 121:
            case 201:
            case 222:
            case 1200:
            case 1211:
                return index == 0 ? isStatic : null;
            case 300:
                return index == 0 ? userInfo : null;
            case 312:
                return index == 0 ? httpRequest : null;
            case 315:
                return index == 0 && bundle != null ? bundle.getString("log") : null;
            case 316:
                String[] keys = {"uri", "fc", "sc", "ec", "emsg"};
                return index >= 0 && index < keys.length && bundle != null ? bundle.getString(keys[index]) : null;
            case 216:
                return index == 0 && bundle != null ? bundle.getString("token") : null;
            case 219:
                return index == 0 && bundle != null ? bundle.getInt("resultCode") : null;
            default:
                return null;
        }
    }
}
