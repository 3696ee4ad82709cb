/*
 * Mutable holder for one OkHttp call's measurements, written field by field by QYEventListener and
 * read by NetworkPerformanceEntity. Fields ending in Time are SystemClock.elapsedRealtime
 * milliseconds, and fields ending in Duration are differences between them. A field left at 0 or
 * null means its callback never ran.
 */
package org.velreren.net.httpengine.eventlistener;

import java.io.IOException;

import org.json.JSONArray;

public class StatisticsEntity {

    public String url;

    /**
     * Timestamps count milliseconds since boot, so they are only meaningful relative to one
     * another.
     */
    public long callStartTime;
    public long dnsStartTime;
    public long dnsEndTime;
    public long connectStartTime;
    public long secureConnectStartTime;
    public long secureConnectEndTime;
    public long connectEndTime;
    public long requestHeaderStartTime;
    public long requestHeaderEndTime;
    public long requestBodyStartTime;
    public long requestBodyEndTime;
    public long responseHeaderStartTime;
    public long responseHeaderEndTime;
    public long responseBodyStartTime;
    public long responseBodyEndTime;
    public long callEndTime;

    /**
     * Each duration is written by the matching end callback as end minus start.
     */
    public long callDuration;
    public long dnsDuration;
    public long connectDuration;
    public long secureConnectDuration;
    public long requestHeaderDuration;
    public long requestBodyDuration;
    /**
     * Byte count reported by OkHttp at the end of the request body; 0 for calls that sent no body.
     */
    public long requestBodyLength;
    public long responseHeaderDuration;
    public long responseBodyDuration;
    public long responseBodyLength;

    public String host;
    public String method;
    public String scheme;
    public String protocol;
    public String serverIP;

    /**
     * 0 until response headers have been received.
     */
    public int respCode;
    public IOException exception;

    /**
     * Time from the last byte sent (body end, or header end when there was no body) to the
     * response headers.
     */
    public long networkLatency;
    public String respComp;
    public String connAlive;

    /**
     * Null until the first follow-up; then a JSON array of objects with "url" and a wall-clock
     * "timestamp".
     */
    public JSONArray followUpInfo;

    /**
     * The explicit assignments repeat Java's defaults. QYEventListener relies on
     * requestBodyEndTime starting at 0 to tell whether a body was sent.
     */
    public StatisticsEntity() {
        url = null;
        callStartTime = 0;
        dnsStartTime = 0;
        dnsEndTime = 0;
        connectStartTime = 0;
        secureConnectStartTime = 0;
        secureConnectEndTime = 0;
        connectEndTime = 0;
        requestHeaderStartTime = 0;
        requestHeaderEndTime = 0;
        requestBodyStartTime = 0;
        requestBodyEndTime = 0;
        responseHeaderStartTime = 0;
        responseHeaderEndTime = 0;
        responseBodyStartTime = 0;
        responseBodyEndTime = 0;
        callEndTime = 0;
        callDuration = 0;
        dnsDuration = 0;
        connectDuration = 0;
        secureConnectDuration = 0;
        requestHeaderDuration = 0;
        requestBodyDuration = 0;
        requestBodyLength = 0;
        responseHeaderDuration = 0;
        responseBodyDuration = 0;
        responseBodyLength = 0;
        host = null;
        method = null;
        scheme = null;
        protocol = null;
        serverIP = null;
        respCode = 0;
        exception = null;
        networkLatency = 0;
        respComp = null;
        connAlive = null;
        followUpInfo = null;
    }

    @Override
    public String toString() {
        StringBuilder statisticsSb = new StringBuilder();
        statisticsSb.append("url = " + url).append("\n")
                .append("    server ip = ").append(serverIP).append("\n")
                .append("    resp code = ").append(respCode).append("\n")
                .append("    protocol = ").append(protocol).append("\n")
                .append("    response body length = ").append(responseBodyLength).append("\n")
                .append("    call duration = " + callDuration).append("\n")
                .append("    dns duration = " + dnsDuration).append("\n")
                .append("    connect duration = " + connectDuration).append("\n")
                .append("    secure connect duration = " + secureConnectDuration).append("\n")
                .append("    request header duration = " + requestHeaderDuration).append("\n")
                .append("    request body duration = " + requestBodyDuration).append("\n")
                .append("    response header duration = " + responseHeaderDuration).append("\n")
                .append("    response body duration = " + responseBodyDuration).append("\n");
        return statisticsSb.toString();
    }

}
