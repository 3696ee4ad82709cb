/*
 * Filters WebView navigations by URL scheme, sends non-web schemes to other apps, and can answer
 * page requests with a bundled bridge script or locally cached files. The constructor fills the
 * scheme tables and loads the cached-resource map once. Each WebView callback then updates the
 * CommonWebViewNew it drives (progress, empty layout, menus, JS injection) and passes the event on
 * to an optional IBaseWebViewClient hook. The hook can stop a navigation or supply a response.
 * Offline and HTML replacement switches are read from ConsistencyDataUtils on every request, so
 * changes apply without rebuilding the client.
 */
package org.velreren.basecore.widget.commonwebview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.video.WebPageLoadProbe;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.multiprocess.ConsistencyDataUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.ApkUtil;
import org.velreren.basecore.utils.InteractTool;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.dns.DnsHelper;
import org.velreren.basecore.widget.commonwebview.resclient.ResMap;
import org.velreren.basecore.widget.commonwebview.webviewutils.CommonOldWebViewHelper;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.webview.R;

public class CustomWebViewClient extends WebViewClient {
    /**
     * Optional hook; while null, only the built-in handling below runs.
     */
    private IBaseWebViewClient iBaseWebViewClient;
    private static String TAG = "CustomWebViewClient";
    private CommonWebViewNew commonWebViewNew;
    /**
     * Passed to WebPageLoadProbe on page start and finish; it stays "" when the context is not an
     * Activity.
     */
    private String className = "";
    private Context context;
    /**
     * Static, so it is shared by every instance; while false, every SSL error is cancelled without
     * asking the user.
     */
    public static boolean NEED_SHOW_SSL = false;
    private static final String TOUTIAO_URL = "http://m.toutiao.iqiyi.com/top_";
    /**
     * Schemes allowed to navigate at all; a URL whose scheme is missing here is swallowed by
     * shouldOverrideUrlLoading.
     */
    private Set<String> allowList = new HashSet<>();
    /**
     * Subset of allowList that the WebView loads itself; any other allowed scheme is sent out as
     * an ACTION_VIEW intent instead.
     */
    private List<String> browserList = new ArrayList<String>();
    /**
     * Maps Uri.encode'd scheme+host+path strings to local file paths, plus the "h5toutiao" key
     * read by the error fallback.
     */
    private HashMap<String, String> resMap = new HashMap<String, String>();
    public static final String ENABLEH5OFFLINE = "ENABLE_H5_OFFLINE";
    public static final String ENABLEHTMLREPLACE = "ENABLE_HTML_REPLACE";
    public static final String APP_WHITE_LIST = " APP_WHITE_LIST";
    private static final String YOUKUVIDEONEW = "scheme=youku";

    /**
     * initData runs here, so the stored app white list and the resource map are read once per
     * instance; later changes to the stored list only reach new instances.
     */
    public CustomWebViewClient(Context context, CommonWebViewNew commonWebViewNew) {
        this.context = context;
        if (context instanceof Activity) {
            className = ((Activity) context).getLocalClassName();
        }
        this.commonWebViewNew = commonWebViewNew;
        initData();
    }

    /**
     * Gives the hook the same view and context as this client before storing it; passing null
     * removes the hook.
     */
    public void setCustomWebViewClientInterface(IBaseWebViewClient client) {
        if (client != null) {
            client.setCommonWebViewNew(commonWebViewNew);
            client.setContext(context);
        }
        iBaseWebViewClient = client;
    }

    /**
     * Clears the references the hook holds but keeps the hook attached, so later callbacks still
     * reach it with a null view and context.
     */
    public void destroy() {
        if (iBaseWebViewClient != null) {
            iBaseWebViewClient.setCommonWebViewNew(null);
            iBaseWebViewClient.setContext(null);
        }
    }

    /**
     * Takes effect on the next navigation check; the null check re-creates the set before adding.
     */
    public void addAllowList(String scheme) {
        if (allowList == null) {
            allowList = new HashSet<>();
        }
        allowList.add(scheme);
    }

    private void initData() {
        allowList.add("http");
        allowList.add("https");
        allowList.add("about");//about:about (about:blank)
        allowList.add("javascript");//javascript:// Executing code
        allowList.add("iqiyi");//iqiyi
        allowList.add("wtai");//wtai://wp/mc;number Initiating a phone call
        allowList.add("tel");// tel:12345
        allowList.add("iqiyi-phone");
        allowList.add("video");
        allowList.add("qiyimobile");
        allowList.add("qiyinb");
        allowList.add("pps_upload");
        allowList.add("pps_scanfile_pad");
        allowList.add("ppsplay");
        allowList.add("qiyiplug");
        allowList.add("rtsp");
        allowList.add("mms");
        allowList.add("content");
        allowList.add("file");
        allowList.add("ftp");
        allowList.add("tencent206978");
        allowList.add("intent");
        allowList.add("ctrip");
        allowList.add("weixin");
        // Stored schemes are appended, e.g. "foo,bar" adds "foo" and "bar"; a scheme already
        // present is ignored because allowList is a set.
        String[] appWhiteLists = getAppWhiteList();
        if (appWhiteLists.length > 0) {
            allowList.addAll(Arrays.asList(appWhiteLists));
        }
        browserList.add("http");
        browserList.add("https");
        browserList.add("about");//about:about (about:blank)
        browserList.add("javascript");//javascript:// Executing code
        // Replaces the empty field-initializer map with the one kept under the internal "web"
        // cache directory of the original context.
        resMap = ResMap.getInstance(StorageCheckor.
                getInternalDataCacheDir(ContextUtils.getOriginalContext(context), "web").getAbsolutePath()).getResMap();
    }

    /**
     * Returns a zero-length array for an empty or missing value, so initData adds nothing; entries
     * are used exactly as split, with any spaces kept.
     */
    private String[] getAppWhiteList() {
        String whiteLists = ConsistencyDataUtils.getValueSync(context.getApplicationContext(), APP_WHITE_LIST, "");
        if (StringUtils.isEmpty(whiteLists)) {
            return new String[0];
        }
        return whiteLists.split(",");
    }

    /**
     * Returning true stops the WebView from loading the URL itself; the checks run in a fixed
     * order and the first match decides.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        DebugLog.log(TAG, "shouldOverrideUrlLoading: ", url);
        // The redirect check comes first, so a repeat of the last page URL is handled before any
        // scheme filtering.
        if (checkRedirect(url)) {
            //当前url重定向了，进行处理
            commonWebViewNew.handleRedirect();
            return true;
        }

        // A URL with no scheme gives a null scheme, which the set never contains, so such a URL is
        // blocked.
        Uri uri = Uri.parse(url);
        // handle scheme
        if (!allowList.contains(uri.getScheme())) {
            DebugLog.log(TAG, "not allowed scheme: ", url);
            return true;
        }
        // Injection eligibility is decided before the native-player check, so it is set even when
        // that check consumes the URL.
        commonWebViewNew.judgeUrlCanInjectJS(url);
        //是否应该打开原生播放器
        if (commonWebViewNew.gotoNativePlayer(url)) {
            return true;
        }


        // The hook only sees URLs that passed the scheme filter and were not taken by the native
        // player; its true result ends handling.
        if (iBaseWebViewClient != null) {
            if (iBaseWebViewClient.urlLoading(webView, url)) {
                return true;
            } else {
                DebugLog.log(TAG, "shouldOverrideUrlLoading execute the default method: ", url);
            }

        }


        // hand non-browser schemes to a matching app
        if (!browserList.contains(uri.getScheme())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            // URLs carrying the app's own mobile scheme are pinned to this package, so no other
            // app can resolve them.
            if (uri.toString().contains("iqiyi://mobile")) {
                intent.setPackage(context.getPackageName());
            }

            // When no activity resolves the intent it is dropped silently, yet true is still
            // returned, so the WebView never tries to load the scheme.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                try {
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }


        try {
            String host = uri.getHost();
            String finalDestinationIP = DnsHelper.getInstance().getIp(host);
            if (TextUtils.isEmpty(finalDestinationIP) || !TextUtils.equals(uri.getScheme(), "http")) {
                return false;
            }
            DebugLog.log(TAG, "replace domain [", host, "]", " with ip: ", finalDestinationIP);
            String afterReplaceDomainUrl = url.replaceFirst(host, finalDestinationIP);
            webView.loadUrl(afterReplaceDomainUrl);
            VdsAgent.loadUrl(webView, afterReplaceDomainUrl);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Responses are tried in priority order: the bridge script, then the hook, then the offline
     * map. The offline map is skipped only when ENABLE_H5_OFFLINE is stored as "0"; its default of
     * "1" leaves it on.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        WebResourceResponse myWebResourceResponse = replaceJS(request.getUrl().toString());
        if (myWebResourceResponse != null) {
            return myWebResourceResponse;
        }
        if (iBaseWebViewClient != null) {
            myWebResourceResponse = iBaseWebViewClient.interceptRequest(view, request);
        }
        if (myWebResourceResponse == null) {
            if (!"0".equals(ConsistencyDataUtils.getValueSync(context.getApplicationContext(), ENABLEH5OFFLINE, "1"))) {
                myWebResourceResponse = replaceResourceWithLocal(request.getUrl());
            }
        }
        // A response whose stream could not be opened has null data and is discarded here, so the
        // network load goes ahead instead.
        if (myWebResourceResponse != null && myWebResourceResponse.getData() != null) {
            // The debug toast is posted to the view because this callback does not run on the UI
            // thread.
            if (commonWebViewNew.isDebugModel() && DebugLog.isDebug()) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        QYWebViewUtils.defaultLongTimeToast(view.getContext(), "替换离线资源成功!\nurl = " + request.getUrl().toString());
                    }
                });
            }

            return myWebResourceResponse;
        }


        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Legacy overload; it has no hook step and applies the same offline switch and null-data rule
     * as the API 21 version.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final String url) {
        WebResourceResponse webResourceResponse = replaceJS(url);
        if (webResourceResponse != null) {
            return webResourceResponse;
        }
        if (!"0".equals(ConsistencyDataUtils.getValueSync(context.getApplicationContext(), ENABLEH5OFFLINE, "1"))) {
            final WebResourceResponse myWebResourceResponse = replaceResourceWithLocal(Uri.parse(url));
            if (myWebResourceResponse != null && myWebResourceResponse.getData() != null) {
                if (commonWebViewNew.isDebugModel() && DebugLog.isDebug()) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            QYWebViewUtils.defaultLongTimeToast(webView.getContext(), "替换离线资源成功!\nurl = " + url);
                        }
                    });
                }
                return myWebResourceResponse;
            }
        }

        return super.shouldInterceptRequest(webView, url);
    }

    /**
     * Intercepts only when the "interceptJSSDK" switch is on and the URL matches one of the two
     * bridge-script paths. It then serves assets/webview.js with {{{APP_VER}}} replaced by the
     * version code, e.g. code 810 gives "810". On IOException it returns null so the normal chain
     * continues.
     */
    public WebResourceResponse replaceJS(String url) {
        if (url != null
                && CommonOldWebViewHelper.getInstance(context.getApplicationContext()).isUseNewWebView2Load("interceptJSSDK")
                && (url.contains("statics-web.iqiyi.com/common/jssdk/iqiyiJsBridge")
                || url.contains("static.iqiyi.com/js/common/iqiyiJsBridge"))
                ) {
            try {
                DebugLog.e("QYWebviewCoreIntercepter", "intercept success");
                // 需要放入到webview的assets 目录中
                return new WebResourceResponse(
                        "application/x-javascript",
                        "utf-8",
                        getInputStreamFromString(convertStreamToString(context.getAssets().open("webview.js")).replace("{{{APP_VER}}}", String.valueOf(ApkUtil.getVersionCode(context)))));
            } catch (IOException e) {
                DebugLog.e("QYWebviewCoreIntercepter", "intercept fail");
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Both branches encode as UTF-8, matching the charset declared in replaceJS; StandardCharsets
     * is only used from KitKat on.
     */
    public InputStream getInputStreamFromString(String result) {
        InputStream is = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            is = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
        } else {
            try {
                is = new ByteArrayInputStream(result.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return is;
    }

    /**
     * Lines are rejoined with '\n', so "\r\n" endings become '\n' and the last line always gains
     * one. A read error returns the text read so far, and the stream is closed in either case.
     */
    public String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Resets the view's per-page state before the hook sees the start, and the probe runs last.
     */
    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        DebugLog.v(TAG, "OnPageStart ", url);
        InteractTool.setWebViewURL(url);
        if (commonWebViewNew != null) {
            commonWebViewNew.setProgress(0);
            commonWebViewNew.setEmptyLayout(false);
            commonWebViewNew.clearWebViewShareItem();
            commonWebViewNew.initRightMenu();
            commonWebViewNew.setOriginView(url);
            // a page reached by back or forward is judged by its own host too
            commonWebViewNew.judgeUrlCanInjectJS(url);
        }
        if (iBaseWebViewClient != null) {
            iBaseWebViewClient.pageStarted(webview, url, favicon);
        }
        WebPageLoadProbe.onPageStarted(webview, className);
    }

    /**
     * Only main-frame errors are passed to the legacy handler, so a failed image or script does
     * not blank the page; the hook's request-based receivedError is not called from here.
     */
    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        DebugLog.d(TAG,"onReceivedError in api 23 : error code = ", " = ",error.getErrorCode());
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }

    }

    /**
     * Progress is forced to 100 so the bar ends even on failure; a failed remote page with that
     * prefix is swapped for the cached copy when the file exists.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.e(TAG,"onReceivedError : error code"," = ",errorCode);
        if (commonWebViewNew != null) {
            commonWebViewNew.setProgress(100);
            // fall back to the local toutiao page when the remote one fails
            if(failingUrl.startsWith(TOUTIAO_URL) && new File(resMap.get("h5toutiao")).exists()){
                view.stopLoading();
                view.getSettings().setAllowFileAccess(true);
                commonWebViewNew.setCatchJSError(false);
                commonWebViewNew.setCanGoBack(false);
                String url = "file://" + resMap.get("h5toutiao");
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return;
            } else {
                commonWebViewNew.setEmptyLayout(true);
            }
        }
        if (iBaseWebViewClient != null) {
            iBaseWebViewClient.receivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * With the flag set, the user chooses: confirm calls proceed, while cancel or Back calls
     * cancel. Each path also dismisses the dialog.
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        DebugLog.e(TAG,"onReceivedSslError : error code = ", error);
        if (NEED_SHOW_SSL) {
            final Dialog dialog = new Dialog(context, R.style.customdialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.webview_dialog, null);
            dialog.setContentView(dialogView);
            dialog.show();
            VdsAgent.showDialog(dialog);

            dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    handler.cancel();
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    handler.proceed();
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key-up of Back is acted on, so the press is handled once rather
                    // than on both down and up.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;// manage the other keys
                }
            });
        } else {
            // Reject pages with SSL certificate errors
            handler.cancel();
        }
    }

    /**
     * Pure pass-through to the hook; nothing here changes per resource.
     */
    @Override
    public void onLoadResource(WebView webview, String url) {
        if (iBaseWebViewClient != null) {
            iBaseWebViewClient.loadResource(webview, url);
        }
    }

    /**
     * The probe is told first, and CommonWebViewNew is updated even when view is null; only the
     * script injection and the hook need a view.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        WebPageLoadProbe.onPageFinished(view, className);
        if (commonWebViewNew != null) {
            commonWebViewNew.setProgress(100);
            commonWebViewNew.showDebugModel();
        }
        if (view == null) return;
        DebugLog.v(TAG,"onFinish, url=",url);
        // Installs a window.onerror handler that forwards errors to window.qyJsCollector and
        // reports performance timing once. Each call is wrapped in try so a page without that
        // object raises no error.
        if (commonWebViewNew != null && commonWebViewNew.isCatchJSError()) {
            try {
                String jsCollectorJs = "javascript:"
                        + "window.onerror = function(msg,script,line,col,error){"
                        + "try{"
                        + "window.qyJsCollector.jserror(msg,script,line,col,error.stack);"
                        + "}catch(e){}"
                        + "};" + "try{"
                        + "window.qyJsCollector.jstiming(window.location.href,"
                        + "JSON.stringify(window.performance.timing)" + ");" + "}catch(e){}";
                view.loadUrl(jsCollectorJs);
                VdsAgent.loadUrl(view, jsCollectorJs);
            } catch (Throwable e) {
                // not essiential exception , ignore it
                DebugLog.e(TAG, "fail to add js collector. Ignore it.");
            }
        } else {
            DebugLog.d(TAG, "ad activity, don't add js exception collector");
        }
        if (iBaseWebViewClient != null) {
            iBaseWebViewClient.pageFinished(view, url);
        }

    }

    /**
     * Base hook with do-nothing defaults; subclasses override only the callbacks they need.
     * setContext casts to Activity, so the context given must be an Activity or null.
     */
    public static class IBaseWebViewClient {
        protected CommonWebViewNew mCommonWebViewNew;
        protected Activity mContext;

        public IBaseWebViewClient() {

        }

        public void setContext(Context context) {
            this.mContext = (Activity) context;
        }

        public void setCommonWebViewNew(CommonWebViewNew commonWebViewNew) {
            this.mCommonWebViewNew = commonWebViewNew;
        }

        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        }

        /**
         * Return true to consume the URL; false lets CustomWebViewClient continue with app
         * hand-off and DNS handling.
         */
        public boolean urlLoading(WebView view, String url) {
            return false;
        }

        /**
         * Called only from the API 21 overload; returning null lets the offline map be tried next.
         */
        public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        public void loadResource(WebView view, String url) {

        }

        public void pageStarted(WebView view, String url, Bitmap favicon) {

        }

        public void pageFinished(WebView view, String url) {

        }

        public void receivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        public void receivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        }
    }

    private WebResourceResponse replaceResourceWithLocal(Uri uri) {
        Uri.Builder builder = new Uri.Builder();
        Uri myUri = builder.scheme(uri.getScheme()).authority(uri.getHost()).path(uri.getPath()).build();
        String url = myUri.toString();
        String path = resMap.get(Uri.encode(url));
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                if (url.endsWith("js")) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If opening fails, the response carries a null stream, and the callers reject
                    // it through their getData check.
                    return new WebResourceResponse("application/x-javascript", "UTF-8", inputStream);
                } else if (url.endsWith("css")) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    return new WebResourceResponse("text/css", "UTF-8", inputStream);
                } else if (url.endsWith("jpg") || url.endsWith("jpeg")) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    return new WebResourceResponse("image/jpeg", "UTF-8", inputStream);
                } else if (url.endsWith("html")) {
                    if ("1".equals(ConsistencyDataUtils.getValueSync(context.getApplicationContext(), ENABLEHTMLREPLACE, "0"))) {
                        FileInputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return new WebResourceResponse("text/html", "UTF-8", inputStream);
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when the URL repeats the last page URL and CommonWebViewNew also judges a redirect
     * likely.
     */
    private boolean checkRedirect(String url) {
        return url.equals(commonWebViewNew.lastPagerUrl) && commonWebViewNew.maybeReDirect();
    }
}
