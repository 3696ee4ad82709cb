package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * An app that embeds the player SDK keeps the kernel info in a preferences file of its own.
 */
public class SDKKernelInfoRepository implements IKernelInfoRepository {

    private static final String SP_NAME = "qy_sdk_kernel_info";

    @Override
    public String get(Context context, String key, String defaultValue) {
        return SharedPreferencesFactory.get(context, key, defaultValue, SP_NAME);
    }

    @Override
    public void put(Context context, String key, String value, boolean needCommit) {
        SharedPreferencesFactory.set(context, key, value, SP_NAME, needCommit);
    }
}
