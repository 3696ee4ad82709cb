/*
 * Records the timing of one OkHttp call into a single StatisticsEntity, driven by OkHttp's
 * EventListener callbacks. Each start callback stamps SystemClock.elapsedRealtime, and the
 * matching end callback stamps again and stores the difference. All callbacks share the one entity
 * created in the constructor, so an instance collects figures for one call; events from another
 * call through the same instance overwrite them. requestHeadersEnd fills in the server IP and
 * protocol from OkHttp internals when connectStart and connectEnd did not set them. Callers read
 * the result through getStatisticsEntity, which returns the live object.
 */
package org.velreren.net.httpengine.eventlistener;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.HttpLog;
import org.velreren.net.toolbox.StringTool;

public class QYEventListener extends EventListener {

    /**
     * Mutable state written by every callback and returned as-is by getStatisticsEntity.
     */
    private StatisticsEntity entity;

    public QYEventListener() {
        entity = new StatisticsEntity();
    }

    @Override
    public void callStart(Call call) {
        entity.url = StringTool.getUrl(call);
        entity.callStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        entity.dnsStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        entity.dnsEndTime = SystemClock.elapsedRealtime();
        // Example: dnsStart at 1000 and dnsEnd at 1042 give a dnsDuration of 42 ms. If no dnsStart
        // ran, the start stays 0 and the "duration" is the raw end timestamp.
        entity.dnsDuration = entity.dnsEndTime - entity.dnsStartTime;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        entity.connectStartTime = SystemClock.elapsedRealtime();
        // getAddress() is null for an unresolved socket address, so the IP is only taken once a
        // concrete address exists.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            entity.serverIP = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        entity.secureConnectStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        entity.secureConnectEndTime = SystemClock.elapsedRealtime();
        entity.secureConnectDuration =
                entity.secureConnectEndTime - entity.secureConnectStartTime;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol) {
        entity.connectEndTime = SystemClock.elapsedRealtime();
        entity.connectDuration = entity.connectEndTime - entity.connectStartTime;
        // When a later route succeeds, this overwrites the protocol and duration left by an
        // earlier connectFailed.
        entity.protocol = StringTool.getProtocol(protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
            Proxy proxy, Protocol protocol, IOException ioe) {
        entity.connectEndTime = SystemClock.elapsedRealtime();
        // A failed attempt still records its duration and protocol; a retry's connectStart then
        // resets the start time.
        entity.connectDuration = entity.connectEndTime - entity.connectStartTime;
        entity.protocol = StringTool.getProtocol(protocol);
        HttpLog.v("Statistics: " + ioe);
    }

    @Override
    public void requestHeadersStart(Call call) {
        entity.requestHeaderStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        // Fallback for calls where the connect callbacks did not run, so serverIP is still null
        // here.
        if (entity.serverIP == null) {
            entity.serverIP = getServerIp(call);
        }
        // Each link of the internal chain can be null, so every step is checked before protocol()
        // is read.
        if (entity.protocol == null
                && Internal.instance.streamAllocation(call) != null
                && Internal.instance.streamAllocation(call).connection() != null) {
            Protocol protocol = Internal.instance
                    .streamAllocation(call).connection().protocol();
            entity.protocol = StringTool.getProtocol(protocol);
        }
        entity.requestHeaderEndTime = SystemClock.elapsedRealtime();
        entity.requestHeaderDuration =
                entity.requestHeaderEndTime - entity.requestHeaderStartTime;
        entity.method = request.method();
        entity.host = request.url().host();
        entity.scheme = request.url().scheme();
        // Raw value of the request's Connection header, or null when the request has none.
        entity.connAlive = request.header("Connection");
    }

    @Override
    public void requestBodyStart(Call call) {
        entity.requestBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        entity.requestBodyEndTime = SystemClock.elapsedRealtime();
        entity.requestBodyDuration = entity.requestBodyEndTime - entity.requestBodyStartTime;
        // OkHttp's count of request body bytes written; stays 0 when no body callback ran.
        entity.requestBodyLength = byteCount;
    }

    @Override
    public void responseHeadersStart(Call call) {
        entity.responseHeaderStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        entity.responseHeaderEndTime = SystemClock.elapsedRealtime();
        entity.responseHeaderDuration =
                entity.responseHeaderEndTime - entity.responseHeaderStartTime;
        entity.respCode = response.code();
        // Null when the response carries no content-encoding header.
        entity.respComp = response.header("content-encoding");
        // Latency runs from the last byte sent to the arrival of response headers. Example:
        // headers end at 500, body end at 540, response headers at 620 gives 80; with no body
        // (requestBodyEndTime still 0) it is 620 - 500 = 120.
        if (entity.requestBodyEndTime != 0) {
            entity.networkLatency =
                    entity.responseHeaderEndTime - entity.requestBodyEndTime;
        } else {
            entity.networkLatency =
                    entity.responseHeaderEndTime - entity.requestHeaderEndTime;
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        entity.responseBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        entity.responseBodyLength = byteCount;
        entity.responseBodyEndTime = SystemClock.elapsedRealtime();
        entity.responseBodyDuration = entity.responseBodyEndTime - entity.responseBodyStartTime;
    }

    @Override
    public void callEnd(Call call) {
        entity.callEndTime = SystemClock.elapsedRealtime();
        entity.callDuration = entity.callEndTime - entity.callStartTime;
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // Shares callEndTime and callDuration with callEnd, and also keeps the exception, which
        // getRetryMsg later joins.
        entity.callEndTime = SystemClock.elapsedRealtime();
        entity.callDuration = entity.callEndTime - entity.callStartTime;
        entity.exception = ioe;
        HttpLog.v("Statistics: " + ioe);
    }

    // Not an OkHttp 3.12 event: the fork this was written for called it on each redirect.
    public void followUpRequest(Request request) {
        String nextUrl = request.url().toString();
        HttpLog.d("FOLLOW_UP url = " + nextUrl);
        // Created lazily, so followUpInfo stays null for calls with no follow-up.
        if (entity.followUpInfo == null) {
            entity.followUpInfo = new JSONArray();
        }
        try {
            JSONObject followUpItem = new JSONObject();
            followUpItem.put("url", nextUrl);
            // Wall-clock milliseconds, unlike the elapsedRealtime values in every other field, so
            // these timestamps cannot be subtracted from them.
            followUpItem.put("timestamp", System.currentTimeMillis());
            entity.followUpInfo.put(followUpItem);
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
    }

    /**
     * Walks stream allocation, connection and route to the socket address. Returns null if any
     * link is missing or the address is unresolved.
     */
    private String getServerIp(Call call) {
        if (Internal.instance.streamAllocation(call) != null
                && Internal.instance.streamAllocation(call).connection() != null
                && Internal.instance.streamAllocation(call).connection().route() != null) {
            InetSocketAddress socketAddress =
                    Internal.instance.streamAllocation(call).connection().route().socketAddress();
            if (socketAddress != null && socketAddress.getAddress() != null) {
                return socketAddress.getAddress().getHostAddress();
            }
        }
        return null;
    }

    /**
     * Returns the shared object, not a copy, so reading it before callEnd gives partial figures.
     */
    public StatisticsEntity getStatisticsEntity() {
        return entity;
    }

}
