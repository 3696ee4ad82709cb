package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.Passport;

/**
 * Pingbacks of the account screens, sent through the host's pingback queue to the collector at
 * http://msg.qy.net/v5/alt/act. t=21 shows a block, t=20 a click, t=22 an error code; the L
 * variants mark the half-screen (lite) login.
 */
public class PassportPingback {

    private static final String URL = "http://msg.qy.net/v5/alt/act?";

    private static void send(String t, String rpage, String block, String rseat, String extra) {
        StringBuilder url = new StringBuilder(URL).append("t=").append(t);
        url.append("&p1=").append(PsdkUtils.encoding(Passport.getter().getPingbackPlatform()));
        url.append("&u=").append(PsdkUtils.encoding(Passport.getter().getDeviceId()));
        if (rpage != null) {
            url.append("&rpage=").append(PsdkUtils.encoding(rpage));
        }
        if (block != null) {
            url.append("&block=").append(PsdkUtils.encoding(block));
        }
        if (rseat != null) {
            url.append("&rseat=").append(PsdkUtils.encoding(rseat));
        }
        if (extra != null) {
            url.append(extra);
        }
        Passport.client().pingback(url.toString());
    }

    public static void show(String block) {
        send("21", null, block, null, null);
    }

    public static void showL(String block) {
        send("21", null, block, null, "&lite=1");
    }

    public static void show4Paopao(String block) {
        send("21", null, block, null, "&from=paopao");
    }

    public static void click(String rseat, String rpage) {
        send("20", rpage, null, rseat, null);
    }

    public static void clickL(String rseat, String rpage) {
        send("20", rpage, null, rseat, "&lite=1");
    }

    public static void append(String rpage, String code) {
        send("22", rpage, null, null, "&code=" + PsdkUtils.encoding(code));
    }

    public static void append(String rpage, String code, String step) {
        send("22", rpage, null, null, "&code=" + PsdkUtils.encoding(code) + "&step=" + PsdkUtils.encoding(step));
    }

    public static void appendL(String rpage, String code) {
        send("22", rpage, null, null, "&code=" + PsdkUtils.encoding(code) + "&lite=1");
    }

    /**
     * A step of finger login or registration ("0".."7").
     */
    public static void sendFingerPingback(String step) {
        send("21", null, "finger_" + step, null, null);
    }

    /**
     * A carrier one-click login result: c1 the carrier, ccode its answer code.
     */
    public static void sendMobileLoginPingback(String c1, String ccode) {
        send("22", null, "quick_login", null, "&c1=" + PsdkUtils.encoding(c1) + "&ccode=" + PsdkUtils.encoding(ccode));
    }

    /**
     * The carrier one-click login page: 0 shown, 1 its login button clicked.
     */
    public static void mobileSdkPingback(int step) {
        send("21", null, "quick_login_" + step, null, null);
    }
}
