package com.velreren.loglibrary.upload;

/**
 * Stand-in for the maker's log library (module log storage and upload, can't be had): no module
 * writes logs into it here, so a module's log is empty.
 */
public class LogUploadUtil {

    public static String getModuleLogSync(String module) {
        return "";
    }

    /** Uploads the stored module logs: none are stored here, so there is nothing to send. */
    public static void uploadStorerLog() {
    }
}
