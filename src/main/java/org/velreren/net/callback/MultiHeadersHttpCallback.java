package org.velreren.net.callback;

import java.util.List;
import java.util.Map;

/**
 * Callback that also receives the response headers; the library calls the two-argument onResponse.
 */
public abstract class MultiHeadersHttpCallback<T> implements IHttpCallback<T> {

    @Override
    public void onResponse(T response) {
        onResponse(response, null);
    }

    public abstract void onResponse(T response, Map<String, List<String>> headers);
}
