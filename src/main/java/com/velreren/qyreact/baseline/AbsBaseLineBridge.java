/*
 * Abstract base that the host app extends to supply React Native modules with device, request and
 * user data, plus actions such as opening URLs, sharing and pingbacks. Abstract methods must be
 * implemented. The others have defaults that do nothing, return null or hand back their input, so
 * a subclass overrides only what it supports.
 */
package com.velreren.qyreact.baseline;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.utils.PatchDownloadParam;
import com.velreren.qyreact.utils.PatchUtil;

import org.json.JSONObject;

public abstract class AbsBaseLineBridge implements IDeviceInfoBridge, IRequestBridge, IUserInfoBridge {


    /**
     * Network-type codes are strings, so compare them with equals rather than as numbers.
     */
    public static final String MOBILE_OTHER = "-1";
    public static final String MOBILE_DISCONNECT = "0";
    public static final String MOBILE_WIFI = "1";
    public static final String MOBILE_2G = "5";
    public static final String MOBILE_3G = "6";
    public static final String MOBILE_4G = "7";

    public abstract boolean handleEvent(Context context, String eventType, String pingbackType, String rpage, String block, String rseat, boolean setAutoSend);

    public abstract void openUrl(Context context, String url, Promise promise);

    public abstract void getCardV3ConfigData(Context context, Promise promise);

    public abstract void share(Context context, JSONObject param, Promise promise);

    public abstract void sendPageViewPingback(Context context, String rpage, boolean setAutoSend);

    public abstract void sendCardShowPingback(Context context, String sendBy, String cardSeat, boolean setAutoSend);

    public abstract void advancedInit();

    public abstract void flushCupidPingback(Context context);

    public void dispatchEvent(Context context, ReadableMap readableMap, QYReactView view) {
    }

    public void reportRNException(String exceptionMessage, Throwable throwable) {

    }

    /**
     * Default is null, so callers going through BaseLineService receive null unless a subclass
     * overrides this.
     */
    public WritableMap getCurrentTheme() {
        return null;
    }

    public void makeToast(Context context, String message) {

    }

    /**
     * The default never invokes the callback, so a caller waiting on it gets no result unless a
     * subclass overrides this.
     */
    public void prepareBaseBundle(PatchUtil.ReactPatchCallback<String> callback) {

    }

    public PatchDownloadParam getPatchDownloadParam(Context context) {
        return null;
    }

    public  abstract void track(String eventId, String rpage, String block, String rseat, String reason);

    /**
     * The default returns the given context unchanged.
     */
    public Context getOriginalContext(Context bridgeContext) {
        return bridgeContext;
    }

    public void login(Context context, int requestCode) {
    }

    public void logout() {
    }

    public String getAreaModeString() {
        return null;
    }

    public String getSysLangString() {
        return null;
    }


    public String getDe() {
        return null;
    }

    public String getMkey() {
        return null;
    }


}
