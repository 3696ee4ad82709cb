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
}
