/*
 * Default DeviceInfoProvider. Device ids come from QyContext, while the auth cookie and user id
 * are read from the IPassportApiV2 module registered as "passport".
 */
package com.velreren.app.device;

import android.content.Context;

import org.velreren.context.QyContext;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.v2.ModuleManager;

public class DeviceInfoImpl implements DeviceInfoProvider {

    /**
     * The context argument is not needed here because QyContext supplies this id on its own.
     */
    @Override
    public String getQiyiId(Context context) {
        return QyContext.getQiyiId();
    }

    @Override
    public String getSecureId(Context context) {
        return QyContext.getAndroidId(context);
    }

    @Override
    public String getAuthCookie() {
        return getPassportApi().getAuthcookie();
    }

    @Override
    public String getUserId2() {
        return getPassportApi().getUserId();
    }

    /**
     * Fetched from ModuleManager on every call, so the auth-cookie and user-id methods use
     * whatever module is registered under "passport" at that moment.
     */
    private IPassportApiV2 getPassportApi() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }
}
