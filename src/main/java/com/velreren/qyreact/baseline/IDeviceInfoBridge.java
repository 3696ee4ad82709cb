package com.velreren.qyreact.baseline;

import android.content.Context;

/**
 * Device and app facts the host app supplies to the RN container.
 */
public interface IDeviceInfoBridge {
    String getQiyiId(Context context);

    boolean isTestServer();

    String getAppVersion(Context context);

    String getNetWorkType(Context context);

    String getProvider(Context context);

    String getChannel();

    String getAppType(Context context);

    String getDeviceId(Context context);

    String getEncryptedDeviceId(Context context);

    String getDeviceType();

    String getDFP();
}
