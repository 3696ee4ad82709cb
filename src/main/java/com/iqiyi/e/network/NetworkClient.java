/*
 * Contract for sending a request to a URL and getting back a NetworkResponse.
 */
package com.iqiyi.e.network;

public interface NetworkClient {
    NetworkResponse request(String url);
    NetworkResponse request(String url, String http);
}
