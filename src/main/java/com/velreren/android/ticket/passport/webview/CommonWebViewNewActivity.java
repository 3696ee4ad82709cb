/*
 * Opens a web page described by the launching intent. initContent reads the intent into a
 * WebViewConfiguration, sets the content view, then loads it. The configuration is taken from a
 * parcelable extra, from a deep-link URI's query parameters, or from a plain "url" string extra,
 * in that order of priority. Loading applies orientation, an optional back listener and common
 * parameters, then sends a GET or POST. A null configuration leaves the web view empty. Rotation
 * later toggles the title bar and fullscreen mode.
 */
package com.velreren.android.ticket.passport.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.velreren.android.ticket.webview.WebViewPresenter;

import org.apache.http.util.EncodingUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.IntentUtils;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap("iqiyi://router/common_webview_new")
public class CommonWebViewNewActivity extends CommonWebViewBaseActivity {
    private final String TAG;
    private WebViewConfiguration configuration;
    private String currentUrl;
    /**
     * Becomes true only for deep links that carry action and content, a package or an sid.
     */
    private boolean finishToMainActivity;

    public CommonWebViewNewActivity() {
        this.TAG = "CommonWebViewNewActivity";
        this.finishToMainActivity = false;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // parseIntent must come first because loadConfiguredUrl reads the configuration it sets;
        // initExploreView sits between them so subclasses can swap the layout.
        parseIntent();
        initExploreView();
        loadConfiguredUrl();
    }

    protected void initExploreView() {
        setContentView(this.webView.getExploreView());
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            this.configuration = null;
            DebugLog.log(this.TAG, "intent is null");
            return;
        }
        // A configuration extra wins even when the intent also has data or a "url" extra.
        if (IntentUtils.getParcelableExtra(intent, "CONFIGURATION") instanceof WebViewConfiguration) {
            this.configuration = (WebViewConfiguration) IntentUtils.getParcelableExtra(intent, "CONFIGURATION");
            DebugLog.log(this.TAG, "webViewConfiguration: ", this.configuration.toString());
        } else if (IntentUtils.getData(intent) != null) {
            Uri data = IntentUtils.getData(intent);
            String url = null;
            String fromType = null;
            String content = null;
            String action = null;
            String packageStr = null;
            String sid = null;
            // Values read before a failure are kept, the rest stay null
            try {
                url = data.getQueryParameter("url");
                fromType = data.getQueryParameter("fromType");
                content = data.getQueryParameter("content");
                action = data.getQueryParameter("deeplink");
                // "deeplink" takes precedence, and "action" is read only when it is empty.
                if (TextUtils.isEmpty(action)) {
                    action = data.getQueryParameter("action");
                }
                packageStr = data.getQueryParameter("package");
                sid = data.getQueryParameter("sid");
                DebugLog.log(this.TAG, "uri=", data.toString(), "url=", url, "fromType=", fromType, "content=", content, "action=", action);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtils.isEmpty(url)) {
                if (!data.getScheme().startsWith("http")) {
                    return;
                }
                url = data.toString();
            }
            // a link opens only a page of the app's web list
            if (!WebViewPresenter.isWhiteListUrl(formatUrl(url))) {
                return;
            }
            // && binds tighter than ||, so this is (action and content both set) or package set or
            // sid set. For example, a link with only package=x takes this branch.
            if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(content) || !StringUtils.isEmpty(packageStr) || !StringUtils.isEmpty(sid)) {
                this.configuration = new WebViewConfiguration.Builder().setLoadUrl(url).setDisableAutoAddParams(true).setFinishToMainActivity(true).build();
                this.finishToMainActivity = true;
            } else if (StringUtils.isEmpty(fromType)) {
                this.configuration = new WebViewConfiguration.Builder().setDisableAutoAddParams(true).setLoadUrl(url).build();
            } else {
                this.configuration = new WebViewConfiguration.Builder().setDisableAutoAddParams(true).setFinishToMainActivity(true).setLoadUrl(url).setUseOldJavaScriptOrScheme(false).build();
            }
        } else if (StringUtils.isEmpty(IntentUtils.getStringExtra(intent, "url"))) {
            this.configuration = null;
            DebugLog.log(this.TAG, "webViewConfiguration is wrong");
        } else {
            this.configuration = new WebViewConfiguration.Builder().setLoadUrl(IntentUtils.getStringExtra(intent, "url")).build();
        }
    }

    private void loadConfiguredUrl() {
        if (this.configuration == null) {
            return;
        }
        this.currentUrl = this.configuration.mLoadUrl;
        // The URL is normalised again here because the configuration extra and the "url" extra
        // paths did not pass through formatUrl.
        this.currentUrl = formatUrl(this.currentUrl);
        applyOrientation(this.configuration.mScreenOrientation);
        this.webView.setWebViewConfiguration(this.configuration);
        if (this.configuration.mFinishToMainActivity) {
            this.webView.setBackClickListener(new WebViewCallBack.IBackClickListener() {
                @Override
                public boolean onBackClick(boolean isBackKey) {
                    if (isBackKey && CommonWebViewNewActivity.this.finishToMainActivity) {
                        return false;
                    }
                    return false;
                }
            });
        }
        // Deep-link configurations always disable this, so only the extra-based paths can append
        // common parameters.
        if (!this.configuration.mDisableAutoAddParams) {
            appendCommonParams();
        }
        // A non-empty mPostData switches the request from GET to POST with its bytes as the body.
        if (StringUtils.isEmpty(this.configuration.mPostData)) {
            this.webView.loadUrl(this.currentUrl);
        } else {
            this.webView.postUrl(this.currentUrl, EncodingUtils.getBytes(this.configuration.mPostData, "BASE64"));
        }
    }

    protected String formatUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        String fUrl = url;
        if (fUrl.startsWith("http://") || fUrl.startsWith("https://")) {
            return fUrl;
        }
        return "http://" + fUrl;
    }

    private void appendCommonParams() {
        // URLs containing this host are loaded without the extra parameters.
        if (!this.currentUrl.contains("www.video.example")) {
            this.currentUrl = WebViewUrlHelper.appendParams(this, this.currentUrl);
        }
    }

    /**
     * Only "portrait", "landscape" and "sensor" are recognised, and any other value leaves the
     * orientation unchanged. The requested orientation is set only when it differs from the
     * current one.
     */
    private void applyOrientation(String orientation) {
        if (!StringUtils.isEmpty(orientation)) {
            if (orientation.equals("portrait")) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (orientation.equals("landscape")) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (orientation.equals("sensor") && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.log(this.TAG, "=====<<<  onConfigurationChanged  >>>=====");
        // Landscape hides the title bar and goes fullscreen, and portrait restores both. Any other
        // orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DebugLog.log(this.TAG, "现在是横屏1");
            this.webView.setTitleBarVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DebugLog.log(this.TAG, "现在是竖屏1");
            this.webView.setTitleBarVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
