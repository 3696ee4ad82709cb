package com.iqiyi.passportsdk.thirdparty.finger;

import com.iqiyi.passportsdk.Passport;

import org.velreren.video.module.icommunication.Callback;

/**
 * Hands the server's finger request to the host's FIDO or keystore plug-in and the plug-in's
 * answer (a UAF response, "cancel" or empty) back to the caller.
 */
public class FingerPassportUtils {

    private static final int LOGIN = 1;
    private static final int REGISTER = 2;

    /**
     * With fido the FIDO service answers directly; else the plug-in's own screen asks for the
     * finger.
     */
    public static void loginByFinger(String uafRequest, boolean fido, Callback<String> callback) {
        send(uafRequest, fido, LOGIN, callback);
    }

    public static void registerToFido(String uafRequest, boolean fido, Callback<String> callback) {
        send(uafRequest, fido, REGISTER, callback);
    }

    private static void send(String uafRequest, boolean fido, int type, Callback<String> callback) {
        if (fido) {
            Passport.client().sdkLogin().sendDataToFido(uafRequest, false, type, callback);
        } else {
            Passport.client().sdkLogin().startPassportPluginActivity(uafRequest, false, type, callback);
        }
    }
}
