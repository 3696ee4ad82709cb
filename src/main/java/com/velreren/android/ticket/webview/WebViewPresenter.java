/*
 * Runs one in-app web page inside a fragment. loadData reads the URL, title, page type and share
 * ids from the launching intent, rebuilds the cookies, configures the WebView, and loads the page
 * only when its URL starts with https. The WebViewClient and WebChromeClient built in
 * configureWebSettings keep pageUrl, the share ids and the title in step with navigation, and they
 * serve cached js, css and jpeg files from the offline map. The JavaScript bridge and the login
 * cookie go only to URLs that match the stored prefix list. A file upload passes from
 * onShowFileChooser through permission request 102, then a camera (100) or gallery (101) activity,
 * then onActivityResult, and ends at the stored callback.
 */
package com.velreren.android.ticket.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.databinding.WebViewBinding;
import com.velreren.android.ticket.eventbean.PlusCardPaySuccessBean;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.bean.ShareInfoData;
import com.velreren.android.ticket.network.bean.WebViewUrlData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.ActivityStack;
import com.velreren.android.ticket.utils.BottomDialog;
import com.velreren.android.ticket.utils.DeviceUtils2;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.ImageCaptureUtils;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.PayUtils;
import com.velreren.android.ticket.utils.ShareHelper;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewPresenter extends BasePresenter<WebViewBinding> {
    /**
     * Tip overlay for a missing network. It is inflated on first need, added once to webRoot, and
     * reused after that.
     */
    private TipPageBinding networkTipBinding;
    /**
     * Tip overlay for a URL that is not https. It is inflated, styled and shown only on the first
     * call to showHttpsErrorTip.
     */
    private TipPageBinding httpsTipBinding;
    /**
     * Starts as the intent's extra_url. onPageStarted overwrites it on each navigation, so the
     * whitelist checks, cookie host and share fallback follow the page currently shown.
     */
    private String pageUrl;
    private String pageTitle;
    private WebViewClient webViewClient;
    private WebChromeClient chromeClient;
    /**
     * Pending upload callback from onShowFileChooser. Each path that answers it sets it back to
     * null, so the WebView is answered at most once per request.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Target of the camera capture. onActivityResult reads it when the camera returns no Intent
     * data.
     */
    private Uri cameraImageUri;
    /**
     * Defaults to "qymweb", but parseIntentExtras replaces it with the extra_page_type value even
     * when that extra is absent, which gives null.
     */
    private String pageType = "qymweb";
    private ProgressBar progressBar;
    private WebViewInteractInterface jsBridge;
    /**
     * Static, so it outlives this presenter. onDestroy stores the page host's cookie string here,
     * and the next presenter's syncCookies replays it.
     */
    private static String savedCookies;
    private String sessionToken;
    private String shareId;
    private String shareType;
    /**
     * Offline lookup table. It is assigned at the end of loadData, after loadUrl has started, so
     * loadLocalResource must treat it as possibly null.
     */
    private OfflineFileMap offlineFileMap;
    /**
     * Kept with filePathCallback. showChooserDialog does nothing while this is null.
     */
    private WebChromeClient.FileChooserParams fileChooserParams;

    public WebViewPresenter(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // Order matters here. syncCookies and configureWebSettings both use pageUrl from the
        // intent, and the JavaScript bridge is attached only if that first URL is on the
        // whitelist.
        parseIntentExtras();
        syncCookies();
        configureWebSettings();
        setupTitleBar();

        // A null URL or any non-https URL is never loaded; the page shows the https tip instead.
        // After loading, the network tip appears only if there is no connection.
        if (pageUrl != null && pageUrl.startsWith("https://")) {
            binding.webView.loadUrl(pageUrl);
            VdsAgent.loadUrl(binding.webView, pageUrl);
            showNetworkErrorTip();
        } else {
            showHttpsErrorTip();
        }
        offlineFileMap = OfflineFileMap.getInstance(WebResourceBundleManager.getInstance(getActivity()).getWebCacheDir(getActivity()));
    }

    private void showNetworkErrorTip() {
        // Does nothing while the network is up. Otherwise the tip is inflated once, and its button
        // reloads and hides the tip only if the network has come back by the time it is tapped.
        if (!NetworkUtils2.isNetworkAvailable()) {
            if (networkTipBinding == null) {
                networkTipBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), AppResources.LayoutRes.tk_tip_page, null, false);
                binding.webRoot.addView(networkTipBinding.getRoot(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            showNetOffPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (NetworkUtils2.isNetworkAvailable()) {
                        binding.webView.reload();
                        hideLoadingPage(networkTipBinding);
                    }
                }
            }, networkTipBinding);
        }
    }

    private void showHttpsErrorTip() {
        // All styling sits inside the null check. Later calls find the overlay already built and
        // leave it as it is.
        if (httpsTipBinding == null) {
            httpsTipBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), AppResources.LayoutRes.tk_tip_page, null, false);
            binding.webRoot.addView(httpsTipBinding.getRoot(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            httpsTipBinding.tipRoot.setVisibility(View.VISIBLE);
            httpsTipBinding.tipShowImage.setImageResource(AppResources.DrawableRes.app_page_error);
            httpsTipBinding.tipShowImage.setVisibility(View.VISIBLE);
            httpsTipBinding.tipText.setTextColor(getActivity().getResources().getColor(AppResources.ColorRes.color_black));
            httpsTipBinding.tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            httpsTipBinding.tipText.getPaint().setFakeBoldText(false);
            httpsTipBinding.tipText.setVisibility(View.VISIBLE);
            httpsTipBinding.tipText.setText("请检查链接（https）");
            httpsTipBinding.tipButton.setVisibility(View.GONE);
        }
    }

    private void parseIntentExtras() {
        try {
            // Stores the current user name. reloadIfSessionChanged later compares against it to
            // detect a login or logout.
            sessionToken = PassportUtil2.getUserName();
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                pageUrl = intent.getStringExtra("extra_url");
                pageTitle = intent.getStringExtra("extra_title");
                pageType = intent.getStringExtra("extra_page_type");
                shareId = intent.getStringExtra("extra_data_id");
                shareType = intent.getStringExtra("extra_data_type");
                // Query parameters in the URL take priority over the share extras, but only when
                // both shareId and shareType are present.
                parseShareParams();
            }
        } catch (Exception e) {
            // Any failure while reading the intent closes the activity instead of showing a
            // half-set page.
            TicketLogger.logParseError(e);
            getActivity().finish();
        }
    }

    private void syncCookies() {
        CookieSyncManager.createInstance(getActivity());
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // All cookies, session ones included, are wiped first. The only cookies left afterwards
        // are the replayed savedCookies and, when it applies, the auth cookie.
        cm.removeSessionCookie();
        cm.removeAllCookie();
        String host = extractHost(pageUrl);
        if (!TextUtils.isEmpty(savedCookies) && !TextUtils.isEmpty(host)) {
            // savedCookies holds a "name=value; name2=value2" string as returned by getCookie.
            // Each piece split on ";" is set on the current page's host. Pieces after the first
            // keep their leading space.
            String[] cookies = savedCookies.split(";");
            if (cookies != null && cookies.length > 0) {
                for (int i = 0; i < cookies.length; i++) {
                    cm.setCookie(host, cookies[i]);
                }
            }
        }
        // The login cookie goes only to whitelisted URLs, and is set for the host extracted from
        // pageUrl.
        if (PassportUtil2.isLogin() && isWhiteListUrl(pageUrl)) {
            cm.setCookie(host, "P00001=" + PassportUtil2.getAuthCookie());
        }
        // On Lollipop and later CookieManager.flush persists the changes. Older versions need
        // CookieSyncManager, which is why createInstance runs first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cm.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private String extractHost(String url) {
        String host = url;
        if (!TextUtils.isEmpty(host)) {
            host = host.replace("http://", "");
            host = host.replace("https://", "");
            if (host.contains("/")) {
                host = host.substring(0, host.indexOf('/'));
            }
        }
        return host;
    }

    private void configureWebSettings() {
        WebSettings ws = binding.webView.getSettings();
        // Database and app cache paths go to private app directories named "database" and "cache".
        ws.setDatabaseEnabled(true);
        ws.setDatabasePath(getActivity().getDir("database", Context.MODE_PRIVATE).getPath());
        ws.setAppCacheEnabled(true);
        ws.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());
        // 4.4以后采用新内核，自动加载图片;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ws.setLoadsImagesAutomatically(true);
        } else {
            ws.setLoadsImagesAutomatically(false);
        }
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        binding.webView.requestFocus();
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAppCacheEnabled(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // On Lollipop and later, compatibility mode lets an https page load some http
        // subresources, such as images, instead of blocking all mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        binding.webView.requestFocusFromTouch();
        // Appends " MovieTicket/" and the app version to the default user agent, so pages can tell
        // requests from this app apart.
        StringBuilder sb = new StringBuilder(ws.getUserAgentString());
        sb.append(" MovieTicket/")
                .append(DeviceUtils2.getVersionName(getActivity()));
        ws.setUserAgentString(sb.toString());
        // A 2 dp horizontal ProgressBar is laid over the top of the WebView. Any failure building
        // it is ignored, and progressBar then stays null, which onProgressChanged checks for.
        try {
            progressBar = new ProgressBar(getActivity(), null,
                    android.R.attr.progressBarStyleHorizontal);
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPxFloat(getActivity(), 2.0F),
                    0, 0);
            progressBar.setLayoutParams(params);
            progressBar.setProgressDrawable(context.getResources().getDrawable(AppResources.DrawableRes.webview_process_bar));// 水平进度条
            binding.webView.addView(progressBar);
        } catch (Throwable e) {
        }
        webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                TicketLogger.logObject("WebViewPresenter", "onPageStarted, url = " + url);
                // Each navigation updates pageUrl and picks up share parameters from the new URL.
                // Share ids from the previous page stay unless both are present in the new one.
                pageUrl = url;
                parseShareParams();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TicketLogger.logObject("WebViewPresenter", "onPageFinished, url = " + url);
                super.onPageFinished(view, url);
                setPageTitle(view.getTitle());
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Every TLS certificate error cancels the load. No page with an invalid
                // certificate is ever shown.
                handler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. Only the final
                // branch can let a URL load in place, through super.
                boolean handleOK = true;
                TicketLogger.logTagged("WebViewPresenter", "shouldOverrideUrlLoading, url = " + url);
                if (url.startsWith("qyticket://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } else if (url.startsWith("http://")) {
                    showHttpsErrorTip();
                } else if (jsBridge != null && !isWhiteListUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                } else {
                    showNetworkErrorTip();
                    handleOK = super.shouldOverrideUrlLoading(view, url);
                }
                return handleOK;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                TicketLogger.logTagged("webview_errorCode", String.valueOf(errorCode));
                TicketLogger.logTagged("webview_description", description);
                TicketLogger.logTagged("webview_failingUrl", failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Answers from the offline cache only when a local file was found and opened.
                // Otherwise the request goes to the network as normal.
                WebResourceResponse resourceResponse = loadLocalResource(request.getUrl());
                if(resourceResponse != null){
                    if(resourceResponse.getData() != null){
                        return resourceResponse;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        };
        binding.webView.setWebViewClient(webViewClient);
        chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stores the title the page reports. It replaces any intent title and shows
                // truncated in the title bar.
                pageTitle = title;
                setPageTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar. Any other value shows it with that progress.
                if (newProgress == 100) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }


            //For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                WebViewPresenter.this.filePathCallback = filePathCallback;
                WebViewPresenter.this.fileChooserParams = fileChooserParams;
                String[] types = fileChooserParams.getAcceptTypes();
                if (types.length > 0 && types[0].contains("image/*")) {
                    checkPermissionsAndChoose();
                } else {
                    filePathCallback.onReceiveValue(null);
                    WebViewPresenter.this.filePathCallback = null;
                }
                // Always returns true, which claims the callback. Every later path must therefore
                // call onReceiveValue once, with results or with null.
                return true;
            }

        };
        binding.webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(binding.webView, chromeClient);
        // JavaScript, file access and the "javaObj" bridge are enabled only when the first URL is
        // whitelisted. Later navigation does not add or remove them.
        if (pageUrl != null) {
            if (isWhiteListUrl(pageUrl)) {
                ws.setJavaScriptEnabled(true);
                ws.setAllowFileAccess(true);
                jsBridge = new WebViewInteractInterface(binding.webView, getActivity(), this);
                binding.webView.addJavascriptInterface(this.jsBridge, "javaObj");
            }
        } else {
            ws.setAllowFileAccess(false);
        }
    }

    private static boolean matchesUrlPrefix(String url, String prefix) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(prefix) || !url.startsWith(prefix)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri allowed = Uri.parse(prefix);
        String allowedHost = allowed.getHost();
        return !TextUtils.isEmpty(allowedHost)
                && allowedHost.equalsIgnoreCase(target.getHost())
                && allowed.getPort() == target.getPort()
                && TextUtils.equals(allowed.getEncodedUserInfo(), target.getEncodedUserInfo());
    }

    /** Whether the page the web view shows now is on the app's web list (the bridge's key and signs go only to such a page). */
    boolean isWhiteListPage() {
        return isWhiteListUrl(pageUrl);
    }

    public static boolean isWhiteListUrl(String url) {
        // The list is stored as JSON under "web_view_white_list". When none is stored, two
        // built-in prefixes for the app's own domain are used instead.
        String listSp = SpUtils.getString("web_view_white_list", "");
        if (TextUtils.isEmpty(listSp)) {
            return matchesUrlPrefix(url, "http://app.movieticket.example") || matchesUrlPrefix(url, "https://app.movieticket.example");
        }
        WebViewUrlData data = new Gson().fromJson(listSp, WebViewUrlData.class);
        if (data != null && data.getData() != null) {
            // The first stored prefix that matches decides. No match, or a list with no data,
            // gives false.
            for (String prefix : data.getData()) {
                if (matchesUrlPrefix(url, prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);
        boolean result = true;
        // Code 102 matches the request made in checkPermissionsAndChoose. The chooser opens only
        // when both camera and storage are granted; otherwise the pending upload is answered with
        // null.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                result = false;
            if (result) {
                showChooserDialog();
            } else {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    private void checkPermissionsAndChoose() {
        // Runtime permissions exist only from Marshmallow on. Earlier versions go straight to the
        // chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> askList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                askList.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                askList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Only permissions not yet granted are requested. The answer arrives in
            // onPermissionsResult with code 102.
            if (askList.size() > 0) {
                getActivity().requestPermissions(askList.toArray(new String[askList.size()]), 102);
                TicketLogger.logTagged("WebViewPresenter", "checkPersimmions requestPermissions");
            } else {
                //直接选择
                showChooserDialog();
            }
        } else {
            //直接选择
            showChooserDialog();
        }
    }


    private void showChooserDialog() {
        if (fileChooserParams != null) {
            // When the page asks for capture, the camera opens at once with no dialog.
            if (fileChooserParams.isCaptureEnabled()) {
                openCamera();
            } else {
                List<String> stringList = new ArrayList<>();
                stringList.add("拍照");
                stringList.add("相册");
                BottomDialog.show(getActivity(), new BottomDialog.ItemCallback() {
                    @Override
                    public void onItemClick(Dialog dialog, int position) {
                        if (position == 0) {
                            openCamera();
                        } else if (position == 1) {
                            openGallery();
                        } else if (position == -1) {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                            }
                        }
                    }
                }, stringList);
            }
        }
    }

    private void openCamera() {
        // The file name comes from SystemClock.currentThreadTimeMillis, the thread's CPU time in
        // milliseconds, placed at the root of external storage.
        File imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(imageFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7 以上版本 通过FileProvider获取
            cameraImageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", imageFile);
        }
        // Code 100 tells onActivityResult that the result is a camera capture.
        ImageCaptureUtils.captureImage(getActivity(), cameraImageUri, 100);
    }

    private void openGallery() {
        ImageCaptureUtils.pickImage(getActivity(), 101);
    }

    private void setPageTitle(String title) {
        // The title passes through StringUtils2.truncate with a limit of 12.
        titleBarConfig.setQuery(StringUtils2.truncate(title, 12));
    }

    private void setupTitleBar() {
        // Only the three enjoy-card page types get the "常见问题" hint text in the title bar.
        if (TextUtils.equals(pageType, "enjoycard")
                || TextUtils.equals(pageType, "cinemaenjoycard")
                || TextUtils.equals(pageType, "enjoycarddetail")) {
            titleBarConfig.setHint("常见问题");
        }
        showShareButton();
        if (!TextUtils.isEmpty(pageTitle)) {
            setPageTitle(pageTitle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero for both animations turns off the transition when this activity pauses.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy. This needs a non-null parent,
        // which webView has while it sits in the layout.
        if (binding != null && binding.webView != null) {
            binding.webView.clearHistory();
            ((ViewGroup) binding.webView.getParent()).removeView(binding.webView);
            binding.webView.destroy();
        }
        EventBusUtils.unregister(this);
        // Read after destroy, by host only. The next presenter's syncCookies replays this string
        // for its own page host.
        savedCookies = CookieManager.getInstance().getCookie(extractHost(pageUrl));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through WebView history first. It returns false to let the activity
        // handle it when no history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return false;
    }

    private void showShareButton() {
        if (!TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(shareType)) {
            titleBarConfig.setLoading(true);
            // The share icon lives in the activity's title bar, two parents above this binding's
            // root, and is found by id there.
            ImageView rightIcon = (ImageView) ((ViewGroup) binding.getRoot().getParent().getParent())
                    .findViewById(AppResources.IdRes.iv_tk_title_right);
            rightIcon.setImageResource(AppResources.DrawableRes.tk_share);
        }
    }

    public void openFaqPage() {
        // Sends the click pingback that matches the current page type, then opens the FAQ page as
        // a new web activity with type "enjoycardqa".
        if (TextUtils.equals(this.pageType, "enjoycard")) {
            shareTo(PageTagTable.PingbackKeys.enjoyCardFaqClick());
        } else if (TextUtils.equals(this.pageType, "enjoycarddetail")) {
            shareTo(PageTagTable.PingbackKeys.enjoyCardDetailFaqClick());
        } else if (TextUtils.equals(this.pageType, "cinemaenjoycard")) {
            shareTo(PageTagTable.PingbackKeys.cinemaEnjoyCardFaqClick());
        }
        WebViewActivity.openUrl(getActivity(), "https://app.movieticket.example/ext/common/tickets/card_faq/app.html", "enjoycardqa");
    }

    public void share() {
        if (TextUtils.equals(pageType, "infodetails")) {
            shareTo(PageTagTable.PingbackKeys.infoDetailsShareClick());
        }
        // Share data the page set through the bridge takes priority. wxInfo is passed twice, in
        // the third and fourth arguments.
        if (jsBridge != null && jsBridge.getShareInfoData() != null) {
            ShareHelper.shareWebpageDetailed(getActivity(), jsBridge.getShareInfoData().wxTitle,
                    jsBridge.getShareInfoData().wxInfo, jsBridge.getShareInfoData().wxInfo,
                    jsBridge.getShareInfoData().wxFriendInfo,
                    jsBridge.getShareInfoData().wbInfo,
                    jsBridge.getShareInfoData().picUrl,
                    jsBridge.getShareInfoData().url, null);
        } else {
            request(getRequestBuilder().getShareInfo(shareType, shareId), new BaseCallback<ShareInfoData>() {
                @Override
                protected void handleData(ShareInfoData data) {
                    // Drops the result once the presenter is detached, or when the response
                    // carries no data. An empty share URL falls back to the page now shown.
                    if (!isAttached() || data.data == null)
                        return;
                    String url = TextUtils.isEmpty(data.data.url) ? pageUrl : data.data.url;
                    ShareHelper.shareWebpageDetailed(getActivity(), data.data.wxTitle, data.data.wxInfo, data.data.wxInfo,
                            data.data.wxFriendInfo, data.data.wbInfo, data.data.picUrl, url, null);
                }

                @Override
                protected void handleError(String s, String s1, String s2) {
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden)
            reloadIfSessionChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfSessionChanged();
    }

    private void reloadIfSessionChanged() {
        // A changed user name, from login, logout or switching accounts, rebuilds the cookies with
        // the new auth cookie and reloads the page. Unchanged names cost nothing, so this is safe
        // to call on every resume or show.
        if (!TextUtils.equals(sessionToken, PassportUtil2.getUserName())) {
            sessionToken = PassportUtil2.getUserName();
            syncCookies();
            binding.webView.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Payment result. The state is forwarded to the page through the bridge, which
                // assumes the bridge was attached, that is, that the first URL was whitelisted.
                case 16897:
                    int payResult = data.getIntExtra("PAY_RESULT_STATE", 0);
                    jsBridge.sendPayResultBroadCast(payResult);
                    // For this state, WebViewActivity instances whose fragment is set are finished
                    // from the top of the stack down. The loop stops at the first activity that is
                    // not such a page, and then the card result page opens.
                    if (payResult == 610001) {
                        // 支付后打开权益卡详情通过栈关闭不必要页面
                        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
                        while (currentActivity != null
                                && currentActivity instanceof WebViewActivity
                                && !((WebViewActivity) currentActivity).isFragmentNull()) {
                            ActivityStack.getInstance().finishActivity(currentActivity);
                            currentActivity = ActivityStack.getInstance().getTopActivity();
                        }
                        WebViewActivity.openUrl(getActivity(), "https://app.movieticket.example/ext/common/tickets/card_result/app.html", "enjoycardstatus");
                    } else {
                        PayUtils.handlePayResult(context, requestCode, data);
                    }
                    break;
                case 100:
                case 101:
                    // For gallery or camera results, ClipData gives every picked item. A non-null
                    // data string then replaces that with a single URI.
                    Uri[] results = null;
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();

                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                results[i] = clipData.getItemAt(i).getUri();
                            }
                        }

                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    } else {
                        // A camera capture that returns no Intent uses the URI prepared in
                        // openCamera.
                        if (requestCode == 100) {
                            if (cameraImageUri != null) {
                                results = new Uri[]{cameraImageUri};
                            }
                        }
                    }

                    // Results can be null here, for example when a gallery Intent had neither
                    // ClipData nor a data string. The WebView then gets null, the same as a
                    // cancel.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(results);
                        filePathCallback = null;
                    }
                    break;
            }
        } else {
            // A cancelled camera or gallery activity ends the upload with null, so the page is not
            // left waiting.
            if (resultCode == Activity.RESULT_CANCELED) {
                switch (requestCode) {
                    case 100:
                    case 101:
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                }
            }
        }
    }

    /**
     * Reports the given block array as a click pingback for this activity.
     */
    public void shareTo(String[] blocks) {
        PingbackSender.getInstance().reportBlockClick(getActivity(), blocks);
    }

    public boolean handleBackPress() {
        // Sends the back pingback that matches the page type. The privacy policy page skips
        // history and closes the activity at once.
        if (TextUtils.equals(pageType, "enjoycarddetail")) {
            shareTo(PageTagTable.PingbackKeys.enjoyCardDetailBackClick());
        } else if (TextUtils.equals(pageType, "cinemaenjoycard")) {
            shareTo(PageTagTable.PingbackKeys.cinemaEnjoyCardBackClick());
        } else if (TextUtils.equals(pageType, "infodetails")) {
            shareTo(PageTagTable.PingbackKeys.infoDetailsBackClick());
        } else if (TextUtils.equals(pageType, "enjoycardstatus")) {
            shareTo(PageTagTable.PingbackKeys.enjoyCardStatusBackClick());
        } else if (TextUtils.equals(pageType, "privacypolicy")) {
            getActivity().finish();
            return false;
        }
        // Returns true only when the WebView went back a page. False lets the caller close the
        // screen.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return false;
    }

    public void reloadPage() {
        if (binding != null) {
            binding.webView.reload();
        }
    }

    public void switchPageType(String pageType) {
        // Changes the page type, re-runs the title bar setup for it, and reports a pingback of the
        // type followed by three empty fields.
        this.pageType = pageType;
        setupTitleBar();
        shareTo(new String[]{pageType, "", "", ""});
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            reloadIfSessionChanged();
        }
    }

    /**
     * Runs on the main thread when a PlusCardPaySuccessBean is posted. Registration happens in
     * onCreated and ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlusCardPaySuccess(PlusCardPaySuccessBean bean) {
        reloadPage();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        EventBusUtils.register(this);
    }

    public boolean isEnjoyCardPage() {
        return TextUtils.equals(pageType, "enjoycard");
    }

    public void setTitleBarVisible(boolean visible) {
        if (titleBarConfig != null) {
            titleBarConfig.setLoading(visible);
        }
    }

    private void parseShareParams() {
        try {
            // Reads shareId and shareType from the URL query. Both must be non-empty to replace
            // the stored pair, and any parse exception leaves the old values.
            Uri uri = Uri.parse(pageUrl);
            String shareId = uri.getQueryParameter("shareId");
            String shareType = uri.getQueryParameter("shareType");
            if (!TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(shareType)) {
                this.shareId = shareId;
                this.shareType = shareType;
            }
        } catch (Exception ignore) {
        }
    }

    private WebResourceResponse loadLocalResource(Uri uri) {

        WebResourceResponse webResourceResponse = null;

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme())
                .authority(uri.getHost())
                .path(uri.getPath());
        String localKey = builder.build().toString();

        String path = offlineFileMap != null ? offlineFileMap.getFileMap().get(Uri.encode(localKey)) : null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            FileInputStream fis = null;
            // Missing or empty files are skipped, and the resource comes from the network instead.
            if (file.exists() && file.length() > 0) {
                try {
                    fis = new FileInputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The MIME type comes from the key's ending: js gives JavaScript, css gives
                // stylesheet, jpg or jpeg gives JPEG. Any other ending closes the stream and
                // returns null.
                if (localKey.endsWith("js")) {
                    webResourceResponse =
                            new WebResourceResponse("application/x-javascript", "UTF-8", fis);
                } else if (localKey.endsWith("css")) {
                    webResourceResponse =
                            new WebResourceResponse("text/css", "UTF-8", fis);
                } else if (localKey.endsWith("jpg") || localKey.endsWith("jpeg")) {
                    webResourceResponse =
                            new WebResourceResponse("image/jpeg", "UTF-8", fis);
                } else if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return webResourceResponse;
    }
}
