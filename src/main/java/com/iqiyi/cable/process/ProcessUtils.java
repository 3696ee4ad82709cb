/*
 * Finds the name of the running process and checks whether it is the main process or a given one.
 * getProcessName keeps the first non-empty name it finds in a static field. To find it,
 * queryProcessName looks for this pid in ActivityManager's running-process list. If that fails it
 * reads /proc/<pid>/cmdline and accepts the result only if it contains the package name.
 * isCurrentProcess and isMainProcess compare against that cached name, while isProcessRunning
 * scans the running list for an exact name match.
 */
package com.iqiyi.cable.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * 进程工具类
 */
public class ProcessUtils
{
    /**
     * Set only once a non-empty name has been found and never cleared, so later calls skip the
     * system query.
     */
    private static String cachedProcessName;

    /**
     * 判断processName是否是当前进程
     *
     * @param processName 进程名称：为空时判断是否为主进程；含有":"时先拼接包名再比较
     */
    public static boolean isCurrentProcess(Context context, String processName)
    {
        if (TextUtils.isEmpty(processName))
        {
            return isMainProcess(context);
        }

        // A name containing ":" is taken as a suffix: with package "a.b", ":push" becomes
        // "a.b:push" before the comparison.
        if (processName.contains(":"))
        {
            String p = context.getPackageName() + processName;
            String current = getProcessName(context);
            return p.equals(current);
        }

        // Any other name must match the full process name; if the lookup fails, current is null
        // and the result is false.
        String current = getProcessName(context);
        return processName.equals(current);
    }

    /**
     * 某一个进程名字是否是应用的包名
     */
    public static boolean isPackageName(Context context, String name)
    {
        // TextUtils.equals is null-aware, so a null name gives false here instead of throwing.
        return TextUtils.equals(name, context.getPackageName());
    }

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isMainProcess(Context context)
    {
        String mainProcess = context.getPackageName();
        String current = getProcessName(context);
        return TextUtils.equals(current, mainProcess);
    }

    /**
     * 获取当前进程名字
     */
    public static String getProcessName(Context context)
    {
        // A failed lookup returns null without caching anything, so the next call tries the query
        // again.
        if (!TextUtils.isEmpty(cachedProcessName))
        {
            return cachedProcessName;
        }

        String processName = queryProcessName(context);
        if (TextUtils.isEmpty(processName))
        {
            return null;
        }

        cachedProcessName = processName;
        return processName;
    }

    private static String queryProcessName(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
        {
            return null;
        }

        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (appProcessList != null)
        {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList)
            {
                // Entries with an empty name are skipped, so the /proc fallback still runs for a
                // pid the list reports without a name.
                if (appProcess.pid == pid && !TextUtils.isEmpty(appProcess.processName))
                {
                    return appProcess.processName;
                }
            }
        }

        // 从 /proc/<pid>/cmdline 读取，只接受包含包名的结果
        String processName = readProcessCmdline(pid);
        // A result that does not contain the package name is rejected, so null is returned rather
        // than a name that does not belong to this app.
        if (TextUtils.isEmpty(processName) || !processName.contains(context.getPackageName()))
        {
            return null;
        }

        return processName;
    }

    private static String readProcessCmdline(int pid)
    {
        BufferedReader cmdlineReader = null;
        try
        {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline arguments are NUL-separated and usually have no newline. trim removes
            // leading and trailing characters up to U+0020, which strips trailing NUL padding.
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName))
            {
                processName = processName.trim();
            }

            return processName;
        }
        catch (Exception e)
        {
            CableLog.log("Process", "getProcessName read is fail. exception=%s", e);
            return null;
        }
        finally
        {
            // The finally block closes the reader whether the read succeeded or threw.
            if (cmdlineReader != null)
            {
                try
                {
                    cmdlineReader.close();
                }
                catch (IOException e)
                {
                    CableLog.log("Process", "getProcessName close is fail. exception=%s", e);
                }
            }
        }
    }

    public static boolean isProcessRunning(Context context, String processName)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
        {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (appProcessList != null)
        {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList)
            {
                // Only full names match here; ":push" alone does not match "a.b:push", unlike in
                // isCurrentProcess.
                boolean isProcessRunning = TextUtils.equals(appProcess.processName, processName);
                if (isProcessRunning)
                {
                    return true;
                }
            }
        }
        return false;
    }

}
