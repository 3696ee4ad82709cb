/*
 * Each getter asks ModuleManager for a module on every call and returns it as its API interface;
 * the download module has its own ModuleManager getter, while the other two are looked up by name
 * and class.
 */
package org.teldetix.video.utils;

import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.v2.ModuleManager;

/**
 * The registered "download", "download_service" and "adappdownload" modules, through their typed APIs.
 */
public class ModuleFetcher {

    public static IDownloadApi getDownloadModule() {
        return ModuleManager.getDownloadModule();
    }

    public static IDownloadServiceApi getDownloadServiceModule() {
        return ModuleManager.getModule("download_service", IDownloadServiceApi.class);
    }

    public static IAdAppDownload getAdAppDownloadModule() {
        return ModuleManager.getModule("adappdownload", IAdAppDownload.class);
    }
}
