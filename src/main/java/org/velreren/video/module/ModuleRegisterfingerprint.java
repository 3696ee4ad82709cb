/*
 * Registers the fingerprint module singleton under the name "fingerprint" with several module
 * registries. It registers with the v2 ModuleManager only when the given process name matches the
 * current process. It always records the process list and the instance in ModuleCenter and
 * registers with the icommunication ModuleManager.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.fingerprint.FingerPrintModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

public class ModuleRegisterfingerprint
{
    public static void registerModules(Context context) {
        // Passes the current process name, so the match below succeeds whenever both calls return
        // the same name.
        registerModules(context, ModuleManager.getCurrentProcessName());
    }

    public static void registerModules(Context context, String process) {
        String moduleName = "fingerprint";

        List<String> processList = Arrays.asList(process);

        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule(moduleName, FingerPrintModule.getInstance());
        }
        ModuleCenter.getInstance().initModuleProcessMap(moduleName, processList);

        ModuleCenter.getInstance().initModuleInstanceMap(moduleName,
                "com.velreren.fingerprint.FingerPrintModule",
                FingerPrintModule.getInstance());

        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule(moduleName, FingerPrintModule
                .getInstance());

    }
}
