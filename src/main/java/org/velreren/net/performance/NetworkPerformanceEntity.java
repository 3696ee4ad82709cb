/*
 * Per-request performance record for the library's own request pipeline.
 * NetworkPerformanceListener in the same package writes its package-private fields: wall-clock and
 * elapsedRealtime send times, queue, interceptor, parse and deliver timestamps, flags, and a list
 * of StatisticsEntity objects from OkHttp. Most getters forward to the last entry of that list,
 * meaning the most recently added one. With no entries they return 0 or "", except getHost, which
 * parses the stored url instead. getRetryMsg is the one getter that looks at every entry.
 */
package org.velreren.net.performance;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.velreren.net.httpengine.eventlistener.StatisticsEntity;

public class NetworkPerformanceEntity {

    /**
     * Set without query parameters, because the listener passes it through getUrlWithoutParam.
     */
    String url;

    /**
     * elapsedRealtime at bizSendStart; the base for getTotalTime.
     */
    long sendElapsedTime;

    /**
     * Wall-clock milliseconds taken at the same moment as sendElapsedTime.
     */
    long sendStandardTime;

    /**
     * elapsedRealtime at bizSendEnd.
     */
    long endTime;

    long queueStartTime;

    long queueEndTime;

    long interceptStartTime;

    long interceptEndTime;

    long parseStartTime;

    long parseEndTime;

    long deliverStartTime;

    long deliverEndTime;

    /**
     * 1 if the request was cancelled when it ended, otherwise 0.
     */
    int canceled;

    /**
     * Copied from the request's getTimeoutMs when it ends.
     */
    int timeout;

    /**
     * Set by bizSendEnd(Exception) or deliverError; null means isSuccess is true.
     */
    Exception exception;

    // 重复请求
    boolean duplicate;

    // 命中缓存
    boolean cache;

    // 网络请求队列大小
    int queueSize;

    /**
     * One entry is appended per okhttpStatisticsEntity call, in call order, so the last entry is
     * the latest.
     */
    List<StatisticsEntity> coreEventEntityList;

    /**
     * Value the caller passes to bizSendStart, stored unchanged.
     */
    long initStandardTime;

    long reqSn;

    long nano;

    /**
     * The list starts non-null and empty, so the getters' fallbacks apply until the first OkHttp
     * entry arrives.
     */
    public NetworkPerformanceEntity() {
        url = null;
        sendElapsedTime = 0;
        sendStandardTime = 0;
        endTime = 0;
        queueStartTime = 0;
        queueEndTime = 0;
        interceptStartTime = 0;
        interceptEndTime = 0;
        parseStartTime = 0;
        parseEndTime = 0;
        deliverStartTime = 0;
        deliverEndTime = 0;
        canceled = 0;
        timeout = 0;
        exception = null;
        duplicate = false;
        cache = false;
        queueSize = 0;
        initStandardTime = 0;
        reqSn = 0;
        nano = 0;
        coreEventEntityList = new ArrayList<>();
    }

    public String getUrl() {
        return url;
    }

    public long getSendElapsedTime() {
        return sendElapsedTime;
    }

    public long getSendStandardTime() {
        return sendStandardTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getQueueStartTime() {
        return queueStartTime;
    }

    public long getQueueEndTime() {
        return queueEndTime;
    }

    public long getInterceptStartTime() {
        return interceptStartTime;
    }

    public long getInterceptEndTime() {
        return interceptEndTime;
    }

    public long getParseStartTime() {
        return parseStartTime;
    }

    public long getParseEndTime() {
        return parseEndTime;
    }

    public long getDeliverStartTime() {
        return deliverStartTime;
    }

    public long getDeliverEndTime() {
        return deliverEndTime;
    }

    public int getCanceled() {
        return canceled;
    }

    public int getTimeout() {
        return timeout;
    }

    public Exception getException() {
        return exception;
    }

    public long getReqSn() {
        return reqSn;
    }

    public long getNano() {
        return nano;
    }

    /**
     * Only an exception makes this false; a cancelled request with no exception still counts as a
     * success.
     */
    public boolean isSuccess() {
        return exception == null;
    }

    public String getHost() {
        String host;
        // Uses the last entry's host even when that is null (its headers never completed). The url
        // fallback applies only when the list is empty.
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            host = coreEventEntityList.get(coreEventEntityList.size() - 1).host;
        } else {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
        }
        return host;
    }

    /**
     * Example: send at 10000 and end at 10350 give 350 ms. If bizSendEnd never ran, endTime is 0
     * and the result is negative.
     */
    public long getTotalTime() {
        return endTime - sendElapsedTime;
    }

    /**
     * Body bytes of the latest entry only; earlier entries are not added in.
     */
    public long getRequestLength() {
        long requestLength;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            requestLength =
                    coreEventEntityList.get(coreEventEntityList.size() - 1).requestBodyLength;
        } else {
            requestLength = 0;
        }
        return requestLength;
    }

    public long getResponseLength() {
        long responseLength;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            responseLength =
                    coreEventEntityList.get(coreEventEntityList.size() - 1).responseBodyLength;
        } else {
            responseLength = 0;
        }
        return responseLength;
    }

    /**
     * "" with no entries, but null when the latest entry never reached requestHeadersEnd.
     */
    public String getMethod() {
        String method;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            method = coreEventEntityList.get(coreEventEntityList.size() - 1).method;
        } else {
            method = "";
        }
        return method;
    }

    /**
     * Negotiated protocol string of the latest entry, unlike getProtoType, which gives its URL
     * scheme.
     */
    public String getProtoVersion() {
        String protoVersion;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            protoVersion = coreEventEntityList.get(coreEventEntityList.size() - 1).protocol;
        } else {
            protoVersion = "";
        }
        return protoVersion;
    }

    public String getProtoType() {
        String protoType;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            protoType = coreEventEntityList.get(coreEventEntityList.size() - 1).scheme;
        } else {
            protoType = "";
        }
        return protoType;
    }

    public String getServerIp() {
        String serverIp;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            serverIp = coreEventEntityList.get(coreEventEntityList.size() - 1).serverIP;
        } else {
            serverIp = "";
        }
        return serverIp;
    }

    /**
     * Whole-call duration of the latest entry alone; getTotalTime spans the entire pipeline from
     * bizSendStart.
     */
    public long getOkHttpTime() {
        long okHttpTime;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            okHttpTime = coreEventEntityList.get(coreEventEntityList.size() - 1).callDuration;
        } else {
            okHttpTime = 0;
        }
        return okHttpTime;
    }

    public long getDnsTime() {
        long dnsTime;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            dnsTime = coreEventEntityList.get(coreEventEntityList.size() - 1).dnsDuration;
        } else {
            dnsTime = 0;
        }
        return dnsTime;
    }

    public long getConnectTime() {
        long connectTime;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            connectTime =
                    coreEventEntityList.get(coreEventEntityList.size() - 1).connectDuration;
        } else {
            connectTime = 0;
        }
        return connectTime;
    }

    public long getSecConnectTime() {
        long secConnectTime;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            secConnectTime =
                    coreEventEntityList.get(coreEventEntityList.size() - 1).secureConnectDuration;
        } else {
            secConnectTime = 0;
        }
        return secConnectTime;
    }

    public long getRequestHeaderTime() {
        long requestHeaderTime;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            requestHeaderTime =
                    coreEventEntityList.get(coreEventEntityList.size() - 1).requestHeaderDuration;
        } else {
            requestHeaderTime = 0;
        }
        return requestHeaderTime;
    }

    public long getRequestBodyTime() {
        long requestBodyTime;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            requestBodyTime =
                    coreEventEntityList.get(coreEventEntityList.size() - 1).requestBodyDuration;
        } else {
            requestBodyTime = 0;
        }
        return requestBodyTime;
    }

    /**
     * Latest entry's latency as computed in QYEventListener.responseHeadersEnd.
     */
    public long getNetworkLatencyTime() {
        long networkLatencyTime;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            networkLatencyTime =
                    coreEventEntityList.get(coreEventEntityList.size() - 1).networkLatency;
        } else {
            networkLatencyTime = 0;
        }
        return networkLatencyTime;
    }

    public long getResponseHeaderTime() {
        long responseHeaderTime;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            responseHeaderTime =
                    coreEventEntityList.get(coreEventEntityList.size() - 1).responseHeaderDuration;
        } else {
            responseHeaderTime = 0;
        }
        return responseHeaderTime;
    }

    public long getResponseBodyTime() {
        long responseBodyTime;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            responseBodyTime =
                    coreEventEntityList.get(coreEventEntityList.size() - 1).responseBodyDuration;
        } else {
            responseBodyTime = 0;
        }
        return responseBodyTime;
    }

    /**
     * 0 both when there are no entries and when the latest entry got no response headers.
     */
    public int getRespCode() {
        int respCode;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            respCode = coreEventEntityList.get(coreEventEntityList.size() - 1).respCode;
        } else {
            respCode = 0;
        }
        return respCode;
    }

    public String getRespComp() {
        String respComp;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            respComp = coreEventEntityList.get(coreEventEntityList.size() - 1).respComp;
        } else {
            respComp = "";
        }
        return respComp;
    }

    public String getConnAlive() {
        String connAlive;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            connAlive = coreEventEntityList.get(coreEventEntityList.size() - 1).connAlive;
        } else {
            connAlive = "";
        }
        return connAlive;
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public boolean isFromCache() {
        return cache;
    }

    /**
     * Appends the toString of every entry's exception in list order, with no separator. Example:
     * two failed entries followed by a success give both exception texts back to back; "" if none
     * failed.
     */
    public String getRetryMsg() {
        String retryMsg;
        if (coreEventEntityList != null && coreEventEntityList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (StatisticsEntity entity : coreEventEntityList) {
                if (entity.exception != null) {
                    sb.append(entity.exception);
                }
            }
            retryMsg = sb.toString();
        } else {
            retryMsg = "";
        }
        return retryMsg;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public long getInitStandardTime() {
        return initStandardTime;
    }

    public void setInitStandardTime(long initTime) {
        this.initStandardTime = initTime;
    }

}
