/*
 * Supplies the account and download facts that the feedback log reads. Each account value comes
 * through passport, which sends one action code to the passport module of ModuleManager and
 * returns the raw answer for casting or testing. Most download and device methods return fixed
 * values such as null, false or an empty string. scanPath reports completion at once without any
 * results. No state is kept between calls, so each account getter asks the module again.
 */
package com.velreren.feedback.config;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.FeedbackObject;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * What the feedback log reads from the account and the offline download module. The account
 * values come from the passport module; this app carries no offline download module, so its lists
 * and states are absent (null), which the log builders report as a failed lookup.
 */
public class DownloadDataProvider {

    /**
     * Receives a scan's results. scanPath calls only onScanComplete, so code that waits for
     * onScanResult before acting never proceeds.
     */
    public interface ScanCallback {
        void onScanResult(List<DownloadObject> downloadlist);

        void onScanComplete();
    }

    /**
     * Every passport query goes through here: it builds one PassportExBean from the action code
     * and returns the answer untyped.
     */
    private static Object passport(int action) {
        return ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(action));
    }

    /**
     * Boolean.TRUE.equals counts a null or non-Boolean answer as false instead of failing on
     * unboxing.
     */
    private static boolean passportFlag(int action) {
        return Boolean.TRUE.equals(passport(action));
    }

    /**
     * A null answer passes through as null. Any answer that is not a String throws
     * ClassCastException at this cast.
     */
    public static String getUid() {
        return (String) passport(IPassportAction.ACTION_PASSPORT_GET_USERID);
    }

    public static String getCookie() {
        return (String) passport(IPassportAction.ACTION_PASSPORT_GET_AUTHCOOKIE);
    }

    public static boolean isVip() {
        return passportFlag(IPassportAction.ACTION_PASSPORT_GET_ISVIPVALID);
    }

    public static boolean isHuangjinVip() {
        return passportFlag(IPassportAction.ACTION_PASSPORT_GET_ISHUANGJINVIP);
    }

    public static boolean isTaiwanVip() {
        return passportFlag(IPassportAction.ACTION_PASSPORT_GET_ISTAIWANVIP);
    }

    public static boolean isMainlandVip() {
        return passportFlag(IPassportAction.ACTION_PASSPORT_GET_ISMAINLANDVIP);
    }

    public static boolean isBaiyinVip() {
        return passportFlag(IPassportAction.ACTION_PASSPORT_GET_ISBAIYINVIP);
    }

    public static boolean isBaijinVip() {
        return passportFlag(IPassportAction.ACTION_PASSPORT_GET_ISBAIJINVIP);
    }

    public static boolean isSuspend() {
        return passportFlag(IPassportAction.ACTION_PASSPORT_GET_ISVIPSUSPENDED);
    }

    public static boolean isVipExpired() {
        return passportFlag(IPassportAction.ACTION_PASSPORT_GET_ISVIPEXPIRED);
    }

    /** the download folder under one storage root */
    public static String getDownloadPath(Context context, String rootPath, String subDir) {
        // Plain concatenation with no separator checks. With rootPath "/sdcard", package "a.b" and
        // subDir "x", the result is "/sdcard/Android/data/a.b/files/x".
        return rootPath + "/Android/data/" + context.getPackageName() + "/files/" + subDir;
    }

    /** no download module: nothing is found under the paths */
    public static void scanPath(String rootPath, ScanCallback callback, boolean onlyAvailableStorage) {
        // A null callback is ignored. Otherwise completion is reported synchronously, on the
        // caller's thread, before scanPath returns.
        if (callback != null) {
            callback.onScanComplete();
        }
    }

    public static boolean isAllowMobile(Context context) {
        return false;
    }

    public static String getSettingInfo(Context context) {
        return "";
    }

    /**
     * With charset "UTF-8", "a b&c" becomes "a+b%26c". An unknown charset name returns the value
     * unencoded instead of throwing.
     */
    public static String encodeString(String value, String charset) {
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static DownloadExBean getCubeExBean() {
        return null;
    }

    /**
     * Reports only the pid passed in: 1234 gives "pid = 1234".
     */
    public static String getProcessInfo(int pid) {
        return "pid = " + pid;
    }

    public static String getUuid(Context context) {
        return "";
    }

    public static List<FeedbackObject> getDownloadDbList() {
        return null;
    }

    public static List<DownloadObject> getDownloadObjects() {
        return null;
    }

    public static String getTrafficDetail(String type) {
        return null;
    }

    /** The feedback form's name for the traffic detail. */
    public static String getTrafficInfo(String type) {
        // Delegates unchanged, so it returns null as well.
        return getTrafficDetail(type);
    }
}
