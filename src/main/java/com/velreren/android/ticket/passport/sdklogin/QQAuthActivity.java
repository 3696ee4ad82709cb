/*
 * Runs a QQ login through the Tencent SDK as soon as the activity is created and hands the outcome
 * to the callback held by LoginCallbackHolder. onCreate calls startLogin, and the SDK reports back
 * through onActivityResult into QQAuthListener. Each listener branch delivers either a Bundle with
 * uid, access_token and expires_in or null, then releases the SDK and finishes.
 */
package com.velreren.android.ticket.passport.sdklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQAuthActivity extends Activity {
	private Tencent tencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startLogin();
	}

	public void startLogin() {
		// The tencent field is assigned only here, so onActivityResult depends on onCreate having
		// already run startLogin.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		tencent.login(this, "all", new QQAuthListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the returned result to the SDK so it can dispatch it to the listener given to
		// login.
		tencent.onActivityResult(requestCode, resultCode, data);
	}


	private class QQAuthListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if ((null == response) || !(response instanceof JSONObject)) {
				if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
					LoginCallbackHolder.getInstance().callback.onResult(null);
				}
				tencent.releaseResource();
				finish();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			Bundle argument = new Bundle();
			// The openid is stored under the key uid; optString does not throw when a key is
			// missing.
			argument.putString("uid", jsonResponse.optString("openid"));
			argument.putString("access_token", jsonResponse.optString("access_token"));
			argument.putString("expires_in", jsonResponse.optString("expires_in"));
			LoginCallbackHolder.getInstance().callback.onResult(argument);
			tencent.releaseResource();
			finish();
		}

		@Override
		public void onError(UiError e) {
			if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
				LoginCallbackHolder.getInstance().callback.onResult(null);
			}
			tencent.releaseResource();
			finish();
		}

		@Override
		public void onCancel() {
			if (LoginCallbackHolder.getInstance() != null && LoginCallbackHolder.getInstance().callback != null) {
				LoginCallbackHolder.getInstance().callback.onResult(null);
			}
			tencent.releaseResource();
			finish();
		}
	}
}
