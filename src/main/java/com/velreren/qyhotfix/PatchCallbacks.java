package com.velreren.qyhotfix;

import android.app.Application;
import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.velreren.qyhotfix.model.PatchInfo2;
import com.velreren.qyhotfix.patch.PatchManager;

/**
 * The hot fix as the app calls it: install Tinker, look for a newer patch, apply a patch file.
 */
public final class PatchCallbacks {
    private static Application application;
    private static boolean installed;

    private PatchCallbacks() {
    }

    public interface OnPatchListener {
        /** a patch newer than the one applied was found and checked */
        void onPatchInfo(PatchInfo2 info);
    }

    public static void init(Application app) {
        application = app;
    }

    public static void install(ApplicationLike applicationLike, QyHotfixConfig config) {
        PatchManager.install(applicationLike, config);
        installed = true;
    }

    /**
     * Asks the patch server for a patch when Tinker is installed (only then can a patch be merged).
     *
     * @param isBackApp   whether the app came back from the background
     * @param version     the server's patch timestamp; the check is skipped when it is the saved one
     */
    public static void requestPatch(boolean isBackApp, String version, OnPatchListener listener) {
        if (installed) {
            PatchManager.upgradeIfNeeded(isBackApp, version, listener);
        }
    }

    /** merges the patch file at path */
    public static void applyPatch(String timestamp, String path) {
        if (installed) {
            PatchManager.mergeTinkerPatch(timestamp, path);
        }
    }

    /** the version of the patch applied, "" for none */
    public static String getPatchVersion() {
        if (installed) {
            return PatchManager.getCurrentPatchVersion();
        }
        return application != null ? PatchManager.getSavedPatchVersion(application) : "";
    }

    public static String getPatchVersion(Context context) {
        return PatchManager.getSavedPatchVersion(context);
    }
}
