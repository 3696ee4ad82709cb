/*
 * Wraps one okhttp WebSocket for a page. connect builds the request from the URI, any extra
 * headers and an optional sub-protocol, then opens the socket on the shared client and relays each
 * okhttp callback to the Listener. getId, send and close are exposed to JavaScript; send and close
 * do nothing until connect has created the socket. Listener methods run on okhttp's callback
 * threads.
 */
package org.velreren.basecore.widget.commonwebview.websocket;

import android.webkit.JavascriptInterface;

import java.net.URI;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.apache.http.message.BasicNameValuePair;

/**
 * One page WebSocket connection (WebSocketFactory hands it to the page): it connects with the
 * given headers and sub-protocol over okhttp and reports open, messages, close and errors to its
 * Listener. The page sends and closes through it.
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    /**
     * A single client serves every connection, so all sockets share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * A random id for each instance, letting the page tell its sockets apart.
     */
    private final String mId = UUID.randomUUID().toString();
    private final URI mUri;
    private final Listener mListener;
    private final List<BasicNameValuePair> mExtraHeaders;
    private final String mProtocol;
    private WebSocket mSocket;

    public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders, String protocol) {
        mUri = uri;
        mListener = listener;
        mExtraHeaders = extraHeaders;
        mProtocol = protocol;
    }

    @JavascriptInterface
    public String getId() {
        return mId;
    }

    public void connect() {
        try {
            // An invalid address makes okhttp throw here, and that exception reaches the listener
            // through the catch below rather than the caller.
            Request.Builder builder = new Request.Builder().url(mUri.toString());
            if (mExtraHeaders != null) {
                for (BasicNameValuePair header : mExtraHeaders) {
                    builder.addHeader(header.getName(), header.getValue());
                }
            }
            if (mProtocol != null && !mProtocol.isEmpty()) {
                // The sub-protocol is sent as a plain header next to the handshake headers that
                // okhttp adds itself.
                builder.addHeader("Sec-WebSocket-Protocol", mProtocol);
            }
            mSocket = CLIENT.newWebSocket(builder.build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    mListener.onConnect();
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    mListener.onMessage(text);
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    mListener.onMessage(bytes.toByteArray());
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    mListener.onDisconnect(code, reason);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    // okhttp reports a Throwable, so anything that is not an Exception, such as an
                    // Error, is wrapped to fit Listener.onError.
                    mListener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
                }
            });
        } catch (Exception e) {
            // Failures while building or starting the request are reported like connection
            // failures, so connect itself never throws.
            mListener.onError(e);
        }
    }

    @JavascriptInterface
    public void send(String text) {
        if (mSocket != null) {
            // The send result is not checked, so a message refused by a closing socket is dropped
            // silently.
            mSocket.send(text);
        }
    }

    @JavascriptInterface
    public void close() {
        if (mSocket != null) {
            // 1000 is the WebSocket normal-closure code, sent with an empty reason.
            mSocket.close(1000, "");
        }
    }
}
