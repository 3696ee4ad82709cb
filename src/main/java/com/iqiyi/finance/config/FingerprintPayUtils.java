/*
 * Bridges fingerprint payment to the passport module fetched from ModuleManager: registering the
 * fingerprint, checking support, and authenticating to get a signed challenge. Asynchronous
 * passport callbacks are logged and then re-posted to the main thread, so the callers' listeners
 * run there. The support check instead answers synchronously on the caller's thread.
 */
package com.iqiyi.finance.config;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import com.iqiyi.cable.process.ThreadHelper;
import com.iqiyi.finance.callback.ResultCallback;
import com.iqiyi.finance.callback.SignChallengeListener;
import com.iqiyi.finance.callback.SupportResultCallback;
import com.iqiyi.finance.log.FinanceLog;

public class FingerprintPayUtils {

    /**
     * The passport callback's success value is cast to String and only logged; the caller just
     * learns 1 for success or 0 for failure.
     */
    public static void registerFingerprintPay(final ResultCallback callback) {
        ModuleManager.getModule("passport", IPassportApiV2.class).regFingerForPay(
                new Callback() {
                    public void handleSuccess(final String sign) {
                        FinanceLog.debug("FingerprintPayPassportUtils", "onSuccess:" + sign);
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(1);
                            }
                        });
                    }

                    @Override
                    public void onFail(final Object data) {
                        super.onFail(data);
                        FinanceLog.debug("FingerprintPayPassportUtils", "onFail:" + (data == null ? "" : data.toString()));
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(0);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Forwards to handleSuccess, which logs the sign and posts result 1 to the
                        // main thread.
                        handleSuccess((String) o);
                    }
                }
        );
    }

    public static void checkFingerprintSupport(SupportResultCallback supportResultCallback) {
        IPassportApiV2 passportModule = ModuleManager.getModule("passport", IPassportApiV2.class);
        // Calls the passport module directly and returns before any thread switch, so the callback
        // runs on whatever thread called this; the type argument is fixed at 1.
        supportResultCallback.onSupportResult(passportModule.checkFingerSupportPay(), 1);
    }

    /**
     * text is passed unchanged to the passport module; the resulting signed challenge string
     * reaches listener.onSuccess on the main thread.
     */
    public static void authFingerprintForPay(String text, final SignChallengeListener listener) {
        IPassportApiV2 passportModule = ModuleManager.getModule("passport", IPassportApiV2.class);
        FinanceLog.debug("FingerprintPayPassportUtils","getFingerprintSignChallenge:"+text);
        passportModule.authFingerForPay(text, new Callback<String>() {
            @Override
            public void onSuccess(final String s) {
                FinanceLog.debug("FingerprintPayPassportUtils", "onSuccess:" + s);
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(s);
                    }
                });
            }

            @Override
            public void onFail(final Object data) {
                super.onFail(data);
                FinanceLog.debug("FingerprintPayPassportUtils", "onFail:" + (data == null ? "" : data.toString()));
                // Only a failure whose data's toString is exactly "cancel" counts as a user
                // cancel; null data or any other value is reported as onFail.
                if (data != null && data.toString().equals("cancel")) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancel();
                        }
                    });
                } else {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }
        });
    }
}
