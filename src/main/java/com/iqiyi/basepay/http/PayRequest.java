/*
 * Wraps a networking request so the pay screens can send it and get the answer through any of
 * three callback interfaces. post builds a POST whose parameters come from an alternating
 * key/value list and whose body Gson parses from JSON into the requested class. Each sendRequest
 * overload enqueues the same wrapped request. It passes a parsed answer through unchanged and
 * wraps any failure in the error type its callback expects.
 */
package com.iqiyi.basepay.http;

import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.basepay.net.callback.INetworkCallback;
import com.iqiyi.basepay.net.callback.ResponseCallback;
import com.iqiyi.basepay.net.error.ApiError;
import com.google.gson.Gson;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;
import com.velreren.net.request.ResponseParser;

/** A pay server request that the VIP screens send with their own callback types. */
public class PayRequest<T> {
    private final HttpRequest2<T> request;

    public PayRequest(HttpRequest2<T> request) {
        this.request = request;
    }

    /** A POST of the given key/value pairs whose JSON answer is read into the given type. */
    public static <T> PayRequest<T> post(String url, final Class<T> type, String... keyValues) {
        HttpRequest2.Builder<T> builder = new HttpRequest2.Builder<T>().url(url)
                .method(HttpRequest2.HttpMethod.POST).genericType(type)
                .parser(new ResponseParser<T>() {
                    @Override
                    public T parse(byte[] content, String charset) throws Exception {
                        // A null charset falls back to UTF-8. Text that Gson cannot turn into the
                        // type makes fromJson throw, so the exception leaves parse.
                        return new Gson().fromJson(new String(content, charset == null ? "UTF-8" : charset), type);
                    }
                });
        // Pairs are read two at a time, so a trailing key with no value is skipped: ("a", "1",
        // "b") adds only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value is sent as an empty string rather than left out.
            builder.addParam(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return new PayRequest<>(builder.build());
    }

    public void sendRequest(final IHttpCallback<T> callback) {
        request.enqueue(new ResponseListener<T>() {
            @Override
            public void onResponse(T data) {
                callback.onResponse(data);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // The original exception becomes the cause of the PayHttpException.
                callback.onErrorResponse(new PayHttpException(e));
            }
        });
    }

    public void sendRequest(final ResponseCallback<T> callback) {
        request.enqueue(new ResponseListener<T>() {
            @Override
            public void onResponse(T data) {
                callback.onResponse(data);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Same forwarding as the IHttpCallback overload, but the failure is wrapped as an
                // ApiError.
                callback.onErrorResponse(new ApiError(e));
            }
        });
    }

    public void sendRequest(final INetworkCallback<T> callback) {
        request.enqueue(new ResponseListener<T>() {
            @Override
            public void onResponse(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Same as the IHttpCallback overload, only with onSuccess/onError in place of
                // onResponse/onErrorResponse.
                callback.onError(new PayHttpException(e));
            }
        });
    }

    /** Drops the answer of a request still on its way. */
    public void cancel() {
        request.cancel();
    }
}
