package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/** Stand-in for the Baidu SAPI sign-in SDK (a sign-in service, not served): no Baidu account can be signed in; its pages report that sign-in failed. */
public class SapiWebView extends WebView {

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    private AuthorizationListener authorizationListener;

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoNetworkView(View view) {
    }

    public void setTimeoutView(View view) {
    }

    public void setProgressBar(ProgressBar progressBar) {
    }

    public void setOnBackCallback(OnBackCallback callback) {
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    /**
     * The Baidu login page: not available, so the listener hears that sign-in failed.
     */
    public void loadLogin(int type) {
        fail();
    }

    public void loadIqiyiBindServer(String url) {
        fail();
    }

    /**
     * Opens the page with the extra parameters as request headers.
     */
    public void loadUrl(String url, Map<String, String> headers, List<NameValuePair> extraParams) {
        Map<String, String> all = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        if (extraParams != null) {
            for (NameValuePair pair : extraParams) {
                all.put(pair.getName(), pair.getValue());
            }
        }
        if (url != null) {
            loadUrl(url, all);
        }
    }

    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }

    private void fail() {
        if (authorizationListener != null) {
            authorizationListener.onFailed(-1, "Baidu sign-in is not available");
        }
    }
}
