/*
 * Stores short string values as AES-encrypted files in a hidden folder under the public Downloads
 * directory, each named by the MD5 of its key plus ".cfg". getData reverses saveData: it resolves
 * the same folder, computes the same name, reads the file and decrypts it. Both methods stop
 * quietly, with no write or with an empty string, when the key is empty, write-external-storage
 * permission is not granted, or the directory lookup returns null or throws.
 */
package org.velreren.context.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.velreren.baselib.crypto.AesUtils;
import com.velreren.baselib.crypto.Md5Utils;

import java.io.File;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;

/**
 * to save some data to a .secIds/x.cfg file in the public downloads directory with AES encrypt
 */
public class SecretSaver {
    private final static String TAG = "SecretSaver";
    private final static String SEC_DIR = ".secIds";

    /**
     * save data to .secIds/x.cfg in the public downloads directory with AES
     *
     * @param key   key of the data
     * @param value value to save
     */
    public static void saveData(Context context, String key, String value) {
        // An empty value is rejected too, so saving "" never replaces an entry that is already
        // stored.
        if (TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(value)) {
            return;
        }
        // Checked before any directory work, so nothing on storage is touched without the
        // permission; reads use the same check.
        boolean isGranted = ContextCompat.checkSelfPermission(context, Manifest
                .permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            return;
        }
        File dir;
        try {
            dir = StorageCheckor.getStoragePublicDir(context,
                    Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        File secDir = new File(dir, SEC_DIR);
        // Created on the first save; getData looks inside only when the folder exists.
        if (!secDir.exists()) {
            secDir.mkdirs();
        }
        DebugLog.v(TAG, "save data key: " + key + " to sdcard with AES encrypt");
        String encryptVal = AesUtils.encrypt(value);
        // An empty encryption result skips the write, leaving any earlier file for this key in
        // place.
        if (!TextUtils.isEmpty(encryptVal)) {
            // Must match the name getData derives, so both sides hash the key the same way.
            String cfgName = Md5Utils.md5(key) + ".cfg";
            FileUtils.string2File(encryptVal, new File(secDir, cfgName).getAbsolutePath());
        }
    }

    /**
     * get data from .secIds/x.cfg in the public downloads directory with AES
     *
     * @param key key of the data
     * @return the decrypted value, or "" if none
     */
    public static String getData(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        boolean isGranted = ContextCompat.checkSelfPermission(context, Manifest
                .permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            return "";
        }
        File dir;
        try {
            dir = StorageCheckor.getStoragePublicDir(context,
                    Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                return "";
            }
        } catch (Exception ignored) {
            return "";
        }
        DebugLog.v(TAG, "get data key: " + key + " from sdcard with AES decrypt");

        File secDir = new File(dir, SEC_DIR);
        if (secDir.exists()) {
            String cfgName = Md5Utils.md5(key) + ".cfg";
            String valFromSd = FileUtils.fileToString(new File(secDir, cfgName).getAbsolutePath());
            // Decrypts only content that is not empty. An empty decrypt result falls through to
            // "", just like a missing file.
            if (!TextUtils.isEmpty(valFromSd)) {
                valFromSd = AesUtils.decrypt(valFromSd);
            }
            if (!TextUtils.isEmpty(valFromSd)) {
                DebugLog.v(TAG, "get data key: " + key + " from sdcard with AES decrypt");
                return valFromSd;
            }
        }
        return "";
    }

}
