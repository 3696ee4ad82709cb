/*
 * Reads the newest last-known fix of Android's GPS and network providers and hands it to listeners
 * synchronously inside start() or requestLocation(). The Baidu SDK instead locates through its own
 * service and calls listeners later, repeating by scan span, which is only stored here.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu location SDK (not served): positions come from Android's LocationManager (last known fix), with no address lookup. */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    /** Hands the newest last-known fix of the GPS or network provider to the listeners. */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                        best = fix;
                    }
                } catch (SecurityException e) {
                    // no permission: reported as no fix below
                }
            }
        }
        BDLocation location = best == null
                ? new BDLocation(BDLocation.TypeCriteriaException, 4.9E-324, 4.9E-324, 0, 0)
                : new BDLocation(LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                        best.getLatitude(), best.getLongitude(), best.getAccuracy(), best.getBearing());
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        return 0;
    }
}
