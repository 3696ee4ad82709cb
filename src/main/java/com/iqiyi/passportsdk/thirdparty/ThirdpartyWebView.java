/*
 * A WebView that runs a third-party sign-in or account link through web pages and finishes it with
 * native requests. login and bind load the start page and record the type.
 * shouldOverrideUrlLoading watches every navigation: a callback URL near the start of the address
 * is re-fetched with the view's cookies, and its reply is parsed and passed to the login or bind
 * callback. Other URLs load in the view itself. The matching callback setter must be called before
 * a callback URL is reached, or the getter throws.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.external.http.IParser;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.parser.SNSBindParser;
import com.iqiyi.passportsdk.thirdparty.parser.SNSLoginParser;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class ThirdpartyWebView extends EzWebView {
    private static final String TAG = "ThirdpartyWebView--->";

    /**
     * Last type passed to login; reused when a login callback returns P01119.
     */
    private int mLoginType;
    /**
     * Last type passed to bind; SNSBindParser needs it to read the link reply.
     */
    private int bind_type;
    private ThirdpartyLoginCallback thirdpartyLoginCallback;
    private ThirdpartyBindCallback thirdpartyBindCallback;

    public ThirdpartyWebView(Context context) {
        super(context);
        initial();
    }


    public ThirdpartyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public ThirdpartyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    /**
     * Every constructor calls this, so each instance gets the intercepting WebViewClient below.
     */
    private void initial() {
        setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never loads a URL by itself; the branches below
            // choose a native fetch or an explicit load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                //登录成功，处理授权cookie
                if (containsUrl(url, "passport.iqiyi.com/apis/thirdparty/callback.action")
                        || containsUrl(url, "passport.pps.tv/apis/thirdparty/pps_oauth_callback.action")
                        || containsUrl(url, "passport.iqiyi.com/apis/thirdparty/facebook_callback.action")
                        || containsUrl(url, "passport.iqiyi.com/oauth/callback.php")
                        || containsUrl(url, "i.pps.tv/oauth/iqiyi_oauth_callback.php")
                        || containsUrl(url, "passport.iqiyi.com/oauth/closepage.php")) {

                    // Runs before the request starts; getThirdpartyLoginCallback throws
                    // NullPointerException here if no login callback was set.
                    getThirdpartyLoginCallback().beforeLogin();
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The page cookies for this URL become the Cookie header of the native
                    // request, with empty text as the fallback passed to toStr.
                    headers.put("Cookie", PsdkUtils.toStr(CookieManager.getInstance().getCookie(url), ""));
                    HttpRequest request = HttpRequest.create(String.class)
                            .url(CommonParams.appendAppVersion(url))
                            .headers(headers)
                            .parser(new StringParser())
                            .maxRetry(1)
                            .disableAddOtherParams()
                            .callback(new ICallback<String>() {

                                @Override
                                public void onSuccess(String response) {
                                    SNSLoginParser parser = new SNSLoginParser();
                                    UserInfo.LoginResponse loginResponse = parser.parse(response);
                                    // P01119 restarts the whole web flow by posting the login form
                                    // again with mLoginType.
                                    if ("P01119".equals(loginResponse.code)) {

                                        login(mLoginType);
                                    } else {
                                        ThirdpartyLogin.handleResponse(loginResponse.code, loginResponse.msg, getThirdpartyLoginCallback());
                                    }
                                }

                                @Override
                                public void onFailed(Object object) {
                                    getThirdpartyLoginCallback().onFailed();
                                }
                            });

                    Passport.getHttpProxy().request(request);
                } else if (containsUrl(url, "passport.iqiyi.com/sns/oauthcallback.php")) {
                    getThirdpartyBindCallback().onBefore();
                    Hashtable<String, String> headers = new Hashtable<String, String>();
                    headers.put("Cookie", PsdkUtils.toStr(CookieManager.getInstance().getCookie(url), ""));
                    HttpRequest request = HttpRequest.create(String.class)
                            .url(url)
                            .headers(headers)
                            .parser(new StringParser())
                            .maxRetry(1)
                            .disableAddOtherParams()
                            .callback(new ICallback<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    SNSBindParser parser = new SNSBindParser();
                                    // bind_type must still hold the value from the bind call that
                                    // opened this page.
                                    String code = parser.parse(bind_type, response);
                                    if ("A00000".equals(code)) {
                                        getThirdpartyBindCallback().onSuccess();
                                    } else {
                                        getThirdpartyBindCallback().onFailed();
                                    }
                                }

                                @Override
                                public void onFailed(Object object) {
                                    getThirdpartyBindCallback().onFailed();
                                }
                            });

                    Passport.getHttpProxy().request(request);
                } else {
                    // Any other URL is loaded into this view; an exception is only logged.
                    try {
                        view.loadUrl(url);
                        // The same URL is also handed to VdsAgent.loadUrl, as bind does after its
                        // own load.
                        VdsAgent.loadUrl((View) view, url);
                    } catch (Exception e) {
                        PassportLog.d(TAG, e.getMessage());

                    }
                }
                // 返回true则表示拦截url, 返回false表示不拦截
                return true;
            }
        });

    }

    private boolean containsUrl(String src, String dest) {
        int index = src.indexOf(dest);
        return index >= 0 && index < 10;
    }

    /**
     * Posts the login form in this view and keeps loginType for a later P01119 restart;
     * LoginFlow's login state is reset first.
     */
    public void login(int loginType) {
        this.mLoginType = loginType;
        LoginFlow.get().resetLoginState();
        String postData;
        // 28: facebook登录
        if (loginType == 28) {
            // Type 28 posts to its own action without isapp or type; every other value goes to the
            // mobile action with type set to loginType. Both bodies carry an encoded envinfo plus
            // verifyPhone=1 and is_reg_confirm=1.
            postData = "app_version="
                    + PsdkUtils.getVersionName(Passport.getApplicationContext()) + "&envinfo="
                    + PsdkUtils.encoding(Passport.getter().getEnvinfo()) + "&verifyPhone=1&is_reg_confirm=1";
            try {
                String url = "https://passport.iqiyi.com/apis/thirdparty/facebook_login.action";
                // appendForPostDataH5 adds the shared parameters before the form is encoded as
                // UTF-8; Java platforms must support UTF-8, so the catch does not fire in
                // practice.
                postUrl(url, CommonParams.appendForPostDataH5(postData).getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                PassportLog.d(TAG, e.getMessage());
            }
        } else {
            postData = "isapp=1&type=" + loginType + "&app_version="
                    + PsdkUtils.getVersionName(Passport.getApplicationContext()) + "&envinfo="
                    + PsdkUtils.encoding(Passport.getter().getEnvinfo()) + "&verifyPhone=1&is_reg_confirm=1";
            try {
                String url = "https://passport.iqiyi.com/apis/thirdparty/mobile_login.action";
                postUrl(url, CommonParams.appendForPostDataH5(postData).getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                PassportLog.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Loads the link page as a GET with the current authcookie in the query; bindType is kept so
     * the later callback reply can be parsed.
     */
    public void bind(int bindType) {
        bind_type = bindType;
        String postData = "https://passport.iqiyi.com/apis/thirdparty/oauth_bind.action?isapp=1&source=" + bindType + "&authcookie="
                + PassportUtil.getAuthcookie();
        String url = CommonParams.appendForGetH5(postData);
        loadUrl(url);
        VdsAgent.loadUrl((View) this, url);
    }

    /**
     * Throws NullPointerException rather than returning null; the navigation handler calls this
     * for each login callback URL.
     */
    public ThirdpartyLoginCallback getThirdpartyLoginCallback() {
        if (thirdpartyLoginCallback == null) {
            throw new NullPointerException("must call thirdpartyWebView.setThirdpartyLoginCallback");
        }
        return thirdpartyLoginCallback;
    }

    public void setThirdpartyBindCallback(ThirdpartyBindCallback thirdpartyBindCallback) {
        this.thirdpartyBindCallback = thirdpartyBindCallback;
    }

    /**
     * Same rule as the login getter, for the link flow.
     */
    public ThirdpartyBindCallback getThirdpartyBindCallback() {
        if (thirdpartyBindCallback == null) {
            throw new NullPointerException("must call thirdpartyWebView.setThirdpartyBindCallback");
        }
        return thirdpartyBindCallback;
    }

    public void setThirdpartyLoginCallback(ThirdpartyLoginCallback thirdpartyLoginCallback) {
        this.thirdpartyLoginCallback = thirdpartyLoginCallback;
    }

    /**
     * Turns the parsed JSON reply back into text, so SNSLoginParser and SNSBindParser can each
     * parse it again.
     */
    private class StringParser implements IParser<String> {
        @Override
        public String parse(JSONObject jsonObject) {
            return jsonObject.toString();
        }
    }

}
