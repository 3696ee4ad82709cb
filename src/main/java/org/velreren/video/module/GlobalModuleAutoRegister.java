package org.velreren.video.module;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class GlobalModuleAutoRegister {

    /**
     * Empty body; context and currentProcess are ignored.
     */
    public static void registerModules(Context context, String currentProcess) {
    }
}
