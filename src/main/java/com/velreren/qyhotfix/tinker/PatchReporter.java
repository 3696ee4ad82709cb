/*
 * Collects details of a failed patch merge and reports the outcome when the merge finishes. Each
 * failure callback first calls super, then overwrites errorType with its own code and rebuilds
 * errorMessage as newline-separated key:value text. onPatchResult later reads both fields, saves
 * the message through PatchErrorInfo on failure and passes a code to
 * PatchManager.reportPatchResult. The fields are never reset, so the last failure callback before
 * onPatchResult decides what gets reported.
 */
package com.velreren.qyhotfix.tinker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velreren.qyhotfix.patch.PatchManager;
import com.velreren.qyhotfix.util.PatchErrorInfo;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class PatchReporter extends DefaultPatchReporter {

    // 合成失败时上报的错误类型，成功时上报 0
    private int errorType = 1;
    /**
     * An empty message means no failure callback has supplied details, and onPatchResult then
     * skips saving it.
     */
    private String errorMessage = "";

    public PatchReporter(Context context) {
        super(context);
    }


    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        // Tells the retry helper that the patch service has returned, before the result is
        // reported.
        UpgradePatchRetry.getInstance(context).onPatchServiceResult();
        // Starts from the last failure code and replaces it with 0 on success. For example, a
        // dex-opt failure followed by success == false reports 2, while success == true reports 0
        // even if errorType was set earlier.
        int tmpErrorCode = errorType;
        if (success) {
            tmpErrorCode = 0;
        } else {
            if (!TextUtils.isEmpty(errorMessage)) {
                PatchErrorInfo.saveErrorMessage(context, errorMessage);
            }
        }
        // errorMessage is passed even on success, so it can still hold text from an earlier
        // failure callback on this instance.
        PatchManager.reportPatchResult(patchFile, tmpErrorCode, cost, errorMessage);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable throwable) {
        super.onPatchDexOptFail(patchFile, dexFiles, throwable);
        // Code 2. dexFiles is turned into text with List.toString, so each File appears as its
        // path inside brackets, separated by commas.
        errorType = 2;
        String pathFileStr = "patchFile:" + patchFile.getName() + "\n";
        String dexFileStr = "dexName:" + dexFiles + "\n";
        String throwableStr = "stacktrace:" + stackTraceToString(throwable);
        errorMessage = "methodName:onPatchDexOptFail\n" + pathFileStr + dexFileStr + throwableStr;
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        // Leaves errorType and errorMessage unchanged, so an exception on its own is reported with
        // whatever errorType holds: 1 unless another callback has changed it.
        super.onPatchException(patchFile, e);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        errorType = 4;
        String pathFileStr = "patchFile:" + patchFile.getName() + "\n";
        String oldVersionStr = "oldVersion:" + oldVersion + "\n";
        String newVersionStr = "newVersion:" + newVersion + "\n";
        errorMessage = "methodName:onPatchInfoCorrupted\n" + pathFileStr + oldVersionStr + newVersionStr;
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        errorType = 5;
        String pathFileStr = "patchFile:" + patchFile.getName() + "\n";
        String errorCodeStr = "errorCode:" + errorCode + "\n";
        errorMessage = "methodName:onPatchPackageCheckFail\n" + pathFileStr + errorCodeStr;
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        errorType = 6;
        String pathFileStr = "patchFile:" + patchFile.getName() + "\n";
        String extractToStr = "extractTo:" + extractTo.getName() + "\n";
        String filenameStr = "fileName:" + filename + "\n";
        String fileTypeStr = "fileType:" + fileType + "\n";
        errorMessage = "methodName:onPatchTypeExtractFail\n" + pathFileStr + extractToStr + filenameStr + fileTypeStr;
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String newPatchVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, newPatchVersion);
        errorType = 7;
        String pathFileStr = "patchFile:" + patchFile.getName() + "\n";
        String patchVersion = "patchVersion:" + newPatchVersion + "\n";
        errorMessage = "methodName:onPatchVersionCheckFail\n" + pathFileStr + patchVersion;
    }

    /**
     * Prints the full stack trace, including causes, into an in-memory buffer so that it can be
     * embedded in errorMessage.
     */
    private String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }
}
