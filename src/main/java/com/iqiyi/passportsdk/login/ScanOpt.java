package com.iqiyi.passportsdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;
import org.velreren.video.module.icommunication.Callback;

/**
 * Scan-to-login: a QR code shown by another device (TV, web) carries a token; the logged-in phone
 * confirms it at the account server. Also opens the authorization screen for partner pages.
 */
public class ScanOpt {

    private static final String API = "https://passport.iqiyi.com/apis/";
    private static int pendingRequestCode = -1;

    /**
     * True when the scanned text is a login QR code of the account server (it carries a token).
     */
    public static boolean ifgoAuthrization(String qrBody) {
        if (PsdkUtils.isEmpty(qrBody)) {
            return false;
        }
        Uri uri = Uri.parse(qrBody);
        return uri.isHierarchical() && !PsdkUtils.isEmpty(uri.getQueryParameter("token"));
    }

    /**
     * Logs the other device in as this user at once.
     */
    public static void doOPTLoginDirect(String token, Callback<Void> callback) {
        confirm("qrcode/opt_login_direct.action", token, callback);
    }

    /**
     * Binds the TV's token to this user.
     */
    public static void ott_token_bind(String token, Callback<Void> callback) {
        confirm("qrcode/ott_token_bind.action", token, callback);
    }

    /**
     * Confirms a login that the user approved on the authorization screen.
     */
    public static void doOptLogin(String token, Callback<Void> callback) {
        confirm("qrcode/opt_login.action", token, callback);
    }

    private static void confirm(String path, String token, final Callback<Void> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("authcookie", PsdkUtils.toStr(PassportUtil.getAuthcookie(), ""));
        params.put("token", PsdkUtils.toStr(token, ""));
        Passport.getHttpProxy().request(HttpRequest.create(JSONObject.class).url(API + path)
                .method(HttpRequest.Method.POST).params(params).callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if ("A00000".equals(result.optString("code"))) {
                            callback.onSuccess(null);
                        } else {
                            callback.onFail(result.optString("msg"));
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        callback.onFail(null);
                    }
                }));
    }

    /**
     * Opens the confirm screen for a partner web page that asks for the user's authorization.
     */
    public static void gotoAuthorization(Context context, String apiKey, String url, int isbind, String platform) {
        AuthorizationCall call = new AuthorizationCall();
        call.action = 1;
        call.data = apiKey;
        call.title = url;
        Intent intent = new Intent(context, AuthorizationActivity.class)
                .putExtra(AuthorizationActivity.INTENT_LOGINCALL, call);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the authorization screen that hands an access token back (coupon pages); the result
     * is read with onAuthorizationResult.
     */
    public static void startAuthorizaActivityForResult(Context context, int requestCode, String authHost, String entry) {
        if (!(context instanceof Activity)) {
            return;
        }
        AuthorizationCall call = new AuthorizationCall();
        call.action = 4;
        call.data = authHost;
        call.msg = entry;
        pendingRequestCode = requestCode;
        ((Activity) context).startActivityForResult(new Intent(context, AuthorizationActivity.class)
                .putExtra(AuthorizationActivity.INTENT_LOGINCALL, call), requestCode);
    }

    /**
     * The access token that the authorization screen stored, for the request code it was opened
     * with; onFail for another code or when no token was given.
     */
    public static void onAuthorizationResult(int requestCode, Callback<String> callback) {
        String token = Passport.basecore().getValue("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (requestCode == pendingRequestCode && !PsdkUtils.isEmpty(token)) {
            pendingRequestCode = -1;
            callback.onSuccess(token);
        } else {
            callback.onFail(null);
        }
    }
}
