/*
 * Fills the AbsBaseLineBridge contract with inert defaults: void methods do nothing, boolean
 * methods return false, and string, map and other object getters return null. The one exception is
 * getPatchDownloadParam, which builds real patch-download parameters from RnLauncher.bizId and the
 * id that QyContext.getQiyiId gives for the application context.
 */
package com.velreren.android.ticket.rn.provider;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.qyreact.baseline.AbsBaseLineBridge;
import com.velreren.qyreact.utils.PatchDownloadParam;

import java.util.Map;

import org.json.JSONObject;
import org.velreren.context.QyContext;

public class ReactBaselineBridge extends AbsBaseLineBridge {
    /**
     * This method, like getCardV3ConfigData, share, callApi, get, post and cancelRequest, never
     * resolves or rejects the Promise it receives.
     */
    @Override
    public void openUrl(Context context, String url, Promise promise) {

    }

    @Override
    public void getCardV3ConfigData(Context context, Promise promise) {

    }

    @Override
    public void share(Context context, JSONObject jsonObject, Promise promise) {

    }

    @Override
    public void sendPageViewPingback(Context context, String rpage, boolean setAutoSend) {

    }

    @Override
    public void sendCardShowPingback(Context context, String sendBy, String cardSeat, boolean setAutoSend) {

    }

    @Override
    public void advancedInit() {

    }

    @Override
    public void flushCupidPingback(Context context) {

    }

    @Override
    public void track(String eventId, String rpage, String block, String rseat, String reason) {

    }

    /**
     * Returning false reports every event as unhandled, whatever its type or pingback values.
     */
    @Override
    public boolean handleEvent(Context context, String eventType, String pingbackType, String rpage, String block, String rseat, boolean setAutoSend) {
        return false;
    }

    @Override
    public String getQiyiId(Context context) {
        return null;
    }

    @Override
    public boolean isTestServer() {
        return false;
    }

    @Override
    public String getAppVersion(Context context) {
        return null;
    }

    @Override
    public String getNetWorkType(Context context) {
        return null;
    }

    @Override
    public String getProvider(Context context) {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getAppType(Context context) {
        return null;
    }

    /**
     * The device identity getters, including getEncryptedDeviceId and getDFP, all return null.
     */
    @Override
    public String getDeviceId(Context context) {
        return null;
    }

    @Override
    public String getEncryptedDeviceId(Context context) {
        return null;
    }

    @Override
    public String getDeviceType() {
        return null;
    }

    @Override
    public String getDFP() {
        return null;
    }

    @Override
    public void callApi(Context context, String params, Promise promise) {

    }

    /**
     * Returns null rather than an empty map, so callers get no header map at all.
     */
    @Override
    public Map<String, String> getSecurityHeaderInfo(Context context) {
        return null;
    }

    @Override
    public String createCardCommonParams(Context context, String url) {
        return null;
    }

    @Override
    public void get(String url, JSONObject params, JSONObject headers, Promise promise) {

    }

    @Override
    public void post(String url, JSONObject params, JSONObject headers, Promise promise) {

    }

    @Override
    public void cancelRequest(String url, Promise promise) {

    }

    /**
     * With isLogin and isVip false and every user getter returning null, React code sees a
     * logged-out, non-VIP user.
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getAccountName() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUserIcon() {
        return null;
    }

    @Override
    public String getUserCookie() {
        return null;
    }

    @Override
    public String getBalance() {
        return null;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    /**
     * Uses the static QyContext.sAppContext rather than the context argument, so the argument is
     * ignored here too.
     */
    @Override
    public PatchDownloadParam getPatchDownloadParam(Context context) {
        return new PatchDownloadParam(RnLauncher.bizId, QyContext.getQiyiId(QyContext.sAppContext));
    }
}
