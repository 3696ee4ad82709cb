/*
 * Sets up the shared Logger once, and offers static helpers that prefix messages with a bracketed
 * tag. initialize registers two adapters: one for the console, with a fixed base tag and the
 * rotating-digit printer, and one for disk that writes only while AppConfig.debugMode is set.
 * Every helper also checks that flag itself, so nothing is logged while it is off. Logger has no
 * adapter to print through until initialize has run.
 */
package com.velreren.android.ticket.log;

import android.os.Environment;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.velreren.android.ticket.AppConfig;

/**
* @description log工具类
*/

public class TicketLogger {
    private static final String logDirectory = new StringBuffer(Environment.getExternalStorageDirectory().getPath()).append("/iqiyi/tickets").toString();

    public static void initialize() {
        // Thread info and the method stack are left out of each message, and every line reaches
        // logcat through RotatingTagPrinter under the base tag TicketApp.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .logStrategy(new RotatingTagPrinter())
                //Tag标签
                .tag("TicketApp")
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        //控制是否开启打印
        Logger.addLogAdapter(new DiskLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Priority and tag are ignored, so every message is written to disk only while
                // debugMode is true at the time of the call.
                return AppConfig.debugMode;
            }
        });
    }

    public static String debugProperty = "qiyi.pps.debug";

    /**
     * 解析异常
     * @param exception
     */
    public static void logParseError(Exception exception){
        if (AppConfig.debugMode) {
            // Only the exception's message is logged, not its stack trace; the empty array is the
            // list of format arguments.
            Logger.e("Tickets parse intent error：" + exception.getMessage(), new Object[0]);
        }
    }

    /**
     * 打印任何类型的对象
     * @param obj
     */
    public static void logObject(String tag, Object obj){
        if(AppConfig.debugMode){
            Logger.d("[" + tag + "] " + obj);
        }
    }

    /**
     * 打印文本字符串
     * @param text
     */
    public static void logText(String text){
        if(AppConfig.debugMode){
            // The cast picks the Logger.d(Object) overload, so the text is printed as is and never
            // treated as a format string.
            Logger.d((Object) text);
        }
    }

    /**
     * 打印普通文本
     * @param tag
     * @param text
     */
    public static void logTagged(String tag, String text){
        if(AppConfig.debugMode){
            Logger.d((Object) ("[" + tag + "] " + text));
        }
    }

    /**
     * 格式化
     * @param tag
     * @param text
     */
    public static void logFormatted(String tag, String text){
        if(AppConfig.debugMode){
            // Logs at error level, unlike the debug-level helpers around it.
            Logger.e("[" + tag + "] " + text, new Object[0]);
        }
    }

    /**
     * 打印warning日志
     * @param tag
     * @param warning
     */
    public static void logWarn(String tag, String warning){
        if(AppConfig.debugMode){
            Logger.w("[" + tag + "] " + warning);
        }
    }

    /**
     * 打印调试日志
     * @param tag
     * @param debug
     */
    public static void logDebug(String tag, String debug){
        if(AppConfig.debugMode){
            Logger.d("[" + tag + "] " + debug);
        }
    }

    /**
     * 打印唯一值，在排查错误时很容易找到他
     * @param tag
     * @param uniqueKey
     * @param msg
     */
    public static void logWithSubTag(String tag, String uniqueKey, Object msg) {
        if(AppConfig.debugMode){
            // The unique key sits inside the brackets next to the tag, and no space follows the
            // closing bracket: tag Pay, key 42 and msg done give [Pay 42]done.
            Logger.d("[" + tag + " " + uniqueKey + "]" +msg);
        }
    }


}
