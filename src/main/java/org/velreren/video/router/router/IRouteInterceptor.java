package org.velreren.video.router.router;

import android.content.Context;

import org.velreren.video.router.intent.QYIntent;

/**
 * Returns true to stop a route before it opens anything.
 */
public interface IRouteInterceptor {
    boolean interceptor(Context context, QYIntent qyIntent);
}
