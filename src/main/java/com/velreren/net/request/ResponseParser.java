/*
 * Turns raw response bytes and their charset into a T, possibly throwing.
 */
package com.velreren.net.request;

public interface ResponseParser<T> {
    public T parse(byte[] content, String charset) throws Exception;
}
