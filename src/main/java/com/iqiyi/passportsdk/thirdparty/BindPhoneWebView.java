/*
 * A WebView for phone binding and new-device verification that exposes two JavaScript objects,
 * newDevice and bindPhone, through which the loaded page reports a bind result. Each report is
 * posted to the view's thread. There, a new-device success parses the returned login JSON and
 * hands it to LoginManager, and a bind-phone success marks the current user as bound and logs in
 * again with the stored auth cookie. In every path the optional BindResultListener hears the final
 * outcome.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

public class BindPhoneWebView extends EzWebView {

    public BindPhoneWebView(Context context) {
        super(context);
        // Every constructor registers the JavaScript objects, so whichever way the view is
        // inflated, the pages can reach them.
        addJS();
    }

    public BindPhoneWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJS();
    }

    public BindPhoneWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJS();
    }

    @SuppressLint("AddJavascriptInterface")
    private void addJS() {
        // The page reaches these objects as window.newDevice and window.bindPhone; both expose
        // bindResult(boolean, String).
        addJavascriptInterface(new NewDeviceInterface(), "newDevice");
        addJavascriptInterface(new BindPhoneInterface(), "bindPhone");
    }

    public void loadVerifyNewDevice() {
        String url = PassportUtil.getNewDeviceH5Url();
        loadUrl(url);
        // After loading, the same URL is also reported to VdsAgent, and this same pairing is used
        // in every load in these views.
        VdsAgent.loadUrl((View) this, url);
    }

    public void loadBindPhone() {
        String url = PassportUtil.getBindPhoneH5Url();
        loadUrl(url);
        VdsAgent.loadUrl((View) this, url);
    }

    public interface BindResultListener {
        void onBindResult(boolean success);
    }

    /**
     * Optional; when it is null, results are still processed but nobody is told of them.
     */
    private BindResultListener bindResultListener;

    public void setBindResultListener(BindResultListener bindResultListener) {
        this.bindResultListener = bindResultListener;
    }

    class NewDeviceInterface {
        @JavascriptInterface
        public void bindResult(final boolean success, final String resultJson) {
            // JavaScript interface methods are called off the main thread, so the work is posted
            // to run on the view's own thread before it touches user state or listeners.
            post(new Runnable() {
                @Override
                public void run() {
                    // Results are ignored when the current page's host differs from the host of
                    // the first URL loaded into this view.
                    if (!isOpenedPage()) {
                        return;
                    }
                    if (success) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultJson);
                            // If the parse returns null, the failure is reported and
                            // onGetUserInfoAndPhone is never called.
                            UserInfo.LoginResponse loginResponse = new LoginResponseParser(1).parse(jsonObject);
                            if (loginResponse == null) {
                                if (bindResultListener != null) {
                                    bindResultListener.onBindResult(false);
                                }
                                return;
                            }
                            // Supplies the area code and phone that LoginFlow stored for the
                            // new-device flow, together with the parsed response.
                            LoginManager.getInstance().onGetUserInfoAndPhone(loginResponse, LoginFlow.get().getNewdevice_areaCode(), LoginFlow.get().getNewdevice_phone(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (bindResultListener != null) {
                                bindResultListener.onBindResult(false);
                            }
                            return;
                        }
                    }
                    // Reached for a failed result straight away, and for a success only after the
                    // login response was handed to LoginManager without error.
                    if (bindResultListener != null) {
                        bindResultListener.onBindResult(success);
                    }
                }
            });
        }
    }

    class BindPhoneInterface {
        @JavascriptInterface
        public void bindResult(final boolean success, final String resp) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // On success the current user's bind_type is set to "3", then a fresh
                        // login is made with the stored auth cookie, with no callback, to refresh
                        // the account.
                        Passport.getCurrentUser().getLoginResponse().bind_type = "3";
                        Passport.loginByAuth(PassportUtil.getAuthcookie(), null);
                    }
                    if (bindResultListener != null) {
                        bindResultListener.onBindResult(success);
                    }
                }
            });
        }
    }

}
