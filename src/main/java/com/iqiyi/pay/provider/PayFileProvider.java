/*
 * Runs FileProvider setup while logging any exception from attaching the provider info instead of
 * letting it propagate out of provider initialization.
 */
package com.iqiyi.pay.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

import org.velreren.basecore.utils.ExceptionUtils;

public class PayFileProvider extends FileProvider {
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }
}
