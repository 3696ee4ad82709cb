/*
 * Implements the fingerprint API by delegating each getter to the FingerPrintManager singleton,
 * always passing QyContext.sAppContext. The asynchronous request wraps the caller's Callback in a
 * ResultCallback: success is forwarded and then persisted through
 * FingerPrintConfig.saveFingerPrint, and failure is only forwarded.
 */
package com.velreren.fingerprint;

import com.velreren.b.a.fingerprint.FingerPrintConfig;
import com.velreren.fingerprint.request.ResultCallback;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

public class CachedFingerPrintModule extends AbstractFingerPrintModule {
    @Override
    public String getCachedDfp() {
        return FingerPrintManager.getInstance().getDfp(QyContext.sAppContext);
    }

    @Override
    public String getSpCachedDfp() {
        return FingerPrintManager.getInstance().getSpDfp(QyContext.sAppContext);
    }

    @Override
    public String getCachedEnvInfo() {
        return FingerPrintManager.getInstance().getDimension(QyContext.sAppContext);
    }

    @Override
    public JSONObject getCachedAllInfo() {
        return FingerPrintManager.getInstance().getDeviceInfo(QyContext.sAppContext);
    }

    @Override
    public void getCachedDfpOrDoRequest(final Callback callback) {
        // getDfpAsync calls onSuccess synchronously when a local value exists; otherwise it hands
        // this wrapper to its request thread, so the save below runs on whichever path delivers
        // the value.
        FingerPrintManager.getInstance().getDfpAsync(QyContext.sAppContext, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                notifyFailed(error);
            }

            @Override
            public void onSuccess(String dfp) {
                notifySuccess(dfp);
            }

            protected void notifySuccess(String dfp) {
                if (callback != null) {
                    callback.onSuccess(dfp);
                }
                // Runs whether or not a callback was given, and only after the callback has
                // returned.
                FingerPrintConfig.saveFingerPrint(QyContext.sAppContext, dfp);
            }

            protected void notifyFailed(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }
}
