/*
 * Drives a plugin's state machine through OnLineInstance. A plugin parsed from server-style JSON
 * moves through the download, verification and install states, and a registered observer is told
 * of each change. The instance is then written to JSON and read back, to check that its state,
 * reason and subclass survive the round trip. Downloaded files come from a TemporaryFolder, with
 * content chosen either to pass or to fail the downloaded state's file checks.
 */
package org.velreren.video.module.plugincenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.plugincenter.exbean.CertainPlugin;
import org.velreren.video.module.plugincenter.exbean.IPluginObserver;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.RelyOnInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadFailedState;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;
import org.velreren.video.module.plugincenter.exbean.state.OffLineState;
import org.velreren.video.module.plugincenter.exbean.state.OriginalState;

@RunWith(RobolectricTestRunner.class)
public class PluginStateMachineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OnLineInstance serverPlugin(String extra) throws Exception {
        // The JSON declares a size of 3 and an md5 value; "apk" and "bad" are both three bytes
        // long, so which of them passes depends on the md5 field.
        JSONObject json = new JSONObject("{\"pak_name\":\"com.demo.plugin\",\"plugin_ver\":\"1.0\",\"size\":3,"
                + "\"md5\":\"44b7d352026ef7177875a6cb619d638f\"" + extra + "}");
        // The JSON describes a single plugin version, and the tests take the first instance built
        // from it.
        return CertainPlugin.from(json, CertainPlugin.PLUGIN_SOURCE_NETWORK).mCertainInstances.get(0);
    }

    private PluginDownloadObject downloadedTo(String content) throws Exception {
        File apk = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(content.getBytes("UTF-8"));
        }
        PluginDownloadObject download = new PluginDownloadObject();
        // Only the path is set; the downloaded state reads the file from there when checking it.
        download.downloadPath = apk.getPath();
        return download;
    }

    @Test
    public void serverPluginGoesFromDownloadToInstalledAndIsRestoredFromItsJson() throws Exception {
        OnLineInstance plugin = serverPlugin("");
        final List<String> seen = new ArrayList<>();
        plugin.registerPluginObserver(new IPluginObserver() {
            @Override
            public void onPluginStateChanged(OnLineInstance instance) {
                // Records the name of each state as it is entered, giving the order of transitions
                // as the observer sees them.
                seen.add(instance.mPluginState.getName());
            }
        });

        assertTrue(plugin.mPluginState.canDownload(BasePluginState.EVENT_MANUALLY_DOWNLOAD));
        plugin.mPluginState.downloading(BasePluginState.EVENT_MANUALLY_DOWNLOAD, new PluginDownloadObject());
        plugin.mPluginState.downloaded(BasePluginState.EVENT_DOWNLOADED, downloadedTo("apk"));
        assertTrue(plugin.mPluginState.canInstall(BasePluginState.EVENT_MANUALLY_INSTALL));
        plugin.mPluginState.installing(BasePluginState.EVENT_MANUALLY_INSTALL);
        // No installing-state method completes the install here; switchToInstalledState moves the
        // instance directly, with EVENT_INSTALLED_FROM_CM as its reason.
        plugin.switchToInstalledState(BasePluginState.EVENT_INSTALLED_FROM_CM);

        assertEquals("[DownloadingState, DownloadedState, InstallingState, InstalledState]", seen.toString());
        // The round trip through toJsonStr and create must bring back both the state class and its
        // reason, as the next assertions check.
        OnLineInstance restored = OnLineInstance.create(plugin.certainPlugin, new JSONObject(plugin.toJsonStr()));
        assertTrue(restored.mPluginState instanceof InstalledState);
        assertEquals(BasePluginState.EVENT_INSTALLED_FROM_CM, restored.mPluginState.mStateReason);
        assertEquals("installed", restored.toPackageInfo().installStatus);
    }

    @Test
    public void fileFailingItsChecksCannotInstallAndOffLinePluginIsReliedUponNoMore() throws Exception {
        OnLineInstance plugin = serverPlugin("");
        plugin.mPluginState.downloading(BasePluginState.EVENT_MANUALLY_DOWNLOAD, new PluginDownloadObject());
        // "bad" has the declared size but not the declared checksum, so the instance ends in
        // DownloadFailedState and cannot install.
        plugin.mPluginState.downloaded(BasePluginState.EVENT_DOWNLOADED, downloadedTo("bad"));

        assertFalse(plugin.mPluginState.canInstall(BasePluginState.EVENT_MANUALLY_INSTALL));
        assertTrue(plugin.mPluginState instanceof DownloadFailedState);

        // Installed state can be forced even after a failed download; from there the plugin counts
        // as installed for dependants until it goes offline.
        plugin.switchToInstalledState(BasePluginState.EVENT_INSTALLED_FROM_CM);
        assertTrue(plugin.mPluginState.canReliedUponInstalled(""));
        assertTrue(plugin.mPluginState.offLine(BasePluginState.EVENT_OFFLINE_BY_NET));
        assertTrue(plugin.mPluginState instanceof OffLineState);
        assertFalse(plugin.mPluginState.canReliedUponInstalled(""));
        // Coming back online returns the plugin to OriginalState, not to InstalledState.
        plugin.mPluginState.onLine(BasePluginState.EVENT_ONLINE_BY_NET);
        assertTrue(plugin.mPluginState instanceof OriginalState);
    }

    @Test
    public void pluginWithBasePluginsIsHeldAsRelyOnInstanceAndRestoredAsOne() throws Exception {
        // A baseplugins field makes CertainPlugin build a RelyOnInstance, whose getPluginRefs
        // lists the named base packages.
        OnLineInstance plugin = serverPlugin(",\"baseplugins\":\"com.demo.base\"");

        assertTrue(plugin instanceof RelyOnInstance);
        assertEquals("[com.demo.base]", plugin.getPluginRefs().toString());
        assertTrue(OnLineInstance.create(plugin.certainPlugin, new JSONObject(plugin.toJsonStr())) instanceof RelyOnInstance);
    }
}
