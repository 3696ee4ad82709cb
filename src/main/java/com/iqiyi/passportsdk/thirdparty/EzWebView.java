/*
 * A base WebView for the passport pages that sets up the settings, a thin progress bar along the
 * top, and a client that sends every link through handleInnerUrl. loadUrl remembers the host of
 * the first URL loaded, and isOpenedPage compares the current page's host with it. Subclasses use
 * this check before they hand user data to the page or accept data from it. The subclasses
 * register their JavaScript objects after this constructor's init has run.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class EzWebView extends WebView {

    private static final String TAG = "PsdkWebview--> ";
    /**
     * Created in initProgressBar and shown or hidden by the chrome client as the page loads.
     */
    public ProgressBar progressBar;
    // the host of the page the app opened here: only a page on it gets or sets the user's sign-in
    private String openedHost;

    public EzWebView(Context context) {
        super(context);
        init();
    }

    public EzWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EzWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Settings and the progress bar come first because the chrome client set up below uses
     * progressBar.
     */
    private void init() {
        initSettings();
        initProgressBar();

        // At 100 the bar is hidden. For any other value it is shown again if it was hidden and set
        // to that value, so a second page load brings the bar back.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient((WebView) this, webChromeClient);

        // Always returns true, so the WebView never navigates on its own; handleInnerUrl decides
        // what a clicked link does, and any error it throws is only logged.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    handleInnerUrl(view, url);
                } catch (Exception e) {
                    PassportLog.d(TAG, e.getMessage());
                }
                return true;
            }
        });

        // Resumes the WebView timers, which are shared across the process, in case another view
        // paused them.
        resumeTimers();
    }

    @Override
    public void loadUrl(String url) {
        // Only the first non-null URL sets the host. For example, after the first load is on host
        // A, a later link to host B leaves openedHost as A, so isOpenedPage turns false there.
        if (openedHost == null && url != null) {
            openedHost = Uri.parse(url).getHost();
        }
        super.loadUrl(url);
    }

    protected boolean isOpenedPage() {
        // No current URL or a URL without a host gives false. So does a null openedHost, since
        // equalsIgnoreCase(null) is false.
        String host = getUrl() == null ? null : Uri.parse(getUrl()).getHost();
        return host != null && host.equalsIgnoreCase(openedHost);
    }

    /**
     * The default loads the link in this same view; because that goes through loadUrl, it cannot
     * change the remembered host once one is set.
     */
    protected void handleInnerUrl(WebView view, String url) {
        view.loadUrl(url);
        VdsAgent.loadUrl((View) view, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        try {
            WebSettings settings = getSettings();

            settings.setJavaScriptEnabled(true);

            settings.setDefaultTextEncodingName("UTF-8");
            settings.setLoadWithOverviewMode(true);


            // Turns off password and form saving and always loads from the network instead of the
            // cache.
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // Use of access file
            if (Build.VERSION.SDK_INT > 15) {
                try {
                    settings.setAllowFileAccessFromFileURLs(false);
                    settings.setAllowUniversalAccessFromFileURLs(false);
                } catch (Exception e) {
                    PassportLog.d(TAG, e.getMessage());
                }
            }

            if (Build.VERSION.SDK_INT >= 14) {
                settings.setPluginState(WebSettings.PluginState.ON);
            }

            if (Build.VERSION.SDK_INT >= 17) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }

            if (Build.VERSION.SDK_INT >= 21) {
                // Compatibility mode lets an HTTPS page load some HTTP content on API 21 and
                // later.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            settings.setLoadsImagesAutomatically(true);
            settings.setDatabaseEnabled(true);

            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);

            // Before API 19 narrow columns are used. Later versions try text autosizing and fall
            // back to the normal layout if that call throws.
            if (Build.VERSION.SDK_INT < 19) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            } else {
                try {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } catch (Exception e) {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
            }


        } catch (Exception e) {
            PassportLog.d(TAG, e.getMessage());
        }
    }

    private void initProgressBar() {
        try {
            // A horizontal bar, full width and 4 dp tall, is added as a child view so it overlays
            // the top of the page. Any Throwable here is only logged.
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, PsdkUtils.dip2px(getContext(),4.0f)));
            addView(progressBar);
        } catch (Throwable e) {
            PassportLog.d(TAG, e.getMessage());
        }
    }
}
