package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.register.RequestCallback;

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
    public static void uploadPic(String filePath, String uid, com.iqiyi.passportsdk.external.http.ICallback<org.json.JSONObject> callback) {
        byte[] bytes;
        try {
            bytes = java.nio.file.Files.readAllBytes(new java.io.File(filePath).toPath());
        } catch (java.io.IOException | RuntimeException e) {
            callback.onFailed(e);
            return;
        }
        java.util.TreeMap<String, String> params = new java.util.TreeMap<>();
        params.put("authcookie", PsdkUtils.toStr(PassportUtil.getAuthcookie(), ""));
        params.put("uid", PsdkUtils.toStr(uid, ""));
        params.put("file", android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));
        Passport.getHttpProxy().request(com.iqiyi.passportsdk.external.http.HttpRequest.create(org.json.JSONObject.class)
                .url("https://passport.iqiyi.com/apis/user/upload_pic.action")
                .method(com.iqiyi.passportsdk.external.http.HttpRequest.Method.POST).params(params).callback(callback));
    }
}
