/*
 * Opens a URI handed over by an intent and routes it through SchemaRouter once the SDK reports
 * ready, polling every 10 ms until then. If the URI carries needLogin=1 and the user is logged
 * out, it starts login and routes only after a user change shows a login. Otherwise it routes at
 * once and finishes. onStop and onResume together close the activity when the user comes back
 * still logged out, and onDestroy stops both the polling and the login tracking.
 */
package com.velreren.android.ticket;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.utils.SchemaRouter;

public class HandleSchemaActivity extends Activity {
	private boolean stopped;
	private UserStatusTracker loginListener;
	/**
	 * Message 0 re-runs the readiness check, so the first check and its retries both end up on the
	 * main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				dispatchWhenReady();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!SdkInitializer.isPlayerReady()) {
			SdkInitializer.initPlayer();
		}

		dispatchWhenReady();
	}

	private void dispatchWhenReady() {
		if (SdkInitializer.isSdkReady()) {// sdk是否初始化完成
			handleIntent();
		} else {
			// Retries in 10 ms, looping until the SDK is ready or onDestroy drops the pending
			// messages.
			handler.sendEmptyMessageDelayed(0, 10L);
		}
	}

	private void handleIntent() {
		Intent intent = getIntent();
		if (intent == null || intent.getData() == null) {
			finish();
			return;
		}

		final Uri uri = intent.getData();
		if (TextUtils.equals("1", uri.getQueryParameter("needLogin")) && !PassportUtil2.isLogin()) {
			PassportUtil2.startLogin(this);
			// Kept in a field so onDestroy can stop tracking; the callback finishes the activity
			// on any user change, but routes the URI only if that change left the user logged in.
			loginListener = new UserStatusTracker(this) {
				@Override
				protected void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {
					if (PassportUtil2.isLogin()) {
						SchemaRouter.handleUri(HandleSchemaActivity.this, uri);
					}
					HandleSchemaActivity.this.finish();
				}
			};
		} else {
			SchemaRouter.handleUri(this, uri);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// stopped is set only after onStop, so this closes the activity when it returns to front,
		// for example from the login screen, with the user still logged out.
		if (stopped && !PassportUtil2.isLogin()) {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseLoginListener();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void releaseLoginListener() {
		if (loginListener != null) {
			loginListener.stopTracking();
			loginListener = null;
		}
	}
}
