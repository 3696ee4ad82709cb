/*
 * Static facade over the bridge returned by the inherited getBridge(). Each method calls the
 * same-named bridge method and returns its result unchanged, so callers need no bridge reference.
 * Behaviour, including null results from bridge defaults such as getAreaModeString or
 * getCurrentTheme, comes entirely from the bridge subclass in use.
 */
package com.velreren.qyreact.baseline.services;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.velreren.qyreact.container.view.QYReactView;

import org.json.JSONObject;

public class BaseLineService extends SimpleService {

    /**
     * Arguments are forwarded by position, not by name, so each value lands in the bridge
     * parameter in the same slot. The trailing flag fills the bridge's setAutoSend.
     */
    public static boolean handleEvent(Context context, String pingbackType, String eventType, String rseat, String block, String rpage, boolean localScript) {
        return getBridge().handleEvent(context, pingbackType, eventType, rseat, block, rpage, localScript);
    }


    public static void openUrl(Context context, String url, Promise promise) {
        getBridge().openUrl(context, url, promise);
    }

    public static void getCardV3ConfigData(Context context, Promise promise) {
        getBridge().getCardV3ConfigData(context, promise);
    }

    public static void share(Context context, JSONObject param, Promise promise) {
        getBridge().share(context, param, promise);
    }

    public static void sendPageViewPingback(Context context, String rpage, boolean localScript) {
        getBridge().sendPageViewPingback(context, rpage, localScript);
    }

    public static void sendCardShowPingback(Context context, String sendBy, String cardSeat, boolean localScript) {
        getBridge().sendCardShowPingback(context, sendBy, cardSeat, localScript);
    }

    public static void advancedInit() {
        getBridge().advancedInit();
    }

    public static void flushCupidPingback(Context context) {
        getBridge().flushCupidPingback(context);
    }

    public static void track(String eventId, String rpage, String block, String rseat, String reason) {
        getBridge().track(eventId, rpage, block, rseat, reason);
    }

    /**
     * With the base bridge's default, this returns the context it was given.
     */
    public static Context getOriginalContext(Context bridgeContext) {
        return getBridge().getOriginalContext(bridgeContext);
    }

    public static String getAreaModeString() {
        return getBridge().getAreaModeString();
    }

    public static String getSysLangString() {
        return getBridge().getSysLangString();
    }


    public static void dispatchEvent(Context context, ReadableMap readableMap, QYReactView reactView) {
        getBridge().dispatchEvent(context, readableMap, reactView);
    }

    /**
     * Null unless the bridge overrides getCurrentTheme.
     */
    public static WritableMap getCurrentTheme() {
        return getBridge().getCurrentTheme();
    }

}
