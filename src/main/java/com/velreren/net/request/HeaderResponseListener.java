/*
 * A ResponseListener that can also receive the response headers alongside the data.
 */
package com.velreren.net.request;

import java.util.List;
import java.util.Map;

public abstract class HeaderResponseListener<T> implements ResponseListener<T> {

    abstract public void onResponseWithHeaders(T data, Map<String, List<String>> headers);

}
