package org.velreren.video.module.api.download;

/**
 * Typed API of the "download_service" module (looked up through v2 ModuleManager).
 */
public interface IDownloadServiceApi {
}
