package org.velreren.basecore.storage;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * One storage volume that the app can write to, by its root path (the app's files folder on it).
 */
public class StorageItem {
    public final String path;
    public final boolean removable;

    public StorageItem(String path, boolean removable) {
        this.path = path;
        this.removable = removable;
    }

    public long getTotalSize() {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public long getAvailSize() {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public boolean canWrite(Context context) {
        File root = new File(path);
        return (root.exists() || root.mkdirs()) && root.canWrite();
    }

    /**
     * Whether a file can really be created and deleted under the root.
     */
    public boolean canRealWrite(Context context) {
        File probe = new File(path, ".probe_" + System.nanoTime());
        try {
            return canWrite(context) && probe.createNewFile() && probe.delete();
        } catch (IOException e) {
            return false;
        }
    }

    public String getStorageItemInfo() {
        return "path = " + path + "  removable = " + removable + "  total = " + getTotalSize()
                + "  avail = " + getAvailSize();
    }
}
