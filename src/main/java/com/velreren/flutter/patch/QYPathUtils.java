/*
 * Resolves and creates the Flutter working directories under the app's internal files directory:
 * flutter, flutter/files, flutter/app and flutter/cache. Each public getter goes through
 * getInternalDataFilesDir, which picks the base path, and then ensureDirExist, which creates the
 * base and the subdirectory when missing and returns the subdirectory.
 */
package com.velreren.flutter.patch;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.velreren.flutter.QYFlutterLog;

import java.io.File;

public class QYPathUtils {
    public static String getFlutterDir(Context context) {
        return getInternalDataFilesDir(context, "flutter").getPath();
    }

    public static String getFilesDir(Context context) {
        return getInternalDataFilesDir(context, "flutter/files").getPath();
    }

    public static String getDataDirectory(Context context) {
        return getInternalDataFilesDir(context, "flutter/app").getPath();
    }

    public static String getCacheDirectory(Context context) {
        return getInternalDataFilesDir(context, "flutter/cache").getPath();
    }

    private static File getInternalDataFilesDir(Context context, String subDirectory) {
        final File internalFilesDir = context.getFilesDir();
        // When getFilesDir returns null the base is built from the package name; for example
        // package com.example.app with "flutter/app" yields
        // /data/data/com.example.app/files/flutter/app.
        final String internalFilesPath = internalFilesDir != null
                ? internalFilesDir.getAbsolutePath() : "/data/data/" + context.getPackageName() + "/files";

        return ensureDirExist(context, internalFilesPath, subDirectory);
    }

    /**
     * 确保文件夹存在，不存在则创建
     */
    private static File ensureDirExist(Context context, String mPath, String dirName) {
        File parent = new File(mPath);
        // Failures creating the base directory are only logged; the method goes on and still
        // returns a File.
        try {
            if (!parent.exists()) {
                context.getExternalFilesDir("");
                if (!parent.exists()) {
                    if (parent.mkdirs()) {
                        QYFlutterLog.d(ContentValues.TAG, "create parent success!");
                    } else {
                        QYFlutterLog.d(ContentValues.TAG, "create parent fail!");
                    }
                } else {
                    QYFlutterLog.d(ContentValues.TAG, "mInnerPath is exist!");
                }
            }
        } catch (Exception e) {
            QYFlutterLog.e(ContentValues.TAG,"ensureDirExist()>>>exception=" , e.getMessage());
        }

        File child;
        // mkdirs creates every missing level of a nested name such as flutter/app; if it fails the
        // File is still returned, so callers can get a path that does not exist.
        if (parent != null && !TextUtils.isEmpty(dirName)) {
            child = new File(mPath, dirName);
            if (!child.exists()) {
                if (child.mkdirs()) {
                    QYFlutterLog.d(ContentValues.TAG, "create success!");
                } else {
                    QYFlutterLog.d(ContentValues.TAG, "create failed");
                }
            }
        } else {
            child = parent;
        }
        return child;
    }
}
