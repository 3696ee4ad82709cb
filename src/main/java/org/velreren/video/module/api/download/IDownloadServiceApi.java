package org.velreren.video.module.api.download;

/**
 * Typed API of the "download_service" module (looked up through v2 ModuleManager).
 */
public interface IDownloadServiceApi {

    /** turns the dubbed-audio ("dubi") download of one episode ("albumId_tvId") on or off */
    void updateDubiSwitch(String albumTvId, boolean openSwitch);

    /** marks a downloaded episode as seen (its red dot goes) */
    void updateRedDotStatus(String tvId);
}
