/*
 * Models one lifecycle state of a plugin's OnLineInstance and serves as the default for every
 * concrete state. Each state object is bound to one owning instance and records a numeric level,
 * the event string that caused it and its creation time. The base answers most capability queries
 * conservatively (false or CAN_INSTALL_HINT_NO) and ignores transition callbacks. Subclasses open
 * up only the actions valid for their state and move the owner by calling its switchTo...State
 * methods. Callers are expected to ask a can... query before firing the matching transition.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import android.text.TextUtils;

import java.io.Serializable;

import org.velreren.pluginlibrary.utils.ReflectionUtils;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * it was the state of plugin, also was the state of download interface
 *
 */
public class BasePluginState implements Serializable, Cloneable, IPluginState {

    private static final String TAG = "BasePluginState";

    /* 状态优先级 */
    public static final int STATE_LEVEL_ORIGINAL = 0; // 初始化状态优先级
    /**
     * The numeric order matters: canReliedUponDownloaded and canReliedUponInstalled compare levels
     * with >= and <. STATE_LEVEL_OFFLINE must stay the largest value, so inserting or renumbering
     * a level changes which states those ranges accept.
     */
    public static final int STATE_LEVEL_DOWNLOADING = 1; // 下载中
    public static final int STATE_LEVEL_DOWNLOAD_PAUSED = 2; // 下载已暂停
    public static final int STATE_LEVEL_DOWNLOAD_FAILED = 3; // 下载失败
    public static final int STATE_LEVEL_DOWNLOADED = 4; // 下载完成
    public static final int STATE_LEVEL_INSTALLING = 5; // 安装中
    public static final int STATE_LEVEL_INSTALL_FAILED = 6; // 安装失败
    public static final int STATE_LEVEL_INSTALLED = 7; // 已安装，即安装成功状态
    public static final int STATE_LEVEL_UNINSTALLING = 8; // 卸载中
    public static final int STATE_LEVEL_UNINSTALL_FAILED = 9; // 卸载失败
    public static final int STATE_LEVEL_UNINSTALLED = 10; // 已卸载状态
    public static final int STATE_LEVEL_OFFLINE = 11; // 下线状态

    public static final int DEFAULT_JUST_DOWNLOAD_NOT_INSTALL = 2;
    public static final int DEFAULT_ALLOW_INSTALL_PLUGIN = 0;
    public static final int DEFAULT_NOT_ALLOW_INSTALL_PLUGIN = 1;

    /**
     * Returned by canInstallExt. Only CAN_INSTALL_HINT_YES makes canInstall true;
     * CAN_INSTALL_HINT_FILE_INCORRECT lets callers tell a bad plugin file apart from a plain
     * refusal.
     */
    public static final int CAN_INSTALL_HINT_NO = 0;
    public static final int CAN_INSTALL_HINT_YES = 1;
    public static final int CAN_INSTALL_HINT_FILE_INCORRECT = 2;

    /**
     * Public and mutable. It starts at STATE_LEVEL_ORIGINAL and each subclass constructor
     * overwrites it after super() returns, so it holds the subclass level only once construction
     * finishes.
     */
    public int mStateLevel = STATE_LEVEL_ORIGINAL;
    /**
     * Several subclasses decide by comparing this against the EVENT_* constants with equals, so a
     * reason must match a constant exactly to have that effect.
     */
    public final String mStateReason;

    /**
     * The owner this state acts on; every transition goes through its switchTo...State methods
     * rather than changing this object.
     */
    protected final OnLineInstance mOnLineInstance;
    public long mTime;

    /* 初次安装的reason */
    public static final String EVENT_FIRST_AUTO_INSTALL = "the first time auto install";

    public static final String EVENT_BUILT_IN_INITIALIZE = "init built in";
    public static final String EVENT_INITIALIZE = "initialize";

    /* 手动相关验证 */
    public static final String EVENT_MANUALLY_INSTALL = "manually install";
    public static final String EVENT_AUTO_INSTALL = "auto install";
    public static final String EVENT_UNINSTALL_MANUALLY = "manually uninstall";

    public static final String EVENT_MANUALLY_PAUSE = "manually pause download";
    public static final String EVENT_MANUALLY_DOWNLOAD = "manually download";
    public static final String EVENT_AUTO_PAUSE = "auto pause download";
    public static final String EVENT_AUTO_DOWNLOADING = "auto download";

    public static final String EVENT_BACKGOUND_DOWNLOAD = "background download"; // 后台下载
    public static final String EVENT_PRE_DOWNLOAD = "pre download"; // 预下载

    /* 下载完成之后触发 */
    public static final String EVENT_DOWNLOADED = "download completed";

    /**
     * 依赖更新下载触发
     */
    public static final String EVENT_UPDATE_DOWNLOAD_FROM_RELIED_UPON = "download update triggered by relied upon";

    /**
     * 依赖更新安装触发
     */
    public static final String EVENT_UPDATE_INSTALL_FROM_RELIED_UPON = "install update triggered by relied upon";

    public static final String EVENT_OFFLINE_FORCE_UPDATE = "offline local plugin from force update when same version"; // 同版本强制更新时下线本地插件

    public static final String EVENT_OFFLINE_BY_NET = "offline plugin by no network data"; // 网络回包未找到该可用插件，需要下线本地插件

    public static final String EVENT_OFFLINE_BELOW_MIN = "offline plugin below min"; // 低于最小版本，下线插件

    public static final String EVENT_UNINSTALL_BELOW_MIN = "below minimum version"; // 低于最小版本，卸载插件

    public static final String EVENT_LAUNCH_FROM_INVOKE_PLUGIN = "launch from PluginUtilsNew.invokePlugin";

    public static final String EVENT_INSTALLED_FROM_CM = "installed from CMPackageManager"; // 从CM处安装之后触发

    public static final String EVENT_INSTALL_FROM_INVOKE_PLUGIN = "install fom PluginUtilsNew.invokePlugin";

    public static final String EVENT_UNINSTALL_FROM_INVOKE_PLUGIN = "uninstall fom PluginUtilsNew.invokePlugin";

    //通过云控删除某个插件
    public static final String EVENT_UNINSTALL_CLOUND_AUTO = "uninstall from cloud config";

    public static final String EVENT_ONLINE_BY_NET = "online plugin by network data";

    /**
     * DownloadedState records this reason when verification of the downloaded file fails.
     * DownloadFailedState turns it, or the sign variant below, into
     * CAN_INSTALL_HINT_FILE_INCORRECT.
     */
    public static final String EVENT_PLUGIN_FILE_VALIDATE = "downloaded_plugin_file_not_pass_validate";
    public static final String EVENT_PLUGIN_SIGN_VALIDATE = "downloaded_plugin_sign_not_pass_validate";
    public static final String EVENT_PLUGIN_PATCH_FILE_VALIDATE = "downloaded_plugin_patch_file_not_pass_validate";
    public static final String EVENT_PLUGIN_PATCH_SIGN_VALIDATE = "downloaded_plugin_patch_sign_not_pass_validate";
    public static final String EVENT_PLUGIN_PATCH_MERGE_FAILED = "plugin_patch_merge_failed";
    public static final String EVENT_PLUGIN_PATCH_DOWNLOAD_FAILED = "plugin_patch_download_failed";
    public static final String EVENT_PLUGIN_OLD_FILE_VALIDATE = "downloaded_plugin_old_file_not_pass_validate";

    public static final String EVENT_HANDLE_RUNTIME_EXCEPTION = "reset state from handle exception"; // 处理异常时，状态回滚到原始状态

    /**
     * Reason passed by the onRestore overrides. InstallFailedState treats a failure carrying this
     * reason as permission to install again.
     */
    public static final String EVENT_FALLBACK = "fallback state when restore from local"; // 从本地恢复时，回到回滚后的状态

    public static final String EVENT_INSTALLING_TIMEOUT = "install plugin timeout"; // 安装超时

    public BasePluginState(OnLineInstance onLineInstance, String reason) {
        mOnLineInstance = onLineInstance;
        mStateReason = reason;
        // Wall-clock creation time in milliseconds, taken once per state object.
        mTime = System.currentTimeMillis();
    }

    /**
     * 交给OnLineInstance.update处理
     *
     * @param newInstance
     */
    @Override
    public OnLineInstance update(OnLineInstance newInstance) {
        // Default merge: the owner folds the new instance into itself and returns the result.
        // Download-related states override this to replace the owner when the newcomer is already
        // installed.
        return mOnLineInstance.update(newInstance);
    }

    /**
     * The return value tells whether restoring moved the owner to another state. The base keeps
     * the state and returns false; in-progress subclasses fall back to a failed or original state
     * and return true.
     */
    public boolean onRestore() {
        return false;
    }

    public int canInstallExt(String reason) {
        return CAN_INSTALL_HINT_NO;
    }

    @Override
    public boolean canInstall(String reason) {
        // Collapses the three-valued hint into a boolean, so FILE_INCORRECT and NO both read as
        // false.
        return canInstallExt(reason) == CAN_INSTALL_HINT_YES;
    }

    @Override
    public boolean canDownload(String reason) {
        return false;
    }

    @Override
    public boolean canPauseDownload(String reason) {
        return false;
    }

    @Override
    public boolean canLaunch(String reason) {
        return false;
    }

    @Override
    public boolean canUninstall(String reason) {
        return false;
    }

    /**
     * 判断之后切换到下载状态
     *
     * @param reason
     */
    public void downloading(String reason, PluginDownloadObject downloadObj) {
        // do nothing, if you want to change to downloading state, should call canDownload() first
    }

    /**
     * 判断之后切换到下载暂停状态
     *
     * @param reason
     */
    public void downloadPaused(String reason, PluginDownloadObject downloadObj) {
        // do nothing
    }

    /**
     * 下载完成后回调
     *
     * @param reason
     */
    public void downloaded(String reason, PluginDownloadObject downloadObj) {
        // do nothing
    }

    /**
     * 下载失败后回调
     *
     * @param reason
     */
    public void downloadFailed(String reason, PluginDownloadObject downloadObj) {
        // do nothing
    }

    public void installing(String reason) {
        // do nothing
    }

    public void installed(String reason) {
        // do nothing
    }

    public void installFailed(String reason) {
        // do nothing
    }

    public void uninstallFailed(String reason) {
        // do nothing
    }

    public void uninstalled(String reason) {
        // do nothing
    }

    public void uninstalling(String reason) {
        // do nothing
    }

    /**
     * Always moves the owner to the offline state, whatever the current state. The base still
     * returns false, while InstalledState runs the same switch and returns true.
     */
    public boolean offLine(String reason) {
        mOnLineInstance.switchToOffLineState(reason);
        return false;
    }

    @Override
    public boolean canReliedUponDownload(String reason) {
        // True for every level except STATE_LEVEL_OFFLINE, including failed and uninstalled
        // states.
        return mStateLevel != STATE_LEVEL_OFFLINE;
    }

    @Override
    public boolean canReliedUponDownloaded(String reason) {
        // Accepts levels 4 to 10. Example: DownloadedState (4) and UninstalledState (10) pass,
        // DownloadFailedState (3) and the offline level (11) do not.
        return mStateLevel >= STATE_LEVEL_DOWNLOADED && mStateLevel < STATE_LEVEL_OFFLINE;
    }

    @Override
    public boolean canReliedUponInstall(String reason) {
        return mStateLevel != STATE_LEVEL_OFFLINE;
    }

    @Override
    public boolean canReliedUponInstalled(String reason) {
        // Accepts levels 7 to 10, which are installed, uninstalling, uninstall failed and
        // uninstalled.
        return mStateLevel >= STATE_LEVEL_INSTALLED && mStateLevel < STATE_LEVEL_OFFLINE;
    }

    @Override
    public boolean canOffLine(String reason) {
        return mOnLineInstance.canOffLine(reason);
    }

    @Override
    public void onLine(String reason) {
        // Resets the owner to its original state directly; it does not consult canOnLine first.
        mOnLineInstance.switchToOriginalState(reason);
    }

    @Override
    public boolean canOnLine() {
        return false;
    }

    public String getName() {
        // Subclasses return their own class name; the base reports its TAG.
        return TAG;
    }

    @Override
    public void handlePluginException(String info) {
        // The reason starts with the EVENT_HANDLE_RUNTIME_EXCEPTION text but has " : " and the
        // info appended, so equals against that constant is false.
        mOnLineInstance.switchToOriginalState("reset state from handle exception : " + info);
    }

    @Override
    public BasePluginState clone() {
        // Starts from this so that a CloneNotSupportedException returns the same instance instead
        // of null. A successful Object.clone is shallow, so the copy shares mOnLineInstance.
        BasePluginState aimState = this;
        try {
            Object object = super.clone();
            if (object instanceof BasePluginState) {
                aimState = (BasePluginState) object;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return aimState;
    }

    /**
     * Builds a state reflectively from a class name, passing extra as the reason.
     */
    public static BasePluginState create(OnLineInstance instance, String className, String extra) {
        BasePluginState State = null;

        // A null or empty class name yields null before any reflection.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // First tries a constructor taking (instance, extra), the shape every state here
            // declares.
            State = (BasePluginState) ReflectionUtils.on(className).
                    create(instance, extra).get();
        } catch (Exception e) {
            try {
                // If that throws, retries with the instance passed twice before extra.
                State = (BasePluginState) ReflectionUtils.on(className).
                        create(instance, instance, extra).get();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Null when the name is empty or both constructions threw.
        return State;
    }


    public String toString() {
        // getName() is appended directly before "mStateReason=", with no separating comma.
        return this.getClass().getSimpleName() + "{" + "name=" + getName() + "'" + "mStateReason='" + mStateReason + '\'' + ", mStateLevel=" + mStateLevel + '}';
    }
}
