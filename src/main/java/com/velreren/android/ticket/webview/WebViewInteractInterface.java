/*
 * Bridge object whose @JavascriptInterface methods let page scripts call into the app for payment,
 * login, opening pages, closing the activity, toasts, analytics, sharing and title-bar control. It
 * keeps state across calls: the order id from the last pay call, used later by
 * sendPayResultBroadCast, and the share data set by h5ShareInfo, read through getShareInfoData.
 * getKey and getSign return an empty string unless the presenter reports a whitelisted page.
 */
package com.velreren.android.ticket.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.eventbean.PlusCardPaySuccessBean;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.bean.ShareInfoItemData;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.utils.ShareHelper;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.PayUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class WebViewInteractInterface {

	public static final String TAG = "WebViewInteractInterface";

	private WebView mWebView;
	private Activity mContext;
	private WebViewPresenter mWebViewPresenter;
	/**
	 * Order id from the latest pay call; while it is null or empty, sendPayResultBroadCast posts
	 * nothing.
	 */
	private String mOrderId;

    public ShareInfoItemData getShareInfoData() {
        return mShareInfoData;
    }

	/**
	 * Null until a page calls h5ShareInfo; each call replaces it with a new object, so fields an
	 * overload does not set keep a new object's defaults.
	 */
	private ShareInfoItemData mShareInfoData;

	public WebViewInteractInterface(WebView webView, Activity context,WebViewPresenter webViewPresenter) {
		mWebView = webView;
		mContext = context;
		mWebViewPresenter = webViewPresenter;
	}

	@JavascriptInterface
	public void pay(String orderId){
		TicketLogger.logDebug(TAG, "webview pay orderId:" + orderId);
		mOrderId = orderId;
		PayUtils.startCashier(mContext, orderId);
	}

    public void loginStatusChanged(){
		mWebView.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@JavascriptInterface
	public String getCommonParams(){
		// buildJsonParams runs twice, once for the log and once for the returned value.
		TicketLogger.logDebug(TAG, "webview getCommonParams:" + ApiParams.buildJsonParams(mContext));
		return ApiParams.buildJsonParams(mContext);
	}

	@JavascriptInterface
	public boolean isLogin(){
		TicketLogger.logDebug(TAG, "webview isLogin:" + PassportUtil2.isLogin());
		return PassportUtil2.isLogin();
	}

	@JavascriptInterface
	public void login(){
		PassportUtil2.startLogin(mContext);
	}

	@JavascriptInterface
	public void loadUrl(String url) {
		TicketLogger.logDebug(TAG,"loadUrl:" + url);
		// Opens a new WebViewActivity with page type qymweb rather than navigating this WebView.
		WebViewActivity.openUrl(mContext, url,"qymweb");
	}

	@JavascriptInterface
	public void finish() {
		mContext.finish();
	}

	@JavascriptInterface
	public String getH5Host(){
		TicketLogger.logDebug(TAG,"getH5Host:" + AppConfig.serverUrl);
		return AppConfig.serverUrl;
	}

	@JavascriptInterface
	public String  getKey(){
		if (!mWebViewPresenter.isWhiteListPage()) {
			return "";
		}
		return ApiParams.appKey;
	}

	@JavascriptInterface
	public String getSign(String base) {
		TicketLogger.logDebug(TAG,"getSign  " + base);
		if (!mWebViewPresenter.isWhiteListPage()) {
			return "";
		}
		// TreeMap sorts the keys, so the signature does not depend on the order of the pairs in
		// base. Example: "b:2|a:1|c:" gives {a=1, b=2, c=""}.
		TreeMap<String, String> requestParams = new TreeMap<String, String>();
		if(!TextUtils.isEmpty(base)) {
			if(base.contains("|")){
				String[] baseArray = base.split("\\|");
				for(int i =0; i< baseArray.length; i++){
					String[] baseArrayItem = baseArray[i].split(":");
					// A pair without a colon gets an empty value, text after a second colon is
					// dropped, and a repeated key keeps its last value.
					requestParams.put(baseArrayItem[0], baseArrayItem.length > 1 ? baseArrayItem[1] : "");
				}
			} else {
				String[] baseArrayItem = base.split(":");
				requestParams.put(baseArrayItem[0], baseArrayItem.length > 1 ? baseArrayItem[1] : "");
			}
		}
		return generateSign(requestParams);
	}

	private String generateSign(TreeMap<String, String> requestParams) {
		String sign = "";
		// An empty map, from a null or empty base, yields an empty sign.
		if(requestParams != null && requestParams.size() !=0) {
			StringBuffer base = new StringBuffer();
			for (Map.Entry<String, String> entry : requestParams.entrySet()) {
				// Blank values are skipped with their keys, so for {a=1, b=2, c=""} the base is
				// "a1b2".
				if (!StringUtils2.isBlank(entry.getValue())) {
					base.append(entry.getKey()).append(entry.getValue());
				}
			}
			// Locale.ROOT keeps the uppercasing the same on every device language. The "a1b2"
			// example becomes "A1B2" and is signed as sha1(appKey + "A1B2" + appKey).
			String baseString = base.toString().toUpperCase(Locale.ROOT);
			TicketLogger.logDebug(TAG, "base:" + baseString);
			sign = StringUtils2.sha1(ApiParams.appKey + baseString + ApiParams.appKey);
			TicketLogger.logDebug(TAG, "generateSign:" + sign);
		}
		return sign;
	}

	@JavascriptInterface
	public void setPageType(String pagetype){
		TicketLogger.logDebug(TAG, "setPageType:"+pagetype);
		if(mWebViewPresenter != null) {
			mWebViewPresenter.switchPageType(pagetype);
		}
	}

	@JavascriptInterface
	public void toast(String text){
		ToastUtils2.showShortToast(mContext,text);
	}

	/**
	 * Not exposed to scripts; posts the result state with the stored order id on the default
	 * EventBus.
	 */
	public void sendPayResultBroadCast(int resultState){
		if(!TextUtils.isEmpty(mOrderId)) {
            EventBus.getDefault().post(new PlusCardPaySuccessBean(mOrderId, resultState));
        }
	}

	@JavascriptInterface
	public void setPingbackData(String s1,String s2,String s3){
		// The page's three values fill the first three slots, and the last three are empty
		// strings.
		PingbackSender.getInstance().reportBlockClick(mContext, new String[]{s1,s2,s3,"","",""});
	}
	@JavascriptInterface
	public void h5Share(String title, String info, String url, String picUrl) {
		// The single info text fills all four share text slots.
		ShareHelper.shareWebpageDetailed(mContext, title, info, info, info, info, picUrl, url, null);
	}

	@JavascriptInterface
	public void h5Share(String title, String wxInfo, String wxFriendInfo, String wbInfo, String extraInfo, String url, String picUrl) {
		ShareHelper.shareWebpageDetailed(mContext, title, wxInfo, wxFriendInfo, wbInfo, extraInfo, picUrl, url, null);
	}

	@JavascriptInterface
	public void h5ShareInfo(String wxTitle, String wxInfo, String url, String picUrl){
		mShareInfoData = new ShareInfoItemData();
		mShareInfoData.wxTitle = wxTitle;
		mShareInfoData.wxInfo = wxInfo;
		mShareInfoData.picUrl = picUrl;
		mShareInfoData.url = url;
	}

	@JavascriptInterface
	public void h5ShareInfo(String wxTitle, String wxInfo, String wxFriendInfo, String wbInfo, String picUrl, String url){
		mShareInfoData = new ShareInfoItemData();
		mShareInfoData.wxTitle = wxTitle;
		mShareInfoData.wxInfo = wxInfo;
		mShareInfoData.wxFriendInfo = wxFriendInfo;
		mShareInfoData.wbInfo = wbInfo;
		mShareInfoData.picUrl = picUrl;
		mShareInfoData.url = url;
	}

	@JavascriptInterface
	public void showShareButton(boolean show){
		if(mWebViewPresenter != null) {
			// Ignored when no presenter was given.
			mWebViewPresenter.setTitleBarVisible(show);
		}
	}

}
