/*
 * Handles a plugin APK on external storage. It reuses the built-in state handling, points
 * pluginPath at the storage root plus the package name and .apk, and keeps a plain OnLineInstance
 * parsed from the same JSON alongside it. Uninstall and update calls are passed on to that
 * companion, and unloadSdcardInstance puts the companion in this instance's place in the owning
 * CertainPlugin.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.os.Environment;

import java.io.File;

import org.json.JSONObject;

public class SdcardInstance extends BuiltInInstance {
    
    OnLineInstance mOnLineInstance;
    
    public SdcardInstance(CertainPlugin certainPlugin, JSONObject jo) {
        super(certainPlugin, jo);
        // Replaces any path from the JSON; e.g. package a.b gives <storage root>/a.b.apk, or an
        // empty string when storage is not mounted.
        this.pluginPath = getSdcardApk(this.packageName);
        mOnLineInstance = new OnLineInstance(certainPlugin, jo);
    }

    @Override
    public void switchToUninstalledState(String reason) {
        super.switchToUninstalledState(reason);
        mOnLineInstance.switchToUninstalledState(reason);
    }
    
    @Override
    public OnLineInstance update(OnLineInstance bean) {
        OnLineInstance newBean = super.update(bean);
        // The companion is updated for consistency, but only the superclass result is returned.
        mOnLineInstance.update(bean);
        return newBean;
    }
    
    @Override
    public boolean isFromSdcard() {
        return true;
    }
    
    private static String getSdcardApk(String packageName) {
        String ret = "";
        // The literal equals Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                String apkPath = file.getPath()+File.separator+packageName+".apk";
                ret = apkPath;
            }
        }
        return ret;
    }
    
    @Override
    public OnLineInstance unloadSdcardInstance() {
        // The companion takes this slot without re-sorting, and this instance's observer is
        // unregistered by replaceOnlineInstance.
        certainPlugin.replaceOnlineInstance(this, mOnLineInstance);
        return mOnLineInstance;
    }
}
