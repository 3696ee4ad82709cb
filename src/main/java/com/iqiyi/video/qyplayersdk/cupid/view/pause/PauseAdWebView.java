/*
 * Shows pause-ad pages in a WebView placed inside a given container and routes taps on their
 * links. loadUrl is the entry point: it creates the WebView once if needed, reattaches it to the
 * emptied container, installs the download listener, clients and settings, records the ad id and
 * play source, then loads the URL. Link taps go through urlLoading, which reports ad clicks,
 * reloads allowed schemes in place and sends tel and wtai links to the dialer. release destroys
 * the WebView, so the next loadUrl builds a fresh one.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pause;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidTransmitData;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.baselib.util.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class PauseAdWebView {
    private static final String TAG = "PauseAdWebView";

    /**
     * Schemes that urlLoading reloads inside this WebView; List.contains makes the match exact and
     * case-sensitive, and a URL without a scheme yields null and never matches.
     */
    private static List<String> allowList = new ArrayList<>();
    static {
        allowList.add("http");
        allowList.add("https");
        allowList.add("about");
        allowList.add("javascript");
    }

    private final Context mAdContext;
    private RelativeLayout mWebViewContainer;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Ad id and play source from the latest loadUrl call, read later when a tapped ad link is
     * reported and opened.
     */
    private int mAdid;
    private String mPlaySource;

    public PauseAdWebView(Context context, RelativeLayout webViewContainer, ProgressBar webViewProgressBar) {
        mAdContext = context;
        mWebViewContainer = webViewContainer;
        mProgressBar = webViewProgressBar;
    }

    @JavascriptInterface
    private void initWebView() {
        // Creation failures are only logged, so every following step is skipped while mWebView
        // stays null.
        newWebViewIfNull();
        if (mWebView != null) {
            setWebViewBackgroudAndStyle();
            // Runs on every load: removeAllViews empties the container first, so the same WebView
            // never already has a parent when it is added again.
            clearContainerAndAddWebView();
            setDownloadListener();
            setClient();
            setJavaScript();
            doWebViewSettings();
        }
    }

    private void newWebViewIfNull() {
        if (mWebView == null) {
            try {
                mWebView = new WebView(mAdContext);
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(TAG, e);
            }
        }
    }

    private void setWebViewBackgroudAndStyle() {
        if (mWebView != null) {
            // 设置webview背景
            mWebView.setBackgroundColor(0);
            mWebView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
        }
    }

    private void clearContainerAndAddWebView() {
        if (mWebViewContainer != null) {
            mWebViewContainer.setBackgroundColor(0);
            mWebViewContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mWebViewContainer.addView(mWebView, params);
        }
    }

    private void setDownloadListener() {
        if (mWebView != null) {
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Downloads are handed to another app through an ACTION_VIEW intent, and only
                    // while the write-external-storage permission is held; otherwise nothing
                    // happens.
                    if (mAdContext != null && PermissionUtil.hasSelfPermission(mAdContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mAdContext.startActivity(intent);
                    }
                }
            });
        }
    }

    private void setClient() {
        if (mWebView != null) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String adTag) {
                    // Returning true stops the WebView from loading the URL itself, so urlLoading
                    // decides.
                    return urlLoading(view, adTag);
                }
            });

            WebChromeClient client = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    VdsAgent.onProgressChangedStart(view, newProgress);
                    if (mProgressBar != null) {
                        // At 100 the load is done, so the bar hides and the page takes focus; any
                        // lower value shows the bar again if it was hidden, so a new load brings
                        // it back.
                        if (newProgress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                            view.requestFocus();
                        } else {
                            if (mProgressBar.getVisibility() == View.GONE)
                                mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                    VdsAgent.onProgressChangedEnd(view, newProgress);
                }
            };

            mWebView.setWebChromeClient(client);
            VdsAgent.setWebChromeClient(mWebView, client);
        }
    }

    private void setJavaScript() {
        if (mWebView != null) {
            try {
                mWebView.getSettings().setJavaScriptEnabled(true);
            } catch (Exception e) {
                DebugLog.log("PLAY_SDK_AD", "PauseAdWebView", "setJavaScriptEnabled fail," + e.getMessage());
            }
        }
    }

    private void doWebViewSettings() {
        if (mWebView != null) {
            // 设置字符编码集
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.getSettings().setDatabaseEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Lets page media play without a tap, on API 17 and up where the setting exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            // Mixed-content control exists from API 21; here HTTP resources are allowed on HTTPS
            // pages.
            if (Build.VERSION.SDK_INT >= 21) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }
    }

    private boolean urlLoading(WebView view, String adTag) {
        // Returns false, letting the WebView load the URL itself, for an empty URL, an unknown
        // scheme, or a wtai link without ';'.
        if (!TextUtils.isEmpty(adTag)) {
            // URLs carrying this marker count as ad clicks: the tag is saved, a click event for
            // the current ad id is delivered, and the URL opens in the ad web container with the
            // play source instead of here.
            if (adTag.contains("qyps=AUDXSID")) {
                CupidAdUtils.getAndSaveFV(adTag);
                CupidDeliver.deliverAd(mAdid, AdEvent.AD_EVENT_CLICK);
                CupidTransmitData transmitData = new CupidTransmitData();
                transmitData.setPlaySource(mPlaySource);
                CupidTransmitData data = transmitData;
                WebviewTool.openAdWebviewContainer(mAdContext, adTag, data);
                return true;
            } else {
                Uri uri = Uri.parse(adTag);
                String scheme = uri.getScheme();

                // Allowed schemes are loaded in this same WebView, and true is returned so it does
                // not load them a second time.
                if (allowList.contains(scheme)) {
                    view.loadUrl(adTag);
                    VdsAgent.loadUrl((View) view, adTag);
                    return true;
                } else if ("wtai".equals(scheme)) {
                    if (adTag.indexOf(';') > -1) {
                        int index = adTag.indexOf(';') + 1;
                        if (adTag.length() > index) {
                            adTag = adTag.substring(index);
                            uri = Uri.parse("tel:" + adTag);
                            jump2DialPage(uri);
                        }
                        return true;
                    }
                } else if ("tel".equals(scheme)) {
                    jump2DialPage(uri);
                    return true;
                }
            }
        }
        return false;
    }

    public void loadUrl(String url, int adid, String playSource) {
        initWebView();
        // Set after initWebView but before loading, so link taps from this page report this ad id
        // and play source.
        mAdid = adid;
        mPlaySource = playSource;
        if (mWebView != null) {
            mWebView.loadUrl(url);
            VdsAgent.loadUrl((View) mWebView, url);
        }

    }

    public void release() {
        // Removing the view before destroy and nulling the field afterwards make the next loadUrl
        // create and attach a new WebView.
        if (mWebView != null) {
            if (mWebViewContainer != null) {
                mWebViewContainer.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void jump2DialPage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started only when some app can handle ACTION_DIAL, so a device without a dialer skips
        // the call instead of throwing.
        if (mAdContext != null && intent.resolveActivity(mAdContext.getPackageManager()) != null) {
            mAdContext.startActivity(intent);
        }
    }
}
