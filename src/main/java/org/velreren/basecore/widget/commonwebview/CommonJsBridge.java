/*
 * Uses mActivity as its context and mCommonWebViewNew as the host page. Both can be null, so each
 * method checks the one it needs and does nothing when it is missing. Most replies go back through
 * callJsMethod with the command type, a result of 1 or 0, an optional message and optional JSON
 * data. Package checks share isInstalled and installedResult. Scheme URLs go through
 * ActivityRouter, while http(s) links and requested pages load in the host page.
 */
package org.velreren.basecore.widget.commonwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.iqiyi.f.b.b_2;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.DeviceId;
import org.velreren.video.router.callback.IRouteCallBack;
import org.velreren.video.router.router.ActivityRouter;

/**
 * The app's page bridge, which its WebDelegate hands to each page: page navigation, title, menu, close,
 * login and routes go to the host page and the scheme router; app checks and opens go to the
 * package manager. Commands for services this app doesn't have (voice search, vendor app stores,
 * plugins, ad pingbacks, gyroscope, player) answer the page with result 0.
 */
public class CommonJsBridge extends AbsCommonJsBridge {

    /**
     * Route the router opens for the page's login command.
     */
    static final String ROUTE_LOGIN = "iqiyi://router/passport";

    private Activity activity() {
        // Null when the context is not an Activity, so closing does nothing then.
        return mActivity instanceof Activity ? (Activity) mActivity : null;
    }

    private void unsupported(String type) {
        // Answers with result 0 and the message "unsupported" under the command's own type.
        callJsMethod(type, 0, "unsupported", null);
    }

    @Override
    protected void updateUserAuthCookie(JSONObject jsonObject) {
        if (jsonObject != null && mCommonWebViewNew != null) {
            // optString gives "" when authcookie is missing, so the cookie is still set, with an
            // empty value, for the page's current URL.
            CookieManager.getInstance().setCookie(mCommonWebViewNew.getCurrentUrl(),
                    "P00001=" + jsonObject.optString("authcookie"));
        }
    }

    @Override
    protected void login(String login) {
        // The login argument is not used; every login request opens the same route.
        ActivityRouter.getInstance().start(mActivity, ROUTE_LOGIN);
    }

    @Override
    protected void charge(JSONObject jsonObject) {
        unsupported(JSBRIDGE_CHARGE);
    }

    @Override
    protected void scanQRCode() {
        unsupported(JSBRIDGE_SCAN_QRCODE);
    }

    @Override
    protected void uploadVideo(JSONObject jsonObject) {
        unsupported(JSBRIDGE_UPLOAD_VIDEO);
    }

    @Override
    protected void share(JSONObject jsonObject) {
        if (jsonObject == null || mCommonWebViewNew == null) {
            return;
        }
        // Missing fields become "" through optString. The block field goes to the host page along
        // with the item.
        WebViewShareItem item = new WebViewShareItem();
        item.setTitle(jsonObject.optString("title"));
        item.setDesc(jsonObject.optString("desc"));
        item.setLink(jsonObject.optString("link"));
        item.setImgUrl(jsonObject.optString("imgUrl"));
        mCommonWebViewNew.shareToThirdParty(item, jsonObject.optString("block"));
    }

    @Override
    protected void onShare(JSONObject jsonObject) {
        share(jsonObject);
    }

    @Override
    protected void loadPage(JSONObject jsonObject) {
        // The URL is read twice; an empty or missing url loads nothing and sends no reply.
        if (jsonObject != null && mCommonWebViewNew != null && !TextUtils.isEmpty(jsonObject.optString("url"))) {
            mCommonWebViewNew.loadUrl(jsonObject.optString("url"));
        }
    }

    @Override
    protected void showMenu(JSONObject jsonObject) {
        if (mCommonWebViewNew != null) {
            mCommonWebViewNew.showRightMenu();
        }
    }

    @Override
    protected void hideMenu(JSONObject jsonObject) {
        if (mCommonWebViewNew != null) {
            mCommonWebViewNew.hideRightMenu();
        }
    }

    @Override
    protected void closePage(JSONObject jsonObject) {
        handleClose();
    }

    @Override
    protected void handleCardClick(JSONObject jsonObject, JSONObject jsonObject1) {
        // Only the first JSON object is read, and its url is routed as it is.
        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("url"))) {
            ActivityRouter.getInstance().start(mActivity, jsonObject.optString("url"));
        }
    }

    @Override
    protected void syncData(JSONObject jsonObject) {
        // Echoes the page's own data back with result 1.
        callJsMethod(JSBRIDGE_SYNC_DATA, 1, null, jsonObject);
    }

    @Override
    protected void initPage() {
        callJsMethod(JSBRIDGE_INIT_PAGE, 1, null, null);
    }

    @Override
    protected void handleHttpRequest(String baseUrl) {
        // Goes to buildRequestUrl, which loads the base URL as it is.
        buildRequestUrl(baseUrl);
    }

    @Override
    protected void handleClose() {
        if (activity() != null) {
            activity().finish();
        }
    }

    /**
     * Pingbacks are not sent from this bridge.
     */
    @Override
    protected void sendShowPagePingback() {
    }

    @Override
    protected void sendShowSectionPingback(int index) {
    }

    @Override
    protected void setTitle(String title) {
        if (mCommonWebViewNew != null) {
            mCommonWebViewNew.setCustomNavigateTitle(title);
        }
    }

    @Override
    protected void buildRequestUrl(String baseUrl) {
        if (mCommonWebViewNew != null && !TextUtils.isEmpty(baseUrl)) {
            mCommonWebViewNew.loadUrl(baseUrl);
        }
    }

    @Override
    protected void getMarkIconUrl(String markId) {
    }

    @Override
    protected void dismissLoading() {
        if (mCommonWebViewNew != null) {
            mCommonWebViewNew.dismissLoadingView();
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which the catch turns into false.
            return mActivity != null && !TextUtils.isEmpty(packageName)
                    && mActivity.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private JSONObject installedResult(String packageName) {
        JSONObject data = new JSONObject();
        try {
            // The page gets {"installed": 1} or {"installed": 0}.
            data.put("installed", isInstalled(packageName) ? 1 : 0);
        } catch (JSONException e) {
            // not reached: the key is a constant
        }
        return data;
    }

    @Override
    protected void statusApp(JSONObject jsonObject) {
        String pkg = jsonObject == null ? null : jsonObject.optString("packageName");
        // The reply is always result 1; a missing package name just reports installed 0.
        callJsMethod(JSBRIDGE_STATUS_APP, 1, null, installedResult(pkg));
    }

    @Override
    protected void downloadApp(JSONObject jsonObject) {
        String url = jsonObject == null ? null : jsonObject.optString("url");
        if (mCommonWebViewNew != null && !TextUtils.isEmpty(url)) {
            // The host page is only given the URL. The result is 1 whenever the URL is non-empty,
            // even if the host page is null.
            mCommonWebViewNew.setDownLoadApkUrl(url);
        }
        callJsMethod(JSBRIDGE_DOWNLOAD_APP, TextUtils.isEmpty(url) ? 0 : 1, null, null);
    }

    @Override
    protected void openApp(JSONObject jsonObject) {
        String pkg = jsonObject == null ? null : jsonObject.optString("packageName");
        // getLaunchIntentForPackage gives null for an app that is missing or has no launcher
        // activity, and the page then gets result 0.
        Intent intent = mActivity == null || TextUtils.isEmpty(pkg) ? null
                : mActivity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            mActivity.startActivity(intent);
        }
        callJsMethod(JSBRIDGE_OPEN_APP, intent != null ? 1 : 0, null, null);
    }

    @Override
    protected void installApp(JSONObject jsonObject) {
        // Same path as downloadApp, so the reply goes under the download command's type.
        downloadApp(jsonObject);
    }

    @Override
    protected void statusPlugin(JSONObject jsonObject) {
        unsupported(JSBRIDGE_STATUS_PLUGIN);
    }

    @Override
    protected void downloadPlugin(JSONObject jsonObject) {
        unsupported(JSBRIDGE_DOWNLOAD_PLUGIN);
    }

    /** Opens url through the scheme router; an http(s) url opens in this page instead. */
    @Override
    public void openUrl(Context activityContext, String url, final b_2 callback) {
        // http and https links load in this page and report success at once, without going through
        // the router.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://")) && mCommonWebViewNew != null) {
            mCommonWebViewNew.loadUrl(url);
            callback.onSuccess(null);
            return;
        }
        ActivityRouter.getInstance().start(activityContext, url, new IRouteCallBack() {
            @Override
            public void notFound(Context context, String jumpUrl) {
                // The page's callback gets {"message": "not found"}.
                callback.onFail(message("not found"));
            }

            @Override
            public void beforeOpen(Context context, String jumpUrl) {
            }

            @Override
            public void afterOpen(Context context, String jumpUrl) {
                // Success is reported only after the router has opened the target.
                callback.onSuccess(null);
            }

            @Override
            public void error(Context context, String jumpUrl, Throwable e) {
                // String.valueOf turns a null exception message into "null", so the message field
                // is always set.
                callback.onFail(message(String.valueOf(e.getMessage())));
            }
        });
    }

    private static JSONObject message(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", msg);
        } catch (JSONException e) {
            // not reached: the key is a constant
        }
        return json;
    }

    @Override
    public void openBaiduVoice(WebView mWebView, Activity mActivity) {
        unsupported(JSBRIDGE_OPEN_VOICE_SEARCH);
    }

    @Override
    public void stopBaiduVoice() {
    }

    @Override
    public void isAPKExists(JSONObject jsObj) {
        String pkg = jsObj == null ? null : jsObj.optString("packageName");
        // Same installed check as statusApp, answered under its own command type.
        callJsMethod(JSBRIDGE_INQUIRE_APK_ISEXISTS, 1, null, installedResult(pkg));
    }

    @Override
    public void openOPPOAppStore(JSONObject jsonObject) {
        unsupported(JSBRIDGE_OPEN_OPPO_APPSTORE);
    }

    @Override
    public void clickSendPingback() {
    }

    @Override
    public void closeTimer() {
    }

    @Override
    public String getTauthcookieSwitch(Context context) {
        // Fixed answer "0"; no context or setting is read.
        return "0";
    }

    @Override
    public String getTauthCookie() {
        // Always empty; no cookie is looked up.
        return "";
    }

    @Override
    public void openPlayer(JSONObject jsObj) {
        unsupported(JSBRIDGE_OPEN_PLAYER);
    }

    @Override
    public void openGyroscope(JSONObject jsObj) {
        unsupported(JSBRIDGE_OPEN_GYROSCOPE);
    }

    @Override
    public void stopGyroscope() {
    }

    @Override
    public void addEventCalendar(JSONObject jsObj) {
        unsupported(JSBRIDGE_ADD_EVENT_CALENDAR);
    }

    @Override
    public void openCameraCaptureVideo(JSONObject jsObj) {
        unsupported(JSBRIDGE_OPEN_CAMERA_CAPTURE_VIDEO);
    }

    @Override
    public void getDeviceId() {
        JSONObject data = new JSONObject();
        try {
            // The page receives the id from DeviceId.getIQID under "deviceId", with result 1.
            data.put("deviceId", DeviceId.getIQID(mActivity));
        } catch (JSONException e) {
            // not reached: the key is a constant
        }
        callJsMethod(JSBRIDGE_GET_DEVICEID, 1, null, data);
    }

    @Override
    public void openVIVOAppStore(JSONObject jsObj) {
        unsupported(JSBRIDGE_OPEN_VIVO_APPSTORE);
    }

    @Override
    public void getCoordinates() {
        // Answered like the other unsupported commands, with result 0.
        unsupported(JSBRIDGE_GET_COORDINATES);
    }
}
