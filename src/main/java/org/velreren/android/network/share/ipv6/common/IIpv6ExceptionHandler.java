package org.velreren.android.network.share.ipv6.common;

/** Receives IPv6 connect failures and fallbacks (message, cause, category, event name). */
public interface IIpv6ExceptionHandler {
    void handle(String message, Exception exception, String category, String event);
}
