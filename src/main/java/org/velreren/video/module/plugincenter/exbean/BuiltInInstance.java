/*
 * Represents a plugin APK bundled in the app's assets, as an OnLineInstance whose downloaded and
 * install-failed states are replaced by local variants. Asking for the original state sends it to
 * the downloaded state instead, and pluginPath is rewritten to sit under the asset URL prefix.
 * Both replacement states return 1 from canInstallExt, and each state switch notifies the
 * registered observer when there is one.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;
import org.velreren.video.module.plugincenter.exbean.state.DownloadedState;
import org.velreren.video.module.plugincenter.exbean.state.InstallFailedState;

/**
 * 
 * 内置apk（assets目录）
 */
public class BuiltInInstance extends OnLineInstance {
   
    public BuiltInInstance(CertainPlugin certainPlugin, JSONObject jo) {
        super(certainPlugin, jo);
    }
   
    private static final String BUILTIN_PLUGIN_DIR = "pluginapp";
    private static final String ASSETS_PREFIX = "file:///android_asset";
   
    @Override
    public void switchToDownloadedState(String succReason, PluginDownloadObject downloadObject) {
        if (TextUtils.isEmpty(pluginPath)) {
            pluginPath = ASSETS_PREFIX + "/" + BUILTIN_PLUGIN_DIR + "/" + packageName + ".apk";
        } else if (!this.pluginPath.startsWith(ASSETS_PREFIX)){
            this.pluginPath = ASSETS_PREFIX  + "/" + (pluginPath.startsWith("/")?pluginPath.substring(1):pluginPath);
        }
        mPluginState = new BuiltInDownloadedState(this, succReason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }
   
    @Override
    public void switchToInstallFailedState(String reason) {
        this.mPluginState = new BuiltInIntallFailedState(this, reason);
        if (mPluginObserver != null) 
            mPluginObserver.onPluginStateChanged(this);
    }
   
    /**
     * A built-in instance always answers false here, whatever the reason.
     */
    @Override
    public boolean canOffLine(String reason) {
        return false;
    }
   
    @Override
    public void switchToOriginalState(String reason) {
        // The original state maps to the downloaded state with a null download object, so the path
        // rewrite above still runs.
        this.switchToDownloadedState(reason, null);
    }
   
    private class BuiltInIntallFailedState extends InstallFailedState {
        public BuiltInIntallFailedState(OnLineInstance instance, String reason) {
            super(instance, reason);
        }

        public int canInstallExt(String reason) {
            return 1;
        }
        
        /**
         * Refusing download means getNeedToDownloadInstance in CertainPlugin returns null while
         * the highest version is in this state.
         */
        public boolean canDownload(String reason) {
            return false;
        }
    }
   
    private class BuiltInDownloadedState extends DownloadedState {
        public BuiltInDownloadedState(OnLineInstance instance, String reason) {
            super(instance, reason);
        }

        public int canInstallExt(String reason) {
            return 1;
        }
        
        /**
         * Restore is always refused for a built-in downloaded state.
         */
        public boolean onRestore() {
            return false;
        }
    }
}
