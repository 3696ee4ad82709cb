/*
 * Handles the merge result inside the patch result service and decides what happens next. On
 * success it deletes the raw patch file and waits for the screen to turn off before killing the
 * current process. On failure it only logs the message saved through PatchErrorInfo, which
 * PatchReporter writes when a merge fails, or a generic line when no message was saved. A null
 * result is logged and ignored.
 */
package com.velreren.qyhotfix.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.qyhotfix.util.PatchErrorInfo;
import com.velreren.qyhotfix.util.QYLogger;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * patch 合成结果回调
 */
public class PatchResultServiceEx extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(final PatchResult result) {
        if (result == null) {
            TinkerLog.e("Tinker.QYPatchResult", "QYPatchResultService received null result!!!!");
            return;
        }

        QYLogger.log("Patch merge finish! Patch result :\n" + result.toString());
        // first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            File rawFile = new File(result.rawPatchFilePath);
            // The exists check skips the delete when the raw file is already gone.
            if (rawFile.exists()) {
                TinkerLog.i("Tinker.QYPatchResult", "save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(rawFile);
            }
            TinkerLog.i("Tinker.QYPatchResult", "tinker wait screen to restart process");
            // The receiver is not kept in a field; it stays registered with the application
            // context until the first screen-off broadcast arrives.
            new ScreenOffReceiver(getApplicationContext(), new ScreenOffReceiver.ScreenOffCallback() {
                @Override
                public void onScreenOff() {
                    killProcessQuietly();
                }
            });
        } else {
            // An empty or missing saved message takes the generic branch, and getErrorMessage is
            // read again to print it.
            if (TextUtils.isEmpty(PatchErrorInfo.getErrorMessage(getApplicationContext()))) {
                QYLogger.log("Patch merge failed! retry to merge patch?");
            } else {
                QYLogger.log("Patch merge error message:\n"
                        + PatchErrorInfo.getErrorMessage(getApplicationContext()));
            }
        }

    }

    private void killProcessQuietly() {
        TinkerLog.i("Tinker.QYPatchResult", "app is background now, i can kill quietly");
        // Kills only this process, using its own pid, and no cleanup runs before it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    static class ScreenOffReceiver {
        /**
         * Registration happens in the constructor, so creating the object is the only call a
         * caller needs to make.
         */
        ScreenOffReceiver(final Context context, final ScreenOffCallback callback) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    VdsAgent.onBroadcastReceiver(this, context, intent);
                    // A null intent maps to an empty action, which never equals ACTION_SCREEN_OFF.
                    String action = intent == null ? "" : intent.getAction();
                    TinkerLog.i("Tinker.QYPatchResult", "ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // Unregistering before the callback runs means a later screen-off
                        // broadcast cannot trigger the callback a second time.
                        context.unregisterReceiver(this);
                        if (callback != null) {
                            callback.onScreenOff();
                        }
                    }
                }
            };
            context.registerReceiver(broadcastReceiver, filter);
        }

        interface ScreenOffCallback {
            void onScreenOff();
        }
    }
}
