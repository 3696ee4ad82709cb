/*
 * Extends Tinker's default load reporter so that each load callback first runs the library
 * behaviour through super and then writes a line through LoadMessages. onLoadResult also starts a
 * background thread that asks UpgradePatchRetry whether a retry load happened.
 * onLoadPatchListenerReceiveFail schedules a second patch submission on the main thread when the
 * error code is -3. The main-thread Handler is the only state the instance keeps.
 */
package com.velreren.qyhotfix.tinker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velreren.qyhotfix.patch.PatchManager;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import java.io.File;

/**
 * patch load 时输出一些信息
 */
public class PatchLoadReporter extends DefaultLoadReporter {
    /**
     * Bound to the main Looper, so delayed resubmissions run on the UI thread whichever thread
     * reported the failure.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PatchLoadReporter(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("NewThreadDirectly")
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        // Because super runs before the retry check and the logging, the default handling has
        // finished by the time they run.
        super.onLoadResult(patchDirectory, loadCode, cost);
        if (loadCode == 0) {
            // patch 加载成功
            PatchManager.getCurrentPatchVersion();
        }
        // 异步检查是否需要重试加载 patch
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on its own thread, so the retry line may be logged before or after the
                // result line below.
                boolean isRetry = UpgradePatchRetry.getInstance(context).onPatchRetryLoad();
                if (isRetry) {
                    LoadMessages.logPatchRetryLoad();
                }
            }
        }).start();

        LoadMessages.logLoadResult(context, loadCode, cost);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(final File patchFile, int errorCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);

        switch (errorCode) {
            // For -3 the patch is resubmitted from its absolute path after 1000 * 60 = 60000 ms.
            // Nothing in this class cancels a pending post, so repeated -3 failures each queue
            // their own resubmission.
            case -3:
                // 延迟1分钟后重新尝试合成 patch
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TinkerInstaller.onReceiveUpgradePatch(context, patchFile.getAbsolutePath());
                    }
                }, 1000 * 60);
                break;
            default:
                break;
        }

        // Every code is logged, including -3, and the line is written after any resubmission has
        // been scheduled.
        LoadMessages.logListenerReceiveFail(errorCode);
    }


    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);

        LoadMessages.logLoadException(e, errorCode);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);

        LoadMessages.logFileMd5Mismatch(fileType);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);

        LoadMessages.logFileNotFound(fileType);
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        super.onLoadPackageCheckFail(patchFile, errorCode);
        LoadMessages.logPackageCheckFail(errorCode);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);

        LoadMessages.logPatchInfoCorrupted();
    }

    @Override
    public void onLoadInterpret(int errorCode, Throwable e) {
        super.onLoadInterpret(errorCode, e);

        LoadMessages.logInterpret(errorCode, e);
    }

    /**
     * Only delegates to the default behaviour and writes no log line for version changes.
     */
    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectory, String currentPatchName) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectory, currentPatchName);
    }
}
