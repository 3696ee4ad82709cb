/*
 * Keeps every process's module-to-process table in step by exchanging broadcasts limited to the
 * app's own package. The static notify methods send register, unregister and sync broadcasts
 * tagged with the sender's process name. onReceive applies them to ModuleCenter and skips any
 * broadcast that came from the receiving process itself. A sync request makes each other receiving
 * process answer with a batch broadcast carrying its whole map. That answer is addressed to the
 * requester, which merges it through updateModuleProcessMap.
 */
package org.velreren.video.module.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.HashMap;

import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * 接收注册信息，用于维护 Module -> Process 的关系列表
 */
@Keep
public class DispatcherReceiver extends BroadcastReceiver {

    private static final String TAG = "MMV2_DispatcherReceiver";
    private static final String MM_PREFIX = "com.iqiyi.component.mm";
    /**
     * These action strings, together with the PARAM_ extra keys below, are the contract between
     * processes. The sending and receiving sides both use these constants.
     */
    public static final String ACTION_MM_REGISTER = MM_PREFIX + ".register";
    public static final String ACTION_MM_REGISTER_BATCH = MM_PREFIX + ".register.batch";
    public static final String ACTION_MM_UNREGISTER = MM_PREFIX + ".unregister";
    public static final String ACTION_MM_SYNC = MM_PREFIX + ".sync";
    private static final String ACTION_PARAM_MODULE_NAME = "PARAM_MODULE_NAME";
    private static final String ACTION_PARAM_PROCESS = "PARAM_PROCESS";
    private static final String ACTION_PARAM_PROCESS_MAP = "PARAM_PROCESS_MAP";
    private static final String ACTION_PARAM_FROM = "PARAM_FROM";
    private static final String ACTION_PARAM_TO = "PARAM_TO";

    @Override
    public void onReceive(final Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (null == intent) {
            return;
        }
        // Compared with the FROM extra so that a process does not act on a broadcast it sent
        // itself.
        String myProcess = ModuleManager.getCurrentProcessName();
        if (ACTION_MM_REGISTER.equals(intent.getAction())) {
            String moduleName = intent.getStringExtra(ACTION_PARAM_MODULE_NAME);
            String process = intent.getStringExtra(ACTION_PARAM_PROCESS);
            String from = intent.getStringExtra(ACTION_PARAM_FROM);
            // If process "app:player" registers module "X", every other process calls
            // registerProcess("X", "app:player"), while "app:player" ignores it. A missing FROM
            // never equals a non-null process name, so such a broadcast is applied.
            if (!TextUtils.equals(from, myProcess)) {
                LogUtils.d(TAG, ">>> REGISTER ", moduleName, " of [", process, "], FROM=", from);
                ModuleCenter.getInstance().registerProcess(moduleName, process);
            }
        } else if (ACTION_MM_REGISTER_BATCH.equals(intent.getAction())) {
            String to = intent.getStringExtra(ACTION_PARAM_TO);
            String from = intent.getStringExtra(ACTION_PARAM_FROM);
            // Batch replies reach every process, but only the one named in TO applies them. When
            // several processes answer one sync request, the requester merges each of their maps
            // in turn.
            if (TextUtils.equals(to, myProcess)) {
                // A missing map extra yields null, which is passed on unchanged.
                HashMap moduleProcess = (HashMap) intent.getSerializableExtra(ACTION_PARAM_PROCESS_MAP);
                LogUtils.d(TAG, ">>> UPDATE ", moduleProcess, ", FROM=", from);
                ModuleCenter.getInstance().updateModuleProcessMap(moduleProcess);
            }
        } else if (ACTION_MM_SYNC.equals(intent.getAction())) {
            String from = intent.getStringExtra(ACTION_PARAM_FROM);
            // Each process other than the requester answers the sync request with its own map,
            // addressed back to the requester.
            if (!TextUtils.equals(from, myProcess)) {
                LogUtils.d(TAG, ">>> SYNC DATA TO ", from);
                syncModuleProcessTo(from);
            }
        } else if (ACTION_MM_UNREGISTER.equals(intent.getAction())) {
            String moduleName = intent.getStringExtra(ACTION_PARAM_MODULE_NAME);
            String process = intent.getStringExtra(ACTION_PARAM_PROCESS);
            String from = intent.getStringExtra(ACTION_PARAM_FROM);
            if (!TextUtils.equals(from, myProcess)) {
                LogUtils.d(TAG, ">>> UNREGISTER ", moduleName, " of [", process, "], FROM=", from);
                ModuleCenter.getInstance().unregisterProcess(moduleName, process);
            }
        }
    }

    /**
     * FROM is filled in automatically, so receivers can skip the sender's own process.
     */
    public static void notifyModuleRegistered(String moduleName, String process) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MM_REGISTER);
        intent.putExtra(ACTION_PARAM_MODULE_NAME, moduleName);
        intent.putExtra(ACTION_PARAM_PROCESS, process);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        sendBroadcastSafely(intent);
    }

    public static void notifyModuleUnregistered(String moduleName, String process) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MM_UNREGISTER);
        intent.putExtra(ACTION_PARAM_MODULE_NAME, moduleName);
        intent.putExtra(ACTION_PARAM_PROCESS, process);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        sendBroadcastSafely(intent);
    }

    /**
     * Carries only FROM. The replies arrive as batch broadcasts whose TO is this process.
     */
    public static void notifyToSync() {
        Intent intent = new Intent();
        intent.setAction(ACTION_MM_SYNC);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        sendBroadcastSafely(intent);
    }

    public static void syncModuleProcessTo(String to) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MM_REGISTER_BATCH);
        // getModuleProcessMap must return a HashMap. The cast selects the Serializable putExtra
        // overload, and any other map type throws here, outside sendBroadcastSafely's try.
        intent.putExtra(ACTION_PARAM_PROCESS_MAP, (HashMap) ModuleCenter.getInstance().getModuleProcessMap());
        intent.putExtra(ACTION_PARAM_TO, to);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        sendBroadcastSafely(intent);
    }

    /**
     * setPackage limits delivery to this app's package. A null context drops the broadcast without
     * a trace. Exceptions are logged, not rethrown, so the notify methods never report a failure
     * to their callers.
     */
    private static void sendBroadcastSafely(Intent intent) {
        try {
            Context context = ModuleManager.getContext();
            if (context != null) {
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "error=", e);
        }
    }
}
