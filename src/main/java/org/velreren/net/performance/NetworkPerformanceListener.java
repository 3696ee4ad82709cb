/*
 * Gathers timing for one Request into a NetworkPerformanceEntity and passes it to
 * INetworkPerformanceCallback when a bizSendEnd overload runs. Every recording method returns at
 * once when no callback was supplied or the request is a ping-back, so those requests leave the
 * entity empty and trigger no callback. Callers are expected to open with bizSendStart, record
 * queue, interceptor, parse and deliver stages and each OkHttp StatisticsEntity along the way, and
 * close with bizSendEnd. Each bizSendEnd call invokes the callback with the same entity object.
 */
package org.velreren.net.performance;

import android.os.SystemClock;

import java.util.ArrayList;

import org.velreren.net.Request;
import org.velreren.net.httpengine.eventlistener.StatisticsEntity;
import org.velreren.net.toolbox.StringTool;

public class NetworkPerformanceListener {

    private Request request;

    private INetworkPerformanceCallback callback;

    /**
     * Fixed in the constructor; it does not change if the callback would later become reachable
     * another way.
     */
    private boolean performMonitor;

    private NetworkPerformanceEntity entity;

    public NetworkPerformanceListener(Request request, INetworkPerformanceCallback callback) {
        this.request = request;
        this.callback = callback;
        this.entity = new NetworkPerformanceEntity();
        performMonitor = callback != null;
    }

    public void bizSendStart(long initStandardTime) {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        // Query parameters are dropped before the URL is stored.
        entity.url = StringTool.getUrlWithoutParam(request.getUrl());
        // Two clocks are recorded: wall time for absolute reporting, and elapsedRealtime for
        // durations that wall-clock changes do not affect.
        entity.sendStandardTime = System.currentTimeMillis();
        entity.sendElapsedTime = SystemClock.elapsedRealtime();
        entity.initStandardTime = initStandardTime;
    }

    public void bizSendEnd() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.endTime = SystemClock.elapsedRealtime();
        entity.canceled = (request.isCanceled() ? 1 : 0);
        // Read at the end, so any change made to the timeout during the request is reflected.
        entity.timeout = request.getTimeoutMs();
        onRequestFinished();
    }

    public void bizSendEnd(Exception e) {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.endTime = SystemClock.elapsedRealtime();
        entity.canceled = (request.isCanceled() ? 1 : 0);
        entity.timeout = request.getTimeoutMs();
        // Overwrites any exception that deliverError recorded earlier.
        entity.exception = e;
        onRequestFinished();
    }

    public void queueStart() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.queueStartTime = SystemClock.elapsedRealtime();
    }

    public void duplicated() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.duplicate = true;
    }

    public void fromCached() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.cache = true;
    }

    public void queueEnd() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.queueEndTime = SystemClock.elapsedRealtime();
    }

    public void interceptorStart() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.interceptStartTime = SystemClock.elapsedRealtime();
    }

    public void interceptorEnd() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.interceptEndTime = SystemClock.elapsedRealtime();
    }

    public void parseStart() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.parseStartTime = SystemClock.elapsedRealtime();
    }

    public void parseEnd() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.parseEndTime = SystemClock.elapsedRealtime();
    }

    public void deliverStart() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.deliverStartTime = SystemClock.elapsedRealtime();
    }

    public void deliverEnd() {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.deliverEndTime = SystemClock.elapsedRealtime();
    }

    public void queueSize(int size) {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.queueSize = size;
    }

    public void deliverError(Exception e) {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        // Stands in for deliverEnd on the error path. It does not notify the callback; reporting
        // still waits for bizSendEnd.
        entity.deliverEndTime = SystemClock.elapsedRealtime();
        entity.exception = e;
    }

    public void okhttpStatisticsEntity(StatisticsEntity statisticsEntity) {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        // Recreates the list in case it was set to null; the entity's constructor already creates
        // one.
        if (entity.coreEventEntityList == null) {
            entity.coreEventEntityList = new ArrayList<>();
        }
        // Appended in order, so the entity's single-value getters report the latest entry.
        entity.coreEventEntityList.add(statisticsEntity);
    }

    public void recordReqSn(long reqSn) {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.reqSn = reqSn;
    }

    public void recordNano(long nano) {
        if (!performMonitor || request.isPingBack()) {
            return;
        }
        entity.nano = nano;
    }

    /**
     * The callback receives the live entity, not a copy, so later listener calls still change what
     * it holds.
     */
    private void onRequestFinished() {
        if (callback != null) {
            callback.onRequestEnd(entity);
        }
    }

}
