/*
 * Records how long each phase of an OkHttp call takes and logs the totals when the call ends or
 * fails. Each start callback stores SystemClock.elapsedRealtime() in one StatisticsEntity, and the
 * matching end callback subtracts that stored start to fill the phase duration. Server IP and
 * protocol come from the connect callbacks, and requestHeadersEnd fills them from the call's
 * connection if they are still null. Every callback does its work only while ILog.sDebug is true,
 * so with debugging off nothing is recorded or logged.
 */
package org.velreren.basecore.imageloader.statistics;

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

import org.velreren.basecore.imageloader.ILog;

public class QYEventListener extends EventListener {
    /**
     * All callbacks of this listener instance write into this one entity, and nothing resets it,
     * so values left from an earlier call stay until a later callback overwrites them.
     */
    private StatisticsEntity entity = new StatisticsEntity();
    @Override
    public void callStart(Call call) {
        if (ILog.sDebug) {
            entity.url = getUrl(call);
            // elapsedRealtime is monotonic milliseconds since boot, so a difference between two
            // stamps is not thrown off by wall-clock changes.
            entity.callStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        if (ILog.sDebug) {
            entity.dnsStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (ILog.sDebug) {
            entity.dnsEndTime = SystemClock.elapsedRealtime();
            // For example, dnsStart stamped at 1000 and dnsEnd at 1042 gives dnsDuration = 42 ms.
            entity.dnsDuration = entity.dnsEndTime - entity.dnsStartTime;
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (ILog.sDebug) {
            entity.connectStartTime = SystemClock.elapsedRealtime();
            // getAddress() is null for an unresolved socket address, so the IP is only set when
            // there is a resolved address to read.
            if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
                entity.serverIP = inetSocketAddress.getAddress().getHostAddress();
            }
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        if (ILog.sDebug) {
            entity.secureConnectStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (ILog.sDebug) {
            entity.secureConnectEndTime = SystemClock.elapsedRealtime();
            // The TLS handshake runs between connectStart and connectEnd, so connectDuration
            // includes this secureConnectDuration.
            entity.secureConnectDuration = entity.secureConnectEndTime - entity.secureConnectStartTime;
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (ILog.sDebug) {
            entity.protocol = getProtocol(protocol);
            entity.connectEndTime = SystemClock.elapsedRealtime();
            entity.connectDuration = entity.connectEndTime - entity.connectStartTime;
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (ILog.sDebug) {
            // A failed attempt still sets protocol and connect timing; if OkHttp then tries
            // another route, that attempt's connectStart and connectEnd overwrite these values.
            entity.protocol = getProtocol(protocol);
            entity.connectEndTime = SystemClock.elapsedRealtime();
            entity.connectDuration = entity.connectEndTime - entity.connectStartTime;
            ILog.d("connectFailed: " + ioe);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (ILog.sDebug) {
            entity.requestHeaderStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (ILog.sDebug) {
            entity.requestHeaderEndTime = SystemClock.elapsedRealtime();
            entity.requestHeaderDuration = entity.requestHeaderEndTime - entity.requestHeaderStartTime;

            // OkHttp fires no connect callbacks when it reuses a pooled connection, so in that
            // case the IP and protocol are still null here and are read from the connection
            // attached to the call's stream allocation through OkHttp's Internal hook.
            if (entity.serverIP == null) {
                InetSocketAddress inetSocketAddress = Internal.instance.streamAllocation(call).connection().route()
                        .socketAddress();
                if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
                    entity.serverIP = inetSocketAddress.getAddress().getHostAddress();
                }
            }
            if (entity.protocol == null) {
                Protocol protocol = Internal.instance.streamAllocation(call).connection().protocol();
                entity.protocol = getProtocol(protocol);
            }
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        if (ILog.sDebug) {
            entity.requestBodyStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (ILog.sDebug) {
            entity.requestBodyEndTime = SystemClock.elapsedRealtime();
            // requestBodyStart and requestBodyEnd only fire for requests that send a body, so for
            // a GET both stamps and this duration normally stay 0.
            entity.requestBodyDuration = entity.requestBodyEndTime - entity.requestBodyStartTime;
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (ILog.sDebug) {
            entity.responseHeaderStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (ILog.sDebug) {
            entity.responseHeaderEndTime = SystemClock.elapsedRealtime();
            entity.responseHeaderDuration = entity.responseHeaderEndTime - entity.responseHeaderStartTime;
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        if (ILog.sDebug) {
            entity.responseBodyStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (ILog.sDebug) {
            entity.responseBodyEndTime = SystemClock.elapsedRealtime();
            // The end stamp is taken when OkHttp reports the body fully read, so this duration
            // includes however long the caller took to consume the stream.
            entity.responseBodyDuration = entity.responseBodyEndTime - entity.responseBodyStartTime;
        }
    }

    @Override
    public void callEnd(Call call) {
        if (ILog.sDebug) {
            entity.callEndTime = SystemClock.elapsedRealtime();
            // callEnd prints the entity's toString, which shows durations rather than the raw
            // start and end stamps.
            entity.callDuration = entity.callEndTime - entity.callStartTime;
            ILog.d("callEnd statistics: " + entity.toString());
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (ILog.sDebug) {
            entity.callEndTime = SystemClock.elapsedRealtime();
            // Phases the call never reached keep 0 or whatever a previous call left, so only the
            // call duration is sure to be current here.
            entity.callDuration = entity.callEndTime - entity.callStartTime;
            ILog.d("callFailed statistics: " + entity.toString());
            ILog.d("callfailed: " + ioe);
        }
    }

    private String getProtocol(Protocol protocol) {
        // A null protocol becomes null, which the string builders print as "null".
        return protocol != null ? protocol.toString() : null;
    }

    private String getUrl(Call call) {
        // Each link from call to request to URL is checked in turn, and any null gives a null URL.
        return call != null && call.request() != null && call.request().url() != null ? call.request().url()
                .toString() : null;
    }
}
