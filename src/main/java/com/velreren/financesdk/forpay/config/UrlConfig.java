/*
 * Base service addresses, each ending in a slash. Request builders append a path directly, as
 * SmsSendRequest does with walletUrl. The fields are not final, so they can be reassigned while
 * the app runs.
 */
package com.velreren.financesdk.forpay.config;

public class UrlConfig {
    public static String vipUrl = "https://i.vip.example/";
    public static String payUrl = "https://pay.example/";
    public static String walletUrl = "https://wallet.example/";
    public static String passportUrl = "https://passport.example/";
    public static String accountUrl = "https://account.example/";
    public static String ifaceUrl = "https://iface.example/";
    public static String actUrl = "https://act.vip.example/";
    public static String servUrl = "https://serv.vip.example/";
}
