package com.velreren.qyapm.agent.android.http;

import com.velreren.qyapm.agent.android.debug.DebugLog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.velreren.net.toolbox.HostSetting;

/**
 * Sends the agent's reports as form-encoded bodies over OkHttp; the report host is mapped
 * through the net.hosts setting like every other server of the app.
 */
public class HttpSender {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final HttpSender INSTANCE = new HttpSender();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();

    public static HttpSender getInstance() {
        return INSTANCE;
    }

    /** Posts the body without waiting for the answer. */
    public void post(String url, String body, Map<String, String> headers) {
        client.newCall(build(url, "POST", body, headers)).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                DebugLog.debug("HttpSender post failed: " + e.getMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                response.close();
            }
        });
    }

    /** Sends the request and waits for the answer; returns its body, or null on an HTTP error. */
    public String request(String url, String method, String body, Map<String, String> headers) throws IOException {
        try (Response response = client.newCall(build(url, method, body, headers)).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        }
    }

    private static Request build(String url, String method, String body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(HostSetting.map(url));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        RequestBody requestBody = body == null ? null : RequestBody.create(FORM, body);
        return builder.method(method, requestBody).build();
    }
}
