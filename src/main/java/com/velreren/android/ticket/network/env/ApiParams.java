/*
 * Builds the common parameters sent with API requests, either as a string map or as a JSON object
 * string. Both builders gather the same app, device, user, timestamp, nonce and location values.
 * The map form keeps empty values as empty strings, while the JSON form drops them. The static put
 * helpers ignore a null map or an empty key.
 */
package com.velreren.android.ticket.network.env;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.utils.DeviceUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.velreren.context.QyContext;

/**
 *
 * ApiParams：请求通用参数处理
 *
 *
 */

public class ApiParams {

    /**
     * Public and mutable; appId is read on each build, so the value assigned before building is
     * the one sent.
     */
    public static String clientId = "YOUR_CLIENT_ID";
    public static String appId = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";

    public static Map<String, String> buildParams(Context context) {
        Map<String, String> params = new HashMap<>();
        String qyid = "";
        String version = "";

        // With a null context the device id and version stay empty strings instead of being looked
        // up.
        if (context != null) {
            qyid = QyContext.getQiyiIdV2(context);
            version = DeviceUtils2.getVersionName(context);
        }

        params.put("src", "android");
        params.put("platform", "GPhone");
        params.put("format", "json");
        params.put("appid", appId);

        // putParam turns a null value into an empty string, so each key written through it is
        // present even when its source returns null.
        putParam(params, "version", version);

        String userId = PassportUtil2.getUserId();
        // ck is left out entirely when the user id is null or empty.
        if (!TextUtils.isEmpty(userId)) {
            putParam(params, "ck", userId);
        }


        putParam(params, "os", DeviceUtils2.getPhoneModel() + "_" +
                DeviceUtils2.getOsVersion());
        putParam(params, "deviceId", qyid);
        putParam(params, "dfp", PassportUtil2.getFingerPrintToken(context));

        // ts is the current time in milliseconds and nonce a fresh random UUID string, so each
        // build gets new values.
        putParam(params, "ts", String.valueOf(System.currentTimeMillis()));
        putParam(params, "nonce", generateNonce());


        // location is added only when the location is ready and the cached status is 1; cityId is
        // skipped only when the current status is 4.
        if(LocationUtils.isLocationReady()){
            if(LocationUtils.getCachedLocation().getStatus() == 1){
                putParam(params, "location", LocationUtils.getCachedLocation().getLocationStr());
            }
        }

        if(LocationUtils.getCurrentLocation().getStatus() != 4){
            putParam(params, "cityId", LocationUtils.getCurrentLocation().getCityid());
        }

        putParam(params, "bizType", "APP");

        return params;
    }

    public static void putParam(Map<String, String> map, String key, String value) {
        if (map == null || TextUtils.isEmpty(key)) return;
        if (null == value) {
            value = "";
        }
        map.put(key, value);
    }

    public static void putEncodedParam(Map<String, String> map, String key, String value) {
        if (map == null || TextUtils.isEmpty(key)) return;
        if (null == value) {
            value = "";
        }
        try {
            // UTF-8 form encoding, for example a b&c becomes a+b%26c.
            map.put(key, URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            // The fallback uses the one-argument encoder, which applies the platform default
            // charset.
            map.put(key, URLEncoder.encode(value));
        }
    }

    private static String generateNonce() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     *  appid、dfp、os、ts、nonce、deviceId、ck、version、src、platform、format
     */
    public static String buildJsonParams(Context context) {

        Map<String, String> params = new HashMap<>();
        String qyid = "";
        String version = "";

        if (context != null) {
            qyid = QyContext.getQiyiIdV2(context);
            version = DeviceUtils2.getVersionName(context);
        }

        // Null or empty values are omitted here, so the JSON holds only keys with content; cityId
        // still goes through putParam and may appear as an empty string.
        putNonEmptyParam(params, "version", version);
        putNonEmptyParam(params, "ck", PassportUtil2.getUserId());
        putNonEmptyParam(params, "os", DeviceUtils2.getPhoneModel() + "_" +
                DeviceUtils2.getOsVersion());
        params.put("src", "android");
        putNonEmptyParam(params, "deviceId", qyid);
        params.put("platform", "GPhone");
        putNonEmptyParam(params, "dfp", PassportUtil2.getFingerPrintToken(
                context));
        params.put("appid", appId);
        params.put("format", "json");
        putNonEmptyParam(params, "ts", String.valueOf(System.currentTimeMillis()));
        putNonEmptyParam(params, "nonce", generateNonce());


        if(LocationUtils.isLocationReady()){
            if(LocationUtils.getCachedLocation().getStatus() == 1){
                putNonEmptyParam(params, "location", LocationUtils.getCachedLocation().getLocationStr());
            }
        }

        if(LocationUtils.getCurrentLocation().getStatus() != 4){
            putParam(params, "cityId", LocationUtils.getCurrentLocation().getCityid());
        }

        putNonEmptyParam(params, "bizType", "APP");

        // Gson writes the map as a flat JSON object of strings; HashMap gives no fixed key order.
        return new Gson().toJson(params);

    }

    public static void putNonEmptyParam(Map<String, String> map, String key, String value) {
        if (null == map || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        map.put(key, value);
    }

}
