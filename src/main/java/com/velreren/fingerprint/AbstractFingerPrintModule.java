/*
 * Routes module-bus requests for the fingerprint module to the abstract IFingerPrintApi getters
 * that a subclass supplies. Both entry points first check that the bean's module id equals
 * 46137344. They then switch on the bean's action code: getDataFromModule returns a value through
 * getDataByAction, while sendDataToModule answers through a callback via dispatchAction. An action
 * code that is not handled yields null or does nothing. Each entry point logs any exception and
 * rethrows it only in debug mode, and its finally block passes the bean to ModuleBean.release on
 * every path, including a module mismatch.
 */
package com.velreren.fingerprint;

import org.velreren.video.module.api.IFingerPrintApi;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class AbstractFingerPrintModule extends
        BaseCommunication<ModuleBean> implements IFingerPrintApi {
    @Override
    public String getModuleName() {
        return "fingerprint";
    }

    /**
     * Null-safe: a null bean or any other module id makes both entry points skip the work, but the
     * bean is still released.
     */
    protected boolean isTargetModule(ModuleBean bean) {
        return bean != null && bean.getModule() == 46137344;
    }

    /**
     * The cast to V is unchecked, so if the caller expects the wrong type for an action, the
     * ClassCastException appears at the caller's assignment rather than here.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!isTargetModule(moduleBean)) {
                return null;
            }

            return (V) getDataByAction(moduleBean);
        } catch (Exception e) {
            LogUtils.e("fingerprintModule", "getDataFromModule# error=", e);
            // When LogUtils reports debug mode, the logged exception propagates to the caller;
            // otherwise control falls through to the null return below.
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            // Runs after the return value has been computed, so getDataByAction always sees an
            // unreleased bean.
            ModuleBean.release(moduleBean);
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    private Object getDataByAction(ModuleBean moduleBean) {
        Object result = null;
        // Actions 101, 102, 103 and 105 map to the dfp, stored dfp, environment info and combined
        // info getters; 104 belongs to the callback path, and any other code leaves result null.
        switch (moduleBean.getAction()) {
            case 101:
                LogUtils.d("fingerprintModule", "getData# action=", moduleBean.getAction());
                result = getCachedDfp();
                break;
            case 102:
                LogUtils.d("fingerprintModule", "getData# action=", moduleBean.getAction());
                result = getSpCachedDfp();
                break;
            case 103:
                LogUtils.d("fingerprintModule", "getData# action=", moduleBean.getAction());
                result = getCachedEnvInfo();
                break;
            case 105:
                LogUtils.d("fingerprintModule", "getData# action=", moduleBean.getAction());
                result = getCachedAllInfo();
                break;
        }
        return result;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (isTargetModule(moduleBean)) {
                dispatchAction(moduleBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e("fingerprintModule", "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    @SuppressWarnings("unchecked")
    private <V> void dispatchAction(ModuleBean moduleBean, Callback<V> callback) {
        // Only action 104 is handled; the callback is cast to Callback<String> because the dfp is
        // a String, and other actions return without ever invoking the callback.
        switch (moduleBean.getAction()) {
            case 104:
                LogUtils.d("fingerprintModule", "doAction# action=", moduleBean.getAction());
                getCachedDfpOrDoRequest((Callback<String>) callback);
                break;
        }
    }
}
