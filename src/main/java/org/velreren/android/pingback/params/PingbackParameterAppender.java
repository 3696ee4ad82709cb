package org.velreren.android.pingback.params;

import org.velreren.android.pingback.Pingback;

/** Adds parameters to a pingback before it is sent; true when they were added. */
public interface PingbackParameterAppender {
    boolean appendParameter(Pingback pingback);
}
