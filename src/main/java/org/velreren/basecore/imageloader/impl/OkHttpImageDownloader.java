/*
 * Downloads images over HTTP with the injected OkHttp client, marking each GET no-store so
 * responses are not written to the HTTP cache. downloadImage enqueues the request and reports
 * through the ImageDownloader Callback: an unsuccessful status, a null body or any exception
 * becomes onFailure, and otherwise the body stream and its length go to onResponse. The body is
 * closed as soon as that call returns. downloadImageSync sends the same request on the calling
 * thread and returns the open body stream, or null.
 */
package org.velreren.basecore.imageloader.impl;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.velreren.basecore.imageloader.ImageDownloader;

public class OkHttpImageDownloader implements ImageDownloader {
    private static final String TAG = "OkHttpImageDownloader";
    private OkHttpClient mClient = null;

    public OkHttpImageDownloader(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public void downloadImage(String url, final Callback callback) {
        // Exceptions thrown while building the request (for example an unparseable URL) or while
        // enqueuing are reported through callback.onFailure on the caller's thread.
        try {
            Request request = new Request.Builder()
                    .cacheControl(new CacheControl.Builder().noStore().build())
                    .url(url)
                    .get()
                    .build();
            mClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = null;
                    // This flag makes the callback get at most one outcome: once onResponse has
                    // been called, an exception thrown from the consumer's own code is swallowed
                    // rather than also reported as onFailure.
                    boolean delivered = false;
                    try {
                        body = response.body();
                        if (!response.isSuccessful()) {
                            callback.onFailure(new IOException("Unexpected Http Code:" + response));
                            return;
                        }

                        if (body == null) {
                            callback.onFailure(new IOException("Unexpected HttpStream body is null"));
                            return;
                        }
                        // contentLength is -1 when the server sends no length, such as a chunked
                        // response. It is clamped to 0, so the callback receives 0 for an unknown
                        // size.
                        long length = body.contentLength();
                        if (length < 0) {
                            length = 0;
                        }

                        InputStream inputStream = body.byteStream();
                        delivered = true;
                        // The stream is only usable during this call, because the finally block
                        // closes the body as soon as onResponse returns.
                        callback.onResponse(inputStream, (int) length);

                    } catch (Exception e) {
                        if (!delivered) {
                            callback.onFailure(e);
                        }
                    } finally {
                        // This also runs on the early-return failure paths, so the connection is
                        // released there too. Errors from close are ignored.
                        if (body != null) {
                            try {
                                body.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public InputStream downloadImageSync(String url) {
        InputStream inputStream = null;

        Request request = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noStore().build())
                .url(url)
                .get()
                .build();

        try {
            // execute blocks the calling thread until the response headers arrive.
            Response response = mClient.newCall(request).execute();
            if(response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if(responseBody != null) {
                    //Fresco 需要保证inputStream能持续使用, 不能调用close
                    inputStream = responseBody.byteStream();
                }
            } else {
                // No stream is returned for an unsuccessful response, so it is closed here to
                // release the connection.
                response.close();
            }
        } catch (IOException e) {
            // Only IOException is caught, and it is just logged. Callers must treat the null
            // return as failure.
            e.printStackTrace();
        }

        return inputStream;
    }
}
