package com.iqiyi.basepay.api.client;

/** The bridge to a client that hands its own services to the SDK; this host hands in none. */
public class PayClientBridge {

    public static boolean isSupported() {
        return false;
    }

    public static int getClientCode() {
        return 0;
    }
}
