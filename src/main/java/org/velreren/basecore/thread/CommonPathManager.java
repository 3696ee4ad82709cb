/*
 * Builds absolute directory path strings by asking StorageCheckor for a File under an internal
 * data, internal storage or user-preference location and appending File.separator to its absolute
 * path. Each method turns a null or empty subDir into "/" and otherwise appends "/" to the given
 * name before the lookup. The two methods named external check the returned File for null and then
 * fall back to the matching internal-data method with the same subDir, so callers still receive a
 * path string.
 */
package org.velreren.basecore.thread;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.velreren.basecore.storage.StorageCheckor;

/**
 * 解决资源路径的工具类.
 * 统一管理 Internal Storage，External Storage， Cache Dir
 */
public class CommonPathManager {

    /**
     * 获取 files 目录路径
     *
     * @param subDir 子目录
     */
    public static String getFilesDir(Context context, String subDir) {
        File file;
        // TextUtils.isEmpty treats null and "" alike, so both reach the "/" branch; a subDir of
        // "logs" is passed on as "logs/".
        if (!TextUtils.isEmpty(subDir)) {
            file = StorageCheckor.getInternalDataFilesDir(context, subDir + "/");
        } else {
            file = StorageCheckor.getInternalDataFilesDir(context, "/");
        }
        // The trailing separator lets callers append a file name directly, for example
        // getFilesDir(ctx, "logs") + "a.txt".
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * 获取 cache 目录路径.
     *
     * @param subDir 子目录
     */
    public static String getCacheDir(Context context, String subDir) {
        File file;
        if (!TextUtils.isEmpty(subDir)) {
            file = StorageCheckor.getInternalDataCacheDir(context, subDir + "/");
        } else {
            file = StorageCheckor.getInternalDataCacheDir(context, "/");
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * 获取存储 files 目录路径.
     * 如果获取不到，返回 getFilesDir 的结果
     *
     * @param subDir 子目录
     */
    public static String getExternalFilesDir(Context context, String subDir) {
        File file;
        if (!TextUtils.isEmpty(subDir)) {
            file = StorageCheckor.getInternalStorageFilesDir(context, subDir + "/");
        } else {
            file = StorageCheckor.getInternalStorageFilesDir(context, "/");
        }
        // The null check here is what allows the fallback below instead of a NullPointerException
        // on getAbsolutePath.
        if (file != null) {
            return file.getAbsolutePath() + File.separator;
        } else {
            // The original subDir is passed rather than the "/"-suffixed one because getFilesDir
            // adds its own "/" suffix, so a doubled slash is avoided.
            return getFilesDir(context, subDir);
        }
    }

    /**
     * 获取 cache 目录路径.
     * 如果获取不到，返回 getCacheDir 的结果
     *
     * @param subDir 子目录
     */
    public static String getExternalCacheDir(Context context, String subDir) {
        File file;
        if (!TextUtils.isEmpty(subDir)) {
            file = StorageCheckor.getInternalDataCacheDir(context, subDir + "/");
        } else {
            file = StorageCheckor.getInternalDataCacheDir(context, "/");
        }
        if (file != null) {
            return file.getAbsolutePath() + File.separator;
        } else {
            // As in getExternalFilesDir, the unsuffixed subDir is forwarded and getCacheDir
            // appends the "/" itself.
            return getCacheDir(context, subDir);
        }
    }

    /**
     * 获取用户偏好设置文件目录
     *
     * @param subDir 子目录
     */
    public static String getUserPrefsExternalFilesDir(Context context, String subDir) {
        File file;
        if (!TextUtils.isEmpty(subDir)) {
            file = StorageCheckor.getUserPreferFilesDir(context, subDir + "/");
        } else {
            file = StorageCheckor.getUserPreferFilesDir(context, "/");
        }
        return file.getAbsolutePath() + File.separator;
    }

}
