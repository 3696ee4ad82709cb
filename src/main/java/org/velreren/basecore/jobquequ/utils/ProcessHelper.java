/*
 * Finds the name of the running process, which JobMonitor uses to choose a per-process log
 * directory. The ActivityManager lookup runs first, and /proc is read only if that lookup finds no
 * matching pid or throws.
 */
package org.velreren.basecore.jobquequ.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

import org.velreren.android.corejar.utils.FileHelper;
import org.velreren.basecore.utils.ExceptionUtils;

public class ProcessHelper {
    /**
     * Looks up the current process name among the running app processes,
     * falling back to /proc/[pid]/cmdline.
     */
    public static String getCurrentProcessName(Context context) {
        int currentPID = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Any failure here, including a null process list that makes the loop throw, is silently
        // dropped so that the /proc fallback still runs.
        try {
            List<ActivityManager.RunningAppProcessInfo> processList = manager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processList) {
                if (info.pid != currentPID)
                    continue;
                else {
                    processName = info.processName;
                    return processName;
                }
            }
        } catch (Exception e) {

        }

        FileReader r = null;
        BufferedReader reader = null;
        try {
            r = new FileReader(String.format(
                    "/proc/%d/cmdline",
                    android.os.Process.myPid()));
            reader = new BufferedReader(r);
            // cmdline ends with NUL bytes, and trim removes them because it drops every character
            // at or below a space. An empty file makes readLine return null; calling trim on it
            // throws, which leads to the null return.
            processName = reader.readLine().trim();
            return processName;
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            if (reader != null)
                FileHelper.silentlyCloseCloseable(reader);
            if (r != null)
                FileHelper.silentlyCloseCloseable(r);
        }
        return null;
    }
}
