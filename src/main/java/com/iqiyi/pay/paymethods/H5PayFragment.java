/*
 * Shows a payment page in a WebView and turns its completion redirect into a pay result. The type
 * argument decides how data is loaded: 1 treats it as an address, 2 as inline HTML, and any other
 * value leaves the view blank. The client catches every navigation: links with the iqiyi-phone
 * scheme end the flow through handlePayScheme, and all others are loaded in the same view. A
 * loading overlay follows page start and finish, load errors replace the page with an error text,
 * and back closes the activity.
 */
package com.iqiyi.pay.paymethods;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.basepay.log.ErrorLogger;
import com.iqiyi.basepay.webview.WebViewHelper;
import com.iqiyi.pay.common.controller.PayTaskController;
import com.iqiyi.pay.vip.fragments.VipBaseFragment;

import org.velreren.android.video.pay.R;

public class H5PayFragment extends VipBaseFragment {
    private int type;
    private String data;
    private WebView webView;
    private TextView errorText;
    /**
     * Compared with "302" in handlePayScheme to choose between a plain finished notice and a
     * result read from the redirect.
     */
    private String payType; 
    private RelativeLayout loadingView=null;

    public static H5PayFragment newInstance(String payType, int type, String data) {
        H5PayFragment fragment = new H5PayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payType", payType);
        bundle.putInt("type", type);
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_vip_h5_fragment, container,false);
    }

    // Sets up the web view and loads either the url or the html data.
    private void showPaySuccessToast() {
        // Views are found through the activity rather than through the fragment's own view.
        webView =  (WebView) getActivity().findViewById(R.id.webview_baifubao);
        errorText =  (TextView) getActivity().findViewById(R.id.text_loading);
        loadingView = (RelativeLayout) getActivity().findViewById(R.id.loadingview);
        // Types other than 1 and 2 return here, so no settings, user agent or client are applied.
        if(type == 1) {
            webView.loadUrl(data);
            VdsAgent.loadUrl((View) webView, data);
        } else if (type == 2){
            webView.loadData(data, "text/html","utf-8");
            VdsAgent.loadData((View) webView, data, "text/html", "utf-8");
        } else {
            return;
        }

        // open js
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // allow file access, don't save passwords or form data
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        // zoom out to fit the page width
        settings.setLoadWithOverviewMode(true);

        // scrollbars drawn over the content
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // get the focus
        webView.requestFocusFromTouch();

        appendUserAgent();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ErrorLogger.log("H5PayFragment", "shouldOverrideUrlLoading = ", url);
                // Both branches return true, so the WebView never navigates on its own; ordinary
                // links are loaded again explicitly in the same view.
                Uri uri=Uri.parse(url);
                if("iqiyi-phone".equals(uri.getScheme())){
                    handlePayScheme(uri);
                }
                else {
                    view.loadUrl(url);
                    VdsAgent.loadUrl((View) view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ErrorLogger.log("H5PayFragment", "onPageStarted = ", url);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ErrorLogger.log("H5PayFragment", "onPageFinished = ", url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ErrorLogger.log("H5PayFragment", "onReceivedError = ", failingUrl, "errcode:",errorCode, " des:", description);
                // The error text replaces the page: loading stops and the WebView is hidden, and
                // nothing in this class makes it visible again.
                errorText.setText(getString(R.string.toast_account_vip_net_failure));
                errorText.setVisibility(View.VISIBLE);
                view.stopLoading();
                view.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                WebViewHelper.handleSslError(getActivity(), handler);
            }
        });

    }
    private void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
    }
    private void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // readArguments must run before showPaySuccessToast, because the load reads type and data.
        WebViewHelper.init(payActivity);
        super.onViewCreated(view, savedInstanceState);

        readArguments();
        showPaySuccessToast();
    }


    private void readArguments() {
        // getArguments() is expected to be non-null, as newInstance sets it; a missing type reads
        // as 0 and loads nothing.
        type = getArguments().getInt("type", 0);
        data = getArguments().getString("data");
        payType=getArguments().getString("payType");
    }

    private void handlePayScheme(Uri uri){
        if(uri!=null &&"iqiyi-phone".equals(uri.getScheme())){
            // For pay type "302", any iqiyi-phone redirect is reported as finished with true. For
            // other pay types, success is reported only when payresult equals A00000, using
            // orderId or an empty string. In both cases the activity closes; for example,
            // payresult=A00000&orderId=123 reports success for 123, while a missing payresult only
            // closes.
            if(payType.equals("302")) {
                PayTaskController.notifyPayFinished(Boolean.valueOf(true));
                getActivity().finish();
            }else {
                String  orderId=uri.getQueryParameter("orderId");
                if("A00000".equals(uri.getQueryParameter("payresult"))){
                     PayTaskController.notifyPaySuccess(orderId==null? "" : orderId);
                }
                getActivity().finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the hosting activity directly rather than stepping back through the page
        // history.
        finishActivity();
    }

    @Override
    public boolean interceptBack() {
        return true;
    }
    private void finishActivity() {
        getActivity().finish();
    }
    private void appendUserAgent(){
        // The constant, with its underscores turned into dots, is compared with the running
        // package to pick one of the two app tags; that tag and the installed version name are
        // then appended to the WebView's existing user agent.
        String appname = "com_velreren_video".replaceAll("_", ".");
        String app_name = "iqiyi";
        if(!getActivity().getPackageName().equals(appname)){
            app_name = "pps";
        }
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            String userAgent = webView.getSettings().getUserAgentString();
            userAgent += " IqiyiApp/" + app_name + " IqiyiVersion/" + versionName;
            webView.getSettings().setUserAgentString(userAgent);
        } catch (Throwable e) {
            // Any failure, such as missing package info, is logged and the user agent stays
            // unchanged.
            ErrorLogger.logException(e);
        }
    }
}
