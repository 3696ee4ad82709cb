/*
 * Adapts React Native's native-module exception callback to a business-level handler. Every
 * exception is logged first, then forwarded together with the business id and bundle version
 * stored here. The id and version must be set before an exception arrives, or null is passed in
 * their place; with no handler set, exceptions are only logged.
 */
package com.velreren.qyreact.base;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.velreren.qyreact.utils.QYReactLog;

public class QYReactExceptionHandler implements NativeModuleCallExceptionHandler {

    private static final String TAG = "QYBaseReactExceptionHan";
    private IQYReactExceptionHandler exceptionHandler;
    private String mBizId, mBundleVersion;

    @Override
    public void handleException(Exception e) {
        QYReactLog.e(TAG, "handleException: " + e.toString());
        if (exceptionHandler != null) {
            exceptionHandler.handle(mBizId, mBundleVersion, e);
        }
    }

    public void setHandler(IQYReactExceptionHandler handler) {
        exceptionHandler = handler;
    }

    public IQYReactExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public void setBizId(String bizId) {
        mBizId = bizId;
    }

    public void setBundleVersion(String bundleVersion) {
        mBundleVersion = bundleVersion;
    }

    public interface IQYReactExceptionHandler {
        void handle(String bizId, Exception e);

        void handle(String bizId, String bundleVersion, Exception e);
    }
}
