// Stand-in for the app's wrapper of the Baidu location SDK (not served); see the class comment.
package org.velreren.android.gps;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's wrapper of the Baidu location SDK, which can't be had: the location comes
 * from the system's providers (SystemLocationManager). Locations are "latitude,longitude" text; the
 * last one is kept as the cache. Callbacks get (latitude, longitude) as Doubles, or nothing
 * without a fix.
 */
public class GpsLocByBaiduSDK {

    public interface Callback {
        void onPostExecuteCallBack(Object... objs);
    }

    public interface BDLocationCallback {
        void onPostExecuteCallBack(Object... objs);
    }

    private static GpsLocByBaiduSDK sInstance;
    private final Context context;
    private Callback anyTimeCallBack;
    private final List<BDLocationCallback> listeners = new ArrayList<>();

    private GpsLocByBaiduSDK(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GpsLocByBaiduSDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GpsLocByBaiduSDK(context);
        }
        return sInstance;
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences("gps_location", Context.MODE_PRIVATE);
    }

    /** The current location, or the cached one without a fix; "" when neither is known. */
    public String getGPSLocationStr(String filter) {
        Location location = SystemLocationManager.getInstance().getLastLocation(context);
        if (location == null) {
            return getGPSLocationCache(filter);
        }
        String text = location.getLatitude() + "," + location.getLongitude();
        cache().edit().putString("location", text).apply();
        return text;
    }

    public String getGPSLocationCache(String filter) {
        return cache().getString("location", "");
    }

    public String getGPSLocationStrForPlugin() {
        return getGPSLocationCache("plugin");
    }

    public void setmAbsOnAnyTimeCallBack(Callback callback) {
        anyTimeCallBack = callback;
    }

    public synchronized void setBDLocationListener(BDLocationCallback callback) {
        listeners.clear();
        listeners.add(callback);
    }

    public synchronized void addBDLocationListener(BDLocationCallback callback) {
        listeners.add(callback);
    }

    /** Answers every callback once with the location of now. */
    public void requestMyLoc(String tag) {
        getGPSLocationStr(tag);
        Location location = SystemLocationManager.getInstance().getLastLocation(context);
        Object[] result = location == null ? new Object[0] : new Object[]{location.getLatitude(), location.getLongitude()};
        List<BDLocationCallback> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (BDLocationCallback listener : current) {
            listener.onPostExecuteCallBack(result);
        }
        if (anyTimeCallBack != null) {
            anyTimeCallBack.onPostExecuteCallBack(result);
        }
    }
}
