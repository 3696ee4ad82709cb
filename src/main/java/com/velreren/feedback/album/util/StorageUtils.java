package com.velreren.feedback.album.util;

import android.content.Context;

import java.io.File;

/**
 * Where the album keeps its thumbnail cache: the app's external files folder, or its internal
 * one when no external storage is mounted.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
