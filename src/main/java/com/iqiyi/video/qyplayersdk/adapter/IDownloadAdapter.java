/*
 * Contract for reading cached download records, redirecting PlayData to local files, and checking
 * whether an album or episode finished downloading.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;

public interface IDownloadAdapter {

    DownloadObject retrieveDownloadData(String albumId, String episodeId);

    PlayData checkDownloadAndUpdate(PlayData playerData);

    boolean hasDownloadFinished(String albumId, String episodeId);

}
