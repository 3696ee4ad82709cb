/*
 * Static helpers that read device and app facts: OS release and model strings come straight from
 * Build, the app's version code and name from PackageManager, the current process name from
 * matching this pid against the running app processes, and a carrier display name from the SIM
 * operator code. The methods are independent and share no state.
 */
package com.velreren.android.ticket.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils2 {

    // 操作系统的版本号
    public static String getOsVersion() {
        String osVer;
        osVer=Build.VERSION.RELEASE;
        return osVer;
    }

    /**
     * 获得版本号
     *
     * @param context 上下文
     * @return 版本号 没有获取到则返回0
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the lookup of the app's own package throws NameNotFoundException, so
        // callers cannot tell a failure from a real code of 0.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获得版本名称
     *
     * @param context 上下文
     * @return 版本名称 没有获取到则返回空字符串
     */
    public static String getVersionName(Context context) {
        // Stays empty when the package lookup fails; otherwise it holds whatever versionName the
        // package declares.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * @return 手机型号
     */
    public static String getPhoneModel() {
        String model = "";
        model = Build.MODEL;// 手机型号
        return model;
    }


    /**
     * @return 手机厂商
     */
    public static String getBrand() {
        String brand = "";
        brand = Build.BRAND;// 手机厂商
        return brand;
    }
    /**
     * @return 手机操作系统的版本
     */
    public static String getReleaseVersion() {
        String brand = "";
        brand = Build.VERSION.RELEASE;// 手机操作系统版本
        return brand;
    }

    /**
     * @return android 设备型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getCurrentProcessName(Context context) {
        // The loop keeps the first running process whose pid equals this one; if none matches, the
        // empty string is returned.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }


    /**
    * @param context
     * @return 运营商名称
     */
    public static String getSimOperatorName(Context context) {
        // A null context gives an empty name instead of reaching getSystemService.
        if(context == null){
            return "";
        }
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator == null) {
            return "";
        }

        // Exact string matches: the three codes in the first test share one name, each of the next
        // two codes has its own name, and any other code, including an empty one, falls through to
        // the empty string.
        if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
            //运营商中国移动
            return "中国移动";
        } else if (simOperator.equals("46001")) {
            //运营商中国联通
            return "中国联通";
        } else if (simOperator.equals("46003")) {
            //运营商中国电信
            return "中国电信";
        }
        return "";
    }
}
