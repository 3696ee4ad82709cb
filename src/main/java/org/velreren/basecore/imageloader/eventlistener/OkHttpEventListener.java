/*
 * Relays OkHttp network-call lifecycle events to a group of other EventListener instances, so that
 * one listener set on a client can feed several observers. Observers are added through
 * registerEventListener into one shared list. Each overridden callback walks that list in
 * insertion order and passes its arguments through unchanged. A listener added while a call is
 * running receives only the events raised after it was added.
 */
package org.velreren.basecore.imageloader.eventlistener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpEventListener extends EventListener {

    /**
     * Keeps insertion order and allows duplicates, so a listener registered twice gets every event
     * twice; while the list is empty, every callback does nothing.
     */
    private List<EventListener> eventListenerList = new ArrayList<>();

    /**
     * A null argument is dropped here, which lets the relay loops call each element without
     * checking it for null.
     */
    public void registerEventListener(EventListener eventListener) {
        if(eventListener != null) {
            eventListenerList.add(eventListener);
        }
    }

    private String getUrl(Call call) {
        if(call != null && call.request() != null && call.request().url() != null) {
            return call.request().url().toString();
        }
        return null;
    }

    @Override
    public void callStart(Call call) {
        // If a listener throws, the loop stops, listeners later in the list miss this event, and
        // the exception propagates back into OkHttp's call.
        for(EventListener eventListener: eventListenerList) {
            eventListener.callStart(call);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.dnsStart(call, domainName);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName,
                       List<InetAddress> inetAddressList) {
        // The resolved address list is the same object for every listener, so a change one
        // listener makes to it is seen by the listeners after it.
        for(EventListener eventListener: eventListenerList) {
            eventListener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.secureConnectStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              Protocol protocol, IOException ioe) {
        // Forwards a single failed connection attempt; the same call may go on to start another
        // connection.
        for(EventListener eventListener: eventListenerList) {
            eventListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.requestHeadersStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.requestBodyStart(call);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.responseHeadersStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.responseBodyStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // Listeners receive the response body's byte total unchanged.
        for(EventListener eventListener: eventListenerList) {
            eventListener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void callEnd(Call call) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        for(EventListener eventListener: eventListenerList) {
            eventListener.callFailed(call, ioe);
        }
    }

}
