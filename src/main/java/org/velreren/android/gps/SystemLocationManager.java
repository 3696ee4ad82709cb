package org.velreren.android.gps;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.velreren.baselib.util.permission.PermissionUtil;

/**
 * The phone's last known location from the system's location providers (GPS first, then network).
 */
public class SystemLocationManager {

    private static final SystemLocationManager INSTANCE = new SystemLocationManager();

    public static SystemLocationManager getInstance() {
        return INSTANCE;
    }

    /** The freshest last known location, or null without permission or fix. */
    public Location getLastLocation(Context context) {
        if (context == null || !(PermissionUtil.hasSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtil.hasSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException | IllegalArgumentException ignored) {
                    // a provider the phone lacks, or no permission for it
                }
            }
        }
        return best;
    }

    /** {longitude, latitude} as text, or two empty strings without a location. */
    public String[] getLocation(Context context) {
        Location location = getLastLocation(context);
        if (location == null) {
            return new String[]{"", ""};
        }
        return new String[]{String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude())};
    }
}
