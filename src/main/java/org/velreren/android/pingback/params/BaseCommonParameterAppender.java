package org.velreren.android.pingback.params;

/** Base of the appenders of the common parameters that every pingback of a kind carries. */
public abstract class BaseCommonParameterAppender implements PingbackParameterAppender {
}
