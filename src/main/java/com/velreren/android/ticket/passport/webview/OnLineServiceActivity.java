/*
 * Shows an online help page in the base web view activity. initContent picks the URL: any intent
 * data replaces the "ONLINE_SERVICE_URL" extra with a fixed help page, and an empty result falls
 * back to the same page with an entry parameter. loadServiceUrl then optionally appends common
 * parameters, always appends a locale, configures the web view and loads the page.
 */
package com.velreren.android.ticket.passport.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.IntentUtils;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.resclient.HelpResClient;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap("iqiyi://router/online_service")
public class OnLineServiceActivity extends CommonWebViewBaseActivity {
    private String onlineServiceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Defaults to true, so common parameters are appended even when the intent is null.
        boolean appendExtraParam = true;
        Intent intent = getIntent();
        if (intent != null) {
            this.onlineServiceUrl = IntentUtils.getStringExtra(intent, "ONLINE_SERVICE_URL");
            appendExtraParam = IntentUtils.getBooleanExtra(intent, "APPEND_EXTRA_PARAM", true);
            // Intent data overrides any URL given in the extra.
            if (IntentUtils.getData(intent) != null) {
                this.onlineServiceUrl = "http://support.example/mobile/app.html";
            }
        }
        if (StringUtils.isEmpty(this.onlineServiceUrl)) {
            this.onlineServiceUrl = "http://support.example/mobile/app.html?entry=apphelp";
        }
        setContentView(this.webView.getExploreView());
        loadServiceUrl(appendExtraParam);
    }

    private void loadServiceUrl(boolean appendExtraParam) {
        if (appendExtraParam) {
            this.onlineServiceUrl = WebViewUrlHelper.appendParams(this, this.onlineServiceUrl);
        }
        // The locale is appended after the common parameters, so it is present whether or not
        // appendExtraParam is set: "zh-tw" in Taiwan mode, otherwise "zh-cn".
        String locale = ModeContext.isTaiwanMode() ? "zh-tw" : "zh-cn";
        this.onlineServiceUrl = UrlAppendCommonParamTool.appendUrlQueryParam(this.onlineServiceUrl, "locale", locale);
        this.webView.setSupportWebSocket();
        this.webView.getWebChromeClient().setIsNeedSupportUploadForKitKat(true);
        this.webView.setMoreOperationViewVisible(false);
        this.webView.setHardwareAccelerationDisable(true);
        this.webView.setShowOrigin(false);
        this.webView.loadUrl(this.onlineServiceUrl);
        // The resource client is set after loadUrl and only on API 21 and above. It uses a "web"
        // subdirectory of the internal data cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getWebViewClient().setCustomWebViewClientInterface(new HelpResClient(this, StorageCheckor.getInternalDataCacheDir(this, "web").getAbsolutePath()));
        }
    }
}
