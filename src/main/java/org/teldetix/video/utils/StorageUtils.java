/*
 * Resolves absolute paths for the app's cache and files directories. Each public lookup tries
 * external storage first, then internal storage, then a fixed path under /data/data. The fixed
 * path uses the package name of the shared app context when that context is set. Any exception
 * during a lookup also falls back to the fixed path, so neither public method returns null.
 */
package org.teldetix.video.utils;

import android.content.Context;

import java.io.File;

import org.velreren.context.QyContext;

public class StorageUtils {
  
    private static final String DEFAULT_CACHE_FOLDER_PATH = "/data/data/com.velreren.video/cache";
    private static final String DEFAULT_FILE_FOLDER_PATH = "/data/data/com.velreren.video/files";
    
    /**
     * A null context skips both storage lookups and returns the fixed default path directly.
     */
    public static String getCacheFolderPath(Context context) {
        if (context == null) {
            return StorageUtils.getDefaultCacheFolderPath();
        }
        String temp_cache_folder = null;
        try {
            File temp_cache_file = context.getExternalCacheDir();
            // getExternalCacheDir returns null when external storage is unavailable, so the
            // internal cache directory is tried next.
            if (temp_cache_file == null) {
                temp_cache_file = context.getCacheDir();
            }
            if (temp_cache_file == null) {
                temp_cache_folder = StorageUtils.getDefaultCacheFolderPath();
            } else {
                temp_cache_folder = temp_cache_file.getAbsolutePath();
            }
        } catch (Exception e) {
            // Exceptions from the context calls are absorbed here instead of reaching the caller.
            temp_cache_folder = StorageUtils.getDefaultCacheFolderPath();
        }
        return temp_cache_folder;
    }
    
    /**
     * A package name "a.b" gives "/data/data/a.b/cache"; if the app context is unset or
     * getPackageName throws, the constant is returned.
     */
    private static String getDefaultCacheFolderPath() {
        String cache_folder_path = DEFAULT_CACHE_FOLDER_PATH;
        try {
            if (null != QyContext.sAppContext) {
                cache_folder_path = "/data/data/" + QyContext.sAppContext.getPackageName() + "/cache";
            }
        } catch (Exception e) {
        }
        return cache_folder_path;
    }

    /**
     * Uses the same fallback order as the cache lookup; type picks a subdirectory of the external
     * files directory, and a null type gives its root.
     */
    public static String getFileFolderPath(Context context, String type) {
        if (null == context) {
            return getDefaultFileFolderPath();
        }
        String temp_cache_file = null;
        try {
            File temp_folder = context.getExternalFilesDir(type);
            if (null == temp_folder) {
                temp_folder = context.getFilesDir();
            }
            if (null == temp_folder) {
                temp_cache_file = getDefaultFileFolderPath();
            } else {
                temp_cache_file = temp_folder.getAbsolutePath();
            }
        } catch (Exception e) {
            temp_cache_file = getDefaultFileFolderPath();
        }
        return temp_cache_file;
    }
    
    private static String getDefaultFileFolderPath() {
        String default_cache_path = DEFAULT_FILE_FOLDER_PATH;
        try {
            if (null != QyContext.sAppContext) {
                // Mirrors the cache default, ending in "/files" instead of "/cache".
                default_cache_path = "/data/data/" + QyContext.sAppContext.getPackageName() + "/files"; 
            }
        } catch (Exception e) {
        }
        
        return default_cache_path;
    }
}
