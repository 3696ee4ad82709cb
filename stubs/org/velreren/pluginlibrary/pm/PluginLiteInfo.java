/*
 * Stand-in for the maker's plugin framework (org.velreren.pluginlibrary), which is not served:
 * only what the plugin centre (org.velreren.video.module.plugin*) calls.
 */
package org.velreren.pluginlibrary.pm;

/**
 * What the plugin installer knows of one plugin package (built from OnLineInstance.toPackageInfo).
 */
public class PluginLiteInfo {
    public String mPath;
    public String packageName;
    public String pluginVersion;
    public String pluginGrayVersion;
    public String id;
    public String srcApkPath;
    public String srcApkPkgName;
    public String srcApkVersion;
    /** "installed" or "uninstall" */
    public String installStatus;
    public int mDeliverStartUp;
    public String plugin_refs;
    public boolean enableRecovery;
}
