package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for the Baidu map/location SDK (not served): what the ticket app calls, no map tiles or positioning service. */
public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
