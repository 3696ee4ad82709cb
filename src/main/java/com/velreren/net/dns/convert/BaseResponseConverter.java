/*
 * Base for string parsers: the byte-array parse returns null here, and subclasses supply the
 * string parse with its charset.
 */
package com.velreren.net.dns.convert;

import com.velreren.net.request.ResponseParser;

public abstract class BaseResponseConverter<T> implements ResponseParser<T> {

    @Override
    public T parse(byte[] response, String charset) throws Exception {
        return null;
    }

    public abstract T parse(String response, String charset) throws Exception;
}
