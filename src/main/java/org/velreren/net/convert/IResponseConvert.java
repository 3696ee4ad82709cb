package org.velreren.net.convert;

public interface IResponseConvert<T> {
    T convert(byte[] content, String charset) throws Exception;

    /** A result that is not success data is delivered as an error. */
    boolean isSuccessData(T data);
}
