/*
 * Answers the passport SDK's login-capability queries with fixed values and gives every login,
 * single-sign-on, sync and logout hook an empty body. Only two boolean methods return true: one
 * login-type flag and isShareLoginPluginInstalled. The mail, mobile, QR, fingerprint and
 * passport-plugin flags return false, as does every third-party SDK flag.
 */
package com.velreren.android.ticket.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduBindCallback;

import java.lang.ref.WeakReference;

import org.velreren.video.module.icommunication.Callback;

public class SdkLoginStub implements IClient.ISdkLogin {
    @Override
    public boolean isMailLoginEnable() {
        return false;
    }

    @Override
    public boolean isIqiyiLoginEnable() {
        // The only login-type flag in this class that returns true.
        return true;
    }

    @Override
    public boolean isMobileLoginEnable() {
        return false;
    }

    @Override
    public boolean isQrLoginEnable() {
        return false;
    }

    @Override
    public boolean isWxLoginEnable() {
        return false;
    }

    @Override
    public String getWeixinAppid() {
        // Returns the same constant on every call; isWxLoginEnable above returns false.
        return "YOUR_WEIXIN_APPID";
    }

    @Override
    public boolean isQQLoginEnable() {
        return false;
    }

    @Override
    public boolean isWeiboLoginEnable() {
        return false;
    }

    @Override
    public boolean isFacebookSdkLoginEnable(Context context) {
        return false;
    }

    @Override
    public boolean isBaiduSdkLoginEnable() {
        return false;
    }

    @Override
    public boolean isXiaomiSdkLoginEnable() {
        return false;
    }

    @Override
    public boolean isHuaweiSdkLoginEnable(Context context) {
        return false;
    }

    @Override
    public boolean isFingerLoginEnable() {
        return false;
    }

    @Override
    public boolean isBaiduSdkLogin() {
        return false;
    }

    /**
     * Empty: neither loginView nor loginTask is called, so a login routed here reports no success
     * or failure.
     */
    @Override
    public void facebook_init(ThirdLoginContract.View loginView, ThirdLoginContract.Presenter loginTask) {

    }

    @Override
    public void doFacebookLogin(android.support.v4.app.Fragment fragment) {

    }

    @Override
    public void onFacebookLoginResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Empty: nothing is posted to mHandler and the token is ignored.
     */
    @Override
    public void xiaomiSSO(long uid, String xiaomiTokenCode, Activity context, Handler mHandler) {

    }

    @Override
    public void initBaiduSapi() {

    }

    @Override
    public void sendBaiduAtoken(String atoken) {

    }

    /**
     * Empty: callback is never called, whatever credentials are passed.
     */
    @Override
    public void baiduSSO(String userName, String psw, String UMID, Bundle extraMap,
            WeakReference<Context> context, BaiduBindCallback callback) {

    }

    @Override
    public void baiduCustomLogin(String authcode, String type, Bundle extra, BaiduBindCallback callback) {

    }

    /**
     * Empty: callback is never invoked, so a caller waiting on it gets no result.
     */
    @Override
    public void baiduSyncInfo(int action, PassportExBean obtain, ICallback<PassportExBean> callback) {

    }

    @Override
    public void onBaiduSSOSuccess(BaiduBindCallback callback) {

    }

    @Override
    public void logout_xiaomi() {

    }

    @Override
    public void logout_baidu() {

    }

    @Override
    public void logout_huawei() {

    }

    @Override
    public void logout_facebook() {

    }

    /**
     * Reports the plugin as installed for any context without checking. This is the second and
     * last true value in the class.
     */
    @Override
    public boolean isShareLoginPluginInstalled(Context context) {
        return true;
    }

    /**
     * Ignores callback, so no result string is delivered. startPassportPluginActivity below
     * behaves the same.
     */
    @Override
    public void sendDataToFido(String fidoRequest, boolean hasPwd, int loginType, Callback<String> callback) {

    }

    @Override
    public void startPassportPluginActivity(String fidoRequest, boolean hasPwd, int loginType, Callback<String> callback) {

    }

    @Override
    public boolean isWeiboSdkEnable(Context context) {
        return false;
    }

    @Override
    public boolean isQQSdkEnable(Context context) {
        return false;
    }

    @Override
    public void doWeiboSDKLogin(Context context, ThirdLoginContract.View loginView, ThirdLoginContract.Presenter task) {

    }

    @Override
    public void doQQSDKLogin(Context context, ThirdLoginContract.View loginView, ThirdLoginContract.Presenter task) {

    }

    /**
     * Neither this nor mobileAuthorize uses timeOut or calls back. No phone number or
     * authorization result is ever produced.
     */
    @Override
    public void prefetchMobilePhone(Context context, int timeOut, Callback callback) {

    }

    @Override
    public void mobileAuthorize(Context context, int accuntType, String umid, int timeOut,
            ThirdLoginContract.Presenter task, Callback callback) {

    }

    /**
     * callback is never called.
     */
    @Override
    public void getQQUserInfo(ICallback<Bundle> callback) {

    }

    /**
     * Returns false, so the plugin is reported off even though isShareLoginPluginInstalled says
     * true.
     */
    @Override
    public boolean isPassportPluginEnable() {
        return false;
    }

    @Override
    public boolean isImproveInfoAferRegister() {
        return false;
    }
}
