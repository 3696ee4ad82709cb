package org.velreren.video.module.adappdownload.exbean;

/**
 * Data type of the "adappdownload" module API (IAdAppDownload); no module in this app fills it.
 */
public class AdAppDownloadExBean {
}
