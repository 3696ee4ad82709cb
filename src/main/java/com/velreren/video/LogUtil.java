/*
 * Static logging entry points. Both methods return without doing anything with the message.
 */
package com.velreren.video;

public class LogUtil {

    public static void logDebug(String msg) {

    }

    public static void logError(String msg) {

    }
}
