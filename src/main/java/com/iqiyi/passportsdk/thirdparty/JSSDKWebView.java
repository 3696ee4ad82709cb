/*
 * A WebView that carries a JSON message bridge between a web page and the passport module. The
 * page calls IqiyiJsBridge.invoke with a JSON string that has a type field; the call is posted to
 * the view's thread and invokeJson dispatches on that type. Page initialisation and user sync act
 * only while isOpenedPage holds, whereas closing the page and setting the title go to the optional
 * uiCallback. Replies go back through callJsMethod, which loads a javascript: URL that calls
 * window.iqiyi.invoke with a type, result, msg and data object.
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
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class JSSDKWebView extends EzWebView {

    public static final String TAG = "JSSDKWebView";

    /**
     * The type strings the page sends in invoke; initPage and updateUserAuthCookie reply using the
     * same type.
     */
    public static final String JSBRIDGE_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    public static final String JSBRIDGE_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    public static final String JSBRIDGE_SYNC_USER = "JSBRIDGE_SYNC_USER";
    public static final String JSBRIDGE_SET_TITLE = "JSBRIDGE_SET_TITLE";

    /**
     * Sent back as response.result; only fail and success are used by this class.
     */
    private final int result_fail = 0;
    private final int result_sucess = 1;
    @SuppressWarnings("unused")
    private final int result_cancel = 2;

    public JSSDKWebView(Context context) {
        super(context);
        addJS();
    }

    public JSSDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJS();
    }

    public JSSDKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJS();
    }

    @SuppressLint("AddJavascriptInterface")
    private void addJS() {
        addJavascriptInterface(new IqiyiJsBridge(), "IqiyiJsBridge");
    }

    private class IqiyiJsBridge {

        @JavascriptInterface
        public void invoke(final String jsonStr) {
            // Bridge calls come in on a background thread, so the work is posted to the view's
            // thread before it reads user state or calls back into the page.
            post(new Runnable() {
                @Override
                public void run() {
                    invokeJson(jsonStr);
                }
            });
        }
    }

    private void invokeJson(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            PassportLog.d(TAG, "json error");
            return;
        }
        // A missing type comes back from optString as an empty string, so it is caught by the
        // empty check below.
        String type = jsonObject.optString("type");

        if (PsdkUtils.isEmpty(type)) {
            PassportLog.d(TAG, "type is empty");
        } else {
            PassportLog.d(TAG, "type = ", type);

            // Null when the message has no request object; each handler below must accept that.
            JSONObject jsonRequest = jsonObject.optJSONObject("request");
            // Any type not listed here is ignored without a reply.
            switch (type) {
                case JSBRIDGE_INIT_PAGE:
                    if (isOpenedPage())
                        initPage();
                    break;
                case JSBRIDGE_SYNC_USER:
                    if (isOpenedPage())
                        updateUserAuthCookie(jsonRequest);
                    break;
                case JSBRIDGE_CLOSE_PAGE:
                    if (uiCallback != null)
                        uiCallback.onClosePage(jsonRequest);
                    break;
                case JSBRIDGE_SET_TITLE:
                    // The title is read from the top-level title field, not from the request
                    // object.
                    if (uiCallback != null)
                        uiCallback.setTitle(jsonObject.optString("title"));
                    break;
            }

        }

    }

    /**
     * Always replies with success. When a user is logged in and has a login response, it adds
     * P00001 (the encrypted cookie), P00002 (the user data object) and P00003 (the user id). The
     * device and app fields are added in every case.
     */
    protected void initPage() {
        JSONObject js_jsonResponse = new JSONObject();
        JSONObject js_jsonData = new JSONObject();
        try {
            if (Passport.isLogin()) {
                UserInfo userInfo = Passport.getCurrentUser();
                UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
                if (loginResponse != null) {
                    js_jsonData.put("uid", loginResponse.getUserId());
                    js_jsonData.put("user_name", loginResponse.uname);
                    js_jsonData.put("email", loginResponse.email);
                    js_jsonData.put("nickname", loginResponse.uname);
                    js_jsonData.put("pru", loginResponse.getUserId());
                    js_jsonData.put("type", loginResponse.accountType);
                    js_jsonData.put("pnickname", loginResponse.uname);
                    // env is always sent as false.
                    js_jsonData.put("env", false);
                    js_jsonData.put("icon", loginResponse.icon);
                    js_jsonData.put("gender", loginResponse.gender);
                    js_jsonData.put("isvip", PassportUtil.isVipValid());
                    if (loginResponse.vip != null) {
                        // viplevel is added only when the login response has a vip object.
                        js_jsonData.put("viplevel", loginResponse.vip.level);
                    }
                    js_jsonResponse.put("P00001", loginResponse.cookie_qencry);
                    js_jsonResponse.put("P00002", js_jsonData);
                    js_jsonResponse.put("P00003", loginResponse.getUserId());
                }
            }
            // The type is pps or iqiyi, depending on which app package this runs in.
            js_jsonResponse.put("type", PsdkUtils.isPpsPackage(getContext()) ? "pps" : "iqiyi");
            js_jsonResponse.put("deviceId", Passport.getter().getQyidv2());
            js_jsonResponse.put("qyID", Passport.getter().getDeviceId());
            js_jsonResponse.put("dfp", Passport.getter().getDfp());
            js_jsonResponse.put("version", PsdkUtils.getVersionName(getContext()));
            js_jsonResponse.put("deviceType", "GPhone");

        } catch (JSONException e) {
            PassportLog.d(TAG, e.getMessage());
        }

        callJsMethod(JSBRIDGE_INIT_PAGE, result_sucess, null, js_jsonResponse);
    }

    protected void updateUserAuthCookie(JSONObject jsonObject) {
        PassportLog.d(TAG, "updateUserAuthCookie");

        // Reads the login state and writes the cookie through the passport module bridge rather
        // than Passport directly.
        ICommunication iCommunication = ModuleManager.getInstance().getPassportModule();
        // 100: query login state
        PassportExBean passportExBean = PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_ISLOGIN);
        boolean isLogin = (Boolean) iCommunication.getDataFromModule(passportExBean);
        // When no user is logged in, nothing is done and the page gets no reply.
        if (isLogin) {
            String authCookie = null;
            if (jsonObject != null)
                authCookie = jsonObject.optString("authcookie");

            // A null request and a missing or empty authcookie all end here, with a failure reply
            // that carries a message.
            if (PsdkUtils.isEmpty(authCookie)) {
                callJsMethod(JSBRIDGE_SYNC_USER, result_fail, "authcookie is null", null);
            } else {
                // 304: update authcookie
                PassportExBean passportExBeanCookie = PassportExBean.obtain(IPassportPrivateAciton.ACTION_PASSPORT_UPGRADE_AUTHCOOKIE);
                passportExBeanCookie.authcookie = authCookie;
                iCommunication.sendDataToModule(passportExBeanCookie);
                // After the new cookie is sent, the VIP suspend state is set back to normal before
                // success is reported.
                PassportUtil.setVipSuspendNormal();
                callJsMethod(JSBRIDGE_SYNC_USER, result_sucess, null, null);
            }
        }
    }

    /**
     * Builds the reply as {type, response: {result, msg, data}}. JSONObject.put with a null value
     * removes the key, so a null msg or data is simply left out. For example, a sync without a
     * cookie sends result 0, msg "authcookie is null" and no data key.
     */
    public void callJsMethod(String type, int result, String msg, JSONObject data) {
        JSONObject obj = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            response.put("result", result);
            response.put("msg", msg);
            response.put("data", data);
            obj.put("type", type);
            obj.put("response", response);
        } catch (JSONException e) {
            PassportLog.d(TAG, "callJsMethod error : " + e.getMessage());
            return;
        }
        // escape for the single-quoted JS string literal
        String js = "javascript:window.iqiyi.invoke('" + obj.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
        PassportLog.d(TAG, "callJsMethod : type = ", type);
        // Goes through EzWebView.loadUrl. A javascript: URL has no host, so it never replaces the
        // remembered host, and a null host stays null.
        loadUrl(js);
        VdsAgent.loadUrl((View) this, js);
    }

    /**
     * Public and may be null; while it is null, close and set-title messages are ignored.
     */
    public IUICallback uiCallback;

    public interface IUICallback {

        void onClosePage(JSONObject jsonObject);

        void setTitle(String title);
    }

}
