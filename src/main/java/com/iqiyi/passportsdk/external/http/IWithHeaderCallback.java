package com.iqiyi.passportsdk.external.http;

import java.util.List;
import java.util.Map;

/**
 * A callback that also wants the response headers.
 */
public interface IWithHeaderCallback<T> extends ICallback<T> {
    void onSuccess(T result, Map<String, List<String>> headers);
}
