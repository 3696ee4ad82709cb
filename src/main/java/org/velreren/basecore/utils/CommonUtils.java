package org.velreren.basecore.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;

public class CommonUtils {
    private static final String PHONE_ID_PREFIX = "phone_id_";

    /** The device id of that kind ("imei", "android_id", "macaddr") kept earlier, or "". */
    public static String getPhoneId(Context context, String kind) {
        return SharedPreferencesFactory.get(context, PHONE_ID_PREFIX + kind, "");
    }

    public static void savePhoneId(Context context, String kind, String id) {
        SharedPreferencesFactory.set(context, PHONE_ID_PREFIX + kind, id);
    }

    /** Whether debug aids (such as web view logs) may run: in debug builds. */
    public static boolean isAvailableDebug(Context context) {
        return DebugLog.isDebug();
    }

    /** Whether an activity of the app handles the common online service action. */
    public static boolean isUseCommonOnLineServiceActivity(Context context) {
        Intent intent = new Intent("com.velreren.video.CommonOnLineServiceActivity").setPackage(context.getPackageName());
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Appends "time content suffix" as one line to the file of that name in internal files. */
    public static void writeStringIntoFile(String content, String fileName, Context context, String time, String suffix) {
        FileUtils.string2File(time + " " + content + suffix + "\n",
                new File(context.getFilesDir(), fileName).getPath(), true);
    }
}
