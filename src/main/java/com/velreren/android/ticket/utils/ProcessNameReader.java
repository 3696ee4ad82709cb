/*
 * Reads the current process name from /proc/self/cmdline and caches it in static fields. Only the
 * first getProcessName call reads the file, and every later call returns the cached value,
 * including null when that first read failed.
 */
package com.velreren.android.ticket.utils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 描述：读取进程名称的工具类
 */

public class ProcessNameReader {
    private static String processName;
    private static boolean nameLoaded;

    /**
     * 读取当前进程名字
     *
     * @return 当前进程名
     */
    public static synchronized String getProcessName() {
        // The flag is set before the read is tried, so an IOException leaves processName null for
        // good and the read is never retried.
        if (!nameLoaded) {
            nameLoaded = true;
            try {
                processName = ProcessNameReader.readProcessName();
            } catch (IOException ignored) {}
        }
        return processName;
    }

    private static String readProcessName() throws IOException {
        // Holds at most 64 bytes, so a longer process name is cut to its first 64 bytes.
        byte[] buffer = new byte[64];
        FileInputStream stream = new FileInputStream("/proc/self/cmdline");
        // Stays true unless the read finishes. closeSafely then swallows close errors only when
        // the read had already failed, so the read's own exception is the one that propagates.
        boolean threw = true;
        try {
            int i = stream.read(buffer);
            threw = false;
            int index = indexOfByte(buffer, 0, i, (byte) 0);
            // cmdline separates arguments with NUL bytes, so the name ends at the first NUL:
            // "com.x\0..." gives index 5 and "com.x". With no NUL, or a NUL at index 0, all i
            // bytes read are kept.
            return new String(buffer, 0, index > 0 ? index : i);
        } finally {
            closeSafely(stream, threw);
        }
    }

    /**
     * Returns the first index of c anywhere in the buffer, or -1. The buffer starts zero-filled,
     * so after a read shorter than 64 bytes a NUL always follows the data.
     */
    private static int indexOfByte(byte[] buffer, int start, int end, byte c) {
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private static void closeSafely(Closeable closeable, boolean hasException) throws IOException {
        if (closeable != null) {
            if (hasException) {
                try {
                    closeable.close();
                } catch (IOException ignore) {
                }
            } else {
                closeable.close();
            }
        }
    }
}
