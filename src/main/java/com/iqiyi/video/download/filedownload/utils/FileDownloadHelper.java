package com.iqiyi.video.download.filedownload.utils;

import android.content.Context;

import com.velreren.baselib.net.NetworkInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * Helpers of the file download backends: request headers, log formatting, storage and host checks.
 */
public class FileDownloadHelper {

    public static String getNetworkType(Context context) {
        return NetworkInfoUtils.getNetworkType(context);
    }

    /**
     * The app has no carrier free-traffic service, so no traffic parameters are added.
     */
    public static void addTrafficParamsToHeader(Context context, HttpURLConnection connection) {
    }

    public static void addTrafficParamsToHeader(Context context, Map<String, String> headers) {
    }

    public static String getFormatTag(String fileName) {
        return "[" + fileName + "]";
    }

    /** The time since the start, as "(+123ms)". */
    public static String getFormatTime(long startTime) {
        return "(+" + (System.currentTimeMillis() - startTime) + "ms)";
    }

    public static void clearDownloadFile(File file) {
        if (file != null && file.exists() && !file.delete()) {
            DlLog.log("FileDownloadHelper", "clear download file failed:", file);
        }
    }

    /** The whole stream, or null when it can't be read; the stream is closed. */
    public static byte[] inputStrem2Byte(InputStream in) {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            DlException.printStackTrace(e);
            return null;
        }
    }

    /** The output of one ping of the host, or "" when ping can't run. */
    public static String ping(String host) {
        try {
            Process process = new ProcessBuilder("ping", "-c", "1", "-W", "2", host).redirectErrorStream(true).start();
            byte[] output = inputStrem2Byte(process.getInputStream());
            process.waitFor();
            return output != null ? new String(output, "UTF-8") : "";
        } catch (Exception e) {
            DlException.printStackTrace(e);
            return "";
        }
    }

    /** The first IPv4 address in a ping output, or "". */
    public static String getIpAddressFromPingResult(String pingResult) {
        if (pingResult == null) {
            return "";
        }
        Matcher matcher = Pattern.compile(ErrorContextCollector.REGEX_IP).matcher(pingResult);
        return matcher.find() ? matcher.group() : "";
    }

    /** Whether the storage of the task's folder has no room left. */
    public static boolean isSDFull(XTaskBean task) {
        return !StorageCheckor.checkSpaceEnough(task.getSaveDir());
    }

    /** The same check, made from a download thread while the task writes. */
    public static synchronized boolean isSDFullSync(XTaskBean task) {
        return isSDFull(task);
    }
}
