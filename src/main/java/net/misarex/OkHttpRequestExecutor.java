/*
 * Runs HttpRequest2 objects on an OkHttp client, either blocking in execute or enqueued in
 * sendRequest. Both paths build an OkHttp Request from the method, URL, params, headers and body,
 * then parseResponse reads the response body into the form named by the request's response class
 * or produced by its parser. The asynchronous path stores the Call as the request's tag, which
 * cancel later reads, and hands the result to deliver, which picks the thread the ResponseListener
 * runs on.
 */
package net.misarex;

import android.os.Handler;
import android.os.Looper;

import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.HttpResponse;
import com.velreren.net.request.RequestBody2;
import com.velreren.net.request.RequestExecutor;
import com.velreren.net.request.ResponseListener;
import com.velreren.net.request.ResponseParser;
import com.velreren.net.request.body.PostFile;
import com.velreren.net.dns.convert.BaseResponseConverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpRequestExecutor implements RequestExecutor {

    private final Executor callbackExecutor;
    private OkHttpClient client;

    public OkHttpRequestExecutor(OkHttpClient client) {
        this.client = client;
        // Posts each delivery to the Android main thread through a Handler on the main Looper.
        callbackExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        };
    }

    @Override
    public <T> HttpResponse<T> execute(HttpRequest2<T> httpRequest) {
        Request request = buildRequest(httpRequest);
        HttpResponse<T> httpResponse = null;
        try {
            // Only IOException is caught here; the UnsupportedOperationException that
            // parseResponse throws for a type without a parser reaches the caller.
            Response response = client.newCall(request).execute();
            httpResponse = parseResponse(httpRequest, response, httpRequest.getResponseClass());
        } catch (IOException e) {
            e.printStackTrace();
            // 如果有错误抛出异常，则响应对象为空，只有异常信息
            httpResponse = new HttpResponse.Builder<T>().setError(e).build();
        }
        return httpResponse;
    }

    @Override
    public <T> void sendRequest(HttpRequest2<T> httpRequest) {
        Request request = buildRequest(httpRequest);
        Call call = client.newCall(request);
        // Set before enqueue, so a cancel issued as soon as sendRequest returns already finds the
        // Call.
        httpRequest.setTag(call);
        call.enqueue(createCallback(httpRequest, httpRequest.getListener(), httpRequest.getResponseClass()));
    }

    @Override
    public <T> void cancel(HttpRequest2<T> httpRequest) {
        // A missing tag or one that isn't a Call means there is nothing to cancel, and the request
        // is left alone.
        if (httpRequest.getTag() != null && httpRequest.getTag() instanceof Call) {
            Call engineCall = (Call) httpRequest.getTag();
            engineCall.cancel();
        }
    }

    private Request buildRequest(HttpRequest2 httpRequest) {
        String url = httpRequest.getMethod().equals(HttpRequest2.HttpMethod.POST) ? httpRequest.getUrl()
                : appendQueryParams(httpRequest.getUrl(), httpRequest.getParams());

        RequestBody requestBody = buildRequestBody(httpRequest);
        String method = httpRequest.getMethod().toString();
        // OkHttp rejects PUT and PATCH without a body, so an empty one is supplied.
        if (requestBody == null && (method.equals("PUT") || method.equals("PATCH"))) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        Request.Builder builder = new Request.Builder()
                .url(url)
                .method(method, requestBody);
        // header() replaces any earlier value, so each key yields one header; keys and values must
        // be Strings.
        for (Object name : httpRequest.getHeaders().keySet()) {
            String key = (String) name;
            builder.header(key, (String) httpRequest.getHeaders().get(name));
        }
        return builder.build();
    }

    private HttpResponse parseResponse(HttpRequest2 httpRequest, Response response, Class responseClazz) throws IOException {
        HttpResponse.Builder builder = new HttpResponse.Builder();
        // OkHttp reports -1 as the content length when it is unknown.
        builder.setContentLength(response.body().contentLength())
                .setCode(response.code())
                .setHeaders(response.headers().toMultimap());
        // The charset is taken from the response's Content-Type header, defaulting to UTF-8.
        MediaType contentType = response.body().contentType();
        String charset = contentType != null && contentType.charset() != null
                ? contentType.charset().name() : "UTF-8";
        // byte[], String and JSONObject read the whole body, while InputStream leaves it open for
        // the listener to read and close.
        if (responseClazz.equals(byte[].class)) {
            builder.setBody(response.body().bytes());
        } else if(responseClazz.equals(String.class) || responseClazz.equals(Object.class)){
            builder.setBody((Object) response.body().string());
        } else if (responseClazz.equals(InputStream.class)) {
            builder.setBody(response.body().byteStream());
        } else if (responseClazz.equals(JSONObject.class)) {
            // Invalid JSON or a null body yields a null body rather than an error.
            builder.setBody(OkHttpUtils.parseJsonBody(response.body().bytes(), charset));
        } else {
            ResponseParser parser = httpRequest.getParser();
            // A BaseResponseConverter gets the body as text, any other parser the raw bytes, each
            // with the charset; any exception here, read failures included, becomes the response's
            // error instead of being thrown.
            if (parser != null && parser instanceof BaseResponseConverter) {
                try {
                    builder.setBody(((BaseResponseConverter) parser).parse(response.body().string(), charset));
                } catch (Exception e) {
                    builder.setError(e);
                }
            } else if (parser != null) {
                try {
                    builder.setBody(parser.parse(response.body().bytes(), charset));
                } catch (Exception e) {
                    builder.setError(e);
                }
            } else {
                // Not an IOException, so neither execute nor onResponse turns it into an error
                // delivery.
                throw new UnsupportedOperationException();
            }
        }
        return builder.build();
    }


    private Callback createCallback(final HttpRequest2 httpRequest, final ResponseListener responseListener, final Class responseClazz) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, cancellation included, reach the listener as an error with no
                // response.
                deliver(httpRequest, null, responseListener, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An IOException while reading the body is delivered to the listener as an error.
                HttpResponse httpResponse;
                try {
                    httpResponse = parseResponse(httpRequest, response, responseClazz);
                } catch (IOException e) {
                    deliver(httpRequest, null, responseListener, e);
                    return;
                }
                deliver(httpRequest, httpResponse, responseListener, null);
            }
        };
    }

    private RequestBody buildRequestBody(HttpRequest2 request) {
        // A POST without a body sends its params as a UTF-8 url-encoded form.
        if (request.getBody() == null && request.getMethod().equals(HttpRequest2.HttpMethod.POST)) {
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodeForm(request.getParams(), "UTF-8"));
        }
        return createRequestBody(request.getBody());
    }

    private RequestBody createRequestBody(RequestBody2 body) {
        if (body == null || body.getBody() == null) {
            return null;
        }
        RequestBody bodyEntity = null;
        // The type decides how the payload is cast; a payload of another class throws
        // ClassCastException, and a type not listed throws UnsupportedOperationException.
        switch (body.getType()) {
            case STRING_BODY:
            case JSON_BODY:
                bodyEntity = RequestBody.create(MediaType.parse(body.getContentType()), (String) body.getBody());
                break;
            case BYTE_ARRAY_BODY:
                bodyEntity = RequestBody.create(MediaType.parse(body.getContentType()), (byte[]) body.getBody());
                break;
            case FORM_BODY:
                Map<String, String> params = (Map<String, String>) body.getBody();
                bodyEntity = RequestBody.create(MediaType.parse(body.getContentType()), encodeForm(params, "UTF-8"));
                break;
            case POST_FILE_BODY:
                bodyEntity = createMultipartBody((PostFile) body.getBody(), body.getContentType());
                break;
            default:
                throw new UnsupportedOperationException();
        }

        return bodyEntity;
    }

    /**
     * Every pair is followed by '&', the last included, e.g. {a=1, b=x y} becomes a=1&b=x+y&;
     * pairs follow the map's iteration order, and URLEncoder does not accept a null key or value.
     */
    private byte[] encodeForm(Map<String, String> params, String charset) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), charset));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), charset));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + charset, e);
        }
    }

    /**
     * Every file part is sent with the same contentType; file parts come first, then the plain
     * params.
     */
    private RequestBody createMultipartBody(PostFile postFile, String contentType) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (postFile.getFiles() != null) {
            for (PostFile.FileItem fileItem : postFile.getFiles()) {
                builder.addFormDataPart(fileItem.getName(), fileItem.getFileName(),
                        RequestBody.create(MediaType.parse(contentType), fileItem.getContent()));
            }
        }

        if (postFile.getParams() != null) {
            Set<String> keys = postFile.getParams().keySet();
            for (String key : keys) {
                builder.addFormDataPart(key, postFile.getParams().get(key));
            }
        }
        return builder.build();
    }

    private String appendQueryParams(String url, Map<String, String> queryParams) {
        if (queryParams != null && queryParams.size() != 0) {
            StringBuilder urlBuilder = new StringBuilder(url);
            if (!url.contains("?")) {
                urlBuilder.append("?");
            } else if (!url.endsWith("?")) {
                urlBuilder.append("&");
            }
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                urlBuilder.append(entry.getKey());
                urlBuilder.append('=');
                urlBuilder.append(entry.getValue());
                urlBuilder.append('&');
            }
            // The loop always leaves a trailing '&', which is dropped here.
            if (urlBuilder.toString().endsWith("&")) {
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            }
            url = urlBuilder.toString();
            return url;
        }
        return url;
    }

    /**
     * Reads the charset parameter of the Content-Type entry, skipping the media type before the
     * first ';', e.g. text/html; charset=GBK gives GBK; the Content-Type and charset lookups are
     * case-sensitive, and defaultCharset is returned when either is missing.
     */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String charset = defaultCharset;
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    charset = pair[1];
                    break;
                }
            }
        }
        return charset;
    }

    /**
     * Runs the listener on the calling OkHttp thread when isUsingCurrentLooper is set; with no
     * Looper or the main Looper it goes to the main thread; otherwise it is posted to the
     * request's Looper while that thread is alive.
     */
    private void deliver(HttpRequest2 httpRequest, HttpResponse httpResponse, final ResponseListener callback, IOException ex) {
        DeliveryRunnable deliveryRunnable = new DeliveryRunnable(httpRequest, httpResponse, callback, ex);
        if (httpRequest.isUsingCurrentLooper()) {
            deliveryRunnable.run();
        } else if (httpRequest.getLooper() == null || httpRequest.getLooper() == Looper.getMainLooper()) {
            // InputStream results run on this thread even then, so the stream is read on the
            // calling thread instead of the main thread.
            if (httpRequest.getResponseClass() == InputStream.class) {
                deliveryRunnable.run();
            } else {
                this.callbackExecutor.execute(deliveryRunnable);
            }
        } else if (httpRequest.getLooper().getThread().isAlive()) {
            new Handler(httpRequest.getLooper()).post(deliveryRunnable);
        } else {
            // With the target thread dead, the listener gets this error on the main thread; the
            // parsed response is passed along but ignored, because run checks the error first.
            Exception e = new Exception("request thread is dead and cannot deliver normal response to a dead thread");
            this.callbackExecutor.execute(new DeliveryRunnable(httpRequest, httpResponse, callback, e));
        }
    }

    private class DeliveryRunnable implements Runnable {
        HttpRequest2 request;
        HttpResponse response;
        ResponseListener callback;
        Exception error;

        public DeliveryRunnable(HttpRequest2 request, HttpResponse response, ResponseListener callback, Exception error) {
            this.request = request;
            this.response = response;
            this.callback = callback;
            this.error = error;
        }

        @Override
        public void run() {
            // An error takes precedence over any response.
            if (this.error != null) {
                callback.onErrorResponse(this.error);
            } else if (this.response == null) {
                callback.onErrorResponse(new Exception("empty response."));
            } else {
                // The listener gets only the body, whatever the status code.
                callback.onResponse(response.getBody());
            }
        }
    }
}
