/*
 * Hosts a pooled WebView with a title bar, back and close buttons, a progress bar, an origin
 * label, an empty-page overlay and a right-hand menu, and drives page loading, JS-bridge setup,
 * cookie sync, sharing and APK downloads for one Activity. The constructor runs initView,
 * initWebView and init in that order, each using what the previous one created. Every load first
 * asks gotoNativePlayer, which may hand the URL to a native player and finish the Activity.
 * Otherwise urlFilter sets the JS flags, the bridge cookie is synced and the WebView loads. The
 * Activity forwards its lifecycle and result callbacks here, and onDestroy must be the last call.
 */
package org.velreren.basecore.widget.commonwebview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.webview.delegate.WebDelegateHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.model.Game;
import org.velreren.basecore.io.multiprocess.ConsistencyDataUtils;
import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.utils.CommonUtils;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.GetFaviconUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.baselib.util.permission.PermissionUtil;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.websocket.WebSocketFactory;
import org.velreren.basecore.widget.commonwebview.webviewfactory.WebViewPool;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugin.exbean.PluginExBean;
import org.velreren.webview.R;

public class CommonWebViewNew implements OnClickListener
{
    /**
     * Delay in milliseconds after a progress report of 0 before ProgressTimeoutHandler forces the
     * bar to 100, so a stalled page does not leave the bar showing indefinitely.
     */
    private static final int PROGRESS_TIMEOUT_VALUE = 5000;
    /**
     * SharedPreferences key whose stored value must be exactly 1 to turn on redirection of
     * matching H5 player pages to the native player; it is read once in initWebView.
     */
    private static final String APP_H5_NATIVE_PLAYER = "APP_H5_NATIVE_PLAYER";

    /**
     * Key in the cross-process consistency store holding a comma-separated host list that
     * getJsBridgeList appends to mAllowHost.
     */
    public static final String JSBRIDGE_LIST = "JSBRIDGE_LIST";
    private static final String TAG = "CommonWebViewNew";

    public WebViewConfiguration mWebViewConfiguration;
    /**
     * Static, so once five title taps enable it on one instance it stays on for every later
     * instance in the process; nothing here sets it back to false.
     */
    private static boolean mIsDebugModel = false;
    private Dialog mDialog;
    private View mDialogContentView;
    private CustomWebViewClient mWebViewClient;
    private CustomWebChromeClient mWebChromeClient;
    private ScrollWebView mWebView;
    private TextView mCloseButton, mBackButton, mTitle;
    private View mCloseSeparator;
    private RelativeLayout mTitleBar;
    private RelativeLayout mTitleBarRightView; // title bar 右侧位置的 view， 可自定义
    private LinearLayout mRightMenuParent;         // 右侧更多操作的父布局


    private ImageView mShareButton;              // 分享 button
    private PopupWindow mMorePopWindow;              // 点击更多操作后弹出的 pop，有多个 item 组成 ，多个 item 放在 mRightMenuParent 中


    private TextView mProgressDebug;// 进度条
    private ProgressBar mProgress;// 进度条
    private Activity mActivity;
    private FrameLayout mWebViewContainer;
    /**
     * Bit flags that block native-player redirection. urlFilter sets 0x10 when the page gets no JS
     * support, and setFilterToNativePlayer(false) sets 0x01. Redirection needs the whole value to
     * be 0, and no method here clears 0x10 once it is set.
     */
    private int mFilterToNativePlayer = 0; // 是否跳转到原生播放器
    private RelativeLayout mEmptyPage;
    /**
     * When true, onPause and onResume leave the process-wide WebView timers running, so page
     * scripts keep working in the background.
     */
    private boolean mShouldLoadPageInBg = false;
    /**
     * Title sources in priority order: a custom native title blocks both others, and a tips title
     * blocks the page title. mCurrentPagerUrl holds the URL last passed to setOriginView.
     */
    private String mCustomNativeTitle = null,
            mWebTitle = null,
            mTipsTitle = null,
            mCurrentPagerUrl = null;

    /**
     * URL of the page being left, recorded by goBack just before it navigates.
     */
    public String lastPagerUrl = null;

    private WebViewShareItem mWebViewShareItem = null;
    private boolean mIsEmptyLayout = false;
    private Animation mProgressExit;
    private TextView mEmptyText;
    /**
     * True only when the last network URL's host matched an allow-list entry; reset to false by
     * each http or https URL that is filtered.
     */
    private boolean mQYHost;
    private TextView mOriginView;
    private ProgressTimeoutHandler mProgressTimeoutHandler;
    private AbsCommonJsBridge mCommonJsBridge = null;
    /**
     * mShowShareButton gates showShareButtonIfNeed. mIsHaveGotRightMenu records that a caller took
     * the right-hand area, so initRightMenu leaves that area alone. mToNativePlayer mirrors the
     * preference flag.
     */
    private boolean mShowShareButton = false, // 分享按钮显示的标记
    mIsGettingShareData = false,// 避免重复请求分享图标，降低响应时间
    mIsHaveGotRightMenu = false,
            mToNativePlayer = false;

    /**
     * Counts taps on the title and is never reset, so every tap from the fifth on re-checks the
     * debug condition.
     */
    private int mTitleClickCount = 0;
    /**
     * Cleared when progress reaches 100 and set again at the next 0, so late reports for a
     * finished page do not bring the bar back.
     */
    private boolean mShowProgressFlag = true;
    /**
     * Whether the current page should get JS support; recomputed by judgeUrlCanInjectJS on each
     * filtered load and read right after in urlFilter.
     */
    private boolean mIsShouldAddJs = false;
    private boolean mIsHideProgressBar = false;
    /**
     * Hosts whose pages get JS support; each entry is compared by isHostMatch as an exact host or
     * as a dotted suffix.
     */
    private List<String> mAllowHost = new ArrayList<>();

    private boolean catchJSError = true;
    /**
     * Local veto on back navigation: canGoBack reports true only when this is set and the WebView
     * itself has history.
     */
    private boolean canGoBack = true;
    private View mSeparatorView;
    private WebViewCallBack.ISharePopWindow mSharePopWindow;
    private WebViewCallBack.IBackClickListener mBackClickListener;
    private WebViewCallBack.ICloseClickListener mCloseClickListener;
    /**
     * Passed as the playsource extra of the native player intent, but only when it is not empty.
     */
    private String playsource = "";
    private String mADMonitorExtra;
    private String mDownLoadApkUrl;
    private String mServerId;
    private String mADAppName;
    private InputMethodManager mInputMethodManager;
    private View mContentView;

    /**
     * initWebView needs the container and origin label found by initView, and init attaches a
     * listener to the exit animation loaded by initWebView, so the order of these calls cannot
     * change.
     */
    public CommonWebViewNew(Activity activity)
    {
        DebugLog.d(TAG , "init");
        mActivity = activity;
        initView();
        initWebView();
        init();
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView()
    {
        // Inflates the page layout, and routes the back, close, title and empty-page views to this
        // object's onClick.
        mContentView = View.inflate(mActivity, R.layout.phone_common_webview_new, null);
        mWebViewContainer = (FrameLayout) mContentView.findViewById(R.id.phone_common_webview_container);
        mBackButton = (TextView) mContentView.findViewById(R.id.wb_backward);
        mCloseButton = (TextView) mContentView.findViewById(R.id.wb_close_tv);
        mCloseSeparator = mContentView.findViewById(R.id.wb_close_separator);
        mTitle = (TextView) mContentView.findViewById(R.id.wb_title);
        mTitleBar = (RelativeLayout) mContentView.findViewById(R.id.webview_toolbar);
        mTitleBarRightView = (RelativeLayout) mContentView.findViewById(R.id.webview_toolbar_right_view_RL);
        FrameLayout progress_container = (FrameLayout) mContentView.findViewById(R.id.webview_progressbar_container);
        try
        {
            // The bar comes from its own layout at 3dp high. If that inflation throws, a plain
            // ProgressBar with zero height is added instead, so later setProgress calls still have
            // a non-null target.
            mProgress = (ProgressBar) View.inflate(mActivity, R.layout.layout_webview_progressbar, null);
            progress_container.addView(mProgress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mActivity, 3)));
        } catch (Exception e)
        {
            mProgress = new ProgressBar(mActivity);
            progress_container.addView(mProgress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        mSeparatorView = mContentView.findViewById(R.id.separator_line);
        mOriginView = (TextView) mContentView.findViewById(R.id.phone_common_webview_origin);
        // 添加一个空页面，显示的时候可设置Visible, GONE
        mEmptyPage = (RelativeLayout) mContentView.findViewById(R.id.empty_layout);
        mEmptyText = (TextView) mContentView.findViewById(R.id.phoneEmptyText);
        // Builds the more-operation button with its popup, and the share button; both are attached
        // to the title bar only later, on demand.
        initMoreOperationItemLayout();
        initShareButton();
        mTitle.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        mEmptyPage.setOnClickListener(this);
    }

    // 初始化 WebView
    private void initWebView()
    {
        // The pool's result is held as ScrollWebView, whose maybeRedirect, setHeadView and
        // setScrollEnable are used elsewhere in this class.
        mWebView = WebViewPool.createWebView(mActivity);
        mProgressExit = AnimationUtils.loadAnimation(mActivity,
                R.anim.webview_progress_exit);
        mToNativePlayer = SharedPreferencesFactory.get(mActivity, APP_H5_NATIVE_PLAYER, 0) == 1;
        // for web download resource
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        // Only URLs containing ".apk" lead to a download; any other download request is just
        // logged.
        mWebView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength)
            {
                if (isApkUrl(url))
                {
                    // With storage permission already held, the confirm dialog opens at once.
                    // Otherwise the URL is saved in mDownLoadApkUrl and permission is requested
                    // with request code 3, which onRequestPermissionsResult uses to open the same
                    // dialog later.
                    if (PermissionUtil.hasSelfPermission(mActivity.getApplicationContext()
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        // 启动下载
                        initDialog(createDialogContentView(createTitleByUrl(url)));
                        initContentViewListener(url);
                    } else
                    {
                        setDownLoadApkUrl(url);
                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                }
                DebugLog.v(TAG, "", userAgent, "content:", contentDisposition, "mime:", mimetype, "length:", contentLength);
            }
        });

        mWebChromeClient = new CustomWebChromeClient(mActivity, this);
        mWebView.setWebChromeClient(mWebChromeClient);
        // VdsAgent receives the same chrome client; the same mirroring happens for each load,
        // click and dialog below.
        VdsAgent.setWebChromeClient((WebView) mWebView, mWebChromeClient);
        mWebViewClient = new CustomWebViewClient(mActivity, this);
        mWebView.setWebViewClient(mWebViewClient);
        // Hands the origin label to the ScrollWebView as its head view; setOriginView later
        // updates that label's text.
        mWebView.setHeadView(mOriginView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebViewContainer.addView(mWebView, lp);
    }

    // 私有的一些初始化操作
    private void init()
    {
        mAllowHost.add("");
        mAllowHost.add("");
        mAllowHost.add("");

        // Extra hosts from the consistency store are appended to the allow-list; a null result,
        // from an empty or unreadable value, adds nothing.
        String[] jsBridges = getJsBridgeList();
        if(jsBridges != null) {
            mAllowHost.addAll(Arrays.asList(jsBridges));
        }
        // The bridge instance comes from the delegate holder and is linked back to this object and
        // the Activity; onDestroy removes both links.
        mCommonJsBridge = WebDelegateHolder.getDelegate().getJsBridge();

        mCommonJsBridge.setCommonWebViewNew(this);
        mCommonJsBridge.setContext(mActivity);

        // The collector is registered only on API 17 and above, where page script can reach only
        // the methods marked for JavaScript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            addJavascriptInterface (new CommonJSCollector(mActivity), "qyJsCollector");

        }

        // Applies close-button visibility and title margins for the initial state, before any
        // history exists.
        refreshCloseTV();
        mProgressExit.setAnimationListener(new AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Hides the bar once the exit animation started at 100% has finished; onDestroy
            // removes this listener.
            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (mProgress != null)
                {
                    mProgress.setVisibility(View.GONE);
                }
            }
        });

        // 设置进度条更新超时
        mProgressTimeoutHandler = new ProgressTimeoutHandler(CommonWebViewNew.this);
    }

    /**
     * Rebuilds the user agent from the WebView's current string plus a suffix chosen by comparing
     * package names and the app's versionName. Any failure, such as a missing package record, is
     * printed and leaves the string unchanged.
     */
    private void setUserAgent()
    {
        // 设置 user-agent
        String suffix = "";
        // 替换为 相应的主包名
        String mainPackageName = "".replaceAll("_", ".");
        if (mActivity.getPackageName().equals(mainPackageName))
        {
            suffix = "";
        } else
        {
            suffix = "";
        }
        try
        {
            String versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
            String userAgentString = mWebView.getSettings().getUserAgentString();
            StringBuffer customerAgent = new StringBuffer();
            customerAgent.append(userAgentString).append(" ").append("").append(suffix).append(" ").append("").append(versionName);
            mWebView.getSettings().setUserAgentString(customerAgent.toString());
        } catch (Throwable e)
        {
            e.printStackTrace();
        }

        // Clearing the business value makes reload keep using this default path until
        // setUserAgent(String) stores another one.
        mBusinessUserAgent = null;
    }

    /**
     * When set, the next back press is offered to the page through the bridge instead of
     * navigating; see onBackKeyClick.
     */
    private boolean hookBackPressedEvent;

    public void setHookBackPressedEvent(boolean mHookBackPressedEvent) {
        this.hookBackPressedEvent = mHookBackPressedEvent;
    }

    /**
     * Builds the more-operation button with a 3dp right padding; only addRightMenuItem or
     * showDebugModel attach it to the title bar.
     */
    private void initMoreOperationItemLayout()
    {
        mMoreOperationView = new ImageView(mActivity);
        mMoreOperationView.setImageResource(R.drawable.webview_more_operation);
        mMoreOperationView.setPadding(0, 0, UIUtils.dip2px(3), 0);
        addOperationForClickMoreOperationItem();
    }

    private void initShareButton()
    {
        mShareButton = new ImageView(mActivity);
        mShareButton.setImageResource(R.drawable.webview_share_drawable);
        mShareButton.setScaleType(ScaleType.CENTER_INSIDE);
        mShareButton.setOnClickListener(new OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                shareToThirdParty(mWebViewShareItem, "titlebar");
            }
        });
    }

    private ImageView mMoreOperationView;

    // 右侧 更多操作按钮的点击事件，以及弹出 pop 的加载
    private void addOperationForClickMoreOperationItem()
    {
        // The popup wraps the menu layout; mRightMenuParent is where multiple right-hand items and
        // the debug item are placed.
        View menu = LayoutInflater.from(mActivity).inflate(R.layout.phone_common_webview_menu, null);
        mRightMenuParent = (LinearLayout) menu.findViewById(R.id.common_webview_menu_parent);
        mMorePopWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable, outside-touchable popup with a background set lets a tap outside it close
        // the popup.
        mMorePopWindow.setFocusable(true);
        mMorePopWindow.setOutsideTouchable(true);
        mMorePopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mMorePopWindow.setAnimationStyle(R.style.top_menu_anim);
        mMoreOperationView.setOnClickListener(new OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View view)
            {
                VdsAgent.onClick(this, view);
                // Each tap toggles the popup, which opens anchored below the more button.
                if (null != mMorePopWindow)
                {
                    if (mMorePopWindow.isShowing())
                    {
                        mMorePopWindow.dismiss();
                    } else
                    {
                        mMorePopWindow.showAsDropDown(mMoreOperationView);
                        VdsAgent.showAsDropDown(mMorePopWindow, mMoreOperationView);
                    }
                }

            }
        });
    }

    // 三星 Android 4.3 上关闭硬件加速
    private void disableHardwareAccelerationInSamsung()
    {
        // Switches the WebView to a software layer only when the lower-cased manufacturer string
        // contains the name checked here and the API level is exactly 18.
        if (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            setHardwareAccelerationDisable(true);
        }
    }

    /**
     * 用浏览器中打开
     */
    public void showDebugModel()
    {
        // Does nothing unless debug mode has been turned on through the title taps.
        if (!mIsDebugModel)
        {
            return;
        }
        // The debug item is built once and reused. It opens the current URL in an outside
        // browsable Activity, passing this app's package name as the browser application id, and
        // starts that Activity only when one resolves.
        if (mMenuItemDebug == null)
        {
            mMenuItemDebug = LayoutInflater.from(mActivity).inflate(R.layout.webview_menu_item, null);
            RelativeLayout layout = (RelativeLayout) mMenuItemDebug.findViewById(R.id.menu_item);
            ImageView imageView = (ImageView) mMenuItemDebug.findViewById(R.id.menu_item_icon);
            TextView textView = (TextView) mMenuItemDebug.findViewById(R.id.menu_item_text);
            textView.setText("用浏览器打开");
            imageView.setVisibility(View.GONE);
            layout.setOnClickListener(new OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View view)
                {
                    VdsAgent.onClick(this, view);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getCurrentUrl()));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.putExtra("com.android.browser.application_id", mActivity.getPackageName());
                    if (intent.resolveActivity(mActivity.getPackageManager()) != null)
                    {
                        mActivity.startActivity(intent);
                    }
                    dismissMorePopUpWindow();
                }
            });
        }
        // A parent means the item is already attached, and adding it again would throw, so the
        // method stops here.
        if (mMenuItemDebug.getParent() != null)
        {
            return;
        }

        // When the first child is already the more button, the item just joins the popup.
        // Otherwise removeAllViews detaches that first view so it can take a new parent, it moves
        // into the popup with 30/10/10/10 margins, and the more button takes its place. An empty
        // bar simply gets the button and the item.
        if (mTitleBarRightView.getChildCount() > 0)
        {
            View firstChild = mTitleBarRightView.getChildAt(0);
            if (firstChild == mMoreOperationView)
            {
                mRightMenuParent.addView(mMenuItemDebug);
            } else
            {
                mTitleBarRightView.removeAllViews();
                LinearLayout.LayoutParams layoutParam = new
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.setMargins(30, 10, 10, 10);
                mRightMenuParent.addView(firstChild, layoutParam);
                mRightMenuParent.addView(mMenuItemDebug);
                mTitleBarRightView.addView(mMoreOperationView);
            }
        } else
        {
            mTitleBarRightView.addView(mMoreOperationView);
            mRightMenuParent.addView(mMenuItemDebug);
        }
        mTitleBarRightView.setVisibility(View.VISIBLE);
        try
        {
            // Debug mode also turns on remote debugging of WebView contents on API 19 and above;
            // any failure here is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Exception e)
        {
        }
    }

    private View mMenuItemDebug;

    public void setProgressDebugModel(int progress)
    {
        if (!mIsDebugModel)
        {
            return;
        }
        // The debug percentage label is looked up on first use and shown only in debug mode.
        if (mProgressDebug == null)
        {
            mProgressDebug = (TextView) mContentView.findViewById(R.id.process_debug);
        }
        mProgressDebug.setVisibility(View.VISIBLE);
        mProgressDebug.setText(progress + "%");
    }

    /**
     * Sets mIsShouldAddJs and mQYHost for a URL. A URL with no host leaves both flags as they
     * were. For http and https URLs the flags restart from the configuration's JS flag and false,
     * while other schemes keep their previous values. Any allow-list match then sets both flags to
     * true. Example: with entry "b.c", an http URL on host a.b.c gives true and true, while one on
     * host d.e falls back to the configuration flag.
     */
    public void judgeUrlCanInjectJS(String url)
    {
        String host;
        if (StringUtils.isEmpty((host = Uri.parse(url).getHost())))
        {
            return;
        }
        // A page the view loads is trusted for its own host alone; a link handed to another app
        // leaves the page shown as it was.
        if (URLUtil.isNetworkUrl(url))
        {
            mIsShouldAddJs = mWebViewConfiguration != null && mWebViewConfiguration.mIsShouldAddJs;
            mQYHost = false;
        }
        for (String allundeHost : mAllowHost)
        {
            if (isHostMatch(host, allundeHost))
            {
                mIsShouldAddJs = true;
                mQYHost = true;
                break;
            }
        }
    }

    /**
     * Case-insensitive host test. The entry is trimmed, lower-cased and stripped of leading dots,
     * then the host must equal it or end with a dot followed by it. For entry ".b.c": host "A.B.C"
     * matches, "b.c" matches, "ab.c" does not. Entries that are blank or made only of dots never
     * match.
     */
    private static boolean isHostMatch(String host, String allowHost)
    {
        if (StringUtils.isEmpty(allowHost))
        {
            return false;
        }
        String domain = allowHost.trim().toLowerCase();
        while (domain.startsWith("."))
        {
            domain = domain.substring(1);
        }
        if (domain.length() == 0)
        {
            return false;
        }
        String target = host.toLowerCase();
        return target.equals(domain) || target.endsWith("." + domain);
    }

    private static final String ppsHost = "";
    private static final String qibaiHost = "";
    private static final String qiyiHost = "";
    private String mBusinessUserAgent = null;

    /**
     * Prepares a URL for loading and updates the JS flags. A null or empty URL becomes
     * about:blank, whose missing host leaves the flags untouched. Bundled rn_web asset pages are
     * always marked for JS, and the bridge is registered before the flag is checked.
     */
    private String urlFilter(String url)
    {
        if (StringUtils.isEmpty(url))
            url = "about:blank";

        judgeUrlCanInjectJS(url);
        /* url start with file:///android_asset/rn_web, it will be injected in JS*/
        if (!TextUtils.isEmpty(url) && url.startsWith("file:///android_asset/rn_web/"))
        {
            mIsShouldAddJs = true;
        }

        if (mCommonJsBridge != null)
        {
            addJavascriptInterface(mCommonJsBridge, "");
        }


        // A page without JS support sets bit 0x10 of mFilterToNativePlayer, which stays set and
        // blocks native-player redirection from then on.
        if (!mIsShouldAddJs)
        {
            //构造的url没用JSBridge，所以禁用跳播放器
            mFilterToNativePlayer |= 0x10;

            //安全限制，禁止注入JSInterface
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                mCommonJsBridge = null;
                removeJavascriptInterface("searchBoxJavaBridge_");
                removeJavascriptInterface("accessibility");
                removeJavascriptInterface("accessibilityTraversal");
            }
        }
        return url;
    }

    public CustomWebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    public CustomWebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public View getExploreView() {
        return mContentView;
    }

    /**
     * Marks the right-hand area as taken by the caller, so initRightMenu no longer clears it.
     */
    public RelativeLayout getRightRelativeLayout()
    {
        mIsHaveGotRightMenu = true;
        return mTitleBarRightView;
    }

    /**
     * Null after onDestroy; otherwise the WebView's current URL, which itself may be null before
     * the first load.
     */
    public String getCurrentUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        } else {
            return null;
        }
    }

    public String getCurrentTitle() {
        return mTitle.getText() == null ? "" : mTitle.getText().toString();
    }

    public AbsCommonJsBridge getCommonJsBridge() {
        return mCommonJsBridge;
    }

    public boolean isEmptyLayout() {
        return mIsEmptyLayout;
    }

    public boolean isDebugModel()
    {
        return mIsDebugModel;
    }

    /**
     * Redirection is allowed only when no blocking bit is set and the preference flag is on.
     * Example: after urlFilter sets 0x10, setFilterToNativePlayer(true) computes 0x10 & 0xF0 =
     * 0x10, so this still returns false.
     */
    public boolean isFilterToNativePlayer()
    {
        return mFilterToNativePlayer == 0 && mToNativePlayer;
    }

    /**
     * Combines real WebView history with the local veto from setCanGoBack. It needs the WebView,
     * so it must not run after onDestroy.
     */
    public boolean canGoBack() {
        return mWebView.canGoBack() && canGoBack;
    }

    public void clearHistory()
    {
        if (null != mWebView)
        {
            mWebView.clearHistory();
        }
    }

    /**
     * 判断是否能够后退到上一个url
     *
     * @param steps 回退的 step
     * @return
     */
    public boolean canGoBackOrForward(int steps)
    {
        return mWebView.canGoBackOrForward(steps);
    }

    public boolean isQYHost() {
        return mQYHost;
    }

    // 重新加载
    public void reload()
    {
        // Reapplies a user agent before reloading: the stored business string if one exists,
        // otherwise the rebuilt default.
        if (null != mWebView)
        {
            if(TextUtils.isEmpty(mBusinessUserAgent))
                setUserAgent();
            else
                setUserAgent(mBusinessUserAgent);
            mWebView.reload();
        }
    }

    /**
     * Writes the bridge's cookie for the URL. Below API 21 a CookieSyncManager must exist before
     * CookieManager is used, and its sync persists the change. From API 21, flush does the same.
     */
    private void syncCookie(String url) {
        //如果需要同步cookie，activity 不能为空
        if (mActivity == null || mCommonJsBridge == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(mActivity.getApplicationContext());
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, mCommonJsBridge.getTauthCookie());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Sync is on only with a live Activity, a bridge, and a switch value other than empty or "0".
     * For example, "1" enables sync, while a missing key or "0" disables it.
     */
    private boolean isEnableSyncCookie() {
        //如果activity不为空,且当前的bridge为自定义的bridge，可以进行cookie的同步
        if (mActivity != null && mCommonJsBridge != null) {
            String value = mCommonJsBridge.getTauthcookieSwitch(mActivity.getApplicationContext());
            //如果写共享域据中没有该键值或者开关值为0，不进行cookie的同步
            if (TextUtils.isEmpty(value) || "0".equals(value)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Full load path. The native-player check comes first and finishes the Activity if it
     * redirects; then come urlFilter, cookie sync and the load. A null WebView skips everything
     * after the redirect check.
     */
    public void loadUrl(String url) {
        //应该先判断是否需要跳转到原生播放器
        if (gotoNativePlayer(url)) {
            //跳转到播放器之后，关闭webview窗口
            mActivity.finish();
            return;
        }

        if (mWebView != null) {
            url = urlFilter(url);

            if (isEnableSyncCookie()) {
                syncCookie(url);
                DebugLog.log(TAG , "syncCookie");
            } else {
                DebugLog.log(TAG , "intercept url");
            }

            DebugLog.d(TAG, "loadUrlOk = ", url);
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
        }
    }

    /**
     * Skips urlFilter, so the JS flags and bridge registration stay as the last filtered load left
     * them. An empty URL is ignored, and the headers go straight to the WebView.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        //应该先判断是否需要跳转到原生播放器
        if (gotoNativePlayer(url)) {
            //跳转到播放器之后，关闭webview窗口
            mActivity.finish();
            return;
        }

        if (mWebView != null) {
            if (isEnableSyncCookie()) {
                syncCookie(url);
                DebugLog.log(TAG , "syncCookie");
            } else {
                DebugLog.log(TAG , "intercept url");
            }

            DebugLog.d(TAG, "loadUrl = ", url);
            mWebView.loadUrl(url, additionalHttpHeaders);
            VdsAgent.loadUrl(mWebView, url, additionalHttpHeaders);
        } else {
            DebugLog.v(TAG, "webView is null");
        }
    }

    /**
     * Runs the same steps as loadUrl(String) as a separate entry point.
     */
    public void loadUrlFromCommonWebViewNewActivity(String url) {
        //应该先判断是否需要跳转到原生播放器
        if (gotoNativePlayer(url)) {
            //跳转到播放器之后，关闭webview窗口
            mActivity.finish();
            return;
        }

        if (mWebView != null) {
            url = urlFilter(url);

            if (isEnableSyncCookie()) {
                syncCookie(url);
                DebugLog.log(TAG , "syncCookie");
            } else {
                DebugLog.log(TAG , "intercept url");
            }

            DebugLog.d(TAG, "loadUrlOk = ", url);
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
        }
    }

    /**
     * 加载url
     *
     * @param url
     * @param serverId
     * @param adMonitorExtra
     *            广告绑定
     * @param adAppName
     *            应用名称
     */
    public void loadUrlWithExtra(String url, String serverId,
                                 String adMonitorExtra, String adAppName) {
        setServerId(serverId);
        setADMonitorExtra(adMonitorExtra);
        setADAppName(adAppName);
        loadUrlWithOutFilter(url);
    }

    /**
     * 设置 通用 user-agent
     *
     * @param userAgent
     */
    public void setUserAgent(String userAgent) {
        if (mWebView != null) {
            mWebView.getSettings().setUserAgentString(userAgent);
            mBusinessUserAgent = userAgent;
        }
    }

    /**
     * 不经过过滤器加载该 url
     *
     * @param url
     */
    public void loadUrlWithOutFilter(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        //应该先判断是否需要跳转到原生播放器
        if (gotoNativePlayer(url)) {
            //跳转到播放器之后，关闭webview窗口
            mActivity.finish();
            return;
        }

        if (mWebView != null) {
            if (isEnableSyncCookie()) {
                syncCookie(url);
                DebugLog.log(TAG , "syncCookie");
            } else {
                DebugLog.log(TAG , "intercept url");
            }
            DebugLog.d(TAG, "loadUrl = ", url);
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
        } else {
            DebugLog.d(TAG, "webView is null");
        }
    }

    /**
     * 使用 post 方式加载 url，保证在主线程中执行
     * @param url
     */
    public void postUrl(final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        //应该先判断是否需要跳转到原生播放器
        if (gotoNativePlayer(url)) {
            //跳转到播放器之后，关闭webview窗口
            mActivity.finish();
            return;
        }
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    loadUrlWithOutFilter(url);
                }
            });
        } else{
            DebugLog.d(TAG, "webView is null");
        }
    }

    /**
     * post加载 url
     *
     * @param url
     * @param postData
     */
    public void postUrl(String url, byte[] postData) {
        //应该先判断是否需要跳转到原生播放器
        if (gotoNativePlayer(url)) {
            //跳转到播放器之后，关闭webview窗口
            mActivity.finish();
            return;
        }
        DebugLog.d(TAG, "loadUrl = ", url);
        mWebView.postUrl(url, postData);
    }

    // 后退
    public void goBack()
    {
        // maybeRedirect is raised before navigating, and lastPagerUrl records the page being left.
        // The close-button state is refreshed afterwards whether or not the WebView could go back.
        if (null != mWebView && mWebView.canGoBack())
        {
            // 等待 page finished
            mWebView.maybeRedirect = true;
            lastPagerUrl = mCurrentPagerUrl;
            try
            {
                mWebView.goBack();
            } catch (Exception e)
            {
                DebugLog.v(TAG, "GoBack: ", e.getMessage());
            }
        }
        refreshCloseTV();
    }

    /**
     * The page title is always stored for sharing, but shown only when neither a custom nor a tips
     * title is set.
     */
    public void setNavigateTitle(String title)
    {
        if (null != mTitle && StringUtils.isEmpty(mCustomNativeTitle) && StringUtils.isEmpty(mTipsTitle))
        {
            mTitle.setText(title);
        }
        mWebTitle = title;
    }

    /**
     * Once set, a custom title stops setNavigateTitle and setTipsTitle from changing the text.
     * Nothing is stored while the title view is null.
     */
    public void setCustomNavigateTitle(String title)
    {
        if (null != mTitle)
        {
            mCustomNativeTitle = title;
            mTitle.setText(title);
        }
    }

    /**
     * 过滤黑名单 url
     *
     * @param title
     * @param url
     *            黑名单 url
     */
    public void setTipsTitle(String title, String url)
    {
        if (!StringUtils.isEmpty(url))
        {
            Uri uri = Uri.parse((url));
            if (uri != null && uri.getHost() != null)
            {
                if (uri.getHost().endsWith(qiyiHost) || uri.getHost().endsWith(ppsHost))
                {
                    mTipsTitle = null;
                    return;
                }
            }
        }
        mTipsTitle = title;
        if (!StringUtils.isEmpty(mTipsTitle) && StringUtils.isEmpty(mCustomNativeTitle))
        {
            mTitle.setText(mTipsTitle);
        }
    }

    /**
     * The argument is a page URL. It becomes mCurrentPagerUrl, which handleRedirect and goBack
     * read, and its host is formatted into the origin label; with no host the label is empty. The
     * label is hidden here either way.
     */
    public void setOriginView(String title)
    {
        mCurrentPagerUrl = title;
        mOriginView.setVisibility(View.GONE);
        Uri uri = Uri.parse(title);
        String originHost = uri != null ? uri.getHost() : null;
        originHost = StringUtils.isEmpty(originHost) ? "" : String.format(mActivity.getString(R.string.head_text), originHost);
        mOriginView.setText(originHost);
    }

    /**
     * 初始化右上角区域
     */
    public void initRightMenu()
    {
        if (!mIsHaveGotRightMenu)
        {
            mTitleBarRightView.removeAllViews();
        }
        mShowShareButton = mSharePopWindow != null;
        if (mIsDebugModel)
        {
            mRightMenuParent.removeAllViews();
        }
    }

    /**
     * 检测右上角区域是否已经被使用
     */
    public boolean isRightMenuHaveBeenUsed()
    {
        return mIsHaveGotRightMenu;
    }

    public void showRightMenu()
    {
        mTitleBarRightView.setVisibility(View.VISIBLE);
    }

    public void hideRightMenu()
    {
        mTitleBarRightView.setVisibility(View.GONE);
    }

    /**
     * 添加右上角区域的自定义 item
     *
     * @param array
     */
    public void addRightMenuItem(View[] array)
    {
        mShowShareButton = false;
        if (array != null && array.length > 0)
        {
            if (array.length == 1)
            {
                View view = array[0];
                mTitleBarRightView.removeAllViews();
                mTitleBarRightView.addView(view);
            } else
            {
                mTitleBarRightView.removeAllViews();
                RelativeLayout.LayoutParams relLP = new RelativeLayout.LayoutParams(UIUtils.dip2px(35), ViewGroup.LayoutParams.MATCH_PARENT);
                relLP.rightMargin = UIUtils.dip2px(3);
                mTitleBarRightView.addView(mMoreOperationView, relLP);
                mRightMenuParent.removeAllViews();
                for (View view : array)
                {
                    mRightMenuParent.addView(view);
                }
            }
        }
    }

    /**
     * addRightMenuItem 后又需要添加
     */
    public void showShareButtonIfNeed()
    {
        // Adds the share button only when nothing else occupies the area and sharing is wanted, so
        // items from addRightMenuItem take precedence.
        if (mTitleBarRightView.getChildCount() == 0 && mShowShareButton)
        {
            RelativeLayout.LayoutParams relLP = new RelativeLayout.LayoutParams(UIUtils.dip2px(35), ViewGroup.LayoutParams.MATCH_PARENT);
            relLP.rightMargin = UIUtils.dip2px(3);
            mTitleBarRightView.addView(mShareButton, relLP);
        }
    }

    public void setShowShareButton(boolean showShareButton)
    {
        mShowShareButton = showShareButton;
    }

    public void dismissMorePopUpWindow()
    {
        if (mMorePopWindow != null && mMorePopWindow.isShowing())
        {
            mMorePopWindow.dismiss();
        }
    }

    public void setWebViewShareItem(WebViewShareItem webViewShareItem)
    {
        mWebViewShareItem = webViewShareItem;
    }

    public WebViewShareItem getWebViewShareItem()
    {
        return mWebViewShareItem;
    }

    /**
     * False once the WebView is gone; otherwise the flag that goBack raises.
     */
    public boolean maybeReDirect() {
        return mWebView != null ? mWebView.maybeRedirect : false;
    }

    /**
     * 清空 webviewShareItem
     */
    public void clearWebViewShareItem()
    {
        mWebViewShareItem = null;
    }

    /**
     * Pinch and built-in zoom follow the flag, while the on-screen zoom buttons always stay
     * hidden.
     */
    public void setSupportZoom(boolean supportZoom)
    {
        mWebView.getSettings().setSupportZoom(supportZoom);
        mWebView.getSettings().setBuiltInZoomControls(supportZoom);
        mWebView.getSettings().setDisplayZoomControls(false);
    }

    /*************************
     *  method: 添加JavaScriptInterface
     *  params: obj 对象
     *          interfaceName 提供给js调用对象方法
     *  return: void
     *************************/
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object obj, String interfaceName) {
        mWebView.addJavascriptInterface(obj, interfaceName);
    }

    public void removeJavascriptInterface(String interfaceName) {
        mWebView.removeJavascriptInterface(interfaceName);
    }

    /**
     * 刷新右侧按钮显示，第一级页面不显示右侧按钮，进入第二级再显示
     */
    public void refreshCloseTV() {
        // The close button and separator show only when back navigation is possible. The title
        // gets the same margin on both sides: 125dp with the close button, 70dp without it.
        if (mWebView == null || mCloseButton == null) {
            return;
        }

        if (canGoBack()) {
            mCloseButton.setVisibility(View.VISIBLE);
            mCloseSeparator.setVisibility(View.VISIBLE);
            setTitleMargin(UIUtils.dip2px(125));
        } else {
            mCloseButton.setVisibility(View.GONE);
            mCloseSeparator.setVisibility(View.GONE);
            setTitleMargin(UIUtils.dip2px(70));
        }
    }

    private void setTitleMargin(int margin) {
        // Margins are applied only when the title's layout params carry margins.
        if (mTitle.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mTitle
                    .getLayoutParams();
            marginLayoutParams.leftMargin = margin;
            marginLayoutParams.rightMargin = margin;
            mTitle.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Drives the top bar from WebView progress. A report of 0 re-arms the 5000 ms timeout and
     * allows display. Values above 100 are clamped. At 100 the exit animation plays, the timeout
     * is cancelled and display is blocked until the next 0. Example: reports 0, 40, 100 and then a
     * late 60 show 40, animate out at 100 and ignore the 60. After hideProgressBar, the bar is
     * only kept gone.
     */
    public void setProgress(int progress) {
        if (mIsHideProgressBar) {
            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
            }
        } else {
            //更新进度条超时
            if (progress == 0) {
                // Removing the old message first keeps at most one timeout pending per load.
                mProgressTimeoutHandler.removeMessages(ProgressTimeoutHandler.TIMEOUT);
                mProgressTimeoutHandler.sendEmptyMessageDelayed(ProgressTimeoutHandler.TIMEOUT, PROGRESS_TIMEOUT_VALUE);
                mShowProgressFlag = true;
            }
            if (progress > 100) {
                progress = 100;
            }
            if (mShowProgressFlag) {
                DebugLog.v(TAG, "progress", " = ", progress);
                mProgress.setProgress(progress);
                if (progress == 100) {
                    mProgress.startAnimation(mProgressExit);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }
            if (progress == 100) {
                mProgressTimeoutHandler.removeMessages(ProgressTimeoutHandler.TIMEOUT);
                mShowProgressFlag = false;
            }
        }
    }

    public void setCloseTVText(String title) {
        mCloseButton.setText(title);
    }

    public void setCloseTVTextColor(int color) {
        mCloseButton.setTextColor(color);
        setCloseSeparator(color);

    }

    public void setCloseSeparator(int color) {
        mCloseSeparator.setBackgroundColor(color);
    }

    /**
     * Left empty; setWebViewConfiguration still calls one of these overloads, which then has no
     * effect.
     */
    @Deprecated
    public void setCloseTVDrawableLeft(int resId) {
    }

    @Deprecated
    public void setCloseTVDrawableLeft(Drawable drawable) {
    }

    public void setBackTVDrawableLeft(Drawable drawable) {
        mBackButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Resource ids of 0 or below are ignored, and a lookup failure is printed while the drawable
     * stays unchanged.
     */
    public void setBackTVDrawableLeft(int resId) {
        if (resId <= 0)
            return;
        Drawable drawable;
        try {
            drawable = mActivity.getResources().getDrawable(resId);
            if (drawable != null) {
                mBackButton.setCompoundDrawablesWithIntrinsicBounds(drawable,
                        null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackTVTextColor(int color) {
        mBackButton.setTextColor(color);
    }

    public void setBackTVText(String title) {
        // Null or empty becomes an empty label; the literal text "undefined" leaves the current
        // label as it is.
        title = StringUtils.isEmpty(title) ? "" : title;
        // 如果为 undefiened 的时候，不做处理
        if ("undefined".equals(title)) {
            return;
        }
        mBackButton.setText(title);
    }

    public void setTitleBarVisibility(int visibility) {
        mTitleBar.setVisibility(visibility);
    }

    public void setBackgroundTransparent() {
        if (mWebView != null) {
            mWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
        // The container is made transparent only when the chrome client exists.
        if (mWebChromeClient != null)
        {
            mWebViewContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }

    public void setTitleBarBackgroundDrawable(Drawable drawable) {
        // setBackground needs API 16; older versions fall back to the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTitleBar.setBackground(drawable);
        } else {
            mTitleBar.setBackgroundDrawable(drawable);
        }
    }

    public void setTitleBarBackgroundDrawable(int resId) {
        if (resId <= 0) return;
        Drawable drawable;
        try {
            drawable = mActivity.getResources().getDrawable(resId);
            if (drawable != null) {
                setTitleBarBackgroundDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleBarBackgroundColor(int color) {
        mTitleBar.setBackgroundColor(color);
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * The drawable is loaded only to confirm the id resolves; the button is then set from the id
     * itself.
     */
    public void setShareButtonDrawable(int resId) {
        if (resId <= 0)
            return;
        Drawable drawable;
        try {
            drawable = mActivity.getResources().getDrawable(resId);
            if (drawable != null) {
                mShareButton.setImageResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the true case acts; false leaves visibility as it is.
     */
    public void setMoreOperationViewGone(boolean goneMoreOperationView) {
        if (goneMoreOperationView) {
            hideRightMenu();
        }
    }

    public void setMoreOperationViewVisible(boolean shouldVisibleMoreOperationView) {
        if (shouldVisibleMoreOperationView) {
            showRightMenu();
        } else {
            hideRightMenu();
        }
    }

    public void setSeparatorViewColor(int color) {
        mSeparatorView.setBackgroundColor(color);
    }

    public void setUnderlineColor(int color) {
        setSeparatorViewColor(color);
    }

    public void setTitleTextStyle(Typeface typeface) {
        mTitle.setTypeface(typeface);
    }

    public void setSeparatorViewVisible(boolean shouldVisibleSeperatorLine) {
        mSeparatorView.setVisibility(shouldVisibleSeperatorLine ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右侧区域的文字描述
     *
     * @param title
     * @param actionTitleColor
     * @param actionType
     */
    public void setTitleBarRightView(String title, final int actionTitleColor, final String actionType) {
        if (StringUtils.isEmpty(title)) {
            return;
        }

        TextView textView = new TextView(mActivity);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(actionTitleColor);
        textView.setTextSize(14);
        textView.setPadding(0, 0, 20, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getRightRelativeLayout().addView(textView, params);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                translateAction(actionType);
            }
        });
    }

    // 解析action
    private void translateAction(final String actionType)
    {
        if (StringUtils.isEmpty(actionType)) {
            return;
        }
        if ("intercepte_click_for_H5".equals(actionType)) {
            // intercept
            if (null != mCommonJsBridge) {
                mCommonJsBridge.callJsMethod("JSBRIDGE_INTERCEPTE_CLICK", 1, null, null);
            }
        } else {
            WebViewConfiguration configuration = createDifferentWebViewConfigurationByActions(actionType);
            if (configuration != null) {
                Intent intent = new Intent("org.velreren.video.CommonWebViewNew");
                intent.setPackage(mActivity.getPackageName());
                intent.putExtra("CONFIGURATION", configuration);
                mActivity.startActivity(intent);
            }
        }
    }

    // 根据对应的 buttonParamName 生成不同的 ActionBlock 的 WebViewConfiguration
    public WebViewConfiguration createDifferentWebViewConfigurationByActions(String buttonParamName)
    {
        WebViewConfiguration webViewConfiguration = null;
        if ("open_integral_rule".equals(buttonParamName))
        {// 积分活动规则
            webViewConfiguration = new WebViewConfiguration.Builder()
                    .setLoadUrl("http://h5.m.iqiyi.com/integral/rule") // rule 页面
                    .setBackTVDrawableLeft(mWebViewConfiguration.mBackTVDrawableLeft)
                    .setTitleBarColor(mWebViewConfiguration.mTitleBarColor)
                    .setBackTVTextColor(mWebViewConfiguration.mBackTVTextColor)
                    .setHaveMoreOperationView(false)
                    .setDisableAutoAddParams(true)
                    .build();
        } else if ("open_integral_mall_feedback".equals(buttonParamName))
        {// 商城客服
            String kfUrl = null;
            if (mWebViewConfiguration.mActionParaMeters != null) {
                kfUrl = mWebViewConfiguration.mActionParaMeters.getString(buttonParamName);
            }
            if (kfUrl != null) {
                webViewConfiguration = new WebViewConfiguration.Builder()
                        .setLoadUrl(kfUrl)
                        .setDisableAutoAddParams(true)
                        .build();
            } else {
                DebugLog.e(TAG, "url is null");
            }
        }

        return webViewConfiguration;
    }


    /**
     * Only disabling has an effect; false leaves the current layer type.
     */
    public void setHardwareAccelerationDisable(boolean disable) {
        if (disable) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /*************************
     *  @description: 设置是否为透明背景
     *************************/
    public void setWebViewTransparent() {
        if (mWebView != null && mWebViewContainer != null) {
            int transparent = Color.parseColor("");
            mWebView.setBackgroundColor(transparent);
            mWebViewContainer.setBackgroundColor(transparent);
        }
    }

    /**
     * Applies the flag to file access and, above API 15, also to access from file URLs; errors in
     * that second part are printed.
     */
    public void setAllowFileAccess(boolean allowFileAccess) {
        mWebView.getSettings().setAllowFileAccess(allowFileAccess);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                mWebView.getSettings().setAllowFileAccessFromFileURLs(allowFileAccess);
                mWebView.getSettings().setAllowUniversalAccessFromFileURLs(
                        allowFileAccess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置加载空页面
     *
     * @param isEmpty
     */
    public void setEmptyLayout(boolean isEmpty) {
        if (isEmpty) {
            if (mIsEmptyLayout) {
                return;
            }
            mIsEmptyLayout = true;
            mEmptyPage.setVisibility(View.VISIBLE);
            if (NetWorkTypeUtils.getAvailableNetWorkInfo(mActivity) != null) {

                mEmptyText.setText(R.string.phone_loading_data_fail);
            } else {
                mEmptyText.setText(R.string.phone_loading_data_not_network);
            }
        } else {
            if (!mIsEmptyLayout) {
                return;
            }
            mIsEmptyLayout = false;
            mEmptyPage.setVisibility(View.GONE);
        }
    }

    /**
     * 不做这套处理
     */
    public void showLoadingView() {
    }

    public void dismissLoadingView() {
    }

    public void setCommonJsBridge(AbsCommonJsBridge commonJsBridge)
    {
        mCommonJsBridge = commonJsBridge;
    }

    /**
     * Setting a callback also turns the share button on.
     */
    public void setSharePopWindow(WebViewCallBack.ISharePopWindow sharePopWindow)
    {
        mSharePopWindow = sharePopWindow;
        mShowShareButton = true;
    }

    public void setBackClickListener(WebViewCallBack.IBackClickListener backClickListener)
    {
        mBackClickListener = backClickListener;
    }

    public void setCloseClickListener(WebViewCallBack.ICloseClickListener closeClickListener)
    {
        this.mCloseClickListener = closeClickListener;
    }

    public void setSupportWebSocket()
    {
        // Exposes to page script a WebSocket factory bound to this WebView.
        addJavascriptInterface(new WebSocketFactory(mWebView, null), "WebSocketFactory");
    }

    public void setShouldLoadPageInBg(boolean shouldLoadPageInBg)
    {
        mShouldLoadPageInBg = shouldLoadPageInBg;
    }

    /**
     * 是否过滤跳转到原生播放器的 url
     *
     * @param shouldFilterToNativePlayer
     */
    public void setFilterToNativePlayer(boolean shouldFilterToNativePlayer)
    {
        if (shouldFilterToNativePlayer)
        {
            mFilterToNativePlayer &= 0xF0;
        } else
        {
            mFilterToNativePlayer |= 0x01;
        }
    }

    /**
     * The origin flag is applied as the ScrollWebView's scroll switch.
     */
    public void setShowOrigin(boolean shouldShowOrigin) {
        mWebView.setScrollEnable(shouldShowOrigin);
    }

    public void setTextSelectable(boolean textSelectable)
    {
        // Returning true from the long-click listener consumes the event, which keeps the WebView
        // from starting text selection; null restores the default behavior.
        if (!textSelectable) // 禁止长按
        {
            mWebView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    return true;
                }
            });
        } else {
            mWebView.setOnLongClickListener(null);
        }
    }


    /**
     * With no item given, one is built from the page title and URL, and its image is found by
     * script. The icon script loads, then on API 19+ getImagesStyle() is evaluated and its result
     * becomes the image URL before the popup opens. If evaluation throws, or on older versions,
     * the favicon is fetched instead. A given item gets a result listener and shows at once.
     * Nothing happens without a share popup callback.
     */
    public void shareToThirdParty(WebViewShareItem webViewShareItem, String showBlock) {
        if (webViewShareItem == null && mSharePopWindow != null) {
            // ShareItem 为空时，根据当前页面生成分享内容
            mWebViewShareItem = new WebViewShareItem();
            mWebViewShareItem.setTitle(mWebTitle);
            mWebViewShareItem.setLink(getCurrentUrl());
            mWebViewShareItem.setIonShareResultListener(new CommonWebViewShareResultListener(getCommonJsBridge()));

            // 使用 js 获取分享图标
            String iconJS = GetFaviconUtil.getIconJS();
            mWebView.loadUrl(iconJS);
            VdsAgent.loadUrl(mWebView, iconJS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    mWebView.evaluateJavascript("getImagesStyle()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // The popup callback or the item may have been cleared while the
                            // script was running.
                            if (mSharePopWindow == null || mWebViewShareItem == null) {
                                DebugLog.v(TAG, "getImagesStyle onReceiveValue  mSharePopWindow is null");
                                return;
                            }
                            if (!StringUtils.isEmpty(value)) {
                                // evaluateJavascript returns its result as JSON, so a string
                                // result arrives wrapped in double quotes; removing every double
                                // and single quote leaves the bare text.
                                value = value.replace("\"", "").replace("'", "");
                                if (!StringUtils.isEmpty(value)) {
                                    mWebViewShareItem.setImgUrl(value);
                                }
                            }
                            DebugLog.v(TAG, "value = ", value);
                            mSharePopWindow.onShow(mWebViewShareItem, showBlock);
                        }
                    });
                } catch (Throwable e) {
                    getFavicon(showBlock);
                }
            } else {
                getFavicon(showBlock);
            }
        } else if (mSharePopWindow != null)
        {
            webViewShareItem.setIonShareResultListener(new CommonWebViewShareResultListener(getCommonJsBridge()));
            mSharePopWindow.onShow(webViewShareItem, showBlock);
        }
        else
            DebugLog.v(TAG, "mSharePopWindow is null");
    }

    /**
     * Only one favicon request runs at a time, and the flag is cleared when the response arrives.
     * The item is updated only with a non-empty icon URL. The popup opens through runOnUiThread,
     * so it runs on the main thread whichever thread delivers the callback.
     */
    private void getFavicon(final String showBlock) {
        if (mIsGettingShareData) {
            // 已经发送请求，忽略
            DebugLog.v(TAG, "IsGettingShareData, ignore the request");
            return;
        }
        mIsGettingShareData = true;

        GetFaviconUtil.getInstance().getFaviconByUrl(getCurrentUrl(), new GetFaviconUtil.ICallBack() {
            @Override
            public void onResponse(String iconUrl) {
                mIsGettingShareData = false;
                if (mActivity == null || mWebViewShareItem == null || mSharePopWindow == null)
                {
                    DebugLog.d(TAG, "getFaviconByUrl response activity is null");
                    return;
                }

                if (!StringUtils.isEmpty(iconUrl)) {
                    mWebViewShareItem.setImgUrl(iconUrl);
                }
                DebugLog.v(TAG, "iconUrl = ", iconUrl);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSharePopWindow.onShow(mWebViewShareItem, showBlock);
                    }
                });
            }
        });
    }


    /**
     * 检查是否为 iqiyi 的播放内容
     *
     * @param url 待检测 url
     * @return
     */
    public boolean isQYH5Player(String url)
    {
        if (!StringUtils.isEmpty(url))
        {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getHost() != null && uri.getHost().lastIndexOf(qiyiHost) != -1)
            {
                if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("uid")
                        && uri.getQueryParameterNames().contains("shareId") && uri.getQueryParameterNames().contains("shareType"))
                {// 分享links 无需播放
                    return false;
                }
                if (uri.getPath() != null
                        && (uri.getPath().startsWith("")
                        || uri.getPath().startsWith("")
                        || uri.getPath().startsWith("")
                        || uri.getPath().startsWith("")))
                    return !"0".equals(uri.getQueryParameter("access"));
            }
        }
        return false;
    }

    /**
     * 当满足播放内容的页面时，跳转到原生播放器中
     * 如果跳转到原生播放器中，它将返回为 TRUE
     *
     * @param url
     * @return
     */
    public boolean gotoNativePlayer(String url)
    {
        if (isFilterToNativePlayer() && isQYH5Player(url))
        // 隐藏头并且是浏览器，并且是内容，跳播放器
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("iqiyi://mobile/player?from_sub_type=25&to=3&h5_url=" + url));// 播放，h5播放
            if (!TextUtils.isEmpty(playsource))
            {
                intent.putExtra("playsource", playsource);
            }
            intent.setPackage(mActivity.getPackageName());
            if (intent.resolveActivity(mActivity.getPackageManager()) != null)
            {
                mActivity.startActivity(intent);
                return true;
            } else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Applies every field of a non-null configuration; a null one is ignored. The custom title is
     * set before setTipsTitle, so a tips title cannot replace it. setAddJs runs last, so the JS
     * flag starts from the configuration until the next network URL is filtered. The right-hand
     * text reuses the back button's text color.
     */
    public void setWebViewConfiguration(WebViewConfiguration webViewConfiguration)
    {
        if (webViewConfiguration != null)
        {
            mWebViewConfiguration = webViewConfiguration;
            setMoreOperationViewVisible(webViewConfiguration.mHaveMoreOperationView);
            setShouldLoadPageInBg(webViewConfiguration.mShouldLoadPageInBg);
            setSupportZoom(webViewConfiguration.mSupportZoom);
            setHardwareAccelerationDisable(webViewConfiguration.mDisableHardwareAcceleration);
            setAllowFileAccess(webViewConfiguration.mAllowFileAccess);

            if (!StringUtils.isEmpty(webViewConfiguration.mTitle)) {
                setCustomNavigateTitle(webViewConfiguration.mTitle);
            }
            setTitleBarBackgroundColor(webViewConfiguration.mTitleBarColor);
            setTitleBarVisibility(webViewConfiguration.mTitleBarVisibility);
            setBackTVTextColor(webViewConfiguration.mBackTVTextColor);
            setTitleTextColor(webViewConfiguration.mTitleTextColor);
            setCloseTVTextColor(webViewConfiguration.mCloseTVTextColor);
            setBackTVDrawableLeft(webViewConfiguration.mBackTVDrawableLeft);
            setTitleBarBackgroundDrawable(webViewConfiguration.mTitleBarBackgroundDrawable);
            setCloseTVDrawableLeft(webViewConfiguration.mCloseTVDrawableLeft);
            setShareButtonDrawable(webViewConfiguration.mShareButtonDrawable);
            setFilterToNativePlayer(webViewConfiguration.mFilterToNativePlayer);
            setShowOrigin(webViewConfiguration.mShowOrigin);
            setBackTVText(webViewConfiguration.mBackTVText);
            setTipsTitle(webViewConfiguration.mTipsTitle, webViewConfiguration.mLoadUrl);
            setTextSelectable(webViewConfiguration.mTextSelectable);
            setPlaySource(webViewConfiguration.mPlaySource);
            setADMonitorExtra(webViewConfiguration.mADMonitorExtra);
            setServerId(webViewConfiguration.mServerId);
            setADAppName(webViewConfiguration.mADAppName);
            setTitleBarRightView(webViewConfiguration.mTitleBarRightText, webViewConfiguration.mBackTVTextColor,
                    webViewConfiguration.mTitleBarRightAction);
            setAddJs(webViewConfiguration.mIsShouldAddJs);

            DebugLog.d(TAG, "WebViewConfiguration = ", webViewConfiguration.toString());
        }
    }

    /**
     * When the current URL contains '#', one goBack runs first. The usual back handling then
     * follows with the last recorded isBackKey, so one call can step back twice, or step back once
     * and then finish the Activity.
     */
    public void handleRedirect() {
        if (mCurrentPagerUrl != null && mCurrentPagerUrl.contains("#")) {
            DebugLog.v(TAG, "handleRedirect has #");
            goBack();
        }
        onBackKeyClick(isBackKey);
        DebugLog.v(TAG, "handleRedirect go back");
    }

    public void onBackKeyClick() {
        onBackKeyClick(false);
    }

    /**
     * Remembers whether the last back action came from the hardware key; handleRedirect replays
     * it.
     */
    public boolean isBackKey = false;

    /**
     * Back handling in order. A pending hook goes to the page through the bridge and ends the
     * press, and the hook is cleared only when the bridge exists. Next, the back listener may
     * consume the press. Then WebView history is used. With none of these left, the Activity
     * finishes.
     */
    public void onBackKeyClick(Boolean isBackKey) {
        if (hookBackPressedEvent) {
            if (null != mCommonJsBridge) {
                mCommonJsBridge.callJsMethod("JSBRIDGE_SET_GOBACK", 1, null, null);
                hookBackPressedEvent = false;
            }
            return;
        }
        this.isBackKey = isBackKey;
        if (mBackClickListener != null && mBackClickListener.onBackClick(isBackKey)) {
            DebugLog.v(TAG, "have deal with the back click");
        } else {
            if (canGoBack()) {
                goBack();
            } else {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        }
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    /**
     * Forwards results to the chrome client and the bridge first, then handles code 3 from the APK
     * download request. A grant opens the confirm dialog for the stored URL; a denial shows a
     * storage-permission toast. An empty result array counts as denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        mWebChromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != mCommonJsBridge)
        {
            mCommonJsBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if(requestCode == 3)
        {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // 启动下载
                initDialog(createDialogContentView(createTitleByUrl(getDownLoadApkUrl())));
                initContentViewListener(getDownLoadApkUrl());
            } else {
                QYWebViewUtils.defaultLongTimeToast(
                        mActivity.getApplicationContext(),
                        mActivity.getApplicationContext().getString(R.string.permission_not_grannted_storage));
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebChromeClient.onActivityResult(requestCode, resultCode, data);
        if (null != mCommonJsBridge)
        {
            mCommonJsBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * pauseTimers and resumeTimers act on every WebView in the process, so both are skipped when
     * background loading is wanted; this WebView's own onResume and onPause always run.
     */
    public void onResume()
    {
        if (!mShouldLoadPageInBg)
        {
            mWebView.resumeTimers();
            DebugLog.d(TAG, "resumeTimers");
        }
        mWebView.onResume();
        DebugLog.d(TAG, "onResume");
    }

    public void onPause()
    {
        if (!mShouldLoadPageInBg)
        {
            mWebView.pauseTimers();
            DebugLog.d(TAG, "pauseTimers");
        }
        mWebView.onPause();
        DebugLog.d(TAG, "onPause");
    }

    /**
     * Teardown order: the bridge is destroyed, and the animation listener and pending timeout are
     * removed so no callback reaches a torn-down view. Bridge back-links are cleared and the
     * client destroyed. The WebView is then blanked, hidden, cleared and detached. Global timers
     * are resumed first unless background loading was set, since paused timers would also stall
     * other WebViews. destroy is skipped on the device range matched by
     * isOVAndOSLessthanMarshmallow, and any failure is logged.
     */
    public void onDestroy()
    {
        DebugLog.d(TAG, "onDestroy begin");
        if (null != mCommonJsBridge)
        {
            mCommonJsBridge.destroy();
        }
        mProgressExit.setAnimationListener(null);
        mProgressTimeoutHandler.removeCallbacksAndMessages(null);

        if (mCommonJsBridge != null)
        {
            mCommonJsBridge.setContext(null);
            mCommonJsBridge.setCommonWebViewNew(null);
        }

        if (mWebViewClient != null)
        {
            mWebViewClient.destroy();
        }

        try
        {
            if (mWebView != null)
            {
                // 隐藏软键盘
                mInputMethodManager.hideSoftInputFromWindow(mWebView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (!mShouldLoadPageInBg)
                {
                    mWebView.resumeTimers();
                }
                mWebView.loadUrl("about:blank");
                VdsAgent.loadUrl(mWebView, "about:blank");
                mWebView.setVisibility(View.GONE);
                mWebView.clearHistory();
                mWebView.clearCache(false);
                mWebView.removeAllViews();
                mWebViewContainer.removeAllViews();
                if (!isOVAndOSLessthanMarshmallow())
                {
                    // OPPO、vivo 的 Android 5.x 上不调用 destroy
                    mWebView.destroy();
                }
            }
        } catch (Throwable e)
        {
            DebugLog.d(TAG, "onDestroy exception = ", e.toString());
        }
        // With the field null, getCurrentUrl, maybeReDirect and refreshCloseTV return early from
        // now on.
        mWebView = null;
        mWebChromeClient.onDestroy();
        DebugLog.d(TAG, "onDestroy end");
    }

    /**
     * Dispatches the four title-bar views registered in initView. Back goes through
     * onBackKeyClick. Close lets the close listener consume the tap, or else hides the keyboard
     * and finishes. The empty page reloads only with a network APN and a live WebView. The fifth
     * and later title taps enable debug mode when CommonUtils allows debugging.
     */
    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.wb_backward) // 后退
        {
            onBackKeyClick(false);
        } else if (id == R.id.wb_close_tv) // 关闭右侧按钮
        {
            if (mCloseClickListener != null && mCloseClickListener.onCloseClick())
            {
                DebugLog.v(TAG, "have deal with the close click");
            }
            else
            {
                if (mActivity != null)
                {
                    // 关闭键盘
                    mInputMethodManager.hideSoftInputFromWindow(mWebView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mActivity.finish();
                }
            }
        } else if (id == R.id.empty_layout)
        {
            if (NetWorkTypeUtils.getNetWorkApnType(v.getContext()) != null && null != mWebView)
            {
                reload();
            }
        } else if (id == R.id.wb_title)
        {
            mTitleClickCount++;
            if (mTitleClickCount >= 5 && CommonUtils.isAvailableDebug(mActivity))
            {
                mIsDebugModel = true;
            }
        }
    }

    /**
     * 设置hostName是否拦截js error
     * @return
     */
    public boolean isCatchJSError() {
        return catchJSError;
    }

    /**
     * 设置hostName是否拦截js error
     * @param catchJSError true：拦截，false：不拦截
     */
    public void setCatchJSError(boolean catchJSError) {
        this.catchJSError = catchJSError;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setPlaySource(String source) {
        playsource = source;
    }

    /**
     * Delivers the progress timeout. The weak reference keeps a queued message from holding the
     * page object alive, and a collected target simply ends the message.
     */
    private static class ProgressTimeoutHandler extends Handler
    {
        public static final int TIMEOUT = 1;
        private WeakReference<CommonWebViewNew> mReference;
        ProgressTimeoutHandler(CommonWebViewNew commonWebViewNew)
        {
            mReference = new WeakReference<>(commonWebViewNew);
        }
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case TIMEOUT:
                    DebugLog.v(TAG, "ProgressTimeout");
                    if(mReference != null && mReference.get() != null)
                        mReference.get().setProgress(100);
                    break;
            }
        }
    }

    /**
     * Reads the comma-separated host list, and an empty value gives null. Entries are not trimmed
     * here, but isHostMatch trims them, so "p.q, r.s" yields "p.q" and " r.s", both usable.
     */
    private String[] getJsBridgeList() {
        String customizeHost = ConsistencyDataUtils.getValueSync(mActivity.getApplicationContext(), JSBRIDGE_LIST, "");

        if(StringUtils.isEmpty(customizeHost)) {
            return null;
        }

        try {
            return customizeHost.split(",");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * check android os version < marshmallow in OPPO, VIVO phones.
     * @return true: the version of the os is less than Marshmallow
     */
    private boolean isOVAndOSLessthanMarshmallow() {
        if (DeviceUtil.getOSVersionInfo() == null || DeviceUtil.getMobileModel() == null) {
            return false;
        }
        boolean osVersionLessthanMarshmallow = Integer.parseInt(DeviceUtil.getOSVersionInfo().substring(0, 1)) > 4
                && Integer.parseInt(DeviceUtil.getOSVersionInfo().substring(0, 1)) < 6;
        return osVersionLessthanMarshmallow && (DeviceUtil.getMobileModel().contains("vivo")
                || DeviceUtil.getMobileModel().contains("oppo"));
    }

    /**
     * The view is inflated and labeled only on the first call; later calls return the same view
     * unchanged, message text included.
     */
    private View createDialogContentView(final String navigate)
    {
        if (mDialogContentView == null)
        {
            mDialogContentView = LayoutInflater.from(mActivity).inflate(R.layout.webview_dialog, null);
            ((TextView)mDialogContentView.findViewById(R.id.title)).setText(R.string.file_download);
            ((TextView)mDialogContentView.findViewById(R.id.message)).setText(navigate);
            ((TextView)mDialogContentView.findViewById(R.id.confirm_btn)).setText(R.string.confirm);
            ((TextView)mDialogContentView.findViewById(R.id.cancel_btn)).setText(R.string.cancel_dialog);
        }
        return mDialogContentView;
    }

    /**
     * Rebinds both buttons for this URL every time the dialog opens. Confirm sends a Game, built
     * from the URL and the stored ad fields, to the host-process plugin module. Both buttons
     * dismiss only while the dialog is showing and the Activity is not finishing.
     */
    private void initContentViewListener(final String url)
    {
        // set button listener
        mDialogContentView.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View view)
            {
                VdsAgent.onClick(this, view);
                if (mDialog.isShowing() && isActivityLiving())
                {
                    mDialog.dismiss();//关闭 Dialog
                }
            }
        });

        // set button listener
        mDialogContentView.findViewById(R.id.confirm_btn).setOnClickListener(new OnClickListener()
        {

            @Override
            @Instrumented
            public void onClick(View view)
            {
                VdsAgent.onClick(this, view);
                downloadAPKByFW(createGame(url), getServerId());

                if (mDialog.isShowing() && isActivityLiving())
                {
                    mDialog.dismiss();//关闭 Dialog
                }
            }
        });
    }

    /**
     * Shows nothing once the Activity is finishing. The dialog is created once with the given view
     * and reused afterwards. Its key listener closes it on the back key's ACTION_UP and returns
     * true; on ACTION_DOWN the case falls through to default and returns false.
     */
    private void initDialog(View view)
    {
        if(isActivityLiving())
        {
            if (mDialog != null)
            {
                mDialog.show();
                VdsAgent.showDialog(mDialog);
            }
            else
            {
                mDialog = new Dialog(mActivity, R.style.customdialog);
                mDialog.setContentView(view);
                mDialog.show();
                VdsAgent.showDialog(mDialog);

                //点击返回键时关闭 Dialog
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        switch (keyCode)
                        {
                            case KeyEvent.KEYCODE_BACK://按下返回键时执行此方法
                            {
                                if (event.getAction() == KeyEvent.ACTION_UP)
                                {
                                    dialog.dismiss();
                                    return true;//返回真，不在执行后续的响应
                                }
                            }

                            default:
                                break;
                        }
                        return false;
                    }
                });
            }
        }
    }

    private boolean isActivityLiving()
    {
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Packs the server id and the Game into the bean's bundle, addresses it to the package name
     * set here, and sends it to the host process module.
     */
    private void downloadAPKByFW(Game game, final String serverId)
    {
        PluginExBean bean = new PluginExBean(40961);
        Bundle bundle = bean.getBundle();
        bean.setPackageName("android.app.fw");
        bundle.putString("WebView_serverId", serverId);
        bundle.putParcelable("WebView_Game", game);
        ModuleManager.getInstance().getPluginModule().sendDataToHostProcessModule(bean);
        DebugLog.v(TAG, "", "success");
    }

    /**
     * The Game carries the download URL, the ad monitor extra as tunnel data, and the ad app name,
     * as set by loadUrlWithExtra or by the configuration.
     */
    private Game createGame(String url)
    {
        Game game = new Game();
        game.appDownloadUrl = url;
        game.tunnelData = getADMonitorExtra();
        game.appName = getADAppName();

        return game;
    }

    /**
     * Any URL containing ".apk" anywhere, including in its query, counts as an APK.
     */
    private boolean isApkUrl(String url)
    {
        return url != null && url.contains(".apk");
    }

    /**
     * Returns the text after the last '/': "d/app.apk" gives "app.apk". With no slash, lastIndexOf
     * gives -1, so the whole string is returned.
     */
    public String createTitleByUrl(String url)
    {
        return url != null ? url.substring(url.lastIndexOf("/") + 1) : null;
    }

    public String getADMonitorExtra() {
        return mADMonitorExtra;
    }

    public void setADMonitorExtra(String ADMonitorExtra) {
        this.mADMonitorExtra = ADMonitorExtra;
    }

    public String getDownLoadApkUrl()
    {
        return mDownLoadApkUrl;
    }

    public void setDownLoadApkUrl(String downLoadApkUrl)
    {
        this.mDownLoadApkUrl = downLoadApkUrl;
    }

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        this.mServerId = serverId;
    }

    public String getADAppName() {
        return mADAppName;
    }

    public void setADAppName(String ADAppName) {
        this.mADAppName = ADAppName;
    }

    /**
     * Static, so it holds no reference to the outer object. It forwards share results to the
     * bridge captured when the item was prepared, and ignores them when that bridge was null.
     */
    private static  class CommonWebViewShareResultListener implements ShareBean.IonShareResultListener
    {
        AbsCommonJsBridge commonJsBridge;
        public CommonWebViewShareResultListener(AbsCommonJsBridge commonJsBridge)
        {
            this.commonJsBridge = commonJsBridge;
        }

        @Override
        public void onShareResult(int success, String msg, String json)
        {
            if(commonJsBridge != null)
                commonJsBridge.shareResult(success, msg, json);
        }
    }

    /**
     * Acts only in immersion mode: the root page goes full screen without a title bar, and pages
     * with back history get the normal bar.
     */
    public void setTitleBarStyle() {
        if (mWebViewConfiguration != null && mWebViewConfiguration.mIsImmersionMode) {
            if (canGoBack()) {
                setNormalTitleBar();
            } else {
                setImmersionTitleBar();
            }
        }
    }

    /**
     * 设置沉浸式模式的 titlebar
     */
    public void setImmersionTitleBar() {
        setFullScreen(true);
        hideProgressBar();
        setShowOrigin(false);
        setTitleBarVisibility(View.GONE);
        initImmersionModeBackground();
        initAndAddImmersionModeRightView();
    }

    /**
     * 设置沉浸式转正常的titlebar
     */
    public void setNormalTitleBar() {
        // Leaves the layout alone unless immersion mode is on and there is history to go back to;
        // the overlays are removed only when both were created.
        if (mWebViewConfiguration == null || !mWebViewConfiguration.mIsImmersionMode || !canGoBack()) {
            return;
        }

        if (imageViewBackground != null && imageViewRight != null) {
            mWebViewContainer.removeView(imageViewBackground);
            mWebViewContainer.removeView(imageViewRight);
        }
        setTitleBarVisibility(View.VISIBLE);
        setFullScreen(false);
        showProgressBar();
    }

    /**
     * 切换全屏模式
     * @param enable true 全屏，false 退出全屏
     */
    public void setFullScreen(boolean enable) {
        // The immersive flags hide the status and navigation bars and let content lay out beneath
        // them; false restores the default visible state.
        if (enable) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE  | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

    }

    private ImageView imageViewBackground;
    /**
     * 初始化沉浸式模式的背景
     */
    private void initImmersionModeBackground() {
        if (imageViewBackground == null) {
            imageViewBackground = new ImageView(mActivity.getApplicationContext());
            imageViewBackground.setBackgroundResource(R.drawable.webview_immersion);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(50));
        layoutParams.gravity = Gravity.TOP;
        // Removing before adding lets repeated calls re-add the view without it already having a
        // parent.
        mWebViewContainer.removeView(imageViewBackground);
        mWebViewContainer.addView(imageViewBackground, layoutParams);
    }

    private ImageView imageViewRight;
    /**
     * 初始化并且添加沉浸模式下的 右侧 imageview
     */
    private void initAndAddImmersionModeRightView() {
        // The close image sits at the top end with 10dp top and end margins. Its tap follows the
        // same listener-then-finish rule as the title bar's close button, but without hiding the
        // keyboard.
        if (imageViewRight == null) {
            imageViewRight = new ImageView(mActivity.getApplicationContext());
            imageViewRight.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.webview_close));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;

        layoutParams.setMargins(0, UIUtils.dip2px(10), UIUtils.dip2px(10), 0);
        mWebViewContainer.removeView(imageViewRight);
        mWebViewContainer.addView(imageViewRight, layoutParams);
        imageViewRight.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mCloseClickListener != null && mCloseClickListener.onCloseClick())
                {
                    DebugLog.v(TAG, "have deal with the close click");
                }
                else
                {
                    if (mActivity != null)
                    {
                        mActivity.finish();
                    }
                }
            }
        });
    }

    /**
     * Only the flag changes; setProgress hides the bar the next time it is called.
     */
    public void hideProgressBar() {
        mIsHideProgressBar = true;
    }

    public void showProgressBar() {
        mIsHideProgressBar = false;
    }

    /**
     * Overwritten by judgeUrlCanInjectJS when the next http or https URL is filtered.
     */
    public void setAddJs(boolean isShouldAddJs)
    {
        mIsShouldAddJs = isShouldAddJs;
    }

    public boolean isShouldAddJS() {
        return mIsShouldAddJs;
    }
}
