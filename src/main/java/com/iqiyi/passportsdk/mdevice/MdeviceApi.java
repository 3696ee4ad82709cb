/*
 * Wraps the account's master-phone and device-management server calls as static methods. Each
 * method builds a request from the IMdeviceApi interface, attaches a parser or a callback, and
 * hands it to Passport's HTTP proxy. Every request carries the current session cookie from
 * PassportUtil, and many also send the environment info from Passport.getter(). Results reach the
 * caller only through the supplied callback, and the String-returning methods also return the
 * request URL. setMdevice reads the set type from MdeviceCache, so that value must be stored
 * before it is called.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.AddDeviceCallback;
import com.iqiyi.passportsdk.iface.PCallback;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.mdevice.parser.AddTrustDeviceParser;
import com.iqiyi.passportsdk.mdevice.parser.MdeviceInfoParser;
import com.iqiyi.passportsdk.mdevice.parser.OnlineDeviceInfoParser;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class MdeviceApi {

    /**
     * Sends only the session cookie, with no environment info; the parser turns the response into
     * an MdeviceInfo before the callback sees it.
     */
    public static String getMdeviceInfo(ICallback<MdeviceInfo> callback) {
        HttpRequest<MdeviceInfo> request = Passport.getHttpApi(IMdeviceApi.class).getMdeviceInfo(
                PassportUtil.getAuthcookie());
        request.parser(new MdeviceInfoParser()).callback(callback);
        Passport.getHttpProxy().request(request);
        // The URL is read after the request is handed to the proxy; the result itself arrives only
        // through the callback.
        return request.getUrl();
    }

    /**
     * Sends two cookies: the current session cookie fetched inside, and the auth_cookie the caller
     * passes. PCallback wraps the Void callback so it can receive the raw JSONObject response.
     */
    public static String canSetMdevice(String auth_cookie, final ICallback<Void> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).canSetMdevice(
                PassportUtil.getAuthcookie(), auth_cookie);
        request.callback(new PCallback(callback));
        Passport.getHttpProxy().request(request);
        return request.getUrl();
    }

    public static String setMdevice(String phone, String captcha, String authCookie, final ICallback<Void> callback) {
        String udid;
        String authcookie = PassportUtil.getAuthcookie();
        // The udid depends on the set type cached in MdeviceCache: "1" selects "25", and anything
        // else selects "24", including null before the type is set, because equals is called on
        // the literal.
        if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
            udid = "25";
        } else {
            udid = "24";
        }
        // type is kept as a String and parsed to the int 1 for the request.
        String type = "1";
        final HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).setMdevice(
                authcookie, udid, Integer.parseInt(type), phone, captcha, authCookie, Passport.getter().getEnvinfo());
        // This is the only request here capped with maxRetry(1); the others keep the proxy's
        // default retry behaviour.
        request.maxRetry(1).callback(new PCallback(callback));
        Passport.getHttpProxy().request(request);
        return request.getUrl();

    }

    public static String noticeMdevice(ICallback<Void> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).noticeMdevice(
                PassportUtil.getAuthcookie());
        request.callback(new PCallback(callback));
        Passport.getHttpProxy().request(request);
        return request.getUrl();
    }

    public static String unBindMdevice(ICallback<Void> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).unbindMdevice(
                PassportUtil.getAuthcookie(), Passport.getter().getEnvinfo());
        request.callback(new PCallback(callback));
        Passport.getHttpProxy().request(request);
        return request.getUrl();
    }

    /**
     * 更改密保手机撤销
     *
     * @return interface url
     */
    public static String undoModifyMdevice(ICallback<Void> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).undoModifyMdevice(
                PassportUtil.getAuthcookie(), Passport.getter().getEnvinfo());
        request.callback(new PCallback(callback));
        Passport.getHttpProxy().request(request);
        return request.getUrl();
    }


    /**
     * The second argument is the constant 1. OnlineDeviceInfoParser builds the device list, and
     * getTrustDevice uses the same parser.
     */
    public static String getOnlineDeviceInfo(ICallback<OnlineDeviceInfo> callback) {
        HttpRequest<OnlineDeviceInfo> request = Passport.getHttpApi(IMdeviceApi.class).getOnlineDeviceInfo(
                PassportUtil.getAuthcookie(), 1);
        request.parser(new OnlineDeviceInfoParser()).callback(callback);
        Passport.getHttpProxy().request(request);
        return request.getUrl();
    }

    /**
     * agentType is sent as given, alongside the session cookie and environment info.
     */
    public static String setSafeDevice(String agentType, ICallback<Void> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).setSafeDevice(
                PassportUtil.getAuthcookie(), agentType, Passport.getter().getEnvinfo());
        request.callback(new PCallback(callback));
        Passport.getHttpProxy().request(request);
        return request.getUrl();
    }

    public static String closeDeviceProtect(ICallback<Void> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).closeDeviceProtect(
                PassportUtil.getAuthcookie(), Passport.getter().getEnvinfo());
        request.callback(new PCallback(callback));
        Passport.getHttpProxy().request(request);
        return request.getUrl();
    }


    /**
     * Unwraps the response itself instead of using PCallback. Only a response whose code is
     * "A00000" and that holds a data object succeeds; it passes data.status as a string, which is
     * empty if the key is absent. Any other code, or a missing data object, reports the msg value,
     * which is null when absent.
     */
    public static String getDeviceProtectStatus(ICallback<String> iCallback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).getDeviceProtectStatus(
                PassportUtil.getAuthcookie());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if ("A00000".equals(data.optString("code"))) {
                    JSONObject object = data.optJSONObject("data");
                    if (object != null) {
                        iCallback.onSuccess(object.optString("status"));
                    } else {
                        iCallback.onFailed(data.opt("msg"));
                    }
                } else {
                    iCallback.onFailed(data.opt("msg"));
                }
            }

            @Override
            public void onFailed(Object object) {
                // Transport-level failures are passed through unchanged.
                iCallback.onFailed(object);
            }
        });
        Passport.getHttpProxy().request(request);
        return request.getUrl();
    }


    /**
     * Returns nothing, so callers cannot get the URL; the response is parsed with the same parser
     * as getOnlineDeviceInfo.
     */
    public static void getTrustDevice(ICallback<OnlineDeviceInfo> iCallback) {
        HttpRequest<OnlineDeviceInfo> request = Passport.getHttpApi(IMdeviceApi.class).
                getTrustDevice(PassportUtil.getAuthcookie());
        request.parser(new OnlineDeviceInfoParser()).callback(iCallback);
        Passport.getHttpProxy().request(request);
    }


    /**
     * Takes the id and agent type from the Device. The authcookie, checkCode, verifyToken and
     * account arguments are sent as given, separate from the session cookie fetched inside.
     */
    public static void offlineDevice(final RequestCallback callback, OnlineDeviceInfo.Device device, String authcookie,
                                     String checkCode, String verifyToken, String account) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).
                offlineDevice(PassportUtil.getAuthcookie(), Passport.getter().getEnvinfo(), device.deviceId, device.agenttype
                        , authcookie, checkCode, verifyToken, account);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any code other than "A00000" is reported as a server-side failure with its code
                // and msg; msg is an empty string if absent.
                String code = response.optString("code");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    String msg = response.optString("msg");
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object object) {
                // The failure object is dropped, so the caller only learns that a network error
                // occurred.
                callback.onNetworkError();
            }
        });
        Passport.getHttpProxy().request(request);
    }

    /**
     * Same flow and callback mapping as offlineDevice, but only the device id is sent, not its
     * agent type.
     */
    public static void deleteDevice(final RequestCallback iCallback, OnlineDeviceInfo.Device device, String authcookie,
                                    String checkCode, String verifyToken, String account) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).
                deleteDevice(PassportUtil.getAuthcookie(), Passport.getter().getEnvinfo(), device.deviceId,
                        authcookie, checkCode, verifyToken, account);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                String code = response.optString("code");
                if ("A00000".equals(code)) {
                    iCallback.onSuccess();
                } else {
                    String msg = response.optString("msg");
                    iCallback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object object) {
                iCallback.onNetworkError();
            }
        });
        Passport.getHttpProxy().request(request);
    }


    public static String openLoginProtect(ICallback<Void> callback) {
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).openLoginProtect(
                PassportUtil.getAuthcookie(), Passport.getter().getEnvinfo());
        request.callback(new PCallback(callback));
        Passport.getHttpProxy().request(request);
        return request.getUrl();
    }

    /**
     * Parsed by AddTrustDeviceParser rather than the parser used for the online and trusted device
     * lists.
     */
    public static void getOnlineDeviceForAddToTrustList(ICallback<OnlineDeviceInfo> iCallback) {
        HttpRequest<OnlineDeviceInfo> request = Passport.getHttpApi(IMdeviceApi.class).
                getOnlineDeviceForAddToTrustList(PassportUtil.getAuthcookie(), Passport.getter().getEnvinfo());
        request.parser(new AddTrustDeviceParser()).callback(iCallback);
        Passport.getHttpProxy().request(request);
    }

    /**
     * 设备加入信任列表
     */
    public static void addDeviceToTrustList(ICallback<JSONArray> callback, String deviceIdMd5, String deviceName) {
        // AddDeviceCallback adapts the JSONObject response to the JSONArray callback the caller
        // passed.
        HttpRequest<JSONObject> request = Passport.getHttpApi(IMdeviceApi.class).addDeviceToTrustList(
                PassportUtil.getAuthcookie(), Passport.getter().getEnvinfo(), deviceIdMd5, deviceName);
        request.callback(new AddDeviceCallback(callback));
        Passport.getHttpProxy().request(request);
    }
}
