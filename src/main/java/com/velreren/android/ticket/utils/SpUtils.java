package com.velreren.android.ticket.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences工具类
 */

public class SpUtils {
    /**
     * This stays null until init gets a non-null context. Until then getters return their defaults
     * and writers do nothing.
     */
    private static SharedPreferences pre = null;

    /**
     * 初始化 SharedPreferences
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        if (context != null) {
            pre = context.getSharedPreferences("tickets_pref", Context.MODE_PRIVATE);
        }
    }

    /**
     * 设置String数据
     *
     * @param key  关键字
     * @param data 内容
     */
    public static void putString(String key, String data) {
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            editor.putString(key, data);
            // commit writes to disk synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * 获取String数据
     *
     * @param key          关键字
     * @param defaultValue 无数据时的默认值
     * @return String内容
     */
    public static String getString(String key, String defaultValue) {
        if (pre != null) {
            return pre.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * 设置boolean数据
     *
     * @param key  关键字
     * @param data 内容
     */
    public static void putBoolean(String key, boolean data) {
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            editor.putBoolean(key, data);
            editor.commit();
        }
    }

    /**
     * 获取boolean数据
     *
     * @param key          关键字
     * @param defaultValue 无数据时的默认值
     * @return boolean内容
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        if (null != pre) {
            return pre.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 设置int数据
     *
     * @param key  关键字
     * @param data 内容
     */
    public static void putInt(String key, int data) {
        // Ints and longs are stored as strings. Read them back through getInt, getLong or
        // getString, not SharedPreferences.getInt.
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            editor.putString(key, String.valueOf(data));
            editor.commit();
        }
    }

    /**
     * 获取int数据
     *
     * @param key          关键字
     * @param defaultValue 无数据或解析失败时的默认值
     * @return int内容
     */
    public static int getInt(String key, int defaultValue) {
        if (pre != null) {
            try {
                // An unparsable stored value falls back to the default. Example: "abc" gives
                // defaultValue.
                defaultValue = Integer.valueOf(pre.getString(key, String.valueOf(defaultValue)));
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 保存long数据
     *
     * @param key  关键字
     * @param data 内容
     */
    public static void putLong(String key, long data) {
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            editor.putString(key, String.valueOf(data));
            editor.commit();
        }
    }

    /**
     * 获取long数据
     *
     * @param key          关键字
     * @param defaultValue 无数据时的默认值
     * @return long内容
     */
    public static long getLong(String key, long defaultValue) {
        if (pre != null) {
            try {
                // Any exception thrown by the parse keeps the default.
                defaultValue = ParseUtils.parseLong(pre.getString(key, String.valueOf(defaultValue)));
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 移除对应key数据.
     *
     * @param key 关键字
     */
    public static void remove(String key) {
        if (null != pre) {
            pre.edit().remove(key).commit();
        }
    }

    /**
     * Data is appended to the stored text, and a missing key counts as "". Example: "a" plus "b"
     * stores "ab".
     */
    public static void appendString(String key, String data) {
        if (null != pre) {
            String old = getString(key, "");
            old += data;
            SharedPreferences.Editor editor = pre.edit();
            editor.putString(key, old);
            editor.commit();
        }
    }

}
