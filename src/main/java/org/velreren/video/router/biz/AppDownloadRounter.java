/*
 * Claims a registry entry only when its biz_id is "6" or "10" and AdAppJump's
 * jumpOemAppstoreOrYYB, called on that entry during check, returns true; dispatch is empty, so any
 * effect comes from that call.
 */
package org.velreren.video.router.biz;

import android.content.Context;
import android.os.Bundle;

import org.velreren.context.QyContext;
import org.velreren.video.router.adapp.AdAppJump;
import org.velreren.video.router.registry.RegistryBean;

public class AppDownloadRounter implements IBizRouter {
    @Override
    public boolean check(RegistryBean bean) {
        // Short-circuit order matters: the jump call runs only after the null and biz_id tests
        // pass.
        return bean != null
                && ("6".equals(bean.biz_id) || "10".equals(bean.biz_id))
                && AdAppJump.getInstance(QyContext.sAppContext).jumpOemAppstoreOrYYB(bean);
    }

    @Override
    public void dispatch(Context context, RegistryBean registryBean, String jumpUrl, Bundle bundle) {

    }
}
