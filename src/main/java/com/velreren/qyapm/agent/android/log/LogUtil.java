/*
 * Writes info messages to logcat under one fixed tag, while trace calls are accepted and dropped.
 */
package com.velreren.qyapm.agent.android.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG= "wapm";

    public static void info(String msg){
        Log.i(TAG, msg);
    }

    // trace 级别的日志不输出
    public static void trace(String msg) {
    }
}
