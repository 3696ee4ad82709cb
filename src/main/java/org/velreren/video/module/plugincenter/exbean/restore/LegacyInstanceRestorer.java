/*
 * Resolves a stored class name to the class name to load. A fixed table maps each of twenty-three
 * short names under the exbean packages to a named instance or state class. A name already found
 * among the table's targets passes through unchanged. Any other name is checked by loading it with
 * Class.forName, which yields its name on success, or null after logging when the class is
 * missing.
 */
package org.velreren.video.module.plugincenter.exbean.restore;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.Map;

import org.velreren.basecore.utils.ExceptionUtils;

public class LegacyInstanceRestorer {
    /**
     * Filled once in the static block and only read afterwards. containsValue scans every entry
     * linearly, which stays cheap at this size.
     */
    private static final Map<String, String> MAPPING = new ArrayMap<>();

    static {
        // Keys and values are full binary names, with nested classes written using '$' as
        // Class.forName expects.
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.aux", "org.velreren.video.module.plugincenter.exbean.BuiltInInstance");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.com5", "org.velreren.video.module.plugincenter.exbean.OnLineInstance");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.lpt3", "org.velreren.video.module.plugincenter.exbean.SdcardInstance");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.com7", "org.velreren.video.module.plugincenter.exbean.RelyOnInstance");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.aux", "org.velreren.video.module.plugincenter.exbean.state.BasePluginState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.con", "org.velreren.video.module.plugincenter.exbean.state.DownloadFailedState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.com4", "org.velreren.video.module.plugincenter.exbean.state.InstallingState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.nul", "org.velreren.video.module.plugincenter.exbean.state.DownloadPausedState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.com1", "org.velreren.video.module.plugincenter.exbean.state.DownloadingState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.com9", "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyDownloadingState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.com9", "org.velreren.video.module.plugincenter.exbean.state.UninstallingState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.com6", "org.velreren.video.module.plugincenter.exbean.state.OriginalState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.com8", "org.velreren.video.module.plugincenter.exbean.state.UninstalledState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.com7", "org.velreren.video.module.plugincenter.exbean.state.UninstallFailedState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.lpt1", "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyOnUninstalledState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.lpt2", "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyOriginalState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.prn", "org.velreren.video.module.plugincenter.exbean.state.DownloadedState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.com8", "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyDownloadedState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.con", "org.velreren.video.module.plugincenter.exbean.BuiltInInstance$BuiltInDownloadedState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.com5", "org.velreren.video.module.plugincenter.exbean.state.OffLineState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.com2", "org.velreren.video.module.plugincenter.exbean.state.InstallFailedState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.nul", "org.velreren.video.module.plugincenter.exbean.BuiltInInstance$BuiltInIntallFailedState");
        MAPPING.put("org.velreren.video.module.plugincenter.exbean.a.com3", "org.velreren.video.module.plugincenter.exbean.state.InstalledState");
    }

    /**
     * Order matters: table keys are checked first, then table targets, and only then the class
     * loader. A mapped name is therefore returned without its class ever being loaded.
     */
    public static String restore(String clzName) {
        String targetName = null;
        // Null or empty input returns null without consulting the table.
        if (TextUtils.isEmpty(clzName)) {
            return null;
        }
        if (MAPPING.containsKey(clzName)) {
            return MAPPING.get(clzName);
        }
        // A target name is returned as is without loading it, so its presence on the classpath is
        // not checked here.
        if (MAPPING.containsValue(clzName)) {
            return clzName;
        }
        try {
            // Class.forName also initializes the class, running its static initializers. On
            // success, getName returns the same string that was passed in.
            targetName = Class.forName(clzName).getName();
        } catch (ClassNotFoundException e) {
            // The missing class is logged and targetName stays null, so callers get null for
            // unknown names rather than an exception.
            ExceptionUtils.printStackTrace(e);
        }
        return targetName;
    }
}
