/*
 * Runs a Weibo client SSO login as soon as the activity is created and passes the result to
 * LoginCallbackHolder's callback. startLogin registers the app with the Weibo SDK, creates the
 * SsoHandler and starts authorization. The client's answer returns through onActivityResult, which
 * hands it to the handler so that WbLoginListener fires. Success sends the token's Bundle, a
 * cancel or failure sends null, and each path finishes the activity.
 */
package com.velreren.android.ticket.passport.sdklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WbAuthActivity extends Activity {

    private SsoHandler ssoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLogin();
    }

    private void startLogin() {
        // The AuthInfo carries the app key, the redirect address and the comma-separated
        // permission scopes requested from the user.
        WbSdk.install(this, new AuthInfo(this, "", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
                + "invitation_write"));
        ssoHandler = new SsoHandler(this);
        ssoHandler.authorizeClientSso(new WbLoginListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private class WbLoginListener implements WbAuthListener {

        @Override
        public void onSuccess(Oauth2AccessToken token) {
            // The Bundle comes straight from the token, so its keys are whatever Oauth2AccessToken
            // puts there, not keys built here.
            Bundle argument = token.getBundle();
            LoginCallbackHolder.getInstance().callback.onResult(argument);
            finish();
        }

        @Override
        public void cancel() {
            LoginCallbackHolder.getInstance().callback.onResult(null);
            finish();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            LoginCallbackHolder.getInstance().callback.onResult(null);
            finish();
        }
    }
}
