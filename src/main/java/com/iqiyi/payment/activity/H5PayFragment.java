/*
 * Shows a payment page in a WebView and turns its outcome into a result for PayManager.
 * onViewCreated reads the pay type and URL ("data") from the arguments. initWebView then finds
 * views in the host activity, sets a cookie for types "310" and "312", loads the URL and installs
 * a client that keeps every navigation inside this view. When a navigation uses the "iqiyi-phone"
 * scheme, handlePayResult dispatches a result and finishes the activity; pressing back finishes it
 * without dispatching anything.
 */
package com.iqiyi.payment.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.webview.WebViewHelper;
import com.iqiyi.payment.interceptor.PayManager;
import com.iqiyi.payment.res.PayIdRes;
import com.iqiyi.payment.res.PayLayoutRes;
import com.iqiyi.payment.res.PayStringRes;

public class H5PayFragment extends PayBaseFragment {
    private String data = null;
    private TextView loadingText;
    private RelativeLayout loadingView = null;
    private String payType;
    private WebView webView;

    public static H5PayFragment newInstance(String payType, String data) {
        H5PayFragment fragment = new H5PayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payType", payType);
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(PayLayoutRes.p_vip_h5_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WebViewHelper.init(this.payActivity);
        super.onViewCreated(view, savedInstanceState);
        this.data = getArguments().getString("data");
        this.payType = getArguments().getString("payType");
        initWebView();
    }

    @Override
    public boolean interceptsBackPress() {
        return true;
    }

    @Override
    public void onBackIntercepted() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void initWebView() {
        // These views are looked up through the activity rather than the fragment's own view, so
        // their ids must be reachable from the activity's window when this runs.
        this.loadingText = (TextView) getActivity().findViewById(PayIdRes.text_loading);
        this.loadingView = (RelativeLayout) getActivity().findViewById(PayIdRes.loadingview);
        // The cookie is set before the first loadUrl so that the initial request can carry it.
        if (needsCookieSync()) {
            syncCookies(this.data);
        }
        this.webView = (WebView) getActivity().findViewById(PayIdRes.webview_baifubao);
        this.webView.loadUrl(this.data);
        // Each loadUrl call is mirrored to VdsAgent with the same URL.
        VdsAgent.loadUrl((View) this.webView, this.data);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setLoadWithOverviewMode(true);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.requestFocusFromTouch();
        appendUserAgent();
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PayLog.log("H5PayFragment", "shouldOverrideUrlLoading = ", url);
                Uri uri = Uri.parse(url);
                if ("iqiyi-phone".equals(uri.getScheme())) {
                    H5PayFragment.this.handlePayResult(uri);
                } else {
                    view.loadUrl(url);
                    VdsAgent.loadUrl((View) view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading view is shown on each page start and hidden on each finish, so it
                // also covers redirects.
                H5PayFragment.this.loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                H5PayFragment.this.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error, the loading text switches to the network-failure message and
                // the WebView is stopped and hidden, leaving only that message visible.
                H5PayFragment.this.loadingText.setText(H5PayFragment.this.getString(PayStringRes.toast_account_vip_net_failure));
                H5PayFragment.this.loadingText.setVisibility(View.VISIBLE);
                view.stopLoading();
                view.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The choice to proceed or cancel is left to WebViewHelper.handleSslError, which
                // receives the activity and the handler; super is not called.
                WebViewHelper.handleSslError(H5PayFragment.this.getActivity(), handler);
            }
        });
    }

    private void handlePayResult(Uri uri) {
        if (uri != null && "iqiyi-phone".equals(uri.getScheme())) {
            // For pay type "302" the query is ignored and Boolean true is dispatched.
            if ("302".equals(this.payType)) {
                PayManager.dispatch(Boolean.valueOf(true));
            } else {
                String orderId = uri.getQueryParameter("orderId");
                String payResult = uri.getQueryParameter("payresult");
                String orderCode = uri.getQueryParameter("orderCode");
                if ("A00000".equals(payResult)) {
                    if (orderId == null) {
                        orderId = orderCode;
                    }
                    PayManager.dispatch(orderId);
                } else {
                    PayManager.dispatch("");
                }
            }
            // The activity is finished after every result-scheme URL, whatever was dispatched.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    private void appendUserAgent() {
        // The partner tag takes its second value only when the running package equals the name
        // built by turning this string's underscores into dots.
        String realAppKey = "com_velreren_video".replaceAll("_", ".");
        String appPartner = "pps";
        if (getActivity().getPackageName().equals(realAppKey)) {
            appPartner = "iqiyi";
        }
        try {
            String appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            String oldUA = this.webView.getSettings().getUserAgentString();
            StringBuilder builder = new StringBuilder();
            // The new user agent is the existing one followed by an app token carrying the partner
            // tag and a version token carrying the app's versionName, separated by spaces. Any
            // failure, such as a missing package entry, is logged and leaves the user agent
            // unchanged.
            builder.append(oldUA).append(" ").append("IqiyiApp/").append(appPartner).append(" ").append("IqiyiVersion/").append(appVersion);
            this.webView.getSettings().setUserAgentString(builder.toString());
        } catch (Throwable e) {
            PayLog.log(e);
        }
    }

    private boolean needsCookieSync() {
        return "310".equals(this.payType) || "312".equals(this.payType);
    }

    private void syncCookies(String url) {
        // Below API 21, the CookieSyncManager must exist before CookieManager is used, and its
        // sync persists the cookie. From API 21 on, flush does that instead.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(getActivity());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie string set for the page URL is whatever BaseInfoUtils.getUserName returns.
        cookieManager.setCookie(url, BaseInfoUtils.getUserName());
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }
}
