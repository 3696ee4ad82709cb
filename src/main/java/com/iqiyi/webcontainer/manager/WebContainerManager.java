/*
 * Shared singleton services for container pages. It tracks the open panels, adds the common app
 * parameters to page urls and builds the user-agent suffix. It loads page actions into web views
 * and fires DOM events into them, passes web events on to each registered listener, and queues
 * file and image downloads with the system DownloadManager. Panels stay registered while open;
 * releasePanel drops one and hands its web view to QYWebviewCorePool for reuse.
 */
package com.iqiyi.webcontainer.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webcontainer.webview.QYWebviewCorePool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.context.QyContext;

/**
 * The container pages' shared services: the open panels, common url parameters and user agent,
 * page loads (a page action is the url to load), downloads and image saves through the system
 * download manager, and web events to the page's listeners.
 */
public class WebContainerManager {

    /** Told of each web event ("action") that a panel sends. */
    public interface WebEventListener {
        void onWebEvent(QYWebviewCorePanel panel, String action);
    }

    private static final WebContainerManager INSTANCE = new WebContainerManager();

    /**
     * Copy-on-write lists let getPanels hand out the live list and let dispatch loops iterate
     * while panels or listeners are added or removed. Each write copies the backing array.
     */
    private final List<QYWebviewCorePanel> panels = new CopyOnWriteArrayList<>();
    private final List<WebEventListener> listeners = new CopyOnWriteArrayList<>();
    private WebViewCallBack.ISharePopWindow sharePopWindow;

    public static WebContainerManager getInstance() {
        return INSTANCE;
    }

    /** Adds the app's common parameters (qyid, app version, channel) that url doesn't have yet. */
    public String addUrlParams(String url) {
        // A null or empty url comes back as it is, without being parsed.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        Context context = QyContext.sAppContext;
        // With no app context, qyid comes from the context-free overload, and app_version is null,
        // so appendIfAbsent leaves it out.
        appendIfAbsent(uri, builder, "qyid", context == null ? QyContext.getQiyiId() : QyContext.getQiyiId(context));
        appendIfAbsent(uri, builder, "app_version", context == null ? null : QyContext.getClientVersion(context));
        appendIfAbsent(uri, builder, "app_k", QyContext.getAppChannelKey());
        return builder.build().toString();
    }

    private static void appendIfAbsent(Uri uri, Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value) && uri.getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value);
        }
    }

    public String getUserAgentSuffix() {
        Context context = QyContext.sAppContext;
        // Without an app context the suffix is " QYTicket/" with no version. The leading space
        // lets it be appended straight onto an existing user agent.
        return " QYTicket/" + (context == null ? "" : QyContext.getClientVersion(context));
    }

    public NetworkInfo getAvailableNetworkInfo(Context context) {
        return NetWorkTypeUtils.getAvailableNetWorkInfo(context);
    }

    public void registerPanel(QYWebviewCorePanel panel) {
        // Registering the same panel again leaves a single entry.
        if (!panels.contains(panel)) {
            panels.add(panel);
        }
    }

    public void unregisterPanel(QYWebviewCorePanel panel) {
        panels.remove(panel);
    }

    public List<QYWebviewCorePanel> getPanels() {
        return panels;
    }

    /**
     * The panel is unregistered first, then its view goes to the pool. The pool detaches the view,
     * clears its panel and bridge, and either keeps or destroys it, so the caller must not use
     * webview afterwards.
     */
    public void releasePanel(QYWebviewCorePanel panel, QYWebviewCore webview) {
        unregisterPanel(panel);
        QYWebviewCorePool.getInstance().recycle(webview);
    }

    public void setSharePopWindow(WebViewCallBack.ISharePopWindow sharePopWindow) {
        this.sharePopWindow = sharePopWindow;
    }

    public WebViewCallBack.ISharePopWindow createSharePopWindow(QYWebviewCorePanel panel) {
        // Every panel gets the one window stored by setSharePopWindow, which is null until one is
        // set.
        return sharePopWindow;
    }

    /** Loads the page action's url into the panel's web view. */
    public void dispatchPageAction(QYWebviewCorePanel panel, WebView webview, String action) {
        // Nothing happens for a null view or an empty action. Otherwise the panel records the url
        // as current before the load starts.
        if (webview != null && !TextUtils.isEmpty(action)) {
            panel.setCurrentPagerUrl(action);
            webview.loadUrl(action);
        }
    }

    public void addWebEventListener(WebEventListener listener) {
        listeners.add(listener);
    }

    public void dispatchWebEvent(QYWebviewCorePanel panel, String action) {
        for (WebEventListener listener : listeners) {
            listener.onWebEvent(panel, action);
        }
    }

    /** Hands an action to the page as a DOM event named action. */
    public void dispatchH5Action(QYWebviewCorePanel panel, String action) {
        if (panel.getWebview() != null && !TextUtils.isEmpty(action)) {
            // JSONObject.quote wraps and escapes the action, so a"b becomes the JS literal "a\"b"
            // and stays inside the Event constructor.
            panel.getWebview().loadUrl("javascript:document.dispatchEvent(new Event("
                    + org.json.JSONObject.quote(action) + "))");
        }
    }

    public long downloadFile(QYWebviewCorePanel panel, String url) {
        return enqueueDownload(panel.getContext(), url, Environment.DIRECTORY_DOWNLOADS);
    }

    public long saveImage(QYWebviewCorePanel panel, String url) {
        return enqueueDownload(panel.getContext(), url, Environment.DIRECTORY_PICTURES);
    }

    private static long enqueueDownload(Context context, String url, String directory) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // -1 means nothing was queued, either because there is no download service or because the
        // url is empty. Otherwise the result is the DownloadManager id.
        if (dm == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        // guessFileName names the file from the url, so ".../app.apk" is saved as app.apk in the
        // given public directory. The notification stays after completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationInExternalPublicDir(directory, URLUtil.guessFileName(url, null, null))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return dm.enqueue(request);
    }

    /** A storage permission granted for a download the page asked for starts that download. */
    public void onRequestPermissionsResult(QYWebviewCorePanel panel, int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A download starts only for request code 3, with the first result granted and a pending
        // apk url on the panel; the file goes to Downloads.
        if (panel != null && requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && !TextUtils.isEmpty(panel.getDownLoadApkUrl())) {
            downloadFile(panel, panel.getDownLoadApkUrl());
        }
    }

    public void onActivityResult(QYWebviewCorePanel panel, int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the panel's chrome client. It is skipped when there is no
        // panel or no client.
        if (panel != null && panel.getWebChromeClient() != null) {
            panel.getWebChromeClient().onActivityResult(requestCode, resultCode, data);
        }
    }
}
