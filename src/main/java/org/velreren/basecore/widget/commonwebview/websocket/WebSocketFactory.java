/*
 * Bridges native WebSocket connections to JavaScript in a WebView. Page script calls getInstance
 * through the JS interface to open a socket, and each socket reports its events to its own
 * WebSocketListener, which posts them to a Handler. The Handler runs on the thread that built the
 * factory, turns each event into a javascript: call through buildJavaScriptData, and hands it to
 * WebViewApiBridge to run in the page. The clients list is shared between the JS-interface thread
 * and close(), so it is only touched under its own lock.
 */
package org.velreren.basecore.widget.commonwebview.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.debug.DebugLog;

public class WebSocketFactory {

    private final String     TAG     = getClass().getSimpleName();

    private WebView          webView;
    /**
     * Every client ever created is kept here, guarded by synchronizing on the list itself, because
     * getInstance is called from the WebView's JavaScript bridge thread.
     */
    private List<WebSocketClient> clients = new ArrayList<>();
    private List<BasicNameValuePair> extraHeaders;
    private WebSocketHandler handler;

    public WebViewApiBridge  webViewApiBridge;

    public WebSocketFactory(WebView webView, List<BasicNameValuePair> extraHeaders) {
        this.webView = webView;
        this.extraHeaders = extraHeaders;
        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // the factory must be created on a Looper thread; socket callbacks from other threads
        // reach the page only through that thread.
        this.handler = new WebSocketHandler(this);
        webViewApiBridge = new WebViewApiBridge();
    }

    @JavascriptInterface
    public WebSocketClient getInstance(String url, String protocol) {
        DebugLog.v(TAG, "WebSocketClient instance");

        // The listener is created first and given the client's id before connect(), so even the
        // earliest callback names the right target.
        WebSocketListener listener = new WebSocketListener();
        WebSocketClient client = new WebSocketClient(URI.create(url), listener, extraHeaders,
                protocol);
        listener.setId(client.getId());

        client.connect();
        synchronized (clients) {
            clients.add(client);
        }

        return client;
    }

    /**
     * 向webSocket传递数据
     *
     * @param api 要调用的 WebSocket 方法名
     * @param data 数据，以 Base64 编码
     * @param id 目标连接的 id
     * @return javascript: 形式的调用串
     */
    public String buildJavaScriptData(String api, String data, String id) {
        String msg = "Error!";
        if (data != null) {
            try {
                msg = Base64.encodeToString(data.getBytes("utf-8"), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: api "onmessage", data "hi" and id "7" give
        // javascript:WebSocket.onmessage({"_target":"7","_data":'aGk='}); a null or unencodable
        // payload sends the literal Error! instead of Base64.
        final String json = "{\"_target\":\"" + id + "\",\"_data\":'" + msg + "'}";
        String webviewUrl = "javascript:WebSocket." + api + "(" + json + ")";
        DebugLog.v(TAG, webviewUrl);
        return webviewUrl;
    }


    /**
     * 显示软键盘
     * */
    public void showSoftKeyboard(boolean show)
    {
        // The keyboard is only touched when the WebView actually takes focus; with show false the
        // call only requests focus.
        if (webView.requestFocus())
        {
            InputMethodManager imm = (InputMethodManager)(webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            if(show)
                imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void close() {

        if (handler != null) {
            // Ids 0 to 3 are the codes the listener uses for open, message, close and error, so
            // this clears every event not yet delivered to the page.
            for (int id = 0; id < 4; id++) {
                if (handler.hasMessages(id)) {
                    handler.removeMessages(id);
                    DebugLog.v(TAG, "removeMessages = " , id);
                }
            }
        }
        if (clients != null) {
            synchronized (clients) {
                // Closing under the list lock keeps getInstance from adding a client midway; null
                // entries are skipped.
                for (int i = clients.size() - 1; i >= 0; i--) {
                    if (clients.get(i) != null) {
                        clients.get(i).close();
                    }
                }
            }
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The factory is held through a weak reference so that queued messages do not keep it
     * reachable; events that arrive after it is collected, or while it has no WebView, are
     * dropped.
     */
    private static class WebSocketHandler extends Handler {

        private WeakReference<WebSocketFactory> mWebSocketFactory;

        WebSocketHandler(WebSocketFactory factory) {
            mWebSocketFactory = new WeakReference<>(factory);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            WebSocketFactory factory = mWebSocketFactory.get();
            if(factory == null) return;

            WebView webView = factory.getWebView();
            if(webView == null)  return;

            // msg.what is not consulted; the event name travels in the MessageObject, so all four
            // codes take this one path.
            if (msg.obj instanceof MessageObject) {
                MessageObject data = (MessageObject) msg.obj;

                if(factory.webViewApiBridge != null) {
                    factory.webViewApiBridge.onNativeToJsMessageAvailable(
                            webView,
                            factory.buildJavaScriptData(data.event, data.message, data.id)
                    );
                }
            }
        }
    }

    /**
     * Carries one event from a socket callback thread to the handler: the JavaScript method name,
     * the target connection id and the payload text.
     */
    public class MessageObject {
        String event;
        String id;
        String message;
    }

    public class WebSocketListener implements WebSocketClient.Listener {

        private String id;

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public void onConnect() {
            DebugLog.v(TAG, "Connected!");

            MessageObject data = new MessageObject();
            data.id = id;
            data.event = "onopen";
            data.message = "";
            handler.obtainMessage(0, data).sendToTarget();
        }

        @Override
        public void onMessage(String message) {
            DebugLog.v(TAG, String.format("Got string message! %s", message));

            MessageObject data = new MessageObject();
            data.id = id;
            data.event = "onmessage";
            data.message = message;

            handler.obtainMessage(1, data).sendToTarget();
        }

        /**
         * Binary frames are only logged and are not forwarded to the page.
         */
        @Override
        public void onMessage(byte[] data) {
            DebugLog.v(TAG, "onMessage data");
        }

        @Override
        public void onDisconnect(int code, String reason) {
            DebugLog.v(TAG, String.format("Disconnected! Code: %d Reason: %s", code, reason));

            MessageObject data = new MessageObject();
            data.id = id;
            data.event = "onclose";
            data.message = reason;

            handler.obtainMessage(2, data).sendToTarget();
        }

        @Override
        public void onError(Exception error) {
            DebugLog.v(TAG, "onError!");

            // A null exception is sent as an empty message.
            String msg = error == null ? ("") : (error.toString());
            MessageObject data = new MessageObject();
            data.id = id;
            data.event = "onerror";
            data.message = msg;

            handler.obtainMessage(3, data).sendToTarget();
        }

    }
}
