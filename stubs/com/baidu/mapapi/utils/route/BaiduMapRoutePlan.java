package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the Baidu map/location SDK (not served): what the ticket app calls, no map tiles or positioning service. */
public class BaiduMapRoutePlan {

    /** Opens the transit route as a web page (the SDK's fallback when the map app is absent). */
    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        if (option.startPoint == null || option.endPoint == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=" + option.startPoint.latitude
                + "," + option.startPoint.longitude + "&destination=" + option.endPoint.latitude + "," + option.endPoint.longitude
                + "&mode=transit"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void finish(Context context) {
    }
}
