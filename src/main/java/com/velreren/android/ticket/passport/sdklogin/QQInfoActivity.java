/*
 * Runs a QQ login through the Tencent SDK, then makes a second SDK request for the user's profile,
 * and reports only the profile to LoginCallbackHolder's callback. The login result returns through
 * onActivityResult to QQInfoLoginListener. On success, that listener loads the token and openid
 * into the shared tencent instance and requests UserInfo with userInfoListener. In either stage,
 * an error, a cancel or a non-JSON response reports null, while a profile response reports a
 * Bundle with nickname and figureurl_qq_2. Each final path releases the SDK and finishes the
 * activity.
 */
package com.velreren.android.ticket.passport.sdklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQInfoActivity extends Activity {
	private Tencent tencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startLogin();
	}

	public void startLogin() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		tencent.login(this, "all", new QQInfoLoginListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		tencent.onActivityResult(requestCode, resultCode, data);
	}


	private class QQInfoLoginListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if ((null == response) || !(response instanceof JSONObject)) {
				LoginCallbackHolder.getInstance().callback.onResult(null);
				tencent.releaseResource();
				finish();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// The token and openid must be set on tencent before getQQToken is read, because the
			// UserInfo request is built from that token; appending an empty string leaves
			// expires_in a String.
			tencent.setAccessToken(jsonResponse.optString("access_token"), jsonResponse.optString("expires_in") + "");
			tencent.setOpenId(jsonResponse.optString("openid"));
			UserInfo info = new UserInfo(QQInfoActivity.this,
					tencent.getQQToken());
			// This path calls no callback and no finish; the activity stays open until
			// userInfoListener reports.
			info.getUserInfo(userInfoListener);
		}

		@Override
		public void onError(UiError e) {
			LoginCallbackHolder.getInstance().callback.onResult(null);
			tencent.releaseResource();
			finish();
		}

		@Override
		public void onCancel() {
			LoginCallbackHolder.getInstance().callback.onResult(null);
			tencent.releaseResource();
			finish();
		}
	}

	private IUiListener userInfoListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			if ((null == response) || !(response instanceof JSONObject)) {
				LoginCallbackHolder.getInstance().callback.onResult(null);
				tencent.releaseResource();
				finish();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			Bundle argument = new Bundle();
			argument.putString("nickname", jsonResponse.optString("nickname"));
			argument.putString("figureurl_qq_2", jsonResponse.optString("figureurl_qq_2"));
			LoginCallbackHolder.getInstance().callback.onResult(argument);
			tencent.releaseResource();
			finish();
		}

		@Override
		public void onError(UiError uiError) {
			LoginCallbackHolder.getInstance().callback.onResult(null);
			tencent.releaseResource();
			finish();
		}

		@Override
		public void onCancel() {
			LoginCallbackHolder.getInstance().callback.onResult(null);
			tencent.releaseResource();
			finish();
		}
	};
}
