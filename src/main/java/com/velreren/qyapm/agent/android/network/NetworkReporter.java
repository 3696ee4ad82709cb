/*
 * Sends HTTP requests with HttpURLConnection, either on the caller's thread or on an AsyncTask,
 * and records the estimated size of matching uploads. doSend does the work: it applies the method
 * and headers, and when a payload is given it writes it and opens the response. If the URL then
 * matches one of QyApm's ignore patterns, it reports an estimated request size to FlowTracker
 * keyed by that pattern. Failures are logged through AgentLog, and any opened connection is
 * disconnected in finally.
 */
package com.velreren.qyapm.agent.android.network;

import android.os.AsyncTask;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.flow.FlowTracker;
import com.velreren.qyapm.agent.android.logger.AgentLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkReporter {

    /**
     * Guards getInstance so that calls to flush never run at the same time.
     */
    private static Object lock = new Object();

    private static NetworkReporter instance;

    static {
        instance = new NetworkReporter();
    }

    /**
     * Each call runs flush under the lock before returning the instance created at class
     * initialization.
     */
    public static NetworkReporter getInstance() {
        synchronized (lock) {
            if (instance != null) {
                instance.flush();
            }
        }
        return instance;
    }


    private void flush() {
    }

    /**
     * Returns the first ignore pattern found anywhere in the URL, or null when the agent is
     * uninitialized, QoS or mem collection is off, or nothing matches.
     */
    private String findMatchingPattern(String url) {
        if (!QyApm.isInitialized() || !QyApm.isQosEnabled()) {
            return null;
        }

        if (!QyApm.isMemEnabled()) {
            return null;
        }

        String pattern = null;
        boolean match = false;
        for (Pattern p : QyApm.getIgnorePatterns()) {
            Matcher matcher = p.matcher(url);
            if (matcher.find()) {
                pattern = p.pattern();
                match = true;
                break;
            }
        }

        if (match && pattern != null) {
            return pattern;
        } else {
            return null;
        }
    }

    /**
     * Estimates the request as request line plus header lines plus body. Example: POST to a
     * 20-character URL with one header Content-Length: 5 and a 5-byte body gives 4+1+20, plus
     * 14+3+1, plus 5, which is 48. It must run before the connection connects, because
     * getRequestProperties throws IllegalStateException afterwards.
     */
    private long computeRequestSize(final String url, final HttpURLConnection connection, int bodySize) {
        long size = 0;

        String method = connection.getRequestMethod();
        // METHOD SP URL
        size = method.length() + 1 + url.length();

        Map<String, List<String>> headers = connection.getRequestProperties();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            // Entries with a null key or null value list, and null values, add nothing to the
            // size.
            if (e == null || e.getKey() == null || e.getValue() == null) {
                continue;
            }

            List<String> values = e.getValue();
            for (String valueString : values) {
                if (valueString == null) {
                    continue;
                }

                // ':' + SP + line break
                size += (e.getKey().length() + 3 + valueString.length());
            }
        }
        size += bodySize;
        return size;
    }

    /**
     * Runs the request on the calling thread, passing arguments in the order doSend reads them:
     * url, method, data, headers.
     */
    public void sendSync(final String url, final String method, final String data, HashMap<String, String> headers) {
        doSend(url, method, data, headers);
    }

    public void sendAsync(final String url, final String method, final String data, HashMap<String, String> headers) {
        // A null URL is dropped here, before any task is created and without a log entry.
        if (url == null) {
            return;
        }
        // AsyncTask hands the four arguments to doInBackground as one Object array, so doSend
        // reads them by index.
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                doSend(params);
                return null;
            }
        }.execute(url, method, data, headers);
    }

    /**
     * Expects params as url, method, data and headers in that order; wrong types make the casts
     * throw ClassCastException.
     */
    private void doSend(Object... params) {
        HttpURLConnection connection = null;
        try {
            URL obj = new URL((String) params[0]);
            connection = (HttpURLConnection) obj.openConnection();

            String requestMethod = (String) params[1];
            if (requestMethod == null) {
                requestMethod = "GET";
            }
            connection.setRequestMethod(requestMethod);
            HashMap<String, String> headers = (HashMap<String, String>) params[3];

            // Setting headers
            if (headers != null) {
                // Caller headers are set first, so the three fixed headers below replace any
                // caller values with the same names.
                Iterator<?> it = headers.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> pair = (Map.Entry<String, String>) it.next();
                    connection.setRequestProperty(pair.getKey(), pair.getValue());
                }
            }

            String dataPayload = (String) params[2];
            // Only a non-null payload leads to writing, reading the response and flow tracking.
            if (dataPayload != null) {
                byte[] postData = dataPayload.getBytes("UTF-8");
                if (postData == null) {
                    return;
                }

                connection.setRequestProperty("User-Agent", "HttpURLConnection");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", String.valueOf(postData.length));

                // Send post data
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                long reqLength = 0;
                // The size is measured before the output stream is opened, since opening it
                // connects and request properties can no longer be read.
                String pattern = findMatchingPattern((String) params[0]);
                if (pattern != null) {
                    reqLength = computeRequestSize((String) params[0], connection, postData.length);
                }

                connection.getOutputStream().write(postData);

                // read response
                connection.getInputStream();

                // Reached only when opening the response did not throw, and HttpURLConnection
                // throws an IOException for error status codes, so failed uploads are not counted.
                if (pattern != null && reqLength > 0) {
                    AgentLog.log("[HttpClient]: flow cache add: " + pattern + ", len: " + Long.toString(reqLength));
                    // The pattern string is passed as the host key, so every URL matching one
                    // pattern adds to the same counter.
                    FlowTracker.getInstance().track(System.currentTimeMillis(), pattern, reqLength);
                }
            }
        } catch (MalformedURLException e) {
            // Both handlers log the message and print the stack trace, and nothing is rethrown, so
            // sendSync callers cannot tell that a request failed.
            AgentLog.log("[HttpClient]: sendAsyncRequest():" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e1) {
            AgentLog.log("[HttpClient]: sendAsyncRequest():" + e1.getMessage());
            e1.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Asynchronous POST of form content through sendAsync.
     */
    public void postAsync(final String url, final String content, HashMap<String, String> headers) {
        sendAsync(url, "POST", content, headers);
    }
}
