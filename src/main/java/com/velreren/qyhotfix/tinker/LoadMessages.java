/*
 * Turns patch-load callback data into readable log lines through QYLogger, and PatchLoadReporter
 * calls one of its static methods for each load event after Tinker's default handling has run. The
 * class keeps no state, so its methods are independent of each other and of call order. Switch
 * statements map integer file types and error codes to fixed messages, and a code with no case
 * produces no output.
 */
package com.velreren.qyhotfix.tinker;

import android.content.Context;

import com.velreren.qyhotfix.PatchCallbacks;
import com.velreren.qyhotfix.util.QYLogger;

/**
 * patch 加载信息打印工具类
 */
class LoadMessages {

    /**
     * Zero counts as success: for loadCode 0 the line reads "Load patch OK!" and the patch version
     * is then read from the context. Any other code, for example -2, logs "failed!" followed by
     * the raw code, and no version is looked up.
     */
    static void logLoadResult(Context context, int loadCode, long cost) {
        String tip = (loadCode == 0) ? "OK!" : "failed!";
        QYLogger.log("Load patch %s, cost %d mil-s ", tip, cost);
        if (loadCode != 0) {
            QYLogger.log("Error code value equal %d, read ShareConstants.java to see details!", loadCode);
        } else {
            String patchVersion = PatchCallbacks.getPatchVersion(context);
            QYLogger.log("Watch me!!!Loaded tinker patch version :%s.", patchVersion);
        }
    }

    static void logListenerReceiveFail(int errorCode) {
        QYLogger.log("onLoadPatchListenerReceiveFail, error code %d.", errorCode);
    }

    static void logFileNotFound(int fileType) {
        // Only types 1 to 6 are logged; any other value reaches default and writes nothing.
        switch (fileType) {
            case 1:
                QYLogger.log("onLoadFileNotFound, missing patch file.");
                break;
            case 2:
                QYLogger.log("onLoadFileNotFound, missing patch info file.");
                break;
            case 3:
                QYLogger.log("onLoadFileNotFound, missing dex file.");
                break;
            case 4:
                QYLogger.log("onLoadFileNotFound, missing dex opt file.");
                break;
            case 5:
                QYLogger.log("onLoadFileNotFound, missing lib file.");
                break;

            case 6:
                QYLogger.log("onLoadFileNotFound, missing resource file.");
                break;
            default:
                break;
        }
    }

    static void logLoadException(Throwable e, int errorCode) {
        QYLogger.log("onLoadException, error code : %d, error message : %s !", errorCode, e.getMessage());
    }


    static void logFileMd5Mismatch(int fileType) {
        // Only types 3, 5 and 6 have messages here, and they match the dex, lib and resource
        // entries in logFileNotFound; every other type is silently ignored.
        switch (fileType) {
            case 3:
                QYLogger.log("onLoadFileMd5Mismatch, file type : dex.");
                break;
            case 5:
                QYLogger.log("onLoadFileMd5Mismatch, file type : library.");
                break;

            case 6:
                QYLogger.log("onLoadFileMd5Mismatch, file type : resource.");
                break;
            default:
                break;
        }
    }

    static void logPackageCheckFail(int errorCode) {
        QYLogger.log("onLoadPackageCheckFail, error code : " + errorCode);
    }

    static void logInterpret(int errorCode, Throwable e) {
        // Codes other than 0, 1 and 2 produce no log line.
        switch (errorCode) {
            case 0:
                QYLogger.log("onLoadInterpret, ok!");
                break;
            case 1:
                QYLogger.log("onLoadInterpret, can get instruction set from existed oat file.");
                break;
            case 2:
                QYLogger.log("onLoadInterpret, command line to interpret return error.");
                break;
            default:
                break;
        }
    }

    static void logPatchInfoCorrupted() {
        QYLogger.log("onLoadPatchInfoCorrupted, patch info file is corrupted.");
    }

    static void logPatchRetryLoad() {
        QYLogger.log("onPatchRetryLoad.");
    }
}
