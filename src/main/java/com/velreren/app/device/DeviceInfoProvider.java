/*
 * Contract behind DeviceInfo's static methods, implemented by DeviceInfoImpl.
 */
package com.velreren.app.device;

import android.content.Context;

public interface DeviceInfoProvider {

    String getQiyiId(Context context);

    String getSecureId(Context context);

    String getAuthCookie();

    String getUserId2();
}
