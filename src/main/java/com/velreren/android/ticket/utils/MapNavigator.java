package com.velreren.android.ticket.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velreren.android.ticket.HandleSchemaActivity;
import com.velreren.android.ticket.location.MapActivity;
import com.velreren.android.ticket.webview.WebViewActivity;

/**
 * Where the app's links and places lead: a qyticket:// link to its screen (through the deep-link
 * entry), a web link to the in-app browser, and a place to the map screen with its marker.
 */
public final class MapNavigator {

    private MapNavigator() {
    }

    /** opens the link; anything but a qyticket:// or web link is left alone */
    public static void navigate(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("qyticket://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(context, HandleSchemaActivity.class);
            context.startActivity(intent);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewActivity.openUrl(context, url, "");
        }
    }

    /** the map screen with a marker at the place, given in Baidu and in AMap coordinates */
    public static void navigate(Context context, String title, String address, double baiduLat, double baiduLng,
                                double amapLat, double amapLng) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("maptitle", title);
        intent.putExtra("mapdesc", address);
        intent.putExtra("maplatitude", baiduLat);
        intent.putExtra("maplongtitude", baiduLng);
        intent.putExtra("amaplatitude", amapLat);
        intent.putExtra("amaplongtitude", amapLng);
        context.startActivity(intent);
    }
}
