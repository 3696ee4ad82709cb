package org.velreren.video.util;

import android.content.Context;
import android.os.Environment;

/**
 * The device's built-in (not removable) storage, where DeviceId keeps its shared id file.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static class StorageItem {
        public final String mPath;

        StorageItem(String path) {
            mPath = path;
        }
    }

    /** The built-in shared storage, or null if it is removable or not mounted. */
    public static StorageItem getUnRemovableStorage(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || Environment.isExternalStorageRemovable()) {
            return null;
        }
        return new StorageItem(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
}
