/*
 * On API 28 and up the platform call gives the name. Below that, the name is read from
 * /proc/self/cmdline, whose first NUL-terminated entry is the process name; only the first 256
 * bytes are read. Any read error yields null.
 */
package org.velreren.video.module.icommunication.ipc;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;

/**
 * 未设置进程名时的兜底：读取当前进程名。
 */
public class ProcessUtil {

    public static String getProcessNameInner() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        byte[] buffer = new byte[256];
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (Exception e) {
            return null;
        }
    }
}
