package org.velreren.video.module.api.download;

import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Told while the download config files under the storage roots are searched: once per file found,
 * then once with every download read from them.
 */
public interface ISearchCfgFileListener {
    void onFindCfgFile();

    void onSearchCfgFileFinish(List<DownloadObject> downloads);
}
