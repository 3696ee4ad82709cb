/*
 * HTTP method a pingback is sent with.
 */
package org.velreren.android.pingback;

public enum PbMethod {
    GET, POST
}
