package com.velreren.feedback.config;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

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

    public interface ScanCallback {
        void onScanResult(List<DownloadObject> downloadlist);

        void onScanComplete();
    }

    private static Object passport(int action) {
        return ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(action));
    }

    private static boolean passportFlag(int action) {
        return Boolean.TRUE.equals(passport(action));
    }

    public static String getUid() {
        return (String) passport(103);
    }

    public static String getCookie() {
        return (String) passport(102);
    }

    public static boolean isVip() {
        return passportFlag(107);
    }

    public static boolean isHuangjinVip() {
        return passportFlag(108);
    }

    public static boolean isTaiwanVip() {
        return passportFlag(109);
    }

    public static boolean isMainlandVip() {
        return passportFlag(110);
    }

    public static boolean isBaiyinVip() {
        return passportFlag(111);
    }

    public static boolean isBaijinVip() {
        return passportFlag(112);
    }

    public static boolean isSuspend() {
        return passportFlag(113);
    }

    public static boolean isVipExpired() {
        return passportFlag(116);
    }

    /** the download folder under one storage root */
    public static String getDownloadPath(Context context, String rootPath, String subDir) {
        return rootPath + "/Android/data/" + context.getPackageName() + "/files/" + subDir;
    }

    /** no download module: nothing is found under the paths */
    public static void scanPath(String rootPath, ScanCallback callback, boolean onlyAvailableStorage) {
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
        return getTrafficDetail(type);
    }
}
