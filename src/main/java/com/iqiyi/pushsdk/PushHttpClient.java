/*
 * Wraps one OkHttpClient per instance for asynchronous GET requests: send passes a URL and an
 * OkHttp Callback to enqueueRequest, which builds the request and enqueues it so the response or
 * failure arrives on that callback from a pool thread. The constructor wires its own fixed thread
 * pool into OkHttp's Dispatcher, together with a connection pool and 30-second connect, read and
 * write timeouts.
 */
package com.iqiyi.pushsdk;

import android.content.Context;

import com.iqiyi.pushsdk.log.PushLogger;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Client for push sdk
 * 
 */
public class PushHttpClient {
	private static final String TAG = PushHttpClient.class.getSimpleName();
	private static int maxIdleConnections = 10;
	private static int timeoutSeconds = 30;
    private ThreadPoolExecutor executor;
    private Dispatcher dispatcher;
	private final OkHttpClient client;
	
    public void send(Context context, String url, Callback callback) {
        try {
			enqueueRequest(context, url, callback);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
    
	public PushHttpClient() {
		// Keeps up to 10 idle connections, each evicted after 30 unused seconds.
		ConnectionPool pool = new ConnectionPool(maxIdleConnections, 30, TimeUnit.SECONDS);
        // Pool size is twice the processor count plus one, so 4 cores give 9 threads; core threads
        // may time out after 20 idle seconds, so an idle client holds no threads.
        int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        PushLogger.log("core thread pool size is " + corePoolSize);
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(corePoolSize);
        executor.setKeepAliveTime(20, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        dispatcher = new Dispatcher(executor);
        client = new OkHttpClient.Builder()
        		.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectionPool(pool)
                .retryOnConnectionFailure(true)
                .dispatcher(dispatcher)
                .build();
	}
	
    /**
     * 将请求加入队列异步执行，结果通过Callback返回
     */
    protected void enqueueRequest(final Context context, String urlString, final Callback callback) throws IOException {
		Request.Builder requestBuilder = new Request.Builder();
		// A null URL is skipped, so the callback never runs for it.
		if(urlString != null) {
			PushLogger.log("start request : " + urlString);
			requestBuilder.url(urlString);
			Request request = requestBuilder.build();
			client.newCall(request).enqueue(callback);
		}
    }
}
