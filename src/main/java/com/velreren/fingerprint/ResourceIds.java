/*
 * Holds one fixed integer id in a nested RawIds class as a compile-time constant.
 */
package com.velreren.fingerprint;

public final class ResourceIds {
    public static final class RawIds {
        public static final int ip_raw = 2131755010;
    }
}
