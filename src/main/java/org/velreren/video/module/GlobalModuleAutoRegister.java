package org.velreren.video.module;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class GlobalModuleAutoRegister {

    /**
     * Registers the modules that the application does not register itself.
     */
    public static void registerModules(Context context, String currentProcess) {
        ModuleRegisterfingerprint.registerModules(context, currentProcess);
    }
}
