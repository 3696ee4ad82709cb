/*
 * Builds a WebView on top of the rubber-band scrolling above. Its constructors configure the
 * WebSettings, such as JavaScript, storage, caching, zoom and layout, and record progress through
 * StatsLogger steps. It forwards scroll changes to an optional callback and exposes a
 * NativeCallBridge to page scripts. Every constructor chains to the three-argument one. Exceptions
 * thrown while applying settings are swallowed, so construction can finish with only part of the
 * settings applied.
 */
package com.iqiyi.webcontainer.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

public class QYWebviewCore extends MyScrollWebView {
    public QYWebviewCorePanel panel = null;
    private ScrollChangedCallback scrollCb;
    private JsCallbackHolder jsCallbackHolder = null;
    private NativeCallBridge nativeCallBridge = null;

    public interface ScrollChangedCallback {
        void onScrolled(int x, int y);
    }

    public QYWebviewCore (Context paramContext) {
        this(paramContext, null);
        // This step is logged only after the chained constructors have finished, so it comes after
        // the settings steps.
        StatsLogger.getInstance().logStep("0");
    }

    public QYWebviewCore (Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public QYWebviewCore(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        // Any exception from initWebSettings is dropped, so the view still gets built.
        try {
            initWebSettings(paramContext);
        } catch (Exception localException) {

        }
    }

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCb;
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback scb) {
        this.scrollCb = scb;
    }

    /**
     * Only the new x and y are passed to the callback; the old values are not forwarded.
     */
    protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        if (this.scrollCb != null) {
            this.scrollCb.onScrolled(paramInt1, paramInt2);
        }
        return;
    }
    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebSettings(Context paramContext) throws Exception {
        WebSettings localWebSettings = getSettings();
        StatsLogger.getInstance().logStep("2");
        // Enabling JavaScript sits in its own try block, so a failure there does not stop the
        // remaining settings.
        try{
            localWebSettings.setJavaScriptEnabled(true);
            StatsLogger.getInstance().logStep("3");
        }catch (Exception e){

        }

        //放大缩小
        localWebSettings.setBuiltInZoomControls(true);
        StatsLogger.getInstance().logStep("4");
        // The built-in zoom controls are turned on, but zoom support itself is turned off.
        localWebSettings.setSupportZoom(false);
        StatsLogger.getInstance().logStep("5");
        //保证页面和webview等宽
        localWebSettings.setLoadWithOverviewMode(true);
        StatsLogger.getInstance().logStep("6");
        //包含中文字符的默认编码方式
        localWebSettings.setDefaultTextEncodingName("UTF-8");
        StatsLogger.getInstance().logStep("7");
        //自动加载图片
        localWebSettings.setLoadsImagesAutomatically(true);
        StatsLogger.getInstance().logStep("8");
        //启用数据库
        localWebSettings.setDatabaseEnabled(true);
        StatsLogger.getInstance().logStep("9");
        //设置结合dom存储和localstorage
        localWebSettings.setDomStorageEnabled(true);
        StatsLogger.getInstance().logStep("10");
        //保存表单数据
        localWebSettings.setSaveFormData(true);
        StatsLogger.getInstance().logStep("11");
        // Together with overview mode, this makes the page width match the view width.
        localWebSettings.setUseWideViewPort(true);
        StatsLogger.getInstance().logStep("12");
        //默认缓存策略
        localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        StatsLogger.getInstance().logStep("13");

        // Each of these settings is applied only on SDK levels at or above its gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //启用插件
            localWebSettings.setPluginState(WebSettings.PluginState.ON);
            StatsLogger.getInstance().logStep("53");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //设置视频播放前是否需要手动点击才能播放
            localWebSettings.setMediaPlaybackRequiresUserGesture(false);
            StatsLogger.getInstance().logStep("54");
        }
        //屏蔽密码保存提示
        localWebSettings.setSavePassword(false);
        StatsLogger.getInstance().logStep("55");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            StatsLogger.getInstance().logStep("14");
        }
        // Below KitKat, narrow columns are used. Otherwise TEXT_AUTOSIZING is tried, with NORMAL
        // as the fallback if it throws, and step "15" is logged on every path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            StatsLogger.getInstance().logStep("15");
        }else{
            try {
                localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                StatsLogger.getInstance().logStep("15");
            }catch (Exception e){
                localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                StatsLogger.getInstance().logStep("15");
            }
        }

        // The bridge receives the context and this view. It is registered under a fixed name that
        // page scripts use as a global object.
        nativeCallBridge = new NativeCallBridge(paramContext,this);
        addJavascriptInterface(nativeCallBridge, "__$$$_native_call_");
        StatsLogger.getInstance().logStep("16");
    }

    public void setBridgerBundle(BridgerBundle paramBridgerBundle) {
        // The bridge is null if initWebSettings threw before creating it, and in that case the
        // bundle is ignored.
        if(nativeCallBridge != null) {
            nativeCallBridge.setBridgerBundle(paramBridgerBundle);
        }
    }
}
