/*
 * Gathers device hardware details for feedback as JSON strings: CPU core count, hardware name and
 * cpu0 frequencies; total and available memory; and storage sizes per card and summed. Each public
 * getter builds a JSONObject and catches any exception, then returns whatever keys were added
 * before the failure. Values come from sysfs and procfs files, ActivityManager and
 * StorageCheckor.sdCardItems. Numbers pass through formatRatio, which gives two decimals.
 * Unreadable, zero or negative values become the placeholder string "null".
 */
package com.velreren.feedback.config;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.utils.ExceptionUtils;

import com.velreren.baselib.util.StringUtils2;

public class DeviceInfoCollector {

    /**
     * A literal string placeholder, not a JSON null.
     */
    private static String unknownValue = "null";
    /**
     * Core-count fallback, and also the fallback when a frequency line cannot be parsed. That zero
     * makes formatRatio return "null".
     */
    private static int defaultCpuCores = 0;
    private static String TAG = "DeviceInfo";

    /**
     * 获取CPU信息
     *
     * @return cpu核心数，名称和频率
     */
    public static String getCpuInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CPU cores", getCpuCoreCount());
            obj.put("CPU name", getCpuHardware());
            // The sysfs values are in kHz, so 1804800 becomes 1804800 / 1000000 = 1.8048,
            // formatted "1.80".
            obj.put("max frequency", readSysFileValue("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            obj.put("min frequency", readSysFileValue("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            obj.put("cur frequency", readSysFileValue("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        return obj.toString();
    }

    /**
     * 获取内存信息
     *
     * @return 内存总量，可用内存
     */
    public static String getMemoryInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("total memory", getTotalMemory(context));
            obj.put("available memory", getAvailableMemory(context));
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        return obj.toString();
    }

    /**
     * 获取存储卡信息
     *
     * @return 存储卡数量，总容量和可用容量
     */
    public static String getStorageInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
            // Iterates over a copy of the shared list. If the list is null, the constructor
            // throws, and the catch leaves obj empty.
            List<StorageItem> sdCardItems = new ArrayList<>(StorageCheckor.sdCardItems);
            int sdCardNums = sdCardItems.size();
            JSONArray sdCards = new JSONArray();
            float totalSize = 0.0F;
            float availSize = 0.0F;
            // Each card adds its own object to sdCards, and its sizes are added to the running
            // totals.
            for (int i = 0; i < sdCardNums; i++) {
                float[] sizes = getStorageSizes(context, sdCardItems.get(i));
                totalSize += sizes[0];
                availSize += sizes[1];
                JSONObject sizeObj = new JSONObject();
                sizeObj.put("total", formatValue(sizes[0]));
                sizeObj.put(" available", formatValue(sizes[1]));
                sdCards.put(sizeObj);
            }
            obj.put("sd num", sdCardNums);
            obj.put("total rom size", formatValue(totalSize));
            obj.put("available rom size", formatValue(availSize));
            // Stored as the array's text, so the result holds a JSON-encoded string under this
            // key, not a nested array.
            obj.put("sd cards", sdCards.toString());
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        return obj.toString();
    }

    /**
     * @return float[]{total, available rom}
     */
    private static float[] getStorageSizes(Context context, StorageItem item) {
        float[] sizes;
        if (item != null) {
            // Divides bytes by 1073741824 to get GiB; for example, 34359738368 bytes becomes 32.0.
            // The value round-trips through StringUtils2 text, and text that fails to parse falls
            // back to 0.
            String totalSizeString = StringUtils2.toStr(item.getTotalSize() * 1.0F / (1024 * 1024 * 1024));
            String availSizeString = StringUtils2.toStr(item.getAvailSize() * 1.0F / (1024 * 1024 * 1024));
            sizes = new float[]{StringUtils2.toFloat(totalSizeString, 0.0f), StringUtils2.toFloat(availSizeString, 0.0f)};
        } else {
            // A null item adds nothing to the totals.
            sizes = new float[]{0.0f, 0.0f};
        }
        return sizes;
    }

    /**
     * 获取CPU核心数
     */
    private static int getCpuCoreCount() {
        int cpuCount;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Pattern.matches needs the whole name to match, so only cpu0 to cpu9 are counted, and
            // cpufreq or cpuidle are not. A null listFiles result throws, and the catch yields 0.
            cpuCount = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }).length;
        } catch (Exception e) {
            cpuCount = defaultCpuCores;
        }
        return cpuCount;
    }

    private static String getCpuHardware() {
        String value = null;
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                // Stops at the first line containing "Hardware". It keeps the text after the last
                // colon, not trimmed, so "Hardware : X" gives " X".
                if (text.contains("Hardware")) {
                    String[] array = text.split(":");
                    if (array.length > 0) {
                        value = array[array.length - 1];
                    }
                    break;
                }
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
        // Covers both a read error and a file with no Hardware line.
        if (value == null) {
            value = unknownValue;
        }
        return value;
    }

    private static String readSysFileValue(String file) {
        FileReader fr = null;
        BufferedReader br = null;
        String value = unknownValue;
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            // Only the first line is used, and its trimmed text must parse as an integer.
            // Otherwise toInt returns 0, which formats as "null".
            String line = br.readLine();
            if (!StringUtils2.isEmpty(line)) {
                double data = StringUtils2.toInt(line.trim(), defaultCpuCores);
                value = formatRatio(data, (1000 * 1000)); // 进行频率单位KHZ到GHZ的换算
            }
        } catch (FileNotFoundException e) {
            ExceptionUtils.printStackTrace(e);
            value = unknownValue;
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
            value = unknownValue;
        } finally {
            // Both the FileReader and the BufferedReader wrapping it are closed.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
        return value;
    }


    private static String getTotalMemory(Context context) {
        String totalMemorySize = unknownValue;
        // From API 16, MemoryInfo.totalMem is read in bytes; for example, 4294967296 becomes
        // "4.00".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.getMemoryInfo(mi);
                double totalGb = mi.totalMem;
                totalMemorySize = formatRatio(totalGb, 1024 * 1024 * 1024);
            }
        } else {
            //读取内存信息
            FileReader fr = null;
            BufferedReader localBufferedReader = null;
            try {
                fr = new FileReader("/proc/meminfo");
                localBufferedReader = new BufferedReader(fr, 8192);
                String mem;
                while ((mem = localBufferedReader.readLine()) != null) {
                    // Logs each meminfo line until MemTotal is reached.
                    DebugLog.d(TAG, mem);
                    if (mem.contains("MemTotal")) {
                        // The digits are kept as written in /proc/meminfo, in kB; for example,
                        // "MemTotal: 1940000 kB" gives "1940000", with no GiB conversion.
                        totalMemorySize = extractDigits(mem);
                        break;
                    }
                }
            } catch (IOException e) {
                ExceptionUtils.printStackTrace(e);
            } finally {
                if (localBufferedReader != null) {
                    try {
                        localBufferedReader.close();
                    } catch (IOException e) {
                        ExceptionUtils.printStackTrace(e);
                    }
                }
            }
        }
        return totalMemorySize;
    }

    private static String getAvailableMemory(Context context) {
        String availableSize = unknownValue;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(mi);
            // availMem is in bytes and is converted to GiB with two decimals.
            availableSize = formatRatio(mi.availMem, 1024 * 1024 * 1024);
        }
        return availableSize;
    }


    private static String extractDigits(String source) {
        // Strips every character except 0-9, so any other digit in the line would also be kept.
        return Pattern.compile("[^0-9]").matcher(source).replaceAll("").trim();
    }

    private static String formatValue(double value) {
        // A ratio of 1 only formats the value, so a card with zero size shows "null".
        return formatRatio(value, 1);
    }

    private static String formatRatio(double value1, double value2) {
        // Guards against division by zero and reports non-positive readings as unknown.
        if (value1 <= 0 || value2 <= 0) {
            return unknownValue;
        }
        // DecimalFormat rounds half-even by default, so 1.8048 gives "1.80" and 1.005 may give
        // "1.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(value1 / value2);
    }


}
