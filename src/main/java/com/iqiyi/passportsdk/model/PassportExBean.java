/*
 * Pools request beans for the passport module: obtain takes one from the pool or makes a new one
 * and tags its action with the module bit, callers fill the public fields, and release clears them
 * and puts the bean back. getArg strips the module bits off the action and maps each positional
 * argument to the field that action uses.
 */
package com.iqiyi.passportsdk.model;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pools;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request to the "passport" module. Callers fill the public fields; the module's dispatcher
 * reads its arguments as "arg0".."arg4", which getArg answers from those fields by action code.
 */
public class PassportExBean extends ModuleBean {

    private static final int MODULE_PASSPORT = 0x800000;
    /**
     * Holds at most five idle beans; a release when it is full drops the bean, and acquire gives
     * null when it is empty.
     */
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
        // Keeps an action that already has any of bits 22 to 30 set, else adds MODULE_PASSPORT:
        // 0x65 becomes 0x800065, while 0x400065 stays as it is. A negative action fails the > 0
        // test and gets the bit ORed in.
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
        // A pooled bean was cleared by release, so only its action needs setting here.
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
        // Clearing comes before pooling so that the next caller of obtain never sees this caller's
        // context, cookie or request.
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
        // Reads only the character after "arg": "arg2" gives 2, "arg12" gives 1; a null key or one
        // without the prefix gives -1, which no branch accepts, so the result is null.
        int index = key != null && key.startsWith("arg") ? key.charAt(3) - '0' : -1;
        // Masking with 0x3fffff drops the module bit so the bare action codes below match.
        switch (getAction() & 0x3fffff) {
            case IPassportAction.ACTION_PASSPORT_LOGINBYAUTH:
            case IPassportPrivateAciton.ACTION_PASSPORT_UPGRADE_AUTHCOOKIE:
            case IPassportPrivateAciton.ACTION_CANCEL_AUTH_FROM_QR:
                return index == 0 ? authcookie : null;
            case IPassportAction.ACTION_SHOW_LOGOUT_DIALOG:
            case IPassportAction.ACTION_GUIDE_RELOGIN:
            case IPassportAction.ACTION_GET_CURRENT_LOGIN_WAY:
            case IPassportAction.ACTION_SHOW_MOBILE_LOGIN_DIALOG:
            case IPassportAction.ACTION_GET_MOBILE_LOGIN_INFO:
            case IPassportAction.ACTION_LOGIN_AND_SUCCESS_CALLBACK:
            case IPassportPrivateAciton.ACTION_PASSPORT_PREFETCH_MOBILE_PHONE:
                return index == 0 ? context : null;
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_PWDLOGINVCODEURL:
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_SENDSMSVCODEURL:
            case IPassportAction.ACTION_PASSPORT_LOGOUT:
            case IPassportAction.ACTION_QUERY_VERIFICATION_STATE_LOGIC:
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_LOGINVCODEURL:
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_REGISTERVCODEURL:
                return index == 0 ? isStatic : null;
            case IPassportPrivateAciton.ACTION_PASSPORT_SET_USERINFO:
                return index == 0 ? userInfo : null;
            case IPassportPrivateAciton.ACTION_PASSPORT_SEND_HTTP_REQUEST:
                return index == 0 ? httpRequest : null;
            case IPassportPrivateAciton.ACTION_ADD_LOG:
                return index == 0 && bundle != null ? bundle.getString("log") : null;
            case IPassportPrivateAciton.ACTION_ABNORMAL_PINGBACK:
                String[] keys = {"uri", "fc", "sc", "ec", "emsg"};
                // Maps the index to a bundle key in this order, so "arg3" reads "ec"; an index of
                // 5 or more, or a missing bundle, gives null.
                return index >= 0 && index < keys.length && bundle != null ? bundle.getString(keys[index]) : null;
            case IPassportAction.ACTION_OPTLOGIN:
                return index == 0 && bundle != null ? bundle.getString("token") : null;
            case IPassportPrivateAciton.ACTION_ON_AUTHORIZATION_RESULT:
                // Bundle.getInt gives 0 when resultCode is missing, so arg0 is never null while a
                // bundle is set.
                return index == 0 && bundle != null ? bundle.getInt("resultCode") : null;
            default:
                return null;
        }
    }
}
