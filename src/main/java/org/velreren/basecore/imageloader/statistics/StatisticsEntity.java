/*
 * Holds the timing record of one HTTP call as public fields: raw start and end stamps in
 * milliseconds, the durations between them, and the URL, server IP and protocol. The fields are
 * written directly by the event listener, and nothing here computes or checks them. getResult
 * prints the raw stamps, while toString prints the durations.
 */
package org.velreren.basecore.imageloader.statistics;

public class StatisticsEntity {
    public String url = null;

    /**
     * Each stamp is an elapsedRealtime value, and 0 means that callback never fired.
     */
    public long callStartTime = 0;
    public long dnsStartTime = 0;
    public long dnsEndTime = 0;
    public long connectStartTime = 0;
    public long secureConnectStartTime = 0;
    public long secureConnectEndTime = 0;
    public long connectEndTime = 0;
    public long requestHeaderStartTime = 0;
    public long requestHeaderEndTime = 0;
    public long requestBodyStartTime = 0;
    public long requestBodyEndTime = 0;
    public long responseHeaderStartTime = 0;
    public long responseHeaderEndTime = 0;
    public long responseBodyStartTime = 0;
    public long responseBodyEndTime = 0;
    public long callEndTime = 0;

    /**
     * Each duration is its end stamp minus its start stamp, set only when the end callback runs,
     * so a phase that started but never ended keeps 0.
     */
    public long callDuration = 0;
    public long dnsDuration = 0;
    public long connectDuration = 0;
    public long secureConnectDuration = 0;
    public long requestHeaderDuration = 0;
    public long requestBodyDuration = 0;
    public long responseHeaderDuration = 0;
    public long responseBodyDuration = 0;

    /**
     * Holds Protocol.toString() of the connection, such as "http/1.1" or "h2", or null if it was
     * never learned.
     */
    public String protocol = null;
    public String serverIP = null;

    public StatisticsEntity() { }

    /**
     * Only sets the URL, so every timing field starts at 0 and both strings other than url start
     * null.
     */
    public StatisticsEntity(String url) { this.url = url; }

    /**
     * Lists each raw stamp, not the durations, and a null url, serverIP or protocol appears as the
     * text "null".
     */
    public String getResult() {
        StringBuilder sb = new StringBuilder();
        // "serverIP = " gets no leading space, so it follows "url = ...;" directly, while every
        // later item starts with a space.
        sb.append("url = ").append(url).append(";")
                .append("serverIP = ").append(serverIP).append(";")
                .append(" protocol = ").append(protocol).append(";")
                .append(" callStartTime = ").append(callStartTime).append(";")
                .append(" callEndTime = ").append(callEndTime).append(";")
                .append(" dnsStartTime = ").append(dnsStartTime).append(";")
                .append(" dnsEndTime = ").append(dnsEndTime).append(";")
                .append(" connectStartTime = ").append(connectStartTime).append(";")
                .append(" connectEndTime = ").append(connectEndTime).append(";")
                .append(" secureConnectStartTime = ").append(secureConnectStartTime).append(";")
                .append(" secureConnectEndTime = ").append(secureConnectEndTime).append(";")
                .append(" requestHeaderStartTime = ").append(requestHeaderStartTime).append(";")
                .append(" requestHeaderEndTime = ").append(requestHeaderEndTime).append(";")
                .append(" requestBodyStartTime = ").append(requestBodyStartTime).append(";")
                .append(" requestBodyEndTime = ").append(requestBodyEndTime).append(";")
                .append(" responseHeaderStartTime = ").append(responseHeaderStartTime).append(";")
                .append(" responseHeaderEndTime = ").append(responseHeaderEndTime).append(";")
                .append(" responseBodyStartTime = ").append(responseBodyStartTime).append(";")
                .append(" responseBodyEndTime = ").append(responseBodyEndTime).append(";\n");
        return sb.toString();
    }

    /**
     * Unlike getResult, this prints only the call start stamp and the eight durations, which suits
     * a one-line summary after the call.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("url = " + url).append(";")
                .append("serverIP = ").append(serverIP).append(";")
                .append(" protocol = ").append(protocol).append(";")
                .append(" startTime = " + callStartTime)
                .append(" call duration = " + callDuration).append(";")
                .append(" dns duration = " + dnsDuration).append(";")
                .append(" connect duration = " + connectDuration).append(";")
                .append(" secure connect duration = " + secureConnectDuration).append(";")
                .append(" request header duration = " + requestHeaderDuration).append(";")
                .append(" request body duration = " + requestBodyDuration).append(";")
                .append(" response header duration = " + responseHeaderDuration).append(";")
                .append(" response body duration = " + responseBodyDuration).append(";\n");
        return sb.toString();
    }
}
