/*
 * Lets JavaScript call server APIs through NetWorkHelper after adding the user's auth cookie.
 * Comment APIs also get a shared set of device and version parameters plus a signature. The
 * signature is an MD5 over the upper-cased method, the URL's host and path, and the sorted
 * non-empty parameters, followed by a salt. The parameter map is changed in place during signing,
 * so a _saltKey entry is gone before the request is sent.
 */
package com.velreren.qyreact.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.baselib.crypto.Md5Utils;
import com.velreren.baselib.util.app.AppUtils;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.utils.ReactJsonUtil;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.video.DeviceId;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.ModuleManager;

public class ThirdPartyModule extends ReactContextBaseJavaModule {
    public static final String CLASS_NAME = "QYRNThirdParty";
    private static final String KEY = "YOUR_SIGN_KEY";

    private static final String AGENT_TYPE = "116";

    public ThirdPartyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    /**
     * Adds only authcookie to the caller's params and always issues a GET. A JSONException from
     * the conversion or the put rejects the promise.
     */
    @ReactMethod
    public void callSubscribeApi(String url, ReadableMap params, Promise promise) {
        try {
            JSONObject jsonObject = ReactJsonUtil.convertMapToJson(params);
            jsonObject.put("authcookie", getAuthcookie());
            NetWorkHelper.request(url, jsonObject, null, promise, Request.Method.GET);
        } catch (JSONException e) {
            QYReactLog.e("callSubscribeApi fail:", e);
            if (promise != null) {
                promise.reject("callSubscribeApi error", e);
            }
        }

    }

    @ReactMethod
    public void callCommentApi(String method, String url, ReadableMap params, Promise promise) {

        Map<String, Object> paramsMap = params.toHashMap();
        Map commonParams = buildCommonParams();
        // Common values are put after the caller's, so a caller-supplied authcookie, timestamp,
        // agentversion or m_device_id is overwritten, while agenttype is only filled in when
        // absent.
        paramsMap.putAll(commonParams);
        if (!paramsMap.containsKey("agenttype")) {
            paramsMap.put("agenttype", AGENT_TYPE);
        }

        // The sign is computed before it is added to the map, so it does not cover itself, and it
        // is computed over the URL cut down to host and path.
        String sign = createSign(method, hostAndpath(url), paramsMap);
        paramsMap.put("sign", sign);

        Request.Method requestMethod = requestMethod(method);
        if (requestMethod == null) {
            if (promise != null) {
                promise.reject("callCommentApi error", "method error:" + method);
            }
            return;
        }
        NetWorkHelper.request(url, paramsMap, null, promise, requestMethod);
    }

    /**
     * Matches case-insensitively against each Request.Method's toString, so "post" becomes POST.
     * No match yields null, which callCommentApi rejects.
     */
    private Request.Method requestMethod(String method) {
        String upperCase = method.toUpperCase();
        for (Request.Method rm : Request.Method.values()) {
            if (upperCase.equals(rm.toString()))
                return rm;
        }
        return null;
    }

    private String hostAndpath(String url) {
        URI uri = URI.create(url);
        return uri.getHost() + uri.getPath();
    }

    private Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", getAuthcookie());
        params.put("agentversion", AppUtils.getAgentVersion(getReactApplicationContext()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("m_device_id", DeviceId.getDeviceId(getReactApplicationContext()));
        return params;
    }

    /**
     * Worked example: method "get", URL "h.com/p" and params {b=2, a=1, c=""} sort to a, b, c. The
     * key c is skipped as empty, giving "GETh.com/p?a=1&b=2&". The trailing '&' is cut, the salt
     * is appended, and the whole string is MD5-hashed. A _saltKey entry replaces KEY as the salt
     * and is removed from the caller's map first, so it is neither signed nor sent.
     */
    public static String createSign(String method, String url, Map<String, Object> params) {
        String salt = KEY;
        if (params.containsKey("_saltKey")) {
            salt = (String) params.remove("_saltKey");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(method.toUpperCase()).append(url);
        Set<String> keySet = params.keySet();
        String[] array = new String[keySet.size()];
        keySet.toArray(array);
        Arrays.sort(array);
        if (array.length > 0) {
            sb.append("?");
        }
        for (String aKey : array) {
            String value = NetWorkHelper.getOrDefault(params, aKey, "");
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            sb.append(aKey).append("=").append(params.get(aKey)).append("&");

        }
        sb.deleteCharAt(sb.length() - 1);

        return Md5Utils.md5(sb.append(salt).toString());
    }

    private String getAuthcookie() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_AUTHCOOKIE));
    }
}
