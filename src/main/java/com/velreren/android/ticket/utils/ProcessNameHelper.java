/*
 * Finds the name of the running process by matching its pid against ActivityManager's running app
 * processes. A process counts as main only when that name equals the package string exactly, so a
 * secondary process such as "com.velreren.android.ticket:push" returns false, and so does a null
 * name.
 */
package com.velreren.android.ticket.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 描述：获取当前进程名并判断是否为主进程
 */

public class ProcessNameHelper {
    private static ProcessNameHelper instance;

    public static ProcessNameHelper getInstance() {
        if (instance == null) {
            instance = new ProcessNameHelper();
        }
        return instance;
    }

    public boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName(context);
        if (processName != null && processName.equals("com.velreren.android.ticket")) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses is called twice, once for the emptiness test and once for the
        // loop. The method returns null when the list is empty or no entry has this pid.
        if (!StringUtils2.isEmpty(mActivityManager.getRunningAppProcesses())) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }
}
