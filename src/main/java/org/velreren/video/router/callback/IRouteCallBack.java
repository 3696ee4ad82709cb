package org.velreren.video.router.callback;

import android.content.Context;

/**
 * Told how a route ended: not found, about to open, opened, or failed.
 */
public interface IRouteCallBack {
    void notFound(Context context, String jumpUrl);

    void beforeOpen(Context context, String jumpUrl);

    void afterOpen(Context context, String jumpUrl);

    void error(Context context, String jumpUrl, Throwable e);
}
