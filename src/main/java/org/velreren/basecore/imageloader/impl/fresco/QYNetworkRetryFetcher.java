/*
 * Fetches images over OkHttp and, when a fetch fails with an SSLException, retries it first
 * through a client built with a fallback SSL socket factory and then over plain http.
 * fetchWithRequest wraps the caller's callback in a QYNetworkFetcherCallback and stores it as the
 * request tag. The superclass then asks RetryCallFactory for a call, which reads that tag back so
 * newCall can pick the client and URL from the callback's two retry flags. The flags step from
 * neither set, to sslExceptionRetry, to fallbackToHttpRetry; any other failure reaches the
 * caller's callback.
 */
package org.velreren.basecore.imageloader.impl.fresco;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class QYNetworkRetryFetcher extends OkHttpNetworkFetcher {

    private static final String TAG = "QYNetworkRetryFetcher";

    private SSLSocketFactory mFallbackSslSocketFactory;
    private OkHttpClient mSSlOkhttpClient;
    private OkHttpClient mOkhttpClient;


    public QYNetworkRetryFetcher(OkHttpClient okHttpClient, SSLSocketFactory fallbackSslSocketFactory) {
        this(okHttpClient, fallbackSslSocketFactory, new RetryCallFactory());
    }

    // Fresco 1.10 makes its calls through the Call.Factory it is given; this one hands each call
    // to newCall with the callback that fetchWithRequest put in the request's tag.
    private QYNetworkRetryFetcher(OkHttpClient okHttpClient, SSLSocketFactory fallbackSslSocketFactory, RetryCallFactory factory) {
        super(factory, okHttpClient.dispatcher().executorService());
        // The factory can only learn the fetcher after super returns, because this cannot be
        // passed into the super call; it must be set before any fetch runs.
        factory.fetcher = this;
        mFallbackSslSocketFactory = fallbackSslSocketFactory;
        this.mOkhttpClient = okHttpClient;
        mSSlOkhttpClient = null;
    }

    /**
     * Builds the fallback client lazily from mOkhttpClient with the fallback socket factory and
     * caches it in mSSlOkhttpClient.
     */
    private OkHttpClient getFallbackOkHttpClient() {
        if (mSSlOkhttpClient != null) {
            return mSSlOkhttpClient;
        } else {
            synchronized (this) {
                this.mSSlOkhttpClient = this.mOkhttpClient.newBuilder().sslSocketFactory(mFallbackSslSocketFactory).build();
            }
            return mSSlOkhttpClient;
        }
    }

    private static class RetryCallFactory implements Call.Factory {
        QYNetworkRetryFetcher fetcher;

        @Override
        public Call newCall(Request request) {
            // The tag is the callback fetchWithRequest attached; a callback that is not a
            // QYNetworkFetcherCallback gets the plain client.
            return fetcher.newCall((Callback) request.tag(), request);
        }
    }

    protected Call newCall(Callback callback, Request request) {
        if (callback instanceof QYNetworkFetcherCallback) {
            QYNetworkFetcherCallback networkfetcherCallback = (QYNetworkFetcherCallback)callback;
            // sslExceptionRetry is checked first, so onFailure clears it when moving on to the
            // http retry.
            if (networkfetcherCallback.sslExceptionRetry) {
                return getFallbackOkHttpClient().newCall(request);
            } else if (networkfetcherCallback.fallbackToHttpRetry) {
                // Only the scheme changes, so an https URL keeps its host, path and query; the
                // added header marks the request as an http fallback.
                HttpUrl newUrl = request.url().newBuilder().scheme("http")
                        .build();
                return mOkhttpClient.newCall(request.newBuilder().url(newUrl).addHeader("fallbackToHttp", "true").build());
            } else {
                return mOkhttpClient.newCall(request);
            }
        } else {
            return mOkhttpClient.newCall(request);
        }
    }

    @Override
    protected void fetchWithRequest(final OkHttpNetworkFetchState fetchState, final Callback callback, final Request request) {
        if (callback instanceof QYNetworkFetcherCallback) {
            // A callback that is already wrapped is a retry from onFailure and is reused as is, so
            // its retry flags carry over to the next call.
            super.fetchWithRequest(fetchState, callback, request.newBuilder().tag(callback).build());
        } else {
            QYNetworkFetcherCallback retryCallback = new QYNetworkFetcherCallback(fetchState, callback, request);
            super.fetchWithRequest(fetchState, retryCallback, request.newBuilder().tag(retryCallback).build());
        }
    }

    /**
     * Forwards results to the caller's callback and turns the first two SSL failures into new
     * fetches of the same request.
     */
    private class QYNetworkFetcherCallback implements NetworkFetcher.Callback {
        OkHttpNetworkFetchState fetchState;
        Callback callback;
        Request request;
        volatile boolean sslExceptionRetry;
        volatile boolean fallbackToHttpRetry;

        public QYNetworkFetcherCallback (OkHttpNetworkFetchState fetchState, Callback callback, Request request) {
            this.fetchState = fetchState;
            this.callback = callback;
            this.request = request;
            sslExceptionRetry = false;
            fallbackToHttpRetry = false;
        }

        @Override
        public void onResponse(InputStream response, int responseLength) throws IOException {
            if (callback != null) {
                callback.onResponse(response, responseLength);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (throwable != null && throwable instanceof SSLException) {
                // On SSL errors: 1. retry with the client using mFallbackSslSocketFactory
                // 2. if that fails too, retry the request over plain http
                if (!sslExceptionRetry && !fallbackToHttpRetry) {
                    sslExceptionRetry = true;
                    // Re-entering fetchWithRequest with this callback makes newCall see the flag
                    // and use the fallback client.
                    fetchWithRequest(fetchState, this, request);
                    return;
                } else if (sslExceptionRetry && !fallbackToHttpRetry) {
                    // Clearing sslExceptionRetry lets newCall reach the http branch.
                    sslExceptionRetry = false;
                    fallbackToHttpRetry = true;
                    fetchWithRequest(fetchState, this, request);
                    return;
                }
            }
            // Reached for a non-SSL failure or an SSL failure after the http retry.
            if (this.callback != null) {
                this.callback.onFailure(throwable);
            }
        }

        @Override
        public void onCancellation() {
            if (this.callback != null) {
                this.callback.onCancellation();
            }
        }
    }
}
