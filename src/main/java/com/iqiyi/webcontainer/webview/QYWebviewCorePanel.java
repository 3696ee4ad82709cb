/*
 * Hosts one pooled web view inside a full-screen frame and wraps it with a page-origin header, a
 * retry page shown on load failure, and a thin progress bar. The constructor builds the child
 * views, turns off hardware drawing on one device family, then installs the user agent, the web
 * clients, the share window and the download and long-press handlers. The web clients call back
 * through the dispatch and on... methods, which forward to the single WebviewListener and drive
 * the progress bar, with a timer that completes the bar if loading stalls. release hands the web
 * view back to the manager and nulls it, so the later calls that check webview for null do
 * nothing.
 */
package com.iqiyi.webcontainer.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.webcontainer.conf.WebViewConfig;
import com.iqiyi.webcontainer.manager.WebContainerManager;
import com.iqiyi.webcontainer.utils.DelayedTask;
import com.iqiyi.webcontainer.utils.DensityUtils;
import com.iqiyi.webcontainer.interactive.BridgerClassRegistry;
import com.iqiyi.webcontainer.interactive.InteractiveChromeClient;
import com.iqiyi.webcontainer.interactive.InteractiveWebViewClient;
import com.iqiyi.webcontainer.interactive.NavigationConfig;
import com.iqiyi.webcontainer.interactive.QYWebContainer;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.baselib.util.permission.PermissionUtil;
import org.velreren.basecore.widget.EmptyView;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.webview.R;

/**
 * 该类代表一个webview的容器，包括自定义的titlebar，webview对象的管理，容器初始内容的加载，
 * 以及容器内部的事件通知，如titlebar内容更新，页面加载错误等等
 */
public final class QYWebviewCorePanel extends FrameLayout {
	/**
	 * webview事件通知监听器
	 */
	public interface WebviewListener {
		// 标题发生变化通知
		public void onTitleChange(QYWebviewCorePanel panel, String newTitle);

		/**
		 * Whatever this returns, dispatchUrlLoading ignores the result.
		 */
		public boolean urlLoading(QYWebviewCorePanel panel, WebView view, String url);

		public void pageStarted(QYWebviewCorePanel panel, WebView view, String url, Bitmap favicon);

		public void pageFinished(QYWebviewCorePanel panel, WebView view, String url);

		public void loadResource(WebView view, String url);

		public void receivedError(WebView view, int errorCode, String description, String failingUrl);

		public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);

		public void onProgressChange(QYWebviewCorePanel panel, int progress);
	}

	/**
	 * 容器所在的activity
	 */
	public Activity activity = null;
	/**
	 * 核心webview组件
	 */
	private QYWebviewCore webview = null;
	/**
	 * webview进度条
	 */
	private QYWebviewCoreProgress progressBar = null;
	/**
	 * 页面超时计时器
	 */
	private DelayedTask timeoutTimer = null;
	// webview事件监听器
	public WebviewListener listener = null;
	// 页面加载超时时间
	private static final long TIMEOUT = 5000;
	// 进度动画是否已经完成
	private boolean progressFinished = false;
	// 注入js代码的bridger
	public BridgerBundle bridger = null;

	public WebViewShareItem webViewShareItem = null;
	// 注入Js的标记
	private boolean shouldAddJs = false;

	private TextView headView;
	private RelativeLayout emptyPageLayout;
	private LottieAnimationView emptyLottieView;
	private TextView emptyPageText;
	// 网页加载失败时是否显示空页面
	private boolean emptyLayout = false;
	private boolean canGoBack = true; // 页面是否可返回
	public String currentPagerUrl = null;
	public String lastPagerUrl = null;
	// 分享弹窗对象
	public WebViewCallBack.ISharePopWindow sharePopWindow;
	private String downLoadApkUrl; // 待下载的文件url

	private String imgUrl; // 图片的url

	protected WebViewConfig webViewConfiguration;
	private boolean filterToNativePlayer = true; // 是否拦截视频到原生播放器
	private String adAppName;
	private String adMonitorExtra;
	private String serverId;
	private String playsource = "";

	private boolean catchJSError = true;

	/**
	 * 长按事件参数，用于决定是否拦截长按图片
	 */
	private JSONObject longPressedEventArguments = null;

	/**
	 * 注意：其中webview对象尽快调用getWebview方法获取
	 * 
	 * @param activity
	 */
	public QYWebviewCorePanel(Activity activity) {
		// activity must be assigned before setupWebviewListeners runs, because setSharePopWindow
		// and the download and long-press handlers read it.
		super(activity);
		this.activity = activity;
		// initView has to run first: it fills webview from the pool, and the workaround and
		// listener setup below both act on that web view.
		initView(activity);
		applySamsungWorkaround();
		setupWebviewListeners();
	}

	/**
	 * 初始化webview容器内部组件
	 */
	private void initView(Context context) {

		setBackgroundColor(Color.rgb(231, 231, 231));

		// 从webviewpool中获取一个新的webview
		this.webview = QYWebviewCorePool.getInstance().obtain(context);

		// The web view is sized MATCH_PARENT in both directions, so it covers the panel, and the
		// header added beneath it shows only where the web view does not paint over it.
		FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		this.webview.setLayoutParams(layout_params);
		StatsLogger.getInstance().record("17");
		// The web view keeps a reference back to this panel.
		this.webview.panel = this;

		// 获取焦点

		webview.requestFocus();
		webview.requestFocusFromTouch();
		webview.setFocusable(true);
		webview.setFocusableInTouchMode(true);
		float float_density = getResources().getDisplayMetrics().density;

		if (headView == null) {
			headView = new TextView(context);
			headView.setTextSize(14.0f);
			headView.setTextColor(Color.rgb(153, 153, 153));
			headView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			headView.setMaxLines(1);
			headView.setBackgroundColor(Color.rgb(231, 231, 231));
			headView.setGravity(Gravity.CENTER_HORIZONTAL);
			FrameLayout.LayoutParams url_params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);

			// Padding is converted from dp to px and rounded to the nearest pixel: at density 2.0,
			// 30 dp gives (int)(60 + 0.5) = 60 px and 15 dp gives 30 px.
			headView.setPadding((int) (30 * float_density + 0.5f),
					(int) (15 * float_density + 0.5f),
					(int) (30 * float_density + 0.5f), 0);
			headView.setLayoutParams(url_params);

		}
		// A FrameLayout draws later children on top, so the order gives header, then web view,
		// then the retry page, with the progress bar topmost.
		addView(headView);
		webview.setHeadView(headView);
		addView(this.webview);

		// 初始化空白页面
		if (emptyPageLayout == null) {
			emptyPageLayout = new EmptyView(context);
			emptyPageLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			emptyPageLayout.setVisibility(View.GONE);
			FrameLayout.LayoutParams emptyPageparams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// The retry page starts 140 dp below the top edge and fills the rest of the panel.
			emptyPageparams.setMargins(0, UIUtils.dip2px(140), 0, 0);
			emptyPageLayout.setLayoutParams(emptyPageparams);
			emptyPageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			emptyLottieView = ((EmptyView) emptyPageLayout).getLottieView();
			((EmptyView) emptyPageLayout).getTextView().setTextColor(
					Color.rgb(102, 102, 102));
			((EmptyView) emptyPageLayout).getTextView().setText(
					getResources().getString(
							com.iqiyi.widgets.R.string.phone_loading_data_fail));
			((EmptyView) emptyPageLayout).getTextView().setTextSize(
					13.0f);
			// The animation file and its image folder are loaded from the app assets, and the
			// animation loops until a click on the retry page cancels it.
			emptyLottieView.setAnimation("empty_animation.json");
			emptyLottieView.setImageAssetsFolder("images/");
			emptyLottieView.loop(true);
			emptyLottieView.playAnimation();
		}
		// The click handler is bound even when a retry page was already set, because
		// bindEmptyPageClick reads whatever emptyPageLayout holds at this point.
		bindEmptyPageClick();
		addView(emptyPageLayout);

		// The bar is 2 dp high and added last, so it is drawn over the top edge of the web view.
		progressBar = new QYWebviewCoreProgress(context);
		ViewGroup.LayoutParams progress_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(
						context, 2f));
		progressBar.setLayoutParams(progress_params);
		addView(progressBar);
	}

	/**
	 * 应用NavigationConfig相关配置
	 * 
	 * @param navigationConfig
	 */
	public void applyInteractiveConfig(NavigationConfig navigationConfig) {
		// A null config changes nothing, so the current colors, visibility and bridger all stay in
		// place.
		if (navigationConfig != null) {
			if (progressBar != null) {
				progressBar.startColor = navigationConfig.progressStartColor;
				progressBar.endColor = navigationConfig.progressEndColor;

				// Setting the bar to GONE here also turns off its progress handling later:
				// onPageStarted then schedules no timeout, and onProgressChange2 skips the
				// animation.
				if (!navigationConfig.showProgress) {
					progressBar.setVisibility(View.GONE);
				}
			}

			// The registry lookup by key is tried first, and the fully qualified class name is
			// used only when no class is registered under that key. Either class needs a public
			// no-argument constructor, and any exception is swallowed, which leaves the previous
			// bridger in place.
			Class<?> clazz = BridgerClassRegistry.getInstance().getBridgerClass(
					navigationConfig.bridgerClassKey);
			try {
				if (clazz != null) {
					Object instance = clazz.newInstance();
					if (instance != null && instance instanceof BridgerBundle) {
						this.setBridgerBundle((BridgerBundle) instance);
						this.bridger = (BridgerBundle) instance;
					}
				} else {
					Object instance = Class.forName(navigationConfig.bridgerClassName)
							.newInstance();
					if (instance != null && instance instanceof BridgerBundle) {
						this.setBridgerBundle((BridgerBundle) instance);
						this.bridger = (BridgerBundle) instance;
					}
				}

			}

			catch (Exception e) {

			}

		}

	}

	public QYWebviewCoreProgress getProgressBar() {
		return progressBar;
	}

	/**
	 * 設置bridger
	 * 
	 * @param bridger
	 */
	public void setBridgerBundle(BridgerBundle bridger) {
		// This only forwards the bundle to the web view; applyInteractiveConfig also stores it in
		// the public bridger field.
		if (this.webview != null) {
			this.webview.setBridgerBundle(bridger);
		}
	}

	/**
	 * 获取webview
	 */
	public QYWebviewCore getWebview() {
		DebugLog.v("", webview);
		return this.webview;
	}

	/**
	 * 获取当前页面的url
	 */
	public String getCurrentUrl() {
		// Returns the URL from the web view itself, which may differ from currentPagerUrl, because
		// that field is only set through setOriginView or setCurrentPagerUrl.
		if (getWebview() != null) {
			return getWebview().getUrl();
		}
		return null;
	}

	public TextView getHeadView() {
		return headView;
	}

	public void setHeadView(TextView headView) {
		this.headView = headView;
	}

	public RelativeLayout getEmptyPageLayout() {
		return emptyPageLayout;
	}

	public void setEmptyPageLayout(RelativeLayout emptyPageLayout) {
		// The argument must really be an EmptyView, or this cast throws ClassCastException.
		// setEmptyLayout also casts the stored view back to EmptyView.
		this.emptyPageLayout = (EmptyView) emptyPageLayout;
	}

	public TextView getEmptyPageText() {
		return emptyPageText;
	}

	public void setEmptyPageText(TextView emptyPageText) {
		this.emptyPageText = emptyPageText;
	}

	/**
	 * webviewclient的回调方法，不要调用
	 */
	public void dispatchUrlLoading(WebView view, String url) {
		// The boolean the listener returns is dropped, so a listener cannot use this path to stop
		// a navigation.
		if (this.listener != null) {
			this.listener.urlLoading(this, view, url);
		}
	}

	/**
	 * webviewclient的回调方法，不要调用
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The listener is notified before the progress state is reset for the new page.
		if (this.listener != null) {
			this.listener.pageStarted(this, view, url, favicon);
		}
		// Clearing the flag lets onProgressChange2 animate the bar again after the previous page
		// finished it.
		progressFinished = false;
		// 開啟自動完成計時器
		if (timeoutTimer != null) {
			// Any timer left from an earlier page is cancelled so that only one timeout is pending
			// at a time.
			timeoutTimer.cancel();
		}
		if (progressBar != null && View.GONE != progressBar.getVisibility()) {
			progressBar.setProgress(0);
			// If no progress callback reaches 100 within TIMEOUT (5000 ms), the timer completes
			// the bar itself.
			timeoutTimer = DelayedTask.schedule(TIMEOUT,
					new DelayedTask.TimerCallback() {
						@Override
						public void onTimeout() {
							// This runs while progressFinished is still false, so 100 becomes a
							// target of 150, is clamped to 100, and plays the full 300 ms finish
							// animation. The flag is set only afterwards.
							onProgressChange2(100);
							progressFinished = true;
							timeoutTimer = null;
						}
					});
		}
	}

	/**
	 * webviewclient的回调方法，不要调用
	 */
	public void onPageFinished(WebView view, String url) {
		if (this.listener != null) {
			this.listener.pageFinished(this, view, url);
		}
	}

	/**
	 * webviewclient的回调方法，不要调用
	 */
	public void onTitleChange2(String title) {
		if (this.listener != null) {
			this.listener.onTitleChange(this, title);
		}
	}

	/**
	 * webviewclient的回调方法，不要调用
	 */
	public void onProgressChange2(int progress) {
		// Listeners receive every raw progress value, including those that arrive after the bar
		// has already finished.
		if (this.listener != null) {
			this.listener.onProgressChange(this, progress);
		}
		if (progressFinished) {
			return;
		}
		if (progressBar != null) {
			// The bar runs ahead of real progress by a factor of 1.5. A page at 40 gives a target
			// of 60, so the bar animates to 0.6 over 1500 ms. Any value of 67 or more gives 100.5
			// or higher, which is clamped to 100 and ends the bar.
			float targetProgress = progress * 1.5f;
			if (targetProgress > 100) {
				targetProgress = 100f;
				progressFinished = true;
			}
			// 在启动状态下再更新进度
			if (progressBar.getVisibility() != View.GONE) {
				// The target can only equal 100 through the clamp above, because an int times 1.5
				// never lands on exactly 100.
				if (100.0f == targetProgress) {
					// Completion cancels the pending timeout so that it cannot fire for a page
					// that has already finished.
					if (timeoutTimer != null) {
						timeoutTimer.cancel();
						timeoutTimer = null;
					}
					progressBar.animateProgress(1.0f, 300,
							new QYWebviewCoreProgress.ProgressListener() {

								@Override
								public void onStart() {
								}

								@Override
								public void onEnd() {
									// After the finish animation the bar hides and resets to 0.
									// INVISIBLE rather than GONE keeps the GONE checks in
									// onPageStarted and in the branch below passing for the next
									// page.
									progressBar.setVisibility(View.INVISIBLE);
									progressBar.setProgress(0f);
								}

								@Override
								public void onCancel() {
								}
							});
				} else {
					// The bar may have been made INVISIBLE by an earlier finish, so it is shown
					// again before it animates.
					progressBar.setVisibility(View.VISIBLE);
					progressBar.animateProgress(
							targetProgress / 100f,
							1500,
							null);
				}
			}
		}
	}

	/**
	 * 将当前容器注册到容器管理器
	 */
	public void registerPanel() {

		WebContainerManager.getInstance()
				.registerPanel(this);
	}

	/**
	 * 从容器管理器中移除当前容器
	 */
	public void unregisterPanel() {

		WebContainerManager.getInstance()
				.unregisterPanel(this);
	}

	public void onResume() {
		if (this.webview != null) {
			this.webview.onResume();
		}
	}

	public void onPause() {
		if (this.webview != null) {
			this.webview.onPause();
		}
	}

	/**
	 * to release the panel, hands the webview back to the manager
	 */

	public void release() {
		// The web view goes back to the manager before the field is cleared. After this,
		// getWebview returns null and every method here that checks for null becomes a no-op.
		WebContainerManager.getInstance().releasePanel(this,
				this.getWebview());
		// 设置webview为空
		this.webview = null;
	}

	/**
	 * return <em>true</em> if you can go back current webview's history,or
	 * return <em>false</em>
	 */
	public boolean canGoBackNow() {
		// Back navigation needs both history in the web view and the panel's own canGoBack flag,
		// which setCanGoBack can clear to block it even when history exists.
		if (this.webview != null) {
			StatsLogger.getInstance().record("24");
			return (this.webview.canGoBack() && this.getCanGoBack());
		}
		return false;
	}

	/**
	 * go back
	 */
	public void goBack() {
		if (this.webview != null) {
			// The current page URL is saved as the last URL before navigating, and any exception
			// thrown by goBack is only logged.
			this.getWebview().setMayBeRedirect(true);
			this.setLastPagerUrl(this.getCurrentPagerUrl());
			try {
				this.webview.goBack();
			} catch (Exception e) {
				DebugLog.v("", "GoBack: ", e.getMessage());
			}
		}
	}

	/**
	 * reload
	 */
	public void reload() {
		if (this.webview != null) {
			// Before reloading, the default user agent with the manager's suffix is applied again.
			this.setUserAgent("");
			this.webview.reload();
		}
	}

	/**
	 * 设置UA
	 */
	public void setUserAgent(String UserAgent) {
		// A non-empty value replaces the whole user agent string. A null or empty value appends
		// the manager's suffix to whatever string the web view currently reports.
		if (UserAgent != null && !"".equals(UserAgent)) {
			webview.getSettings().setUserAgentString(UserAgent);
			StatsLogger.getInstance().record("20");
		} else {
			try {
				// Throwable is caught, so a failure here only prints a stack trace and leaves the
				// current agent unchanged.
				String UA_Base = webview.getSettings().getUserAgentString();
				StatsLogger.getInstance().record("19");
				webview.getSettings().setUserAgentString(
						UA_Base + WebContainerManager.getInstance().getUserAgentSuffix());
				StatsLogger.getInstance().record("20");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 针对三星 API 18 机型关闭GPU硬加速，防止页面黑屏
	 */
	private void applySamsungWorkaround() {

		// Software rendering is forced only when the manufacturer string matches the name checked
		// here and the SDK level is JELLY_BEAN_MR2 (API 18).
		if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
				this.setHardwareAccelerationDisable(true);
			}
		}
	}

	/**
	 * 关闭GPU硬加速，
	 */
	public void setHardwareAccelerationDisable(boolean disable) {
		if (disable && this.getWebview() != null) {
			// A disable value of false never switches the layer type back; it does nothing.
			this.getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			StatsLogger.getInstance().record("18");
		}
	}

	/**
	 * 绑定空页面的重新加载模式
	 */
	private void bindEmptyPageClick() {
		if (emptyPageLayout != null) {
			emptyPageLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Clicks do nothing when the manager reports no available network or the web
					// view has been released.
					if (WebContainerManager
							.getInstance()
							.getAvailableNetworkInfo(
									v.getContext()) == null
							|| QYWebviewCorePanel.this.getWebview() == null) {
						return;
					}
					// The retry page is not hidden here; only the reload starts and the looping
					// animation stops.
					QYWebviewCorePanel.this.reload();
					if (QYWebviewCorePanel.this.emptyLottieView != null) {
						QYWebviewCorePanel.this.emptyLottieView.cancelAnimation();
					}
				}
			});
		}
	}

	public void setupWebviewListeners() {
		// 设置webview 为默认UA
		this.setUserAgent("");
		// The clients must be installed before the handlers below, and setSharePopWindow may also
		// hide the host activity's title bar as part of this call.
		initClients();
		// 初始化分享组件
		setSharePopWindow(WebContainerManager
				.getInstance().createSharePopWindow(this));
		if (this.getWebview() != null) {
			getWebview().setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// With storage permission granted, the file downloads at once. Otherwise the
					// URL is stored for later retrieval through getDownLoadApkUrl and permission
					// is requested with request code 3, and only the most recent URL is kept.
					if (PermissionUtil
							.hasSelfPermission(
									activity.getApplicationContext(),
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						WebContainerManager.getInstance().downloadFile(
								QYWebviewCorePanel.this, url);
					} else {
						setDownLoadApkUrl(url);
						ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
					}

					// The request details are logged in both cases, whether the download started
					// or waits for permission.
					DebugLog.v("", "", userAgent, "content:",
							contentDisposition, "mime:", mimetype, "length:",
							contentLength);
				}
			});
			StatsLogger.getInstance().record("23");
			this.getWebview().setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The hit test describes what lies under the press, and only image results
					// yield a URL.
					WebView.HitTestResult result = ((WebView) v)
							.getHitTestResult();

					// The image URL is stored before the intercept check, so it is overwritten,
					// possibly with null, on every long press.
					setImgUrl(getImageUrlFromHitResult(result));
					// optInt returns 0 when the key is missing. Without arguments, or with a zero
					// value, the press falls through to the web view's default handling.
					if (getLongPressedEventArguments()==null||getLongPressedEventArguments().optInt("INTERCEPT_LONG_PRESSED") == 0) {
						return false;
					}
					if (!TextUtils.isEmpty(getImgUrl())) {
						if (PermissionUtil
								.hasSelfPermission(
										activity.getApplicationContext(),
										Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							WebContainerManager.getInstance()
									.saveImage(
											QYWebviewCorePanel.this,
											getImgUrl());
						} else {
							// Permission is requested with request code 275, and the URL stays
							// available through getImgUrl.
							ActivityCompat.requestPermissions(activity,
									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 275);
						}
						// Returning true consumes the press whether the image was saved or
						// permission was requested.
						return true;
					}
					return false;
				}
			});
			StatsLogger.getInstance().record("56");

		}
	}

	/**
	 * 返回长按的地址
	 * 
	 * @param result
	 * @return
	 */
	public String getImageUrlFromHitResult(WebView.HitTestResult result) {
		// Only image hits and image-link hits count; for these, getExtra carries the image URL,
		// and every other hit type returns null.
		if (result != null
				&& (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || result
						.getType() == WebView.HitTestResult.IMAGE_TYPE)) {
			return result.getExtra();
		}
		return null;
	}

	/**
	 * 设置空页面显示隐藏
	 * 
	 * @param show
	 */
	public void setEmptyLayout(boolean show) {

		// The emptyLayout flag makes both directions idempotent: showing an already shown page, or
		// hiding a hidden one, returns early without touching the view.
		if (show) {
			if (this.isEmptyLayout()) {
				return;
			} else {
				this.setIsEmptyLayout(true);
			}
			getEmptyPageLayout().setVisibility(VISIBLE);
			// The message is chosen when the page is shown, giving the load-failure text when
			// network info is available and the no-network text otherwise.
			if (NetWorkTypeUtils.getAvailableNetWorkInfo(activity
					.getApplicationContext()) != null) {
				((EmptyView) getEmptyPageLayout()).getTextView().setText(
						R.string.phone_loading_data_fail);
			} else {

				((EmptyView) getEmptyPageLayout()).getTextView().setText(
						R.string.phone_loading_data_not_network);
			}
		} else {
			if (this.isEmptyLayout()) {
				this.setIsEmptyLayout(false);
			} else {
				return;
			}
			getEmptyPageLayout().setVisibility(GONE);
		}

	}

	/**
	 * 设置分享组件
	 */
	public void setSharePopWindow(WebViewCallBack.ISharePopWindow sharePopWindow) {
		this.sharePopWindow = sharePopWindow;
		// Whenever the host activity is a QYWebContainer, setting any share window, including the
		// one set during construction, hides its title bar.
		if(this.activity instanceof QYWebContainer){
			((QYWebContainer) this.activity).setHideTitleBar(true);
		}
	}

	public WebViewCallBack.ISharePopWindow getSharePopWindow() {
		return sharePopWindow;
	}

	/**
	 * 设置H5 item
	 */
	public void setWebViewShareItem(WebViewShareItem webViewShareItem) {
		this.webViewShareItem = webViewShareItem;
	}

	public WebViewShareItem getWebViewShareItem() {
		return webViewShareItem;
	}

	/**
	 * 清除 WebViewShareItem
	 */
	public void clearWebViewShareItem() {
		webViewShareItem = null;
	}

	/**
	 * 发送web事件
	 * 
	 * @param action
	 */
	public void notifyWebEvent(String action) {
		WebContainerManager.getInstance().dispatchWebEvent(this, action);
	}

	public boolean isCatchJSError() {
		return catchJSError;
	}

	public void setCatchJSError(boolean catchJSError) {
		this.catchJSError = catchJSError;
	}

	/**
	 * 设置webview配置属性
	 * 
	 * @param webViewConfiguration
	 */
	public void setWebViewConfiguration(WebViewConfig webViewConfiguration) {
		this.webViewConfiguration = webViewConfiguration;
		// The argument must be non-null because its fields are read directly. Each value is copied
		// into the panel's own field, so changing the config object later has no effect.
		setFilterToNativePlayer(this.webViewConfiguration.filterToNativePlayer);
		setADAppName(this.webViewConfiguration.adAppName);
		setADMonitorExtra(this.webViewConfiguration.adMonitorExtra);
		setServerId(this.webViewConfiguration.serverId);
		setPlaysource(this.webViewConfiguration.playsource);
		setCatchJSError(this.webViewConfiguration.catchJSError);

	}

	/**
	 * 获取webview配置属性，未设置时返回默认配置
	 */
	public WebViewConfig getWebViewConfiguration() {
		// When no config is set, a new default object is built on every call and never stored, so
		// changes made to it are lost.
		return this.webViewConfiguration != null ? this.webViewConfiguration
				: new WebViewConfig.Builder().build();
	}

	/**
	 * 发送页面事件
	 * 
	 * @param action
	 */

	public void notifyPageAction(String action) {
		WebContainerManager.getInstance()
				.dispatchPageAction(this, this.getWebview(),
						action);
	}

	/**
	 * 发送H5事件
	 * 
	 * @param action
	 */
	public void notifyH5Action(String action) {
		WebContainerManager.getInstance()
				.dispatchH5Action(this, action);
	}

	protected InteractiveWebViewClient webViewClient = null;
	protected InteractiveChromeClient webChromeClient = null;

	/**
	 * 初始化WebViewClient/WebChromeClient
	 */
	public void initClients() {
		// Both clients are created even when the web view is null, so the getters still return
		// them.
		this.webViewClient = new InteractiveWebViewClient(this);
		this.webChromeClient = new InteractiveChromeClient(this);
		if (this.getWebview() != null) {

			this.getWebview().setWebViewClient(this.webViewClient);
			StatsLogger.getInstance().record("21");
			this.getWebview().setWebChromeClient(this.webChromeClient);
			// The chrome client is also registered with the analytics instrumentation hook.
			VdsAgent.setWebChromeClient(this.getWebview(), this.webChromeClient);
			StatsLogger.getInstance().record("22");
		}
	}

	/**
	 * 获取WebChromeClient对象
	 * 
	 * @return
	 */
	public InteractiveChromeClient getWebChromeClient() {
		return webChromeClient;
	}

	/**
	 * 获取WebViewClient对象
	 * 
	 * @return
	 */
	public InteractiveWebViewClient getWebViewClient() {
		return webViewClient;
	}

	/**
	 * 是否需要注入的js
	 * 
	 * @return
	 */

	public boolean isShouldAddJs() {
		return shouldAddJs;
	}

	/**
	 * 是否需要注入Js
	 * 
	 * @param isBind
	 */

	public void setIsShouldAddJs(boolean isBind) {
		this.shouldAddJs = isBind;
	}

	public boolean isEmptyLayout() {
		return emptyLayout;
	}

	public void setIsEmptyLayout(boolean emptyLayout) {
		this.emptyLayout = emptyLayout;
	}

	// 设置webview是否能回退。真：能，假：不能。
	public void setCanGoBack(boolean canGoBack) {
		this.canGoBack = canGoBack;
	}

	// 获取webview是否能回退。
	public boolean getCanGoBack() {
		return this.canGoBack;
	}

	/**
	 * 设置 originView
	 * 
	 * @param url
	 *            页面url
	 */
	public void setOriginView(String url) {
		// Records the URL as the current page, then uses its host to set the header text.
		setCurrentPagerUrl(url);
		Uri convertedUri = Uri.parse(url);

		// A URL without a host leaves the header with empty text.
		String origin = (convertedUri != null) ? convertedUri.getHost() : null;
		origin = TextUtils.isEmpty(origin) ? "" : String.format("", origin);
		getHeadView().setText(origin);
	}

	/**
	 * getCurrentPagerUrl: 获取当前页面的URL
	 * 
	 * @return String
	 */
	public String getCurrentPagerUrl() {

		return currentPagerUrl;
	}

	/**
	 * setCurrentPagerUrl: 设置当前页面的URL
	 */
	public void setCurrentPagerUrl(String currentPagerUrl) {
		this.currentPagerUrl = currentPagerUrl;
	}

	/**
	 * getLastPagerUrl: 获取上一个页面的URL
	 * 
	 * @return String
	 */
	public String getLastPagerUrl() {

		return lastPagerUrl;
	}

	/**
	 * setLastPagerUrl: 设置上一个页面的URL
	 */
	public void setLastPagerUrl(String lastPagerUrl) {
		this.lastPagerUrl = lastPagerUrl;
	}

	/**
	 * setDownLoadApkUrl :保存等待权限授予后下载的文件 Url
	 */
	public void setDownLoadApkUrl(String url) {
		this.downLoadApkUrl = url;
	}

	/**
	 * getDownLoadApkUrl :返回最后一次存储的下载 Url
	 * 
	 * @return
	 */
	public String getDownLoadApkUrl() {
		return downLoadApkUrl;
	}

	/**
	 * getImgUrl :返回最后一次存储的Img Url
	 * 
	 * @return
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * setImgUrl :给保存长按 Img 的 Url 赋值，注意两次长按的后者会给前者覆盖
	 */
	public void setImgUrl(String url) {
		this.imgUrl = url;
	}

	public boolean isFilterToNativePlayer() {
		return filterToNativePlayer;
	}

	public void setFilterToNativePlayer(boolean filter_native_player) {
		this.filterToNativePlayer = filter_native_player;
	}

	/**
	 * 设置webview能否响应滚动
	 * 
	 * @param showOrigin
	 */
	public void setShowOrigin(boolean showOrigin) {
		if (getWebview() != null) {
			// This toggles whether the web view scrolls, not whether an origin is displayed.
			getWebview().setScrollEnable(showOrigin);
		}
	}

	/**
	 * 设置是否开启file://协议的访问权限
	 * 
	 * @param allow
	 *            是否允许
	 */
	public void setAllowFileAccess(boolean allow) {
		if (getWebview() != null) {
			getWebview().getSettings().setAllowFileAccess(allow);
			// The two file-URL access settings exist only on API 16 and later, so older versions
			// set only the basic file access flag.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				try {
					getWebview().getSettings()
							.setAllowFileAccessFromFileURLs(allow);
					getWebview().getSettings()
							.setAllowUniversalAccessFromFileURLs(allow);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getADAppName() {
		return adAppName;
	}

	public void setADAppName(String aDAppName) {
		adAppName = aDAppName;
	}

	public String getADMonitorExtra() {
		return adMonitorExtra;
	}

	public void setADMonitorExtra(String aDMonitorExtra) {
		adMonitorExtra = aDMonitorExtra;
	}

	/**
	 * 获取 H5 播放的参数
	 * 
	 * @return
	 */
	public String getPlaysource() {
		return playsource;
	}

	/**
	 * 设置 H5 播放的参数
	 * 
	 * @param param
	 */
	public void setPlaysource(String param) {
		this.playsource = param;
	}

	/**
	 * 为 Webview 添加 js 对于native的回调接口
	 * 
	 * @param object
	 * @param name
	 */
	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	public void addJsBridge(Object object, String name) {
		if (this.getWebview() != null) {
			// The object becomes reachable from page JavaScript under the given name on the
			// current web view only.
			this.getWebview().addJavascriptInterface(object, name);
		}
	}

	public JSONObject getLongPressedEventArguments() {
		return longPressedEventArguments;
	}

	public void setLongPressedEventArguments(
			JSONObject longPressedEventArguments) {
		// Read on each long press, so replacing or clearing these arguments changes interception
		// from the next press on.
		this.longPressedEventArguments = longPressedEventArguments;
	}
}
