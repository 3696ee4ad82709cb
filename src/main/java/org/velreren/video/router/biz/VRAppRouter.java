/*
 * Handles biz_id "13" by launching the installed app whose package is VR_PACKAGE_NAME; the url and
 * bundle are not used.
 */
package org.velreren.video.router.biz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.utils.RouterLog;

public class VRAppRouter implements IBizRouter {

    private static final String VR_PACKAGE_NAME = "com.iqiyi.ivrcinema.cb";

    @Override
    public boolean check(RegistryBean bean) {
        return bean != null && "13".equals(bean.biz_id);
    }

    @Override
    public void dispatch(Context context, RegistryBean bean, String url, Bundle bundle) {
        if (context != null) {
            // Any exception from the package manager or startActivity is logged and swallowed, so
            // a failed launch does not crash routing.
            try {
                PackageManager pm = context.getPackageManager();
                // Returns null when the package is not installed or has no launcher activity;
                // nothing is started then.
                Intent intent = pm.getLaunchIntentForPackage(VR_PACKAGE_NAME);
                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                RouterLog.e("error=%s", e.getMessage());
            }
        }
    }
}
