package org.velreren.net.convert;

import java.io.IOException;

/**
 * A converter that takes the body already decoded as text; the library calls the String form.
 */
public abstract class BaseOptimizeResponseConvert<T> implements IResponseConvert<T> {

    public abstract T convert(String content, String charset) throws IOException;

    @Override
    public boolean isSuccessData(T data) {
        return data != null;
    }
}
