package org.velreren.basecore.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the app's folders: in internal data (files, cache), on the device's built-in storage, on
 * the storage the user picked for downloads, and the public folders; and the storage volumes.
 */
public class StorageCheckor {
    /** Below this many free bytes a folder has no room for a download. */
    private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

    /** The volumes found by the last {@link #scanSDCards(Context)}, built-in storage first. */
    public static List<StorageItem> sdCardItems = new CopyOnWriteArrayList<>();

    public static synchronized void scanSDCards(Context context) {
        List<StorageItem> items = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {
                if (dirs[i] != null) {
                    items.add(new StorageItem(dirs[i].getAbsolutePath(), i > 0));
                }
            }
        }
        if (items.isEmpty()) {
            items.add(new StorageItem(context.getFilesDir().getAbsolutePath(), false));
        }
        sdCardItems.clear();
        sdCardItems.addAll(items);
    }

    /**
     * The volume that downloads go to: the first writable one.
     */
    public static StorageItem getCurrentStorageItem(Context context) {
        if (sdCardItems.isEmpty()) {
            scanSDCards(context);
        }
        for (StorageItem item : sdCardItems) {
            if (item.canWrite(context)) {
                return item;
            }
        }
        return null;
    }

    public static List<String> getAvailableStoragePaths(Context context) {
        if (sdCardItems.isEmpty()) {
            scanSDCards(context);
        }
        List<String> paths = new ArrayList<>();
        for (StorageItem item : sdCardItems) {
            if (item.canWrite(context)) {
                paths.add(item.path);
            }
        }
        return paths;
    }

    /** The sub-folder of the app's internal files folder, made if missing. */
    public static File getInternalDataFilesDir(Context context, String subDir) {
        return subFolder(context.getFilesDir(), subDir);
    }

    /** The sub-folder of the app's internal cache folder, made if missing. */
    public static File getInternalDataCacheDir(Context context, String subDir) {
        return subFolder(context.getCacheDir(), subDir);
    }

    /**
     * The sub-folder of the app's files folder on the built-in storage, or in internal data when
     * that storage is not mounted.
     */
    public static File getInternalStorageFilesDir(Context context, String subDir) {
        File root = context.getExternalFilesDir(null);
        return subFolder(root != null ? root : context.getFilesDir(), subDir);
    }

    /** The sub-folder on the storage that downloads go to. */
    public static File getUserPreferFilesDir(Context context, String subDir) {
        StorageItem item = getCurrentStorageItem(context);
        return item == null ? getInternalStorageFilesDir(context, subDir) : subFolder(new File(item.path), subDir);
    }

    /** The shared public folder of the type (such as Environment.DIRECTORY_DOWNLOADS), or null. */
    public static File getStoragePublicDir(Context context, String type) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return subFolder(Environment.getExternalStoragePublicDirectory(type), null);
    }

    public static long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /** Whether the folder's volume has room for a download; an unknown folder has none. */
    public static boolean checkSpaceEnough(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file != null && new StatFs(file.getPath()).getAvailableBytes() >= MIN_FREE_SPACE;
    }

    private static File subFolder(File root, String subDir) {
        if (root == null) {
            return null;
        }
        File dir = TextUtils.isEmpty(subDir) ? root : new File(root, subDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
