package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map/location SDK (not served): what the ticket app calls, no map tiles or positioning service. */
public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
