/*
 * Supplies account, device and app values to the payment SDK through its AccountProvider
 * interface. User id, name, icon, auth cookie and login state are read from PassportUtil2 on every
 * call, so they follow whatever session it currently holds. Login and phone binding open
 * PassportUtil2 screens. Device id, package name and user type come from the Context given to the
 * constructor. The other getters return fixed values or empty strings, and the two page-opening
 * callbacks do nothing.
 */
package com.velreren.android.ticket.pay;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.iqiyi.basepay.api.provider.AccountProvider;
import com.iqiyi.basepay.api.web.WebParams;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.utils.DeviceUtils2;

public class PayAppConfig implements AccountProvider {
    /**
     * Used by getUserType, getDeviceId and getPackageName, so those three need a non-null context.
     */
    private Context context;

    public PayAppConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getPhoneNumber() {
        return "";
    }

    @Override
    public String getUserId() {
        return PassportUtil2.getUserId();
    }

    @Override
    public int getChannelId() {
        return 9;
    }


    @Override
    public void toWebview(Context context, WebParams request) {

    }

    /**
     * The boolean argument is ignored; every call opens the same PassportUtil2 login screen.
     */
    @Override
    public void loginUser(Activity activity, boolean b) {
        PassportUtil2.startLogin(activity);
    }

    @Override
    public String getAgentType() {
        return "18";
    }

    @Override
    public String getQQAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public boolean isGoogleChannel() {
        return false;
    }

    @Override
    public String getUserType() {
        // Concatenating with an empty string turns the int version code into text, e.g. 120
        // becomes "120".
        return "" + DeviceUtils2.getVersionCode(context);
    }

    @Override
    public String getAppKey() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public boolean isVipUser() {
        return false;
    }

    @Override
    public String getEmail() {
        return "";
    }

    @Override
    public void bindPhone(Activity activity) {
        PassportUtil2.startPhoneRegister(activity);
    }

    @Override
    public String getAuthCookie() {
        return PassportUtil2.getAuthCookie();
    }

    @Override
    public String getDeviceId() {
        // Reads the secure-settings ANDROID_ID through the stored context's ContentResolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void toRegisterPage(Context context, String moduleUrl, String from) {

    }

    /**
     * Returns the logged-in user's name.
     */
    @Override
    public String getUserName() {
        return PassportUtil2.getUserName();
    }

    @Override
    public boolean isLogin() {
        return PassportUtil2.isLogin();
    }

    @Override
    public String getUserIcon() {
        return PassportUtil2.getUserIcon();
    }

    @Override
    public String getLanguage() {
        return "";
    }


    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public String getPtid() {
        return "";
    }


    public String s() {
        String commonStyle = "{\"commonMainColor\":\"#EF7D52\"}";
        return commonStyle;
    }

    @Override
    public String getRegion() {
        return "";
    }

    @Override
    public String getCountryCode() {
        return "";
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    @Override
    public String getAppId() {
        return "";
    }
}
