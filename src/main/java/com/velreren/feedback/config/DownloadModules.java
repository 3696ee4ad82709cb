/*
 * Looks up the download and download-service module interfaces from the module registry by their
 * string keys, each through its own typed static accessor.
 */
package com.velreren.feedback.config;

import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.v2.ModuleManager;

public final class DownloadModules {
    public static IDownloadApi getDownloadApi() {
        return ModuleManager.getModule("download", IDownloadApi.class);
    }

    public static IDownloadServiceApi getDownloadServiceApi() {
        return ModuleManager.getModule("download_service", IDownloadServiceApi.class);
    }
}
