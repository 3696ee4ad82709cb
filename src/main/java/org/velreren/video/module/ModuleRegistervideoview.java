package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.videoview.module2.VideoViewModule;

import org.velreren.video.module.icommunication.ModuleManager;

public class ModuleRegistervideoview
{
    /**
     * Passing null is harmless because process is never read.
     */
    public static void registerModules(Context context) {
        registerModules(context, null);
    }

    public static void registerModules(Context context, String process) {
        String moduleName = "videoview";

        // Registered only with the icommunication ModuleManager, in every process: under its own
        // name, which its events use, and under "player", the name getPlayerModule() looks up.
        ModuleManager.getInstance().registerModule(moduleName, VideoViewModule.getInstance());
        ModuleManager.getInstance().registerModule("player", VideoViewModule.getInstance());

    }
}
