package org.velreren.video.router.biz;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.router.registry.RegistryBean;

/**
 * An extended business router: ActivityRouter hands a registry route to the first one whose check
 * accepts the bean.
 */
public interface IBizRouter {
    boolean check(RegistryBean bean);

    void dispatch(Context context, RegistryBean bean, String url, Bundle bundle);
}
