/*
 * Hosts one WebViewFragment in the activity container and offers static entry points that start
 * the activity with the URL, title, data id, data type and page type as intent extras. The
 * activity has no title bar, title text or presenter of its own; the fragment owns those. Activity
 * results, permission results and key presses are forwarded to the fragment, and the fragment may
 * consume a key before default handling runs.
 */
package com.velreren.android.ticket.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.resources.R;

public class WebViewActivity extends TkFixedTitleBarBaseActivity {
	private WebViewFragment fragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected boolean isImmersiveEnabled() {
		return false;
	}

	@Override
	protected void onRightIconClicked() {
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new fragment is created on every onCreate and replaces whatever the container holds.
		fragment = new WebViewFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		FragmentTransaction replaced = transaction.replace(R.id.rl, fragment);
		// Reports the replace to the analytics agent before the commit.
		VdsAgent.onFragmentTransactionReplace(transaction, R.id.rl, fragment, replaced);
		replaced.commit();
	}

	public static void openPage(Context context, String url, String title,
                                String pagetype) {
		// Passes empty data id and data type.
		openPageWithData(context, url, title, "", "", pagetype);
	}

	public static void openPageWithData(Context context, String url,
			String title, String dataId, String dataType, String pagetype) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("extra_url", url);
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_data_id", dataId);
		intent.putExtra("extra_data_type", dataType);
		intent.putExtra("extra_page_type", pagetype);
		context.startActivity(intent);
	}

	public static void openUrl(Context context, String url, String pagetype) {
		// Passes an empty title, data id and data type, so only the URL and page type carry
		// values.
		openPageWithData(context, url, "", "", "", pagetype);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when the fragment consumes the key; otherwise the default activity handling
		// decides.
		return fragment.dispatchKeyEvent(keyCode, event) ? true : super
				.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	public boolean isFragmentNull() {
		return fragment == null;
	}

	/**
	 * Changes nothing, and only returns the fragment's canGoBack result; false when there is no
	 * fragment.
	 */
	public boolean setupTitleBar() {
		if(fragment != null){
			return fragment.canGoBack();
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (fragment != null) {
			fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
