package com.velreren.flutter;

import android.content.Context;

import com.velreren.flutter.patch.QYPathUtils;
import com.velreren.flutter.patch.QYResourceExtractor;
import com.velreren.flutter.patch.QYResourceUpdater;

import java.io.File;

/**
 * Start-up of the Flutter host: unpacks the app bundle that ships in the assets and, with dynamic
 * patching on, looks for a newer bundle on the patch server.
 */
public final class QYFlutterMain {
    /** the app bundle folder, in the assets and under the data directory */
    static final String BUNDLE = "flutter_assets";
    private static final String[] BUNDLE_FILES = {
            BUNDLE + "/kernel_blob.bin", BUNDLE + "/isolate_snapshot_data", BUNDLE + "/vm_snapshot_data",
            BUNDLE + "/AssetManifest.json", BUNDLE + "/FontManifest.json"};
    private static boolean dynamicPatching;
    private static String patchPlatformId = "";
    private static QYResourceUpdater updater;

    private QYFlutterMain() {
    }

    public static void setDynamicPatching(boolean enable) {
        dynamicPatching = enable;
    }

    public static void setPatchPlatformId(String platformId) {
        patchPlatformId = platformId;
    }

    public static String getPatchPlatformId() {
        return patchPlatformId;
    }

    public static synchronized void startInitialization(Context context) {
        Context app = context.getApplicationContext();
        buildResourceExtractor(app).start();
        if (dynamicPatching && updater == null) {
            updater = new QYResourceUpdater(app);
            updater.startUpdateOnce();
        }
    }

    public static QYResourceExtractor buildResourceExtractor(Context context) {
        QYResourceExtractor extractor = new QYResourceExtractor(context);
        for (String file : BUNDLE_FILES) {
            extractor.addResource(file);
        }
        return extractor;
    }

    /** where the bundle that pages run from lies */
    public static String findAppBundlePath(Context context) {
        return new File(QYPathUtils.getDataDirectory(context), BUNDLE).getPath();
    }
}
