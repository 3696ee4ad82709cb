/*
 * Hosts a web page inside an activity and decorates it with a navigation bar chosen by a
 * NavigationConfig taken from the launching intent. onCreate builds the view tree (root frame,
 * vertical content column, optional bar, web panel) and resolves an optional ContainerDelegate and
 * BusinessPlugin, by registry key or by class name. It then builds the final URL and hands it to
 * the panel. The container registers itself as the panel's listener, so title, progress, page and
 * back events flow back here and are passed on to the custom bar, the delegate and the manager.
 * Lifecycle calls are relayed to the plugin and the panel, and a static weak reference tracks the
 * resumed container.
 */
package com.iqiyi.webcontainer.interactive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.webcontainer.conf.BusinessConfig;
import com.iqiyi.webcontainer.conf.QYWebContainerLog;
import com.iqiyi.webcontainer.conf.WebViewConfig;
import com.iqiyi.webcontainer.manager.BusinessPlugin;
import com.iqiyi.webcontainer.manager.BusinessRegistry;
import com.iqiyi.webcontainer.manager.WebContainerManager;
import com.iqiyi.webcontainer.utils.ContainerInitializer;
import com.iqiyi.webcontainer.webview.BridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.CommonInteractUtils;
import org.velreren.basecore.widget.commonwebview.CommonJSCollector;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.video.router.annotation.RouterMap;

/**
 * web容器
 * 此类负责对访问的h5页面进行一定的装饰型扩展，如头部导航。
 */
@RouterMap("iqiyi://router/qy_web_container")
public class QYWebContainer extends Activity implements QYWebviewCorePanel.WebviewListener {
    //当前活动对象
    private static WeakReference<QYWebContainer> currentInstance = null;
    //参数配置
    private NavigationConfig navConfig = null;
    //业务分流代理
    public ContainerDelegate contentDelegate = null;
    //顶部导航栏
    private QYWebCustomNav navBar = null;
    //自定义顶部导航栏
    private View customNavigationBar = null;
    /**
     * Set only for navigation type 5, when the title view built by the delegate is a
     * CustomTitleBar; otherwise it stays null.
     */
    private CustomTitleBar customTitleBar = null;
    public QYWebCustomNav getNavBar(){
        return navBar;
    }
    public View getCustomNavigationBar(){
        return customNavigationBar;
    }
    public void setCustomNavigationBar(View barView){
        customNavigationBar = barView;
    }
    //根容器
    public FrameLayout rootLayout = null;
    //内容容器
    public LinearLayout contentLayout = null;
    //网页面板
    private QYWebviewCorePanel webviewPanel = null;
    //加载的url
    private String url;
    //是否锁定标题
    private boolean titleLocked = false;

    //业务信息
    private BusinessPlugin businessPlugin;

    /**
     * Returns the container that is between onResume and onPause, or null when there is none; the
     * weak reference itself does not keep the activity alive.
     */
    public static QYWebContainer getCurrent(){
        if(currentInstance == null){
            return null;
        }else{
            return currentInstance.get();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are added before super.onCreate and before any content view is set.
        applyWindowFlags();
        ContainerInitializer.init();
        super.onCreate(savedInstanceState);

        getInputMethodManager(this);
        // This must come before setContentView, which runs later inside initContentLayout; Android
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        //未指定配置时使用默认配置
        if(navConfig == null){
            // The configuration comes from the intent extra; without one, a default
            // NavigationConfig is used so every later step can read its fields.
            navConfig = getIntent().getParcelableExtra("_$$_navigation");
            if(navConfig == null){
                navConfig = new NavigationConfig();
            }
        }
        // The lock is copied once; while it is true, onTitleChange keeps page titles off the
        // default bar.
        titleLocked = navConfig.lockTitle;
        // Order matters: the view tree and panel must exist before initUrl applies the web
        // configuration and starts the page, and the business plugin is created last, after the
        // page load has been requested.
        initContentLayout();
        initUrl();
        loadBusinessConf(getIntent().getParcelableExtra("QYWEBCONTAINER_BUSINESS_CONF_K"));
    }

    @Override
    protected void onResume(){
        // The container is published only while resumed; onPause clears it, so getCurrent sees
        // only the foreground container.
        currentInstance = new WeakReference<>(this);
        // The plugin hears about resume before the panel's own onResume and before super.onResume.
        if(businessPlugin != null) {
            businessPlugin.onContainerResume(this);
        }
        if(webviewPanel != null){
            webviewPanel.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause(){
        currentInstance = null;
        if(businessPlugin != null) {
            businessPlugin.onContainerPause(this);
        }
        if(webviewPanel != null){
            webviewPanel.onPause();
        }
        super.onPause();
    }

    /**
     * 1、顶层为wrapper，内部添加各内容。
     * 2、根据title是否需要显示导航条。
     * 3、根据webViewPanel占用剩余高度。
     */
    private void initContentLayout() {
        //顶层wrapper
        rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        setContentView(rootLayout);

        //将各内容放进内容容器
        contentLayout = new LinearLayout(this);
        ViewGroup.LayoutParams contentLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParam);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        // contentLayout fills the root frame; a delegate may add further views to either layer
        // through dispatchBuildContent.
        rootLayout.addView(contentLayout);
        //根据配置加载delegate，以便进行扩展。也可以直接扩展QYWebContainer，override其相关的某个方法。
        Class delegateClass = ComponentRegistry.getInstance().getDelegateClass(navConfig.delegateKey);
        try{
            if(delegateClass != null){
                Object delegateObject = delegateClass.newInstance();
                if(delegateObject != null && delegateObject instanceof ContainerDelegate){
                    contentDelegate = (ContainerDelegate)delegateObject;
                    // The delegate receives this activity as both its context and its host before
                    // any of its build methods run.
                    contentDelegate.mContext = this;
                    contentDelegate.mHostContainer = this;
                }
            }else{
                Class<?> namedClass = Class.forName(navConfig.delegateClassName, false, getClassLoader());
                if(ContainerDelegate.class.isAssignableFrom(namedClass)){
                    Object delegateObject = namedClass.newInstance();
                    if(delegateObject != null && delegateObject instanceof ContainerDelegate){
                        contentDelegate = (ContainerDelegate)delegateObject;
                        contentDelegate.mContext = this;
                        contentDelegate.mHostContainer = this;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        //标题组件，创建好到容器
        initNavBar();
        // If the panel cannot be created, the error is reported, finish is requested and the rest
        // of the layout is skipped; later steps check webviewPanel for null.
        try{
            webviewPanel = new QYWebviewCorePanel(this);
        }catch(Throwable t){
            t.printStackTrace();
            CommonInteractUtils.reportBizError(t,"NewWebView","QYWebDependent","0",null);
            finish();
            return;
        }
        // MATCH_PARENT height with weight 1 lets the panel take whatever height the navigation bar
        // leaves over, since the bar was added earlier to the same vertical column.
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        webviewPanel.setLayoutParams(webParams);
        webviewPanel.listener = this;
        contentLayout.addView(webviewPanel);

        //留个接口给容器，可以用来做扩展。
        dispatchBuildContent(rootLayout, contentLayout);

        // For types 3 and 4 this runs after the delegate's decorateTitleBar, so the title text,
        // colors and background set here replace any the delegate set on those same properties.
        if (navBar != null) {
            navBar.applyConfig(navConfig);
        }
        if (webviewPanel != null) {
            webviewPanel.applyInteractiveConfig(navConfig);
            // The delegate gets the final config and a bridge bundle only once the panel exists.
            dispatchBuildComplete(this, navConfig, webviewPanel.bridger);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void initUrl(){
        //应用配置到webView
        applyWebConfiguration();
        // The collector bridge is exposed to page scripts as "qyJsCollector", and only on API 17
        // (JELLY_BEAN_MR1) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getWebviewPanel() != null) {
            getWebviewPanel().addJsBridge(new CommonJSCollector(this), "qyJsCollector");
        }
        // The URL passes through three stages, each logged: the raw config value, the value with
        // its scheme fixed, and the value with parameters added.
        url = navConfig.loadUrl;
        QYWebContainerLog.log("from Conf", url);
        url = ensureHttpPrefix(url);
        QYWebContainerLog.log("after Extend",url);
        // Parameters are added only when the config is a WebViewConfig whose disableAutoAddParams
        // is false; a plain NavigationConfig gets none.
        if (navConfig != null && navConfig instanceof WebViewConfig && !((WebViewConfig) navConfig).disableAutoAddParams) {
            url = appendUrlParams(url);
        }
        QYWebContainerLog.log("after addParams",url);
        // The panel receives the finished URL; an empty config URL reaches it as an empty string.
        if (getWebviewPanel() != null) {
            getWebviewPanel().notifyPageAction(url);
        }
    }

    /**
     * Subclasses can override how parameters are added; the default defers to WebContainerManager.
     */
    protected String appendUrlParams(String original){
        return WebContainerManager.getInstance().addUrlParams(original);
    }

    /**
     * Only a BusinessConfig is accepted; null or any other Parcelable leaves businessPlugin unset.
     * The key is looked up in BusinessRegistry first, and only on a miss is businessClassName
     * loaded by reflection and checked against BusinessPlugin. Instantiation errors are printed
     * and swallowed. A created plugin gets onContainerCreate here, and later gets resume, pause
     * and destroy calls.
     */
    public void loadBusinessConf(Parcelable resolvedID) {
        if (resolvedID == null ||  !(resolvedID instanceof BusinessConfig)) {
            return;
        }
        BusinessConfig businessConfig = (BusinessConfig) resolvedID;
        Class businessClass = BusinessRegistry.getInstance().getBusinessClass(businessConfig.businessKey);
        if (businessClass != null) {
            Object instance;
            try {
                instance = businessClass.newInstance();
                if (instance != null && instance instanceof BusinessPlugin) {
                    businessPlugin = (BusinessPlugin) instance;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {
                Class clazz = Class.forName(businessConfig.businessClassName, false, getClassLoader());
                if (BusinessPlugin.class.isAssignableFrom(clazz)) {
                    Object instance = clazz.newInstance();
                    if (instance != null && instance instanceof BusinessPlugin) {
                        businessPlugin = (BusinessPlugin) instance;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (businessPlugin != null) {
            businessPlugin.onContainerCreate(this);
        }
    }

    @Override
    public void onBackPressed() {
        // System back passes true and the bar's back button passes false, so listeners and
        // isBackPressed can tell the two apart.
        handleBackPress(true);
    }

    /**
     * 创建标题栏并添加点击事件
     */
    protected void initNavBar(){
        // navigationType selects the bar. Type 1 is the default bar with a left arrow and type 2
        // the same with a downward arrow. Types 3 and 4 repeat 1 and 2 but let the delegate
        // decorate the bar. Type 5 asks the delegate to build its own title view, and any other
        // value shows no bar. Types 1 to 4 add the bar to contentLayout before the web panel, so
        // the bar sits on top.
        if(navConfig.navigationType == 1){
            //使用默认顶栏
            QYWebCustomNav nav = new QYWebCustomNav(this);
            if(nav.finishButton != null){
                nav.finishButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        handleBackPress(false);
                    }
                });
            }
            navBar = nav;
            contentLayout.addView(navBar);
        }else if(navConfig.navigationType == 2){
            //使用默认顶栏，返回按钮的箭头朝下
            QYWebCustomNav nav = new QYWebCustomNav(this);
            if(nav.finishButton != null){
                nav.finishButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        handleBackPress(false);
                    }
                });
                // direction 1 makes the finish button draw a downward chevron.
                nav.finishButton.direction = 1;
            }
            navBar = nav;
            contentLayout.addView(navBar);
        }else if(navConfig.navigationType == 3){
            //使用默认顶栏，但是交由Delegate加以定制UI
            QYWebCustomNav nav = new QYWebCustomNav(this);
            if(nav.finishButton != null){
                nav.finishButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        handleBackPress(false);
                    }
                });
            }
            navBar = nav;
            contentLayout.addView(navBar);
            if(contentDelegate != null){
                contentDelegate.decorateTitleBar(navBar);
            }
        }else if(navConfig.navigationType == 4){
            //和模式2一样，但是交由Delegate加以定制UI
            QYWebCustomNav nav = new QYWebCustomNav(this);
            if(nav.finishButton != null){
                nav.finishButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        handleBackPress(false);
                    }
                });
                nav.finishButton.direction = 1;
            }
            navBar = nav;
            contentLayout.addView(navBar);
            if(contentDelegate != null){
                contentDelegate.decorateTitleBar(navBar);
            }
        }else{
            //navType == 5
            if(null != contentDelegate && navConfig.navigationType == 5){
                //使用定制标题栏
                View titleView = contentDelegate.buildTitleBar(contentLayout);
                // A title view built by the delegate gets a fixed dark background. It is not added
                // to contentLayout here, and navBar stays null, so the close-button wiring below
                // and the close toggling in pageFinished both skip it.
                if (titleView != null){
                    titleView.setBackgroundColor(Color.rgb(25, 25, 25));
                }
                // With type 5 but no delegate, nothing is stored and no bar is shown.
                customNavigationBar = titleView;
                if(titleView instanceof CustomTitleBar){
                    customTitleBar = (CustomTitleBar)titleView;
                }
            }
        }
        // The close button leaves the page at once and skips web history, unlike the back button.
        if(null != navBar && navBar.closeButton != null ) {
            navBar.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    exitPage();
                }
            });
        }
    }

    /**
     * 处理返回：先交给外部监听处理，否则网页后退或关闭界面
     */
    public void handleBackPress(Boolean isCalledBySystemBack){
        // The flag is stored before the listener runs, so the listener and later code can read
        // which source triggered the back.
        setBackPressed(isCalledBySystemBack);
        // A listener that returns true consumes the event; otherwise the page steps back in its
        // history or the activity finishes.
        if(backClickListener != null && backClickListener.onBackClick(isCalledBySystemBack)){
            DebugLog.v("QYWebDependent", "have deal with the back click");
        }else{
            goBackOrFinish();
        }
    }

    protected void goBackOrFinish(){
        if(webviewPanel != null){
            // The activity finishes only when the panel is missing or has no history to return to.
            if(webviewPanel.canGoBackNow()){
                webviewPanel.goBack();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    //title栏关闭按钮的实际响应
    protected void exitPage(){
        // The keyboard is hidden before finishing, using the web view's window token.
        hideKeyboard(getWebview2());
        finish();
    }

    @Override
    protected void onDestroy(){
        // Teardown order is keyboard, plugin destroy, panel release, then super.onDestroy.
        hideKeyboard(getWebview2());
        if(businessPlugin != null) {
            businessPlugin.onContainerDestroy(this);
        }
        if(webviewPanel != null){
            webviewPanel.release();
        }
        super.onDestroy();
    }

    /**
     * 交由delegate构建内容，子类可override此方法进行扩展
     * @param rootView  根容器root
     * @param contentLayout 内容
     */
    protected void dispatchBuildContent(FrameLayout rootView, LinearLayout contentLayout){
        // Subclasses may override this hook; without a delegate the default does nothing.
        if(contentDelegate != null){
            contentDelegate.buildContent(rootView, contentLayout);
        }
    }

    protected void dispatchBuildComplete(QYWebContainer container, NavigationConfig config, BridgerBundle bridger) {
        if (contentDelegate != null) {
            // The delegate always gets a non-null bridge bundle; a newly created one is also set
            // on the panel so both share it.
            if (bridger == null) {
                bridger = new BridgerBundle();
                webviewPanel.setBridgerBundle(bridger);
            }
            contentDelegate.buildComplete(container, config, bridger);
        }
    }

    public QYWebviewCorePanel getWebviewPanel(){
        return webviewPanel;
    }

    public QYWebviewCore getWebview2(){
        if(webviewPanel != null){
            return webviewPanel.getWebview();
        }else{
            return null;
        }
    }

    public String getTitleText(){
        // Returns "" when there is no default bar or its text is null, so in that case a page
        // title is compared against "".
        if(navBar != null && navBar.titleView.getText() != null){
            return navBar.titleView.getText().toString();
        }
        return "";
    }

    /**
     * The default bar's title changes only when titles are unlocked and the new title differs from
     * the current text; a CustomTitleBar and the delegate are told of every change, locked or not.
     */
    @Override
    public void onTitleChange(QYWebviewCorePanel caller, String title) {
        //未锁定标题时才更新标题
        if(navBar != null && !titleLocked && !(getTitleText().equals(title))) {
            navBar.titleView.setText(title);
        }
        if(customNavigationBar != null && customNavigationBar  instanceof CustomTitleBar){
            ((CustomTitleBar)customNavigationBar).updateTitle(this, title);
        }
        if(contentDelegate != null) {
            contentDelegate.onTitleChange(this, title);
        }
    }

    /**
     * Progress goes only to a CustomTitleBar and to the delegate; the default bar shows none.
     */
    @Override
    public void onProgressChange(QYWebviewCorePanel caller, int progress) {
        if(customNavigationBar != null && customNavigationBar  instanceof CustomTitleBar){
            ((CustomTitleBar)customNavigationBar).updateProgress(this, progress);
        }
        if(contentDelegate != null) {
            contentDelegate.onProgressChange(this, progress);
        }
    }

    @Override
    public void pageStarted(QYWebviewCorePanel caller, WebView view, String url, Bitmap h5Icon) {
        if(contentDelegate != null) {
            contentDelegate.onPageStarted(caller, view, url, h5Icon);
        }
    }

    @Override
    public void pageFinished(QYWebviewCorePanel caller, WebView view, String url) {
        // After each page finishes, the close button is shown only when the page has history to go
        // back to, which gives a way out that skips that history.
        if(webviewPanel != null && navBar != null){
            if(webviewPanel.canGoBackNow()){
                navBar.setCloseVisible(true);
            }else{
                navBar.setCloseVisible(false);
            }
        }
        if(contentDelegate != null) {
            contentDelegate.onPageFinished(caller, view, url);
        }
    }

    @Override
    public void loadResource(WebView view, String url) {

    }

    /**
     * Returning false leaves handling of every URL to the panel.
     */
    @Override
    public boolean urlLoading(QYWebviewCorePanel panel, WebView view, String url) {
        return false;
    }

    /**
     * Returning null means no request is replaced here.
     */
    @Override
    public WebResourceResponse interceptRequest(WebView view,
                                                WebResourceRequest request) {
        return null;
    }

    @Override
    public void receivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    public void setWebScrollEnabled(boolean enabled){
        if(getWebview2() != null) {
            getWebview2().setScrollEnable(enabled);
        }
    }

    /**
     * 增加http协议头
     * @param input 原始地址
     * @return 带协议头的地址，输入为空时返回空串
     */
    protected String ensureHttpPrefix(String input){
        if(TextUtils.isEmpty(input)){
            return "";
        }else if(input.startsWith("http://") || input.startsWith("https://")){
            return input;
        }else{
            return "http://" + input;
        }
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it. The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     * @see #createPendingResult
     * @see #setResult(int)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The delegate sees the result first, then WebContainerManager together with the current
        // web panel.
        super.onActivityResult(requestCode, resultCode, data);
        if (contentDelegate != null) {
            contentDelegate.onActivityResult(requestCode, resultCode, data);
        }
        WebContainerManager.getInstance().onActivityResult(getWebviewPanel(), requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed on in the same order as activity results: delegate first,
        // then WebContainerManager.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if( contentDelegate != null) {
            contentDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        WebContainerManager.getInstance().onRequestPermissionsResult(getWebviewPanel(), requestCode, permissions, grantResults);
    }

    public void applyWebConfiguration(){
        // The configuration is applied only when the navigation config is a WebViewConfig and the
        // panel exists.
        if(getWebviewPanel() != null && navConfig != null  && (navConfig instanceof WebViewConfig)){
            getWebviewPanel().setWebViewConfiguration((WebViewConfig) navConfig);
        }
    }

    public boolean hideTitleBar = false;
    public void setHideTitleBar (boolean hide) {
        hideTitleBar = hide;
    }

    public boolean isHideTitleBar() {
        return hideTitleBar;
    }

    public boolean hideSoftInput = false;
    public boolean isHideSoftInput() {
        return hideSoftInput;
    }

    public void setHideSoftInput(boolean hideSoftInput) {
        this.hideSoftInput = hideSoftInput;
    }


    @SuppressLint("WrongConstant")
    public InputMethodManager getInputMethodManager(Activity activity) {
            /***
             * 不使用 Context.INPUT_METHOD_SERVICE 是为了解决Lint插件在检查代码时
             * [WrongConstant]Expected restricted value的抱怨
             */
        return (InputMethodManager) activity.getSystemService("input_method");

    }

    public void hideKeyboard(WebView web) {
        // Hiding needs a window token from the web view, so with no web view nothing is hidden;
        // HIDE_NOT_ALWAYS does not close a keyboard that was forced open.
        if (getInputMethodManager(this) != null && web != null){
            getInputMethodManager(this).hideSoftInputFromWindow(web.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * handleBackPress sets this on each back: true for system back, false for the bar button.
     */
    private boolean backPressed;   // 是否按返回键
    public boolean isBackPressed() {
        return backPressed;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    /**
     * Optional; when set, it gets the first say on every back press.
     */
    private WebViewCallBack.IBackClickListener backClickListener;
    public void setBackClickListener(WebViewCallBack.IBackClickListener backClickListener){
        this.backClickListener = backClickListener;
    }

    //android7.0及以上版本，由窗口绘制系统栏背景
    protected void applyWindowFlags() {
        // Called before super.onCreate in onCreate; on versions below N the window is left
        // unchanged.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.N) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
}
