package com.velreren.android.ticket.pay;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basepay.a.a.a_2;
import com.iqiyi.basepay.api.provider.c_2;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.utils.DeviceUtils2;

/**
 * Feeds user, login and app-build values to the pay library; most values come from PassportUtil2
 * on each call, so a login change shows up on the next read.
 */
public class PayAppConfig implements c_2 {
    private Context context;

    public PayAppConfig(Context context) {
        this.context = context;
    }

    @Override
    public String k() {
        return "";
    }

    @Override
    public String d() {
        return PassportUtil2.getUserId();
    }

    @Override
    public int a() {
        return 9;
    }


    @Override
    public void a(Context context, a_2 request) {

    }

    @Override
    public void a(Activity activity, boolean b) {
        // The boolean is ignored; every call opens the same login flow.
        PassportUtil2.startLogin(activity);
    }

    @Override
    public String r() {
        return "18";
    }

    @Override
    public String o() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public String g() {
        // Version code as a decimal string, e.g. 123 becomes "123".
        return "" + DeviceUtils2.getVersionCode(context);
    }

    @Override
    public String n() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public boolean j() {
        return false;
    }

    @Override
    public String l() {
        return "";
    }

    @Override
    public void a(Activity activity) {
        PassportUtil2.startPhoneRegister(activity);
    }

    @Override
    public String f() {
        return PassportUtil2.getAuthCookie();
    }

    @Override
    public String h() {
        return PassportUtil2.getUserName();
    }

    @Override
    public void a(Context context, String moduleUrl, String from) {

    }

    /**
     * Returns the same user name as h().
     */
    @Override
    public String c() {
        return PassportUtil2.getUserName();
    }

    @Override
    public boolean b() {
        return PassportUtil2.isLogin();
    }

    @Override
    public String e() {
        return PassportUtil2.getUserIcon();
    }

    @Override
    public String q() {
        return "";
    }


    @Override
    public String m() {
        return "";
    }

    @Override
    public String p() {
        return "";
    }


    @Override
    public String s() {
        // JSON with a single key; the color is a "#RRGGBB" hex string.
        String commonStyle = "{\"commonMainColor\":\"#EF7D52\"}";
        return commonStyle;
    }
}
