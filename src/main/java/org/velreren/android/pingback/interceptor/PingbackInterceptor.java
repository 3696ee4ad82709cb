package org.velreren.android.pingback.interceptor;

import org.velreren.android.pingback.Pingback;

/** Sees each added pingback before it is stored or sent; false drops it. */
public interface PingbackInterceptor {
    boolean intercept(Pingback pingback);
}
