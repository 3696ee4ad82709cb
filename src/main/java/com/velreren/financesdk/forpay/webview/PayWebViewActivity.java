/*
 * Hosts the pay web page. onCreate reads a WebViewConfig from the launch intent, then builds the
 * toolbar and a WebView wired to PayWebViewClient and PayWebChromeClient. The title field is
 * shared with the chrome client, which reads it through getPageTitle and replaces it through
 * updateTitle. The hardware back key and the back button both walk the WebView history first, and
 * close the screen only when none is left. The close button, visible only while history exists,
 * closes at once.
 */
package com.velreren.financesdk.forpay.webview;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.CommonUtils2;

public class PayWebViewActivity extends FragmentActivity implements View.OnClickListener {

	private TextView backButton;
	private TextView closeButton;
	private TextView titleView;
	private WebView webView;

	private String title = "";
	private String url = "";
	/**
	 * When true, the chrome client never replaces the toolbar title with page titles.
	 */
	private boolean showDefaultTitle = true;
	private WebViewConfig config;

	private boolean ready = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView, so the ABI field is adjusted before the layout with the
		// WebView is inflated.
		PayWebViewHelper.fixPrimaryCpuAbi(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_base_web_view);
		// readConfig must come before initViews, because setupTitle and setupWebView read title,
		// url and showDefaultTitle.
		readConfig();
		initViews();
	}

	@Override
	public void onBackPressed() {
		if (canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}



	private void initViews() {
		backButton = (TextView) findViewById(R.id.p_wb_backward);
		backButton.setOnClickListener(this);
		closeButton = (TextView) findViewById(R.id.p_wb_closed);
		closeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.p_wb_title);
		webView = (WebView) findViewById(R.id.p_wb_view);
		setupTitle();
		setupWebView();
	}



	public void updateTitle(String title) {
		this.title = title;
		titleView.setText(title);
	}

	public String getPageTitle() {
		return title;
	}


	/**
	 * 读取配置信息
	 */
	private void readConfig() {
		// Without a WebViewConfig extra the defaults stay, and the empty url makes setupWebView
		// show an error toast and finish.
		if (CommonUtils2.getParcelableExtraSafe(getIntent(), "webviewConfig") instanceof WebViewConfig) {
			config = (WebViewConfig) CommonUtils2.getParcelableExtraSafe(getIntent(), "webviewConfig");
		}
		if (config != null) {
			title = config.title;
			url = config.url;
			showDefaultTitle = config.defaultTitle;
		}
	}

	/**
	 * 设置标题
	 */
	private void setupTitle() {
		// A configured title wins. Otherwise the default string shows only when showDefaultTitle
		// is true; if not, the title stays blank for page titles to fill.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else if (showDefaultTitle) {
			titleView.setText(getString(R.string.p_pay_title));
		}
	}

	private void setupWebView() {
		if (webView != null) {
			WebSettings settings = webView.getSettings();
			if (settings != null) {
				settings.setJavaScriptEnabled(true);
				settings.setAllowFileAccess(true);
				settings.setSaveFormData(false);
				settings.setSupportZoom(true);
				settings.setDisplayZoomControls(false);
				settings.setBuiltInZoomControls(true);
				settings.setLoadWithOverviewMode(true);
			}
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.requestFocusFromTouch();
			setupUserAgent();
			webView.setWebViewClient(new PayWebViewClient(this));
			PayWebChromeClient chromeClient = new PayWebChromeClient(this, showDefaultTitle);
			webView.setWebChromeClient(chromeClient);
			VdsAgent.setWebChromeClient(webView, chromeClient);
			if (!TextUtils.isEmpty(url)) {
				webView.loadUrl(url);
				VdsAgent.loadUrl((View) webView, url);
			} else {
				ToastUtils2.showToast(this, getString(R.string.p_web_url_error));
				this.finish();
			}
		} else {
			ToastUtils2.showToast(this, getString(R.string.p_web_url_error));
			this.finish();
		}
	}

	/**
	 * Appends two tokens to the stock user agent: an app name chosen by whether the host package
	 * equals the fixed package name, and the host versionName. Any failure is logged and leaves
	 * the agent unchanged.
	 */
	private void setupUserAgent() {
		String appPkgName = "com_velreren_video".replaceAll("_", ".");
		String appName = (getPackageName().equals(appPkgName)) ? "iqiyi" : "pps";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = packageInfo.versionName;
			String userAgent = webView.getSettings().getUserAgentString();

			StringBuffer sb = new StringBuffer();
			sb.append(userAgent).append(" ").append("IqiyiApp/").append(appName).append(" ").append("IqiyiVersion/")
					.append(version);
			webView.getSettings().setUserAgentString(sb.toString());
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Called on every progress change and received title, so the close button follows the WebView
	 * history.
	 */
	public void updateCloseButton() {
		if (webView != null && closeButton != null) {
			if (canGoBack()) {
				closeButton.setVisibility(View.VISIBLE);
			} else {
				closeButton.setVisibility(View.GONE);
			}
		}
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.p_wb_backward) {
			if (canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}

		} else if (v.getId() == R.id.p_wb_closed) {
			finish();
		}
	}

}
