/*
 * Keeps the pay screen's toolbar in step with page loading. Each progress update refreshes the
 * close button. Unless the screen was opened in default-title mode, it also copies the page's own
 * title into the toolbar once loading reaches 60 percent. Titles that look like error pages or
 * bare .js/.html file names are blanked instead.
 */
package com.velreren.financesdk.forpay.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class PayWebChromeClient extends WebChromeClient {

	private PayWebViewActivity activity;
	private boolean defaultTitle;

	public PayWebChromeClient(PayWebViewActivity activity, boolean defaultTitle) {
		this.activity = activity;
		this.defaultTitle = defaultTitle;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		VdsAgent.onProgressChangedStart(view, newProgress);
		super.onProgressChanged(view, newProgress);
		activity.updateCloseButton();

		if (!defaultTitle) {
			updateTitleFromPage(false, newProgress, view.getTitle());
		}
		VdsAgent.onProgressChangedEnd(view, newProgress);
	}

	/**
	 * The only caller passes force as false. For example, progress 80 with page title "Pay" and
	 * stored title "" calls applyTitle("Pay"). Progress 50 does nothing, and neither does a title
	 * equal to the stored one.
	 */
	private void updateTitleFromPage(boolean force, int progress, String title) {
		if (force) {
			applyTitle(title);
		} else if (progress >= 60 && title != null) {
			String pageTitle = activity.getPageTitle();
			if (!title.equals(pageTitle)) {
				applyTitle(title);
			}
		}
	}

	private void applyTitle(String title) {
		if (isErrorTitle(title)) {
			activity.updateTitle("");
		} else if (title != null) {
			activity.updateTitle(title);
		}
	}

	private boolean isErrorTitle(String title) {
		if (title == null) return false;
		title = title.trim();
		return title.startsWith("502") ||
				title.startsWith("404") ||
				title.startsWith("找不到网页".trim()) ||
				title.endsWith(".js") || title.endsWith(".html");
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.updateCloseButton();
	}

}
