/*
 * The can* checks take a reason and answer whether an action may proceed for an instance in this
 * state: its own install, download, launch or uninstall, or a download or install of another
 * plugin that relies on it.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * One state of a plugin instance: what it allows, and what may rely on it.
 */
public interface IPluginState {
    OnLineInstance update(OnLineInstance newInstance);

    boolean canInstall(String reason);

    boolean canDownload(String reason);

    boolean canPauseDownload(String reason);

    boolean canLaunch(String reason);

    boolean canUninstall(String reason);

    boolean canReliedUponDownload(String reason);

    boolean canReliedUponDownloaded(String reason);

    boolean canReliedUponInstall(String reason);

    boolean canReliedUponInstalled(String reason);

    boolean canOffLine(String reason);

    void onLine(String reason);

    /**
     * Unlike the other checks it takes no reason; OffLineState answers true here and false to
     * canOffLine.
     */
    boolean canOnLine();

    void handlePluginException(String info);
}
