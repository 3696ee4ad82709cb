/*
 * Configures a vplay network request on top of PlayerRequestImpl: results come back as String, the
 * request method code is fixed, and headers are security headers that Utility builds from the
 * stored context. getTotalMemory gives subclasses the device's total RAM in MB read from
 * /proc/meminfo.
 */
package com.iqiyi.video.qyplayersdk.vplay;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.utils.Utility;

public class VPlayRequest extends PlayerRequestImpl {
    private Context mContext;

    protected VPlayRequest(Context context) {
        mContext = context;
        // 返回结果按字符串处理
        setGenericType(String.class);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getRequestHeader() {
        // Built again on each call from the context given at construction.
        return Utility.getSecurityHeaderInfor(mContext);
    }

    /**
     * Properties splits "MemTotal:   3882376 kB" at the colon; stripping kB and spaces leaves
     * 3882376, and 3882376 / 1024 gives 3791 MB. A missing key or unparsable value lands in the
     * catch and returns 0.
     */
    protected int getTotalMemory() {
        Properties properties = new Properties();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream("/proc/meminfo");
            properties.load(fileInputStream);
            String memTotal = properties.getProperty("MemTotal");
            // 系统内存大小，单位MB
            memTotal = memTotal.replaceAll("kB", "").replaceAll("KB", "").replaceAll(" ", "");
            int memTotalKb = Integer.parseInt(memTotal);
            return memTotalKb / 1024;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            // Closed in finally so the file is released on both the success and failure paths.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
