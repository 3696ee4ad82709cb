package com.iqiyi.passportsdk.utils;

import android.util.Base64;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.register.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Account work around payments: refreshing memberships after a purchase and reporting
 * abnormal server replies.
 */
public class PayUserHelper {

    /**
     * Re-reads the logged-in user's memberships so a purchase shows at once.
     */
    public static void updateUserInfoAfterPay() {
        if (!Passport.isLogin()) {
            return;
        }
        LoginManager.getInstance().getVipInfoFromBoss(Passport.getCurrentUser().getLoginResponse(), true, null,
                new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        PassportLog.d("PayUserHelper", "vip info updated for %s", PassportUtil.getUserId());
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        PassportLog.d("PayUserHelper", "vip info: %s %s", code, msg);
                    }

                    @Override
                    public void onNetworkError() {
                        PassportLog.d("PayUserHelper", "vip info: network error");
                    }
                });
    }

    /**
     * Reports a request that failed or answered with an unexpected code: uri, failure code,
     * HTTP status, server code and its message.
     */
    public static void abnormalPingback(String uri, String fc, String sc, String ec, String emsg) {
        Passport.client().pingback("http://msg.qy.net/v5/alt/act?t=11&ct=psdk_abnormal"
                + "&uri=" + PsdkUtils.encoding(uri) + "&fc=" + PsdkUtils.encoding(fc)
                + "&sc=" + PsdkUtils.encoding(sc) + "&ec=" + PsdkUtils.encoding(ec)
                + "&emsg=" + PsdkUtils.encoding(emsg));
    }

    /**
     * Uploads a picture file (base64 in the form) for the user; the callback gets the server's
     * answer, whose data.picurl is the stored picture, or onFailed when the file can't be read.
     */
    public static void uploadPic(String filePath, String uid, ICallback<JSONObject> callback) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException | RuntimeException e) {
            callback.onFailed(e);
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("authcookie", PsdkUtils.toStr(PassportUtil.getAuthcookie(), ""));
        params.put("uid", PsdkUtils.toStr(uid, ""));
        params.put("file", Base64.encodeToString(bytes, Base64.NO_WRAP));
        Passport.getHttpProxy().request(HttpRequest.create(JSONObject.class)
                .url("https://passport.iqiyi.com/apis/user/upload_pic.action")
                .method(HttpRequest.Method.POST).params(params).callback(callback));
    }
}
