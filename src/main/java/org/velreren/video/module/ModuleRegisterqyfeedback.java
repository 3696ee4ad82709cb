/*
 * Registers the feedback module singleton under the name "qyfeedback". The v2 ModuleManager gets
 * it only when the given process is the current one. ModuleCenter receives the process list, the
 * class name and the instance, and the icommunication ModuleManager gets the instance regardless
 * of process.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.feedback.FeedbackModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

public class ModuleRegisterqyfeedback
{
    public static void registerModules(Context context) {
        registerModules(context, ModuleManager.getCurrentProcessName());
    }

    public static void registerModules(Context context, String process) {
        String moduleName = "qyfeedback";

        List<String> processList = Arrays.asList(process);

        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule(moduleName, FeedbackModule.getInstance());
        }
        ModuleCenter.getInstance().initModuleProcessMap(moduleName, processList);

        // The class name is passed as a plain string alongside the live instance.
        ModuleCenter.getInstance().initModuleInstanceMap(moduleName,
                "com.velreren.feedback.FeedbackModule",
                FeedbackModule.getInstance());

        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule(moduleName, FeedbackModule
                .getInstance());

    }
}
