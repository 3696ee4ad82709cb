/*
 * Opens a web page from a WebViewConfiguration by starting a route through the shared
 * ActivityRouter. openInWebContainer copies the configuration's fields one by one into a new
 * WebViewConfig and passes it under "_$$_navigation". openInCommonWebPage passes the configuration
 * itself, unchanged, under "CONFIGURATION". One shared instance serves all callers and keeps no
 * state.
 */
package com.iqiyi.webcontainer.d;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.webcontainer.conf.WebViewConfig;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Opens a page described by a WebViewConfiguration: openInWebContainer in the web container (for pages outside
 * the app's sites), openInCommonWebPage in the app's common web page. Both go through the scheme router.
 */
public class WebContainerLauncher {
    private static final WebContainerLauncher INSTANCE = new WebContainerLauncher();

    public static WebContainerLauncher getInstance() {
        return INSTANCE;
    }

    public void openInWebContainer(Context context, WebViewConfiguration configuration) {
        WebViewConfig config = new WebViewConfig();
        config.loadUrl = configuration.mLoadUrl;
        // A null title becomes ""; the other strings are copied as they are, so nulls pass on.
        config.title = configuration.mTitle == null ? "" : configuration.mTitle;
        config.disableAutoAddParams = configuration.mDisableAutoAddParams;
        config.playsource = configuration.mPlaySource;
        config.adAppName = configuration.mADAppName;
        config.adMonitorExtra = configuration.mADMonitorExtra;
        config.serverId = configuration.mServerId;
        config.catchJSError = configuration.mIsCatchJSError;
        config.filterToNativePlayer = configuration.mFilterToNativePlayer;
        Bundle extras = new Bundle();
        // A WebViewConfig is a NavigationConfig, so it goes under the key NavigationConfig is read
        // from.
        extras.putParcelable("_$$_navigation", config);
        ActivityRouter.getInstance().start(context, "iqiyi://router/qy_web_container", extras);
    }

    public void openInCommonWebPage(Context context, WebViewConfiguration configuration) {
        Bundle extras = new Bundle();
        extras.putParcelable("CONFIGURATION", configuration);
        ActivityRouter.getInstance().start(context, "iqiyi://router/common_webview_new", extras);
    }
}
