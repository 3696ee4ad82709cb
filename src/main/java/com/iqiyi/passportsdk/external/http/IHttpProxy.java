package com.iqiyi.passportsdk.external.http;

/**
 * The host HTTP stack that carries out a passport request.
 */
public interface IHttpProxy {
    <T> void request(HttpRequest request);
}
