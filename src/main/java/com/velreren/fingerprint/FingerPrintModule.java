/*
 * Registers the fingerprint module on the module bus and adds a FingerPrintExBean path on top of
 * the inherited ModuleBean routing. An ExBean carries its own context and callback. Reads check
 * the module id, default the context to QyContext.sAppContext and call FingerPrintManager
 * directly. Sends handle only action 106, which reports an error log. Other bean types fall back
 * to the superclass. Every send, and every ExBean read that passes the module check, overwrites
 * FingerPrintContext.appContext with QyContext.sAppContext.
 */
package com.velreren.fingerprint;

import com.velreren.app.log.Logger;
import com.velreren.b.a.fingerprint.FingerPrintConfig;
import com.velreren.b.a.fingerprint.FingerPrintUtils2;
import com.velreren.fingerprint.request.ResultCallback;

import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.IFingerPrintApi;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;

@Module(api = IFingerPrintApi.class, value = "fingerprint", v2 = true)
public class FingerPrintModule extends CachedFingerPrintModule {
    /**
     * Private; the single instance comes from getInstance.
     */
    private FingerPrintModule() {
    }

    /**
     * The holder class creates the one instance lazily on the first call.
     */
    @SingletonMethod(false)
    public static FingerPrintModule getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        Object result;
        // ExBeans never reach the superclass, so this path has no exception logging and never
        // calls ModuleBean.release.
        if (moduleBean instanceof FingerPrintExBean) {
            FingerPrintExBean exBean = (FingerPrintExBean) moduleBean;
            // Logs the module id it sees, then compares it with the same constant that
            // isTargetModule uses.
            if (checkModuleId(exBean)) {
                if (exBean.context == null) {
                    exBean.context = QyContext.sAppContext;
                }
                result = fetchDataForAction(exBean);
            } else {
                result = null;
            }
        } else {
            result = super.getDataFromModule(moduleBean);
        }
        return (V) result;
    }

    private Object fetchDataForAction(FingerPrintExBean exBean) {
        // Overwritten on each call, unlike getDfpAsync, which sets it only when it is null.
        FingerPrintContext.appContext = QyContext.sAppContext;
        Object result;
        switch (exBean.getAction()) {
            case 101:
                result = FingerPrintManager.getInstance().getDfp(exBean.context);
                break;
            case 104:
                // Returns the local dfp, or "" while a background request runs; results are
                // forwarded to exBean.callBack, and unlike CachedFingerPrintModule, success does
                // not save here.
                String dfp = FingerPrintManager.getInstance().getDfpAsync(exBean.context, new ResultCallback<String>() {
                    @Override
                    public void onError(String error) {
                        notifyFailed(error);
                    }

                    @Override
                    public void onSuccess(String dfp) {
                        notifySuccess(dfp);
                    }

                    protected void notifySuccess(String dfp) {
                        if (exBean.callBack != null) {
                            exBean.callBack.onSuccess(dfp);
                        }
                    }

                    protected void notifyFailed(String error) {
                        if (exBean.callBack != null) {
                            exBean.callBack.onFailed(error);
                        }
                    }
                });
                result = dfp;
                // Saves the synchronous return value, which is "" when the dfp is being requested
                // in the background.
                FingerPrintConfig.saveFingerPrint(exBean.context, dfp);
                break;
            case 103:
                result = FingerPrintManager.getInstance().getDimension(exBean.context);
                break;
            case 105:
                result = FingerPrintManager.getInstance().getDeviceInfo(exBean.context);
                break;
            case 102:
                result = FingerPrintManager.getInstance().getSpDfp(exBean.context);
                break;
            // Unhandled action codes give null, as in the superclass.
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    public void sendDataToModule(ModuleBean moduleBean) {
        // Set for every bean, including those routed to the superclass.
        FingerPrintContext.appContext = QyContext.sAppContext;
        if (moduleBean instanceof FingerPrintExBean) {
            FingerPrintExBean exBean = (FingerPrintExBean) moduleBean;
            // Uses isTargetModule, so the id is checked without logging.
            if (isTargetModule(moduleBean)) {
                if (exBean.context == null) {
                    exBean.context = QyContext.sAppContext;
                }
                // No callback is passed; action 106 runs reportErrorLog, and any other action does
                // nothing.
                handleRefreshAction(exBean, null);
            }
        } else {
            // Non-ExBean sends go to the inherited one-argument sendDataToModule.
            super.sendDataToModule(moduleBean);
        }
    }

    private <V> void handleRefreshAction(FingerPrintExBean exBean, Callback<V> callback) {
        switch (exBean.getAction()) {
            case 106:
                FingerPrintUtils2.reportErrorLog(exBean.context);
                break;
        }
    }

    @Override
    public String getModuleName() {
        return "fingerprint";
    }

    private static class InstanceHolder {
        static FingerPrintModule instance = new FingerPrintModule();
    }

    /**
     * Null-safe: a null bean counts as a miss.
     */
    private boolean checkModuleId(FingerPrintExBean exBean) {
        boolean isHit;
        if (exBean != null) {
            int moduleVal = exBean.getModule();
            Logger.log(TAG, "checkActionModule module id : ", moduleVal);
            isHit = moduleVal == 46137344;
        } else {
            isHit = false;
        }
        return isHit;
    }

    /**
     * Resolves to "FingerPrintModule".
     */
    private static final String TAG = FingerPrintModule.class.getSimpleName();
}
