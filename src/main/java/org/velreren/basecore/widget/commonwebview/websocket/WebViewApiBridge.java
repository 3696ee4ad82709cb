/*
 * Runs a javascript: string inside a WebView by reaching into its private internals. On first use
 * it looks up the provider's core object and that object's sendMessage method by reflection. Each
 * call then wraps the script in a Message with the EXECUTE_JS code and invokes that method. A
 * failed lookup is recorded in initFailed so the lookup is not retried; if no method is found, or
 * the invocation throws, the script is dropped silently.
 */
package org.velreren.basecore.widget.commonwebview.websocket;

import android.os.Message;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 使用反射，给Js传递数据
 */
public class WebViewApiBridge {

    private final static int EXECUTE_JS = 194;

    Method sendMessageMethod;
    Object webViewCore;
    boolean initFailed;

    private void initReflection(WebView webView) {
        // These defaults let the second lookup run on WebView itself when there is no mProvider
        // field.
        Object webViewProvider = webView;
        Class<?> webViewClass = WebView.class;

        try {
            Field field = WebView.class.getDeclaredField("mProvider");
            field.setAccessible(true);

            webViewProvider = field.get(webView);
            webViewClass = webViewProvider.getClass();
        } catch (Throwable ignore) {
        }

        try {
            Field field = webViewClass.getDeclaredField("mWebViewCore");
            field.setAccessible(true);

            webViewCore = field.get(webViewProvider);
            if (webViewCore != null) {
                Class clz = webViewCore.getClass();
                sendMessageMethod = clz.getDeclaredMethod("sendMessage", Message.class);
                sendMessageMethod.setAccessible(true);
            }
        } catch (Throwable e) {
            initFailed = true;
        }
    }

    public void onNativeToJsMessageAvailable(WebView webView, String js) {
        if (sendMessageMethod == null && !initFailed) {
            initReflection(webView);
        }

        if (sendMessageMethod != null) {
            Message msg = Message.obtain(null, EXECUTE_JS, js);
            try {
                sendMessageMethod.invoke(webViewCore, msg);
            } catch (Throwable e) {
            }
        }
    }
}
