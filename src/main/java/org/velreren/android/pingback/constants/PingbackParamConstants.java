package org.velreren.android.pingback.constants;

/** Base of the parameter name constants of a pingback kind. */
public class PingbackParamConstants {
}
